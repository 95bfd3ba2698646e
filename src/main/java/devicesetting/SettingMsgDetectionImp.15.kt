package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope as l0_2
import tracelog.MethodTrace

class SettingMsgDetectionImp: DeviceSettingsApi, TaskNameListener {

    override fun getDetection(scope: l0_2, devID: String, channelID: Int, hubAddr: Int, detectionType: Int, imperceptibleLoading: Boolean, loadCallback: ResponseCallback) {
        // The enter and exit trace calls use the same id and wrap the whole method. An early
        // return added between them would skip exitV2.
        MethodTrace.enterV2(95788)
        val dev = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, hubAddr)
        val isNvr = dev.isNVR
        val motionReq = "motion_det"
        val tamperReq = "tamper_det"
        val peopleReq = "people_det"
        val vehicleReq = "vehicle_det"
        val ebikeReq = "ebike_det"
        val fieldTrigger = "trigger"
        val fieldRegionInfo = "region_info"
        val fieldQuadRegionInfo = "quad_region_info"
        val fieldDetection = "detection"
        val fieldAlarmSettings = if (isNvr) "alarm_setting" else "arming_schedule"
        val motionNotifyList = "motion_notif_list"
        val tamperNotifyList = "tamper_notif_list"
        val peopleNotifyList = "people_notif_list"
        val vehicleNotifyList = "vehicle_notif_list"
        val ebikeNotifyList = "ebike_notif_list"
        val defaultNotifyList = if (isNvr) "notif_list" else "notify_list"
        val soundAlarm = "sound_alarm_info"
        val boxDisplay = "box_display"
        val regionDisplay = "region_display"
        val licensePlateOsdConfig = "license_plate_osd_config"
        val petRecognition = "pet_recognition"
        val personalizedAudio = dev.isSupportPersonalizedAudio == true
        val fodReq = "fod_det"
        val eventList = "get_event_list"

