package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.RegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LineCrossRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRChannelLineCrossRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionAdd
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetRegionInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

// This excerpt shows one part of a larger object that handles device detection settings.
// The part below builds and sends region and line-crossing requests. It relies on these
// members declared elsewhere in the object:
// fun isSupportPtz(devId: String, channelId: Int, subId: Int): Boolean
// fun isSupportPositionZoom(devId: String, channelId: Int, subId: Int): Boolean
// fun updateLineCrossRegions(list: ArrayList<LineCrossRegionInfo>)
// fun buildDetectionSet(det: SmartDet, list: ArrayList<Int>, flag: Boolean, devId: String, channelId: Int, subId: Int): SmartDetectionSet
object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {
    override fun setRegions(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, detectionType: Int, regionsList: ArrayList<RegionInfo>,
                            loadCallback: DevResponseCallback) {
        MethodTrace.enter(95862)
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelId, subId)
        val name = TPDeviceInfoStorageContext.getChannelSensorName(devId, channelId, subId, deviceForSetting.isNVR(), "region_info")
        val isSupportPtz = isSupportPtz(devId, channelId, subId)
        val isSupportPositionZoom = isSupportPositionZoom(devId, channelId, subId)
        val isSupportPeople = isDetectionSupportPeopleEnhance(channelId, detectionType)
        val isSupportCar = isDetectionSupportVehicleEnhance(channelId, detectionType)
        val isSupportNoCar = isDetectionSupportNonvehicleEnhance(channelId, detectionType)
        val isPtzThreshold = SettingUtil.isPtzRegionSupported(channelId, detectionType)
        val sensitivity = SettingUtil.getDefaultThreshold(detectionType)
        // Default percentage for new regions. For example, type 8 sends "50", type 2 sends "1",
        // and other types send nothing.
        val percentage = when (detectionType) {
            2 -> 1
            8 -> 50
            else -> null
        }
        // Default threshold for new regions. Type 2 gets 0 and type 7 gets 1.
        val threshold = when (detectionType) {
            2 -> 0
            7 -> 1
            10, 11, 12, 13 -> 5
            else -> null
        }
        val settingManagerContext = SettingManagerContext
        val smartDectRegionInfoListOriginal = settingManagerContext.getSmartDetRegions()
        val newList = ArrayList<SmartDetRegionInfo>()
        // If there is no PTZ status, all three positions are null.
        val positionPan = settingManagerContext.getPtzStatusInfo()?.positionPan
        val positionTilt = settingManagerContext.getPtzStatusInfo()?.positionTilt
        val positionZoom = settingManagerContext.getPtzStatusInfo()?.positionZoom
        // The first cached region, if any, acts as the template for the defaults given to regions
        // that have no cached counterpart.
        val smartDectRegionInfo = smartDectRegionInfoListOriginal?.getOrNull(0)
        val digitalSensitivity = smartDectRegionInfo?.digitalSensitivity
        // When PTZ regions are supported, new regions always start with people enhancement off.
        // Otherwise they copy the first cached region, or "off" when there is none.
        val peopleEnabledDefault =  if (isPtzThreshold) {
            "off"
        } else {
            smartDectRegionInfo?.peopleEnabled ?: "off"
        }
        val vehicleEnabledDefault = if (isPtzThreshold) {
            "off"
        } else {
            smartDectRegionInfo?.vehicleEnabled ?: "off"
        }
        val nonvehicleEnabledDefault = if (isPtzThreshold) {
            "off"
        } else {
            smartDectRegionInfo?.nonvehicleEnabled ?: "off"
        }
        regionsList.forEach { regionInfo ->
            val smartDetRegionInfo = SmartDetRegionInfo()
            smartDetRegionInfo.id = regionInfo.id.toString()
            // The region's own sensitivity wins over the type default. A value that does not parse
            // gives null, and any parsed value is clamped to the percent range.
            smartDetRegionInfo.sensitivity = (regionInfo.sensitivity ?: sensitivity)?.toIntSafe()?.clampToPercentRange()?.toString()
            // NVRs always send people and vehicle flags, even when enhancement is not reported as
            // supported.
            smartDetRegionInfo.peopleEnabled = if (isSupportPeople || deviceForSetting.isNVR()) { if (regionInfo.peopleEnhanceEnabled) "on" else "off" } else { null }
            smartDetRegionInfo.vehicleEnabled = if (isSupportCar || deviceForSetting.isNVR()) { if (regionInfo.vehicleEnhanceEnabled) "on" else "off" } else { null }
            smartDetRegionInfo.nonvehicleEnabled = if (isSupportNoCar) { if (regionInfo.nonVehicleEnhanceEnabled) "on" else "off" } else { null }
            // NVR channels are sent one-based, so channelId 0 goes out as "1".
            smartDetRegionInfo.channel = if (deviceForSetting.isNVR()) { (channelId + 1).toString() } else { null }
            // Corner coordinates are truncated toward zero, so 12.9 is sent as "12".
            smartDetRegionInfo.pt1X = regionInfo.areaInfo.point1.x.toInt().toString()
            smartDetRegionInfo.pt1Y = regionInfo.areaInfo.point1.y.toInt().toString()
            smartDetRegionInfo.pt2X = regionInfo.areaInfo.point2.x.toInt().toString()
            smartDetRegionInfo.pt2Y = regionInfo.areaInfo.point2.y.toInt().toString()
            smartDetRegionInfo.pt3X = regionInfo.areaInfo.point3.x.toInt().toString()
            smartDetRegionInfo.pt3Y = regionInfo.areaInfo.point3.y.toInt().toString()
            smartDetRegionInfo.pt4X = regionInfo.areaInfo.point4.x.toInt().toString()
            smartDetRegionInfo.pt4Y = regionInfo.areaInfo.point4.y.toInt().toString()
            // PTZ-region types send each region's own pan, tilt and zoom. Other PTZ-capable
            // devices stamp every region with the camera's current position. Devices without PTZ
            // send null.
            smartDetRegionInfo.positionPan = if (isPtzThreshold) { regionInfo.positionPan } else { if (isSupportPtz) { positionPan } else { null }  }
            smartDetRegionInfo.positionTilt = if (isPtzThreshold) { regionInfo.positionTilt } else { if (isSupportPtz) { positionTilt } else { null }  }
            smartDetRegionInfo.positionZoom = if (isPtzThreshold) { regionInfo.positionZoom } else { if (isSupportPositionZoom) { positionZoom } else { null }  }
            smartDetRegionInfo.type = regionInfo.type?.toString()

            // Regions are matched to the cached list by their string id. A match keeps its cached
            // threshold, percentage, enhance flags and digital sensitivity, which replaces the
            // enhance flags set from regionInfo above.
            val originalRegion = smartDectRegionInfoListOriginal?.find { it.id == smartDetRegionInfo.id }
            if (originalRegion != null) {
                smartDetRegionInfo.threshold = if (detectionType == 10) {
                    // For detection type 10 an existing region's threshold slot carries
                    // SettingManagerContext.apiVersion when that is set, and falls back to the
                    // region's cached threshold only when apiVersion is null.
                    SettingManagerContext.apiVersion ?: originalRegion.threshold
                } else { originalRegion.threshold }
                smartDetRegionInfo.percentage = originalRegion.percentage

                smartDetRegionInfo.peopleEnabled = originalRegion.peopleEnabled
                smartDetRegionInfo.vehicleEnabled = originalRegion.vehicleEnabled
                smartDetRegionInfo.nonvehicleEnabled = originalRegion.nonvehicleEnabled
                smartDetRegionInfo.digitalSensitivity = originalRegion.digitalSensitivity
            } else {
                // A new region gets the raw default sensitivity, which replaces the clamped value
                // set above. Only edited regions send a clamped user value.
                smartDetRegionInfo.sensitivity = sensitivity
                smartDetRegionInfo.threshold = if (detectionType == 10) {
                    // New regions of type 10 also prefer apiVersion over the numeric default
                    // threshold. For types 11 to 13 the default threshold is 5.
                    SettingManagerContext.apiVersion ?: threshold?.toString()
                } else { threshold?.toString() }
                smartDetRegionInfo.percentage = percentage?.toString()
                // 不支持人车增强且非nvr时置空
                smartDetRegionInfo.peopleEnabled = if (isSupportPeople || deviceForSetting.isNVR()) { peopleEnabledDefault } else { null }
                smartDetRegionInfo.vehicleEnabled = if (isSupportCar || deviceForSetting.isNVR()) { vehicleEnabledDefault } else { null }

                smartDetRegionInfo.nonvehicleEnabled = if (isSupportNoCar) { nonvehicleEnabledDefault } else { null }
                smartDetRegionInfo.digitalSensitivity = digitalSensitivity
            }
            newList.add(smartDetRegionInfo)
        }

