/*
 * Adapts a ChannelBean that may be null to the ChannelForDeviceAdd interface, so device-add code
 * can read channel data without handling the bean type. Every member brackets its read with
 * MethodTrace.enter and MethodTrace.exit, passing the same number to both. The result is stored
 * first so that exit runs before the return. Members backed by the bean use a fixed fallback when
 * the bean or its result is null, so callers never get null. Members that call super ignore the
 * bean and return whatever the interface's default implementation supplies. The class holds no
 * state beyond the bean reference it was given.
 */
package app.channel

import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd

/**
 * The bean may be null and nothing checks it at construction, so each getter must handle the null
 * case itself.
 */
class ChannelDeviceAddAdapter(val bean: ChannelBean?): ChannelForDeviceAdd {

    override fun getAlias(): String {
        MethodTrace.enter(22217)
        // A null bean, or a null alias from it, yields the empty string; an adapter built with
        // null returns "".
        val y = bean?.getAlias() ?: ""
        MethodTrace.exit(22217)
        return y
    }

    /**
     * This value does not come from the bean but from the interface's default implementation, so a
     * ratio stored in the bean has no effect on it.
     */
    override fun getChannelDevicePlayerHeightWidthRatio(): Float {
        MethodTrace.enter(22357)
        val y = super.getChannelDevicePlayerHeightWidthRatio()
        MethodTrace.exit(22357)
        return y
    }

    override fun getChannelID(): Int  {
        MethodTrace.enter(22210)
        // With no bean the channel id falls back to -1 rather than 0.
        val y = bean?.getChannelID() ?: -1
        MethodTrace.exit(22210)
        return y
    }

    override val cipherText: String get() {
        MethodTrace.enter(22328)
        val y = bean?.getCiphertext() ?: ""
        MethodTrace.exit(22328)
        return y
    }

    override val connectPort: String get() {
        MethodTrace.enter(22300)
        val y = bean?.getConnectPort() ?: ""
        MethodTrace.exit(22300)
        return y
    }

    override fun getCoverUri(): String {
        MethodTrace.enter(22264)
        val y = bean?.getCoverUri() ?: ""
        MethodTrace.exit(22264)
        return y
    }

    override fun getDevID(): String {
        MethodTrace.enter(22260)
        val y = bean?.getDevID() ?: ""
        MethodTrace.exit(22260)
        return y
    }

    override fun getDeviceCloudID(): String {
        MethodTrace.enter(22255)
        val y = bean?.getDeviceCloudID() ?: ""
        MethodTrace.exit(22255)
        return y
    }

    override val deviceIdUnderChannel: Long get() {
        MethodTrace.enter(22207)
        // This uses the same -1 fallback as the channel id, as a Long.
        val y = bean?.getDeviceIdUnderChannel() ?: -1L
        MethodTrace.exit(22207)
        return y
    }

    /**
     * The flip, rotate, stitching, corridor, special-channel and cloud-icon members all defer to
     * the interface defaults through super and never read the bean.
     */
    override fun getFlipType(): Int {
        MethodTrace.enter(22361)
        val y = super.getFlipType()
        MethodTrace.exit(22361)
        return y
    }

    override val gateway: String get() {
        MethodTrace.enter(22321)
        val y = bean?.getGateway() ?: ""
        MethodTrace.exit(22321)
        return y
    }

    override fun getIP(): String {
        MethodTrace.enter(22280)
        val y = bean?.getIp() ?: ""
        MethodTrace.exit(22280)
        return y
    }

    override val mac: String get() {
        MethodTrace.enter(22290)
        val y = bean?.getMac() ?: ""
        MethodTrace.exit(22290)
        return y
    }

    override fun getMessagePushStatus(): Int {
        MethodTrace.enter(22239)
        // Push status falls back to 0 when there is no bean.
        val y = bean?.getMessagePushStatus() ?: 0
        MethodTrace.exit(22239)
        return y
    }

    override val netMask: String get() {
        MethodTrace.enter(22326)
        val y = bean?.getNetMask() ?: ""
        MethodTrace.exit(22326)
        return y
    }

    override fun getPlayerHeightWidthRatio(): Float {
        MethodTrace.enter(22348)
        // Without a bean the ratio defaults to 0.5625, which is height 9 per width 16; a bean that
        // is present supplies its own ratio.
        val y = bean?.getPlayerHeightWidthRatio() ?: 0.5625f
        MethodTrace.exit(22348)
        return y
    }

    override val port: Int get() {
        MethodTrace.enter(22284)
        // Port falls back to 80 when there is no bean, unlike the other integer members, which
        // fall back to 0 or -1.
        val y = bean?.getPort() ?: 80
        MethodTrace.exit(22284)
        return y
    }

