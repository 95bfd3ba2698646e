/*
 * Lets the user enter a phone number and a verification code, request a code and submit both,
 * while RegisterAccountViewModel carries out the requests and reports results back. initData hands
 * the is_register flag to the view model, initView styles and wires the two input fields and the
 * two buttons, and startObserve reacts to each RegisterAccountUiState by starting or cancelling a
 * resend count down, opening a follow-up page or showing an error. The count down is a lateinit
 * ValueAnimator that exists only after the first start, so every later access first checks that it
 * has been initialized.
 */
package com.jaltatia.superapp.ui.main.tool

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.foundation.ui.input.TPCommonEditTextCombineEx
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.superapp.databinding.ActivityMineToolRegisterAccountBinding
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import compat.ContextColorHelper
import helper.ActivityHelper
import util.CountDownViewUtil
import util.InputMethodUtils
import viewmodel.RegisterAccountUiState
import viewmodel.RegisterAccountViewModel

class MineToolRegisterAccountActivity : BaseVMActivity<RegisterAccountViewModel>(true) {

    /**
     * Created anew by each startCountDown call; before the first call it is uninitialized, and
     * reading it would throw.
     */
    private lateinit var mCountDownValueAnimator: ValueAnimator

    // Last shown remaining seconds of the verify code count down
    private var countDown: Int = -1

    /**
     * Stateless singleton that hands phone field validation to SanityCheckUtilImpl; the verify
     * code checker below follows the same pattern.
     */
    private object TelSanityChecker : TPCommonEditTextCombineEx.SanityChecker {

        override fun checkText(text: String): TPEditTextValidator.SanityCheckResult =
            SanityCheckUtilImpl.checkPhoneInput(text)
    }

    private object VerifyCodeSanityChecker : TPCommonEditTextCombineEx.SanityChecker {

        override fun checkText(text: String): TPEditTextValidator.SanityCheckResult =
            SanityCheckUtilImpl.checkVerifyCodeInput(text)
    }

    companion object {

        /**
         * Start value of the count down; the animator runs it down to 0.
         */
        private const val VERIFY_CODE_COUNT_DOWN_TIME = 120
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without the extra, the view model receives false.
        val isRegister = intent.getBooleanExtra("is_register", false)
        viewModel.setRegister(isRegister)
    }

    override fun initView(savedInstanceState: Bundle?) {
        (dataBinding as ActivityMineToolRegisterAccountBinding).registerViewModel = viewModel

        // Keeps the soft keyboard hidden when the window first appears, even though the fields can
        // take focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        setupTitleBar()
        setupTelEditText()
        setupVerifyEditText()
        // The same two TextViews are matched by identity in onClick, which routes register and
        // code requests.
        CountDownViewUtil.setOnClickListenerTo(
            this,
            findViewById<TextView>(R.id.activity_mine_tool_register_account_register_tv),
            findViewById<TextView>(R.id.register_account_verify_code_tv)
        )
    }