        val map = HashMap<String, Any>()
        val regionsMap = HashMap<String, Any>()
        regionsMap[name] = newList
        // On an NVR, types 18, 24, 3, 2 and 25 use channel-specific keys. Every other type, and
        // every non-NVR device, uses "add_regions".
        val requestNoPtzKey = if (deviceForSetting.isNVR()) {
            when (detectionType) {
                18 -> {
                    "chn_add_vehicle_regions"
                }

                24 -> {
                    "chn_add_ebike_regions"
                }

                3 -> {
                    "chn_add_pd_regions"
                }

                2 -> {
                    "chn_add_id_regions"
                }

                25 -> {
                    "chn_add_fallingobject_regions"
                }

                else -> {
                    "add_regions"
                }
            }
        } else {
            "add_regions"
        }
        map[requestNoPtzKey] = regionsMap
        // each detection type fills its own position of the request
        val setting = when (detectionType) {
            2 -> {
                SmartDetRegionAdd(map)
            }

            3 -> {
                SmartDetRegionAdd(null, map)
            }

            5 -> {
                SmartDetRegionAdd(null, null, map)
            }

            6 -> {
                SmartDetRegionAdd(null, null, null, map)
            }

            7 -> {
                SmartDetRegionAdd(null, null, null, null, map)
            }

            8 -> {
                SmartDetRegionAdd(null, null, null, null, null, map)
            }

            9 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, map)
            }

            10 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, map)
            }

            11 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, map)
            }

            12 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, map)
            }

            13 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, map)
            }

            18 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            24 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            25 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            31 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            32 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            39 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            40 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            41 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            42 -> {
                SmartDetRegionAdd(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, map)
            }

            else -> SmartDetRegionAdd()
        }
        SettingManagerContext.launchDevRequest(scope, devId, channelId, subId, setting, false, responseCallback = RegionRectCallback(loadCallback,
            newList, deviceForSetting, detectionType)
        )
        MethodTrace.exit(95862)
    }

    override fun saveVehicleDetectionType(
        scope: CoroutineScope, devId: String, channelId: Int, subId: Int, detectionType: Int,
        dataString: String, loadCallback: DevResponseCallback
    ) {
        MethodTrace.enter(95774)

        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, channelId, subId)
        var prodName: String? = dataString
        // An empty string is sent as a null product name rather than as "".
        if (dataString.isEmpty()) {
            prodName = null
        }
        val smartDet = SmartDet(null, null, null, prodName)
        val smartDectionSet = buildDetectionSet(smartDet, arrayListOf(detectionType), false, devId, channelId, subId)
        // The boolean is true only for non-NVR devices. The response goes through
        // NvrDeviceResponseCallback with the same device, channel and type.
        SettingManagerContext.launchDetectionSetRequest(scope, devId, channelId, subId, smartDectionSet, !deviceForSetting.isNVR(), false, true, NvrDeviceResponseCallback(loadCallback, deviceForSetting, scope, devId, channelId, subId, detectionType))

        MethodTrace.exit(95774)
    }

    fun saveLineCrossRegions(scope: CoroutineScope, devId: String, channelId: Int, subId: Int, isPeopleEnable: Boolean, isVehicleEnable: Boolean,
                             isNonVehicleEnable: Boolean, matchId: Int?, loadCallback: DevResponseCallback) {
        MethodTrace.enter(95839)
        val deviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devId, subId, channelId)
        val requestNoPtzKey = if (deviceForSetting.isNVR()) "chn_add_ld_regions" else "add_regions"
        val map = HashMap<String, Any>()
        val regionsMap = HashMap<String, Any>()
        val lineCrossRegionInfoList = ArrayList<LineCrossRegionInfo>()
        val isSupportPtz = isSupportPtz(devId, subId, channelId)
        val isSupportPositionZoom = isSupportPositionZoom(devId, subId, channelId)
        val isSupportPeople = isDetectionSupportPeopleEnhance(subId, 4)
        val isSupportCar = isDetectionSupportVehicleEnhance(subId, 4)
        val isSupportNoCar = isDetectionSupportNonvehicleEnhance(subId, 4)
        val localLineRegionInfoList = SettingManagerContext.getLineCrossingRegions()
        // 以本地缓存的越线区域为准生成请求数据
        localLineRegionInfoList?.forEach { localRegion ->
            lineCrossRegionInfoList.add(LineCrossRegionInfo(
                localRegion.id,
                localRegion.pt1X.toString(),
                localRegion.pt1Y.toString(),
                localRegion.pt2X.toString(),
                localRegion.pt2Y.toString(),
                localRegion.sensitivity.clampToPercentRange().toString(),
                SettingUtil.getDirectionName(localRegion.direction),
                if (isSupportPtz) { localRegion.positionPan } else { null },
                if (isSupportPtz) { localRegion.positionTilt } else { null },
                if (isSupportPtz && isSupportPositionZoom) { localRegion.positionZoom } else { null },
                if (isSupportPeople || deviceForSetting.isNVR()) { if (if (matchId != null && localRegion.id?.toIntOrNull() != matchId) { localRegion.isPeopleEnhanceEnabled } else { isPeopleEnable }) { "on" } else { "off" } } else { null },
                if (isSupportCar || deviceForSetting.isNVR()) { if (if (matchId != null && localRegion.id?.toIntOrNull() != matchId) { localRegion.isVehicleEnhanceEnabled } else { isVehicleEnable }) { "on" } else { "off" } } else { null },
                if (isSupportNoCar) { if (if (matchId != null && localRegion.id?.toIntOrNull() != matchId) { localRegion.isNonVehicleEnhanceEnabled } else { isNonVehicleEnable }) { "on" } else { "off" } } else { null },
                if (deviceForSetting.isNVR()) { (subId + 1).toString() } else { null }
            ))
        }
        // The sensor name is always looked up with the NVR flag set to true here, whatever the
        // device type.
        regionsMap[TPDeviceInfoStorageContext.getChannelSensorName(devId, subId, channelId, true, "region_info")] = lineCrossRegionInfoList
        map[requestNoPtzKey] = regionsMap
        // The local cache is overwritten with the outgoing list before the request is sent, so it
        // already holds the new values even if the device rejects them.
        updateLineCrossRegions(lineCrossRegionInfoList)
        // NVRs use the channel line-cross request type and other devices use LineCrossRegionAdd.
        // Both carry the same map.
        SettingManagerContext.launchDevRequest(scope, devId, subId, channelId,
            if (deviceForSetting.isNVR()) NVRChannelLineCrossRegionAdd(map) else LineCrossRegionAdd(map), !deviceForSetting.isNVR(), responseCallback = loadCallback)
        MethodTrace.exit(95839)
    }

}
