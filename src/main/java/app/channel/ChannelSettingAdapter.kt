/*
 * Wraps a possibly null ChannelBean so settings code can read a channel through the
 * ChannelForSetting interface without null checks of its own. Almost every override reads one
 * property or method of the wrapped channel and falls back to a fixed default when the channel or
 * value is null: an empty string, false, -1, 0 or a newly built object. A few overrides hand off
 * to the interface's own default implementations through super. Message-push support and share
 * permission also consult a ShareService that ARouter supplies and each adapter caches in a lazy
 * value, and password state also consults SettingManagerContext. Most methods wrap their work in a
 * MethodTrace enter and exit pair under a per-method ID.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tplibcomm.bean.NVRChannelMultiSensorCapability
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

/**
 * The channel is a read-only field that is never reassigned, so the getters read the bean's
 * current properties at each call rather than a snapshot taken at construction.
 */
class ChannelSettingAdapter(@JvmField val channel: ChannelBean?): ChannelForSetting {
    /**
     * Singleton Function0 handed to lazy. Its invoke is what the lazy runs on first access, so the
     * ARouter lookup happens at most once per adapter even though all adapters share this object.
     */
    private object ShareServiceFactory : Function0<ShareService> {
        /**
         * Records a trace pair and sets no state. It runs once, when the object is first touched,
         * which happens while the first adapter initializes shareServiceLazy.
         */
        init {
            MethodTrace.enter(23067)
            MethodTrace.exit(23067)
        }

        private fun createShareService(): ShareService {
            MethodTrace.enter(23063)
            // Resolves the service by its route path through ARouter. If navigation returns null
            // or another type, the cast throws. Kotlin's lazy does not cache a failed initializer,
            // so the next access retries the lookup.
            val service = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
            MethodTrace.exit(23063)
            return service
        }

        override fun invoke(): ShareService {
            MethodTrace.enter(23066)
            // Adds its own trace pair around createShareService, so one lookup is recorded under
            // both IDs, nested.
            val ret = createShareService()
            MethodTrace.exit(23066)
            return ret
        }
    }

    /**
     * Uses lazy's default synchronized mode, so concurrent first calls to getShareService from
     * several threads still perform a single lookup. Because it is a JVM field, Java callers can
     * also reach the Lazy and check isInitialized().
     */
    @JvmField
    val shareServiceLazy: Lazy<ShareService> = lazy(ShareServiceFactory)

    /**
     * Runs after shareServiceLazy has been assigned, since property initializers and init blocks
     * execute in declaration order. It only records a trace pair.
     */
    init {
        MethodTrace.enter(23080)
        MethodTrace.exit(23080)
    }

    fun getShareService(): ShareService {
        MethodTrace.enter(23084)
        // Forces the lazy. The first call on each adapter pays for the router lookup, and later
        // calls return the cached instance.
        val shareService = this.shareServiceLazy.value
        MethodTrace.exit(23084)
        return shareService
    }

    override fun getAlias(): String {
        MethodTrace.enter(23092)
        // A null channel and a null alias both collapse to an empty string. The result is kept in
        // a local so the exit trace is recorded before returning, and each traced method here
        // follows this shape.
        val alias = channel?.alias ?: ""
        MethodTrace.exit(23092)
        return alias
    }

    override fun getChannelID(): Int {
        MethodTrace.enter(23088)
        // Returns -1 without a channel. isHasPwd passes this getter's result on to
        // SettingManagerContext.
        val channelID = channel?.channelID ?: -1
        MethodTrace.exit(23088)
        return channelID
    }

    override fun getDeviceModel(): String {
        MethodTrace.enter(23102)
        val deviceModel = channel?.deviceModel ?: ""
        MethodTrace.exit(23102)
        return deviceModel
    }

    override fun getIP(): String {
        MethodTrace.enter(23094)
        // getIP and getIp read the same ip property with the same empty-string fallback, so either
        // spelling of the interface method gives the same answer.
        val ip = channel?.ip ?: ""
        MethodTrace.exit(23094)
        return ip
    }