    override fun startObserve() {
        super.startObserve()

        // The flags are checked independently, so a single state can trigger several of these
        // branches in the order written.
        viewModel.getUiState().observe(this) { registerAccountUiState: RegisterAccountUiState ->
            if (registerAccountUiState.isStartCountDown()) {
                startCountDown()
            }
            // The lateinit check avoids an exception when a cancel arrives before any count down
            // has started.
            if (registerAccountUiState.isCancelCountDown() && ::mCountDownValueAnimator.isInitialized) {
                // Skipped when no count down has started yet; see the note on the field.
                CountDownViewUtil.cancelAnimator(mCountDownValueAnimator)
            }
            if (registerAccountUiState.isVerifyPassed()) {
                // The phone number is read from the field at the moment this state is delivered.
                ActivityHelper.startNextPage(
                    this@MineToolRegisterAccountActivity,
                    findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).text
                )
            }
            if (registerAccountUiState.isAccountExist()) {
                ActivityHelper.startExistAccountPage(
                    this@MineToolRegisterAccountActivity,
                    findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).text
                )
            }
            // A non-null message is shown under the verify code field, whichever request produced
            // it.
            registerAccountUiState.getErrorMsg()?.let { error: String ->
                findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).setErrorString(
                    error
                )
            }
        }
    }

    override fun onClick(v: View) {
        // Views are compared by identity against a fresh lookup; clicks from any other view are
        // ignored.
        if (v == findViewById<TextView>(R.id.activity_mine_tool_register_account_register_tv)) {
            submitRegister()
        } else if (v == findViewById<TextView>(R.id.register_account_verify_code_tv)) {
            // A code is requested only when validateAndReport returns false; submitRegister uses
            // the same convention.
            if (!findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).validateAndReport()) {
                viewModel.requestVerifyCode(findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).text)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_tool_register_account
    }

    override fun onDestroy() {
        // Listeners are removed before cancel, so the cancel and end callbacks do not touch views
        // while the activity is being destroyed.
        if (::mCountDownValueAnimator.isInitialized) {
            mCountDownValueAnimator.removeAllListeners()
            mCountDownValueAnimator.removeAllUpdateListeners()
            mCountDownValueAnimator.cancel()
        }
        super.onDestroy()
    }

    /**
     * Shared by both fields: underline, left icon, white hint background and a single line input
     * with the given hint.
     */
    private fun initEditTextStyle(
        editTextCombineEx: TPCommonEditTextCombineEx,
        hintStr: String
    ) {
        editTextCombineEx.underLine.visibility = View.VISIBLE
        editTextCombineEx.leftHintIv.visibility = View.VISIBLE
        editTextCombineEx.underHintTv.setBackgroundColor(
            ContextColorHelper.getColor(
                this@MineToolRegisterAccountActivity,
                R.color.white
            )
        )
        editTextCombineEx.clearEditText.hint = hintStr
        editTextCombineEx.clearEditText.setSingleLine()
    }

    private fun setupTelEditText() {
        initEditTextStyle(
            findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et),
            getString(R.string.mine_tool_pwd_reset_register_tel_et_hint)
        )
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).clearEditText.imeOptions =
            EditorInfo.IME_ACTION_NEXT
        // Returning true consumes the Next action; any other action returns false and gets the
        // default handling.
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).clearEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).validateAndReport()) {
                    // During a count down onAnimationStart has made the button unclickable, so
                    // Next only moves focus and sends no new request.
                    if (findViewById<TextView>(R.id.register_account_verify_code_tv).isClickable) {
                        findViewById<TextView>(R.id.register_account_verify_code_tv).performClick()
                    }
                    findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).requestFocus()
                }
                true
            } else false
        }
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).setSanityChecker(
            TelSanityChecker
        )
        // Icon and underline color pairs for the phone field, one pair for each state the widget
        // reports.
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).setStatusChangeListener(
            TPCommonEditTextCombineEx.UnderHintStyle(
                R.drawable.common_phone_nor,
                R.color.underline_edittext_underline_normal,
                R.drawable.common_phone_act,
                R.color.underline_edittext_underline_focus,
                R.drawable.common_phone_err,
                R.color.underline_edittext_underline_alert
            )
        )
    }

    private fun setupTitleBar() {
        findViewById<TitleBar>(R.id.activity_mine_tool_register_account_titleBar).apply {
            setLeftClickListener(View.OnClickListener { finish() })
            updateDividerVisibility(4)
        }
    }

    /**
     * ViewModelProvider scopes the view model to this activity, so it survives configuration
     * changes.
     */
    override fun initVM(): RegisterAccountViewModel {
        return ViewModelProvider(this).get(RegisterAccountViewModel::class.java)
    }

    private fun setupVerifyEditText() {
        initEditTextStyle(
            findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et),
            getString(R.string.mine_tool_pwd_reset_register_verify_code_et_hint)
        )
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).clearEditText.imeOptions =
            EditorInfo.IME_ACTION_DONE
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).clearEditText.inputType =
            InputType.TYPE_CLASS_NUMBER
        // Done on the code field submits exactly as the register button does.
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).clearEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitRegister()
                true
            } else false
        }
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).setSanityChecker(
            VerifyCodeSanityChecker
        )
        findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).setStatusChangeListener(
            TPCommonEditTextCombineEx.UnderHintStyle(
                R.drawable.common_verification_nor,
                R.color.underline_edittext_underline_normal,
                R.drawable.common_verification_act,
                R.color.underline_edittext_underline_focus,
                R.drawable.common_verification_err,
                R.color.underline_edittext_underline_alert
            )
        )
    }

    private fun submitRegister() {
        // The && short-circuits, so the code field is checked only when the phone check returns
        // false; register is called only if both return false.
        if (!findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).validateAndReport() && !findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).validateAndReport()) {
            viewModel.register(
                findViewById<TPCommonEditTextCombineEx>(R.id.register_account_tel_et).text,
                findViewById<TPCommonEditTextCombineEx>(R.id.register_account_verify_et).text
            )
        }
        // The keyboard is hidden on every submit attempt, including ones that fail validation.
        InputMethodUtils.hideSoftInput(
            findViewById<TextView>(R.id.activity_mine_tool_register_account_register_tv),
            this@MineToolRegisterAccountActivity
        )
    }

    private fun startCountDown() {
        // The value falls linearly from 120 to 0 over 120 seconds, about one step per second;
        // after 30 seconds animatedValue is 90.
        mCountDownValueAnimator = ValueAnimator.ofInt(VERIFY_CODE_COUNT_DOWN_TIME, 0)
        mCountDownValueAnimator.setDuration(120 * 1000L)
        mCountDownValueAnimator.setInterpolator(LinearInterpolator())

        mCountDownValueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // ofInt guarantees an Int here.
                val countDownTemp: Int = animation.animatedValue as Int
                // The listener fires on every animation frame, so the text is rewritten only when
                // the whole-second value changes.
                if (countDown != countDownTemp) {
                    countDown = countDownTemp
                    findViewById<TextView>(R.id.register_account_verify_code_tv).setText(
                        (getString(
                            R.string.mine_tool_pwd_reset_register_resend_verify_code_wait,
                            countDown
                        ))
                    )
                }
            }
        })
        // Start disables the code button, and both end and cancel restore it; ValueAnimator.cancel
        // also calls onAnimationEnd, so after a cancel both callbacks apply the same state.
        mCountDownValueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Also blocks the performClick triggered by Next on the phone field.
                findViewById<TextView>(R.id.register_account_verify_code_tv).isClickable =
                    false
                findViewById<TextView>(R.id.register_account_verify_code_tv).setBackgroundResource(
                    R.drawable.shape_verify_code_wait_background
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<TextView>(R.id.register_account_verify_code_tv).isClickable =
                    true
                // Sets the label back to the fetch text, replacing the last remaining seconds
                // shown.
                findViewById<TextView>(R.id.register_account_verify_code_tv).setText(R.string.mine_tool_pwd_reset_register_fetch_verify_code)
                findViewById<TextView>(R.id.register_account_verify_code_tv).setBackgroundResource(
                    R.drawable.shape_device_add_item_button
                )
            }

            // Same restore as onAnimationEnd, for a cancel coming from the view model state.
            override fun onAnimationCancel(animation: Animator) {
                findViewById<TextView>(R.id.register_account_verify_code_tv).isClickable =
                    true
                findViewById<TextView>(R.id.register_account_verify_code_tv).setText(R.string.mine_tool_pwd_reset_register_fetch_verify_code)
                findViewById<TextView>(R.id.register_account_verify_code_tv).setBackgroundResource(
                    R.drawable.shape_device_add_item_button
                )
            }

            // Never called: the animator is not set to repeat.
            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Starting the animator calls onAnimationStart, which disables the button before the first
        // update sets the label to 120.
        mCountDownValueAnimator.start()
    }
}
