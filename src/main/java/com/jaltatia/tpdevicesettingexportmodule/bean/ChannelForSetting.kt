/*
 * Declares what a settings screen can ask of one channel beyond ChannelForCover: identity and
 * network details, firmware and upgrade state, message-push settings and a long set of capability
 * checks. Implementations supply every value, and the interface itself holds no state or logic.
 * Nullable returns such as getMac, getWanType and getConnectPort tell callers to handle absent
 * data, while the rest are declared non-null.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tplibcomm.bean.ChannelForCover
import com.jaltatia.tplibcomm.bean.NVRChannelMultiSensorCapability

interface ChannelForSetting: ChannelForCover {
    fun getVender(): Int

    fun getDeviceIdUnderChannel(): Long

    fun getNVRChannelMultiSensorID(): Int

    fun isHasPwd(): Boolean

    fun getChannelDevAddType(): Int

    fun isChannelPwdError(): Boolean

    fun getUUid(): String?

    fun getCapability(): String?

    fun getChannelBindedDevSubType(): Int

    fun getMac(): String?

    fun getFirmwareVersion(): String

    fun getName(): String

    fun getIp(): String

    fun getNetMask(): String

    fun getGateway(): String

    fun getWanType(): String?

    fun getPort(): Int

    /**
     * The connect port comes back as a nullable string, while getPort returns an Int.
     */
    fun getConnectPort(): String?

    fun getCiphertext(): String

    fun needUpgrade(): Boolean

    fun isSupportTimingReboot(): Boolean

    fun isSupportMessagePush(): Boolean

    /**
     * A general check keyed by a numeric capability ID, alongside the named isSupport methods.
     */
    fun isSupportSpecificCapability(capabilityID: Int): Boolean

    fun getDeviceModel(): String

    fun isSupportLED(): Boolean

    fun isSupportSpeakerVolume(): Boolean

    fun isSupportMicrophoneVolume(): Boolean

    fun isSupportSpeech(): Boolean

    fun isSupportGreeter(): Boolean

    fun isSupportShare(): Boolean

    fun getReleaseLog(): String

    fun getNewVersion(): String

    fun isSupportTimeMiniature(): Boolean

    fun isSupportTargetTrack(): Boolean

    fun isSupportDualStitch(): Boolean

    fun isSupportObvaZo(): Boolean

    fun isOurOwnDevice(): Boolean

    fun isSupportSceneFlip(): Boolean

    /**
     * Declared non-null, so a PlanBean is returned even when push is off; the on/off state is read
     * separately from getChannelMessagePushStatus.
     */
    fun getChannelMsgPushPlan(): PlanBean

    fun getChannelMessagePushStatus(): Boolean

    fun isHidden(): Boolean

    fun isSupportHardDiskManager(): Boolean
    fun isSupportLocalStorage(): Boolean
    fun isSupportSoundTrack(): Boolean
    fun isSupportNVRChannelMultiSensorCapability(): Boolean
    /**
     * Declared non-null, so implementations must return an object even when
     * isSupportNVRChannelMultiSensorCapability is false.
     */
    fun getNVRChannelMultiSensorCapability(): NVRChannelMultiSensorCapability
    fun isSupportVoiceCallMode(): Boolean
    fun getVoiceCallMode(): Int
    fun isSupportTargetTrackPeopleEnhance(): Boolean
}