    override fun getIp(): String {
        MethodTrace.enter(23097)
        val ip = channel?.ip ?: ""
        MethodTrace.exit(23097)
        return ip
    }

    override fun getMac(): String {
        MethodTrace.enter(23095)
        val mac = channel?.mac ?: ""
        MethodTrace.exit(23095)
        return mac
    }

    override fun getPort(): Int {
        MethodTrace.enter(23099)
        // Without a channel this defaults to 80, not 0 or -1 as the other numeric getters do.
        val port = channel?.port ?: 80
        MethodTrace.exit(23099)
        return port
    }

    override fun isActive(): Boolean {
        MethodTrace.enter(23106)
        val active = channel?.isActive ?: false
        MethodTrace.exit(23106)
        return active
    }

    override fun isInSharePeriod(): Boolean {
        MethodTrace.enter(23116)
        val inSharePeriod = channel?.isInSharePeriod ?: false
        MethodTrace.exit(23116)
        return inSharePeriod
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(23112)
        val online = channel?.isOnline ?: false
        MethodTrace.exit(23112)
        return online
    }

    override fun isShareEnable(): Boolean {
        MethodTrace.enter(23117)
        val shareEnable =  channel?.isShareEnable ?: false
        MethodTrace.exit(23117)
        return shareEnable
    }

    override fun getChannelMessagePushStatus(): Boolean {
        MethodTrace.enter(23178)
        val ret = channel?.channelMessagePushStatus ?: false
        MethodTrace.exit(23178)
        return ret
    }

    override fun getChannelMsgPushPlan(): PlanBean {
        MethodTrace.enter(23182)
        // Builds a new PlanBean on each call that lacks a channel or plan, so a caller that
        // changes the returned plan does not alter any other caller's default.
        val ret = channel?.channelMsgPushPlan ?: PlanBean()
        MethodTrace.exit(23182)
        return ret
    }

    override fun getDeviceIdUnderChannel(): Long {
        MethodTrace.enter(23211)
        val ret = channel?.deviceIdUnderChannel ?: -1L
        MethodTrace.exit(23211)
        return ret
    }

    override fun getMessagePushStatus(): Int {
        MethodTrace.enter(23119)
        // Status-like numbers such as this one, vender and voiceCallMode default to 0, while
        // ID-like values default to -1.
        val ret = channel?.messagePushStatus ?: 0
        MethodTrace.exit(23119)
        return ret
    }

    override fun getVender(): Int {
        MethodTrace.enter(23222)
        val ret = channel?.vender ?: 0
        MethodTrace.exit(23222)
        return ret
    }

    override fun isChannelPwdError(): Boolean {
        MethodTrace.enter(23206)
        val ret = channel?.isChannelPwdError ?: false
        MethodTrace.exit(23206)
        return ret
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(23232)
        val ret = channel?.isDualStitching ?: false
        MethodTrace.exit(23232)
        return ret
    }

    override fun isHidden(): Boolean {
        MethodTrace.enter(23202)
        val ret = channel?.isHidden ?: false
        MethodTrace.exit(23202)
        return ret
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(23121)
        val ret = channel?.isOthers ?: false
        MethodTrace.exit(23121)
        return ret
    }

    override fun isStitching(): Boolean {
        MethodTrace.enter(23227)
        val ret = channel?.isStitching ?: false
        MethodTrace.exit(23227)
        return ret
    }

    override fun needUpgrade(): Boolean {
        MethodTrace.enter(23186)
        // Calls the bean's needUpgrade method rather than reading a property. With a null channel
        // the call is skipped and the result is false.
        val ret = channel?.needUpgrade() ?: false
        MethodTrace.exit(23186)
        return ret
    }

    override fun getChannelDevAddType(): Int {
        MethodTrace.enter(23214)
        val ret = channel?.channelDevAddType ?: -1
        MethodTrace.exit(23214)
        return ret
    }

