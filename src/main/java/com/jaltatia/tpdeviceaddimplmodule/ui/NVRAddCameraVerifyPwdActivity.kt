/*
 * Collects a device password for a batch of NVR cameras, passes it to NvrCameraPresenter and
 * returns the cameras that were added to the caller. launch packs the device id, list type and
 * camera list into the intent, with the list nested in a Bundle, and starts this screen for
 * result. initData reads the same keys back, then builds the presenter from them. When the
 * presenter reports success, onSuccess reads its static results, and returnSelectedCameras filters
 * them into parallel uuid and channel lists, sets result code 1 and finishes. onCreate and
 * onDestroy skip the superclass calls when AppRecoveryUtils reports an interruption.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import addcamera.NvrCameraPresenter
import app.track2.TrackProxy
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddEnterPasswordActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import addsource.DeviceAddSource
import app.ui.binding5.RelativeEditBinding
import tracelog.MethodTrace

class NVRAddCameraVerifyPwdActivity : DeviceAddEnterPasswordActivity() {
    companion object {
        private val TAG = NVRAddCameraVerifyPwdActivity::class.java.simpleName

        /**
         * Fixed suffix on the class simple name, giving
         * "NVRAddCameraVerifyPwdActivity_devReqNVRAddMutilDevs"; getRequestTag exposes the same
         * string.
         */
        private val requestTag = "$TAG${"_devReqNVRAddMutilDevs"}"

        fun getRequestTag(): String {
            MethodTrace.enter(58900)
            val v = requestTag
            MethodTrace.exit(58900)
            return v
        }

        fun launch(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            cameraList: ArrayList<CameraDisplayProbeDeviceBean>
        ) {
            MethodTrace.enter(58909)
            val intent = Intent(activity, NVRAddCameraVerifyPwdActivity::class.java)
            val camera_bundle = Bundle()
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            // The list travels inside a nested Bundle, and initData reads these exact two keys
            // back, so renaming a key on one side alone loses the list.
            camera_bundle.putParcelableArrayList(
                "extra_nvr_ipc_list",
                cameraList
            )
            intent.putExtra("extra_nvr_ipc_list_bundle", camera_bundle)
            // The caller receives this screen's result under request code 410, with the result
            // code 1 that returnSelectedCameras sets.
            activity.startActivityForResult(intent, 410)
            MethodTrace.exit(58909)
        }
    }

    private var maxLength = 80
    private var cameraList = ArrayList<CameraDisplayProbeDeviceBean>()
    private var securityInterrupted = false

    private var resultList = ArrayList<NVRAddMultiCamerasResult>()

    override fun initData() {
        MethodTrace.enter(58949)
        super.initData()
        // A missing extra yields -1 for the pair id and 0 for the list type, and both go to the
        // presenter as they are.
        mPairId = intent.getLongExtra("extra_device_id", -1L)
        mAddType = intent.getIntExtra("extra_list_type", 0)
        val camera_bundle =
            intent.getBundleExtra("extra_nvr_ipc_list_bundle")
        val list = camera_bundle?.getParcelableArrayList<CameraDisplayProbeDeviceBean>(
            "extra_nvr_ipc_list"
        )
        // If the bundle or the list is absent, cameraList stays empty, so the vendor checks later
        // are skipped and the presenter gets an empty list.
        if (list != null) {
            cameraList = list
        }
        resultList.clear()
        // Built only after the extras are read, so the presenter sees the unpacked id, type and
        // list rather than the field defaults.
        presenter = NvrCameraPresenter(this, mPairId, mAddType, cameraList)
        MethodTrace.exit(58949)
    }

    override fun initView3() {
        MethodTrace.enter(59004)
        // Registers requestTag in pendingPermissions, the same string that getRequestTag returns.
        pendingPermissions.add(requestTag)
        MethodTrace.exit(59004)
    }

    override fun initViews() {
        MethodTrace.enter(58958)
        super.initViews()
        val techSupportText = getString(StringRes.device_add_password_title_content)
        (binding as RelativeEditBinding).thirdText.setText(
            Editable.Factory.getInstance().newEditable(techSupportText)
        )
        pwdContainer.visibility = View.VISIBLE
        MethodTrace.exit(58958)
    }

    override fun setupPasswordInput() {
        MethodTrace.enter(58967)
        super.setupPasswordInput()
        passwordInput.registerStyleWithLineLeftHint(
            getString(StringRes.common_config_device_password),
            true,
            DrawableIds.device_password_icon
        )
        // Only the first camera's vender decides the input style: for example, vender 3 gets
        // registerState(null, 2), while vender 6 keeps the default style.
        if (cameraList.size > 0) {
            if (cameraList.get(0).vender != 1
                && cameraList.get(0).vender != 6
                && cameraList.get(0).vender != 7
            ) {
                passwordInput.registerState(null, 2)
            }
        }
        MethodTrace.exit(58967)
    }

    override fun submitPassword() {
        MethodTrace.enter(58980)
        // The keyboard is hidden first, so a submit that is blocked below still dismisses it.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(
            titleBar,
            this
        )
        // Vendors 1, 6 and 7 may only submit after a passing sanity check
        if (cameraList.size > 0) {
            if (cameraList.get(0).vender == 1 ||
                cameraList.get(0).vender == 6 ||
                cameraList.get(0).vender == 7
            ) {
                // A null pendingResult counts as -1, so these vendors cannot submit until a result
                // with a non-negative errorCode exists: 0 passes, and -5 returns early.
                if ((pendingResult?.errorCode ?: -1) < 0) {
                    MethodTrace.exit(58980)
                    return
                }
            }
        }
        // maxLength (80) is passed so the presenter can check the length.
        presenter.submitPassword(passwordInput.text, maxLength)
        MethodTrace.exit(58980)
    }

    override fun showLoadingProgress() {
        MethodTrace.enter(58982)
        showLoading(getString(StringRes.common_loading))
        MethodTrace.exit(58982)
    }

    override fun onSuccess(errorCode: Int) {
        MethodTrace.enter(58969)
        // The outcome comes from the presenter's static results, and the errorCode argument is not
        // used.
        resultList = NvrCameraPresenter.results
        returnSelectedCameras(resultList)
        MethodTrace.exit(58969)
    }

    @SuppressLint("NewApi")
    fun returnSelectedCameras(resultList: ArrayList<NVRAddMultiCamerasResult>) {
        MethodTrace.enter(59003)
        val uuidList = ArrayList<String>()
        val channelList = ArrayList<Int>()
        val intent = Intent()
        // Only entries with errorCode 0 are kept, and uuid and channel are added together, so
        // index i refers to the same camera in both lists: codes [0, -1, 0] give two uuids and two
        // channels.
        for (result in resultList) {
            if (result.errorCode == 0) {
                uuidList.add(result.uuid)
                channelList.add(result.channelID)
            }
        }
        val bundle = Bundle()
        // The uuids go in a nested bundle, while the channel ids go directly on the intent, so a
        // reader must use both keys.
        bundle.putStringArrayList("extra_nvr_ipc_uuid", uuidList)
        intent.putExtra("extra_nvr_ipc_uuid_bundle", bundle)
        intent.putIntegerArrayListExtra(
            "extra_nvr_ipc_channel_id",
            channelList
        )
        setResult(1, intent)
        finish()
        MethodTrace.exit(59003)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(58934)
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen only when request 2905 comes back with result code 1, and every other
        // result leaves it open.
        if (requestCode == 2905
            && resultCode == 1
        ) {
            finish()
        }
        MethodTrace.exit(58934)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(58971)
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        // The forgot-password button opens the help screen for result, tagged with the
        // NVRAddChannel source and the current add type.
        if (v.id == IdRes.config_forget_pwd_btn) {
            DeviceAddForgetPwdHelpActivity.startForResult(
                this,
                mAddType,
                DeviceAddSource.NVRAddChannel
            )
        }
        MethodTrace.exit(58971)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(59014)
        // When recoverAndFinish returns true, super.onCreate is skipped, and the flag is kept so
        // that onDestroy can pass it to restoreActivity.
        securityInterrupted = AppRecoveryUtils.recoverAndFinish(this)
        if (!securityInterrupted) {
            super.onCreate(savedInstanceState)
        }
        MethodTrace.exit(59014)
    }

    override fun onDestroy() {
        MethodTrace.enter(59015)
        // A true return skips super.onDestroy, which pairs with the skipped super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, securityInterrupted)) {
            MethodTrace.exit(59015)
            return
        }
        super.onDestroy()
        MethodTrace.exit(59015)
    }
}
