/*
 * Runs a batch password change for the list of devices passed in the intent. A new-password field
 * and a confirmation field each run a validator and store its result in passwordResult or
 * affirmResult. Their text changers enable the title bar's confirm button only when both fields
 * are non-empty and equal. submitPassword sends the confirmation text to ModifyPwdViewModel only
 * when both stored results have non-negative error codes. The observer of modifyResult then either
 * opens the result page or shows a success toast and routes back to the device manager. Back
 * navigation always shows a dialog instead of closing the page.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.devicehelper.AppRecoveryUtils
import databinding.BatchModifyPwdModifyBinding
import app.devicelist.util.showGoToDeviceManagerDialog
import app.devicelist2.ModifyPwdViewModel
import app.resid.ColorIds
import res.DrawableIds
import app.resources.ResourceIds
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import tracelog.MethodTrace

class BatchModifyPwdModifyActivity : BaseVMActivity<ModifyPwdViewModel, ViewBinding>(false) {
    /**
     * Each field holds the latest validator result and stays null until that field's validator has
     * run. submitPassword does nothing while either one is null.
     */
    private var passwordResult: SanityCheckResult? = null
    private var affirmResult: SanityCheckResult? = null

    private var isIntercepted: Boolean = false

    companion object Launcher {
        /**
         * The list goes in under the same key that initData reads back as a parcelable list.
         */
        fun start(activity: Activity, selectDeviceList: ArrayList<ModifyPwdDeviceBean>) {
            MethodTrace.enter(42556);
            val intent = Intent(activity, BatchModifyPwdModifyActivity::class.java)
            intent.putExtra("extra_batch_modify_pwd_device_list", selectDeviceList)
            activity.startActivity(intent)
            MethodTrace.exit(42556);
        }
    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(42819);
        val createBinding = inflateBinding()
        MethodTrace.exit(42819);
        return createBinding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(42588);
        val vm = viewModel
        // A missing extra leaves the view model with an empty list instead of null.
        val devices: java.util.ArrayList<ModifyPwdDeviceBean> = intent.getParcelableArrayListExtra<ModifyPwdDeviceBean>("extra_batch_modify_pwd_device_list")?: ArrayList<ModifyPwdDeviceBean>()
        vm.devices = devices
        MethodTrace.exit(42588);
    }

    override fun createViewModel(): ModifyPwdViewModel {
        MethodTrace.enter(42820);
        val createViewModel = provideViewModel()
        MethodTrace.exit(42820);
        return createViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(42590);
        initTitleBar()
        setupModifyInput()
        setupAffirmInput()
        MethodTrace.exit(42590);
    }

    override fun observeViewModel() {
        MethodTrace.enter(42690);
        super.observeViewModel()
        // The emitted count is compared with the size of completedDevices. For example, with 3
        // completed devices, a result of 3 shows the success toast, while 2 or null opens
        // BatchModifyPwdResultActivity with false.
        viewModel.modifyResult.observe(this) { result  ->
            MethodTrace.enter(42816);
            var len = viewModel.completedDevices
            if (result == null || result.toInt() != len.size) {
                BatchModifyPwdResultActivity.launch(
                    this,
                    viewModel.completedDevices,
                    false
                )
            } else {
                showToast(getString(ResourceIds.batchModifyPwdSuccessTip, len.size))
                // Navigation goes through the ARouter path, with flags that clear the activities
                // above an existing device manager page and reuse it.
                ARouter.getInstance().build("/ModuleMine/MineDeviceManagerActivity")
                    .withFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    .navigation(this)
            }
            MethodTrace.exit(42816);
        }
        MethodTrace.exit(42690);
    }

    private fun setupAffirmInput() {
        MethodTrace.enter(42632);
        var binding = this.binding as BatchModifyPwdModifyBinding
        var affirmEtc = binding.batchModifyPwdNewPwdAffirmEtc
        affirmEtc.setClearEdtForPasswordCommon(null, ResourceIds.confirmPasswordHint)
        affirmEtc.registerStyleWithLineLeftHint(getString(ResourceIds.confirmPasswordLabel), true, DrawableIds.editTextLine)
        affirmEtc.setClearEdtForPasswordCommon(null, 0)
        // The keyboard action submits only when the confirm button is enabled, so it follows the
        // same both-equal rule as the button.
        affirmEtc.setEditorActionListener { v, actionId, event ->
            MethodTrace.enter(42775);
            if (binding.titleBar.rightText.isEnabled) {
                submitPassword()
            }
            MethodTrace.exit(42775);
        }
        // The confirmation is checked against the current text of the new-password field, and the
        // result is kept for submitPassword.
        affirmEtc.setValidator { _, value ->
            MethodTrace.enter(42783);
            affirmResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                value,
                binding.batchModifyPwdModifyEtc.text
            )
            MethodTrace.exit(42783);
            affirmResult
        }
        // This changer enables the button when both fields are non-empty and equal, the same rule
        // as the new-password field's changer.
        affirmEtc.setTextChanger {
            MethodTrace.enter(42797);
            binding.titleBar.rightText.isEnabled = isPasswordPairReady(binding)
            MethodTrace.exit(42797);
        }
        MethodTrace.exit(42632);
    }

    private fun setupModifyInput() {
        MethodTrace.enter(42620);
        var binding = this.binding as BatchModifyPwdModifyBinding
        val modifyEtc = binding.batchModifyPwdModifyEtc
        modifyEtc.clearEditText.setHint(ResourceIds.newPasswordHint)
        modifyEtc.registerStyleWithLineLeftHint(
            getString(ResourceIds.newPasswordLabel), true, DrawableIds.editTextLine
        )
        modifyEtc.setClearEdtForPasswordCommon(null, 0)
        modifyEtc.setEditorActionListener { v, actionId, event ->
            MethodTrace.enter(42705);
            if (
                binding.titleBar.rightText.isEnabled
            ) {
                submitPassword()
            }
            SoftKeyboardUtils.hideSoftInput(this, modifyEtc.getClearEditText())
            MethodTrace.exit(42705);
        }
        // The callback ignores its own argument and reads the stored passwordResult. It shows an
        // error only for negative error codes.
        modifyEtc.registerState({ result ->
            MethodTrace.enter(42720);
            passwordResult?.let { result ->
                if (result.errorCode < 0) {
                    modifyEtc.setErrorView(result.errorMsg, ColorIds.themeColor)
                }
            }
            MethodTrace.exit(42720);
        }, 2)
        // Checks the new password with the limits 8 and 64 and feeds the error code to the
        // security view. It then rechecks the confirmation field, so editing the first password
        // also updates the second field's status.
        modifyEtc.getClearEditText().setValidator { _, value ->
            MethodTrace.enter(42737);
            passwordResult = SanityCheckUtilImpl.sanityCheckNewDevicePassword(
                value, 8, 64
            )
            passwordResult?.let { result ->
                modifyEtc.setPasswordSecurityView(result.errorCode)
            }
            checkAffirmPassword()
            var result = passwordResult
            MethodTrace.exit(42737);
            result
        }
        // Returns true only for a non-null result whose error code is -2 or -4, and false for
        // null.
        modifyEtc.setInterceptRules {
            (it != null && it.errorCode == -2) ||
                    (it != null && it.errorCode == -4)
        }
        modifyEtc.setTextChanger {
            MethodTrace.enter(42770);
            binding.titleBar.rightText.isEnabled = isPasswordPairReady(binding)
            MethodTrace.exit(42770);
        }

        // The new-password field takes focus and opens the keyboard as soon as the page is set up.
        modifyEtc.clearEditText.requestFocus()
        SoftKeyboardUtils.showSoftInputForCurrentFocusedView(
            this, modifyEtc.clearEditText
        )
        MethodTrace.exit(42620);
    }

    /**
     * The confirm button's rule for both fields' changers: both fields are non-empty and equal.
     * The fields are read from the binding the changer was set up with.
     */
    private fun isPasswordPairReady(binding: BatchModifyPwdModifyBinding): Boolean {
        // The emptiness checks come first, so two empty fields give false. "abc" and "abc" give
        // true, and "abc" and "abd" give false.
        return binding.batchModifyPwdModifyEtc.text.isNotEmpty() &&
                binding.batchModifyPwdNewPwdAffirmEtc.text.isNotEmpty() &&
                TextUtils.equals(binding.batchModifyPwdModifyEtc.text, binding.batchModifyPwdNewPwdAffirmEtc.text)
    }

    private fun initTitleBar() {
        MethodTrace.enter(42597);
        var binding = this.binding as BatchModifyPwdModifyBinding
        var titleBar = binding.titleBar
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftImage {
            MethodTrace.enter(42693);
            showBackTipDialog()
            MethodTrace.exit(42693);
        }
        titleBar.updateRightTextWithBg(
            getString(ResourceIds.confirm), ContextCompat.getColor(titleBar.context, ColorIds.themeColor)
        ) {
            MethodTrace.enter(42697);
            submitPassword()
            MethodTrace.exit(42697);
        }
        // The button starts disabled and is only enabled by the two text changers.
        titleBar.rightText.isEnabled = false
        MethodTrace.exit(42597);
    }

    private fun inflateBinding(): BatchModifyPwdModifyBinding {
        MethodTrace.enter(42577);
        val batchModifyPwdModifyBinding =
            BatchModifyPwdModifyBinding.inflate(layoutInflater)
        MethodTrace.exit(42577);
        return batchModifyPwdModifyBinding
    }

    private fun provideViewModel(): ModifyPwdViewModel {
        MethodTrace.enter(42584);
        // The view model is scoped to this activity, so it survives configuration changes along
        // with the device list set in initData.
        var viewModel = ViewModelProvider(this).get(
            ModifyPwdViewModel::class.java
        )
        MethodTrace.exit(42584);
        return viewModel
    }

    private fun submitPassword() {
        // The keyboard is hidden before anything else, whether or not the request is sent.
        MethodTrace.enter(42673);
        var binding = this.binding as BatchModifyPwdModifyBinding
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.titleBar.rightText, this)
        affirmResult?.let { affirmResult ->
            val affirmPassWordState = affirmResult.errorCode
            passwordResult?.let { passwordResult ->
                val passwordState = passwordResult.errorCode
                // Both validators must have run and returned codes of 0 or more. The confirmation
                // text is what gets sent, together with its own error code.
                if (passwordState >= 0 && affirmPassWordState >= 0) {
                    viewModel.modifyPassword(
                        binding.batchModifyPwdNewPwdAffirmEtc.getText(),
                        affirmPassWordState
                    )
                }
            }
        }
        MethodTrace.exit(42673);
    }

    private fun showBackTipDialog() {
        MethodTrace.enter(42683);
        showGoToDeviceManagerDialog(this, supportFragmentManager,
            "tag_batch_modify_pwd_modify_back_tip_dialog")
        MethodTrace.exit(42683);
    }

    /**
     * An empty confirmation field is left unchecked, so typing the first password does not flag an
     * untouched second field.
     */
    private fun checkAffirmPassword() {
        MethodTrace.enter(42652);
        var binding = this.binding as BatchModifyPwdModifyBinding
        if (binding.batchModifyPwdNewPwdAffirmEtc.getText()
                .isNotEmpty()
        ) {
            affirmResult =
                SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                    binding.batchModifyPwdNewPwdAffirmEtc.getText(),
                    binding.batchModifyPwdModifyEtc.getText()
                )
            binding.batchModifyPwdNewPwdAffirmEtc.updateEditTextStatus(
                affirmResult
            )
        }
        MethodTrace.exit(42652);
    }

    /**
     * super.onBackPressed is not called, so pressing back on its own never closes this page.
     */
    override fun onBackPressed() {
        MethodTrace.enter(42678);
        showBackTipDialog()
        MethodTrace.exit(42678);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(42827);
        // This uses the same recovery gate as onCreate in the group page. When it returns true,
        // super.onCreate is skipped and the flag is kept for onDestroy.
        this.isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.exit(42827);
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(42827);
    }

    override fun onDestroy() {
        MethodTrace.enter(42829);
        if (AppRecoveryUtils.restoreActivity(this,isIntercepted)) {
            MethodTrace.exit(42829);
            return
        }
        super.onDestroy()
        MethodTrace.exit(42829);
    }
}
