package msgimpl

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.channel.DeviceForListWrapper
import app.channel.DeviceInfoWrapper
import app.constants.PlayEntranceType
import app.devmsg.ops.ServiceLocator
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceimplmodule.cloudai.CloudAIServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderMealListActivity
import com.jaltatia.tpserviceimplmodule.cloudnotification.CloudReminderServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageCouponActivity
import com.jaltatia.tpserviceimplmodule.dalrania.DalraNiaServiceActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardServiceActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.tpserviceimplmodule.share.ShareServiceActivity
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import com.jaltatia.tpshareexportmodule.bean.ShareDeviceBeanInfo
import shareentry.ShareEntryType
import com.jaltatia.tpshareimplmodule.ui.BaseShareDeviceDetailActivity
import flowcard.FlowCardManager
import flowcard.findFlowCardByUseStatus
import id.MsgDevice

/**
 * The services the message module's service list opens pages through, by the names its screens
 * call them: each member hands the job to the module screen or the declared service member that
 * does it (the routed services come from [ServiceLocator]).
 */
object MsgServiceLocator {

    val serviceService get() = ServiceLaunchers
    val deviceListService get() = DeviceListLaunchers
    val shareDevInfoService get() = ShareDevInfo
    val shareService get() = ShareLaunchers
    val settingService get() = SettingLaunchers
    val robotService get() = RobotLaunchers
    val previewService get() = PreviewLaunchers
    val msgDevInfoService get() = MsgDevInfo
    val listDevInfoService get() = ListDevInfo

    /** The cloud service pages: coupons, orders, cloud storage, reminders, AI and flow cards. */
    object ServiceLaunchers {
        /** status 0 lists the usable coupons, 1 the used ones; the device narrows the list. */
        fun startCouponActivity(activity: Activity, status: Int, deviceId: String, channelId: Int) =
            CloudStorageCouponActivity.start(activity, status, deviceId, channelId)

        fun startDalraNiaActivity(activity: Activity) = DalraNiaServiceActivity.start(activity)

        fun startOrderActivity(activity: Activity, orderType: Int, serviceType: Int) =
            OrderActivity.startOrder(activity, orderType, serviceType)

        fun startCloudReminderActivity(activity: Activity) = CloudReminderServiceActivity.launchFromActivity(activity)

        /** The reminder plans to buy, for a reminder service that runs out. */
        fun startCloudReminderRenewActivity(activity: Activity) = CloudReminderMealListActivity.start(activity)

        /** The service's check that may show its dialog at once; true when it did. */
        fun showCloudVoucherDialog(activity: Activity, deviceId: String, fragmentManager: FragmentManager): Boolean =
            ServiceLocator.getServiceService().isCloudPermissionGranted(activity, deviceId, fragmentManager)

        /** The device's usable coupons. */
        fun startCloudVoucherActivity(activity: Activity, deviceId: String, channelId: Int) =
            CloudStorageCouponActivity.start(activity, 0, deviceId, channelId)

        fun startCloudServiceActivity(activity: Activity, deviceId: String, channelId: Int, autoProbation: Boolean) =
            CloudServiceActivity.open(activity, deviceId, channelId, autoProbation)

        fun startShareServiceActivity(
            activity: Activity, deviceId: String, channelId: Int, serviceType: Int, isShowExpired: Boolean
        ) = ShareServiceActivity.launchForDevice(activity, deviceId, channelId, serviceType, isShowExpired)

        fun startShareServiceListActivity(activity: Activity, serviceType: Int) =
            ShareServiceActivity.launchWithServiceType(activity, serviceType)

        fun startAIAssistantServiceActivity(activity: Activity, deviceId: String, channelId: Int, autoProbation: Boolean) =
            CloudAIServiceActivity.launchForResult(activity, deviceId, channelId, autoProbation)

        /** The card of the list in this use status ("inUse" ...), or an empty card. */
        fun getFlowCardByState(cards: ArrayList<FlowCardInfoBean>?, useStatus: String): FlowCardInfoBean =
            findFlowCardByUseStatus(cards ?: arrayListOf(), useStatus)

        /** True while the device's in-use card waits for a package to start and has none usable. */
        fun isFlowCardRequesting(cloudDeviceID: String): Boolean =
            FlowCardManager.getInstance().hasNoValidPackages(cloudDeviceID)

