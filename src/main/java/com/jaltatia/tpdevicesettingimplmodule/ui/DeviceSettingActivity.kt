package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.devicehelper.AppUtils
import app.res.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.LoadDevSettingCallback
import com.jaltatia.ipc.R
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import com.jaltatia.util.TPViewUtils
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import ui.binding2.DeviceSettingsBinding3

/**
 * The device settings home of a device, or of one NVR channel (a channel id other than -1): its
 * name, serial number and cover above the container of its setting list, whose pages read the
 * device through getDevice. The header opens the device info page (modify tag 1). It is started
 * for result 402; a setting change comes back as result 1 with "setting_need_refresh".
 */
class DeviceSettingActivity : CommonBaseActivity<DeviceSettingsBinding3>() {

    companion object {
        private const val REQUEST_DEVICE_SETTING = 402
        private const val MODIFY_DEVICE_INFO = 1
        private const val TAG_LOAD_SETTINGS = "DeviceSettingActivity_loadDeviceSettings"

        private fun intentOf(context: Context, deviceId: Long, listType: Int, channelId: Int): Intent =
            Intent(context, DeviceSettingActivity::class.java)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", listType)
                .putExtra("extra_channel_id", channelId)

        /** With the preview's snapshot, which the device info page shows. */
        @JvmStatic
        fun startActivity(activity: Activity, deviceId: Long, listType: Int, channelId: Int, snapshotUri: String) =
            activity.startActivityForResult(intentOf(activity, deviceId, listType, channelId)
                .putExtra("setting_snapshot_uri", snapshotUri), REQUEST_DEVICE_SETTING)

        @JvmStatic
        fun startActivity(activity: Activity, deviceId: Long, listType: Int, channelId: Int) =
            activity.startActivityForResult(intentOf(activity, deviceId, listType, channelId), REQUEST_DEVICE_SETTING)

        /** From a help page of the battery doorbell: the settings home of the device. */
        @JvmStatic
        fun startSetting(activity: Activity, deviceId: Long, listType: Int, channelId: Int) =
            startActivity(activity, deviceId, listType, channelId)

        /** As startSetting, with whether the doorbell keeps call records (its setting list shows them) and a snapshot. */
        @JvmStatic
        fun startSettingWithCallRecord(activity: Activity, deviceId: Long, listType: Int, channelId: Int, callRecord: Boolean, snapshotUri: String) =
            activity.startActivityForResult(intentOf(activity, deviceId, listType, channelId)
                .putExtra("setting_is_bell_ring_enable", callRecord)
                .putExtra("setting_snapshot_uri", snapshotUri), REQUEST_DEVICE_SETTING)

        @JvmStatic
        fun startActivity(fragment: Fragment, deviceId: Long, listType: Int, channelId: Int) =
            fragment.startActivityForResult(intentOf(fragment.requireContext(), deviceId, listType, channelId), REQUEST_DEVICE_SETTING)

        /**
         * Back to the settings home already open (the pages above it close); with refresh it reloads
         * the device and tells its own caller to refresh.
         */
        @JvmStatic
        fun startActivity(activity: Activity, refresh: Boolean) =
            activity.startActivity(Intent(activity, DeviceSettingActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("setting_need_refresh", refresh))

        @JvmStatic
        fun startActivity(activity: Activity) = startActivity(activity, false)
    }

    private var deviceId = -1L
    private var listType = -1
    private var channelId = -1
    private var snapshotUri: String? = null
    private var device: DeviceForSetting? = null

    /** The device's setting status from the last loadSettingData: one character a setting item, '0' for an item that loaded. */
    private var settingStatus = ""

    override fun createBinding(): DeviceSettingsBinding3 = DeviceSettingsBinding3.inflate(layoutInflater)

    override fun initView() {
        deviceId = intent.getLongExtra("extra_device_id", -1L)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        snapshotUri = intent.getStringExtra("setting_snapshot_uri")
        if (refreshDevice() == null) return
        binding.titleBar.updateCenterText(getString(titleOf(getDevice())))
            .updateLeftImage { finish() }
        binding.refreshLayout.setOnRefreshListener {
            refreshDevice()?.let { showHeader(it) }
            binding.refreshLayout.isRefreshing = false
        }
        TPViewUtils.setOnClickListenerTo(this, binding.layoutHeader)
        showHeader(getDevice())
        if (getDevice().isOnline) loadSettingData()
        showSettingPage()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra("setting_need_refresh", false)) {
            refreshDevice()?.let { showHeader(it) }
            setResult(1, Intent().putExtra("setting_need_refresh", true))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1 && data?.getBooleanExtra("setting_need_refresh", false) == true) {
            refreshDevice()?.let { showHeader(it) }
            setResult(1, Intent().putExtra("setting_need_refresh", true))
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view === binding.layoutHeader) {
            DeviceSettingModifyActivity.startModifyActivityWithBundle(this, deviceId, listType, MODIFY_DEVICE_INFO, channelId, null)
        }
    }

