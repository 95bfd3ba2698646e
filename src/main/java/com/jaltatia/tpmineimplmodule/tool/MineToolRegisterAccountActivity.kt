package com.jaltatia.tpmineimplmodule.tool

import mine.tool.BindPhoneViewModel
import mine.tool.MineToolRegisterAccountUIModel
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx
import com.jaltatia.util.TPViewUtils
import app.binding4.ScreenBinding
import app.mine.tool.MineToolNavigator
import app.devicehelper.AppRecoveryUtils
import res.R
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.base.BaseUiViewModel

/**
 * 注册账号
 */
class MineToolRegisterAccountActivity : BaseVMActivity<BindPhoneViewModel, ScreenBinding>(true) {

    private var countdownAnimator: ValueAnimator? = null
    private var sendCodeView: TextView? = null
    private var createIntercepted: Boolean = false
    private var remainingSeconds: Int = -1

    override fun createBinding(): ScreenBinding {
        MethodTrace.v(25175)
        return inflateBinding().also { MethodTrace.y(25175) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.v(24983)
        // Missing extra is treated as false.
        val isRegister = intent.getBooleanExtra("is_register", false)
        viewModel.updateLoading(isRegister)
        MethodTrace.y(24983)
    }

    override fun createViewModel(): BindPhoneViewModel {
        MethodTrace.v(25176)
        return provideViewModel().also { MethodTrace.y(25176) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.v(24995)
        binding.setViewModel(viewModel)

        // Keeps the keyboard closed when the screen first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setupTitleBar()
        setupTelInput()
        setupVerifyInput()
        // Must follow setupVerifyInput, which assigns sendCodeView; called earlier, a null view
        // would be passed.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.firstLabel,
            sendCodeView
        )
        MethodTrace.y(24995)
    }

    override fun observeViewModel() {
        MethodTrace.v(25114)
        super.observeViewModel()
        viewModel.uiState.observe(this) { model ->
            handleUiState(model)
        }
        MethodTrace.y(25114)
    }

    private fun setupEditText(
        source: TPCommonEditTextCombineEx,
        inputHint: String
    ) {
        MethodTrace.v(25065)
        source.underLine.visibility = View.VISIBLE
        source.leftHintIv.visibility = View.VISIBLE
        source.underHintTv.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.app_color_text_error_1
            )
        )
        // Both fields share this styling; only the hint differs.
        source.clearEditText.hint = inputHint
        source.clearEditText.setSingleLine()
        MethodTrace.y(25065)
    }

    private fun setupTelInput() {
        MethodTrace.v(25017)
        binding.firstEdit.apply {
            setupEditText(this, getString(R.string.mine_tool_reset_register_tel_et_hint))
            clearEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            clearEditText.setOnEditorActionListener { view, actionId, event ->
                onTelEditorAction(
                    view,
                    actionId,
                    event
                )
            }
            setSanityChecker { str: String -> checkPhoneSanity(str) }
            setStatusChangeListener(
                TPCommonEditTextCombineEx.SimpleImageETListener(
                    R.drawable.common_input_default_bg,
                    R.color.app_color_text_note_1,
                    R.drawable.common_input_focus_bg,
                    R.color.app_color_text_note_2,
                    R.drawable.common_input_error_bg,
                    R.color.app_color_text_error_2
                )
            )
        }
        MethodTrace.y(25017)
    }

    private fun onTelEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTrace.v(25127)
        // Pressing Next on a valid number requests a code and moves focus to the code field; with
        // a warning the action is still consumed so focus stays on the number.
        return if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (!binding.firstEdit.hasWarning()) {
                sendCodeView?.takeIf { it.isClickable }?.performClick()
                binding.secondEdit.requestFocus()
            }
            true
        } else {
            false
        }.also { MethodTrace.y(25127) }
    }

    private fun setupTitleBar() {
        MethodTrace.v(25004)
        binding.titleBar.apply {
            updateLeftImage {
                onBackClick(it)
            }
            updateDividerVisibility(View.INVISIBLE)
        }
        MethodTrace.y(25004)
    }

    private fun onBackClick(view: View) {
        MethodTrace.v(25116)
        finish()
        MethodTrace.y(25116)
    }

    private fun inflateBinding(): ScreenBinding {
        MethodTrace.v(24970)
        return ScreenBinding.inflate(layoutInflater).apply { MethodTrace.y(24970) }
    }

    private fun provideViewModel(): BindPhoneViewModel {
        MethodTrace.v(24974)
        return ViewModelProvider(this)[BindPhoneViewModel::class.java].apply {
            MethodTrace.y(24974)
        }
    }

    private fun setupVerifyInput() {
        MethodTrace.v(25058)
        binding.secondEdit.apply {
            setupEditText(this, getString(R.string.mine_tool_register_verify_code_et_hint))
            clearEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            // Verification codes are digits only, so the numeric keyboard is used.
            clearEditText.inputType = InputType.TYPE_CLASS_NUMBER
            clearEditText.setOnEditorActionListener { view, actionId, event ->
                onVerifyEditorAction(
                    view,
                    actionId,
                    event
                )
            }
            setSanityChecker { str: String -> checkVerificationCode(str) }
            setStatusChangeListener(
                TPCommonEditTextCombineEx.SimpleImageETListener(
                    R.drawable.common_verification_code_default_bg,
                    R.color.app_color_text_main_1,
                    R.drawable.common_verification_code_focus_bg,
                    R.color.app_color_text_main_2,
                    R.drawable.common_verification_code_error_bg,
                    R.color.app_color_text_error_2
                )
            )
        }
        binding.secondEdit.apply {
            findViewById<TextView>(R.id.tv_send_code).apply {
                setVisibility(View.VISIBLE)
                // Replaces the view's layout params with wrap-content in a LinearLayout, dropping
                // any size set in the layout file.
                setLayoutParams(
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                setPadding(
                    MineToolRegisterAccountActivity.paddingStart,
                    getPaddingTop(),
                    MineToolRegisterAccountActivity.paddingEnd,
                    getPaddingBottom()
                )
                setText(getString(R.string.mine_verification_code_text_1))
                setTextColor(ContextCompat.getColor(context, R.color.app_color_link_1))
                setTextSize(16f)
                gravity = Gravity.CENTER
                // Kept so onClick, the Next action and the countdown can reach this view; it stays
                // null until setupVerifyInput runs, so setupVerifyInput must run before the click
                // listeners are set.
                sendCodeView = this
            }
        }
        MethodTrace.y(25058)
    }

    private fun onVerifyEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTrace.v(25142)
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitRegister()
            true
        } else {
            false
        }.also { MethodTrace.y(25142) }
    }

    private fun submitRegister() {
        MethodTrace.v(25082)
        // The request is sent only when both fields pass their checks, but the keyboard is hidden
        // either way.
        if (!binding.firstEdit.hasWarning()
            && !binding.secondEdit.hasWarning()
        ) {
            viewModel.bindPhone(
                binding.firstEdit.text,
                binding.secondEdit.text
            )
        }
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(
            binding.firstLabel,
            this
        )
        MethodTrace.y(25082)
    }

    private fun checkPhoneSanity(source: String): SanityCheckResult {
        MethodTrace.v(25136)
        var result: SanityCheckResult =
            SanityCheckUtilImpl.sanityCheckPhoneByAreaCode(source, PHONE_AREA_CODE)
        // Any negative error code from the area-code check is replaced by one fixed message with
        // code -1, so the user never sees the checker's own text.
        if (result.errorCode < 0) {
            result = SanityCheckResult(
                -1,
                getString(R.string.mine_register_tel_error_1)
            )
        }
        MethodTrace.y(25136)
        return result
    }

    private fun handleUiState(model: MineToolRegisterAccountUIModel) {
        MethodTrace.v(25173)
        // Each flag is checked on its own, so one state can both start the countdown and open the
        // next screen.
        if (model.sendSuccess) {
            startCountdown()
        }
        if (model.sendFail) {
            TPViewUtils.cancelAnimator(countdownAnimator)
        }
        if (model.checkSuccessToReset) {
            MineToolNavigator.startResetPwd(
                this,
                binding.firstEdit.text
            )
        }
        if (model.checkSuccessToRegister) {
            MineToolNavigator.startRegisterUserInfo(
                this,
                binding.firstEdit.text
            )
        }
        // A failed check puts its message under the code field rather than the number field.
        model.checkFailMsg?.let {
            binding.secondEdit.setErrorString(it)
        }
        MethodTrace.y(25173)
    }

    private fun checkVerificationCode(source: String): SanityCheckResult? {
        MethodTrace.v(25146)
        return SanityCheckUtilImpl.sanityCheckVerificationCode(source).also { MethodTrace.y(25146) }
    }

    private fun startCountdown() {
        MethodTrace.v(25100)
        // Counts down from 120 to 0 over 120 000 ms with a linear interpolator, so the value drops
        // by one each second. A new send replaces the reference without cancelling an earlier
        // animator.
        countdownAnimator = ValueAnimator.ofInt(COUNTDOWN_SECONDS, 0).apply {
            duration = COUNTDOWN_DURATION_MILLIS
            interpolator = LinearInterpolator()
            addUpdateListener { onCountdownUpdate(it) }
            addListener(object : Animator.AnimatorListener {
                // The button is disabled for the whole countdown, so a second code cannot be
                // requested until the animator ends or is cancelled.
                override fun onAnimationStart(animation: Animator) {
                    MethodTrace.v(24940)
                    sendCodeView?.apply {
                        isClickable = false
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.app_color_black_3
                            )
                        )
                    }
                    MethodTrace.y(24940)
                }

                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.v(24943)
                    onCountdownFinished()
                    MethodTrace.y(24943)
                }

                // Cancelling also restores the send button, so a failed send makes it clickable
                // again at once; onAnimationEnd follows a cancel as well, so the reset may run
                // twice, which is harmless.
                override fun onAnimationCancel(animation: Animator) {
                    MethodTrace.v(24945)
                    onCountdownFinished()
                    MethodTrace.y(24945)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    MethodTrace.v(24947)
                    // no op
                    MethodTrace.y(24947)
                }
            })
            start()
        }
        MethodTrace.y(25100)
    }

    private fun onCountdownUpdate(animation: ValueAnimator) {
        MethodTrace.v(25154)
        (animation.animatedValue as? Int)?.let { seconds ->
            if (remainingSeconds == seconds) {
                return@let
            }
            remainingSeconds = seconds
            sendCodeView?.text = getString(R.string.mine_verification_code_text_2, seconds)
        }
        MethodTrace.y(25154)
    }

    private fun onCountdownFinished() {
        MethodTrace.v(25181)
        resetSendCodeView()
        MethodTrace.y(25181)
    }

    private fun resetSendCodeView() {
        MethodTrace.v(25109)
        sendCodeView?.apply {
            isClickable = true
            setText(R.string.mine_verification_code_text_1)
            setTextColor(ContextCompat.getColor(context, R.color.app_color_link_1))
        }
        MethodTrace.y(25109)
    }

    override fun onClick(v: View) {
        MethodTrace.v(25075)
        TrackProxy.onViewClicked(v)
        when (v) {
            binding.firstLabel -> submitRegister()
            // A code is requested only for a number without a warning; the countdown starts later,
            // when the view model reports sendSuccess.
            sendCodeView -> if (!binding.firstEdit.hasWarning()) {
                viewModel.requestVerifyCode(binding.firstEdit.text)
            }
        }
        MethodTrace.y(25075)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.v(25194)
        // When the recovery helper takes over creation, super.onCreate is skipped and no binding
        // or view model exists; the flag is kept so onDestroy can tell the helper this happened.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.y(25194)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.y(25194)
    }

    override fun onDestroy() {
        MethodTrace.v(25198)
        TPViewUtils.cancelAnimator(countdownAnimator)
        // Passes the creation flag so the helper can decide whether super.onDestroy may run for an
        // activity whose super.onCreate never ran.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.y(25198)
            return
        }
        super.onDestroy()
        MethodTrace.y(25198)
    }

    companion object {
        private const val PHONE_AREA_CODE = "+86"
        private const val COUNTDOWN_SECONDS = 120
        private const val COUNTDOWN_DURATION_MILLIS = COUNTDOWN_SECONDS * 1000L
        /**
         * Pixel values are computed once when the companion is first used, from 16 dp and 31 dp.
         */
        private val paddingEnd = TPScreenUtils.dp2px(16)
        private val paddingStart = TPScreenUtils.dp2px(31)

        init {
            MethodTrace.v(25186)
            MethodTrace.y(25186)
        }
    }
}
