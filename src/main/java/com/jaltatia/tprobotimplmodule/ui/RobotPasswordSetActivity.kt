/*
 * Collects a new device password and its confirmation for a robot, checks both as the user types,
 * and submits the new password through the view model. initData copies the intent extras into the
 * view model and refreshes the robot; initViews then builds the title bar, both fields and both
 * buttons. Each field's validator stores its SanityCheckResult in newPwdResult or affirmResult.
 * submitPassword sends the password only when both results exist and neither error code is
 * negative. After success, or after a confirmed skip, jumpFrom picks the exit: 1 returns a result
 * and finishes, and any other value opens the robot's video screen.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.ui.binding2.EditFormBinding
import app.robot.barrier.RobotPasswordViewModel
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace

/**
 * Activity for setting robot device password.
 */
class RobotPasswordSetActivity : RobotBaseVMActivity<EditFormBinding, RobotPasswordViewModel>(false) {
    /**
     * Read from "extra_jump_from" and defaults to 0. With 0, back opens the map home. With 1, the
     * skip button is hidden and both exits finish with result code 1.
     */
    private var jumpFrom = 0
    /**
     * Null until the new-password validator first runs; submitPassword treats null as not ready
     * and returns without submitting.
     */
    private var newPwdResult: SanityCheckResult? = null
    private var affirmResult: SanityCheckResult? = null
    /**
     * Kept from onCreate so onDestroy can tell the recovery helper whether creation was cut short.
     */
    private var createIntercepted = false

    override fun createViewModel(): RobotPasswordViewModel {
        MethodTrace.enter(66120)
        val vm = ViewModelProvider(this)[RobotPasswordViewModel::class.java]
        MethodTrace.exit(66120)
        return vm
    }

    override fun createBinding(): EditFormBinding {
        MethodTrace.enter(66117)
        val binding = EditFormBinding.inflate(layoutInflater)
        MethodTrace.exit(66117)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(66128)
        // A missing device id becomes an empty string; a missing channel id or list type becomes
        // -1.
        viewModel.deviceId = intent.getStringExtra("extra_device_id") ?: ""
        viewModel.channelId = intent.getIntExtra("extra_channel_id", -1)
        viewModel.subChannel = intent.getIntExtra("extra_list_type", -1)
        jumpFrom = intent.getIntExtra("extra_jump_from", 0)
        // openDeviceDetail later does nothing while viewModel.robot is null.
        viewModel.refreshRobot()
        MethodTrace.exit(66128)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(66133)
        setupTitleBar()
        setupNewPwdField()
        setupConfirmPwdField()
        setupSubmitButton()
        setupSkipButton()
        MethodTrace.exit(66133)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(66148)
        binding.titleBar.apply {
            // The left icon is hidden, so the system back key is the only way back, handled in
            // onBackPressed.
            leftIv.visibility = View.GONE
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(66148)
    }

    override fun onBackPressed() {
        MethodTrace.enter(66138)
        // With jumpFrom 0, back opens the map home instead of calling super, so this activity is
        // not finished here.
        if (jumpFrom == 0) {
            openRobotMapHome()
            MethodTrace.exit(66138)
            return
        }
        super.onBackPressed()
        MethodTrace.exit(66138)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66330)
        // When creation is intercepted, the matching destroy is reported to the same helper
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // When the helper intercepts creation, super.onCreate is skipped entirely.
        if (createIntercepted) {
            MethodTrace.exit(66330)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(66330)
    }

    public override fun onDestroy() {
        MethodTrace.enter(66333)
        // If the helper reports that it handled the destroy, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(66333)
            return
        }
        super.onDestroy()
        MethodTrace.exit(66333)
    }