        fun startFlowCardInfoActivity(
            activity: Activity, deviceId: String, channelId: Int, cloudDeviceID: String, cloudRefresh: Boolean
        ) = FlowCardServiceActivity.startWithoutIccId(activity, deviceId, channelId, cloudDeviceID, cloudRefresh)

        /** The card's packages to buy more flow on. */
        fun startFlowCardRechargeActivity(
            activity: Activity, deviceId: String, channelId: Int, iccId: String, onlyUnexpired: Boolean, supplier: String
        ) = MealSelectActivity.startFlowCardShowIgnore(activity, deviceId, channelId, iccId, onlyUnexpired, supplier)

        /** The card's packages to buy. */
        fun startFlowCardPackageActivity(activity: Activity, deviceId: String, channelId: Int, iccId: String, supplier: String) =
            MealSelectActivity.startFlowCardWithSupplier(activity, deviceId, channelId, iccId, supplier)
    }

    object DeviceListLaunchers {
        private val service: DeviceListService get() = ServiceLocator.getDeviceListService()

        fun startNVROverviewActivity(activity: Activity, deviceID: Long, listType: Int) =
            service.startNVROverviewActivity(activity, deviceID, listType)

        /** The device list of this type as this entrance shows it, before a page of it opens. */
        fun setListType(listType: Int, entrance: PlayEntranceType) = service.loadDevicesByType(listType, entrance)
    }

    object ShareDevInfo {
        private val service: DevInfoServiceForShare get() = ServiceLocator.getDevInfoForShare()

        fun getShareDevice(deviceId: String, listType: Int, channelId: Int) =
            service.getShareDeviceByChannel(deviceId, listType, channelId)
    }

    object ShareLaunchers {
        /** The share detail of the device; entryType may be null for none. */
        fun startShareActivity(activity: Activity, entryType: ShareEntryType?, info: ShareDeviceBeanInfo, serviceType: Int) =
            BaseShareDeviceDetailActivity.startForResultFromDeviceInfo(activity, entryType, info, serviceType)
    }

    object SettingLaunchers {
        /** The battery doorbell's home, from this jump source and in this low power mode. */
        fun startBatteryDoorbellSettingActivity(
            activity: Activity, deviceID: Long, channelID: Int, listType: Int, jumpFrom: Int, lowPowerMode: Int
        ) = ServiceLocator.getDeviceSettingService()
            .startActivityForDeviceLong(activity, deviceID, channelID, listType, jumpFrom, lowPowerMode)

        fun startDeviceSettingActivity(activity: Activity, deviceID: Long, listType: Int, channelID: Int, snapshotUrl: String) =
            ServiceLocator.getDeviceSettingService().startActivityLongString(activity, deviceID, listType, channelID, snapshotUrl)
    }

    object RobotLaunchers {
        fun startRobotActivity(
            activity: Activity, deviceId: String, childDeviceId: String?, channelId: Int, listType: Int,
            mapId: Int?, isPartialClean: Boolean
        ) = ServiceLocator.getRobotService()
            .startRobotDetailActivity(activity, deviceId, childDeviceId, channelId, listType, mapId, isPartialClean)

        fun startRobotSettingActivity(activity: Activity, deviceId: String, channelId: Int, listType: Int) =
            ServiceLocator.getRobotService().startRobotSettingActivity(activity, deviceId, channelId, listType)
    }

    object PreviewLaunchers {
        fun startPreviewActivity(
            activity: Activity, deviceIds: Array<out String>, channelIds: IntArray, groupIds: Array<out String>,
            listType: Int, config: VideoConfigureBean, entrance: PlayEntranceType
        ) = ServiceLocator.getPlayService()
            .startPreviewSimple(activity, deviceIds, channelIds, groupIds, listType, config, entrance)
    }

    object MsgDevInfo {
        /** The device of a message by its cloud id; one the storage does not know has the id -1. */
        fun getMsgDevice(deviceId: String, channelId: Int, listType: Int): MsgDevice {
            val service = ServiceLocator.getDevInfoForMsg()
            val info = service.getDevInfoByUid(deviceId, channelId, listType)
                ?: DeviceInfoWrapper(service.getDeviceBeanById(deviceId, channelId, listType))
            return MsgDevice(info)
        }
    }

    object ListDevInfo {
        /** The device list's view of a message's device. */
        fun getListDevice(deviceId: String, channelId: Int, listType: Int): DeviceForList =
            DeviceForListWrapper(ServiceLocator.getDevInfoForMsg().getDeviceBeanById(deviceId, channelId, listType), listType)
    }
}
