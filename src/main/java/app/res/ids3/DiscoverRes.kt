package app.res.ids3

import app.devicehelper.UiHelper
import android.content.Context
import android.provider.ContactsContract
import android.text.TextUtils
import app.resources5.ResourceIdTable
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean

/**
 * The share screens' helpers: what kind of device a share is for, the start mode of a new share,
 * the phone's contacts, a shared device's type icon and the per-channel flag of an active paid
 * share service.
 */
object DiscoverRes {
    private const val SHARE_ENABLED_KEY = "share_service_enabled_"

    /**
     * A smart home device (robot, smart lock, charging station) is shared with the chosen friends at
     * once; a camera goes on to the share time settings first.
     */
    @JvmStatic
    fun isShareSupported(device: ShareDeviceBean?): Boolean = device != null && device.isSmartHomeDevice

    /** A share that has no period and permission settings to edit: a smart home device's. */
    @JvmStatic
    fun isRestrictedDevice(device: ShareDeviceBean?): Boolean = device != null && device.isSmartHomeDevice

    /** The smart home series by sub type (guess from the three smart home kinds): P the robot, L the lock, Y the charging station. */
    @JvmStatic
    fun isPSeries(device: ShareDeviceBean?): Boolean = device != null && device.isRobot

    @JvmStatic
    fun isLSeries(device: ShareDeviceBean?): Boolean = device != null && device.isSmartLock

    @JvmStatic
    fun isYSeries(device: ShareDeviceBean?): Boolean = device != null && device.isChargingStation

    /** The smart home permission page's kinds of share: a doorbell pair's, a social share (it has a video share unit), else a smart home device's. */
    @JvmStatic
    fun isDoorbellShare(device: ShareDeviceBean?): Boolean = device != null && device.isDoorbellDualDevice

    @JvmStatic
    fun isSocialShare(device: ShareDeviceBean?): Boolean = device != null && !TextUtils.isEmpty(device.videoShareUnitId)

    @JvmStatic
    fun isFriendShare(device: ShareDeviceBean?): Boolean = device != null && device.isSmartHomeDevice

    /**
     * How a new share starts, from the shareable devices of the device list: 1 smart home devices
     * only, 2 both smart home devices and cameras (the user chooses), 0 cameras only.
     */
    @JvmStatic
    fun getAddShareMode(): Int {
        val devices = ServiceLocator.getDeviceListService().getDeviceListAll().orEmpty().filter { it.isSupportShare }
        val smartHome = devices.count { isSmartHomeSubType(it.subType) }
        return when {
            smartHome == 0 -> 0
            smartHome == devices.size -> 1
            else -> 2
        }
    }

    /** The sub types ShareDeviceBean.isSmartHomeDevice reads: smart lock, robot, charging station. */
    private fun isSmartHomeSubType(subType: Int) =
        UiHelper.isTypeTwelve(subType) || UiHelper.isTypeThirteen(subType) || UiHelper.isTypeTwentySix(subType)

    /**
     * The phone's contacts with a phone number or an email address, one entry each, the number or
     * address as the account id. The caller holds the contacts permission.
     */
    @JvmStatic
    fun readLocalContacts(context: Context): ArrayList<ShareContactsBean> {
        val result = ArrayList<ShareContactsBean>()
        val seen = HashSet<String>()
        val resolver = context.contentResolver
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Spaces and dashes are dropped, so "138-0000 0000" is the account "13800000000".
                val number = cursor.getString(1)?.replace(Regex("[\\s-]"), "")
                if (!number.isNullOrEmpty() && seen.add(number)) {
                    result.add(ShareContactsBean(cursor.getString(0) ?: "", number))
                }
            }
        }
        resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS),
            null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val address = cursor.getString(1)?.trim()
                if (!address.isNullOrEmpty() && seen.add(address)) {
                    result.add(ShareContactsBean(cursor.getString(0) ?: "", address))
                }
            }
        }
        return result
    }

    /**
     * The type icon of a shared device's group header, as the device list draws it: the NVR's (sub
     * type 3 has its own) or the multi-sensor camera's, active while the group is expanded; 0 for
     * other devices.
     */
    @JvmStatic
    fun getDeviceIcon(device: DeviceForCover, expanded: Boolean): Int = when {
        device.isNVR && device.subType == 3 ->
            if (expanded) ResourceIdTable.nvrType3IconActive else ResourceIdTable.nvrType3IconInactive
        device.isNVR -> if (expanded) ResourceIdTable.nvrIconActive else ResourceIdTable.nvrIconInactive
        device.isSupportMultiSensor ->
            if (expanded) ResourceIdTable.multiSensorIconActive else ResourceIdTable.multiSensorIconInactive
        else -> 0
    }

    /**
     * The account (company) share service's counterpart of isDiscovered for its run-out status icon:
     * no call marks the account's service as seen active, so it is never shown.
     */
    @JvmStatic
    fun isVmsStatusShown(): Boolean = false

    /**
     * The channel's paid share service was seen active (ShareService.setShareEnabled, on the
     * service info's states 1 and 2); the detail screen asks once, when the service has run out,
     * whether to keep the sharers, then clears it. Kept per device and channel across starts.
     */
    @JvmStatic
    fun isDiscovered(cloudDeviceId: String?, channelId: Int): Boolean =
        SPUtils.getBoolean(BaseApplication.instance, key(cloudDeviceId, channelId), false)

    @JvmStatic
    fun setDiscovered(cloudDeviceId: String?, channelId: Int, enabled: Boolean) =
        SPUtils.putBoolean(BaseApplication.instance, key(cloudDeviceId, channelId), enabled)

    @JvmStatic
    fun setChannelShareEnabled(cloudDeviceId: String?, channelId: Int, enabled: Boolean) =
        setDiscovered(cloudDeviceId, channelId, enabled)

    private fun key(cloudDeviceId: String?, channelId: Int) = "$SHARE_ENABLED_KEY${cloudDeviceId}_$channelId"
}
