/*
 * Camera-selection screen in the Brane Bex flow, built on NVRDiscoverCameraActivity and backed by
 * a CameraSelectViewModel. The base class's hooks are overridden so the header button always shows
 * a fixed label and stays enabled. The button is also forced visible when the loading state is 2.
 * When the user moves on, the current camera list is pushed into the view model, and the next
 * screen is chosen by whether NvrAddResultStore holds any probed devices.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import addcamera.NvrDiscoverViewModel
import app.res.StringRes
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRDiscoverCameraActivity
import com.jaltatia.util.TPViewUtils
import branebex.CameraSelectViewModel
import branebex.NvrAddResultStore
import tracelog.MethodTrace

class BraneBexAddCameraActivity : NVRDiscoverCameraActivity() {

    fun createDiscoverViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(66815)
        // A ViewModelProvider scoped to this activity returns the same CameraSelectViewModel
        // across configuration changes.
        val viewModel = ViewModelProvider(this).get(CameraSelectViewModel::class.java)
        MethodTrace.exit(66815)
        return viewModel
    }

    companion object {
        init {
            MethodTrace.enter(66864)
            MethodTrace.exit(66864)
        }

        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(66800)
            val intent: Intent = Intent(activity, BraneBexAddCameraActivity::class.java)
            // This screen uses the "extra_list_type" key, unlike BraneBexActivity, which uses
            // "list_type".
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_device_id", deviceId)
            activity.startActivity(intent)
            MethodTrace.exit(66800)
        }
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(66822)
        super.initViews(bundle)
        binding.titleBar.apply {
            updateDividerVisibility(8)
            // The divider is set to GONE, and the left image is cleared with a zero resource and
            // no listener.
            updateLeftImage(0, null)
        }
        TPViewUtils.setText(binding.sortText, StringRes.braneBexAddCameraTip)
        TPViewUtils.setText(binding.headerText, StringRes.braneBexAddCameraButton)
        MethodTrace.exit(66822)
    }

    override fun createViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(66861)
        val viewModel = createDiscoverViewModel()
        MethodTrace.exit(66861)
        return viewModel
    }

    /**
     * The safe cast means cameraList is pushed only when the view model is a
     * CameraSelectViewModel; otherwise the screen still moves on.
     */
    override fun startSetPwdActivity() {
        MethodTrace.enter(66838)
        (viewModel as? CameraSelectViewModel)?.updateSelectedCameras(cameraList)
        // With no probed devices, the password step is skipped and the flow goes straight to
        // BraneBexFormatHDActivity. Otherwise the password screen comes first.
        if (NvrAddResultStore.probedDevices.size == 0) {
            BraneBexFormatHDActivity.start(
                this,
                viewModel.getNvrId(),
                viewModel.getNvrType()
            )
        } else {
            BraneBexAddCameraSetPwdActivity.start(
                this,
                viewModel.getNvrId(),
                viewModel.getNvrType()
            )
        }
        MethodTrace.exit(66838)
    }

    /**
     * Ignores the selected count and always shows the fixed add-camera label.
     */
    override fun updateSelectedCountText() {
        MethodTrace.enter(66845)
        binding.headerText.setText(getString(StringRes.braneBexAddCameraButton))
        MethodTrace.exit(66845)
    }

    /**
     * The state argument is ignored, so the header button is always enabled.
     */
    override fun updateButtonsEnabled(state: Int) {
        MethodTrace.enter(66849)
        binding.headerText.setEnabled(true)
        MethodTrace.exit(66849)
    }

    override fun updateButtonsVisibility(state: Int) {
        MethodTrace.enter(66856)
        super.updateButtonsVisibility(state)
        val loadingState = viewModel.loadingState.value
        if (loadingState != null && loadingState == 2) {
            binding.headerText.setVisibility(0)
        }
        MethodTrace.exit(66856)
    }

    private var isRedirected = false

    /**
     * Empty override with no super call, so back presses do nothing here.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(66874)
        // Stop here when the activity was finished for app recovery
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(66874)
            return
        }
        super.onCreate(bundle)
        MethodTrace.exit(66874)
    }

    override fun onDestroy() {
        MethodTrace.enter(66877)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(66877)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66877)
    }
}