    private fun titleOf(device: DeviceForSetting): Int = when {
        channelId != -1 -> R.string.setting_ipc_fragment_title
        device.isNVR -> R.string.setting_nvr_fragment_title
        device.isOblaVik || device.isMultiBatteryOblaVik -> R.string.setting_solar_controller_title
        else -> R.string.setting_ipc_fragment_title
    }

    /** The channel's name and cover for a channel page; else the device's, with its serial number. */
    private fun showHeader(device: DeviceForSetting) {
        val channel = if (channelId != -1) device.getChannelBeanByID(channelId) else null
        binding.textName.text = channel?.getAlias() ?: device.alias
        val serial = device.getSerialNumber()
        binding.textStatus.text = if (serial.isEmpty()) "" else "($serial)"
        binding.textStatus.visibility = if (channel != null || serial.isEmpty()) View.GONE else View.VISIBLE
        binding.sensorCover.visibility = View.GONE
        val cover = if (channel != null) channel.getCoverUri() else device.getCoverUri()
        if (!cover.isNullOrEmpty()) binding.imageIcon.setImageURI(Uri.parse(cover))
        binding.imageArrow.visibility = if (device.isOnline) View.VISIBLE else View.GONE
        binding.layoutHeader.isClickable = device.isOnline
    }

    /** The device read again from the device list; the page closes when the device is gone. */
    fun refreshDevice(): DeviceForSetting? {
        device = runCatching { DeviceSettingManagerImpl.findDeviceForSetting(deviceId, channelId, listType) }.getOrNull()
        if (device == null) finish()
        return device
    }

    fun getDevice(): DeviceForSetting = checkNotNull(device)

    fun getRefreshedDevice(): DeviceForSetting? = refreshDevice()

    fun getDeviceType(): Int = listType

    fun getListType(): Int = listType

    fun getChannelId(): Int = channelId

    fun getSnapshotUri(): String? = snapshotUri

    /** The device read again from the device list, or the one last read when the list no longer holds it. */
    fun getDeviceForSetting(): DeviceForSetting {
        runCatching { DeviceSettingManagerImpl.findDeviceForSetting(deviceId, channelId, listType) }.getOrNull()?.let { device = it }
        return getDevice()
    }

    fun isDeviceOnline(): Boolean = getDevice().isOnline

    /** Whether a setting item may be changed: its status character is '0', or no status has loaded (as the earlier home read its settings reply). */
    fun isSettingEnabled(position: Int): Boolean = settingStatus.isEmpty() || settingStatus.getOrNull(position) == '0'

    /** The device's setting status loaded from the device again (loadDeviceSettings); the header shows the device read anew. */
    fun loadSettingData() {
        val current = device ?: return
        DeviceSettingManagerImpl.loadDeviceSettings(current.cloudDeviceID, channelId, listType, object : DevResponseCallback {
            override fun onLoading() = showLoading("")

            override fun onResponse(response: DevResponse) {
                dismissLoading()
                refreshDevice()?.let { showHeader(it) }
            }
        }, object : LoadDevSettingCallback {
            override fun onLoadDevSettingStatusFinish(status: Int, errorCode: Int, errorMessage: String) {
                if (errorCode == 0) settingStatus = errorMessage
            }
        }, TAG_LOAD_SETTINGS)
    }

