/*
 * Collects a device password, checks it through DeviceModifyViewModel, and then opens either the
 * password-change screen or the remote-debug bridge. Typing enables the title bar's confirm text.
 * Confirming, or pressing the keyboard's done key, runs a local sanity check and then submits the
 * text to the view model. The view model's LiveData values come back through startObserve and
 * drive the next step. State goes through three registered input states, which color the underline
 * and show or hide the hint under the field.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppUtils
import app.track2.TrackProxy
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.DeviceModifyViewModel
import app.devicesetting.viewmodel.VerifyStep
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import ui.binding2.EditCombineBinding

class SettingDeviceTransferValidatePwdFragment :
    BaseDeviceDetailSettingVMFragment<DeviceModifyViewModel, EditCombineBinding>(false),
    View.OnClickListener {

    private val application: BaseApplication = BaseApplication.instance
    /**
     * Comes from the arguments in initData and is passed on unchanged to the password-change
     * screen; it falls back to an empty string when the argument is absent.
     */
    private var phoneNumber = ""
    /**
     * Picks the success path in onPasswordVerified: true opens the remote-debug bridge, and false
     * opens the password-change screen.
     */
    private var isRemoteDebug = false
    /**
     * Holds the last result from validatePassword. It stays null until the validator has run at
     * least once, and while it is null onConfirmClick and onErrorState do nothing.
     */
    private var sanityResult: SanityCheckResult? = null

    // -------------------------------------------------------------------------
    // 初始化相关
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?) =
        EditCombineBinding.inflate(inflater, container, false)

    override fun createViewModel() =
        ViewModelProvider(this)[DeviceModifyViewModel::class.java]

    override fun initData() {
        // Both arguments are optional, so a missing bundle or key falls back to an empty number
        // and to normal (non-debug) mode.
        phoneNumber = arguments?.getString("setting_phone_number") ?: ""
        isRemoteDebug = arguments?.getBoolean("extra_is_remote_debug") ?: false
    }

    override fun initView() {
        initTitleBar()
        initDescription()
        initPasswordInput()
        binding?.titleText?.setOnClickListener(this)
    }

    private fun initTitleBar() {
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftText(getString(StringRes.cancel)) { onBackClick(it) }
            .updateRightTextWithBg(
                getString(StringRes.confirm),
                ContextCompat.getColor(BaseApplication.instance, ColorRes.themeColor)
            ) { onNextClick(it) }
        // Confirm starts disabled and is switched by onPasswordTextChanged, so an empty field
        // cannot be submitted from the title bar.
        titleBar.rightText.isEnabled = false
    }

    private fun initDescription() {
        binding?.leftText?.text = getString(
            when {
                // Strict NVR devices get their own tip text; every other device shares the generic
                // tip.
                deviceForSetting.isStrictNVRDevice() -> StringRes.validatePwdTipNvr
                else -> StringRes.validatePwdTip
            }
        )
    }

    private fun initPasswordInput() {
        binding?.editCombine?.let { combine ->
            // 初始化 UI
            combine.underLine.visibility = View.VISIBLE
            combine.underLine.setBackgroundColor(ContextCompat.getColor(application, ColorRes.underlineNormal))
            combine.leftHintTv.apply {
                visibility = View.VISIBLE
                text = getString(StringRes.devicePasswordLabel)
                setTextColor(ContextCompat.getColor(application, ColorRes.leftHintText))
                // Gives the label a fixed width converted from dp to pixels.
                layoutParams.width = TPScreenUtils.dp2px(98, application)
            }
            combine.rightHintIv.apply {
                visibility = View.VISIBLE
                setImageResource(ResourceIds.passwordRightHint)
            }
            // 设置基础配置
            combine.setClearEdtForPasswordCommon(null, StringRes.devicePasswordHint)
            // Errors are shown only when the registered error state or onConfirmClick draws them,
            // not while the user is typing.
            combine.setShowRealTimeErrorMsg(false)
            // 绑定状态处理
            combine.setValidator(::validatePassword)
            combine.setTextChanger(::onPasswordTextChanged)
            combine.clearEditText.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
            // Each handler is registered under its own key (0, 1 or 2), and each one sets a
            // different underline color.
            combine.registerState({ onIdleState(combine, it) }, 0)
            combine.registerState({ onHighlightState(combine, it) }, 1)
            combine.registerState({ onErrorState(combine, it) }, 2)
            // 自动聚焦键盘
            combine.clearEditText.apply {
                isFocusable = true
                // The field takes focus as soon as the view is built, so the user can start typing
                // at once.
                requestFocus()
            }
        }
        // Resizes the window when the keyboard opens so the input area stays in view.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    // -------------------------------------------------------------------------
    // 功能相关(输入密码)
    private fun validatePassword(text: TPCommonEditText, input: String?): SanityCheckResult {
        // Always returns error code 0 with an empty message. Every negative-code branch checks for
        // code below 0, so with this result confirm goes straight on to submitPassword.
        return SanityCheckResult(0, "").also { sanityResult = it }
    }

    private fun onPasswordTextChanged(editable: Editable) {
        // Any input of one character or more enables confirm; clearing the field disables it
        // again.
        titleBar.rightText.isEnabled = editable.isNotEmpty()
    }

    private fun onIdleState(combineView: TPCommonEditTextCombine, result: SanityCheckResult) {
        combineView.dismissTPCommonEditTextHint()
        combineView.underLine.setBackgroundColor(
            ContextCompat.getColor(
                application, ColorRes.underlineNormal
            )
        )
    }

    private fun onHighlightState(combineView: TPCommonEditTextCombine, result: SanityCheckResult) {
        combineView.dismissTPCommonEditTextHint()
        combineView.underLine.setBackgroundColor(
            ContextCompat.getColor(
                application, ColorRes.underlineFocused
            )
        )
    }

    /**
     * Draws the error only when the stored result has a negative code; any other code just hides
     * the hint. The result passed to this method is not used, because the stored sanityResult is
     * read instead.
     */
    private fun onErrorState(combineView: TPCommonEditTextCombine, result: SanityCheckResult) {
        sanityResult?.let {
            if (it.errorCode < 0) {
                combineView.underLine.setBackgroundColor(
                    ContextCompat.getColor(
                        application, ColorRes.underlineError
                    )
                )
                combineView.underHintTv.setTextColor(
                    ContextCompat.getColor(
                        application, ColorRes.hintError
                    )
                )
                combineView.underHintTv.text = sanityResult?.errorMsg
                combineView.underHintTv.visibility = View.VISIBLE
            } else {
                combineView.dismissTPCommonEditTextHint()
            }
        }
    }

    /**
     * Only the done action is handled. If confirm is enabled it submits; otherwise it just closes
     * the keyboard and clears focus.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (titleBar.rightText.isEnabled) {
                onConfirmClick()
            } else {
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar, activity)
            }
            // Returning true consumes the done action, so the default editor handling does not run
            // as well.
            return true
        }
        // Any other action is left to the default handling.
        return false
    }

    private fun onBackClick(view: View) {
        settingActivity.finish()
    }

    private fun onNextClick(v: View) {
        onConfirmClick()
    }

    /**
     * The keyboard is hidden first, so an error or the next screen is not covered by it.
     */
    private fun onConfirmClick() {
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar, activity)
        // Nothing happens if the validator has not run yet.
        sanityResult?.let {
            // 检查密码错误
            if (it.errorCode < 0) {
                binding?.editCombine?.let { combine ->
                    combine.underLine.setBackgroundColor(
                        ContextCompat.getColor(
                            application, ColorRes.underlineError
                        )
                    )
                    combine.underHintTv.setTextColor(
                        ContextCompat.getColor(
                            application, ColorRes.hintError
                        )
                    )
                    combine.underHintTv.text = sanityResult?.errorMsg
                    combine.underHintTv.visibility = View.VISIBLE
                    // Unlike onErrorState, this path also gives the hint a theme-colored
                    // background.
                    combine.underHintTv.setBackgroundColor(
                        ContextCompat.getColor(
                            application, ColorRes.themeColor
                        )
                    )
                }
            } else {
                // A valid result clears any earlier hint before the password goes to the view
                // model.
                binding?.editCombine?.dismissTPCommonEditTextHint()
                submitPassword()
            }
        }
    }

    // -------------------------------------------------------------------------
    // 提交相关
    private fun submitPassword() {
        // Sends the current text, or an empty string when the binding is gone; the outcome returns
        // through the observed pwdVerified value.
        viewModel.verifyDevicePassword(binding?.editCombine?.text ?: "")
    }

    /**
     * A failed check only turns the underline to the error color; the typed text is left in place.
     */
    private fun onValidateResult(isSuccess: Boolean) {
        if (isSuccess) onPasswordVerified()
        else binding?.editCombine?.underLine?.setBackgroundColor(
            ContextCompat.getColor(BaseApplication.instance, ColorRes.underlineError)
        )
    }

    /**
     * Reacts to the verify step posted by the view model, for example after checkAccountStatus.
     * Steps not listed here, and null, do nothing.
     */
    private fun onNavigationEvent(verifyStep: VerifyStep?) {
        when (verifyStep) {
            VerifyStep.NORMAL -> {
                BaseApplication.instance.showActivityTitle(
                    settingActivity, BaseApplication.instance.getClientUuid()
                )
            }

            VerifyStep.ACCOUNT_NOT_EXIST -> {
                BaseApplication.instance.setStatusBarVisible(settingActivity, true)
            }

            VerifyStep.LOGIN_TIMEOUT -> {
                BaseApplication.instance.setStatusBarVisible(settingActivity, false)
            }

            // Moves to changing the password by verification code, passing the device ID, channel
            // and stream held by the view model.
            VerifyStep.VERIFY_CODE -> {
                SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(
                    settingActivity,
                    viewModel.cachedDeviceSetting.cloudDeviceID,
                    viewModel.channelId,
                    viewModel.streamId
                )
            }

            else -> {}
        }
    }

    /**
     * Runs when the view model reports that verification is needed. The first callback submits the
     * password again; the last one starts adding the device from this fragment.
     */
    private fun showWakeUpDialog(needVerify: Boolean) {
        if (needVerify) {
            AppUtils.showWakeUpTips(
                childFragmentManager, "SettingDeviceTransferValidatePwdFragmentwake_up_dialog",
                viewModel.cachedDeviceSetting,
                { submitPassword() },
                null,
                {
                    ServiceLocator.getStartDeviceAddActivity().startDeviceAddFromFragment(
                        this, deviceChannelId, deviceForSetting.getDeviceID()
                    )
                })
        }
    }


    private fun onPasswordVerified() {
        when {
            isRemoteDebug -> openRemoteDebugActivity()
            else -> openPasswordModifyActivity()
        }
    }

    // 携带手机号和设备密码跳转到设置修改页面
    private fun openPasswordModifyActivity() {
        // The typed password goes into the bundle as the old password together with the phone
        // number, so the next screen does not ask for it again.
        val bundle = Bundle().apply {
            val oldPassword = binding?.editCombine?.text;
            putString("setting_phone_number", phoneNumber)
            putString("setting_device_password", oldPassword)
        }

        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this,
            deviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId,
            5701,
            bundle
        )
    }

    // 远程调试
    private fun openRemoteDebugActivity() {
        // Stops early when there is no setting activity to open the bridge from.
        if (settingActivity == null) return
        val args = Bundle().apply {
            putString("extra_device_mac", deviceForSetting.devID)
            putInt("extra_channel_id", deviceSettingCategory)
            putInt("extra_list_type", deviceChannelId)
        }
        AppUtils.openBridgeCommon(
            "remote-debug-set-time",
            settingActivity, 434, args
        )
    }

    // -------------------------------------------------------------------------
    // 点击相关
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        // The only id handled is forgetPassword; clicks from other views are tracked but otherwise
        // ignored.
        when (v.id) {
            ViewIds.forgetPassword -> {
                viewModel.checkAccountStatus()
            }
        }
    }

    // -------------------------------------------------------------------------
    // 其他
    override fun startObserve() {
        super.startObserve()
        // The observers use viewLifecycleOwner, so they stop when this fragment's view is
        // destroyed and do not call into a binding that no longer exists.
        viewModel.getPwdVerified().observe(viewLifecycleOwner) { onValidateResult(it) }
        viewModel.getVerifyStep().observe(viewLifecycleOwner) { onNavigationEvent(it) }
        viewModel.getNeedVerify().observe(viewLifecycleOwner) { showWakeUpDialog(it) }
    }

}
