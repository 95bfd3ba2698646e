/*
 * Presents one DeviceBean and one channel number as a DeviceForRobot, so code written against that
 * interface can read device data. Each property is a getter that reads the bean on every access,
 * so values follow the bean's current state rather than a copy taken at construction. Online
 * state, sharing and, for type-1 devices, the sub type depend on the channel given at
 * construction. listType chooses which identifier is reported as cloudDeviceID. Sharing queries go
 * to a ShareService that is looked up through ARouter on first use and then kept for the adapter's
 * lifetime.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tpshareexportmodule.ShareService
import com.alibaba.android.arouter.launcher.ARouter

class DeviceBeanRobotAdapter(private val dev: DeviceBean, val channel: Int, override val listType: Int): DeviceForRobot {

    /**
     * The service is resolved only when isShareFromOthers or isSharing is first read, so adapters
     * that never ask about sharing never route through ARouter.
     */
    private val shareService: ShareService by lazy(ShareServiceProvider)

    override val alias: String get() {
        return dev.alias
    }

    override val channelID: Int get() {
        return dev.channelID
    }

    override val cloudDeviceID: String get() {
        // For example, listType 0 reports the cloud ID, while 1, 2 or -1 all report the MAC.
        return when(listType) {
            0 -> dev.cloudDeviceID
            else -> dev.mac // other list types are identified by the MAC address
        }
    }

    override val devID: String get() {
        return dev.devID
    }

    override val deviceAlias: String get() {
        return dev.alias
    }

    override val deviceID: Long get() {
        return dev.deviceID
    }

    override val deviceModel: String get() {
        return dev.model
    }

    override val deviceModelWithHWVersion: String get() {
        return dev.modelWithHWVersion
    }

    override val deviceName: String get() {
        return dev.alias
    }

    override val deviceShare: Int get() {
        return dev.deviceShare
    }

    override val deviceSubType: Int get() {
        // For type-1 devices the value comes from the channel bean matching this adapter's
        // channel, and -1 means no channel bean has that ID. Other types use the bean's own
        // subType and ignore the channel.
        return if (dev.type == 1){
            dev.getChannelBeanByID(channel)?.channelBindedDevSubType ?: -1
        } else {
            dev.subType
        }
    }

    override val firmwareVersion: String get() {
        return dev.firmwareVersion
    }

    override val hWVersion: String get() {
        return dev.hwVersion
    }

    override val iP: String get() {
        return dev.ip
    }

    override val model: String get() {
        return dev.model
    }

    override val newFirmwareVersion: String get() {
        return dev.newFirmwareVersion
    }

    override val onlineReonboardingMethod: Int get() {
        return dev.onlineReonboardingMethod
    }

    override val password: String get() {
        return dev.password
    }

    override val passwordRemainTimes: Int get() {
        return dev.passwordRemainTimes
    }

    override val port: Int get() {
        return dev.httpPort
    }

    override val qRCode: String get() {
        return dev.qrCode
    }

    override val releaseLog: String get() {
        return dev.releaseLog
    }

    override val serialNumber: String get() {
        return dev.serialNumber
    }

    override val subType: Int get() {
        return dev.subType
    }

    override val userName: String get() {
        return dev.userName
    }

    override val isMessagePushOn: Boolean get() {
        return dev.isMessagePushOn
    }

    override val isOnline: Boolean get() {
        return dev.isOnline(channel)
    }

    override val isShareFromOthers: Boolean get() {
        // Both sharing queries pass the bean's cloudDeviceID directly, not the listType-dependent
        // property above, so the MAC is never used here.
        return shareService.isShareOwner(dev.cloudDeviceID, channel)
    }

    override val isSharing: Boolean get() {
        return shareService.isChannelShared(dev.cloudDeviceID, channel)
    }

    override val isSupportFishEye: Boolean get() {
        return dev.isSupportFishEye
    }

    override val isSupportLTE: Boolean get() {
        return dev.isSupportLTE
    }

    override val isSupportMultiSensor: Boolean get() {
        return dev.isSupportMultiSensor
    }

    override val isSupportOnlineReonboarding: Boolean get() {
        return dev.isSupportOnlineReonboarding()
    }

    override val isSupportWifiCascadeConnection: Boolean get() {
        return dev.isSupportWifiCascadeConnection
    }

    override val isSupportWifiRoaming: Boolean get() {
        return dev.isSupportWifiRoaming
    }

    override fun needUpgrade(): Boolean {
        return dev.needUpgrade()
    }

    /**
     * Declared as a function object so it can be passed straight to lazy. If navigation returns
     * null or another type, the cast throws, lazy stays uninitialized and the next read tries the
     * lookup again.
     */
    private object ShareServiceProvider: () -> ShareService {
        private fun loadShareService(): ShareService {
           return ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        }

        override fun invoke(): ShareService {
            return loadShareService()
        }
    }
}