    private fun setupNewPwdField() {
        MethodTrace.enter(66168)
        val activity = this
        binding.combine1.apply {
            registerStyleWithLineLeftHint(
                getString(ResourceIds.newPwdLabel),
                true,
                false,
                ResIds.passwordLeftHint
            )
            getLeftHintTv().setTextColor(ContextCompat.getColor(this.context, ColorIds.primaryText))
            getClearEditText().hint = getString(ResourceIds.newPwdHint)
            setClearEdtForPasswordCommon(null, 0)
            // Pressing the keyboard action submits only when the submit button is enabled, which
            // needs both fields to be non-empty. The keyboard is hidden either way.
            setEditorActionListener { _, _, _ ->
                MethodTrace.enter(66252)
                if (binding.textView1.isEnabled) {
                    submitPassword()
                }
                SoftKeyboardUtils.hideSoftInput(activity, this@apply.getClearEditText())
                MethodTrace.exit(66252)
            }
            // The callback ignores its own argument and reads newPwdResult. It returns early while
            // that is null and shows the message only for a negative error code.
            registerState({ result ->
                MethodTrace.enter(66262)
                val nonNull = newPwdResult ?: run {
                    MethodTrace.exit(66262)
                    return@registerState
                }
                if (nonNull.errorCode < 0) {
                    setErrorViewWithoutLeftHint(nonNull.errorMsg, ColorIds.errorHint)
                }
                MethodTrace.exit(66262)
            }, 2)
            getClearEditText().setValidator { clearEdt, str ->
                MethodTrace.enter(66265)
                newPwdResult = SanityCheckUtilImpl.sanityCheckNewDevicePassword(
                    str,
                    8,
                    32
                )
                // The security indicator is driven by the same error code the validator returns.
                newPwdResult?.let { setPasswordSecurityView(it.errorCode) }
                // The confirmation depends on this field, so editing the new password re-checks a
                // non-empty confirmation. Example: typing "abcdefgh" in both fields and then
                // adding "1" here makes the confirmation check run again against the changed text.
                validateConfirmField()
                val ret = newPwdResult
                MethodTrace.exit(66265)
                ret
            }
            // The rule is true only for error codes -2 and -4. A null result gives false.
            setInterceptRules { sanityCheckResult ->
                ((sanityCheckResult != null) && (sanityCheckResult.errorCode == -2))
                    || ((sanityCheckResult != null) && (sanityCheckResult.errorCode == -4))
            }
            setTextChanger { text ->
                MethodTrace.enter(66279)
                // Both text changers apply this same rule, so the button state follows whichever
                // field changed last.
                binding.textView1.isEnabled = binding.combine1.text.isNotEmpty() && binding.combine2.text.isNotEmpty()
                MethodTrace.exit(66279)
            }

            // Focus starts on the new-password field, and the keyboard opens for it when the
            // screen is built.
            getClearEditText().requestFocus()
            SoftKeyboardUtils.showSoftInputForCurrentFocusedView(
                activity,
                binding.combine1.getClearEditText()
            )
        }
        MethodTrace.exit(66168)
    }

