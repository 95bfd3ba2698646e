/*
 * Presents a non-null ChannelBean through the ChannelForService interface, reading the bean afresh
 * on each property access. String properties go through an elvis fallback, so a null string from
 * the bean reaches callers as the empty string. Int and Boolean properties are forwarded
 * unchanged. isSupportSpecificCapability and needUpgrade are forwarded directly as calls. Each
 * member records MethodTrace enter and exit around its read, with the result held until exit has
 * run.
 */
package app.channel

import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.ChannelBean
import com.jaltatia.tpserviceexportmodule.bean.ChannelForService

class ChannelServiceAdapter(channelBean: ChannelBean): ChannelForService {

    /**
     * This is set once in init, and every property reads through it, so later changes to the bean
     * show up on the next read.
     */
    val channelBean: ChannelBean

    init {
        MethodTrace.enter(23004)
        this.channelBean = channelBean
        MethodTrace.exit(23004)
    }

    override val alias: String get() {
        MethodTrace.enter(23010)
        // If the bean returns null for the alias, callers get ""; a non-null alias such as "Front"
        // is returned unchanged.
        val y = channelBean.getAlias() ?: ""
        MethodTrace.exit(23010)
        return y
    }

    override val channelID: Int get() {
        MethodTrace.enter(23007)
        // The channel id has no fallback here, unlike the -1 in ChannelDeviceAddAdapter, because
        // this bean is never null.
        val y = channelBean.getChannelID()
        MethodTrace.exit(23007)
        return y
    }

    override val channelMessagePushStatus: Boolean get() {
        MethodTrace.enter(23041)
        val y = channelBean.getChannelMessagePushStatus()
        MethodTrace.exit(23041)
        return y
    }

    override val coverUri: String get() {
        MethodTrace.enter(23030)
        val y = channelBean.getCoverUri() ?: ""
        MethodTrace.exit(23030)
        return y
    }

    override val deviceModel: String get() {
        MethodTrace.enter(23020)
        val y = channelBean.getDeviceModel() ?: ""
        MethodTrace.exit(23020)
        return y
    }

    override val firmwareVersion: String get() {
        MethodTrace.enter(23047)
        val y = channelBean.getFirmwareVersion() ?: ""
        MethodTrace.exit(23047)
        return y
    }

    override val ip: String get() {
        MethodTrace.enter(23018)
        val y = channelBean.getIp() ?: ""
        MethodTrace.exit(23018)
        return y
    }

    override val mac: String get() {
        MethodTrace.enter(23016)
        val y = channelBean.getMac() ?: ""
        MethodTrace.exit(23016)
        return y
    }

    override val name: String get() {
        MethodTrace.enter(23013)
        val y = channelBean.getName() ?: ""
        MethodTrace.exit(23013)
        return y
    }

    override val newVersion: String get() {
        MethodTrace.enter(23050)
        val y = channelBean.getNewVersion() ?: ""
        MethodTrace.exit(23050)
        return y
    }

    override val port: Int get() {
        MethodTrace.enter(23019)
        // Port is forwarded directly, with no default of 80 as in the device-add adapter.
        val y = channelBean.getPort()
        MethodTrace.exit(23019)
        return y
    }

    override val releaseLog: String get() {
        MethodTrace.enter(23052)
        // The release log, like the version strings above, becomes "" when absent, so callers can
        // test with isEmpty instead of checking for null.
        val y = channelBean.getReleaseLog() ?: ""
        MethodTrace.exit(23052)
        return y
    }

    override val isActive: Boolean get() {
        MethodTrace.enter(23022)
        val y = channelBean.isActive()
        MethodTrace.exit(23022)
        return y
    }

    override val isDualStitching: Boolean get() {
        MethodTrace.enter(23057)
        val y = channelBean.isDualStitching()
        MethodTrace.exit(23057)
        return y
    }

    override val isHasPwd: Boolean get() {
        MethodTrace.enter(23036)
        val y = channelBean.isHasPwd()
        MethodTrace.exit(23036)
        return y
    }

    override val isOnline: Boolean get() {
        MethodTrace.enter(23024)
        val y = channelBean.isOnline()
        MethodTrace.exit(23024)
        return y
    }

    override val isOurOwnDevice: Boolean get() {
        MethodTrace.enter(23027)
        val y = channelBean.isOurOwnDevice()
        MethodTrace.exit(23027)
        return y
    }

    override val isSharing: Boolean get() {
        MethodTrace.enter(23056)
        val y = channelBean.isSharing()
        MethodTrace.exit(23056)
        return y
    }

    override val isSupportFishEye: Boolean get() {
        MethodTrace.enter(23032)
        val y = channelBean.isSupportFishEye()
        MethodTrace.exit(23032)
        return y
    }

    override val isSupportMessagePush: Boolean get() {
        MethodTrace.enter(23039)
        val y = channelBean.isSupportMessagePush()
        MethodTrace.exit(23039)
        return y
    }

    override fun isSupportSpecificCapability(capability: Int): Boolean {
        MethodTrace.enter(23053)
        // The capability code is passed through unchanged; this adapter neither interprets nor
        // validates it.
        val y = channelBean.isSupportSpecificCapability(capability)
        MethodTrace.exit(23053)
        return y
    }

    override val isSupportTimingReboot: Boolean get() {
        MethodTrace.enter(23034)
        val y = channelBean.isSupportTimingReboot()
        MethodTrace.exit(23034)
        return y
    }

    override fun needUpgrade(): Boolean {
        MethodTrace.enter(23043)
        // This adapter does not compare newVersion with firmwareVersion itself; the bean's
        // needUpgrade decides.
        val y = channelBean.needUpgrade()
        MethodTrace.exit(23043)
        return y
    }
}
