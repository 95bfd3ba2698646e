/*
 * Password screen for adding the selected cameras to an NVR in the Brane Bex flow, built on
 * DeviceAddEnterPasswordActivity. start() packs the camera list into a bundle and opens this
 * screen for a result. initData unpacks the list and builds an NVRAddCamerasPresenter over it, and
 * submitPassword hands the typed password to that presenter. On onSuccess, the finished results
 * are read from NvrAddResultStore and counted against the selected cameras. A nonzero count sets
 * result 1 and closes the screen; zero shows a failure toast and keeps it open.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import addsource.DeviceAddSource
import app.track2.TrackProxy
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import app.ui.binding5.RelativeEditBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddForgetPwdHelpActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddEnterPasswordActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.bean.NVRAddMultiCamerasResult
import branebex.NVRAddCamerasPresenter
import branebex.NvrAddResultStore
import tracelog.MethodTrace

class BraneBexAddDevEnterPwdActivity : DeviceAddEnterPasswordActivity() {
    init {
        MethodTrace.enter(66984)
        MethodTrace.exit(66984)
    }

    /**
     * Cameras chosen on the previous screen. The list stays empty when the intent carries none,
     * and initData hands it to the presenter.
     */
    private var mSelectedCameras = ArrayList<CameraDisplayProbeDeviceBean>()

    /**
     * Replaced with NvrAddResultStore.finishedResults on each onSuccess.
     */
    private var mAddResults = ArrayList<NVRAddMultiCamerasResult>()

    override fun initData() {
        MethodTrace.enter(67003)
        super.initData()
        this.mPairId = getIntent().getLongExtra("extra_device_id", -1L)
        this.mAddType = getIntent().getIntExtra("extra_list_type", -1)
        val bundleExtra = getIntent().getBundleExtra("extra_bundle")
        if (bundleExtra != null) {
            val typedArrayList =
                bundleExtra.getParcelableArrayList<CameraDisplayProbeDeviceBean>("extra_array_list")
            // A missing bundle or list keeps the empty default instead of storing null.
            if (typedArrayList != null) {
                this.mSelectedCameras = typedArrayList
            }
        }
        this.mAddResults.clear()
        this.presenter = NVRAddCamerasPresenter(
            this,
            mPairId,
            mAddType,
            this@BraneBexAddDevEnterPwdActivity.mSelectedCameras
        )
        MethodTrace.exit(67003)
    }

    private var isRedirected = false

    /**
     * Passed as the length limit with every submitPassword call; nothing in this class changes it.
     */
    private var maxLength = 80

    override fun setupPasswordInput() {
        MethodTrace.enter(67015)
        super.setupPasswordInput()
        passwordInput.registerStyleWithLineLeftHint(
            getString(StringRes.braneBexCameraPwdHint),
            true,
            DrawableIds.passwordLineIcon
        )
        // Vendors 1, 6 and 7 keep the default input state
        if (!mSelectedCameras.isEmpty()
            && mSelectedCameras[0].vender != 1
            && mSelectedCameras[0].vender != 6
            && mSelectedCameras[0].vender != 7
        ) {
            // Only the first selected camera's vender is checked, and an empty list skips this
            // call.
            passwordInput.registerState(null, 2)
        }
        MethodTrace.exit(67015)
    }

    override fun initViews() {
        MethodTrace.enter(67006)
        super.initViews()
        forgetPwdView.setVisibility(0)
        MethodTrace.exit(67006)
    }

    override fun submitPassword() {
        MethodTrace.enter(67036)
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(
            titleBar,
            this
        )
        // For vender 1, 6 or 7, a sanity check result must exist with a non-negative errorCode. A
        // null pendingResult counts as -1, so the method returns without submitting. Other
        // venders, and an empty list, submit directly.
        if (mSelectedCameras.size > 0
            && (mSelectedCameras[0].vender == 1
                    || mSelectedCameras[0].vender == 6
                    || mSelectedCameras[0].vender == 7)
        ) {
            val result: SanityCheckResult? = pendingResult
            val errorCode: Int = when (result) {
                null -> -1
                else -> result.errorCode
            }
            if (errorCode < 0) {
                MethodTrace.exit(67036)
                return
            }
        }
        presenter.submitPassword(
            passwordInput.getText(),
            maxLength
        )
        MethodTrace.exit(67036)
    }

    /**
     * Linear scan comparing the result's uuid with each selected camera's UUID. An empty selection
     * always gives false.
     */
    @SuppressLint("NewApi")
    private fun isAlreadySelected(result: NVRAddMultiCamerasResult): Boolean {
        MethodTrace.enter(67053)
        val camerasSelected = mSelectedCameras
        for (cameraBean in camerasSelected) {
            if (result.uuid == cameraBean.getUUID()) {
                MethodTrace.exit(67053)
                return true
            }
        }
        MethodTrace.exit(67053)
        return false
    }

    /**
     * Counts results that match a selected camera and have errorCode 0. For example, three results
     * where two match with code 0 and one has code -1 give a count of 2. The count toast then
     * shows 2, result 1 is set and the screen finishes. A count of 0 shows the failure toast and
     * leaves the screen open.
     */
    @SuppressLint("NewApi")
    private fun showAddResult(list: ArrayList<NVRAddMultiCamerasResult>) {
        MethodTrace.enter(67046)
        var i = 0
        for (result in list) {
            if (isAlreadySelected(result) && result.errorCode == 0) {
                i++
            }
        }
        if (i == 0) {
            showToast(getString(StringRes.braneBexAddCameraFailed))
        } else {
            showToast(getString(StringRes.braneBexAddCameraCount, Integer.valueOf(i)))
            setResult(1)
            finish()
        }
        MethodTrace.exit(67046)
    }

    /**
     * The argument is ignored; the results come from the shared store.
     */
    override fun onSuccess(i: Int) {
        MethodTrace.enter(67018)
        mAddResults = NvrAddResultStore.finishedResults
        showAddResult(mAddResults)
        MethodTrace.exit(67018)
    }

    override fun initView3() {
        MethodTrace.enter(67055)
        this.pendingPermissions.add(REQ_ADD_MULTI_DEVS)
        MethodTrace.exit(67055)
    }

    override fun showLoadingProgress() {
        MethodTrace.enter(67037)
        showLoading(getString(StringRes.braneBexAddingCamera))
        MethodTrace.exit(67037)
    }

    override fun onActivityResult(requestCode: Int, i: Int, intent: Intent?) {
        MethodTrace.enter(66989)
        super.onActivityResult(requestCode, i, intent)
        // Only request code 2905 with result 1 closes this screen; any other combination leaves it
        // open.
        if (requestCode == 2905 && i == 1) {
            finish()
        }
        MethodTrace.exit(66989)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(67024)
        TrackProxy.instance.onViewClicked(view)
        super.onClick(view)
        // The click is tracked and passed to super first. Only then does the forgot-password view
        // open the help screen for a result.
        if (view.getId() == IdRes.deviceAddForgetPwd) {
            DeviceAddForgetPwdHelpActivity.startForResult(
                this,
                mAddType,
                DeviceAddSource.NVRAddChannel
            )
        }
        MethodTrace.exit(67024)
    }

    companion object {
        init {
            MethodTrace.enter(67069)
            MethodTrace.exit(67069)
        }

        private val TAG = BraneBexAddDevEnterPwdActivity::class.java.simpleName

        /**
         * Resolves to "BraneBexAddDevEnterPwdActivity_devReqNVRAddMutilDevs", which initView3 adds
         * to pendingPermissions.
         */
        private val REQ_ADD_MULTI_DEVS = TAG + "_devReqNVRAddMutilDevs"

        fun getReqAddMultiDevs(): String {
            MethodTrace.enter(66954)
            val str = REQ_ADD_MULTI_DEVS
            MethodTrace.exit(66954)
            return str
        }

        fun start(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            selectedCameraList: ArrayList<CameraDisplayProbeDeviceBean>
        ) {
            MethodTrace.enter(66962)
            val intent: Intent = Intent(
                activity,
                BraneBexAddDevEnterPwdActivity::class.java
            )
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_device_id", deviceId)
            val bundle = Bundle()
            // The list travels inside a nested bundle under "extra_bundle", matching the keys
            // initData reads. The screen is started for a result with request code 511.
            bundle.putParcelableArrayList("extra_array_list", selectedCameraList)
            intent.putExtra("extra_bundle", bundle)
            activity.startActivityForResult(intent, 511)
            MethodTrace.exit(66962)
        }
    }

    override fun onDestroy() {
        MethodTrace.enter(67074)
        // isRedirected is set only in onCreate, so it tells restoreActivity whether that early
        // return happened. A true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(67074)
            return
        }
        super.onDestroy()
        MethodTrace.exit(67074)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(67073)
        // Stop here when the activity was finished for app recovery
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(67073)
            return
        }
        super.onCreate(bundle)
        MethodTrace.exit(67073)
    }
}