    override fun getChannelBindedDevSubType(): Int {
        MethodTrace.enter(23208)
        val ret = channel?.channelBindedDevSubType ?: -1
        MethodTrace.exit(23208)
        return ret
    }

    override fun getCiphertext(): String {
        MethodTrace.enter(23245)
        val ret = channel?.ciphertext ?: ""
        MethodTrace.exit(23245)
        return ret
    }

    override fun getConnectPort(): String {
        MethodTrace.enter(23238)
        val ret = channel?.connectPort ?: ""
        MethodTrace.exit(23238)
        return ret
    }

    override fun getFirmwareVersion(): String {
        MethodTrace.enter(23188)
        val ret = channel?.firmwareVersion ?: ""
        MethodTrace.exit(23188)
        return ret
    }

    override fun getGateway(): String {
        MethodTrace.enter(23248)
        val ret = channel?.gateway ?: ""
        MethodTrace.exit(23248)
        return ret
    }

    override fun getNetMask(): String {
        MethodTrace.enter(23253)
        val ret = channel?.netMask ?: ""
        MethodTrace.exit(23253)
        return ret
    }

    override fun getNewVersion(): String {
        MethodTrace.enter(23191)
        val ret = channel?.newVersion ?: ""
        MethodTrace.exit(23191)
        return ret
    }

    override fun getReleaseLog(): String {
        MethodTrace.enter(23195)
        val ret = channel?.releaseLog ?: ""
        MethodTrace.exit(23195)
        return ret
    }

    override fun getUUid(): String {
        MethodTrace.enter(23260)
        // Calls the bean's getUUid method explicitly instead of using property syntax; null falls
        // back to an empty string.
        val ret = channel?.getUUid() ?: ""
        MethodTrace.exit(23260)
        return ret
    }

    override fun getWanType(): String {
        MethodTrace.enter(23262)
        val ret = channel?.wanType ?: ""
        MethodTrace.exit(23262)
        return ret
    }

    override fun isSupportActivate(): Boolean {
        MethodTrace.enter(23266)
        val ret = channel?.isSupportActivate ?: false
        MethodTrace.exit(23266)
        return ret
    }

    override fun isSupportDualStitch(): Boolean {
        MethodTrace.enter(23270)
        val ret = channel?.isDualStitching ?: false
        MethodTrace.exit(23270)
        return ret
    }

    override fun getName(): String {
        MethodTrace.enter(23280)
        val ret = channel?.name?: ""
        MethodTrace.exit(23280)
        return ret
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(23283)
        // Falls back to a fixed non-zero ratio of 0.5625 instead of 0 when the channel or its
        // ratio is missing.
        val ret = channel?.playerHeightWidthRatio ?: 0.5625f
        MethodTrace.exit(23283)
        return ret
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(23288)
        // Two safe calls in a chain: a missing channel or a missing related device both yield
        // false.
        val ret = channel?.relatedDevice?.isDoorbellDualDevice() ?: false
        MethodTrace.exit(23288)
        return ret
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(23276)
        val ret = channel?.isOnlySupport4To3Ratio ?: false
        MethodTrace.exit(23276)
        return ret
    }

    override fun isSupportShare(): Boolean {
        MethodTrace.enter(23292)
        val ret = channel?.isSupportShare ?: false
        MethodTrace.exit(23292)
        return ret
    }

    override fun isSupportSceneFlip(): Boolean {
        MethodTrace.enter(23295)
        val ret = channel?.isSupportScenceFlip ?: false
        MethodTrace.exit(23295)
        return ret
    }

    override fun isSupportSoundTrack(): Boolean {
        MethodTrace.enter(23306)
        val ret = channel?.isSupportSoundTrack ?: false
        MethodTrace.exit(23306)
        return ret
    }

    override fun isSupportTargetTrack(): Boolean {
        MethodTrace.enter(23301)
        val ret = channel?.isSupportTargetTrack ?: false
        MethodTrace.exit(23301)
        return ret
    }

