/*
 * Converts a channel settings bean from the device-setting module into a flat data class of
 * strings, numbers and booleans, plus two nested converted objects. The companion factory is the
 * only entry point shown. It reads each getter of the source once, in declaration order, and
 * passes the value by name to the constructor. The two nested values come from the from functions
 * of PlanBean4Web and NVRChannelMultiSensorCapability4Web. Seven string getters have null folded
 * to an empty string on the way, and each call builds a new, independent instance with no shared
 * state.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting

/**
 * Every parameter has a default except channelMsgPushPlan and nvrChannelMultiSensorCapability, so
 * direct construction must supply at least those two. Identifier-like fields default to -1
 * (channelID, channelBindedDevSubType, deviceIdUnderChannel, channelDevAddType,
 * nvrChannelMultiSensorID); flags default to false, numbers and ratios to zero, and strings to
 * empty. As a data class it derives equals, hashCode and copy from all constructor properties.
 * isSupportSceneFlip is the only var, so changing it after construction changes equality and hash,
 * which matters if an instance sits in a set or map key. messagePushStatus is an Int, while
 * channelMessagePushStatus is a Boolean read from a different getter.
 */
data class ChannelForSetting4Web(
    val coverUri: String = "",
    val isSupportFishEye: Boolean = false,
    val isActive: Boolean = false,
    val isOnline: Boolean = false,
    val isInSharePeriod: Boolean = false,
    val isShareEnable: Boolean = false,
    val messagePushStatus: Int = 0,
    val isOthers: Boolean = false,
    val isSupportCloudStorage: Boolean = false,
    val deviceCloudID: String = "",
    val devID: String = "",
    val channelID: Int = -1,
    val alias: String = "",
    val needShowCloudStorageIcon: Boolean = false,
    val isStitching: Boolean = false,
    val isDualStitching: Boolean = false,
    val isSupportCorridor: Boolean = false, // 该通道所属设备是否支持走廊模式
    val flipType: Int = 0,
    val rotateType: Int = 0,
    val isSupportActivate: Boolean = false,
    val isOnlySupport4To3Ratio: Boolean = false,
    val playerHeightWidthRatio: Float = 0f,
    val isSpecialChannelInRemoteCameraDisplay: Boolean = false,
    val channelDevicePlayerHeightWidthRatio: Float = 0f,
    val isDoorbellDualDevice: Boolean = false,
    val mac: String = "",
    val ip: String = "",
    val port: Int = 0,
    val deviceModel: String = "",
    val isOurOwnDevice: Boolean = false,
    val isSupportTimingReboot: Boolean = false,
    val isHasPwd: Boolean = false,
    val isSupportMessagePush: Boolean = false,
    val channelMessagePushStatus: Boolean = false,
    val channelMsgPushPlan: PlanBean4Web,
    val needUpgrade: Boolean = false,
    val firmwareVersion: String = "",
    val newVersion: String = "",
    val releaseLog: String = "",
    val isHidden: Boolean = false,
    val isChannelPwdError: Boolean = false,
    val channelBindedDevSubType: Int = -1,
    val deviceIdUnderChannel: Long = -1,
    val channelDevAddType: Int = -1,
    val vender: Int = 0,
    val connectPort: String = "",
    val netMask: String = "",
    val gateway: String = "",
    val uuid: String = "",
    val ciphertext: String = "",
    val wanType: String = "",
    val isSupportDualStitch: Boolean = false,
    val name: String = "",
    val isSupportShare: Boolean = false,
    var isSupportSceneFlip: Boolean = false,
    val isSupportTargetTrack: Boolean = false,
    val isSupportSoundTrack: Boolean = false,
    val isSupportTargetTrackPeopleEnhance: Boolean = false,
    val isSupportGreeter: Boolean = false,
    val isSupportNVRChannelMultiSensorCapability: Boolean = false,
    val nvrChannelMultiSensorCapability: NVRChannelMultiSensorCapability4Web,
    val capability: String = "",
    val isSupportLED: Boolean = false,
    val isSupportSpeech: Boolean = false,
    val isSupportVoiceCallMode: Boolean = false,
    val isSupportMicrophoneVolume: Boolean = false,
    val isSupportSpeakerVolume: Boolean = false,
    val isSupportLocalStorage: Boolean = false,
    val isSupportHardDiskManager: Boolean = false,
    val voiceCallMode: Int = 0,
    val nvrChannelMultiSensorID: Int = -1,
) {
    // Placing the factory in the companion lets callers build an instance from the source bean
    // without already holding one.
    companion object {
        /**
         * Produces a snapshot: string and primitive values are read at call time, so later changes
         * to channelForSetting do not show up in the result, and the method must be called again
         * to refresh. Every constructor parameter is passed explicitly, so none of the defaults
         * above take effect here. A channelID of -1 in the result therefore came from the source,
         * not from the default. A new constructor parameter that has a default still compiles
         * without an edit here, but it stays at its default until it is mapped below.
         */
        fun fromChannelForSetting(channelForSetting: ChannelForSetting): ChannelForSetting4Web {
            // Named arguments keep each value bound to the right field even if constructor
            // parameters are reordered. Only coverUri, devID, mac, connectPort, uuid, wanType and
            // capability use the elvis operator, so a null from any of those getters becomes an
            // empty string; for example, a source whose getMac returns null yields mac equal to
            // "". Every other getter's value is assigned exactly as returned.
            return ChannelForSetting4Web(
                coverUri = channelForSetting.getCoverUri() ?: "",
                isSupportFishEye = channelForSetting.isSupportFishEye(),
                isActive = channelForSetting.isActive(),
                isOnline = channelForSetting.isOnline(),
                isInSharePeriod = channelForSetting.isInSharePeriod(),
                isShareEnable = channelForSetting.isShareEnable(),
                messagePushStatus = channelForSetting.getMessagePushStatus(),
                isOthers = channelForSetting.isOthers(),
                isSupportCloudStorage = channelForSetting.isSupportCloudStorage(),
                deviceCloudID = channelForSetting.getDeviceCloudID(),
                devID = channelForSetting.getDevID() ?: "",
                channelID = channelForSetting.getChannelID(),
                alias = channelForSetting.getAlias(),
                needShowCloudStorageIcon = channelForSetting.needShowCloudStorageIcon(),
                isStitching = channelForSetting.isStitching(),
                isDualStitching = channelForSetting.isDualStitching(),
                isSupportCorridor = channelForSetting.isSupportCorridor(),
                flipType = channelForSetting.getFlipType(),
                rotateType = channelForSetting.getRotateType(),
                isSupportActivate = channelForSetting.isSupportActivate(),
                isOnlySupport4To3Ratio = channelForSetting.isOnlySupport4To3Ratio(),
                playerHeightWidthRatio = channelForSetting.getPlayerHeightWidthRatio(),
                isSpecialChannelInRemoteCameraDisplay = channelForSetting.isSpecialChannelInRemoteCameraDisplay(),
                channelDevicePlayerHeightWidthRatio = channelForSetting.getChannelDevicePlayerHeightWidthRatio(),
                isDoorbellDualDevice = channelForSetting.isDoorbellDualDevice(),
                mac = channelForSetting.getMac() ?: "",
                ip = channelForSetting.getIp(),
                port = channelForSetting.getPort(),
                deviceModel = channelForSetting.getDeviceModel(),
                isOurOwnDevice = channelForSetting.isOurOwnDevice(),
                isSupportTimingReboot = channelForSetting.isSupportTimingReboot(),
                isHasPwd = channelForSetting.isHasPwd(),
                isSupportMessagePush = channelForSetting.isSupportMessagePush(),
                channelMessagePushStatus = channelForSetting.getChannelMessagePushStatus(),
                channelMsgPushPlan = PlanBean4Web.from(channelForSetting.getChannelMsgPushPlan()),
                needUpgrade = channelForSetting.needUpgrade(),
                firmwareVersion = channelForSetting.getFirmwareVersion(),
                newVersion = channelForSetting.getNewVersion(),
                releaseLog = channelForSetting.getReleaseLog(),
                isHidden = channelForSetting.isHidden(),
                isChannelPwdError = channelForSetting.isChannelPwdError(),
                channelBindedDevSubType = channelForSetting.getChannelBindedDevSubType(),
                deviceIdUnderChannel = channelForSetting.getDeviceIdUnderChannel(),
                channelDevAddType = channelForSetting.getChannelDevAddType(),
                vender = channelForSetting.getVender(),
                connectPort = channelForSetting.getConnectPort() ?: "",
                netMask = channelForSetting.getNetMask(),
                gateway = channelForSetting.getGateway(),
                uuid = channelForSetting.getUUid() ?: "",
                ciphertext = channelForSetting.getCiphertext(),
                wanType = channelForSetting.getWanType() ?: "",
                isSupportDualStitch = channelForSetting.isSupportDualStitch(),
                name = channelForSetting.getName(),
                isSupportShare = channelForSetting.isSupportShare(),
                isSupportSceneFlip = channelForSetting.isSupportSceneFlip(),
                isSupportTargetTrack = channelForSetting.isSupportTargetTrack(),
                isSupportSoundTrack = channelForSetting.isSupportSoundTrack(),
                isSupportTargetTrackPeopleEnhance = channelForSetting.isSupportTargetTrackPeopleEnhance(),
                isSupportGreeter = channelForSetting.isSupportGreeter(),
                isSupportNVRChannelMultiSensorCapability = channelForSetting.isSupportNVRChannelMultiSensorCapability(),
                nvrChannelMultiSensorCapability = NVRChannelMultiSensorCapability4Web.from(channelForSetting.getNVRChannelMultiSensorCapability()),
                capability = channelForSetting.getCapability() ?: "",
                isSupportLED = channelForSetting.isSupportLED(),
                isSupportSpeech = channelForSetting.isSupportSpeech(),
                isSupportVoiceCallMode = channelForSetting.isSupportVoiceCallMode(),
                isSupportMicrophoneVolume = channelForSetting.isSupportMicrophoneVolume(),
                isSupportSpeakerVolume = channelForSetting.isSupportSpeakerVolume(),
                isSupportLocalStorage = channelForSetting.isSupportLocalStorage(),
                isSupportHardDiskManager = channelForSetting.isSupportHardDiskManager(),
                voiceCallMode = channelForSetting.getVoiceCallMode(),
                nvrChannelMultiSensorID = channelForSetting.getNVRChannelMultiSensorID(),
            )
        }
    }
}
