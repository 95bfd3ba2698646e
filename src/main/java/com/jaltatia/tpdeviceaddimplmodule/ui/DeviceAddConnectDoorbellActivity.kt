/*
 * Waits for a newly added doorbell to connect, then moves on to the device detail screen. While
 * the activity is resumed, a Timer asks for the device's connection status, 2 seconds after
 * resuming and then about every 5 seconds. A report of errorCode 0 with connectStatus 1, or a tap
 * on the confirm button, either sends a force-initialize request first or opens the detail screen
 * straight away. The device id and origin flag arrive as Intent extras written by Launcher. The
 * request tag is added to pendingPermissions in initView3 and passed to
 * DeviceAddRepository.onEventNames on destroy.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.text.string.StringUtils
import com.jaltatia.util.TPViewUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.IdRes
import app.deviceadd.LoadingProgressListener
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.loadstate.LoadingStateHelper
import app.ui.binding5.TitleBarTextBinding
import addcamera.DoorbellAddNavigator

class DeviceAddConnectDoorbellActivity : BaseDeviceAddActivity<ViewBinding>() {

    /**
     * Stays -1 when the launching Intent carries no device id.
     */
    private var deviceId: Long = -1
    /**
     * Exists only between onResume and onPause.
     */
    private var pollTimer: Timer? = null
    /**
     * Passed on to the detail screen; when it is false, the re-add button first reloads the
     * device's QR code into LoadingStateHelper.
     */
    private var initFromDeviceAdd = false
    /**
     * Set when AppRecoveryUtils takes over in onCreate and handed back to it in onDestroy.
     */
    private var isIntercepted = false

    override fun createBinding(): ViewBinding {
        MethodTrace.begin(44526)
        val viewBinding = inflateBinding()
        MethodTrace.end(44526)
        return viewBinding
    }

    override fun fitsSystemWindows(): Boolean = true

    /**
     * Runs on the Timer's background thread. The result arrives through the listener, which
     * ignores callbacks once the activity is destroyed; any status other than errorCode 0 with
     * connectStatus 1 just waits for the next tick.
     */
    private fun pollConnectStatus() {
        MethodTrace.begin(44489)
        val target = DeviceAddRepository.getDeviceForAdd(deviceId, mAddType)
        DeviceAddRepository.fetchDeviceInfo(
            target.devID,
            mAddType,
            object : LoadingProgressListener {
                override fun onProgress(errorCode: Int, connectStatus: Int) {
                    MethodTrace.begin(44334)
                    if (isDestroyed) {
                        MethodTrace.end(44334)
                        return
                    }
                    if (errorCode == 0 && connectStatus == 1) {
                        // Initialize the doorbell first if the device requires it
                        if (needsForceInitializeCheck()) {
                            // The same decision the confirm button makes in onClick.
                            initializeDevice()
                        } else {
                            finishAndOpenDetail()
                        }
                    }
                    MethodTrace.end(44334)
                }

                override fun onLoading() {
                    MethodTrace.begin(44323)
                    if (isDestroyed) {
                        MethodTrace.end(44323)
                        return
                    }
                    MethodTrace.end(44323)
                }
            },
            CONNECT_STATUS_REQ_TAG
            )
        MethodTrace.end(44489)
    }

    /**
     * Finishing first keeps this screen off the back stack behind the detail screen, which
     * receives initFromDeviceAdd.
     */
    private fun finishAndOpenDetail() {
        MethodTrace.begin(44517)
        finish()
        ServiceLocator.getDeviceSettingService().startActivityLongBool(this, deviceId, mAddType, initFromDeviceAdd)
        MethodTrace.end(44517)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(44471)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            // onBackPressed is empty here, so the back button does nothing.
            IdRes.back_btn -> onBackPressed()
            IdRes.connect_doorbell_confirm_btn -> {
                if(needsForceInitializeCheck()) {
                    initializeDevice()
                } else {
                    finishAndOpenDetail()
                }
            }
            IdRes.connect_doorbell_readd_btn -> {
                if(!initFromDeviceAdd) {
                    val device = DeviceAddRepository.getDeviceForAdd(deviceId, mAddType)
                    // mAddType is passed in the position where the fragment passes its listType.
                    LoadingStateHelper.getInstance().setDeviceInfo(device.getQRCode(), false, mAddType)
                }
                // Restarts the Bluetooth or smart-config step with 7.
                DoorbellAddNavigator.startBluetoothOrSmartConfig(this, 7)
            }
        }
        MethodTrace.end(44471)
    }

    private fun readIntentExtras() {
        MethodTrace.begin(44428)
        // Keys match the ones Launcher writes; the listType extra is written there but never read
        // here.
        deviceId = intent.getLongExtra("extra_device_id", -1)
        initFromDeviceAdd = intent.getBooleanExtra("extra_doorbell_initialize_from_device_add", false)
        MethodTrace.end(44428)
    }

    private fun setupTitleBar() {
        MethodTrace.begin(44453)
        // The cast holds because createBinding returns the TitleBarTextBinding from
        // inflateBinding.
        val b = binding as TitleBarTextBinding
        val titleBar = b.titleBar
        titleBar.updateLeftImage(0, null)
        titleBar.updateDividerVisibility(View.GONE)
        b.textView3.text =
            StringUtils.setColorString(
                StringRes.connect_doorbell_tip,
                StringRes.connect_doorbell_tip_highlight,
                this,
                ColorRes.text_highlight,
                null
            )
        MethodTrace.end(44453)
    }

    private fun inflateBinding(): TitleBarTextBinding {
        MethodTrace.begin(44392)
        val b = TitleBarTextBinding.inflate(layoutInflater)
        MethodTrace.end(44392)
        return b
    }

    private fun setupViews() {
        MethodTrace.begin(44438)
        setupTitleBar()
        // Bind view
        val b = binding as TitleBarTextBinding
        // Both text views send their clicks to onClick, which tells them apart by id.
        TPViewUtils.setOnClickListenerTo(this, b.textView2, b.textView1)
        MethodTrace.end(44438)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(44399)
        // When recovery takes over, the rest of the setup is skipped and the flag is kept for
        // onDestroy.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted)  {
            MethodTrace.end(44399)
            return
        }
        super.onCreate(savedInstanceState)
        readIntentExtras()
        setupViews()
        MethodTrace.end(44399)
    }


    override fun onResume() {
        MethodTrace.begin(44403)
        super.onResume()
        // Polling restarts on every resume and is stopped in onPause, so no status requests run
        // while the screen is in the background.
        startPolling()
        MethodTrace.end(44403)
    }

    override fun onPause() {
        MethodTrace.begin(44412)
        super.onPause()
        pollTimer?.cancel()
        pollTimer = null
        MethodTrace.end(44412)
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onDestroy() {
        MethodTrace.begin(44417)
        // When restoreActivity returns true, super.onDestroy and the tag cleanup are both skipped.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.end(44417)
            return
        }
        super.onDestroy()
        // Passes every collected tag, including CONNECT_STATUS_REQ_TAG.
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.end(44417)
    }

    override fun initView3() {
        MethodTrace.begin(44423)
        // Registers the polling request's tag so that onDestroy can pass it to onEventNames.
        pendingPermissions.add(CONNECT_STATUS_REQ_TAG)
        MethodTrace.end(44423)
    }

    private fun startPolling() {
        MethodTrace.begin(44482)
        // Cancelling any previous timer first keeps repeated resumes from running two timers.
        pollTimer?.cancel()
        pollTimer = Timer().also { timer ->
            timer.schedule(object : TimerTask() {
                override fun run() {
                    MethodTrace.begin(44366)
                    pollConnectStatus()
                    MethodTrace.end(44366)
                }
            }, TimeUnit.SECONDS.toMillis(2), TimeUnit.SECONDS.toMillis(5))
        }
        MethodTrace.end(44482)
    }

    private fun needsForceInitializeCheck(): Boolean {
        MethodTrace.begin(44502)
        val device = DeviceAddRepository.getDeviceForAdd(deviceId, mAddType)
        val module =
            ServiceLocator.getDeviceSettingService().devGetDoorbellCapability(device.devID, device.channelID, mAddType)
        // Null capability data or a device already initialized both give false, which leads
        // straight to the detail screen.
        val needsForceInit = (module?.isSupportForceInitialize == true && !device.isBatteryDoorbellInitiatized())
        MethodTrace.end(44502)
        return needsForceInit
    }

    private fun initializeDevice() {
        MethodTrace.begin(44510)
        val target = DeviceAddRepository.getDeviceForAdd(deviceId, mAddType)
        // Sends the force-initialize request with true, in the activity's coroutine scope; only
        // onSuccess leaves the screen, and onLoading is ignored.
        DeviceAddRepository.updateDeviceSetting(
            getCoroutineScope(),
            target.devID,
            mAddType,
            true,
            object : DeviceInfoCallback {
                override fun onSuccess(response: DevResponse) {
                    MethodTrace.begin(44350)
                    finishAndOpenDetail()
                    MethodTrace.end(44350)
                }

                override fun onLoading() {}
            }
        )
        MethodTrace.end(44510)
    }

    companion object {
        private val TAG = DeviceAddConnectDoorbellActivity::class.java.simpleName
        /**
         * Depends on TAG being declared first; the result is
         * "DeviceAddConnectDoorbellActivity_reqGetDeviceConnectStatus".
         */
        private val CONNECT_STATUS_REQ_TAG = "${DeviceAddConnectDoorbellActivity.Companion.TAG}_reqGetDeviceConnectStatus"

        private val LAUNCHER = Launcher()

        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int, initFromDeviceAdd: Boolean = false) {
            MethodTrace.begin(44523)
            LAUNCHER.launch(activity, deviceId, listType, initFromDeviceAdd)
            MethodTrace.end(44523)
        }
    }

    private class Launcher {
        /**
         * Puts the three extras under the keys that readIntentExtras reads, except listType, which
         * that method does not read.
         */
        fun launch(activity: Activity, deviceId: Long, listType: Int, initFromDeviceAdd: Boolean = false) {
            MethodTrace.begin(44291)
            val intent = Intent(activity, DeviceAddConnectDoorbellActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_doorbell_initialize_from_device_add", initFromDeviceAdd)
            }
            activity.startActivity(intent)
            MethodTrace.end(44291)
        }
    }
}
