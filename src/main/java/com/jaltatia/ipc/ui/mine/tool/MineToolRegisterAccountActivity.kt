/*
 * Screen where the user enters a phone number, asks for a verification code for it, and submits
 * both to MineToolRegisterAccountViewModel. initView sets up each input with a hint, an IME
 * action, a sanity checker and an icon style. Clicks and keyboard actions lead into onClick and
 * onConfirmClicked, which validate the fields before calling the view model. The view model
 * answers through registerViewState, observed in startObserve, which can start the 60-second
 * resend countdown, cancel it, or show an error under the code field. The countdown animator is
 * the screen's shared mutable state: it is created only when a countdown starts and is cancelled
 * in onDestroy.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TPCommonEditTextCombineEx
import com.jaltatia.ipc.databinding.ActivityMineToolRegisterAccountBinding
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterAccountViewModel

import kotlinx.android.synthetic.main.activity_mine_tool_register_account.*
import lib.foundation.util.DisplayUtils
import lib.foundation.util.ViewUtils

class MineToolRegisterAccountActivity : BaseVMActivity<MineToolRegisterAccountViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Opens this screen for a result with request code 1102; initData reads the "register"
         * extra back, and a missing extra counts as false.
         */
        @JvmStatic
        fun launch(activity: Activity, isRegister: Boolean) {
            val intent = Intent(activity, MineToolRegisterAccountActivity::class.java)
            intent.putExtra("register", isRegister)
            activity.startActivityForResult(intent, 1102)
        }
    }

    /**
     * Last whole second written to the code button; it starts at -1, so the first animator update
     * always writes text.
     */
    private var mCurrentCountDown = -1
    /**
     * Assigned only in startVerifyCodeCountDown, so each other use first checks isInitialized.
     */
    private lateinit var mCountDownValueAnimator: ValueAnimator

    private fun initIdEt() {
        initEt(registerAccountTelTv, getString(R.string.mine_tool_pwd_reset_register_tel_et_hint))
        registerAccountTelTv.clearEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        registerAccountTelTv.clearEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // A valid phone number requests a code and moves on to the code field
                    if (!registerAccountTelTv.checkAndShowError()) {
                        // isClickable is false while a countdown runs, so pressing Next during
                        // that minute only moves focus and asks for no second code.
                        if (registerAccountVerifyCodeTv.isClickable) registerAccountVerifyCodeTv.performClick()
                        registerAccountVerifyEt.requestFocus()
                    }
                    // Returning true consumes Next even for an invalid number, so focus stays on
                    // the phone field where its error is shown.
                    return true
                }
                return false
            }
        })
        registerAccountTelTv.setSanityChecker(object : TPCommonEditTextCombineEx.SanityChecker {
            override fun validate(content: String?): TPEditTextValidator.SanityCheckResult? {
                return appContext?.sanityCheckPhoneNumber(content)
            }
        })
        registerAccountTelTv.setStatusChangeListener(
                TPCommonEditTextCombineEx.IconStatusStyle(
                        R.drawable.common_phone_nor,
                        R.color.underline_edittext_underline_normal,
                        R.drawable.common_phone_act,
                        R.color.underline_edittext_underline_focus,
                        R.drawable.common_phone_err,
                        R.color.underline_edittext_underline_alert))
    }

    private fun initVerifyCodeEt() {
        initEt(registerAccountVerifyEt, getString(R.string.mine_tool_pwd_reset_register_verify_code_et_hint))
        registerAccountVerifyEt.clearEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Numeric keypad for the code; its Done key submits the form the same way the confirm
        // button does.
        registerAccountVerifyEt.clearEditText.inputType = InputType.TYPE_CLASS_NUMBER
        registerAccountVerifyEt.clearEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onConfirmClicked()
                    return true
                }
                return false
            }
        })
        registerAccountVerifyEt.setSanityChecker(object : TPCommonEditTextCombineEx.SanityChecker {
            override fun validate(content: String?): TPEditTextValidator.SanityCheckResult? {
                return appContext.serviceSanityCheck(content, "vCode", "verify")
            }
        })
        registerAccountVerifyEt.setStatusChangeListener(
                TPCommonEditTextCombineEx.IconStatusStyle(
                        R.drawable.common_verification_nor,
                        R.color.underline_edittext_underline_normal,
                        R.drawable.common_verification_act,
                        R.color.underline_edittext_underline_focus,
                        R.drawable.common_verification_err,
                        R.color.underline_edittext_underline_alert))
    }

    private fun onConfirmClicked() {
        // Short-circuit: the code field is checked only after the phone number passes, so when
        // both are bad only the phone error appears.
        if (!registerAccountTelTv.checkAndShowError() && !registerAccountVerifyEt.checkAndShowError()) {
            viewModel.nextAction(this, registerAccountTelTv.text, registerAccountVerifyEt.text)
        }
        // Runs whether validation passed or not, so the keyboard closes on every confirm attempt.
        DisplayUtils.hideSoftInput(registerAccountLoginTv, this)
    }

    override fun initView() {
        (mBinding as ActivityMineToolRegisterAccountBinding).viewModel = this.viewModel
        // Keeps the keyboard closed when the screen first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        registerAccountTitleBar.setLeftBackIconClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        }).setDividerVisibility(View.INVISIBLE)
        initIdEt()
        initVerifyCodeEt()
        // Both the confirm view and the fetch-code view send their clicks to this activity's
        // onClick.
        ViewUtils.setOnClickListenerTo(this, arrayOf<View>(registerAccountLoginTv, registerAccountVerifyCodeTv))
    }

    /**
     * Shared styling for both inputs: visible underline and left icon, a white hint background,
     * the given hint, and single-line entry.
     */
    private fun initEt(editTextCombineEx: TPCommonEditTextCombineEx, hint: String) {
        editTextCombineEx.underLine.visibility = View.VISIBLE
        editTextCombineEx.leftHintIv.visibility = View.VISIBLE
        editTextCombineEx.underHintTv.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        editTextCombineEx.clearEditText.hint = hint
        editTextCombineEx.clearEditText.setSingleLine()
    }

    private fun startVerifyCodeCountDown() {
        // Counts down from 60 to 0 over one minute, one step per second
        mCountDownValueAnimator = ValueAnimator.ofInt(60, 0)
        mCountDownValueAnimator.duration = 60000
        mCountDownValueAnimator.interpolator = LinearInterpolator()
        // The update listener fires on every frame, while the int value changes about once a
        // second. For example, frames at 400 ms and 416 ms both give 59, so the second frame
        // returns early and the button text is rewritten only when the second changes.
        mCountDownValueAnimator.addUpdateListener({ animation ->
            val value = animation.animatedValue as Int
            if (mCurrentCountDown == value) {
                return@addUpdateListener
            }
            mCurrentCountDown = value
            registerAccountVerifyCodeTv.text = getString(R.string.mine_tool_pwd_reset_register_resend_verify_code_wait, mCurrentCountDown)
        })

        mCountDownValueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // Restores the clickable fetch button once the count reaches 0.
            override fun onAnimationEnd(animation: Animator) {
                registerAccountVerifyCodeTv.isClickable = true
                registerAccountVerifyCodeTv.setText(R.string.mine_tool_pwd_reset_register_fetch_verify_code)
                registerAccountVerifyCodeTv.setBackgroundResource(R.drawable.shape_device_add_item_button)
            }

            // A cancel, whether from the view state or from onDestroy, restores the same idle
            // look, so the button is not left disabled.
            override fun onAnimationCancel(animation: Animator) {
                registerAccountVerifyCodeTv.isClickable = true
                registerAccountVerifyCodeTv.setText(R.string.mine_tool_pwd_reset_register_fetch_verify_code)
                registerAccountVerifyCodeTv.setBackgroundResource(R.drawable.shape_device_add_item_button)
            }

            // A view that is not clickable gets no clicks, so no second code can be asked for
            // during the countdown.
            override fun onAnimationStart(animation: Animator) {
                registerAccountVerifyCodeTv.isClickable = false
                registerAccountVerifyCodeTv.setBackgroundResource(R.drawable.shape_verify_code_wait_background)
            }

        })
        mCountDownValueAnimator.start()
    }

    override fun initData() {
        val isRegister = intent.getBooleanExtra("register", false)
        // Passes the launch flag to the view model once, when screen data is set up.
        viewModel.biometricAuth(isRegister)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_tool_register_account
    }

    override fun startObserve() {
        super.startObserve()
        // One emission can trigger any of the three reactions; starting a countdown is handled
        // before cancelling one.
        viewModel.registerViewState.observe(this, Observer {
            if (it.shouldStartCountDown()) {
                startVerifyCodeCountDown()
            }
            if (it.shouldStartAnimator() && ::mCountDownValueAnimator.isInitialized) {
                // Skipped when no countdown has started yet; the lateinit animator is only
                // assigned in startVerifyCodeCountDown.
                ViewUtils.cancelAnimators(arrayOf(mCountDownValueAnimator))
            }
            val errorMessage = it.errorMessage()
            // A null message leaves any error already on the code field as it is.
            if (errorMessage != null) {
                registerAccountVerifyEt.setErrorString(errorMessage)
            }
        })
    }

    override fun onClick(v: View) {
        // The clicked view is compared by equality against the synthetic view references set up in
        // initView.
        when (v) {
            registerAccountLoginTv -> {
                onConfirmClicked()
            }
            registerAccountVerifyCodeTv -> {
                // Only a phone number that passes its check is sent to request a code.
                if (!registerAccountTelTv.checkAndShowError()) {
                    viewModel.serviceVerifyCode(registerAccountTelTv.text)
                }
            }
        }
    }

    override fun initVM(): MineToolRegisterAccountViewModel {
        // Scoped to this activity through ViewModelProvider, so the same view model is kept across
        // configuration changes.
        return ViewModelProvider(this).get(MineToolRegisterAccountViewModel::class.java)
    }

    override fun onDestroy() {
        // Cancelling here stops frame updates from writing to views after the activity is gone;
        // the cancel listener resets the button one last time.
        if (::mCountDownValueAnimator.isInitialized) {
            mCountDownValueAnimator.cancel()
        }
        super.onDestroy()
    }
}
