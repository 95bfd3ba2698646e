/*
 * Password step of the Brane Bex camera flow, built on NVRAddCameraSetPwdActivity. initData loads
 * the ids and the probed cameras, and pre-fills from the last password saved in SPUtils.
 * goToNextStep saves the typed password encrypted in SPUtils and also keeps it in
 * NvrAddResultStore.password for the later add step. It then opens BraneBexFormatHDActivity.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.DualEditBinding
import addcamera.NvrAddMultiCameraViewModel
import com.jaltatia.cloudrouter.util.EncryptAES
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.NVRAddCameraSetPwdActivity
import branebex.NvrAddResultStore
import tracelog.MethodTrace

class BraneBexAddCameraSetPwdActivity : NVRAddCameraSetPwdActivity() {

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(66919)
        viewModel.deviceId =
            getIntent().getLongExtra("extra_device_id", -1L)
        // The list type is stored as channelIndex and passed back to BraneBexFormatHDActivity as
        // its listType in goToNextStep.
        viewModel.channelIndex =
            getIntent().getIntExtra("extra_list_type", 0)
        selectedCameras.addAll(NvrAddResultStore.probedDevices)
        // A null result from decrypt falls back to an empty password, which leaves usePreviousPwd
        // false on the next line.
        previousPwd = EncryptAES().decrypt(SPUtils.getString(this, "device_add_previous_pwd", "")) ?: ""
        usePreviousPwd = previousPwd.length > 0
        MethodTrace.exit(66919)
    }

    override fun goToNextStep() {
        MethodTrace.enter(66921)
        SPUtils.putString(
            this,
            "device_add_previous_pwd",
            EncryptAES().encrypt(binding.nameInput.getText())
        )
        // The plain text is kept in the shared store. BraneBexActivity.onDeviceIdReceived reads it
        // there to send with the activation channels.
        NvrAddResultStore.password = binding.nameInput.getText()
        BraneBexFormatHDActivity.start(
            this,
            viewModel.deviceId,
            viewModel.channelIndex
        )
        MethodTrace.exit(66921)
    }

    companion object {
        init {
            MethodTrace.enter(66931)
            MethodTrace.exit(66931)
        }

        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(66891)
            val intent: Intent = Intent(
                activity,
                BraneBexAddCameraSetPwdActivity::class.java
            )
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
            MethodTrace.exit(66891)
        }
    }

    private var isRedirected = false

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(66938)
        // Stop here when the activity was finished for app recovery
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(66938)
            return
        }
        super.onCreate(bundle)
        MethodTrace.exit(66938)
    }

    override fun onDestroy() {
        MethodTrace.enter(66942)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(66942)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66942)
    }
}
