package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Most getters read straight through to dev, so changes to the bean show up on the next call.
 */
class DeviceBeanRobotAdapter(private val dev: DeviceBean, val channel: Int, override val listType: Int): DeviceForRobot {

    /**
     * Resolved on first use and then reused by this adapter, so plain property getters never
     * trigger the service lookup.
     */
    private val shareService: ShareService by lazy(ShareServiceProvider)

    override fun getAlias(): String {
        return dev.alias
    }

    override fun getChannelID(): Int {
        return dev.channelID
    }

    override fun getCloudDeviceID(): String {
        // Only list type 0 returns the cloud ID; every other value falls through to the MAC, so a
        // new list type needing the cloud ID must be added as its own branch.
        return when(listType) {
            0 -> dev.cloudDeviceID
            else -> dev.mac // other list types are identified by the MAC address
        }
    }

    override fun getDevID(): String {
        return dev.devID
    }

    override fun getDeviceAlias(): String {
        return dev.alias
    }

    override fun getDeviceID(): Long {
        return dev.deviceID
    }

    override fun getDeviceModel(): String {
        return dev.model
    }

    override fun getDeviceModelWithHWVersion(): String {
        return dev.modelWithHWVersion
    }

    override fun getDeviceName(): String {
        return dev.alias
    }

    override fun getDeviceShare(): Int {
        return dev.deviceShare
    }

    override fun getDeviceSubType(): Int {
        // For type 1 the sub-type comes from the channel bound to this adapter; a missing channel
        // yields -1 rather than the device's own subType.
        return if (dev.type == 1){
            dev.getChannelBeanByID(channel)?.channelBindedDevSubType ?: -1
        } else {
            dev.subType
        }
    }

    override fun getFirmwareVersion(): String {
        return dev.firmwareVersion
    }

    override fun getHWVersion(): String {
        return dev.hwVersion
    }

    override fun getIP(): String {
        return dev.ip
    }

    override fun getModel(): String {
        return dev.model
    }

    override fun getNewFirmwareVersion(): String {
        return dev.newFirmwareVersion
    }

    override fun getOnlineReonboardingMethod(): Int {
        return dev.onlineReonboardingMethod
    }

    override fun getPassword(): String {
        return dev.password
    }

    override fun getPasswordRemainTimes(): Int {
        return dev.passwordRemainTimes
    }

    override fun getPort(): Int {
        return dev.httpPort
    }

    override fun getQRCode(): String {
        return dev.qrCode
    }

    override fun getReleaseLog(): String {
        return dev.releaseLog
    }

    override fun getSerialNumber(): String {
        return dev.serialNumber
    }

    override fun getSubType(): Int {
        return dev.subType
    }

    override fun getUserName(): String {
        return dev.userName
    }

    override fun isMessagePushOn(): Boolean {
        return dev.isMessagePushOn
    }

    override fun isOnline(): Boolean {
        // Online state is checked per channel, so two adapters over the same device can differ
        // here.
        return dev.isOnline(channel)
    }

    override fun isShareFromOthers(): Boolean {
        // The share queries always use cloudDeviceID, even for list types where getCloudDeviceID
        // returns the MAC.
        return shareService.isShareOwner(dev.cloudDeviceID, channel)
    }

    override fun isSharing(): Boolean {
        return shareService.isChannelShared(dev.cloudDeviceID, channel)
    }

    override fun isSupportFishEye(): Boolean {
        return dev.isSupportFishEye
    }

    override fun isSupportLTE(): Boolean {
        return dev.isSupportLTE
    }

    override fun isSupportMultiSensor(): Boolean {
        return dev.isSupportMultiSensor
    }

    override fun isSupportOnlineReonboarding(): Boolean {
        return dev.isSupportOnlineReonboarding()
    }

    override fun isSupportWifiCascadeConnection(): Boolean {
        return dev.isSupportWifiCascadeConnection
    }

    override fun isSupportWifiRoaming(): Boolean {
        return dev.isSupportWifiRoaming
    }

    override fun needUpgrade(): Boolean {
        return dev.needUpgrade()
    }

    private object ShareServiceProvider: () -> ShareService {
        private fun loadShareService(): ShareService {
           // The cast throws ClassCastException if the route resolves to something other than a
           // ShareService, and that failure surfaces at the first share query.
           return ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        }

        override fun invoke(): ShareService {
            return loadShareService()
        }
    }
}