    override fun getRotateType(): Int {
        MethodTrace.enter(22363)
        val y = super.getRotateType()
        MethodTrace.exit(22363)
        return y
    }

    override val uuid: String get() {
        MethodTrace.enter(22315)
        val y = bean?.getUUid() ?: ""
        MethodTrace.exit(22315)
        return y
    }

    override val vender: Int get() {
        MethodTrace.enter(22295)
        // The vender value falls back to 0 when there is no bean.
        val y = bean?.getVender() ?: 0
        MethodTrace.exit(22295)
        return y
    }

    /**
     * Every Boolean member backed by the bean reports false when the bean is absent, so a
     * null-bean adapter reads as inactive, offline and without any support flags.
     */
    override fun isActive(): Boolean {
        MethodTrace.enter(22220)
        val y = bean?.isActive() ?: false
        MethodTrace.exit(22220)
        return y
    }

    override fun isDoorbellDualDevice(): Boolean {
        MethodTrace.enter(22355)
        // There are two null-safe steps here: a null bean and a null related device both produce
        // false, and only a related device that is present decides the answer.
        val y = bean?.getRelatedDevice()?.isDoorbellDualDevice() ?: false
        MethodTrace.exit(22355)
        return y
    }

    override fun isDualStitching(): Boolean {
        MethodTrace.enter(22364)
        val y = super.isDualStitching()
        MethodTrace.exit(22364)
        return y
    }

    override val isHasPwd: Boolean get() {
        MethodTrace.enter(22306)
        val y = bean?.isHasPwd() ?: false
        MethodTrace.exit(22306)
        return y
    }

    override fun isInSharePeriod(): Boolean {
        MethodTrace.enter(22229)
        val y = bean?.isInSharePeriod() ?: false
        MethodTrace.exit(22229)
        return y
    }

    override fun isOnline(): Boolean {
        MethodTrace.enter(22224)
        val y = bean?.isOnline() ?: false
        MethodTrace.exit(22224)
        return y
    }

    override fun isOnlySupport4To3Ratio(): Boolean {
        MethodTrace.enter(22342)
        val y = bean?.isOnlySupport4To3Ratio() ?: false
        MethodTrace.exit(22342)
        return y
    }

    override fun isOthers(): Boolean {
        MethodTrace.enter(22244)
        val y = bean?.isOthers() ?: false
        MethodTrace.exit(22244)
        return y
    }

    override val isOurOwnDevice: Boolean get() {
        MethodTrace.enter(22337)
        val y = bean?.isOurOwnDevice() ?: false
        MethodTrace.exit(22337)
        return y
    }

    override fun isShareEnable(): Boolean {
        MethodTrace.enter(22234)
        val y = bean?.isShareEnable() ?: false
        MethodTrace.exit(22234)
        return y
    }

    override fun isSpecialChannelInRemoteCameraDisplay(): Boolean {
        MethodTrace.enter(22369)
        val y = super.isSpecialChannelInRemoteCameraDisplay()
        MethodTrace.exit(22369)
        return y
    }

    override fun isStitching(): Boolean {
        MethodTrace.enter(22372)
        val y = super.isStitching()
        MethodTrace.exit(22372)
        return y
    }

    override fun isSupportActivate(): Boolean {
        MethodTrace.enter(22311)
        val y = bean?.isSupportActivate() ?: false
        MethodTrace.exit(22311)
        return y
    }

    override fun isSupportCloudStorage(): Boolean {
        MethodTrace.enter(22248)
        val y = bean?.isSupportCloudStorage() ?: false
        MethodTrace.exit(22248)
        return y
    }

    override fun isSupportCorridor(): Boolean {
        MethodTrace.enter(22374)
        val y = super.isSupportCorridor()
        MethodTrace.exit(22374)
        return y
    }

    override fun isSupportFishEye(): Boolean {
        MethodTrace.enter(22273)
        val y = bean?.isSupportFishEye() ?: false
        MethodTrace.exit(22273)
        return y
    }

    override val isSupportReset: Boolean get() {
        MethodTrace.enter(22334)
        // The interface's isSupportReset is answered from the bean's isSupportTesterReset, so in
        // this adapter the two names report the same flag.
        val y = bean?.isSupportTesterReset() ?: false
        MethodTrace.exit(22334)
        return y
    }

    override fun needShowCloudStorageIcon(): Boolean {
        MethodTrace.enter(22377)
        val y = super.needShowCloudStorageIcon()
        MethodTrace.exit(22377)
        return y
    }

}
