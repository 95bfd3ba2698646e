/*
 * Lets the user type a number-only account to transfer a device to, checks it locally, then passes
 * it to the view model and reacts to what comes back. Typing enables the setMax button; pressing
 * it or the keyboard's done action runs submitPhoneNumber, which rechecks the text and calls
 * checkTpLinkId. The observers in startObserve then unbind the device, show an error on the field,
 * show a wake-up dialog or open DeviceSettingModifyActivity. The sanityCheckResult field is
 * shared: validateInput and submitPhoneNumber write it, while handleValidationResult and
 * hasValidationError read it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicesetting.viewmodel.AccessState
import app.devicesetting.viewmodel.DeviceModifyViewModel
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.devicehelper.AppUtils
import app.track2.TrackProxy
import androidx.lifecycle.ViewModelProvider
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import tracelog.MethodTrace
import ui.binding2.CombineEditBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine

class SettingDeviceTransferFragment : BaseDeviceDetailSettingVMFragment<DeviceModifyViewModel, CombineEditBinding>(false), View.OnClickListener {

    /**
     * Latest check of the typed text. It stays null until the validator or a submit first runs,
     * and while it is null handleValidationResult shows nothing and hasValidationError returns
     * false.
     */
    @JvmField
    var sanityCheckResult: SanityCheckResult? = null

    override fun initData() {
    }

    fun initTitleBar() {
        MethodTrace.enter(100725)
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftImage(ResourceIds.ic_back) {
            MethodTrace.enter(100736)
            settingActivity.finish()
            MethodTrace.exit(100736)
        }
        // Moves focus onto the title bar, so the title bar, not another view, holds focus when the
        // screen opens.
        titleBar.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            requestFocusFromTouch()
        }
        MethodTrace.exit(100725)
    }

    override fun initView() {
        MethodTrace.enter(100723)
        initTitleBar()
        setupEditText()
        updateHintText()
        // setMax acts as the submit button. Its enabled state is driven later by the text-change
        // callback set up in setupEditText.
        binding?.setMax?.setOnClickListener(this)
        MethodTrace.exit(100723)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(100729)
        TrackProxy.onViewClicked(v)
        when (v) {
            binding?.setMax -> submitPhoneNumber()
            else -> {}
        }
        MethodTrace.exit(100729)
    }

    fun updateHintText() {
        MethodTrace.enter(100727)
        // The NVR tip is used only for an NVR that is not shown as a camera. An NVR whose
        // isCameraDisplay is true gets the general tip.
        if (viewModel.cachedDeviceSetting.isNVR && !viewModel.cachedDeviceSetting.isCameraDisplay()) {
            binding?.third?.text = getString(StringRes.setting_transfer_tip_nvr)
        } else {
            binding?.third?.text = getString(StringRes.setting_transfer_tip)
        }
        MethodTrace.exit(100727)
    }

    fun setupEditText() {
        MethodTrace.enter(100726)
        binding?.etCombine?.apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            registerStyleWithUnderLine()
            clearEditText.hint = getString(StringRes.setting_transfer_input_hint)
            setValidator { _, text -> validateInput(text) }
            // The field is cleared before setTextChanger is registered, so this clearing does not
            // run that callback.
            clearEditText.setText("")
            setTextChanger { s ->
                MethodTrace.enter(100738)
                // Any non-empty text enables the button, even text the validator rejects. The real
                // gate is hasValidationError in submitPhoneNumber.
                binding?.setMax?.isEnabled = s.toString().isNotEmpty()
                MethodTrace.exit(100738)
            }
            clearEditText.setOnEditorActionListener { v, actionId, _ ->
                MethodTrace.enter(100739)
                // On done, submits if the button is enabled and otherwise only hides the keyboard.
                // Returning true consumes the action; false leaves other IME actions to their
                // default handling. Each branch closes the trace before returning.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (binding?.setMax?.isEnabled == true)
                        submitPhoneNumber()
                    else
                        SoftKeyboardUtils.hideSoftInput(context, v)
                    MethodTrace.exit(100739)
                    true
                } else {
                    MethodTrace.exit(100739)
                    false
                }
            }
            // Inside apply, this is the etCombine field, so the callback styles that same field.
            registerState({ handleValidationResult(this) }, 2)
        }
        MethodTrace.exit(100726)
    }

    private fun validateInput(text: String): SanityCheckResult {
        MethodTrace.enter(100737)
        // Stores the result as well as returning it, so handleValidationResult, which gets no
        // text, reads the same outcome.
        val result = SanityCheckUtilImpl.sanityCheckEmailOrPhone(text)
        sanityCheckResult = result
        MethodTrace.exit(100737)
        return result
    }

    // Shows the last validation result on the given input field
    private fun handleValidationResult(combine: TPCommonEditTextCombine) {
        MethodTrace.enter(100740)
        val result = sanityCheckResult
        if (result != null) {
            // Negative codes show the invalid-account error, while zero or positive codes clear
            // the hint. For example, errorCode -1 shows the error and 0 clears it.
            if (result.errorCode < 0) {
                combine.setErrorView(getString(StringRes.setting_transfer_account_invalid), ColorRes.error_text)
            } else {
                combine.dismissTPCommonEditTextHint()
            }
            MethodTrace.exit(100740)
        } else {
            MethodTrace.exit(100740)
        }
    }

    override fun startObserve() {
        MethodTrace.enter(100724)
        super.startObserve()
        with(viewModel) {
            getBindState().observe(viewLifecycleOwner) { state ->
                MethodTrace.enter(100733)
                if (state == AccessState.NORMAL) {
                    // The condition reduces to isSupportMediaEncrypt or
                    // isSupportVerificationChangePwd. A device with encryption false and
                    // verification true still unbinds; with both false, loading is dismissed and
                    // the modify screen opens directly.
                    if (viewModel.cachedDeviceSetting.isSupportMediaEncrypt() || (!viewModel.cachedDeviceSetting.isSupportMediaEncrypt() && deviceForSetting.isSupportVerificationChangePwd())) {
                        viewModel.unbindDevice()
                    } else {
                        dismissLoading()
                        openModifyPhone()
                    }
                } else {
                    // UNREGISTERED and LOCKED get their own messages; every other non-NORMAL state
                    // shows the generic invalid-account text.
                    val message = when (state) {
                        AccessState.UNREGISTERED -> getString(StringRes.account_unregistered)
                        AccessState.LOCKED -> getString(StringRes.account_locked)
                        else -> getString(StringRes.setting_transfer_account_invalid)
                    }
                    SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar, activity)
                    binding?.etCombine?.setErrorView(message, ColorRes.error_text)
                    dismissLoading()
                }
                MethodTrace.exit(100733)
            }
            getDeviceNotFound().observe(viewLifecycleOwner) {
                // True opens the modify screen on the wake-up path with request code 5702; false
                // opens the plain path with 5701.
                onChangeAllowedChanged(it)
            }
            getNeedVerify().observe(viewLifecycleOwner) {
                showWakeUpDialog(it)
            }
        }
        MethodTrace.exit(100724)
    }

    private fun onChangeAllowedChanged(isChange: Boolean) {
        MethodTrace.enter(100734)
        if (isChange) {
            openModifyPhoneForWakeUp()
        } else {
            openModifyPhone()
        }
        MethodTrace.exit(100734)
    }

    private fun showWakeUpDialog(need: Boolean) {
        MethodTrace.enter(100735)
        if (need) {
            // The first callback unbinds the device, and the third starts adding the device again
            // with this channel and device ID. The second slot is passed null.
            AppUtils.showWakeUpTips(childFragmentManager, "SettingDeviceTransferFragmentwake_up_dialog", viewModel.cachedDeviceSetting,
                {
                    MethodTrace.enter(100717)
                    viewModel.unbindDevice()
                    MethodTrace.exit(100717)
                }, null, {
                    MethodTrace.enter(100719)
                    ServiceLocator.getStartDeviceAddActivity().startDeviceAddFromFragment(
                        this@SettingDeviceTransferFragment,
                        deviceChannelId,
                        deviceForSetting.getDeviceID()
                    )
                    MethodTrace.exit(100719)
                })
        }
        MethodTrace.exit(100735)
    }

    override fun createViewModel(): DeviceModifyViewModel {
        MethodTrace.enter(100722)
        val deviceModifyViewModel = ViewModelProvider(this).get(DeviceModifyViewModel::class.java)
        MethodTrace.exit(100722)
        return deviceModifyViewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): CombineEditBinding {
        MethodTrace.enter(100721)
        val combineEditBinding = CombineEditBinding.inflate(inflater,container,false)
        MethodTrace.exit(100721)
        return combineEditBinding
    }

    fun submitPhoneNumber() {
        MethodTrace.enter(100730)
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar, activity)
        // Rechecks the current text instead of relying on the last validator run. Null text is
        // checked as an empty string.
        sanityCheckResult = SanityCheckUtilImpl.sanityCheckEmailOrPhone(binding?.etCombine?.text ?: "")
        // Goes on only when errorCode is above zero. A zero, negative or null result ends the
        // method without calling the view model.
        if (hasValidationError()) {
            // The device cannot be transferred to the account that is currently logged in
            if (binding?.etCombine?.text == ServiceLocator.getAccountService().getAccountName()) {
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar, activity)
                binding?.etCombine?.setErrorView(getString(StringRes.setting_transfer_to_self_error), ColorRes.error_text)
            } else {
                binding?.etCombine?.dismissTPCommonEditTextHint()
                // Starts the account lookup. Its outcome comes back through the getBindState
                // observer in startObserve.
                viewModel.checkTpLinkId(binding?.etCombine?.text ?: "")
            }
        }
        MethodTrace.exit(100730)
    }

    fun hasValidationError(): Boolean {
        MethodTrace.enter(100728)
        // For example, errorCode 1 gives true, 0 or -1 gives false, and a null result gives false.
        val result = sanityCheckResult?.errorCode?.let {
            it > 0
        } ?: false
        MethodTrace.exit(100728)
        return result
    }

    fun openModifyPhoneForWakeUp() {
        MethodTrace.enter(100732)
        // Passes the typed text on under the key setting_phone_number. This differs from
        // openModifyPhone only in its request code, 5702 versus 5701.
        val bundle = Bundle().apply { putString("setting_phone_number", binding?.etCombine?.text) }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this,
            deviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId,
            5702,
            bundle)
        MethodTrace.exit(100732)
    }

    fun openModifyPhone() {
        MethodTrace.enter(100731)
        val bundle = Bundle().apply { putString("setting_phone_number", binding?.etCombine?.text) }
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity, this, deviceForSetting.getDeviceID(),
            deviceSettingCategory, deviceChannelId, 5701, bundle
        )
        MethodTrace.exit(100731)
    }
}