    override fun isSupportTargetTrackPeopleEnhance(): Boolean {
        MethodTrace.enter(23309)
        val ret = channel?.isSupportTargetTrackPeopleEnhance ?: false
        MethodTrace.exit(23309)
        return ret
    }

    override fun isSupportGreeter(): Boolean {
        MethodTrace.enter(23312)
        val ret = channel?.isSupportGreeter ?: false
        MethodTrace.exit(23312)
        return ret
    }

    override fun isSupportNVRChannelMultiSensorCapability(): Boolean {
        MethodTrace.enter(23316)
        val ret = channel?.isSupportNVRChannelMultiSensorCapability ?: false
        MethodTrace.exit(23316)
        return ret
    }

    override fun getNVRChannelMultiSensorCapability(): NVRChannelMultiSensorCapability {
        MethodTrace.enter(23319)
        // Returns a newly built default capability object when there is no channel or the bean's
        // method returns null, so callers always receive a non-null object.
        val ret = channel?.getNVRChannelMultiSensorCapability() ?: NVRChannelMultiSensorCapability()
        MethodTrace.exit(23319)
        return ret
    }

    override fun getCapability(): String {
        MethodTrace.enter(23324)
        val ret = channel?.capability?: ""
        MethodTrace.exit(23324)
        return ret
    }

    override fun isSupportLED(): Boolean {
        MethodTrace.enter(23325)
        val ret = channel?.isSupportLED ?: false
        MethodTrace.exit(23325)
        return ret
    }

    override fun isSupportMessagePush(): Boolean {
        MethodTrace.enter(23161)
        // The share-permission check runs only when the bean reports support, so a false flag or a
        // null channel skips the ShareService lookup entirely. Example: the flag is true,
        // isShareOwner returns true and isDeviceShareEnabled returns false for type 4, so the
        // result is false.
        var ret = channel?.isSupportMessagePush ?: false
        if (ret) {
            ret = hasSharePermission()
        }
        MethodTrace.exit(23161)
        return ret
    }

    override fun isSupportSpeech(): Boolean {
        MethodTrace.enter(23329)
        val ret = channel?.isSupportSpeech ?: false
        MethodTrace.exit(23329)
        return ret
    }

    override fun isSupportVoiceCallMode(): Boolean {
        MethodTrace.enter(23332)
        val ret = channel?.isSupportVoiceCallMode ?: false
        MethodTrace.exit(23332)
        return ret
    }

    override fun isSupportMicrophoneVolume(): Boolean {
        MethodTrace.enter(23336)
        val ret = channel?.isSupportMicrophoneVolume ?: false
        MethodTrace.exit(23336)
        return ret
    }

    override fun isSupportSpeakerVolume(): Boolean {
        MethodTrace.enter(23339)
        val ret = channel?.isSupportSpeakerVolume ?: false
        MethodTrace.exit(23339)
        return ret
    }

    override fun isSupportLocalStorage(): Boolean {
        MethodTrace.enter(23342)
        val ret = channel?.isSupportLocalStorage ?: false
        MethodTrace.exit(23342)
        return ret
    }

    override fun isSupportHardDiskManager(): Boolean {
        MethodTrace.enter(23347)
        val ret = channel?.isSupportHardDiskManager ?: false
        MethodTrace.exit(23347)
        return ret
    }

    override fun getVoiceCallMode(): Int {
        MethodTrace.enter(23350)
        val ret = channel?.voiceCallMode ?: 0
        MethodTrace.exit(23350)
        return ret
    }

    override fun isSupportTimeMiniature(): Boolean {
        MethodTrace.enter(23355)
        val ret = channel?.isSupportTimeMiniature ?: false
        MethodTrace.exit(23355)
        return ret
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(23358)
        val ret = channel?.isSupportCorridor ?: false
        MethodTrace.exit(23358)
        return ret
    }

    override fun isSupportObvaZo(): Boolean {
        MethodTrace.enter(23362)
        val ret = channel?.isSupportObvaZo ?: false
        MethodTrace.exit(23362)
        return ret
    }

