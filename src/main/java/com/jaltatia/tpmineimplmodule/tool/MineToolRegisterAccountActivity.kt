/*
 * Drives a two-field screen: a phone number and a verification code, with a send-code link inside
 * the code field. The phone field's Next action or a tap on the link asks the view model for a
 * code. Each successful send starts a countdown that locks the link. The Done action or a tap on
 * firstLabel submits both fields to the view model's bindPhone. The activity observes uiState and
 * reacts to it by starting or cancelling the countdown, opening the reset-password or
 * register-info screen, or showing an error under the code field.
 */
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

    /**
     * Holds the countdown that is currently running, so that a send failure or onDestroy can
     * cancel it.
     */
    private var countdownAnimator: ValueAnimator? = null
    /**
     * Holds the send-code link found in setupVerifyInput. It stays null until that method runs.
     */
    private var sendCodeView: TextView? = null
    /**
     * Holds the result of recoverAndFinish from onCreate. onDestroy passes it back to
     * restoreActivity.
     */
    private var createIntercepted: Boolean = false
    /**
     * Holds the last countdown second shown, so the link text is only rewritten when the
     * whole-second value changes. It starts at -1, so the first update (120) always counts as a
     * change.
     */
    private var remainingSeconds: Int = -1

    override fun createBinding(): ScreenBinding {
        MethodTrace.enter(25175)
        return inflateBinding().also { MethodTrace.exit(25175) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(24983)
        // A missing is_register extra counts as false.
        val isRegister = intent.getBooleanExtra("is_register", false)
        viewModel.updateLoading(isRegister)
        MethodTrace.exit(24983)
    }

    override fun createViewModel(): BindPhoneViewModel {
        MethodTrace.enter(25176)
        return provideViewModel().also { MethodTrace.exit(25176) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(24995)
        // setupVerifyInput must run before setOnClickListenerTo, because only it assigns
        // sendCodeView. Otherwise the listener would be given null for the send-code link.
        binding.setViewModel(viewModel)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setupTitleBar()
        setupTelInput()
        setupVerifyInput()
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.firstLabel,
            sendCodeView
        )
        MethodTrace.exit(24995)
    }

    override fun observeViewModel() {
        MethodTrace.enter(25114)
        super.observeViewModel()
        viewModel.uiState.observe(this) { model ->
            handleUiState(model)
        }
        MethodTrace.exit(25114)
    }

    /**
     * Applies the look shared by both fields: underline, left icon, error-colored hint bar, the
     * given hint text and single-line input.
     */
    private fun setupEditText(
        source: TPCommonEditTextCombineEx,
        inputHint: String
    ) {
        MethodTrace.enter(25065)
        source.underLine.visibility = View.VISIBLE
        source.leftHintIv.visibility = View.VISIBLE
        source.underHintTv.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.app_color_text_error_1
            )
        )
        source.clearEditText.hint = inputHint
        source.clearEditText.setSingleLine()
        MethodTrace.exit(25065)
    }

    private fun setupTelInput() {
        MethodTrace.enter(25017)
        binding.firstEdit.apply {
            setupEditText(this, getString(R.string.mine_tool_reset_register_tel_et_hint))
            clearEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            // Handles the keyboard action for the phone field through onTelEditorAction.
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
        MethodTrace.exit(25017)
    }

    /**
     * Consumes only IME_ACTION_NEXT and lets any other action fall through by returning false.
     * Next is consumed even when the phone has a warning, so focus then stays on the phone field.
     */
    private fun onTelEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTrace.enter(25127)
        return if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (!binding.firstEdit.hasWarning()) {
                // The isClickable check stops Next from sending again while the countdown has the
                // link locked. performClick goes through onClick, which re-checks the phone
                // warning before requesting a code.
                sendCodeView?.takeIf { it.isClickable }?.performClick()
                binding.secondEdit.requestFocus()
            }
            true
        } else {
            false
        }.also { MethodTrace.exit(25127) }
    }

    private fun setupTitleBar() {
        MethodTrace.enter(25004)
        binding.titleBar.apply {
            updateLeftImage {
                onBackClick(it)
            }
            updateDividerVisibility(View.INVISIBLE)
        }
        MethodTrace.exit(25004)
    }

    private fun onBackClick(view: View) {
        MethodTrace.enter(25116)
        finish()
        MethodTrace.exit(25116)
    }

    private fun inflateBinding(): ScreenBinding {
        MethodTrace.enter(24970)
        return ScreenBinding.inflate(layoutInflater).apply { MethodTrace.exit(24970) }
    }

    private fun provideViewModel(): BindPhoneViewModel {
        MethodTrace.enter(24974)
        return ViewModelProvider(this)[BindPhoneViewModel::class.java].apply {
            MethodTrace.exit(24974)
        }
    }

    private fun setupVerifyInput() {
        MethodTrace.enter(25058)
        binding.secondEdit.apply {
            setupEditText(this, getString(R.string.mine_tool_register_verify_code_et_hint))
            clearEditText.imeOptions = EditorInfo.IME_ACTION_DONE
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
            // Restyles the tv_send_code view inside the code field into the send-code link.
            // setTextSize(16f) is in sp units. Keeping the view in sendCodeView lets onClick match
            // it and lets the countdown lock and unlock it.
            findViewById<TextView>(R.id.tv_send_code).apply {
                setVisibility(View.VISIBLE)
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
                sendCodeView = this
            }
        }
        MethodTrace.exit(25058)
    }

    /**
     * Consumes only IME_ACTION_DONE, which submits the form the same way a tap on firstLabel does.
     */
    private fun onVerifyEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTrace.enter(25142)
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitRegister()
            true
        } else {
            false
        }.also { MethodTrace.exit(25142) }
    }

    /**
     * bindPhone is called only when neither field shows a warning. The keyboard is hidden in
     * either case, so a rejected submit still dismisses it.
     */
    private fun submitRegister() {
        MethodTrace.enter(25082)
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
        MethodTrace.exit(25082)
    }

    /**
     * Validates against the fixed area code. Any negative errorCode is replaced with -1 and this
     * screen's own message, so the field shows one message whatever the underlying failure.
     * Results with a non-negative code pass through unchanged.
     */
    private fun checkPhoneSanity(source: String): SanityCheckResult {
        MethodTrace.enter(25136)
        var result: SanityCheckResult =
            SanityCheckUtilImpl.sanityCheckPhoneByAreaCode(source, PHONE_AREA_CODE)
        if (result.errorCode < 0) {
            result = SanityCheckResult(
                -1,
                getString(R.string.mine_register_tel_error_1)
            )
        }
        MethodTrace.exit(25136)
        return result
    }

    /**
     * Each flag is checked on its own, so one model can trigger more than one branch. For example,
     * sendSuccess together with checkFailMsg both starts the countdown and shows the error.
     */
    private fun handleUiState(model: MineToolRegisterAccountUIModel) {
        MethodTrace.enter(25173)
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
        // A non-null checkFailMsg is shown under the verification-code field, not the phone field.
        model.checkFailMsg?.let {
            binding.secondEdit.setErrorString(it)
        }
        MethodTrace.exit(25173)
    }

    private fun checkVerificationCode(source: String): SanityCheckResult? {
        MethodTrace.enter(25146)
        return SanityCheckUtilImpl.sanityCheckVerificationCode(source).also { MethodTrace.exit(25146) }
    }

    /**
     * Counts from 120 down to 0 over 120000 ms at a linear rate. With the default int evaluator
     * the value is truncated. For example, at 1500 ms the fraction is 0.0125 and the value is
     * (int)(120 - 1.5) = 118. Each call creates a new animator and overwrites the field.
     */
    private fun startCountdown() {
        MethodTrace.enter(25100)
        countdownAnimator = ValueAnimator.ofInt(COUNTDOWN_SECONDS, 0).apply {
            duration = COUNTDOWN_DURATION_MILLIS
            interpolator = LinearInterpolator()
            addUpdateListener { onCountdownUpdate(it) }
            addListener(object : Animator.AnimatorListener {
                // Locks the link and greys it as soon as the countdown starts, so repeated taps
                // cannot request another code.
                override fun onAnimationStart(animation: Animator) {
                    MethodTrace.enter(24940)
                    sendCodeView?.apply {
                        isClickable = false
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.app_color_black_3
                            )
                        )
                    }
                    MethodTrace.exit(24940)
                }

                // Both normal end and cancel unlock the link through the same path.
                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.enter(24943)
                    onCountdownFinished()
                    MethodTrace.exit(24943)
                }

                override fun onAnimationCancel(animation: Animator) {
                    MethodTrace.enter(24945)
                    onCountdownFinished()
                    MethodTrace.exit(24945)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    MethodTrace.enter(24947)
                    // no op
                    MethodTrace.exit(24947)
                }
            })
            start()
        }
        MethodTrace.exit(25100)
    }

    private fun onCountdownUpdate(animation: ValueAnimator) {
        MethodTrace.enter(25154)
        (animation.animatedValue as? Int)?.let { seconds ->
            if (remainingSeconds == seconds) {
                return@let
            }
            remainingSeconds = seconds
            // Formats the current second into the countdown text, for example "118" at 1500 ms.
            sendCodeView?.text = getString(R.string.mine_verification_code_text_2, seconds)
        }
        MethodTrace.exit(25154)
    }

    private fun onCountdownFinished() {
        MethodTrace.enter(25181)
        resetSendCodeView()
        MethodTrace.exit(25181)
    }

    /**
     * Restores the state that onAnimationStart changed: clickable, initial text and link color.
     */
    private fun resetSendCodeView() {
        MethodTrace.enter(25109)
        sendCodeView?.apply {
            isClickable = true
            setText(R.string.mine_verification_code_text_1)
            setTextColor(ContextCompat.getColor(context, R.color.app_color_link_1))
        }
        MethodTrace.exit(25109)
    }

    /**
     * Every click is reported to TrackProxy before it is handled. A tap on the link requests a
     * code only when the phone field has no warning. Clicks on any other view do nothing further.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(25075)
        TrackProxy.onViewClicked(v)
        when (v) {
            binding.firstLabel -> submitRegister()
            sendCodeView -> if (!binding.firstEdit.hasWarning()) {
                viewModel.requestVerifyCode(binding.firstEdit.text)
            }
        }
        MethodTrace.exit(25075)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(25194)
        // When recoverAndFinish returns true, super.onCreate is skipped and none of the base class
        // setup runs.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.exit(25194)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(25194)
    }

    override fun onDestroy() {
        MethodTrace.enter(25198)
        // Cancels the countdown before any other teardown, including the case where
        // super.onDestroy is later skipped.
        TPViewUtils.cancelAnimator(countdownAnimator)
        // When restoreActivity returns true, super.onDestroy is not called. The flag passed in
        // tells it whether onCreate skipped super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(25198)
            return
        }
        super.onDestroy()
        MethodTrace.exit(25198)
    }

    companion object {
        /**
         * The fixed area code passed to the phone sanity check for every number.
         */
        private const val PHONE_AREA_CODE = "+86"
        private const val COUNTDOWN_SECONDS = 120
        /**
         * Derived from COUNTDOWN_SECONDS so the animator advances one value per second: 120 *
         * 1000L = 120000 ms.
         */
        private const val COUNTDOWN_DURATION_MILLIS = COUNTDOWN_SECONDS * 1000L
        /**
         * Converted from dp to pixels once, when the companion object is initialised, and used as
         * the send-code link's horizontal padding: 16 dp at the end and 31 dp at the start.
         */
        private val paddingEnd = TPScreenUtils.dp2px(16)
        private val paddingStart = TPScreenUtils.dp2px(31)

        init {
            MethodTrace.enter(25186)
            MethodTrace.exit(25186)
        }
    }
}
