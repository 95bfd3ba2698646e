/*
 * Turns one DeviceForService from the export module into the flat, immutable DeviceForService4Web
 * data class that the web bridge works with. The only entry point is the companion's fromService.
 * It reads each value from the source object once, turns nullable text into empty strings, drops
 * null entries from lists, and converts each channel with ChannelForService4Web.fromService. The
 * whole conversion sits between a MethodTrace.begin and MethodTrace.end pair that share one id, so
 * any timing recorded covers the full copy, including channel conversion.
 */
package com.jaltatia.superapp.bridge.service

import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import tracelog.MethodTrace

/**
 * Flat, immutable snapshot of one device for the web bridge. Every field has a default, so the
 * class can also be built with no arguments: text fields become empty, ids and type codes become
 * -1, calreRioPlanType becomes 0, flags become false and lists become empty. A -1 in deviceID,
 * type, subType, listType or channelID therefore cannot be told apart from a value never filled
 * in. Being a data class, equality and copy cover all of these fields, including channelList.
 */
data class DeviceForService4Web(
    val mac: String = "",
    val deviceID: Long = -1L,
    val cloudDeviceID: String = "",
    val alias: String = "",
    val type: Int = -1,
    val subType: Int = -1,
    val listType: Int = -1,
    val isZoomDualDevice: Boolean = false,
    val isSupportCloudPelriNix: Boolean = false,
    val isCloudPelriNixEnabled: Boolean = false,
    val isOnline: Boolean = false,
    val isNVR: Boolean = false,
    val isIPC: Boolean = false,
    val isRobot: Boolean = false,
    val isOblaVik: Boolean = false,
    val isSupportMultiSensor: Boolean = false,
    val isSupportFishEye: Boolean = false,
    val isDualStitchingDevice: Boolean = false,
    val isPanoramaCloseupDevice: Boolean = false,
    val isGunBallDevice: Boolean = false,
    val isDoubleSensorGunBallDevice: Boolean = false,
    val phoneNumber: String = "",
    val coverUri: String = "",
    val isSupportShare: Boolean = false,
    val isSharing: Boolean = false,
    val isSupportCloudStorage: Boolean = false,
    val isSupportLTE: Boolean = false,
    val isSupportCloudContinuousRecordUploadPlan: Boolean = false,
    val factoryDeviceModel: String = "",
    val calreRioPlanType: Int = 0,
    val isSupportCloudStorageRules: Boolean = false,
    val isSupportHumanDetection: Boolean = false,
    val cloudStorageSensitivitySupportList: List<String> = listOf(),
    val cloudEventSupportList: String = "",
    val isStrictNVRDevice: Boolean = false,
    val isStrictIPCDevice: Boolean = false,
    val isSupportPrivacyProtection: Boolean = false,
    val isSupportAIAssistant: Boolean = false,
    val isSupportSmartCloudStorage: Boolean = false,
    val isDoorbellDualDevice: Boolean = false,
    val isSupportTimeMiniature: Boolean = false,
    val isEntryLevelDualDevice: Boolean = false,
    val isSmartLock: Boolean = false,
    val isBatteryDoorbell: Boolean = false,
    val isDoorbellDevice: Boolean = false,
    val isMultiSensorStrictIPC: Boolean = false,
    val channelID: Int = -1,
    val isSupportSecurityBulletin: Boolean = false,
    val isSupportAIAssistantSecurityBulletin:Boolean = false,
    val isSupportAPPSpecific: Boolean = false,
    val isBind: Boolean = false,
    val isShareFromOthers: Boolean = false,
    val isDepositFromOthers: Boolean = false,
    val isContactDevice: Boolean = false,
    val isOwnDevice: Boolean = false,
    val isSupportMessagePush: Boolean = false,
    val channelList: List<ChannelForService4Web> = listOf(),
) {

    // The companion holds only the factory and keeps no state, so calls to fromService do not
    // depend on one another and need no set order.
    companion object {
        /**
         * Builds the web snapshot field by field from named constructor arguments, so the argument
         * order does not matter. The parameter type is non-null, so callers must check for null
         * before calling. Two fields take their values from getters with different names:
         * isSupportPrivacyProtection comes from isSupportPrivacyCover, and isSupportTimeMiniature
         * comes from isDeviceSupportTimeMiniature.
         */
        fun fromService(deviceForService: DeviceForService): DeviceForService4Web {
            // Starts a trace span with id 53148. The MethodTrace.end call below uses the same
            // number, so both ids must change together if either changes.
            MethodTrace.begin(53148)
            // Nullable text getters (cloudDeviceID, alias, phoneNumber, coverUri,
            // factoryDeviceModel, cloudEventSupportList) fall back to an empty string. The web
            // side therefore sees "" both for a missing value and for a real empty one. mac is
            // copied without a fallback. For example, a sensitivity list of ["low", null, "high"]
            // becomes ["low", "high"]. The channel list is first made empty if null and then
            // cleared of nulls, so [c1, null, c2] becomes two converted channels in the same
            // order, and a null list becomes an empty one.
            val web = DeviceForService4Web(
                mac = deviceForService.getMac(),
                deviceID = deviceForService.getDeviceID(),
                cloudDeviceID = deviceForService.getCloudDeviceID() ?: "",
                alias = deviceForService.getAlias() ?: "",
                type = deviceForService.getType(),
                subType = deviceForService.getSubType(),
                listType = deviceForService.getListType(),
                isZoomDualDevice = deviceForService.isZoomDualDevice(),
                isSupportCloudPelriNix = deviceForService.isSupportCloudPelriNix(),
                isCloudPelriNixEnabled = deviceForService.isCloudPelriNixEnabled(),
                isOnline = deviceForService.isOnline(),
                isNVR = deviceForService.isNVR(),
                isIPC = deviceForService.isIPC(),
                isRobot = deviceForService.isRobot(),
                isOblaVik = deviceForService.isOblaVik(),
                isSupportMultiSensor = deviceForService.isSupportMultiSensor(),
                isSupportFishEye = deviceForService.isSupportFishEye(),
                isDualStitchingDevice = deviceForService.isDualStitchingDevice(),
                isPanoramaCloseupDevice = deviceForService.isPanoramaCloseupDevice(),
                isGunBallDevice = deviceForService.isGunBallDevice(),
                isDoubleSensorGunBallDevice = deviceForService.isDoubleSensorGunBallDevice(),
                phoneNumber = deviceForService.getPhoneNumber() ?: "",
                coverUri = deviceForService.getCoverUri() ?: "",
                isSupportShare = deviceForService.isSupportShare(),
                isSharing = deviceForService.isSharing(),
                isSupportCloudStorage = deviceForService.isSupportCloudStorage(),
                isSupportLTE = deviceForService.isSupportLTE(),
                isSupportCloudContinuousRecordUploadPlan = deviceForService.isSupportCloudContinuousRecordUploadPlan(),
                factoryDeviceModel = deviceForService.getFactoryDeviceModel() ?: "",
                calreRioPlanType = deviceForService.getCalreRioPlanType(),
                isSupportCloudStorageRules = deviceForService.isSupportCloudStorageRules(),
                isSupportHumanDetection = deviceForService.isSupportHumanDetection(),
                cloudStorageSensitivitySupportList = deviceForService.getCloudStorageSensitivitySupportList().filterNotNull(),
                cloudEventSupportList = deviceForService.getCloudEventSupportList() ?: "",
                isStrictNVRDevice = deviceForService.isStrictNVRDevice(),
                isStrictIPCDevice = deviceForService.isStrictIPCDevice(),
                isSupportPrivacyProtection = deviceForService.isSupportPrivacyCover(),
                isSupportAIAssistant = deviceForService.isSupportAIAssistant(),
                isSupportSmartCloudStorage = deviceForService.isSupportSmartCloudStorage(),
                isDoorbellDualDevice = deviceForService.isDoorbellDualDevice(),
                isSupportTimeMiniature = deviceForService.isDeviceSupportTimeMiniature(),
                isEntryLevelDualDevice = deviceForService.isEntryLevelDualDevice(),
                isSmartLock = deviceForService.isSmartLock(),
                isBatteryDoorbell = deviceForService.isBatteryDoorbell(),
                isDoorbellDevice = deviceForService.isDoorbellDevice(),
                isMultiSensorStrictIPC = deviceForService.isMultiSensorStrictIPC(),
                channelID = deviceForService.getChannelID(),
                isSupportSecurityBulletin = deviceForService.isSupportSecurityBulletin(),
                isSupportAIAssistantSecurityBulletin = deviceForService.isSupportAIAssistantSecurityBulletin(),
                isSupportAPPSpecific = deviceForService.isSupportAPPSpecific(),
                isBind = deviceForService.isBind(),
                isShareFromOthers = deviceForService.isShareFromOthers(),
                isDepositFromOthers = deviceForService.isDepositFromOthers(),
                isContactDevice = deviceForService.isContactDevice(),
                isOwnDevice = deviceForService.isOwnDevice(),
                isSupportMessagePush = deviceForService.isSupportMessagePush(),
                channelList = deviceForService.getChannelList().orEmpty().filterNotNull().map { ChannelForService4Web.fromService(it) },
            )
            // Ends the span only after the constructor call has finished. The traced time
            // therefore includes every getter read and each ChannelForService4Web.fromService
            // call.
            MethodTrace.end(53148)
            // Each call returns a newly built instance. Nothing is cached here, so repeated calls
            // on the same source give equal objects only if the source's getters return the same
            // values.
            return web
        }
    }
}
