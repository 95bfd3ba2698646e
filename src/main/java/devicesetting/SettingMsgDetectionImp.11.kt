package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAIPushPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlan
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgPushPlanGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyList
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace
import java.net.URLDecoder

object SettingMsgDetectionImp:DeviceSettingsApi, TaskNameListener {
    private const val CAMERA_PUSH_PLAN = "chn1_msg_push_plan"
    private const val EVENT_ALARM_PUSH_LIST = "notify_list"
    private const val CAMERA_MD_PUSH_PLAN = "motion_notif_list"
    private const val CAMERA_OD_PUSH_PLAN = "tamper_notif_list"
    private const val CAMERA_PIR_DET_PUSH_PLAN = "pir_notif_list"

    // Syncs the device's push plans and detection notification settings for one channel.
    fun syncPushPlans(devID: String, channelID: Int, listID: Int): DevResponse {
        MethodTrace.enter(95760)
        val deviceForSetting = DeviceCoverManager.getDeviceSettingByName(devID, channelID, listID)
        val msgPushPlanGet = MsgPushPlanGet()
        // The notify list name is fetched once and reused as both the request key and the lookup
        // key for every list-based detection type below.
        var listNameAll = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, true, EVENT_ALARM_PUSH_LIST)
        val chn1MsgPushPlanList: ArrayList<String> = java.util.ArrayList()
        val aiPlanList: ArrayList<String> = java.util.ArrayList()
        // AI-assistant devices request the AI plan capability and plan list instead of the
        // per-channel push plan; the response is parsed with the matching branch after the
        // request.
        if (deviceForSetting.isSupportAIAssistant) {
            chn1MsgPushPlanList.add("ai_plan_capability")
            aiPlanList.add("ai_plan")
        } else {
            chn1MsgPushPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_PUSH_PLAN))
        }
        // aiPlanList stays empty for devices without AI support.
        msgPushPlanGet.msgPushPlan = CommonGetBean(chn1MsgPushPlanList, aiPlanList)
        //MD
        if (LinkageSupportChecker.isMdPushSupported(channelID)) {
            val chn1MsgPushMotionDetectPlanList: ArrayList<String> = java.util.ArrayList()
            chn1MsgPushMotionDetectPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_MD_PUSH_PLAN))
            msgPushPlanGet.motionDetectionPlan = CommonGetBean(chn1MsgPushMotionDetectPlanList)
        }
        //OD
        if (LinkageSupportChecker.isOdPushSupported(channelID)) {
            val chn1MsgPushODPlanList: ArrayList<String> = java.util.ArrayList()
            chn1MsgPushODPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_OD_PUSH_PLAN))
            msgPushPlanGet.tamperDetectionPlan = CommonGetBean(chn1MsgPushODPlanList)
        }
        //PIR
        if (LinkageSupportChecker.isPirDetPushSupported(channelID)) {
            val chn1MsgPushPirDetPlanList: ArrayList<String> = java.util.ArrayList()
            chn1MsgPushPirDetPlanList.add(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_PIR_DET_PUSH_PLAN))
            msgPushPlanGet.pirDetectionPlan = CommonGetBean(chn1MsgPushPirDetPlanList)
        }
        //ID
        if (LinkageSupportChecker.isIdPushSupported(channelID)) {
            val msgPushInfoIDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoIDList.add(listNameAll)
            msgPushPlanGet.intrusionDetectionPlan = CommonGetBean(msgPushInfoIDList)
        }
        //PPD
        if (LinkageSupportChecker.isPpdPushSupported(channelID)) {
            val msgPushInfoPPDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoPPDList.add(listNameAll)
            msgPushPlanGet.peopleDetectionPlan = CommonGetBean(msgPushInfoPPDList)
        }
        //LCD
        if (LinkageSupportChecker.isLcdPushSupported(channelID)) {
            val msgPushInfoLCDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoLCDList.add(listNameAll)
            msgPushPlanGet.linecrossingDetectionPlan = CommonGetBean(msgPushInfoLCDList)
        }
        //ER
        if (LinkageSupportChecker.isErPushSupported(channelID)) {
            val msgPushInfoERList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoERList.add(listNameAll)
            msgPushPlanGet.regionentranceDetectionPlan = CommonGetBean(msgPushInfoERList)
        }
        //LR
        if (LinkageSupportChecker.isLrPushSupported(channelID)) {
            val msgPushInfoLRList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoLRList.add(listNameAll)
            msgPushPlanGet.regionexitingDetectionPlan = CommonGetBean(msgPushInfoLRList)
        }
        //WD
        if (LinkageSupportChecker.isWdPushSupported(channelID)) {
            val msgPushInfoWDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoWDList.add(listNameAll)
            msgPushPlanGet.loiteringDetectionPlan = CommonGetBean(msgPushInfoWDList)
        }
        //PG
        if (LinkageSupportChecker.isPgPushSupported(channelID)) {
            val msgPushInfoPGList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoPGList.add(listNameAll)
            msgPushPlanGet.gatheringDetectionPlan = CommonGetBean(msgPushInfoPGList)
        }
        //FM
        if (LinkageSupportChecker.isFmPushSupported(channelID)) {
            val msgPushInfoFMList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoFMList.add(listNameAll)
            msgPushPlanGet.fastmovingDetectionPlan = CommonGetBean(msgPushInfoFMList)
        }
        //PD
        if (LinkageSupportChecker.isPdPushSupported(channelID)) {
            val msgPushInfoPDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoPDList.add(listNameAll)
            msgPushPlanGet.parkingDetectionPlan = CommonGetBean(msgPushInfoPDList)
        }
        //TL
        if (LinkageSupportChecker.isTlPushSupported(channelID)) {
            val msgPushInfoTLList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoTLList.add(listNameAll)
            msgPushPlanGet.unattendedbaggageDetectionPlan = CommonGetBean(msgPushInfoTLList)
        }
        //TT
        if (LinkageSupportChecker.isTtPushSupported(channelID)) {
            val msgPushInfoTTList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoTTList.add(listNameAll)
            msgPushPlanGet.objectRemoveDetectionPlan = CommonGetBean(msgPushInfoTTList)
        }
        //TLT
        if (LinkageSupportChecker.isTltPushSupported(channelID)) {
            val msgPushInfoTLTList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoTLTList.add(listNameAll)
            msgPushPlanGet.abandonandTakenDetectionPlan = CommonGetBean(msgPushInfoTLTList)
        }
        //WFD
        if (LinkageSupportChecker.isWfdPushSupported(channelID)) {
            val msgPushInfoWFDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoWFDList.add(listNameAll)
            msgPushPlanGet.defocusDetectionPlan = CommonGetBean(msgPushInfoWFDList)
        }
        //SC
        if (LinkageSupportChecker.isScPushSupported(channelID)) {
            val msgPushInfoSCList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoSCList.add(listNameAll)
            msgPushPlanGet.sceneChangeDetectionPlan = CommonGetBean(msgPushInfoSCList)
        }
        //AE
        if (LinkageSupportChecker.isAePushSupported(channelID)) {
            val msgPushInfoAEList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoAEList.add(listNameAll)
            msgPushPlanGet.audioExceptionDetectionPlan = CommonGetBean(msgPushInfoAEList)
        }
        //FD
        if (LinkageSupportChecker.isFdPushSupported(channelID)) {
            val msgPushInfoFDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoFDList.add(listNameAll)
            msgPushPlanGet.faceDetectionPlan = CommonGetBean(msgPushInfoFDList)
        }
        //CD
        if (LinkageSupportChecker.isCdPushSupported(channelID)) {
            val msgPushInfoCDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoCDList.add(listNameAll)
            msgPushPlanGet.vehicleDetectionPlan = CommonGetBean(msgPushInfoCDList)
        }
        //ED
        if (LinkageSupportChecker.isEdPushSupported(channelID)) {
            val msgPushInfoCDList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoCDList.add(listNameAll)
            msgPushPlanGet.ebikeDetectionPlan = CommonGetBean(msgPushInfoCDList)
        }

        // CryDet
        if (LinkageSupportChecker.isCryDetPushSupported(channelID)) {
            val msgPushInfoCryDetList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoCryDetList.add(listNameAll)
            msgPushPlanGet.cryDetectionPlan = CommonGetBean(msgPushInfoCryDetList)
        }
        // fodet
        if (LinkageSupportChecker.isFodPushSupported(channelID)) {
            val msgPushInfoFodDetList: ArrayList<String> = java.util.ArrayList()
            msgPushInfoFodDetList.add(listNameAll)
            msgPushPlanGet.fallingObjectDetectionPlan = CommonGetBean(msgPushInfoFodDetList)
        }
        // fr 人体摔落检测
        if (LinkageSupportChecker.isFrPushSupported(channelID)) {
            msgPushPlanGet.fallRecognitionPlan = CommonGetBean(arrayListOf(listNameAll))
        }

        // One combined request fetches the push plan and all selected detection lists in a single
        // round trip.
        val devResponse: DevResponse = TPDeviceInfoStorageContext.requestDeviceInfo(devID, channelID, listID, msgPushPlanGet, true)
        // A negative error returns the raw response before any parsing, so a failed request leaves
        // the default plan, AI plan beans and every detection notify flag untouched rather than
        // clearing them.
        if (devResponse.error < 0) {
            MethodTrace.exit(95760)
            return devResponse
        } else {
            // 是否支持AI助手，解析返回数据的方式不同
            if (deviceForSetting.isSupportAIAssistant) {
                val msgAIPushPlan = TPGson.fromJson(devResponse.data, MsgAIPushPlan::class.java)
                // A missing capability block at any level yields a pending count of 0 rather than
                // failing, so an incomplete AI response reads as no plans.
                val planNum: Int = msgAIPushPlan?.msgAIPushPlan?.aiPlanCapability?.planNum ?: 0
                SettingManagerContext.setPendingDeviceCount(planNum)
                val aiPlanBeanList: ArrayList<PlanBean>? = msgAIPushPlan?.msgAIPushPlan?.transToAIPlanBean()
                SettingManagerContext.setAlarmPlanBeans(aiPlanBeanList)
            } else {
                val msgPushPlan = TPGson.fromJson(devResponse.data, MsgPushPlan::class.java)
                // This key must name the same entry the request fetched. With multi-sensor support
                // the channel index is zero-based, so channel 0 reads chn1_msg_push_plan and
                // channel 2 reads chn3_msg_push_plan; otherwise chn1 is always read.
                val msgPushPlanKeyName: String = if (deviceForSetting.isSupportMultiSensor) {
                    "chn${channelID + 1}_msg_push_plan"
                } else {
                    "chn1_msg_push_plan"
                }
                // A missing push plan entry leaves decodePlan null, which becomes an empty plan
                // string and a disabled state of 0 below.
                val msgPushPlanBean: MsgPushPlanBean? = msgPushPlan?.msgPushPlan?.get(msgPushPlanKeyName)
                // The plan text arrives URL-encoded and is decoded as UTF-8 before being stored; a
                // null or empty value skips decoding and stores an empty string.
                val decodePlan: String? = msgPushPlanBean?.pushPlan
                // Only the exact string "on" enables the plan; any other value, including a
                // missing field, stores 0.
                SettingManagerContext
                    .setPlanBeanDefault(
                        PlanBean(
                                                if (decodePlan.isNullOrEmpty()) "" else URLDecoder.decode(
                                                    decodePlan,
                                                    "UTF-8"
                                                ),
                            if (msgPushPlanBean?.enabled == "on") 1 else 0
                        )
                    )

            }
            // The same response body is parsed a second time into the notify lists, so detection
            // flags are read in both the AI and non-AI paths.
            var smartNotifyList = TPGson.fromJson(devResponse.data, SmartNotifyList::class.java)
            // Each detection type is read back only when the same support check that added it to
            // the request passes, so the request and the parse must stay paired; adding a type to
            // one side without the other either reads a key that was never requested or drops a
            // requested value.
            if (LinkageSupportChecker.isMdPushSupported(channelID)) {
                // Motion, tamper and PIR entries are keyed by their own per-channel sensor names,
                // while every other detection type below is keyed by the shared notify_list name.
                var motionDetectionMgrBean = smartNotifyList?.motionDetection?.get(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_MD_PUSH_PLAN))
                // A missing list, missing entry or any value other than "on" stores false, so
                // absent data turns the notification off rather than leaving the old value.
                val mdPushEnabled: Boolean = "on" == motionDetectionMgrBean?.msgPushEnabled
                // The fourth argument is a fixed type index per detection kind (0 motion, 1
                // tamper, 20 PIR, 2 through 18 for the list-based types, then 24, 19, 25 and 32);
                // the indices are not sequential, so a new type needs its own unused value.
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 0, mdPushEnabled)
            }
            if (LinkageSupportChecker.isOdPushSupported(channelID)) {
                var tamperMgrBean = smartNotifyList?.tamperDetection?.get(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_OD_PUSH_PLAN))
                val odPushEnabled: Boolean = "on" == tamperMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 1, odPushEnabled)
            }
            if (LinkageSupportChecker.isPirDetPushSupported(channelID)) {
                var pirMgrBean = smartNotifyList?.pirDetection?.get(TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listID, false, CAMERA_PIR_DET_PUSH_PLAN))
                val pirDetPushEnabled: Boolean = "on" == pirMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 20, pirDetPushEnabled)
            }
            if (LinkageSupportChecker.isIdPushSupported(channelID)) {
                var intrusionDetectionMgrBean = smartNotifyList?.intrusionDetection?.get(listNameAll)
                val idPushEnabled: Boolean = "on" == intrusionDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 2, idPushEnabled)
            }
            if (LinkageSupportChecker.isPpdPushSupported(channelID)) {
                var peopleDetectionMgrBean = smartNotifyList?.peopleDetection?.get(listNameAll)
                val ppdPushEnabled: Boolean = "on" == peopleDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 3, ppdPushEnabled)
            }
            if (LinkageSupportChecker.isLcdPushSupported(channelID)) {
                var lineCrossingDetectionMgrBean = smartNotifyList?.lineCrossingDetection?.get(listNameAll)
                val lcdPushEnabled: Boolean = "on" == lineCrossingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 4, lcdPushEnabled)
            }
            if (LinkageSupportChecker.isErPushSupported(channelID)) {
                var regionentranceDetectionMgrBean = smartNotifyList?.regionentranceDetection?.get(listNameAll)
                val erPushEnabled: Boolean = "on" == regionentranceDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 5, erPushEnabled)
            }
            if (LinkageSupportChecker.isLrPushSupported(channelID)) {
                var regionexitingDetectionMgrBean = smartNotifyList?.regionexitingDetection?.get(listNameAll)
                val lrPushEnabled: Boolean = "on" == regionexitingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 6, lrPushEnabled)
            }
            if (LinkageSupportChecker.isWdPushSupported(channelID)) {
                var loiteringDetectionMgrBean = smartNotifyList?.loiteringDetection?.get(listNameAll)
                val wdPushEnabled: Boolean = "on" == loiteringDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 7, wdPushEnabled)
            }
            if (LinkageSupportChecker.isPgPushSupported(channelID)) {
                var gatheringDetectionMgrBean = smartNotifyList?.gatheringDetection?.get(listNameAll)
                val pgPushEnabled: Boolean = "on" == gatheringDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 8, pgPushEnabled)
            }
            if (LinkageSupportChecker.isFmPushSupported(channelID)) {
                var fastmovingDetectionMgrBean = smartNotifyList?.fastmovingDetection?.get(listNameAll)
                val mgrFmPushEnabled: Boolean = "on" == fastmovingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 9, mgrFmPushEnabled)
            }
            if (LinkageSupportChecker.isPdPushSupported(channelID)) {
                var parkingDetectionMgrBean = smartNotifyList?.parkingDetection?.get(listNameAll)
                val pdPushEnabled: Boolean = "on" == parkingDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 10, pdPushEnabled)
            }
            if (LinkageSupportChecker.isTlPushSupported(channelID)) {
                var unattendedbaggageDetectionMgrBean = smartNotifyList?.unattendedbaggageDetection?.get(listNameAll)
                val tlPushEnabled: Boolean = "on" == unattendedbaggageDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 11, tlPushEnabled)
            }
            if (LinkageSupportChecker.isTtPushSupported(channelID)) {
                var objectremoveDetectionMgrBean = smartNotifyList?.objectremoveDetection?.get(listNameAll)
                val ttPushEnabled: Boolean = "on" == objectremoveDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 12, ttPushEnabled)
            }
            if (LinkageSupportChecker.isTltPushSupported(channelID)) {
                var abandonandtakenDetectionMgrBean = smartNotifyList?.abandonandtakenDetection?.get(listNameAll)
                val tltPushEnabled: Boolean = "on" == abandonandtakenDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 13, tltPushEnabled)
            }
            if (LinkageSupportChecker.isWfdPushSupported(channelID)) {
                var defocusDetectionMgrBean = smartNotifyList?.defocusDetection?.get(listNameAll)
                val wfdPushEnabled: Boolean = "on" == defocusDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 14, wfdPushEnabled)
            }
            if (LinkageSupportChecker.isScPushSupported(channelID)) {
                    var scenechangeDetectionMgrBean = smartNotifyList?.scenechangeDetection?.get(listNameAll)
                    val scPushEnabled: Boolean = "on" == scenechangeDetectionMgrBean?.msgPushEnabled
                    SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 15, scPushEnabled)
            }
            if(LinkageSupportChecker.isAePushSupported(channelID)) {
                var audioexceptionDetectionMgrBean = smartNotifyList?.audioexceptionDetection?.get(listNameAll)
                val aePushEnabled: Boolean = "on" == audioexceptionDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 16, aePushEnabled)
            }
            if(LinkageSupportChecker.isFdPushSupported(channelID)) {
                var faceDetectionMgrBean = smartNotifyList?.faceDetection?.get(listNameAll)
                val mgrFdPushEnabled: Boolean = "on" == faceDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 17, mgrFdPushEnabled)
            }
            if(LinkageSupportChecker.isCdPushSupported(channelID)) {
                var vehicleDetectionMgrBean = smartNotifyList?.vehicleDetection?.get(listNameAll)
                val cdPushEnabled: Boolean = "on" == vehicleDetectionMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 18, cdPushEnabled)
            }
            if(LinkageSupportChecker.isEdPushSupported(channelID)) {
                var ebikeDetectionMgrBean = smartNotifyList?.ebikeDetection?.get(listNameAll)
                val edPushEnabled: Boolean = "on" == ebikeDetectionMgrBean?.msgPushEnabled
                // E-bike detection uses index 24, not the next number after vehicle detection.
                SettingManagerContext.setDetectionNotifyEnabled(devID, channelID, listID, 24, edPushEnabled)
            }
            // cryDetect
            if (LinkageSupportChecker.isCryDetPushSupported(channelID)) {
                val cryDetectMgrBean = smartNotifyList?.cryDetection?.get(listNameAll)
                val cryDetectPushEnabled = "on" == cryDetectMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(
                    devID,
                    channelID,
                    listID,
                    19,
                    cryDetectPushEnabled
                )
            }

            // fodet
            if (LinkageSupportChecker.isFodPushSupported(channelID)) {
                val fodDetectMgrBean = smartNotifyList?.fallingObjectDetection?.get(listNameAll)
                val fodDetectPushEnabled = "on" == fodDetectMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(
                    devID,
                    channelID,
                    listID,
                    25,
                    fodDetectPushEnabled
                )
            }

            // fr 人体摔落检测
            if (LinkageSupportChecker.isFrPushSupported(channelID)) {
                val frDetectMgrBean = smartNotifyList?.fallRecognition?.get(listNameAll)
                val frDetectPushEnabled = "on" == frDetectMgrBean?.msgPushEnabled
                SettingManagerContext.setDetectionNotifyEnabled(
                    devID,
                    channelID,
                    listID,
                    32,
                    frDetectPushEnabled
                )
            }

        }
        // Both the success path and the early error return exit the trace with the same id,
        // keeping enter and exit balanced.
        MethodTrace.exit(95760)
        return devResponse
    }
}
