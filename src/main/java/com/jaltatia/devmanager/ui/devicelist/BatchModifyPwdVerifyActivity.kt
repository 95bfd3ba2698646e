/*
 * Collects the current device password for a batch password change across the selected devices and
 * hands it to BatchModifyPwdVerifyViewModel. It then routes to the next page based on the result
 * code the view model posts. The device list and an enter-from-result flag arrive as intent extras
 * read in initData. initViews builds the title bar and password field, and observeViewModel reacts
 * to the result. When the flag is set, every outcome returns the failed devices to the caller with
 * result code 1 instead of opening another page. onCreate and onDestroy let AppRecoveryUtils act
 * before the base lifecycle runs.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.TitledEditBinding
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicelist.ServiceLocator
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import tracelog.MethodTrace
import app.devicelist2.BatchModifyPwdVerifyViewModel

class BatchModifyPwdVerifyActivity : BaseVMActivity<BatchModifyPwdVerifyViewModel, TitledEditBinding>(
    false
) {
    /**
     * True only when launched through startForResult with the flag set. It turns outcomes into
     * setResult plus finish, and it also keeps the verification-code entry hidden.
     */
    private var enterFromResult = false
    /**
     * Remembers whether AppRecoveryUtils.recoverAndFinish took over onCreate, so onDestroy can
     * pass the same answer to restoreActivity.
     */
    private var interceptedOnCreate = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(45090)
        // Falls back to an empty list when the extra is absent, so the later size, any and filter
        // calls never meet null.
        viewModel.devices = intent.getParcelableArrayListExtra("extra_batch_modify_pwd_device_list") ?: arrayListOf()
        // Missing extra means false, which is the case for pages opened through start.
        enterFromResult = intent.getBooleanExtra("extra_enter_from_batch_modify_pwd_result", false)
        MethodTrace.exit(45090)
    }

    override fun createBinding(): TitledEditBinding {
        MethodTrace.enter(45070)
        val ret = TitledEditBinding.inflate(layoutInflater)
        MethodTrace.exit(45070)
        return ret
    }

    override fun createViewModel(): BatchModifyPwdVerifyViewModel {
        MethodTrace.enter(45076)
        val ret = ViewModelProvider(this)[BatchModifyPwdVerifyViewModel::class.java]
        MethodTrace.exit(45076)
        return ret
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(45126)
        setupTitleBar()
        setupEditText()
        // The hint is formatted with the device count; for example, three selected devices fill
        // the format argument with 3.
        binding.actionText.text = String.format(getString(StringRes.batch_modify_verify_hint), viewModel.devices.size)
        // The verification-code entry appears only when logged in, not returning to a result page,
        // and at least one device supports verification change. Otherwise titleText keeps its
        // layout visibility and gets no click listener here.
        if (ServiceLocator.getAccountService().isLoggedIn()) {
            val deviceList = viewModel.devices
            if (!enterFromResult && deviceList.any { it.isSupportVerificationChangePwd }) {
                TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                binding.titleText.setOnClickListener(this)
            }
        }
        MethodTrace.exit(45126)
    }

    override fun observeViewModel() {
        MethodTrace.enter(45220)
        super.observeViewModel()
        viewModel.result.observe(this) { resultCode ->
            MethodTrace.enter(45316)
            // Code 0 shows an error toast, a value equal to failedDevices.size takes the first
            // branch, and any other value takes the else branch. Because 0 is matched first, code
            // 0 with an empty failedDevices list still shows the error. With failedDevices of size
            // 2, code 2 takes the first branch and code 1 takes the else branch.
            when (resultCode) {
                0 -> showToast(getString(StringRes.dm_batch_modify_password_verify_error))
                viewModel.failedDevices.size -> {
                    // all success
                    if (enterFromResult) {
                        val intent = Intent().apply {
                            putExtra("extra_batch_modify_pwd_device_list", viewModel.failedDevices)
                        }
                        // Result code 1 with the device list is what a startForResult caller
                        // receives for request code 1109.
                        setResult(1, intent)
                        finish()
                    } else {
                        BatchModifyPwdModifyActivity.start(this, viewModel.failedDevices)
                    }
                }
                else -> {
                    // part success, go to result page
                    if (enterFromResult) {
                        val intent = Intent().apply {
                            putExtra("extra_batch_modify_pwd_device_list", viewModel.failedDevices)
                        }
                        setResult(1, intent)
                        finish()
                    } else {
                        BatchModifyPwdResultActivity.launch(this, viewModel.failedDevices, true)
                    }
                }
            }
            MethodTrace.exit(45316)
        }
        MethodTrace.exit(45220)
    }

    private fun startVerifyCodeModify() {
        MethodTrace.enter(45196)
        // Only devices that support verification-code change are passed on. With 25 such devices
        // the toast shows and the first 20 in list order are sent.
        var devices = viewModel.devices.filter {
            it.isSupportVerificationChangePwd
        }
        if (devices.size > 20) {
            // 使用验证码修改时，设备数最多20台
            showToast(getString(StringRes.dm_batch_modify_password_verify_code_max_device_change))
            devices = devices.take(20)
        }
        // The filtered list is wrapped in a new ArrayList before being handed to the
        // verification-code page.
        BatchModifyPwdByVerifyCodeActivity.launch(this, ArrayList(devices))
        MethodTrace.exit(45196)
    }

    private fun setupEditText() {
        MethodTrace.enter(45158)
        binding.editText.apply {
            registerStyleWithLineLeftHint(
                getString(StringRes.device_default_password_not_accept_tips),
                true,
                false,
                DrawableRes.common_password_forget
            )
            leftHintTv.setTextColor(ContextCompat.getColor(context, ColorRes.common_input_hint))
            clearEditText.hint = getString(StringRes.input_current_device_password)
            setClearEdtForPasswordCommon(null, 0)
            // The editor action goes through handleEditorAction, which only submits when the
            // confirm button is enabled.
            setEditorActionListener { _, _, _ ->
                handleEditorAction()
            }
            setTextChanger {
                onInputChanged(it)
            }
            // Focus and the soft keyboard are requested right away so typing can start as soon as
            // the page opens.
            clearEditText.requestFocus()
            SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this@BatchModifyPwdVerifyActivity, binding.editText.clearEditText)
        }
        MethodTrace.exit(45158)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(45142)
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage(-1, null)
            updateLeftText(getString(StringRes.common_cancel)) {
                MethodTrace.enter(45223)
                finish()
                MethodTrace.exit(45223)
            }
            updateRightTextWithBg(getString(StringRes.common_confirm), ContextCompat.getColor(context, ColorRes.dm_theme_color)) {
                MethodTrace.enter(45228)
                submitPassword()
                MethodTrace.exit(45228)
            }
            // Confirm starts disabled; onInputChanged enables it once the field holds text.
            rightText.isEnabled = false
        }
        MethodTrace.exit(45142)
    }

    private fun onInputChanged(it: Editable?) {
        MethodTrace.enter(45250)
        // Reads the field's current text rather than the Editable argument, so clearing the field
        // disables confirm again.
        binding.titleBar.rightText.isEnabled = binding.editText.text.isNotEmpty()
        MethodTrace.exit(45250)
    }

    private fun handleEditorAction() {
        MethodTrace.enter(45237)
        // An empty field does not submit, yet the keyboard is hidden either way.
        if (binding.titleBar.rightText.isEnabled) {
            submitPassword()
        }
        SoftKeyboardUtils.hideSoftInput(this@BatchModifyPwdVerifyActivity, binding.editText.clearEditText)
        MethodTrace.exit(45237)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(45217)
        TrackProxy.onViewClicked(v)
        // Only titleText is handled. If any selected device lacks verification support, the dialog
        // is shown first, because the verification-code flow would drop those devices.
        if (v == binding.titleText) {
            if (viewModel.devices.any { !it.isSupportVerificationChangePwd }) {
                showNotSupportDialog()
            } else {
                startVerifyCodeModify()
            }
        }
        MethodTrace.exit(45217)
    }

    private fun showNotSupportDialog() {
        MethodTrace.enter(45176)
        // The listener dismisses first and then acts on the button id. Id 0 opens the
        // not-supported page with the devices lacking support, and id 2 continues with the
        // verification-code flow for supported devices. Any other id only closes the dialog.
        TipsDialog.newInstance(getString(StringRes.dm_batch_modify_password_change_pwd_tips_try_verify_code), null, false, false)
            .setButtonStyle(1)
            .addButton(2, getString(StringRes.device_default_pwd_error_dialog_modify_btn_str), ColorRes.common_label_orange)
            .addButton(0, getString(StringRes.common_i_know))
            .addButton(1, getString(StringRes.common_cancel))
            .setOnClickListener { index, dialog ->
                MethodTrace.enter(45281)
                dialog.dismiss()
                when (index) {
                    0 -> {
                        BatchModifyPwdNotSupportVerificationActivity.start(this, ArrayList(viewModel.devices.filter {
                            !it.isSupportVerificationChangePwd
                        }))
                    }
                    2 -> {
                        startVerifyCodeModify()
                    }
                }
                MethodTrace.exit(45281)
            }
            .show(supportFragmentManager, "tag_not_support_verification_change_pwd_dialog")
        MethodTrace.exit(45176)
    }

    private fun submitPassword() {
        MethodTrace.enter(45168)
        // Hides the keyboard, then passes the raw field text to the view model; its outcome comes
        // back through the result LiveData observed in observeViewModel.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar.rightText, this)
        viewModel.apply {
            modifyPassword(binding.editText.text)
        }
        MethodTrace.exit(45168)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(45326)
        // If recovery handles this launch, the method returns early and the base onCreate is not
        // called.
        interceptedOnCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (interceptedOnCreate) {
            MethodTrace.exit(45326)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(45326)
    }

    override fun onDestroy() {
        MethodTrace.enter(45329)
        // When restoreActivity reports it handled the destroy, the base onDestroy is skipped,
        // mirroring the early return in onCreate.
        if (AppRecoveryUtils.restoreActivity(this, interceptedOnCreate)) {
            MethodTrace.exit(45329)
            return
        }
        super.onDestroy()
        MethodTrace.exit(45329)
    }

    companion object {
        fun start(activity: Activity, selectDeviceList: ArrayList<ModifyPwdDeviceBean>) {
            MethodTrace.enter(45030)
            // Sets no enter-from-result extra, so initData reads false and each outcome opens the
            // next page instead of returning a result.
            Intent(
                activity,
                BatchModifyPwdVerifyActivity::class.java
            ).run {
                putExtra("extra_batch_modify_pwd_device_list", selectDeviceList)
                activity.startActivity(this)
            }
            MethodTrace.exit(45030)
        }

        /**
         * Starts the page for a result; when verification finishes the device list
         * is returned to the caller.
         */
        fun startForResult(activity: Activity, selectDeviceList: ArrayList<ModifyPwdDeviceBean>, enterFromResult: Boolean) {
            MethodTrace.enter(45043)
            Intent(
                activity,
                BatchModifyPwdVerifyActivity::class.java
            ).run {
                putExtra("extra_batch_modify_pwd_device_list", selectDeviceList)
                // Passing false here behaves like start, except the page is still opened for a
                // result.
                putExtra("extra_enter_from_batch_modify_pwd_result", enterFromResult)
                // Request code 1109 pairs with result code 1 set in observeViewModel when the flag
                // is true.
                activity.startActivityForResult(this, 1109)
            }
            MethodTrace.exit(45043)
        }
    }
}