    override fun getNVRChannelMultiSensorID(): Int {
        MethodTrace.enter(23365)
        // Defaults to -1, like the other ID-style getters.
        val ret = channel?.getNVRChannelMultiSensorID() ?: -1
        MethodTrace.exit(23365)
        return ret
    }

    override fun getChannelDevicePlayerHeightWidthRatio(): Float {
        MethodTrace.enter(23368)
        // Calls the default implementation declared on ChannelForSetting, and the adapter only
        // adds the trace pair. The next four overrides follow the same pattern.
        val ret = super.getChannelDevicePlayerHeightWidthRatio()
        MethodTrace.exit(23368)
        return ret
    }

    override fun getFlipType(): Int {
        MethodTrace.enter(23370)
        val ret = super.getFlipType()
        MethodTrace.exit(23370)
        return ret
    }

    override fun getRotateType(): Int {
        MethodTrace.enter(23373)
        val ret = super.getRotateType()
        MethodTrace.exit(23373)
        return ret
    }

    override fun isSpecialChannelInRemoteCameraDisplay(): Boolean {
        MethodTrace.enter(23376)
        val ret = super.isSpecialChannelInRemoteCameraDisplay()
        MethodTrace.exit(23376)
        return ret
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(23378)
        val ret = super.needShowCloudStorageIcon()
        MethodTrace.exit(23378)
        return ret
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(23146)
        val ret = channel?.coverUri ?: ""
        MethodTrace.exit(23146)
        return ret
    }

    override fun getDevID(): String {
        MethodTrace.enter(23138)
        val ret = channel?.devID ?: ""
        MethodTrace.exit(23138)
        return ret
    }

    override fun getDeviceCloudID(): String {
        MethodTrace.enter(23131)
        val ret = channel?.deviceCloudID ?: ""
        MethodTrace.exit(23131)
        return ret
    }

    // Without a channel there is no permission; otherwise a shared channel needs permission type 4.
    fun hasSharePermission(): Boolean {
        MethodTrace.enter(23172)
        // Copies the field into a local so the null check covers the same value used in both
        // ShareService calls below.
        val channel = this.channel
        val ret = if (channel != null) {
            // Both ShareService calls take the same cloud ID and channel ID pair. When
            // isShareOwner returns false, the result is true with no second call. Only when it
            // returns true does isDeviceShareEnabled decide.
            val isShareOwner = getShareService().isShareOwner(channel.deviceCloudID, channel.channelID)
            if (isShareOwner) {
                getShareService().isDeviceShareEnabled(channel.deviceCloudID, channel.channelID, 4)
            } else {
                true
            }
        } else {
            false
        }
        MethodTrace.exit(23172)
        return ret
    }

    override fun isHasPwd(): Boolean {
        MethodTrace.enter(23158)
        // A password set on the channel in this session (the modify-password page) counts too.
        val ret = (this.channel?.isHasPwd ?: false) ||
            com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext.isChannelPasswordSet(getDeviceCloudID(), getChannelID())
        MethodTrace.exit(23158)
        return ret
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(23125)
        val ret = this.channel?.isSupportCloudStorage ?: false
        MethodTrace.exit(23125)
        return ret
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(23151)
        val ret = this.channel?.isSupportFishEye ?: false
        MethodTrace.exit(23151)
        return ret
    }

    override fun isSupportSpecificCapability(type: Int): Boolean {
        MethodTrace.enter(23198)
        // Passes the capability type to the bean unchanged. Without a channel any type yields
        // false.
        val ret = this.channel?.isSupportSpecificCapability(type) ?: false
        MethodTrace.exit(23198)
        return ret
    }

    override fun isSupportTimingReboot(): Boolean {
        MethodTrace.enter(23155)
        val ret = this.channel?.isSupportTimingReboot ?: false
        MethodTrace.exit(23155)
        return ret
    }

    /**
     * Unlike the other overrides this one has no trace pair. It still returns false when there is
     * no channel.
     */
    override fun isOurOwnDevice(): Boolean = channel?.isOurOwnDevice() ?: false
}
