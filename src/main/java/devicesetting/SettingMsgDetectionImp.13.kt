package devicesetting

import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionCommInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartTargetTrackInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import tracelog.MethodTrace

/**
 * Fetches the smart-detection notify settings, and the track settings where supported, for one
 * channel and event type. Every detection section found in the reply is written to the local
 * cache.
 */
internal object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    /**
     * The request only has a body for the event types listed in the slot switch below. Any other
     * type sends a null request, but the fetch and parse steps still run.
     */
    fun loadSmartDetection(
        deviceID: String?,
        channelID: Int,
        listType: Int,
        s3EventType: Int
    ): DevResponse {
        // This id must match the one passed to MethodTrace.end before the return. The end call is
        // only reached if nothing between them throws.
        MethodTrace.begin(95847)
        val cover = DeviceCoverManager.getDeviceCover(deviceID, channelID, listType)
        // Event type 0 is motion, 1 is tamper, 20 is PIR
        val prefixString = when (s3EventType) {
            1 -> "tamper_notif_list"
            0 -> "motion_notif_list"
            20 -> "pir_notif_list"
            else -> "notify_list"
        }
        // This same key is used below to read every detection section of the reply. Every section
        // is therefore read under the prefix picked from s3EventType, not one matching that
        // section.
        val notifyName = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceID, channelID, listType, false, prefixString
        )
        // The "track_info" key is built even when it is not requested. Reading it then just finds
        // nothing in the reply.
        val trackName = TPDeviceInfoStorageContext.getChannelSensorName(
            deviceID,
            channelID,
            listType,
            false,
            "track_info"
        )

        // The request always asks for the notify list. The track key is added only when the
        // capability check below passes.
        val list: ArrayList<String> = ArrayList()
        list.add(notifyName)
        // Capability checks take the converted event type, while the request slot and the cache
        // code use s3EventType as given.
        val fitSettingEventType = SettingUtil.convertValue(s3EventType)
        val linkageCapabilityBean =
            SettingManagerContext.getLinkageCapability(channelID)
        // If any one of the track scale, track time or track back-time features is supported for
        // this event, the track key is requested. A null capability bean for the channel means the
        // track key is never requested.
        if ((linkageCapabilityBean?.isSupportEventTrackScale(fitSettingEventType) == true) ||
            (linkageCapabilityBean?.isSupportEventTrackTime(fitSettingEventType) == true) ||
            (linkageCapabilityBean?.isSupportEventTrackBackTime(fitSettingEventType) == true)
        ) {
            list.add(trackName)
        }
        // One CommonGetBean holds the key list and is placed into exactly one slot below.
        val commonGetBean = CommonGetBean(list)

        // Each event type puts the request into its own slot of SmartDetectionGet
        val smartDetectionGet: SmartDetectionGet? = when (s3EventType) {
            0 ->
                SmartDetectionGet(commonGetBean)
            1 ->
                SmartDetectionGet(null, commonGetBean)
            2 ->
                SmartDetectionGet(null, null, commonGetBean)
            3 ->
                SmartDetectionGet(null, null, null, commonGetBean)
            // Type 4 depends on the device cover: an NVR uses the 6th slot, anything else the 5th.
            // This is the only case that looks at cover.
            4 ->
                if (cover.isNVR) {
                    SmartDetectionGet(null, null, null, null, null, commonGetBean)
                } else {
                    SmartDetectionGet(null, null, null, null, commonGetBean)
                }
            5 ->
                SmartDetectionGet(null, null, null, null, null, null, commonGetBean)
            6 ->
                SmartDetectionGet(null, null, null, null, null, null, null, commonGetBean)
            7 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    commonGetBean
                )
            8 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, commonGetBean
                )
            9 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, commonGetBean
                )
            10 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, commonGetBean
                )
            11 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, commonGetBean
                )
            12 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, commonGetBean
                )
            13 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, commonGetBean
                )
            14 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, commonGetBean
                )
            15 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, commonGetBean
                )
            16 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, commonGetBean
                )
            17 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, commonGetBean
                )
            18 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    commonGetBean
                )
            19 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, commonGetBean
                )
            21 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, commonGetBean
                )
            24 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, commonGetBean
                )
            25 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    commonGetBean
                )
            26 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, commonGetBean
                )
            31 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, commonGetBean
                )
            32 ->
                SmartDetectionGet(
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null,
                    null, null, commonGetBean
                )
            else -> null
        }

        // This runs even when smartDetectionGet is null, for example for type 20, 22 or 27. The
        // response is returned to the caller as is in every case.
        val response0 = TPDeviceInfoStorageContext.fetchSmartDetection(
            deviceID, channelID, listType, smartDetectionGet, false
        )
        // A negative error skips all parsing and caching, and the failed response is still
        // returned. Zero and positive values are treated as success.
        if (response0.error >= 0) {
            // A null parse result skips every section below, because each access goes through ?.
            val responseBean = TPGson.fromJson(
                response0.data, DetectionCommInfos::class.java
            )
            // Each section is a map keyed by request name. The value is serialized back to JSON
            // and parsed again, which turns the untyped map entry into the typed bean. If a key is
            // absent, the entry is null and whatever the parser makes of it is handed to the cache
            // unchanged.
            responseBean?.motionDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                // The last argument is the event code the entry is cached under, and it matches
                // the s3EventType values used for the request. Motion is 0.
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 0
                )
            }
            // Tamper is cached under 1.
            responseBean?.tamperDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 1
                )
            }
            // PIR is cached under 20, which has no request slot above. A reply can still fill this
            // section when the request went out for another type.
            responseBean?.pirDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 20
                )
            }
            // Intrusion is cached under 2.
            responseBean?.intrusionDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 2
                )
            }
            // People detection is cached under 3.
            responseBean?.peopleDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 3
                )
            }
            // Line crossing is cached under 4. On an NVR the request for 4 used the 6th slot.
            responseBean?.lineCrossingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 4
                )
            }
            // Region entrance is cached under 5.
            responseBean?.regionentranceDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 5
                )
            }
            // Region exiting is cached under 6.
            responseBean?.regionexitingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 6
                )
            }
            // Loitering is cached under 7.
            responseBean?.loiteringDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 7
                )
            }
            // Gathering is cached under 8.
            responseBean?.gatheringDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 8
                )
            }
            // Fast moving is cached under 9.
            responseBean?.fastmovingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 9
                )
            }
            // Parking is cached under 10.
            responseBean?.parkingDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 10
                )
            }
            // Unattended baggage is cached under 11.
            responseBean?.unattendedbaggageDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 11
                )
            }
            // Object remove is cached under 12.
            responseBean?.objectremoveDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 12
                )
            }
            // Abandon-and-taken is cached under 13.
            responseBean?.abandonandtakenDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 13
                )
            }
            // Defocus is cached under 14.
            responseBean?.defocusDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 14
                )
            }
            // Scene change is cached under 15.
            responseBean?.scenechangeDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 15
                )
            }
            // Audio exception is cached under 16.
            responseBean?.audioexceptionDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 16
                )
            }
            // Face detection is cached under 17.
            responseBean?.faceDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 17
                )
            }
            // Vehicle detection is cached under 18.
            responseBean?.vehicleDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 18
                )
            }
            // Ebike is cached under 24, not at the next number in sequence. It is checked before
            // cry, so the order of these blocks does not follow the codes.
            responseBean?.ebikeDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 24
                )
            }
            // Cry is cached under 19.
            responseBean?.cryDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 19
                )
            }
            // Falling object is cached under 25.
            responseBean?.fallingobjectDetection?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 25
                )
            }
            // Fall recognition is cached under 32. The request switch also sends 32 to its own
            // slot.
            responseBean?.fallRecognition?.let {
                val notifyListBean = TPGson.fromJson(
                    Gson().toJson(it[notifyName]),
                    SmartNotifyListBean::class.java
                )
                val targetTrackInfo = TPGson.fromJson(
                    Gson().toJson(it[trackName]),
                    SmartTargetTrackInfo::class.java
                )
                cacheSmartNotify(
                    notifyListBean, targetTrackInfo,
                    deviceID, channelID, listType, 32
                )
            }
        }
        // The sections are checked one after another. A reply holding several sections caches each
        // of them, and the cache writes happen before this returns.
        MethodTrace.end(95847)
        return response0
    }

}
