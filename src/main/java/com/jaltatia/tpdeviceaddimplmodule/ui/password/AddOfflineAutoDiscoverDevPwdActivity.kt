/*
 * Provides the password step for an ONVIF device found by auto-discovery, and after a successful
 * login opens live preview for that device. The companion start() packs the list type and the
 * ONVIF bean into an Intent. The submit, back and forget-password buttons route through onClick.
 * onSuccess() resolves the stored device by MAC, removes it from the device list, closes the add
 * flow and opens preview. The recovery flag set in onCreate decides whether onCreate and onDestroy
 * call their super methods.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password

import app.crypto.DeviceAddUtils
import addsource.DeviceAddSource
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddForgetPwdHelpActivity
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayexport.router.PlayService
import app.constants.PlayEntranceType
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IdRes
import app.deviceadd.ServiceLocator
import app.devicehelper.AppRecoveryUtils
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

class AddOfflineAutoDiscoverDevPwdActivity : AddAutoDiscoverDevPwdActivity() {
    companion object {
        /**
         * One Launcher instance, created with the companion, serves every start() call.
         */
        private val launcher = Launcher()

        @JvmStatic
        fun start(activity: Activity, onvif: DeviceBeanFromOnvif, listType: Int) {
            MethodTrace.enter(69125)
            launcher.start(activity, onvif, listType)
            MethodTrace.exit(69125)
        }
    }

    /**
     * Holds the result of AppRecoveryUtils.recoverAndFinish from onCreate so that onDestroy can
     * hand the same value back to restoreActivity.
     */
    private var intercepted = false

    private class Launcher {
        fun start(activity: Activity, onvif: DeviceBeanFromOnvif, listType: Int) {
            MethodTrace.enter(69071)
            with(Intent(activity, AddOfflineAutoDiscoverDevPwdActivity::class.java)) {
                putExtra("extra_list_type", listType)
                putExtra("bundle_onvif_device_bean", onvif)
                activity.startActivity(this)
            }
            MethodTrace.exit(69071)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(69089)
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only for request code 2905 with result code 1: an empty Intent
        // with result 1 is set and this screen closes. Any other pair is left to the base class
        // alone.
        if (requestCode == 2905 && resultCode == 1) {
            setResult(1, Intent())
            finish()
        }
        MethodTrace.exit(69089)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(69121)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            IdRes.submitButton -> {
                submitPassword()
            }
            IdRes.backButton -> {
                onBackPressed()
            }
            IdRes.forgetPasswordButton -> {
                // The lookup uses add type 0 here, while onSuccess uses mAddType, so the help
                // screen gets the QR code of the record stored under type 0.
                val device = DeviceAddRepository.getDeviceForAddByDevId(onvifDeviceBean.mac, 0, -1)
                DeviceAddForgetPwdHelpActivity.startWithQrCode(this, mAddType, DeviceAddSource.DeviceOfflineHelp,device.getQRCode())
            }
        }
        MethodTrace.exit(69121)
    }

    override fun onSuccess(code: Int) {
        MethodTrace.enter(69108)
        val deviceForAdd = DeviceAddRepository.getDeviceForAddByDevId(onvifDeviceBean.mac, mAddType, -1)
        // A device ID of -1 means no stored record matched this MAC and add type, so the flow
        // reports a failed login with code -1 instead of navigating.
        if (deviceForAdd.getDeviceID() == -1L) {
            onLoginFailed(null, -1)
        } else {
            // The device is removed from the list for this add type and marked with state true
            // before any screen changes.
            ServiceLocator.getDeviceListService().removeDeviceById(deviceForAdd.devID, mAddType)
            DeviceAddRepository.onStateChanged(true, deviceForAdd.devID)

            // The PlayService is resolved through the ARouter path before the activities are
            // finished, and the cast fails if that path yields another type.
            val playService = ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
            DeviceAddUtils.finishAddActivities()
            finish()
            // The same entrance type is used to reload devices of type 1 and is passed to
            // whichever preview starts below.
            val type = PlayEntranceType.BatteryDoorbellHome
            ServiceLocator.getDeviceListService().loadDevicesByType(1, type)
            val configureBean = VideoConfigureBean()

            // Preview is locked to a single page, with no window-count switching, no sharing and
            // no database update.
            configureBean.isLockInSinglePage = true
            configureBean.isSupportSwitchWindowNum = false
            configureBean.isSupportShare = false
            configureBean.isUpdateDatabase = false

            // Dual doorbells get multi-sensor sync preview by MAC. Every other device opens
            // single-device preview, with one MAC, channel -1 and an empty string in parallel
            // arrays.
            if (deviceForAdd.isDoorbellDualDevice()) {
                configureBean.isSupportMultiSensor = true
                playService.startMultiSensorSyncPreview(this, deviceForAdd.getMac(), "", 1, configureBean, type)
            } else {
                playService.startPreviewActivityClearTop(this, arrayOf(deviceForAdd.getMac()), intArrayOf(-1), arrayOf(""), 1, configureBean, false, type)
            }
        }
        MethodTrace.exit(69108)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(69135)
        // When recovery intercepts, super.onCreate is skipped entirely.
        this.intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (this.intercepted) {
            MethodTrace.exit(69135)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(69135)
    }

    override fun onDestroy() {
        MethodTrace.enter(69137)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, this.intercepted)) {
            MethodTrace.exit(69137)
            return
        }
        super.onDestroy()
        MethodTrace.exit(69137)
    }

}