    /** The cloud storage entry is shown for the user's own device in the cloud list. */
    fun isShowCloudStorageSetting(): Boolean = listType == 0 && getDevice().isSupportCloudStorage && !getDevice().isOthers

    /** The cloud service page of the device (of its channel), opened from the hosted setting page. */
    fun openCloudStorageSetting() {
        val page = supportFragmentManager.findFragmentById(binding.frameContainer.id) ?: return
        ServiceLocator.getServiceService().openCloudSettingsFragment(this, page, getDevice().cloudDeviceID, channelId.coerceAtLeast(0))
    }

    /** The add flow's help for an offline device, from which it is set up on the network again. */
    fun startReonboarding() =
        ServiceLocator.getStartDeviceAddActivity().startDeviceAddOfflineHelpActivity(this, listType, getDevice().getDeviceID())

    /** The device's shared channels to choose from; with cancel, the chosen channel's share is cancelled. */
    fun showShareChannelList(cancel: Boolean) {
        val shareService = ServiceLocator.getShareService()
        val channels = getDevice().getChannelList().filter {
            it.isSupportShare() && shareService.isChannelShared(it.getDeviceCloudID(), it.getChannelID())
        }
        if (channels.isEmpty()) return
        AlertDialog.Builder(this)
            .setItems(channels.map { it.getAlias() }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                if (cancel) cancelChannelShare(channels[which].getChannelID())
            }
            .show()
    }

    private fun cancelChannelShare(channel: Int) {
        ServiceLocator.getShareService().reqShareDeviceList(true, getDevice().cloudDeviceID, channel, object : ShareReqCallback {
            override fun onLoading() = showLoading(null)

            override fun onFinish(resultCode: Int) {
                dismissLoading()
                if (resultCode == 0) {
                    showToast(getString(R.string.share_delete_success))
                    refreshDevice()?.let { showHeader(it) }
                } else {
                    showToast(TPNetworkContext.getErrorMessage(resultCode))
                }
            }
        })
    }

    /** The device's system debug web page (page id "system-debug", guess), with the debug time it has left. */
    fun openSystemDebug(remainTime: Int) {
        val extras = Bundle()
        extras.putString("extra_device_id", getDevice().devID)
        extras.putInt("extra_list_type", listType)
        extras.putInt("remaining_debug_time", remainTime)
        AppUtils.openBridgePage("system-debug", extras)
    }

    /** Which settings a hosted page changed, by setting item (the IPC page marks 71, package detection, on success). */
    val settingUpdateFlags = BooleanArray(128)

    /** The advanced setting row (the advanced setting plugin): shown for the owner's online device. */
    fun isAdvancedSettingVisible(): Boolean = getDevice().isOnline && !getDevice().isOthers

    /** A channel's setting item: the status loaded is the page's own channel's (loadSettingData), which every channel tab reads. */
    @Suppress("UNUSED_PARAMETER")
    fun hasChannelPermission(position: Int, channel: Int): Boolean = isSettingEnabled(position)

    /**
     * The device's setting list in the container, chosen by the device's type as the earlier home
     * did: an NVR (type 1) gets NVRSettingFragment, a channel (channel id set) or an IPC (type 0
     * or 5) IPCSettingFragment. A page the fragment manager restored is kept.
     */
    private fun showSettingPage() {
        val type = getDevice().getType()
        val page = when {
            channelId == -1 && type == 1 -> NVRSettingFragment()
            channelId != -1 || type == 0 || type == 5 -> IPCSettingFragment()
            else -> return
        }
        val tag = DeviceSettingActivity::class.java.simpleName
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        supportFragmentManager.beginTransaction()
            .replace(binding.frameContainer.id, page, tag)
            .commit()
    }
}
