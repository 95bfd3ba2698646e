package com.jaltatia.tpdevicesettingimplmodule.ui

import addsource.DeviceAddSource
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ui.binding2.EditFormBinding5
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.manager.DeviceWakeUpActivity
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.util.TPViewUtils
import app.resources5.ResourceIds2
import deviceadd.FinishCallback
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import app.devicesetting.viewmodel.DeviceSettingViewModel2

// The form's three inputs, top to bottom: the old password, the new one and its confirmation.
private val EditFormBinding5.oldPwdEdt get() = firstInput
private val EditFormBinding5.newPwdEdt get() = secondInput
private val EditFormBinding5.newPwdAffirmEdt get() = thirdInput
// The view model's device (its cached lookup) and the channel's password flag, as the page reads them.
private val DeviceSettingViewModel2.setting get() = getSetting()
private val ChannelForSetting.isHasPwd get() = isHasPwd()
private val ChannelForSetting.isSupportActivate get() = isSupportActivate()
private val DeviceForSetting.isSupportActivate get() = isSupportActivate()
private val DeviceForSetting.isSupportNewPwdRule get() = isSupportNewPwdRule()
private val DeviceForSetting.isSupportVerificationChangePwd get() = isSupportVerificationChangePwd()

class DeviceModifyPwdActivity : DeviceWakeUpActivity<DeviceSettingViewModel2, EditFormBinding5>() {
    companion object {
        fun startForResult(activity: Activity, deviceId: Long, channelId: Int, listType: Int) {
            val intent = Intent(activity, DeviceModifyPwdActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            // Request code 413; both start methods put the same three extras.
            activity.startActivityForResult(intent, 413)
        }

        @JvmStatic
        fun startForResult(fragment: Fragment, context: Activity, deviceId: Long, listType: Int, channelId: Int) {
            val intent = Intent(context, DeviceModifyPwdActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_channel_id", channelId)
            fragment.startActivityForResult(intent, 413)
        }
    }

    private var oldPwdResult: SanityCheckResult? = null
    private var newPwdResult: SanityCheckResult? = null
    private var affirmPwdResult: SanityCheckResult? = null

    private var channelSetting: ChannelForSetting? = null
    private var isBlocked = false
    private val settingManager = DeviceSettingManagerImpl
    private var cloudDeviceId = ""

    override fun createBinding(): EditFormBinding5 {
        return inflateBinding()
    }

    private val editFormBinding: EditFormBinding5
        get() = binding as EditFormBinding5

    private fun inflateBinding(): EditFormBinding5 {
        return EditFormBinding5.inflate(layoutInflater)
    }

    override fun createViewModel(): DeviceSettingViewModel2 {
        return initViewModel()
    }

    private val settingViewModel: DeviceSettingViewModel2
        get() = viewModel as DeviceSettingViewModel2

    private fun initViewModel(): DeviceSettingViewModel2 {
        return ViewModelProvider(this).get(DeviceSettingViewModel2::class.java)
    }

    override fun initData(bundle: Bundle?) {
        val vm: DeviceSettingViewModel2 = settingViewModel
        vm.apply {
            // -1 is the default for each missing extra; subIndex -1 selects the device instead of
            // a channel.
            channelIndex = getIntent().getIntExtra("extra_list_type", -1)
            devId = getIntent().getLongExtra("extra_device_id", -1L)
            subIndex = getIntent().getIntExtra("extra_channel_id", -1)
        }
        cloudDeviceId = vm.setting.cloudDeviceID
        channelSetting = vm.setting.getChannelBeanByID(vm.subIndex)
    }

    override fun initViews(bundle: Bundle?) {
        initTitleBar()
        updateTitles()
        initOldPwdView()
        initNewPwdView()
        initConfirmButton()
        initAffirmView()
        initForgetPwdEntry()
        // A channel with no password has nothing to enter as the old password.
        if (channelSetting != null && !channelSetting!!.isHasPwd) {
            TPViewUtils.setVisibility(View.GONE, editFormBinding.oldPwdEdt)
        }
    }

    private fun initTitleBar() {
        val formBinding: EditFormBinding5 = editFormBinding
        formBinding.titleBar.updateLeftImage(this)
        formBinding.titleBar.updateDividerVisibility(View.GONE)
    }

    private fun updateTitles() {
        val formBinding: EditFormBinding5 = editFormBinding
        val vm: DeviceSettingViewModel2 = settingViewModel
        // subIndex -1 is the device itself, which always shows the modify texts.
        if (vm.subIndex == -1) {
            TPViewUtils.setText(formBinding.valueLabel, getString(StringRes.modifyPwdTitle))
            TPViewUtils.setText(formBinding.hintView, getString(StringRes.modifyPwdDescription))
        } else if (channelSetting != null && channelSetting!!.isHasPwd) {
            TPViewUtils.setText(formBinding.valueLabel, getString(StringRes.modifyPwdTitle))
            TPViewUtils.setText(formBinding.hintView, getString(StringRes.modifyPwdDescription))
        } else {
            TPViewUtils.setText(formBinding.valueLabel, getString(StringRes.setPwdTitle))
            TPViewUtils.setText(formBinding.hintView, getString(StringRes.setPwdDescription))
        }
    }

    private fun initOldPwdView() {
        val formBinding: EditFormBinding5 = editFormBinding
        val editTextFormView = formBinding.oldPwdEdt
        editTextFormView.setClearEdtForPasswordCommon(null, StringRes.oldPwdInputTip)
        editTextFormView.registerStyleWithLineLeftHint(getString(StringRes.oldPwdHint), true, ResourceIds.pwdHintIcon)
        editTextFormView.setEditorActionListener { _, _, _ ->
            onConfirmClick()
        }
        // The old password is only checked by the device, so any input passes here
        editTextFormView.setValidator { _, _ ->
            oldPwdResult = SanityCheckResult(0, "")
            oldPwdResult!!
        }
        editTextFormView.setTextChanger {
            // Checks all three fields even when the old password field is hidden.
            formBinding.nameLabel.isEnabled = formBinding.newPwdEdt.text.length > 0 &&
                        formBinding.oldPwdEdt.text.length > 0 &&
                        formBinding.newPwdAffirmEdt.text.length > 0
        }
        editTextFormView.setShowRealTimeErrorMsg(false)
        editTextFormView.requestFocus()
        editTextFormView.setImeOptions(EditorInfo.IME_ACTION_NEXT)
    }

    private fun initNewPwdView() {
        val formBinding: EditFormBinding5 = editFormBinding
        val vm: DeviceSettingViewModel2 = settingViewModel
        val editTextFormView = formBinding.newPwdEdt
        if (vm.subIndex == -1) {
            if (!vm.setting.isSupportActivate
                && !vm.setting.isSupportNewPwdRule
            ) editTextFormView.setClearEdtForPasswordCommon(null, StringRes.newPwdRuleTip)
            else editTextFormView.setClearEdtForPasswordCommon(null, StringRes.newPwdRuleTipLong)
        } else {
            if (channelSetting != null) {
                if (channelSetting!!.isSupportActivate) editTextFormView.setClearEdtForPasswordCommon(
                    null,
                    StringRes.newPwdRuleTipLong
                )
                else editTextFormView.setClearEdtForPasswordCommon(null, StringRes.newPwdRuleTip)
            }
        }
        editTextFormView.registerStyleWithLineLeftHint(
            if (channelSetting != null && !channelSetting!!.isHasPwd) getString(StringRes.setPwdHint)
            else getString(StringRes.newPwdHint),
            true,
            ResourceIds.pwdHintIcon
        )
        // Called again with 0 after the rule tip above was set.
        editTextFormView.setClearEdtForPasswordCommon(null, 0)
        editTextFormView.setEditorActionListener { _, _, _ ->
            onConfirmClick()
        }
        // The error text is shown only for negative codes; non-negative codes are strength levels.
        editTextFormView.registerState({
            if (newPwdResult != null && newPwdResult!!.errorCode < 0) {
                editFormBinding.newPwdEdt.setErrorView(
                        newPwdResult?.errorMsg,
                        ColorRes.errorColor
                )
            }
        }, 2)
        // The maximum length is 64 when activation or the new password rule is supported (or the
        // channel supports activation), otherwise 32; the minimum is always 8.
        editTextFormView.setValidator { _, value ->
            if (vm.subIndex == -1) {
                newPwdResult =
                    if (!vm.setting.isSupportActivate
                        && !vm.setting.isSupportNewPwdRule
                    ) SanityCheckUtilImpl.sanityCheckNewDevicePassword(
                        value,
                        8,
                        32
                    )
                    else SanityCheckUtilImpl.sanityCheckNewDevicePassword(
                        value,
                        8,
                        64
                    )
            } else {
                if (channelSetting != null) {
                    if (channelSetting!!.isSupportActivate) newPwdResult =
                        SanityCheckUtilImpl.sanityCheckNewDevicePassword(
                            value,
                            8,
                            64
                        )
                    else newPwdResult =
                        SanityCheckUtilImpl.sanityCheckNewDevicePassword(value, 8, 32)
                    // Falls back to the 32 character check so a null result from the first check
                    // is replaced.
                    if (newPwdResult == null) newPwdResult =
                        SanityCheckUtilImpl.sanityCheckNewDevicePassword(
                            value,
                            8,
                            32
                        )
                } else {
                    newPwdResult =
                        SanityCheckUtilImpl.sanityCheckNewDevicePassword(value, 8, 32)
                }
            }
            // Drop the gap above the affirm field while the password strength view is shown
            val affirmParams: ViewGroup.LayoutParams = formBinding.newPwdAffirmEdt.getLayoutParams()
            // Error codes 3 to 5 remove the 8dp gap; any other code, or no result, keeps it.
            if (affirmParams is ConstraintLayout.LayoutParams) {
                affirmParams.topMargin =
                    TPScreenUtils.dp2px(
                        if (newPwdResult?.errorCode in 3..5) 0 else 8,
                        this@DeviceModifyPwdActivity
                    )
            }
            // The result is returned to the form after the strength view and the affirm field are
            // updated, so the affirm check always compares against the current new password.
            if (newPwdResult != null) formBinding.newPwdEdt.setPasswordSecurityView(newPwdResult!!.errorCode)
            // Re-checks the affirm field when the new password changes, so a match made earlier
            // cannot stay marked valid.
            updateAffirmResult()
            newPwdResult
        }
        editTextFormView.setInterceptRules { result: SanityCheckResult? -> isPwdErrorIntercepted(result) }
        editTextFormView.setTextChanger {
            // For a channel with a password all three fields must be filled and the new and affirm
            // texts must match; without one the old field is ignored.
            if (channelSetting != null && channelSetting!!.isHasPwd) editFormBinding.nameLabel.isEnabled = formBinding.newPwdEdt.text.length > 0 &&
                        formBinding.oldPwdEdt.text.length > 0 &&
                        formBinding.newPwdAffirmEdt.text.length > 0 &&
                        TextUtils.equals(formBinding.newPwdEdt.text, formBinding.newPwdAffirmEdt.text)
            else editFormBinding.nameLabel.isEnabled = formBinding.newPwdEdt.text.length > 0 &&
                        formBinding.newPwdAffirmEdt.text.length > 0 &&
                        TextUtils.equals(formBinding.newPwdEdt.text, formBinding.newPwdAffirmEdt.text)
        }
        editTextFormView.setImeOptions(EditorInfo.IME_ACTION_NEXT)
    }

    private fun updateAffirmResult() {
        val formBinding: EditFormBinding5 = editFormBinding
        val affirmText: String = formBinding.newPwdAffirmEdt.text
        // An empty affirm field is skipped so no mismatch error appears before the user has typed
        // there.
        if (affirmText.length > 0) {
            affirmPwdResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                formBinding.newPwdAffirmEdt.text,
                formBinding.newPwdEdt.text
            )
            formBinding.newPwdAffirmEdt.updateEditTextStatus(affirmPwdResult)
        }
    }

    private fun initAffirmView() {
        val formBinding: EditFormBinding5 = editFormBinding
        val editTextForm = formBinding.newPwdAffirmEdt
        editTextForm.setClearEdtForPasswordCommon(
            null,
            if (channelSetting != null && !channelSetting!!.isHasPwd) StringRes.setPwdAffirmTip else StringRes.newPwdAffirmTip
        )
        editTextForm.registerStyleWithLineLeftHint(getString(StringRes.newPwdAffirmHint), true, ResourceIds.pwdHintIcon)
        // Called again with 0 after the affirm tip above was set.
        editTextForm.setClearEdtForPasswordCommon(null, 0)
        editTextForm.setEditorActionListener { _, _, _ ->
            onConfirmClick()
        }
        editTextForm.setValidator { _, value ->
            val newPwdText: String = formBinding.newPwdEdt.text
            affirmPwdResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(value, newPwdText)
            affirmPwdResult
        }
        editTextForm.setTextChanger {
            // Unlike the new password field, this enables the button without comparing the texts;
            // onConfirmClick still needs valid results.
            if (channelSetting != null && channelSetting!!.isHasPwd) editFormBinding.nameLabel.isEnabled = formBinding.newPwdEdt.text.length > 0 &&
                        formBinding.oldPwdEdt.text.length > 0 &&
                        formBinding.newPwdAffirmEdt.text.length > 0
            else editFormBinding.nameLabel.isEnabled = formBinding.newPwdEdt.text.length > 0 &&
                        formBinding.newPwdAffirmEdt.text.length > 0
        }
    }

    private fun initForgetPwdEntry() {
        val vm: DeviceSettingViewModel2 = settingViewModel
        // NVR channels count as verifiable even without verification support on the device.
        val isSupportVerify: Boolean = vm.setting.isSupportVerificationChangePwd ||
                    vm.setting.isNVR && vm.subIndex != -1
        // No forget-password entry for a channel without password, list type 5, or list type 0 without verification support
        val isGone: Boolean = vm.subIndex != -1 && channelSetting != null && !channelSetting!!.isHasPwd || vm.channelIndex == 5 || vm.channelIndex == 0 && !isSupportVerify
        if (isGone) {
            editFormBinding.formLayout.visibility = View.GONE
        } else {
            editFormBinding.formLayout.visibility = View.VISIBLE
            editFormBinding.descriptionView.setOnClickListener(this)
        }
    }

    private fun initConfirmButton() {
        val formBinding: EditFormBinding5 = editFormBinding
        val confirmButton: TextView = formBinding.nameLabel
        confirmButton.setOnClickListener(this)
        confirmButton.isEnabled = false
        confirmButton.imeOptions = EditorInfo.IME_ACTION_DONE
    }

    /**
     * -2 and -4 are the only codes this form intercepts; other negative codes go through its
     * normal handling.
     */
    private fun isPwdErrorIntercepted(result: SanityCheckResult?): Boolean {
        return result != null && (result.errorCode == -2 || result.errorCode == -4)
    }

    override fun onClick(v: View) {
        val viewId: Int = v.getId()
        if (viewId == ViewIds.titleBarLeftIv) {
            onBackPressed()
        } else if (viewId == ViewIds.confirmBtn) {
            onConfirmClick()
        } else if (viewId == ViewIds.forgetPwdEntry) {
            onVerifyClick()
        }
    }

    private fun onConfirmClick() {
        val formBinding: EditFormBinding5 = editFormBinding
        val vm: DeviceSettingViewModel2 = settingViewModel
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(formBinding.nameLabel, this)
        // A channel that has no password yet is set without an old password, so only the new and
        // affirm results are checked and an empty old password is sent.
        if (vm.subIndex != -1 &&
            channelSetting != null &&
            !channelSetting!!.isHasPwd &&
            (newPwdResult?.errorCode ?: -1) >= 0 &&
            (affirmPwdResult?.errorCode ?: -1) >= 0
        ) {
            sendChangeRequest("", formBinding.newPwdEdt.text)
        } else if (isAllValid()) {
            // subIndex -1 means the device itself, which is verified with the old password before
            // changing it; any channel goes straight to the change request.
            if (vm.subIndex != -1) {
                sendChangeRequest(formBinding.oldPwdEdt.text, formBinding.newPwdEdt.text)
            } else {
                changePwdByOldPwd()
            }
        }
    }

    private fun changePwdByOldPwd() {
        val formBinding: EditFormBinding5 = editFormBinding
        val vm: DeviceSettingViewModel2 = settingViewModel
        // This call only checks the old password; the change itself happens in changePwdLocal
        // after a non-negative response.
        settingManager.setDeviceLanguage(
            cloudDeviceId,
            -1,
            vm.channelIndex,
            formBinding.oldPwdEdt.text,
            false,
            object : DevResponseCallback {
                override fun onResponse(response: DevResponse) {
                    if (response.error < 0) {
                        dismissLoading()
                        // -40401 is reported as a wrong old password on the field, and for a list
                        // type other than 0 the stored online status is set to 1.
                        if (response.error == -40401) {
                            editFormBinding.oldPwdEdt
                                    .setErrorViewWithoutLeftHint(
                                        getString(StringRes.oldPwdWrongError),
                                        ColorRes.errorColor
                                )
                            if (settingViewModel.channelIndex != 0) {
                                TPDeviceInfoStorageContext.setOnlineStatus(
                                    cloudDeviceId,
                                    -1,
                                    settingViewModel.channelIndex,
                                    1
                                )
                            }
                        } else if (response.error != -69601) {
                            showDeviceAddFlow(response.error) {
                                changePwdByOldPwd()
                            }
                        }
                    } else {
                        changePwdLocal()
                    }
                }

                override fun onLoading() {
                    showLoading(null)
                }
            })
    }

    private fun changePwdLocal() {
        val formBinding: EditFormBinding5 = editFormBinding
        val vm: DeviceSettingViewModel2 = settingViewModel
        ServiceLocator.getDeviceAddService()
            .modifyDevicePwd(
                cloudDeviceId,
                vm.channelIndex,
                formBinding.oldPwdEdt.text,
                formBinding.newPwdEdt.text,
                false,
                object : FinishCallback {
                    override fun onFinish(errorCode: Int) {
                        dismissLoading()
                        if (errorCode < 0) {
                            // -60506 is shown as a wrong old password; other errors offer the
                            // wake-up tips with a retry of this local change.
                            if (errorCode == -60506) {
                                editFormBinding.oldPwdEdt
                                        .setErrorViewWithoutLeftHint(
                                            getString(StringRes.oldPwdWrongError),
                                            ColorRes.errorColor
                                    )
                            } else {
                                showDeviceAddFlow(errorCode) {
                                    changePwdLocal()
                                }
                            }
                        } else {
                            showToast(getString(ResourceIds2.successToast))
                            finish()
                        }
                    }

                    override fun onLoading() {
                    }
                })
    }

    private fun isAllValid(): Boolean {
        return (oldPwdResult?.errorCode ?: -1) >= 0 &&
                (newPwdResult?.errorCode ?: -1) >= 0 &&
                (affirmPwdResult?.errorCode ?: -1) >= 0
    }

    private fun onVerifyClick() {
        val vm: DeviceSettingViewModel2 = settingViewModel
        // List type 0 opens the verification code screen, 1 and 2 the device selector with a local
        // or Wi-Fi direct source; other types do nothing.
        when (vm.channelIndex) {
            0 -> SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(
                this, vm.setting.devID, vm.subIndex,
                vm.channelIndex
            )

            1, 2 -> {
                val source: DeviceAddSource =
                    if (vm.channelIndex == 1) DeviceAddSource.Local else DeviceAddSource.WifiDirect
                ServiceLocator.getDeviceAddService().intentDeviceSelectActivity(this, vm.channelIndex, source, vm.devId)
            }

            else -> {}
        }
    }

    private fun sendChangeRequest(oldPwd: String, newPwd: String) {
        val vm: DeviceSettingViewModel2 = settingViewModel
        // Only the first entry is read, so the array always holds just this channel.
        changePwdCloud(intArrayOf(vm.subIndex), oldPwd, newPwd)
    }

    /**
     * Reloading data retries the local change, using whatever is in the old and new password
     * fields.
     */
    override fun reqData() {
        super.reqData()
        changePwdLocal()
    }

    private fun changePwdCloud(idInList: IntArray, oldPwd: String, newPwd: String) {
        // Without a strength result nothing is sent: a null newPwdResult returns here, and its
        // error code is passed to the device as the password strength value.
        val strength: Int = newPwdResult?.errorCode ?: return
        val vm: DeviceSettingViewModel2 = settingViewModel
        settingManager.modifyDevicePassword(
            getCoroutineScope(),
            cloudDeviceId,
            vm.channelIndex,
            idInList[0],
            strength,
            newPwd,
            oldPwd,
            object : DevResponseCallback {
                override fun onLoading() {
                    showLoading(null)
                }

                override fun onResponse(response: DevResponse) {
                    dismissLoading()
                    if (response.error < 0) {
                        // -71554 is shown as a wrong old password; other errors offer the wake-up
                        // tips, whose retry runs the whole confirm logic again.
                        if (response.error == -71554) {
                            editFormBinding.oldPwdEdt
                                    .setErrorViewWithoutLeftHint(
                                        getString(StringRes.oldPwdWrongError),
                                        ColorRes.errorColor
                                )
                        } else {
                            showDeviceAddFlow(response.error) {
                                onConfirmClick()
                            }
                        }
                    } else {
                        // Result code 1 tells the caller the change succeeded, and the channel is
                        // marked as having a password so later screens show the modify flow.
                        setResult(1, Intent())
                        SettingManagerContext
                            .setChannelHasPassword(cloudDeviceId, settingViewModel.channelIndex, settingViewModel.subIndex)
                        showToast(getString(StringRes.modifyPwdSuccess))
                        finish()
                    }
                }
            })
    }

    private fun showDeviceAddFlow(errorCode: Int, retry: () -> Unit) {
        val vm: DeviceSettingViewModel2 = settingViewModel
        AppUtils.showWakeUpTipsForActivity(this, errorCode, vm.setting, getSupportFragmentManager(), getClassName(), retry, null) {
            ServiceLocator.getStartDeviceAddActivity().startDeviceAddOfflineHelpActivity(
                this@DeviceModifyPwdActivity,
                settingViewModel.channelIndex,
                settingViewModel.devId
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery finishes this activity, super.onCreate is skipped, and onDestroy uses the
        // flag to skip super.onDestroy too.
        isBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isBlocked) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, isBlocked)) {
            return
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result of 1 for request 407 closes this screen.
        if (resultCode == 1 && requestCode == 407) {
            finish()
        }
    }
}
