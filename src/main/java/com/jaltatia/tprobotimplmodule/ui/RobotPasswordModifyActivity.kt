/*
 * Lets the user change a robot device's password on an Android screen. The device ID, channel ID
 * and list type come from the launching intent and are handed to a view model, and three password
 * fields are wired up: old, new and confirmation. Validators on the new and confirmation fields
 * store their sanity-check results in two fields that submitPassword reads before it calls the
 * view model. The title bar OK button stays enabled only while all three fields hold text. The
 * activity observes the view model's modify result, dialog type and page type to show a toast,
 * open dialogs or start other screens.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine

import addsource.DeviceAddSource

import app.resid.ServiceRegistry
import robotimpl.R

import app.robot.RobotDialogHelper

import viewmodel.RobotPasswordModifyViewModel

class RobotPasswordModifyActivity : RobotBaseVMActivity<ViewBinding, RobotPasswordModifyViewModel>(false) {

    /**
     * Latest check result for the new password, written by its validator. It is null until that
     * validator first runs, and submitPassword needs it non-null with a non-negative errorCode.
     */
    private var newPasswordResult: SanityCheckResult? = null
    /**
     * Latest check result for the confirmation. It is written both by the confirmation's own
     * validator and by checkConfirmPassword, which runs whenever the new password is validated.
     */
    private var confirmPasswordResult: SanityCheckResult? = null

    companion object {
        /**
         * The extra keys used here must match the ones read back in initData.
         */
        fun start(activity: Activity, devID: String, channelId: Int, listType: Int) {
            val intent = Intent(activity, RobotPasswordModifyActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
        }
    }

    /**
     * Views are not held from this binding; every method looks them up again with findViewById.
     */
    override fun createBinding() = ViewBinding { layoutInflater.inflate(getLayoutResId(), null) }

    fun getLayoutResId(): Int {
        return R.layout.robot_activity_modify_password
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing channel or list type extra is read as -1.
        viewModel.setDeviceId(intent.getStringExtra("extra_device_id"))
        viewModel.setChannelId(intent.getIntExtra("extra_channel_id", -1))
        viewModel.setListType(intent.getIntExtra("extra_list_type", -1))
        // Called last, after the device ID, channel and list type have been set on the view model.
        viewModel.loadDevice()
    }

    /**
     * Refreshes the device. If a request was in progress, the requesting and reconnecting flags
     * are both cleared.
     */
    override fun onDeviceUpdated(devID: String) {
        viewModel.refreshDevice()
        if (viewModel.isRequesting()) {
            viewModel.setRequesting(false)
            viewModel.setReconnecting(false)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initOldPassword()
        initNewPassword()
        initConfirmPassword()
        // The forget-password link goes to device settings. Which screen opens depends on the list
        // type, as handled in openDeviceSettings.
        findViewById<TextView>(R.id.robot_password_modify_forget_pwd_tv).setOnClickListener { openDeviceSettings() }
    }

    override fun createViewModel(): RobotPasswordModifyViewModel {
        return ViewModelProvider(this).get(RobotPasswordModifyViewModel::class.java)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Modify result 0 shows a success toast and closes the screen. Result 1 colours the
        // old-password underline with the error colour. Any other value is ignored.
        viewModel.getModifyResult().observe(this, Observer {
            when (it) {
                0 -> {
                    showToast(getString(R.string.robot_modify_password_success))
                    finish()
                }
                1 -> {
                    val etPasswordOldText = findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_old_pwd_etc)
                    etPasswordOldText.getUnderLine().setBackgroundResource(R.color.tpColorError)
                }
            }
        })
        // Dialog type 0 opens the exit dialog, 1 the privacy dialog, and 2 asks the view model to
        // dismiss. Other values do nothing.
        viewModel.getDialogType().observe(this, Observer {
            when (it) {
                0 -> showExitDialog()
                1 -> showPrivacyDialog()
                2 -> viewModel.dismissDialog()
                else -> {}
            }
        })
        // Page types 0 and 3 both open the robot detail. Type 1 opens the password validation
        // screen with a trailing argument of 1. Type 2 opens the password set screen.
        viewModel.getPageType().observe(this, Observer {
            when (it) {
                0, 3 -> openRobotDetail()
                1 -> {
                    RobotPasswordValidateActivity.start(
                            this, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType(),
                            1)
                }
                2 -> {
                    RobotPasswordSetActivity.start(
                            this, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType())
                }
                else -> {}
            }
        })
    }

    private fun initTitleBar() {
        findViewById<ImageView>(R.id.title_bar_left_back_iv).setOnClickListener { finish() }
        // OK starts disabled. Only the text changers on the three fields enable it.
        findViewById<TextView>(R.id.title_bar_ok_tv).apply {
            isEnabled = false
        }.setOnClickListener { submitPassword() }
    }

    private fun initOldPassword() {
        findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_old_pwd_etc).apply {
            registerStyleWithLineLeftHint(getString(R.string.robot_modify_password_old), true, false, R.dimen.password_left_hint_width)
            leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.password_hint_text))
            clearEditText.hint = getString(R.string.robot_modify_password_old_hint)
            setClearEdtForPasswordCommon(null, 0)
            // Pressing Done submits only if OK is currently enabled. The keyboard is hidden in
            // either case.
            setEditorActionListener(object : TPCommonEditTextCombine.TPEditorActionListener {
                override fun onEditorActionDone(view: TextView?, actionId: Int, event: KeyEvent?) {
                    if (this@RobotPasswordModifyActivity.findViewById<TextView>(R.id.title_bar_ok_tv).isEnabled) {
                        submitPassword()
                    }
                    SoftKeyboardUtils.hideSoftInput(this@RobotPasswordModifyActivity, this@apply.clearEditText)
                }
            })
            // The same listener is installed on all three fields, so editing any one recomputes
            // the button from all three. For example, old "a", new empty and confirm "b" leaves OK
            // disabled.
            setTextChanger(object : TPCommonEditText.AfterTextChanger {
                override fun afterTextChanged(editable: Editable?) {
                    val mTitleRightBtn = this@RobotPasswordModifyActivity.findViewById<TextView>(R.id.title_bar_ok_tv)
                    mTitleRightBtn.isEnabled = this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_old_pwd_etc).text.isNotEmpty()
                            && this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).text.isNotEmpty()
                            && this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).text.isNotEmpty()
                }
            })
            // The old-password field takes the first focus and opens the soft keyboard.
            clearEditText.requestFocus()
            SoftKeyboardUtils.showSoftInputForCurrentFocusedView(this@RobotPasswordModifyActivity, clearEditText)
        }
    }

    private fun initNewPassword() {
        findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).apply {
            registerStyleWithLineLeftHint(getString(R.string.robot_modify_password_new), true, false, R.dimen.password_left_hint_width)
            leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.password_hint_text))
            clearEditText.hint = getString(R.string.robot_modify_password_new_hint)
            setClearEdtForPasswordCommon(null, 0)
            setEditorActionListener(object : TPCommonEditTextCombine.TPEditorActionListener {
                override fun onEditorActionDone(view: TextView?, actionId: Int, event: KeyEvent?) {
                    if (this@RobotPasswordModifyActivity.findViewById<TextView>(R.id.title_bar_ok_tv).isEnabled) {
                        submitPassword()
                    }
                    SoftKeyboardUtils.hideSoftInput(this@RobotPasswordModifyActivity, this@apply.clearEditText)
                }
            })
            // This callback ignores its own argument and reads newPasswordResult instead. It shows
            // that result's errorMsg only when the errorCode is negative, and does nothing while
            // the result is null.
            registerState(object : TPCommonEditTextCombine.TPEditTextCombineState {
                override fun apply(result: SanityCheckResult) {
                    newPasswordResult?.let { result ->
                        if (result.errorCode < 0) {
                            this@apply.setErrorViewWithoutLeftHint(result.errorMsg, R.color.password_error_hint)
                        }
                    }
                }
            }, 2)
            // Checks the value with the bounds 8 and 32, updates the security indicator from the
            // errorCode, and re-checks the confirmation against the new value. It then returns the
            // result to the edit text.
            getClearEditText().setValidator { _, value ->
                newPasswordResult = SanityCheckUtilImpl.sanityCheckNewDevicePassword(value, 8, 32)
                newPasswordResult?.let { setPasswordSecurityView(it.errorCode) }
                checkConfirmPassword()
                newPasswordResult
            }
            // Input is intercepted only when the result's errorCode is -2 or -4. A null result is
            // never intercepted.
            this.setInterceptRules(object : TPCommonEditText.TPEditTextIntercept {
                override fun interceptInvalidValue(result: SanityCheckResult?): Boolean {
                    return (result != null && result.errorCode == -2)
                            || (result != null && result.errorCode == -4)
                }
            })
            setTextChanger(object : TPCommonEditText.AfterTextChanger {
                override fun afterTextChanged(editable: Editable?) {
                    val mTitleRightBtn = this@RobotPasswordModifyActivity.findViewById<TextView>(R.id.title_bar_ok_tv)
                    mTitleRightBtn.isEnabled = this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_old_pwd_etc).text.isNotEmpty()
                            && this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).text.isNotEmpty()
                            && this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).text.isNotEmpty()
                }
            })
        }
    }

    private fun initConfirmPassword() {
        findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).apply {
            registerStyleWithLineLeftHint(getString(R.string.robot_modify_password_confirm), true, false, R.dimen.password_left_hint_width)
            leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.password_hint_text))
            clearEditText.hint = getString(R.string.robot_modify_password_confirm_hint)
            setClearEdtForPasswordCommon(null, 0)
            setEditorActionListener(object : TPCommonEditTextCombine.TPEditorActionListener {
                override fun onEditorActionDone(view: TextView?, actionId: Int, event: KeyEvent?) {
                    if (this@RobotPasswordModifyActivity.findViewById<TextView>(R.id.title_bar_ok_tv).isEnabled) {
                        submitPassword()
                    }
                    SoftKeyboardUtils.hideSoftInput(this@RobotPasswordModifyActivity, this@apply.clearEditText)
                }
            })
            // Unlike the new-password field, this callback uses the result passed in and shows its
            // errorMsg when the errorCode is negative.
            registerState(object : TPCommonEditTextCombine.TPEditTextCombineState {
                override fun apply(result: SanityCheckResult) {
                    if (result.errorCode < 0) {
                        this@apply.setErrorViewWithoutLeftHint(result.errorMsg, R.color.password_error_hint)
                    }
                }
            }, 2)
            // Compares the typed confirmation with the new-password field's text as it stands at
            // that moment.
            getClearEditText().setValidator { _, value ->
                confirmPasswordResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(value, this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).text)
                confirmPasswordResult
            }
            setTextChanger(object : TPCommonEditText.AfterTextChanger {
                override fun afterTextChanged(editable: Editable?) {
                    val mTitleRightBtn = this@RobotPasswordModifyActivity.findViewById<TextView>(R.id.title_bar_ok_tv)
                    mTitleRightBtn.isEnabled = this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_old_pwd_etc).text.isNotEmpty()
                            && this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).text.isNotEmpty()
                            && this@RobotPasswordModifyActivity.findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).text.isNotEmpty()
                }
            })
        }
    }

    // Re-validates a non-empty confirmation against the current new password
    private fun checkConfirmPassword() {
        if (findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).text.isNotEmpty()) {
            // Because the new-password validator calls this method, changing the new password
            // after the confirmation is typed also refreshes confirmPasswordResult, so
            // submitPassword never reads a stale match. An empty confirmation is skipped and keeps
            // its earlier result.
            confirmPasswordResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).text, findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).text)
            findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_confirm_pwd_etc).updateEditTextStatus(confirmPasswordResult)
        }
    }

    private fun submitPassword() {
        // The keyboard is hidden before the check, so it closes even when nothing is sent.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(findViewById<TextView>(R.id.title_bar_ok_tv), this)
        // Both results must exist and be non-negative. For example, a valid new password with a
        // confirmation that was never validated leaves confirmPasswordResult null, so nothing is
        // sent.
        if (newPasswordResult != null && newPasswordResult!!.errorCode >= 0
                && confirmPasswordResult != null && confirmPasswordResult!!.errorCode >= 0) {
            viewModel.modifyPassword(findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_old_pwd_etc).text, findViewById<TPCommonEditTextCombine>(R.id.robot_password_modify_new_pwd_etc).text)
        }
    }

    /**
     * The first callback cancels the modification. The second opens the map home screen for a
     * result.
     */
    private fun showExitDialog() {
        RobotDialogHelper.showOpenPreviewDialog(this, supportFragmentManager, {
            viewModel.cancelModify()
        }, {
            RobotMapHomeActivity.startForResult(this, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType())
        })
    }

    /**
     * The callbacks, in order, agree to the privacy policy with code 2, open the policy screen,
     * and open the map home screen for a result.
     */
    private fun showPrivacyDialog() {
        RobotDialogHelper.showPreviewPrivacyPolicyDialog(this, supportFragmentManager, {
            viewModel.agreePrivacyPolicy(2)
        }, {
            RobotPreviewPrivacyPolicyActivity.start(this, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType(), true)
        }, {
            RobotMapHomeActivity.startForResult(this, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType())
        })
    }

    /**
     * Nothing happens while the device is not loaded. List type 1 opens the remote view with the
     * device's QR code. List type 0 opens device settings only when an account is logged in. Any
     * other list type does nothing.
     */
    private fun openDeviceSettings() {
        val device = viewModel.getDevice()
        if (device != null) {
            if (viewModel.getListType() == 1) {
                ServiceRegistry.deviceAddService!!.showRemoteView(this, viewModel.getListType(), DeviceAddSource.Local, device.qRCode)
            } else if (ServiceRegistry.accountService!!.isLoggedIn() && viewModel.getListType() == 0) {
                ServiceRegistry.deviceSettingService!!.startActivityStringInts(this, device.devID, viewModel.getChannelId(), viewModel.getListType())
            }
        }
    }

    /**
     * Does nothing until the view model has a device.
     */
    private fun openRobotDetail() {
        viewModel.getDevice()?.let {
            openRobotVideo(this, it)
        }
    }
}
