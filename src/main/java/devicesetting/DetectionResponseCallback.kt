/*
 * Handles a device's reply to a detection-settings query by parsing the payload into
 * DetectionCommInfos and selecting the sub-map for the configured detection type. It then copies
 * each recognised entry into the shared SettingManagerContext caches, such as sound alarm,
 * regions, markers, OSD label, notification flags, schedule, pet recognition and channel list.
 * Most of these caches are keyed by device, channel, channel index and type. The instance wraps
 * another DevResponseCallback: errors pass straight through, and on success the caches are written
 * before the wrapped callback is reached. That callback is reached either directly or through an
 * NVR region fetch launched on the supplied scope, and some types also launch a config fetch on
 * that scope.
 */
package devicesetting

import android.graphics.PointF
import android.text.TextUtils
import com.google.gson.Gson
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toFloatSafe
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.PetDetectInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.SmartDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.SoundAlarmInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.Detection
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DetectionCommInfos
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MarkersInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.MotionDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelNotifyInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.OSDLabelCoorInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PetRecognitionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RegionDisplayInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartNotifyListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SoundAlarmInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * Decorator around another DevResponseCallback, bound to one device channel and one detection
 * type. The many String keys name entries inside the per-type reply map, and each one selects
 * which piece of the reply is parsed and cached.
 */
