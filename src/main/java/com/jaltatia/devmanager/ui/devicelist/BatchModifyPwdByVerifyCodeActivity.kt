/*
 * Runs a batch password change that needs an account verification code: it reads the selected
 * devices from the launching Intent, collects a code plus a new password typed twice, and sends
 * them through BatchModifyPwdViewModel. Field validators store their results in the three
 * SanityCheckResult fields, and text listeners re-enable the title bar save button only once the
 * input rules hold. The send-code button runs a ValueAnimator countdown whose end time is saved
 * under the account name, so reopening the screen resumes it. When results arrive, each device
 * gets a status and the screen either navigates onward or returns the updated list to its caller.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import databinding.BatchModifyPwdByVerifyCodeBinding
import devicelist.ServiceLocator
import devmanager.R
import app.devicehelper.AppRecoveryUtils
import app.devicelist2.BatchModifyPwdViewModel

/**
 * 批量改密（验证码校验）
 */
class BatchModifyPwdByVerifyCodeActivity : BaseVMActivity<BatchModifyPwdViewModel, BatchModifyPwdByVerifyCodeBinding>(
    false
) {

    /**
     * Created on the first countdown and reused afterwards; its listeners are attached only once
     * and are removed in onDestroy.
     */
    private var countDownAnimator: ValueAnimator? = null
    /**
     * The latest validator results; the registerState callbacks read these and show an error only
     * when errorCode is below zero.
     */
    private var verifyCodeResult: SanityCheckResult? = null
    private var newPasswordResult: SanityCheckResult? = null
    private var affirmPasswordResult: SanityCheckResult? = null

    /**
     * Kept so onDestroy can pass the same flag back to AppRecoveryUtils.restoreActivity.
     */
    private var isRecovering = false
    /**
     * The last value shown on the send button; starting at -1 makes the first animator tick always
     * differ and update the text.
     */
    private var countDownSeconds = -1

    companion object {
        /**
         * Starts the screen without expecting a result, so lastTimePwd stays empty and a full or
         * partial success navigates onward instead of finishing with a result.
         */
        fun launch(activity: Activity, selectDeviceList: ArrayList<ModifyPwdDeviceBean>) {
            val intent = Intent(activity, BatchModifyPwdByVerifyCodeActivity::class.java)
            intent.putExtra("extra_batch_modify_pwd_device_list", selectDeviceList)
            activity.startActivity(intent)
        }

        /**
         * Uses request code 1110 and passes a password to prefill; a non-empty password makes the
         * result handler call finishWithResult.
         */
        fun launchWithLastPassword(activity: Activity, selectDeviceList: ArrayList<ModifyPwdDeviceBean>, lastTimePwd: String) {
            val intent = Intent(activity, BatchModifyPwdByVerifyCodeActivity::class.java)
            intent.putExtra("extra_batch_modify_pwd_device_list", selectDeviceList)
            intent.putExtra("extra_batch_modify_pwd_last_time_pwd", lastTimePwd)
            activity.startActivityForResult(intent, 1110)
        }
    }

    override fun createBinding(): BatchModifyPwdByVerifyCodeBinding {
        return BatchModifyPwdByVerifyCodeBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BatchModifyPwdViewModel {
        return ViewModelProvider(this).get(BatchModifyPwdViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 从 Intent 中获取需要改密的设备列表
        val devices = intent.getParcelableArrayListExtra<ModifyPwdDeviceBean>(
            "extra_batch_modify_pwd_device_list"
        )
        // A missing extra becomes an empty list, so later code never sees a null device list.
        viewModel.setModifyDevices(devices ?: arrayListOf())
        
        // 获取上一次输入的密码（如果有）
        lastTimePwd = intent.getStringExtra("extra_batch_modify_pwd_last_time_pwd") ?: ""
    }
    
    /**
     * Empty by default; initNewPasswordInput and initPasswordFields read it to prefill both
     * password fields, so initData has to assign it before those run.
     */
    private var lastTimePwd = ""

    /**
     * The new-password field is set up before the confirmation field, whose validator reads the
     * new password's text.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initVerifyCodeInput()
        initSendCodeView()
        initNewPasswordInput()
        initPasswordFields()
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // 验证码发送结果
        viewModel.getVerifyResult().observe(this) { success ->
            if (success) {
                // 发送成功，提示验证码已发送到当前账号
                val username = ServiceLocator.getAccountService().getAccountName()
                val tip = if (TextUtils.isDigitsOnly(username)) {
                    getString(R.string.device_list_verify_code_sent_to_user_phone, username)
                } else {
                    getString(R.string.device_list_verify_code_sent_to_user_email, username)
                }
                showToast(tip)
            } else {
                // 发送失败，取消倒计时
                TPViewUtils.cancelAnimator(countDownAnimator)
            }
        }

        // 改密结果
        viewModel.getModifyResults().observe(this) { resultList ->
            // 更新设备状态
            var successCount = 0
            viewModel.getModifyDevices().forEach { device ->
                val result = resultList.firstOrNull { it.deviceID == device.deviceID }
                // Only error code 0 counts as success. For example, three devices with results 0,
                // 0 and -20571 give successCount 2 and statuses 2, 2 and 3.
                when (result?.errorCode ?: -1) {
                    0 -> {
                        device.modifyStatus = 2
                        successCount++
                    }
                    -60512 -> {
                        device.modifyStatus = 5
                    }
                    -20571 -> {
                        device.modifyStatus = 3
                    }
                    else -> {
                        device.modifyStatus = 6
                    }
                }
            }

            when {
                successCount == 0 -> {
                    // 全部失败
                    showToast(getString(R.string.device_list_modify_password_failed_tip))
                }
                successCount == viewModel.getModifyDevices().size -> {
                    // 全部成功
                    if (lastTimePwd.isEmpty()) {
                        // 提示成功并跳转到设备管理页
                        showToast(getString(R.string.device_list_modify_password_success, successCount))
                        // These flags bring an existing device manager page to the top and clear
                        // the activities above it.
                        ARouter.getInstance().build("/ModuleMine/MineDeviceManagerActivity")
                            .withFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                            ).navigation(this)
                    } else {
                        // 带回设备列表并返回上一页
                        finishWithResult()
                    }
                }
                else -> {
                    // 部分成功
                    if (lastTimePwd.isEmpty()) {
                        // 跳转到改密结果页
                        val devices = viewModel.getModifyDevices()
                        // The result page receives the current text of the new-password field
                        // along with the devices and their updated statuses.
                        val newPassword = binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text
                        BatchModifyPwdResultActivity.launch(this, devices, false, newPassword)
                    } else {
                        // 带回设备列表并返回上一页
                        finishWithResult()
                    }
                }
            }
        }
    }
    
    /**
     * 处理结果并返回上一页
     */
    private fun finishWithResult() {
        // 设置改密后的设备列表到Intent中返回
        val resultIntent = Intent()
        // The same extra key as the input is used, so the caller reads back the devices with their
        // modifyStatus values filled in.
        resultIntent.putExtra(
            "extra_batch_modify_pwd_device_list",
            viewModel.getModifyDevices()
        )
        // Returns result code 1 to the caller started through launchWithLastPassword.
        setResult(1, resultIntent)
        finish()
    }

    private fun initTitleBar() {
        val titleBar = binding.titleBar
        // Passing -1 and null replaces the back icon with a text label that finishes the screen.
        titleBar.updateLeftImage(-1, null)
        titleBar.updateLeftText(getString(R.string.device_list_modify_password)) {
            finish()
        }
        titleBar.updateDividerVisibility(View.GONE)
        
        // 右侧文字：保存（不可点击状态）
        updateConfirmButton(false)
    }

    /**
     * 更新发送验证码按钮状态
     */
    private fun updateSendButton(enabled: Boolean, text: String) {
        // Here enabled=true means a countdown is running, so the button becomes unclickable with a
        // flat rounded grey background; false restores the clickable selector background.
        TPViewUtils.setClickable(!enabled, binding.sendCode)
        if (enabled) {
            TPViewUtils.setBackground(
                binding.sendCode,
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(4, this), ContextCompat.getColor(this, R.color.default_line))
            )
        } else {
            TPViewUtils.setBackgroundResource(binding.sendCode, R.drawable.device_add_button_selector)
        }
        TPViewUtils.setText(binding.sendCode, text)
    }

    private fun initVerifyCodeInput() {
        val verifyCodeInput = binding.batchModifyPwdVerifyCodeInputEdt
        val hintText = getString(R.string.setting_input_verify_code_edittext_hint)
        setupEditField(verifyCodeInput, hintText)
        verifyCodeInput.registerStyleWithUnderLine()
        // Focus starts on the code field, and its IME next action moves focus to the new-password
        // field.
        verifyCodeInput.requestFocus()

        // 设置输入框为数字键盘类型，回车跳到新密码输入框
        val editText = verifyCodeInput.clearEditText
        editText.apply {
            imeOptions = EditorInfo.IME_ACTION_NEXT
            inputType = InputType.TYPE_CLASS_NUMBER
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.clearEditText.requestFocus()
                }
                // Returning false lets the default handling of the action still run after focus
                // moves.
                false
            }
        }

        // 监听输入状态
        verifyCodeInput.registerState({
            // Runs when the field reports state 2 and shows the stored validator message only if
            // the last check failed.
            verifyCodeResult?.let {
                if (it.errorCode < 0) {
                    binding.batchModifyPwdVerifyCodeInputEdt.setErrorView(it.errorMsg, R.color.default_text_level2)
                }
            }
        }, 2)

        // 设置校验器
        verifyCodeInput.setValidator { editText, _ ->
            val code = TPTransformUtils.editableToString(editText.text)
            // The result is stored as well as returned so the registerState callback above can
            // show its message later.
            verifyCodeResult = SanityCheckUtilImpl.sanityCheckVerificationCode(code)
            verifyCodeResult
        }

        // 设置文本变化监听
        verifyCodeInput.setTextChanger {
            // This field's listener checks only that all three fields are non-empty, not that the
            // passwords match.
            updateConfirmButton(isContentAllFilled())
        }
    }

    private fun initSendCodeView() {
        val sendCodeView = binding.sendCode
        TPViewUtils.setText(sendCodeView, getString(R.string.device_list_send_verify_code))
        TPViewUtils.setBackgroundResource(sendCodeView, R.drawable.device_add_button_selector)
        // Clicks are routed to onClick, which starts a 120 second countdown and requests a code.
        sendCodeView.setOnClickListener(this)

        // 上次倒计时未结束则继续倒计时
        if (getRemainingCountDownSeconds() > 0) {
            // Resumes with whatever whole seconds remain from a countdown started earlier under
            // the same account name.
            beginCountDown(getRemainingCountDownSeconds())
        }
    }

    private fun initNewPasswordInput() {
        val passwordInput = binding.batchModifyPwdByVerifyCodeNewPwdInputEdt
        val hintText = getString(R.string.device_setting_input_new_pwd_for_new_dev_tip)
        setupEditField(passwordInput, hintText)

        // 设置图标
        val leftHintIcon = R.drawable.common_input_pwd_icon
        passwordInput.registerStyleWithLineLeftHint(
            getString(R.string.device_list_input_new_password_hint),
            true,
            leftHintIcon
        )
        passwordInput.setClearEdtForPasswordCommon(null, 0)
        val editText = passwordInput.clearEditText
        // 监听输入完成事件
        editText.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Only IME_ACTION_DONE with both the new password and the code filled is consumed;
            // every other action returns false and keeps its default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE &&
                    !binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text.isNullOrEmpty() &&
                    !binding.batchModifyPwdVerifyCodeInputEdt.text.isNullOrEmpty()) {
                    return@setOnEditorActionListener true
                }
                false
            }
        }


        // 注册状态
        passwordInput.registerState({
            newPasswordResult?.let {
                if (it.errorCode < 0) {
                    passwordInput.setErrorView(
                        it.errorMsg,
                        R.color.default_text_level2
                    )
                }
            }
        }, 2)

        // 设置校验器
        passwordInput.setValidator { _, value ->
            newPasswordResult = SanityCheckUtilImpl.sanityCheckNewDevicePassword(value, 8, 64)
            // The security indicator is driven by the same errorCode the validator returns, with
            // the password length limited to 8 to 64.
            newPasswordResult?.let {
                passwordInput.setPasswordSecurityView(it.errorCode)
            }
            // Rechecks the confirmation field, because whether the two passwords match depends on
            // this field too.
            validateAffirmPwd()
            newPasswordResult
        }

        // 设置文本变化监听
        passwordInput.setTextChanger {
            // The save button here also requires the two password fields to match. The verify
            // code field's listener only checks that every field is filled in.
            updateConfirmButton(isPasswordPairReady())
        }
        
        // 如果有上次输入的密码，自动填入
        if (lastTimePwd.isNotEmpty()) {
            // Prefills the first password field; the confirmation field receives the same value in
            // initPasswordFields.
            passwordInput.setText(lastTimePwd)
        }
    }

    private fun initPasswordFields() {
        val affirmPwd = binding.batchModifyPwdByVerifyCodeNewPwdAffirmEdt
        affirmPwd.setClearEdtForPasswordCommon(null, R.string.common_input_hide_pwd_tip)
        affirmPwd.registerStyleWithLineLeftHint(
            getString(R.string.device_list_confirm_original_new_password_hint),
            true,
            R.drawable.common_input_pwd_icon
        )
        affirmPwd.setClearEdtForPasswordCommon(null, 0)
        
        // Compares the typed confirmation against the current text of the new-password field.
        affirmPwd.setValidator { _, value ->
            val affirmResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                value,
                binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text
            )
            affirmPasswordResult = affirmResult
            affirmResult
        }
        affirmPwd.setTextChanger {
            updateConfirmButton(isPasswordPairReady())
        }
        
        // 如果有上次输入的密码，自动填入
        if (lastTimePwd.isNotEmpty()) {
            affirmPwd.setText(lastTimePwd)
        }
    }

    /**
     * Shared setup for the code and new-password fields: underline shown, left hint icon hidden,
     * and a single-line edit text with the given hint.
     */
    private fun setupEditField(field: TPCommonEditTextCombine, hintText: String) {
        field.apply {
            TPViewUtils.setVisibility(View.VISIBLE, underLine)
            TPViewUtils.setVisibility(View.GONE, leftHintIv)
            TPViewUtils.setBackgroundColor(underHintTv, ContextCompat.getColor(this@BatchModifyPwdByVerifyCodeActivity, 
                R.color.default_text_level2))
            clearEditText.hint = hintText
            clearEditText.setSingleLine()
        }
    }

    /**
     * Checks only for empty fields; format and password match are not checked here.
     */
    private fun isContentAllFilled(): Boolean {
        val verifyCode = binding.batchModifyPwdVerifyCodeInputEdt.text
        val newPwd = binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text
        val affirmPwd = binding.batchModifyPwdByVerifyCodeNewPwdAffirmEdt.text

        return !verifyCode.isNullOrEmpty() && !newPwd.isNullOrEmpty() && !affirmPwd.isNullOrEmpty()
    }

    /**
     * The save button's rule for the two password fields' listeners: every field is filled in and
     * the two passwords match.
     */
    private fun isPasswordPairReady(): Boolean {
        // TextUtils.equals compares the two texts by content, so two identical passwords pass even
        // though they are separate objects.
        return isContentAllFilled() &&
                TextUtils.equals(binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text,
                    binding.batchModifyPwdByVerifyCodeNewPwdAffirmEdt.text)
    }

    private fun validateAffirmPwd() {
        // Skipped while the confirmation field is empty, so typing the first password does not
        // flag a mismatch on an untouched field.
        if (binding.batchModifyPwdByVerifyCodeNewPwdAffirmEdt.text.length > 0) {
            affirmPasswordResult = SanityCheckUtilImpl.sanityCheckNewAffirmPassword(
                binding.batchModifyPwdByVerifyCodeNewPwdAffirmEdt.text,
                binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text
            )
            binding.batchModifyPwdByVerifyCodeNewPwdAffirmEdt.updateEditTextStatus(affirmPasswordResult)
        }
    }

    /**
     * 更新右上角保存按钮状态和颜色
     */
    private fun updateConfirmButton(enabled: Boolean) {
        if (enabled) {
            binding.titleBar.updateRightText(
                getString(R.string.common_save),
                ContextCompat.getColor(this@BatchModifyPwdByVerifyCodeActivity, R.color.default_theme_text)
            ) {
                // 执行改密操作
                val deviceIds = viewModel.getModifyDevices().map { it.deviceID }
                // The lambda reads the fields when it is clicked, so the current code and password
                // are sent, along with a fresh list of device IDs.
                viewModel.modifyPassword(
                    ArrayList(deviceIds),
                    binding.batchModifyPwdByVerifyCodeNewPwdInputEdt.text,
                    binding.batchModifyPwdVerifyCodeInputEdt.text
                )
            }
        } else {
            // Passing null as the handler leaves the disabled save text with nothing to run when
            // clicked.
            binding.titleBar.updateRightText(
                getString(R.string.common_save),
                ContextCompat.getColor(this@BatchModifyPwdByVerifyCodeActivity, R.color.default_text_disable),
                null
            )
        }
    }

    private fun beginCountDown(duration: Int) {
        // The local copy of the field allows a smart cast to non-null.
        val countDownAnimator = countDownAnimator
        if (countDownAnimator != null) {
            // Reusing the animator resets its range to duration..0 and keeps the listeners
            // attached when it was first created.
            countDownAnimator.setIntValues(duration, 0)
            startCountDown(countDownAnimator, duration)
        } else {
            val animator = ValueAnimator.ofInt(duration, 0).apply {
                interpolator = LinearInterpolator()
                addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as? Int
                    // The text changes only when the integer value changes, so a 120 second linear
                    // run updates the label about once per second even though frames arrive more
                    // often.
                    if (value == null || countDownSeconds != value) {
                        if (value != null) {
                            countDownSeconds = value
                        }
                        TPViewUtils.setText(
                            binding.sendCode, getString(
                                R.string.setting_verify_code_count_down_resend, countDownSeconds
                            )
                        )
                    }
                }
                // Both end and cancel put the button back into its clickable "send again" state.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {
                        updateSendButton(false, getString(R.string.account_send_again))
                    }
                    override fun onAnimationEnd(animation: Animator) {
                        updateSendButton(false, getString(R.string.account_send_again))
                    }
                })
            }
            startCountDown(animator, duration)
            this.countDownAnimator = animator
        }
        // The end time is stored in milliseconds; for example, duration 120 saves now plus 120000.
        saveCountDownEndTime(TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis + duration * 1000L)
    }

    private fun startCountDown(animator: ValueAnimator, countDownTimeInSec: Int) {
        // The animator's duration in milliseconds matches the counted seconds, so the value drops
        // by one per second.
        animator.setDuration(countDownTimeInSec * 1000L)
        updateSendButton(true, getString(R.string.setting_verify_code_count_down_resend, countDownTimeInSec))
        animator.start()
    }

    private fun saveCountDownEndTime(endTime: Long) {
        // The key is the account name, so each account has its own countdown that carries over
        // between openings of this screen.
        SPUtils.putLong(this@BatchModifyPwdByVerifyCodeActivity, ServiceLocator.getAccountService().getAccountName(), endTime)
    }

    /**
     * Integer division drops the fraction: an end time 45300 ms ahead gives 45, and an end time
     * that has passed gives 0, so no countdown resumes.
     */
    private fun getRemainingCountDownSeconds(): Int {
        val countDownEndTime = SPUtils.getLong(this@BatchModifyPwdByVerifyCodeActivity, ServiceLocator.getAccountService().getAccountName(), 0)
        val curTime = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
        return if (countDownEndTime > curTime) {
            ((countDownEndTime - curTime) / 1000).toInt()
        } else {
            0
        }
    }

    override fun onClick(v: View) {
        if (v == binding.sendCode) {
            // 开始倒计时并请求发送验证码
            beginCountDown(120)
            viewModel.sendVerifyCode()
        }
    }

    // 生命周期方法
    override fun onCreate(savedInstanceState: Bundle?) {
        // When recoverAndFinish returns true, the rest of creation is skipped.
        isRecovering = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovering) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, isRecovering)) {
            return
        }
        // Listeners are removed before cancel so the cancel callback does not update the send
        // button while the screen is being destroyed.
        countDownAnimator?.removeAllUpdateListeners()
        countDownAnimator?.removeAllListeners()
        countDownAnimator?.cancel()
        super.onDestroy()
    }
}