        val alarmAudioTypeCapability = SettingManagerContext.getAlarmAudioTypeCapability(channelID)
        // Sound alarm info is requested only when the device reports personalized audio and the
        // channel capability allows a separate audio alarm per event. A null capability disables
        // it.
        val isSupportSeparateAudio = personalizedAudio && alarmAudioTypeCapability != null && alarmAudioTypeCapability.IsSupportEventSeparateAudioAlarm()
        // The top-level field name differs by device kind. An NVR has dedicated names for people
        // (3), vehicle (18) and ebike (24) detection, while a camera reads all of these from the
        // shared "detection" field. Motion (0), tamper (1) and fod (25) keep their own names on
        // both.
        val requestField = when(detectionType){
            0 -> motionReq
            1 -> tamperReq
            25 -> fodReq
            3 -> if(isNvr) peopleReq else fieldDetection
            18 -> if(isNvr) vehicleReq else fieldDetection
            24 -> if (isNvr) ebikeReq else fieldDetection
            else -> fieldDetection
        }
        val detectionCapabilityField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, false, requestField)
        val triggerField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, fieldTrigger)
        val regionInfoField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, fieldRegionInfo)
        val quadRegionInfoField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, fieldQuadRegionInfo)
        // The boolean passed to getChannelSensorName is !isNvr here but true for trigger, region
        // info and sound alarm. Keep each field's flag as it is when adding fields, because the
        // resolved name depends on it.
        val alarmSetTingField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, fieldAlarmSettings)
        // The notify list name follows the same NVR split as requestField. Motion and tamper
        // always use their own list, the NVR uses per-type lists for 3, 18 and 24, and every other
        // case falls back to "notif_list" on an NVR or "notify_list" on a camera.
        val listField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr,
            when(detectionType){
                0 -> motionNotifyList
                1 -> tamperNotifyList
                3 -> if(isNvr) peopleNotifyList else defaultNotifyList
                18 ->  if (isNvr) vehicleNotifyList else defaultNotifyList
                24 -> if (isNvr) ebikeNotifyList else defaultNotifyList
                else ->  defaultNotifyList
            })

        val soundAlarmInfo = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, true, soundAlarm)
        val boxDisplayField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, boxDisplay)
        val regionDisplayField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, regionDisplay)
        val licensePlateOsdConfigField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, licensePlateOsdConfig)
        val petRecognitionField = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, petRecognition)
        val eventListReq = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, hubAddr, !isNvr, eventList)
        // isSupportNotify acts as a fallback. In every branch the notify list is requested when
        // either the type-specific push flag in capability or this value is true, so a null
        // capability still allows the list through this path.
        val isSupportNotify = isSupportEventNotify(channelID, detectionType)
        val capability = SettingManagerContext.getDetectionInfo(channelID)

        // Each detection type reads its own section, holding only the fields the device supports.
        val request: SmartDetectionGet? = when(detectionType){
            0 -> {
                // CommonGetBean takes the name list first and the table list second. Branches that
                // build it with a single list (1, 14 to 17) have no table list, so any table add
                // there is skipped by the safe call.
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                // Cameras read region data as a table, choosing the quad region table when the
                // device supports quad motion regions. NVRs request no region table for motion
                // detection.
                if(!isNvr) {
                    if (dev.isSupportMotionDetQuadRegion())
                        detectionCommonGetBean.table?.add(quadRegionInfoField)
                    else
                        detectionCommonGetBean.table?.add(regionInfoField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(0))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportMdPush==true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                // Motion detection also asks for the "info" entry of defalrm in the same request.
                // Type 31 does the same.
                SmartDetectionGet(detection = detectionCommonGetBean, defalrm = CommonGetBean(mutableListOf("info")))
            }
            1 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(capability?.isSupportOdPush==true || isSupportNotify)
                    detectionCommonGetBean.name?.add(listField)
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(od = detectionCommonGetBean)
            }
            2 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(!isNvr){
                    detectionCommonGetBean.table?.add(regionInfoField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(2))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportIdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(id = detectionCommonGetBean)
            }
            3 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                // Box display is requested only on non-NVR devices that support humanoid markers.
                // Type 18 applies the same rule with the car marker flag.
                if(dev.isSupportHumanoidMarkers() && !dev.isNVR()){
                    detectionCommonGetBean.name?.add(boxDisplayField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(3))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportPeopleDetPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(ul = detectionCommonGetBean)
            }
            4 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(!isNvr){
                    detectionCommonGetBean.table?.add(regionInfoField)
                }
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(4))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportLcdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                // Type 4 goes into a different request slot on an NVR (lcdnvr) than on a camera
                // (lcd), even though the fields requested are the same.
                if(isNvr){
                    SmartDetectionGet(lcdnvr = detectionCommonGetBean)
                }else{
                    SmartDetectionGet(lcd = detectionCommonGetBean)
                }
            }
            5 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportErPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(er = detectionCommonGetBean)
            }
            6 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportLrPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(lr = detectionCommonGetBean)
            }
            7 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportWdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(wd = detectionCommonGetBean)
            }
            8 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportPgPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(pg = detectionCommonGetBean)
            }
            9 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportFmPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(fm = detectionCommonGetBean)
            }
            10 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(10))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(capability?.isSupportPdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(pd = detectionCommonGetBean)
            }
            11 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportTlPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(tl = detectionCommonGetBean)
            }
            12 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportTtPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(tt = detectionCommonGetBean)
            }
            13 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(regionInfoField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportTltPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(tlt = detectionCommonGetBean)
            }
            14 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(capability?.isSupportWfdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(wfd = detectionCommonGetBean)
            }
            15 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportScPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(sc = detectionCommonGetBean)
            }
            16 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                if(capability?.isSupportAePush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(ae = detectionCommonGetBean)
            }
            17 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportFdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(fd = detectionCommonGetBean)
            }
            // For vehicle detection (18), the notify list, box display, region display, license
            // plate OSD config and sound alarm are each gated independently. Only the capability
            // field, alarm settings and region table are always requested.
            18 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                if(capability?.isSupportCdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if(dev.isSupportCarMarkers && !dev.isNVR){
                    detectionCommonGetBean.name?.add(boxDisplayField)
                }
                if(dev.isSupportRegionDisplayType(SettingUtil.convertValue(18))){
                    detectionCommonGetBean.name?.add(regionDisplayField)
                }
                if(dev.isSupportVDLicensePlateOSD){
                    detectionCommonGetBean.name?.add(licensePlateOsdConfigField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(vul = detectionCommonGetBean)
            }
            19 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(capability?.isSupportCryDetPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(cry = detectionCommonGetBean)
            }
            21 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                // The disassemble branch checks isSupportDisassembleDet rather than a Push flag as
                // its capability condition for the notify list.
                if(capability?.isSupportDisassembleDet == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(disassemble = detectionCommonGetBean)
            }
            24 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                if(capability?.isSupportEdPush == true || isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                SmartDetectionGet(edul = detectionCommonGetBean)
            }
            25 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                // Foreign object detection splits by device kind. A camera may add the notify list
                // and sound alarm but requests no region table, while an NVR requests only the
                // region table besides the capability field.
                if(!isNvr){
                    if(capability?.isSupportFodPush == true || isSupportNotify)
                        detectionCommonGetBean.name?.add(listField)
                    if (isSupportSeparateAudio){
                        detectionCommonGetBean.name?.add(soundAlarmInfo)
                    }
                }else{
                    detectionCommonGetBean.table?.add(regionInfoField)
                }
                SmartDetectionGet(fod = detectionCommonGetBean)
            }
            // Pet capture requests no detection capability field. When isSupportTalraVio is
            // false the name list stays empty and the request carries an empty bean.
            26 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                if(dev.isSupportTalraVio)
                    detectionCommonGetBean.name?.add(triggerField)
                SmartDetectionGet(petcapture = detectionCommonGetBean)
            }
            // Types 31 and 32 check only isSupportNotify for the notify list, with no capability
            // push flag. Type 31 also never requests the sound alarm info.
            31 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(ulr = detectionCommonGetBean, defalrm = CommonGetBean(mutableListOf("info")))
            }
            32 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                if(isSupportNotify){
                    detectionCommonGetBean.name?.add(listField)
                }
                if (isSupportSeparateAudio){
                    detectionCommonGetBean.name?.add(soundAlarmInfo)
                }
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(vulr = detectionCommonGetBean)
            }
            // Types 39 and 40 never request the notify list or sound alarm. Type 40 adds pet
            // recognition only when the device's pet detection capability reports it.
            39 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(ar = detectionCommonGetBean)
            }
            40 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.name?.add(alarmSetTingField)
                detectionCommonGetBean.table?.add(regionInfoField)
                val petDetectionCapability = dev.petDetectionCapability
                if (petDetectionCapability.isSupportPetRecognition){
                    detectionCommonGetBean.name?.add(petRecognitionField)
                }
                SmartDetectionGet(difr = detectionCommonGetBean)
            }
            // Types 41 and 42 request the event list table before the region table. Neither
            // requests alarm settings or the notify list.
            41 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(eventListReq)
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(edulr = detectionCommonGetBean)
            }
            42 ->{
                val detectionCommonGetBean = CommonGetBean(mutableListOf(), mutableListOf())
                detectionCommonGetBean.name?.add(detectionCapabilityField)
                detectionCommonGetBean.table?.add(eventListReq)
                detectionCommonGetBean.table?.add(regionInfoField)
                SmartDetectionGet(difdr = detectionCommonGetBean)
            }
            else -> null
        }

        // The callback receives every resolved field name, not only the ones added to the request,
        // so it can parse by the same names. The flag passed as !isNvr matches the one used when
        // resolving most field names.
        SettingManagerContext.launchDevRequest(
            scope, devID, channelID, hubAddr, request,
            !isNvr, false, imperceptibleLoading,
            detectionResponseCallback(
                loadCallback = loadCallback,
                detectionType = detectionType,
                isNvr = isNvr,
                devID = devID,
                channelID = channelID,
                hubAddr = hubAddr,
                detectionCapabilityField = detectionCapabilityField,
                dev = dev,
                quadRegionInfoField = quadRegionInfoField,
                regionInfoField = regionInfoField,
                soundAlarmInfo = soundAlarmInfo,
                boxDisplayField = boxDisplayField,
                regionDisplayField = regionDisplayField,
                licensePlateOsdConfigField = licensePlateOsdConfigField,
                listFieldName =  listField,
                alarmSetTingField = alarmSetTingField,
                petRecognitionField = petRecognitionField,
                eventListField = eventListReq,
                scope = scope))
        MethodTrace.exitV2(95788)
    }

}