    private fun validateConfirmField() {
        MethodTrace.enter(66195)
        binding.combine2.apply {
            //验证确认密码时需要同步修改密码的正确性
            if (getText().isNotEmpty()) {
                // While the confirmation is empty, affirmResult keeps its previous value and the
                // status is not updated.
                affirmResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                    binding.combine2.getText(),
                    binding.combine1.getText()
                )
                updateEditTextStatus(affirmResult)
            }
        }
        MethodTrace.exit(66195)
    }

    private fun setupConfirmPwdField() {
        MethodTrace.enter(66184)
        val activity = this
        binding.combine2.apply {
            registerStyleWithLineLeftHint(
                getString(ResourceIds.confirmPwdLabel),
                true,
                false,
                ResIds.passwordLeftHint
            )
            getLeftHintTv().setTextColor(ContextCompat.getColor(this.context, ColorIds.primaryText))
            getClearEditText().hint = getString(ResourceIds.confirmPwdHint)
            setClearEdtForPasswordCommon(null, 0)
            setEditorActionListener { _, _, _ ->
                MethodTrace.enter(66282)
                if (binding.textView1.isEnabled) {
                    submitPassword()
                }
                SoftKeyboardUtils.hideSoftInput(activity, this@apply.getClearEditText())
                MethodTrace.exit(66282)
            }
            // Unlike the new-password field, this callback uses the result it is given, not the
            // stored field.
            registerState({ result ->
                MethodTrace.enter(66288)
                if (result.errorCode < 0) {
                    setErrorViewWithoutLeftHint(result.errorMsg, ColorIds.errorHint)
                }
                MethodTrace.exit(66288)
            }, 2)
            getClearEditText().setValidator { clearEdt, str ->
                MethodTrace.enter(66293)
                // The typed confirmation is checked against the current text of the new-password
                // field.
                affirmResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                    str,
                    binding.combine1.getText()
                )
                val ret = affirmResult
                MethodTrace.exit(66293)
                ret
            }
            setTextChanger { text ->
                MethodTrace.enter(66301)
                binding.textView1.isEnabled = binding.combine1.text.isNotEmpty() && binding.combine2.text.isNotEmpty()
                MethodTrace.exit(66301)
            }
        }
        MethodTrace.exit(66184)
    }

    private fun setupSubmitButton() {
        MethodTrace.enter(66199)
        binding.textView1.apply {
            // Starts disabled; the two text changers enable it once both fields hold text.
            isEnabled = false
            setOnClickListener {
                MethodTrace.enter(66303)
                submitPassword()
                MethodTrace.exit(66303)
            }
        }
        MethodTrace.exit(66199)
    }

    private fun submitPassword() {
        MethodTrace.enter(66224)
        // The keyboard is hidden before the checks, so a rejected submit still hides it.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.textView1, this)
        // A missing result or a negative error code stops the submit silently. Showing the error
        // is left to each field's state callback.
        newPwdResult?.apply {
            if (errorCode < 0) {
                MethodTrace.exit(66224)
                return
            }
        } ?: run {
            MethodTrace.exit(66224)
            return
        }
        affirmResult?.apply {
            if (errorCode < 0) {
                MethodTrace.exit(66224)
                return
            }
        } ?: run {
            MethodTrace.exit(66224)
            return
        }
        // Only the new-password text is sent; the confirmation serves just the check above.
        viewModel.changePassword("", binding.combine1.text)
        MethodTrace.exit(66224)
    }

    private fun setupSkipButton() {
        MethodTrace.enter(66207)
        binding.textView2.apply {
            // Hidden only when jumpFrom is 1; every other value shows the skip button.
            visibility = if (jumpFrom == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            setOnClickListener {
                MethodTrace.enter(66304)
                confirmExit()
                MethodTrace.exit(66304)
            }
        }
        MethodTrace.exit(66207)
    }

    /**
     * Skipping always goes through the confirmation dialog, never straight to an exit.
     */
    private fun confirmExit() {
        MethodTrace.enter(66226)
        showSetPwdTipsDialog()
        MethodTrace.exit(66226)
    }

    private fun openRobotMapHome() {
        MethodTrace.enter(66232)
        // The three ids read in initData are passed on unchanged.
        RobotMapHomeActivity.startForResult(
            this,
            viewModel.deviceId,
            viewModel.channelId,
            viewModel.subChannel
        )
        MethodTrace.exit(66232)
    }

    private fun showSetPwdTipsDialog() {
        MethodTrace.enter(66241)
        val tipsDialog = TipsDialog.newInstance(
            getString(ResourceIds.skipSetPwdTips),
            null,
            false, false
        )
        tipsDialog.setTitleTextStyle(Typeface.DEFAULT)
        // The listener tells buttons apart by these ids: 2 for confirm and 1 for cancel.
        tipsDialog
            .addButton(
                2,
                getString(ResourceIds.confirm),
                ColorIds.accentText
            )
            .addButton(
                1,
                getString(ResourceIds.cancel),
                ColorIds.primaryText
            ).setOnClickListener { id, dialog ->
                MethodTrace.enter(66315)
                dialog.dismiss()
                // Only confirm acts. Cancel just closes the dialog and leaves the user on this
                // screen.
                if (id == 2) {
                    // The flag is stored per device. For example, device id "abc" gives the key
                    // "deviceIDabc_robot_pass_set_pwd", set to true.
                    SPUtils.putBoolean(
                        BaseApplication.instance,
                        String.format(
                            "deviceID%s_robot_pass_set_pwd",
                            viewModel.deviceId
                        ),
                        true
                    )
                    if (jumpFrom == 1) {
                        // Skipping returns code 1 with no data. A successful set returns code 1
                        // with "extra_password_set_success", so the caller can tell the two apart
                        // by the extra.
                        setResult(1)
                        finish()
                    } else {
                        openDeviceDetail()
                    }
                }
                MethodTrace.exit(66315)
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(66241)
    }

    override fun observeViewModel() {
        MethodTrace.enter(66245)
        super.observeViewModel()
        // Only 0 counts as success. Any other value leaves the user on this screen.
        viewModel.modifyResult.observe(this) {
            MethodTrace.enter(66321)
            if (it == 0) {
                if (jumpFrom == 1) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("extra_password_set_success", true)
                    setResult(1, resultIntent)
                    finish()
                } else {
                    openDeviceDetail()
                }
            }
            MethodTrace.exit(66321)
        }
        MethodTrace.exit(66245)
    }

    private fun openDeviceDetail() {
        MethodTrace.enter(66237)
        // Without a loaded robot, no screen is opened.
        viewModel.robot?.apply {
            openRobotVideo(this@RobotPasswordSetActivity, this)
        }
        MethodTrace.exit(66237)
    }

    companion object {
        init {
            MethodTrace.enter(66326)
            MethodTrace.exit(66326)
        }

        /**
         * Never puts "extra_jump_from", so screens opened this way have jumpFrom 0: back opens the
         * map home and the skip button is shown. It uses startActivity, so no result reaches the
         * caller.
         */
        fun start(activity: Activity, devID: String, channelId: Int, listType: Int) {
            activity.startActivity(Intent(activity, RobotPasswordSetActivity::class.java).apply {
                putExtra("extra_device_id", devID)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
            })
        }
    }
}