class DetectionResponseCallback(
    private val callback: DevResponseCallback,
    private val detectionType: Int,
    private val isNvr: Boolean,
    private val deviceId: String,
    private val channelId: Int,
    private val channelIndex: Int,
    private val motionKey: String,
    private val setting: DeviceForSetting,
    private val quadRegionKey: String,
    private val regionKey: String,
    private val soundAlarmKey: String,
    private val markersKey: String,
    private val displayKey: String,
    private val osdKey: String,
    private val notifyKey: String,
    private val scheduleKey: String,
    private val petKey: String,
    private val channelListKey: String,
    private val scope: CoroutineScope
) : DevResponseCallback {
    /**
     * Runs the steps in a fixed order: error check, parse, type dispatch, cache updates, optional
     * background fetches, then delivery. Shared state is written before delivery so the wrapped
     * callback sees the refreshed caches.
     */
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95422)

        // A negative error is forwarded unchanged and no cache is touched.
        if (response.error < 0) {
            callback.onResponse(response)
            MethodTrace.exit(95422)
            return
        }

        // The result is used null-safely throughout. If parsing yields null, every branch gives a
        // null detectionInfo, all later cache steps are skipped, and the response is still
        // delivered at the end.
        val detectionCommInfos = TPGson.fromJson(response.data, DetectionCommInfos::class.java)

        // Region support defaults to true, so types whose branch leaves it alone (3, 18, 24, 31,
        // 32) still go through the generic region block below.
        var isSupportRegion = true
        // Only the parking type (10) sets this, which makes the region loop record a threshold as
        // the API version.
        var isSpecial = false
        // Marks types whose configuration is fetched again in the background when the device also
        // passes the isSupportPtz2 check.
        var isNeedQuery = false

        // Maps the numeric detection type to its section of the reply. Unknown types yield null,
        // so only the final delivery step runs for them.
        val detectionInfo: Map<String, Any>? = when (detectionType) {
            0 -> {
                isSupportRegion = false
                // Uses the region count reported by the device. When it is absent, the fallback is
                // 14 for an NVR and 0 for anything else.
                SettingManagerContext.motionDetRegionNum =
                    detectionCommInfos?.deviceInfo?.info?.mdRegNum ?: if (isNvr) 14 else 0
                // The key combines device, channel, index and type, so caches for different
                // channels or types never overwrite each other.
                val detectionKey = SettingMsgDetectionImp.getDetectionKey(
                    deviceId,
                    channelId,
                    channelIndex,
                    detectionType
                )
                // The untyped map entry is serialised with Gson and then reparsed with TPGson to
                // turn it into a typed SmartDet.
                detectionCommInfos?.motionDetection?.get(motionKey)?.let { detectionReply ->
                    TPGson.fromJson(Gson().toJson(detectionReply), SmartDet::class.java)?.let {
                        SettingManagerContext.smartDetMap?.put(detectionKey, it)
                    }
                }
                // Read back from the shared map rather than from the line above. If the reply
                // lacked motionKey, a SmartDet cached earlier under this key is used instead.
                val smartDet = SettingManagerContext.smartDetMap?.get(detectionKey)
                // Devices with quad-region support report regions under quadRegionKey. Other
                // devices use regionKey with the plain motion-region bean.
                if (setting.isSupportMotionDetQuadRegion()) {
                    (detectionCommInfos?.motionDetection?.get(quadRegionKey) as? ArrayList<*>?)?.let { list ->
                        SettingMsgDetectionImp.saveSmartDetRegions(
                            SettingMsgDetectionImp.mapValuesToList(
                                list,
                                SmartDetRegionInfo::class.java
                            ),
                            smartDet
                        )
                    }
                } else {
                    (detectionCommInfos?.motionDetection?.get(regionKey) as? ArrayList<*>?)?.let { list ->
                        SettingMsgDetectionImp.cacheMotionRegions(
                            SettingMsgDetectionImp.mapValuesToList(
                                list,
                                MotionDetRegionInfo::class.java
                            ),
                            smartDet
                        )
                    }
                }
                // Motion regions were stored above, and isSupportRegion is false, so the generic
                // region block cannot clear and overwrite them.
                detectionCommInfos?.motionDetection
            }

            31 -> {
                // A missing package-region count falls back to 0 regardless of device kind.
                SettingManagerContext.packageDetRegionNum =
                    detectionCommInfos?.deviceInfo?.info?.pkgdRegNum ?: 0
                detectionCommInfos?.packageDetection
            }

            1 -> {
                isSupportRegion = false
                detectionCommInfos?.tamperDetection
            }

            2 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.intrusionDetection
            }

            4 -> {
                isSupportRegion = false
                isNeedQuery = true

                // The NVR and non-NVR replies name the line-crossing section differently.
                val lineCrossDetection = if (isNvr) {
                    detectionCommInfos?.lineCrossDetection
                } else {
                    detectionCommInfos?.lineCrossingDetection
                }

                // Line-crossing regions take their own storage path, and isSupportRegion stays
                // false, so the generic region lists are not rebuilt for this type.
                val lineCrossRegionInfosList =
                    lineCrossDetection?.get(regionKey) as? ArrayList<*>?
                lineCrossRegionInfosList?.let { list ->
                    SettingMsgDetectionImp.updateLineCrossRegions(
                        SettingMsgDetectionImp.mapValuesToList(
                            list,
                            LineCrossRegionInfo::class.java
                        )
                    )
                }

                lineCrossDetection
            }

            5 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.regionentranceDetection
            }

            6 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.regionexitingDetection
            }

            7 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.loiteringDetection
            }

            8 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.gatheringDetection
            }

            9 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.fastmovingDetection
            }

            // Only type 10 (parking) sets isSpecial.
            10 -> {
                isSupportRegion = true
                isNeedQuery = true
                isSpecial = true
                detectionCommInfos?.parkingDetection
            }

            11 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.unattendedbaggageDetection
            }

            12 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.objectremoveDetection
            }

            13 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.abandonandtakenDetection
            }

            14 -> {
                isSupportRegion = false
                detectionCommInfos?.defocusDetection
            }

            15 -> {
                isSupportRegion = false
                detectionCommInfos?.scenechangeDetection
            }

            16 -> {
                isSupportRegion = false
                detectionCommInfos?.audioexceptionDetection
            }

            17 -> {
                isSupportRegion = false
                detectionCommInfos?.faceDetection
            }

            18 -> {
                detectionCommInfos?.vehicleDetection
            }

            19 -> {
                isSupportRegion = false
                detectionCommInfos?.cryDetection
            }

            39 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.peopleRecognition
            }

            40 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.petDetection
            }

            41 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.soloLivingCare
            }

            42 -> {
                isSupportRegion = true
                isNeedQuery = true
                detectionCommInfos?.doorwayMonitoring
            }

            3 -> {
                detectionCommInfos?.peopleDetection
            }

            32 -> {
                detectionCommInfos?.fallRecognition
            }

            24 -> {
                detectionCommInfos?.ebikeDetection
            }

            25 -> {
                // For type 25, region parsing depends on the device itself being an NVR and not on
                // the constructor flag.
                isSupportRegion = setting.isNVR
                detectionCommInfos?.fallingobjectDetection
            }

            21 -> {
                isSupportRegion = false
                detectionCommInfos?.disassembleDetection
            }

            else -> null
        }

        // Missing alarm type or times default to 0 in the cached SoundAlarmInfoBean.
        detectionInfo?.get(soundAlarmKey)?.let { detectionReply ->

            val soundAlarmInfo = TPGson.fromJson(
                Gson().toJson(detectionReply),
                SoundAlarmInfo::class.java
            )

            SettingManagerContext.soundAlarmInfoMap?.put(
                SettingMsgDetectionImp.getDetectionKey(
                    deviceId,
                    channelId,
                    channelIndex,
                    detectionType
                ),
                SoundAlarmInfoBean(
                    soundAlarmInfo?.soundAlarmType ?: 0,
                    soundAlarmInfo?.soundAlarmTimes ?: 0
                )
            )
        }

        // Runs only when the type supports regions and the reply contains a region entry. Both
        // shared lists are emptied first so they hold only this reply's regions, even if the entry
        // then fails the ArrayList cast and adds nothing.
        if (isSupportRegion && detectionInfo?.get(regionKey) != null) {
            SettingManagerContext.regionInfosList?.clear()
            SettingManagerContext.smartDetRegions?.clear()
            (detectionInfo[regionKey] as? ArrayList<*>?)?.let { list ->
                SettingMsgDetectionImp.mapValuesToList(list, SmartDetRegionInfo::class.java)
            }?.forEach { regionInfo ->

                SettingManagerContext.regionInfosList?.let {
                    // Each region becomes four corner points. A missing coordinate becomes 0f, a
                    // non-numeric id or type becomes null, and each target flag is true only for
                    // the exact string "on".
                    it.add(
                        RegionInfo(
                            regionInfo.id?.toIntOrNull(),
                            RegionInfo.AreaInfo(
                                PointF(
                                    regionInfo.pt1X?.toFloatSafe() ?: 0f,
                                    regionInfo.pt1Y?.toFloatSafe() ?: 0f
                                ),
                                PointF(
                                    regionInfo.pt2X?.toFloatSafe() ?: 0f,
                                    regionInfo.pt2Y?.toFloatSafe() ?: 0f
                                ),
                                PointF(
                                    regionInfo.pt3X?.toFloatSafe() ?: 0f,
                                    regionInfo.pt3Y?.toFloatSafe() ?: 0f
                                ),
                                PointF(
                                    regionInfo.pt4X?.toFloatSafe() ?: 0f,
                                    regionInfo.pt4Y?.toFloatSafe() ?: 0f
                                ),
                                setting.isRegionRectOnly(detectionType)
                            ),
                            regionInfo.positionPan ?: "",
                            regionInfo.positionTilt ?: "",
                            regionInfo.positionZoom ?: "",
                            TextUtils.equals(regionInfo.peopleEnabled, "on"),
                            TextUtils.equals(regionInfo.vehicleEnabled, "on"),
                            TextUtils.equals(regionInfo.nonvehicleEnabled, "on"),
                            regionInfo.sensitivity,
                            regionInfo.type?.toIntOrNull()
                        )
                    )
                }

                // The raw parsed region is kept alongside the converted RegionInfo, at the same
                // position, in a parallel list.
                SettingManagerContext.smartDetRegions?.add(
                    regionInfo
                )

                // With several regions the last one processed wins. A missing threshold stores
                // "5".
                if (isSpecial) {
                    SettingManagerContext
                        .apiVersion = regionInfo.threshold ?: "5"
                }
            }
        }

        // Marker settings are reparsed via a TPGson round trip into a typed MarkersInfo.
        val markerInfo = detectionInfo?.get(markersKey)?.let { detectionReply ->

            TPGson.fromJson(TPGson.toJson(detectionReply), MarkersInfo::class.java)
        }

        // Assigned even when null, so a reply without markersKey clears markers left over from an
        // earlier response.
        SettingManagerContext.markersInfo = markerInfo
        // The same markers entry is parsed a second time into a capability bean and stored per
        // device, channel and index. A missing entry stores null.
        SettingManagerContext.setMarkersCapability(deviceId, channelId, channelIndex, detectionInfo?.get(markersKey)?.let {
            TPGson.fromJson(TPGson.toJson(it), com.jaltatia.tplibcomm.bean.MarkersCapability::class.java)
        })

        // The smart-plan flag is set only when a display entry exists. If it is present but does
        // not parse, the flag is set to false.
        detectionInfo?.get(displayKey)?.let { detectionReply ->

            val regionDisplayInfo = TPGson.fromJson(
                TPGson.toJson(detectionReply),
                RegionDisplayInfo::class.java
            )

            SettingManagerContext.setSmartPlanEnabled(
                regionDisplayInfo?.isRegionDisplayEnable() ?: false)
        }

        // OSD coordinates default to 0 when absent. The whole step is skipped if the entry is
        // missing or does not parse.
        detectionInfo?.get(osdKey)?.let { detectionReply ->

            TPGson.fromJson(TPGson.toJson(detectionReply), OSDLabelCoorInfo::class.java)
                ?.let {
                    SettingManagerContext.setVideoOsdLabelInfo(
                        VideoOSDLabelInfo(
                            it.xCoor ?: 0,
                            it.yCoor ?: 0,
                            it.enable
                        ))
                }
        }

        // Looked up with motionKey for every detection type, not only motion detection, so any
        // type's section can carry these basic settings.
        detectionInfo?.get(motionKey)?.let { detectionReply ->

            val detection = TPGson.fromJson(Gson().toJson(detectionReply), Detection::class.java)

            // enabled becomes true only for "on", and a null value gives false. A non-numeric
            // digitalSensitivity or percentage falls back to 0 through toIntSafe.
            SettingManagerContext.getSmartDetectionMap()?.put(
                SettingMsgDetectionImp.getDetectionKey(
                    deviceId,
                    channelId,
                    channelIndex,
                    detectionType
                ),
                SmartDetectionBean(
                    detection?.enabled.equals("on"),
                    detection?.sensitivity ?: 0,
                    detection?.digitalSensitivity?.toIntSafe() ?: 0,
                    detection?.type ?: "",
                    detection?.percentage?.toIntSafe() ?: 0
                )
            )

            // On an NVR, the box settings from the detection entry replace the markersInfo
            // assigned from markersKey above, because this step runs later.
            if (setting.isNVR && detection != null) {
                SettingManagerContext.markersInfo = MarkersInfo(
                    detection.boxEnabled,
                    detection.boxColor
                )
            }
        }

        // Each notification switch is stored as true only when it equals "on"; null or any other
        // value gives false.
        detectionInfo?.get(notifyKey)?.let { detectionReply ->

            val detectionNotifyListBean =
                TPGson.fromJson(Gson().toJson(detectionReply), SmartNotifyListBean::class.java)

            SettingManagerContext.detectionNotifyMap?.put(
                SettingMsgDetectionImp.getDetectionKey(
                    deviceId,
                    channelId,
                    channelIndex,
                    detectionType
                ),
                DetectionNotifyListBean(
                    detectionNotifyListBean?.msgPushEnabled.equals("on"),
                    detectionNotifyListBean?.soundAlarmEnabled.equals("on"),
                    detectionNotifyListBean?.lightAlarmEnabled.equals("on"),
                    detectionNotifyListBean?.linkageTrackEnabled.equals("on"),
                    detectionNotifyListBean?.targetTrackEnabled.equals("on"),
                    detectionNotifyListBean?.rbLightAlarmEnabled.equals("on")
                )
            )

            // NVR replies also store a channel-level notify bean under the same key. An empty bean
            // is stored when parsing yields null.
            if (isNvr) {
                val nvrChannelNotifyInfoBean = TPGson.fromJson(
                    detectionReply.toString(),
                    NVRChannelNotifyInfoBean::class.java
                )
                    ?: NVRChannelNotifyInfoBean()

                SettingManagerContext.nvrChannelNotifyMap?.put(
                    SettingMsgDetectionImp.getDetectionKey(
                        deviceId,
                        channelId,
                        channelIndex,
                        detectionType
                    ), nvrChannelNotifyInfoBean
                )
            }
        }

        // Stored by detection type alone, without channel. When the entry is present but does not
        // parse, null is stored, which replaces any plan previously held for that type.
        detectionInfo?.get(scheduleKey)?.let { detectionReply ->

            TPGson.fromJson(Gson().toJson(detectionReply), CommonSchedule::class.java)
                ?.also {
                    SettingManagerContext.getRecordPlansByChannelMap()?.put(
                        detectionType,
                        SettingUtil.toRecordPlans(it)
                    )
                }
                ?: SettingManagerContext.getRecordPlansByChannelMap()?.put(
                    detectionType, null
                )
        }

        // Pet recognition is reparsed via a TPGson round trip and is null when the entry is
        // missing or does not parse.
        val petRecognitionBean =
            detectionInfo?.get(petKey)
                ?.let { detectionReply ->

                    TPGson.fromJson(
                        TPGson.toJson(detectionReply),
                        PetRecognitionBean::class.java
                    )
                }

        // An existing per-channel PetDetectInfo is updated and written back. Otherwise a new one
        // is created with only the recognition flag set, and then stored.
        if (petRecognitionBean != null) {
            SettingManagerContext.getPetDetectInfo(channelId)?.let {
                it.updatePetRecognitionEnable(petRecognitionBean.isEnable())
                SettingManagerContext.setPetDetectInfo(channelId, it)
            } ?: run {
                val petDetectInfo = PetDetectInfo()
                petDetectInfo.updatePetRecognitionEnable(petRecognitionBean.isEnable())
                SettingManagerContext.setPetDetectInfo(channelId, petDetectInfo)
            }
        }

        // Only the number of entries in the channel list is kept, under channelId. A non-list
        // value is ignored.
        detectionInfo?.get(channelListKey)?.let { detectionReply ->

            (detectionReply as? ArrayList<*>?)?.let { list ->
                SettingManagerContext.channelCallModes?.put(channelId, list.size)
            }
        }

        // both operands are always evaluated
        if (isNeedQuery and (SettingMsgDetectionImp.isSupportPtz2(
                deviceId,
                channelId,
                channelIndex
            ))
        ) {
            // The config fetch runs on the IO dispatcher and receives the wrapped callback, while
            // this method goes on to the delivery step without waiting for it.
            scope.launch(Dispatchers.IO) {
                fetchDetectionConfig(
                    deviceId,
                    channelId,
                    channelIndex,
                    detectionType,
                    callback
                )
            }
        }

        // For an NVR and types 0, 2, 3, 4, 18, 24 or 25, onResponse does not call the wrapped
        // callback itself. The callback and the original response are handed to
        // fetchNvrDetectionRegion on the IO dispatcher.
        if (isNvr && (detectionType == 0 || detectionType == 2 || detectionType == 4
                    || detectionType == 25
                    || detectionType == 3 || detectionType == 18
                    || detectionType == 24)
        ) {
            scope.launch(Dispatchers.IO) {
                fetchNvrDetectionRegion(
                    channelId,
                    detectionType,
                    setting,
                    channelIndex,
                    callback,
                    deviceId,
                    response
                )
            }
        } else {
            // The enhance status for this key is updated before delivery, so the wrapped callback
            // sees it.
            SettingMsgDetectionImp.updateEnhanceStatus(
                deviceId,
                channelId,
                channelIndex,
                detectionType
            )
            // The original response is forwarded unchanged. The parsed results reach consumers
            // only through SettingManagerContext.
            callback.onResponse(response)
        }
        // Closes the trace opened on entry. The error path closes it separately before returning
        // early.
        MethodTrace.exit(95422)
    }

    /**
     * Loading notifications go straight to the wrapped callback inside their own trace pair.
     */
    override fun onLoading() {
        MethodTrace.enter(95421)
        callback.onLoading()
        MethodTrace.exit(95421)
    }

}
