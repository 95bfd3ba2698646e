package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.LineCrossingDetectRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GestureRecognitionInfoSetWrapper
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageSwitch
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Method
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MsgAlarmPlanSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import app.res.StringRes
import app.async.RequestExecutor
import app.async.ResponseCallback
import app.callback3.ResultCallback
import tracelog.MethodTrace
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import kotlin.Pair
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

object SettingMsgDetectionImp :
    DeviceSettingsApi, TaskNameListener {

    /**
     * 处理声光告警开关
     */
    override fun setSoundLightAlarm(
        scope: CoroutineScope,
        devId: String, channel: Int, subChannel: Int,
        eventType:Int,
        soundAlarm: Boolean, lightAlarm: Boolean,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(95879)
        callback.onLoading()
        val deviceForSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(
                devId,
                channel,
                subChannel
            )
        val motionSensorsPath =
            SettingUtil.getMotionPathByType(deviceForSetting,eventType)
        // An empty path means no sensor can be addressed for this event type, so the callback gets
        // error -1 and no request is sent. The trace exit must be repeated here so enter/exit stay
        // paired on this early return.
        if(motionSensorsPath.isEmpty()){
            callback.onResponse(DevResponse(-1,""))
            MethodTrace.exit(95879)
            return
        }
        var type = ""
        var sensors = ""
        // The path is split on "/", and its second and third segments become the JSON keys. A path
        // like "/a/b" gives ["", "a", "b"], so type = "a" and sensors = "b". A missing segment
        // becomes "", not an exception.
        val list = motionSensorsPath.split("/")
        type = list.getOrNull(1) ?: ""
        sensors = list.getOrNull(2) ?:""
        val arr = JSONArray()
        val devicePushMap = SettingManagerContext.getDeviceNameMap()
            ?.get(getDetectionKey(devId,channel,subChannel,eventType))
            ?.toMutableList()
        // Other push types already stored for this detection key are kept. Only the two alarm
        // entries are dropped, then re-added from the flags below, so toggling one alarm never
        // duplicates or loses the others. With no stored entry, the list starts empty.
        val typeList = devicePushMap ?: arrayListOf()
        // This works on a copy (toMutableList), so the map held by SettingManagerContext is not
        // changed here.
        typeList.removeAll(listOf("sound_alarm", "light_alarm"))
        for (t in typeList) {
            arr.put(t)
        }
        if(soundAlarm){arr.put("sound_alarm")}
        if(lightAlarm){arr.put("light_alarm")}
        val jsonSound = JSONObject()
        jsonSound.put("method", "set")
        val settingsJson = JSONObject()
        val sensorsJson = JSONObject()
        sensorsJson.put("list", arr)
        settingsJson.put(sensors, sensorsJson)
        // The request body has the shape {"method":"set", type:{sensors:{"list":[...]}}}.
        jsonSound.put(type, settingsJson)
        scope.launch(
            Dispatchers.IO,
            block = AmsAlarmModeTask(
                devId,
                channel,
                subChannel,
                jsonSound,eventType,
                callback,soundAlarm,lightAlarm
            )
        )
        MethodTrace.exit(95879)
    }

    // 支持告警的检测事件类型
    override fun isAlarmEventType(event:Int):Boolean =
        event==3||
                event == 26 ||
                event == 27 ||
                event == 24 ||
                event == 18 ||
                event == 25 ||
                event == 30||
                event==10


    override fun setRegionDisplayEnabled(
        scope: CoroutineScope,
        devId: String, channel: Int, subChannel: Int,
        eventType: Int,
        enabled: Boolean,
        enable: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(95874)
        val detKey = getDetectionKey(devId,channel,subChannel,eventType)
        val param = JSONObject()
        param.put("method", "set")
        val settingParam = JSONObject()
        // enable chooses which field is written, region or box display. enabled gives its
        // "on"/"off" value. Only one of the two fields is sent per call.
        if(enable){
             settingParam.put("region_display_enabled", if (enabled) "on" else "off")
        }else{
            settingParam.put("box_display_enabled", if (enabled) "on" else "off")
        }
        val detJsonParam = JSONObject()
        detJsonParam.put(TPDeviceInfoStorageContext.getChannelSensorName(devId,channel, subChannel,false,"backend_frame_display_info"),settingParam)
        param.put(detKey, detJsonParam)
        RequestExecutor.requestInScope(
            scope = scope,
            block = BackendBoxDisplaySetRequest(devId,channel, subChannel, param),
            onSuccess = ErrorCodeCallback(callback),
            onError = ErrorToIntCallback(callback)
        )
        MethodTrace.exit(95874)
    }

    fun isSupportedEventType(detType: Int): Boolean{
        MethodTrace.enter(95909)
        // The raw type is converted with toDeviceEventCode before the alarm check. 50 is accepted
        // as it is, without conversion.
        val flag=isAlarmEventType(toDeviceEventCode(detType))||detType== 50
        MethodTrace.exit(95909)
        return flag
    }

    override fun setModeStatus(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, currentModelId: String, callback:ResultCallback<Boolean>) {
        MethodTrace.enter(95902)
        callback.onRequest()
        scope.launch(
            Dispatchers.IO,
            block = CurrentMutexSetCoroutine(currentModelId,devId, channel,subChannel, callback)
        )
        MethodTrace.exit(95902)
    }

    fun isSupportPtz2(devId: String, channel: Int, subChannel: Int): Boolean {
        MethodTrace.enter(95837)
        val decSetting =
            DeviceSettingManagerImpl.getDeviceSettingByName(devId,channel, subChannel)
        val supportPtz = decSetting.isSupportPtz()
        MethodTrace.exit(95837)
        return supportPtz
    }

    override fun setIntegerList(deviceId: String, channel: Int, unpushEventTypes: ArrayList<Int>, callback: ResponseCallback<String>) {
        MethodTrace.enter(95852)
        // The request is not tied to a caller scope, unlike the scoped requests in this object.
        RequestExecutor.request(
            block = SetWechatPushEventListCoroutine(
                unpushEventTypes,
                deviceId,
                channel
            ),
            onSuccess = ErrorMessageCallback(callback), onError = ThrowableFallbackCallback(callback)
        )
        // The loading callback fires after the request is dispatched, not before it.
        callback.onRequest()
        MethodTrace.exit(95852)
    }

    override fun setSmartDetection(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, eventType:Int, detectStatus: Int, callback:(Int)->Unit){
        MethodTrace.enter(95773)
        // A single-event detection set carries only the status as a string, e.g. 1 becomes "1".
        val set = buildDetectionSet(SmartDet(null, null,detectStatus.toString()), arrayListOf(eventType),false,devId,channel,subChannel)
        scope.launch(
            Dispatchers.IO,
            block = SetPercentageTask(devId, channel, subChannel, set,callback)
        )
        MethodTrace.exit(95773)
    }

    fun isSupportEventNotify(channel: Int, type: Int): Boolean {
        MethodTrace.enter(95787)
        val linkageCapability = SettingManagerContext.getLinkageCapability(channel)
        // Without linkage capability for the channel, no event notification is reported as
        // supported.
        if(null==linkageCapability){
            MethodTrace.exit(95787)
            return false
        }
        // 推送事件类型对应联动能力中的事件编号
        val result: Boolean =when(type){
            24->linkageCapability.isSupportEventNotifyList(46)
            25->linkageCapability.isSupportEventNotifyList(38)
            31->linkageCapability.isSupportEventNotifyList(57)
            32->linkageCapability.isSupportEventNotifyList(51)
            0->linkageCapability.isSupportEventNotifyList(1)
            1->linkageCapability.isSupportEventNotifyList(2)
            2->linkageCapability.isSupportEventNotifyList(4)
            3->linkageCapability.isSupportEventNotifyList(18)
            4->linkageCapability.isSupportEventNotifyList(3)
            5->linkageCapability.isSupportEventNotifyList(5)
            6->linkageCapability.isSupportEventNotifyList(6)
            7->linkageCapability.isSupportEventNotifyList(7)
            8->linkageCapability.isSupportEventNotifyList(8)
            9->linkageCapability.isSupportEventNotifyList(9)
            10->linkageCapability.isSupportEventNotifyList(10)
            11->linkageCapability.isSupportEventNotifyList(11)
            12->linkageCapability.isSupportEventNotifyList(12)
            13->linkageCapability.isSupportEventNotifyList(13)
            14->linkageCapability.isSupportEventNotifyList(14)
            15->linkageCapability.isSupportEventNotifyList(15)
            16->linkageCapability.isSupportEventNotifyList(16)
            17->linkageCapability.isSupportEventNotifyList(17)
            18->linkageCapability.isSupportEventNotifyList(19)
            19->linkageCapability.isSupportEventNotifyList(31)
            else -> false
        }
        MethodTrace.exit(95787)
        return result
    }

    override fun setRecordPlansWithTime(
        scope: CoroutineScope,
        deviceId: Long, channel: Int, subChannel: Int,
        recordPlanBeans: ArrayList<RecordPlanBean>,
        enabled: Boolean,
        eventType:Int,
        loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95804)
        val decSetting= DeviceSettingManagerImpl.findDeviceForSetting(
            deviceId, subChannel,channel
        )
        // When disabled, the schedule format depends on the device: NVRs use the alarm-schedule
        // form for this channel, and other devices use the arming schedule.
        if (!enabled) {
            val bean: Method = if (decSetting.isNVR) {
                buildNvrAlarmSchedule(recordPlanBeans,eventType, channel)
            }else {
                buildArmingSchedule(
                    eventType,
                    decSetting.cloudDeviceID, channel, subChannel, recordPlanBeans
                )
            }
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                decSetting.cloudDeviceID, channel, subChannel,
                bean,
                false,
                callback = RecordPlanResponseHandler(
                        loadCallback,eventType,recordPlanBeans,decSetting , scope, channel, subChannel
                    )
            )
        } else {
            // When enabled, the same schedule bean is written under each separate alarm schedule
            // the device supports: light, sound and red-blue light. If none is supported, the set
            // is sent with an empty plan map.
            val nested_schedule = decSetting.isSupportSeparateSoundAlarm
            val arming_schedule_light = decSetting.isSupportSeparateLightAlarm
            val arming_schedule_rb_light = decSetting.isSupportSeparateRBLightAlarm
            val bean = buildCommonSchedule(
                recordPlanBeans
            )
            val msgAlarmPlanSet = MsgAlarmPlanSet()
            if(arming_schedule_light){
                val lightChannelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(decSetting.cloudDeviceID, channel, subChannel, true, "arming_schedule_light")
                msgAlarmPlanSet.msgAlarmPlan.put(lightChannelSensorName,bean)
            }
            if(nested_schedule){
                val soundChannelSensorName = TPDeviceInfoStorageContext.getChannelSensorName(decSetting.cloudDeviceID, channel,subChannel, true, "arming_schedule_sound")
                msgAlarmPlanSet.msgAlarmPlan.put(soundChannelSensorName,bean)
            }
            if(arming_schedule_rb_light){
                val rbNameSensorName = TPDeviceInfoStorageContext.getChannelSensorName(
                    decSetting.cloudDeviceID, channel, subChannel, true, "arming_schedule_rb_light"
                )
                msgAlarmPlanSet.msgAlarmPlan.put(rbNameSensorName,bean)
            }
            SettingManagerContext.launchDevRequestDefaults(
                scope,
                decSetting.cloudDeviceID, channel, subChannel,
                msgAlarmPlanSet,
                false,
                callback = RecordPlanSaveResponseListener(
                        loadCallback,
                        recordPlanBeans
                    )
            )
        }
        MethodTrace.exit(95804)
    }

    override fun setSettingList(devId: String, channel: Int, subChannel: Int, pushList: ArrayList<Int>, enabled: Boolean, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95845)

        val smartNotifyListBean =
            SmartNotifyListBean(null, null, null, null, null, if (enabled) "on" else "off")
        val notifyMap: MutableMap<String, SmartNotifyListBean> =
            HashMap()
        val keyName = TPDeviceInfoStorageContext.getChannelSensorName(devId,channel,subChannel,false,"notify_list")
        val msgPushEventBean = SmartNotifyList()
        // Only push types 4 and 2 are handled, and each only if the channel supports that feature.
        // Other values are ignored. Both entries share one map holding the same bean under the
        // same key. The request is sent even when nothing was added.
        for (push in pushList) {
            when (push) {
                4 ->{
                    if (LinkageSupportChecker.isLcdFeatureSupported(channel)) {
                        notifyMap.put(keyName,smartNotifyListBean)
                        msgPushEventBean.lineCrossingDetection =notifyMap
                    }
                }
                2 ->{
                    if (LinkageSupportChecker.isIdFeatureSupported(channel)) {
                        notifyMap.put(keyName,smartNotifyListBean)
                        msgPushEventBean.intrusionDetection =notifyMap
                    }
                }
            }
        }
        SettingManagerContext.launchLoadDefaults(
            devId, channel, subChannel,
            msgPushEventBean,
            false,
            loadCallback
        )
        MethodTrace.exit(95845)
    }

    override fun setImageSwitch(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, flip: Boolean, vision: Boolean?, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95817)
        val keyName = TPDeviceInfoStorageContext.getChannelSensorName(devId,channel,subChannel,false,"switch")
        val imageSwitch =
            ImageSwitch(
                null,
                if (flip) "on" else "off",
                vision?.let { if (it) "on" else "off" }
            )
        val imageSet = ImageSet(mapOf(Pair(keyName,imageSwitch)) )
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devId, channel, subChannel,
            imageSet, false,
            callback = loadCallback
        )
        MethodTrace.exit(95817)
    }

    fun isSupportPositionZoom(devId: String, channel: Int, subChannel: Int): Boolean {
        MethodTrace.enter(95838)
        val ptzCapability =
            SettingManagerContext.fetchPtzCapability(
                devId,
                channel,
                subChannel
            )
        // Position zoom counts as supported if either bound of the range is non-zero, e.g. [0, 3]
        // or [-2, 0]. A missing capability yields null, and "== true" turns that into false.
        val result=(if(null!=ptzCapability){
            ((abs(ptzCapability.getPositionZoomRangeArray()[0]) > 0) or (abs(
                ptzCapability.getPositionZoomRangeArray()[1]
            ) > 0))
        }else{
            null
        })==true
        MethodTrace.exit(95838)
        return result
    }

    override fun getLineCrossingRegions():  ArrayList<LineCrossingDetectRegionInfo> {
        MethodTrace.enter(95800)
        // A null region list becomes an empty list, so callers never receive null.
        val result= SettingManagerContext.getLineCrossingRegions()?: arrayListOf()
        MethodTrace.exit(95800)
        return result
    }

    override fun setGestureRecognition(scope: CoroutineScope, devId: String, channel: Int, subChannel: Int, enabled: Boolean, gestureMode: String?, callback: DevResponseCallback) {
        MethodTrace.enter(95871)
        val gestureRecognitionInfoBean =  GestureRecognitionInfoBean(if (enabled) "on" else "off", gestureMode)
        val recognitionInfoSet =
            GestureRecognitionInfoSet(
                GestureRecognitionInfoSetWrapper(gestureRecognitionInfoBean)
            )
        SettingManagerContext.launchDevRequestDefaults(
            scope,
            devId,
            channel,
            subChannel,
            recognitionInfoSet,
            false,
            callback = callback
        )
        MethodTrace.exit(95871)
    }

    override fun getDetectTypesText(detTypes: ArrayList<Int>):String {
        MethodTrace.enter(95908)
        val stringBuilder = StringBuilder()
        val eventList= ArrayList<Int>()
        // Types are filtered first, so the separator count depends only on supported types. For
        // [10, 99, 26], if 99 is not supported, the result is name10 + separator + name26.
        for(event in detTypes){
            if(isSupportedEventType(event))
                eventList.add(event)
        }
        val length=eventList.size
        for (i in 0 until length) {
            val event=eventList[i]
            when (event) {
                10 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_10))
                26 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_26))
                30 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_30))
                36 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_36))
                39 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_39))
                50 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_50))
                19 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_19))
                20 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_20))
                21 -> stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_name_21))
            }
            // 非最后一项时追加分隔符
            if ((length - 1 - i) > 0) {
                stringBuilder.append(BaseApplication.releaseResources().getString(StringRes.detect_event_separator))
            }
        }

        val value=stringBuilder.toString()
        MethodTrace.exit(95908)
        return value
    }

}
