/*
 * Runs the verify-code step of moving a device's cloud account to another user: it shows where the
 * code was sent, reads the finished code from the verify-code view and asks DeviceModifyViewModel
 * to migrate the device. Three LiveData observers drive the rest: one starts or cancels a
 * 120-second resend countdown, one reacts to the delete result, and one reacts to the
 * device-status step. Devices that support shadow must first report status 1 before migration.
 * Wake-up devices must first get a code of 0 from the activity's setting request. Success removes
 * the device from the device list and returns to the main screen; an offline result closes the
 * settings activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.uifoundation.view.CommonVerifyCodeView
import com.jaltatia.util.TPViewUtils
import ui.binding2.VerifyCodeBinding
import app.devicehelper.AppUtils
import app.event.Callback2
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import tracelog.MethodTrace
import app.devicesetting.viewmodel.DeleteState
import app.devicesetting.viewmodel.DeviceModifyViewModel

class SettingDeviceTransferVerifyFragment :
    BaseDeviceDetailSettingVMFragment<DeviceModifyViewModel, VerifyCodeBinding>(false) {

    /**
     * Read from arguments in initData; "nopwd" is used when the argument is missing, and the value
     * is passed unchanged as the last migrateCloudAccount argument.
     */
    private var password: String = "nopwd"
    private var phoneNumber: String = ""
    private var userAccount = ""
    /**
     * Last whole second written to the resend text; it starts at -1 so the animator's first value,
     * 120, always differs and gets written.
     */
    private var countdownSeconds = -1
    /**
     * Replaced on every startCountdown call; onDestroyView cancels it and clears it so the view's
     * teardown does not keep the animator.
     */
    private var countdownAnimator: ValueAnimator? = null

    /**
     * Arguments and the account name are read here so that initView can pick the phone or email
     * message, and loadCloudAccountState is the same call the resend link repeats later.
     */
    override fun initData() {
        MethodTrace.begin(100790)
        password = arguments?.getString("setting_device_password") ?: "nopwd"
        phoneNumber = arguments?.getString("setting_phone_number") ?: ""
        userAccount = ServiceLocator.getAccountService().getAccountName()
        viewModel.loadCloudAccountState()
        MethodTrace.end(100790)
    }

    fun initTitleBar() {
        MethodTrace.begin(100791)
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftImage(ResourceIds.back_icon, ::closeActivity)
        MethodTrace.end(100791)
    }

    override fun initView() {
        MethodTrace.begin(100789)
        initTitleBar()
        // An account made only of digits is treated as a phone number and any other account as an
        // email, which selects the message format; both formats get the account name.
        if (TextUtils.isDigitsOnly(userAccount)) {
            binding?.firstText?.text = getString(StringRes.verify_code_sent_to_phone, userAccount)
        } else {
            binding?.firstText?.text = getString(StringRes.verify_code_sent_to_email, userAccount)
        }
        binding?.verifyCodeView?.setInputListener(object : CommonVerifyCodeView.InputListener {
            override fun deleteContent() {
            }

            override fun inputContent() {
            }

            // Runs once the verify-code view reports a full code; the code itself is read from
            // inputString only when migrateCloudAccount is finally called, or "" if the binding is
            // gone by then.
            override fun inputFinished() {
                MethodTrace.begin(100778)
                // Shadow devices do not migrate here: the status request answers through
                // getDeviceStatus into onVerifyStepChanged, which migrates on step 1.
                if (deviceForSetting.isSupportShadow()) {
                    viewModel.loadDeviceStatus(deviceForSetting.cloudDeviceID)
                } else {
                    // Wake-up devices first ask the activity for fresh setting data; if the
                    // activity is not a DeviceSettingModifyActivity, the safe cast skips the call
                    // and nothing is migrated.
                    if (deviceForSetting.isDeviceWakeUpEnable()) {
                        (activity as? DeviceSettingModifyActivity)?.requestSettingData(
                            true,
                            true, object : Callback2 {
                                override fun onResult(code: Int) {
                                    MethodTrace.begin(100777)
                                    // Any non-zero result code drops the attempt silently, and the
                                    // user must enter the code again to retry.
                                    if (code == 0) {
                                        viewModel.migrateCloudAccount(
                                            binding?.verifyCodeView?.inputString ?: "",
                                            deviceForSetting.cloudDeviceID,
                                            phoneNumber,
                                            deviceForSetting.getUserName(),
                                            password
                                        )
                                    }
                                    MethodTrace.end(100777)
                                }
                            })
                    } else {
                        // Devices with neither shadow nor wake-up support migrate at once with the
                        // entered code.
                        viewModel.migrateCloudAccount(
                            binding?.verifyCodeView?.inputString ?: "",
                            deviceForSetting.cloudDeviceID,
                            phoneNumber,
                            deviceForSetting.getUserName(),
                            password
                        )
                    }
                }
                MethodTrace.end(100778)
            }
        })
        binding?.thirdText?.setOnClickListener(::onResendCodeClick)
        // The window resizes to make room for the soft keyboard instead of covering the code
        // boxes; this is set on the whole activity window, not only this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        MethodTrace.end(100789)
    }

    /**
     * The three observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
     * and bind again if the view is created again.
     */
    override fun startObserve() {
        MethodTrace.begin(100794)
        super.startObserve()
        viewModel.getUserNameVerified().observe(viewLifecycleOwner, ::onResendEnabledChanged)
        viewModel.getDeleteResult().observe(viewLifecycleOwner, ::onDeviceStatusChanged)
        viewModel.getDeviceStatus().observe(viewLifecycleOwner, ::onVerifyStepChanged)
        MethodTrace.end(100794)
    }

    override fun onPause() {
        MethodTrace.begin(100792)
        super.onPause()
        // The countdown keeps running while the fragment is only paused, so the time left stays
        // correct; it is cancelled here only when the activity is finishing.
        countdownAnimator?.also { animator ->
            if (settingActivity.isFinishing) {
                TPViewUtils.cancelAnimator(animator)
            }
        }
        MethodTrace.end(100792)
    }

    override fun onDestroyView() {
        countdownAnimator?.also { animator ->
            TPViewUtils.cancelAnimator(animator)
        }
        countdownAnimator = null
        super.onDestroyView()
    }

    /**
     * The animator runs from 120 to 0 over 120000 ms with a linear interpolator, so the value
     * drops about one per second; for example, 30 s in, it reads 90.
     */
    fun startCountdown() {
        MethodTrace.begin(100793)
        // counts down from 120 seconds
        ValueAnimator.ofInt(120, 0).apply {
            duration = 120000L
            interpolator = LinearInterpolator()
            addUpdateListener(this@SettingDeviceTransferVerifyFragment::updateCountdownText)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                    MethodTrace.begin(100786)
                    MethodTrace.end(100786)
                }

                // Both end and cancel restore the same state: a clickable resend link with enabled
                // colouring, so a cancelled countdown also lets the user resend.
                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.begin(100784)
                    binding?.thirdText?.also {
                        it.isClickable = true
                        it.setText(StringRes.resend_code)
                        it.setTextColor(
                            ContextCompat.getColor(
                                settingActivity,
                                ColorRes.text_enabled
                            )
                        )
                    }
                    MethodTrace.end(100784)
                }

                override fun onAnimationCancel(animation: Animator) {
                    MethodTrace.begin(100785)
                    binding?.thirdText?.also {
                        it.isClickable = true
                        it.setText(StringRes.resend_code)
                        it.setTextColor(
                            ContextCompat.getColor(
                                settingActivity,
                                ColorRes.text_enabled
                            )
                        )
                    }
                    MethodTrace.end(100785)
                }

                // The link only becomes unclickable and greyed here; its countdown text comes from
                // updateCountdownText on each frame.
                override fun onAnimationStart(animation: Animator) {
                    MethodTrace.begin(100783)
                    binding?.thirdText?.also {
                        it.isClickable = false
                        it.setTextColor(
                            ContextCompat.getColor(
                                settingActivity,
                                ColorRes.text_disabled
                            )
                        )
                    }
                    MethodTrace.end(100783)
                }
            })
            start()
        }.also {
            countdownAnimator = it
        }
        MethodTrace.end(100793)
    }

    /**
     * Resending does not start the countdown directly; the countdown starts only when
     * getUserNameVerified next emits true.
     */
    private fun onResendCodeClick(view: View) {
        MethodTrace.begin(100796)
        viewModel.loadCloudAccountState()
        MethodTrace.end(100796)
    }

    private fun updateCountdownText(animator: ValueAnimator) {
        MethodTrace.begin(100798)
        (animator.animatedValue as? Int)?.run {
            // Update callbacks fire every frame while the integer changes once per second, so the
            // text is set only on a change; frames that all read 119 write it once.
            if (countdownSeconds != this) {
                countdownSeconds = this
                binding?.thirdText?.text = getString(StringRes.resend_countdown, countdownSeconds)
            }
        }
        MethodTrace.end(100798)
    }

    /**
     * true starts a new countdown; false cancels any running one, and the cancel callback then
     * re-enables the resend link.
     */
    private fun onResendEnabledChanged(result: Boolean) {
        MethodTrace.begin(100799)
        if (result) {
            startCountdown()
        } else {
            countdownAnimator?.also {
                TPViewUtils.cancelAnimator(it)
            }
        }
        MethodTrace.end(100799)
    }

    private fun onDeviceStatusChanged(statusChange: DeleteState?) {
        MethodTrace.begin(100800)
        // On a successful result the device's cloud ID is removed from the device list service
        // before navigating, so the main screen no longer lists it.
        if (statusChange == DeleteState.SUCCESS) {
            ServiceLocator.getDeviceListService()
                .removeDeviceGroups(arrayListOf(deviceForSetting.cloudDeviceID), 0)
            navigateToMain()
        } else if (statusChange == DeleteState.DEVICE_OFFLINE) {
            if (deviceForSetting.isSupportShadow()) {
                settingActivity.finishWithResult(null)
            } else {
                viewModel.also {
                    TPDeviceInfoStorageContext.setOnlineStatus(
                        it.cachedDeviceSetting.cloudDeviceID,
                        it.channelId,
                        it.streamId,
                        0
                    )
                }
                settingActivity.finishWithResult(null)
            }
        }
        MethodTrace.end(100800)
    }

    private fun onVerifyStepChanged(lastStep: Int?) {
        MethodTrace.begin(100801)
        // Status 1 lets the migration go on, 0 shows the wake-up tips, and null or any other value
        // does nothing.
        when (lastStep) {
            1 -> {
                viewModel.migrateCloudAccount(
                    binding?.verifyCodeView?.inputString ?: "",
                    deviceForSetting.cloudDeviceID,
                    phoneNumber,
                    deviceForSetting.getUserName(),
                    password
                )
            }

            0 -> {
                AppUtils.showWakeUpTips(
                    childFragmentManager, "SettingDeviceTransferVerifyFragment_wake_up_dialog",
                    viewModel.cachedDeviceSetting,
                    {
                        MethodTrace.begin(100779)
                        viewModel.loadDeviceStatus(deviceForSetting.cloudDeviceID)
                        MethodTrace.end(100779)
                    },
                    null,
                    {
                        MethodTrace.begin(100781)
                        ServiceLocator.getStartDeviceAddActivity()
                            .startDeviceAddFromFragment(
                                this,
                                deviceChannelId,
                                deviceForSetting.getDeviceID()
                            )
                        MethodTrace.end(100781)
                    })
            }
        }
        MethodTrace.end(100801)
    }

    fun navigateToMain() {
        MethodTrace.begin(100795)
        // The main activity is opened on tab index 0 with clear-top and single-top flags, so an
        // existing instance is brought forward rather than stacked.
        ARouter.getInstance().build("/ModuleMain/MainActivity").withFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
            .withInt("tab_index", 0)
            .navigation(settingActivity, 101)
        // The settings activity is finished right after navigation so that Back does not return to
        // this flow.
        settingActivity.finish()
        MethodTrace.end(100795)
    }

    private fun closeActivity(view: View) {
        MethodTrace.begin(100797)
        settingActivity.finish()
        MethodTrace.end(100797)
    }

    /** base fragment implemented */
    override fun createViewModel(): DeviceModifyViewModel {
        MethodTrace.begin(100788)
        // Scoped to this fragment, so it lasts through configuration changes but is not shared
        // with the activity's other fragments.
        val v = ViewModelProvider(this).get(DeviceModifyViewModel::class.java)
        MethodTrace.end(100788)
        return v
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VerifyCodeBinding {
        MethodTrace.begin(100787)
        // Inflated without attaching to the container; the caller is left to add the returned
        // root.
        val v = VerifyCodeBinding.inflate(inflater, container, false)
        MethodTrace.end(100787)
        return v
    }
}
