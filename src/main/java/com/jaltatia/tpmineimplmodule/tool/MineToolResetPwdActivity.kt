/*
 * Lets the user submit a security code to reset a password and then shows the outcome. The
 * activity reads the code from the first edit field and passes it, with a phone number taken from
 * the intent, to ResetPwdViewModel.resetPassword. It reacts to the view model's uiState and
 * toastMessage LiveData: a request disables the confirm button, a failure re-enables it, and a
 * success arms the title bar's right text to leave the screen. The disabled second field shows the
 * returned message in bold. lastSafeCode connects submitting and editing, so the same code cannot
 * be resent until it changes.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpmineimplmodule.R
import com.jaltatia.tpmineimplmodule.mine.MineDeviceManagerActivity
import com.jaltatia.superapp.ui.main.tool.MineToolListActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx
import com.jaltatia.util.TPViewUtils
import app.binding4.FormTitleBinding
import app.mine.tool.MineToolNavigator
import app.devicehelper.AppRecoveryUtils
import mine.tool.ResetPwdViewModel

class MineToolResetPwdActivity : BaseVMActivity<ResetPwdViewModel, FormTitleBinding>(false) {

    companion object {
        /**
         * Fixed height, converted once from 60 dp, applied to the second field's inner container
         * in initNewPwdView.
         */
        private val editTextHeightPx = TPScreenUtils.dp2px(60)
    }

    /**
     * Code sent with the most recent reset request; null until the first submit. The first field's
     * text changer compares against it to decide whether the confirm button may come back.
     */
    private var lastSafeCode: String? = null
    /**
     * Result of AppRecoveryUtils.recoverAndFinish in onCreate; onDestroy passes it to
     * AppRecoveryUtils.restoreActivity.
     */
    private var intercepted = false

    //region 初始化
    override fun createBinding() = inflateBinding()

    override fun createViewModel() = createResetPwdViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery takes over, return before super.onCreate so the base class setup does not
        // run for this instance.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initSafeCodeEdit()
        initNewPwdView()
        TPViewUtils.setOnClickListenerTo(this, binding.textThird, binding.textFirst, binding.textSecond)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each flag is checked on its own, so a state with several flags set applies all of them
        // in this order.
        viewModel.uiState.observe(this) { state ->
            if (state.resetRequested) {
                binding.textThird.isEnabled = false
            }
            if (state.resetSuccess) {
                // On success the right text gets the enabled color and a click action. Tapping it
                // calls setActivityFlag on the routed DeviceSettingService when the device is
                // online and the service resolves. Otherwise it opens the tool list in
                // multi-language mode, or the device manager.
                binding.titleBar.updateRightText(getString(R.string.reset_pwd_right_text), ContextCompat.getColor(this, R.color.title_text_color)) {
                    val deviceService = if (BaseApplication.instance.isDeviceOnline) {
                        ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as? DeviceSettingService
                    } else {
                        null
                    }
                    if (deviceService != null) {
                        deviceService.setActivityFlag(this, false)
                    } else {
                        if (BaseApplication.instance.isMultiLanguage) {
                            MineToolListActivity.start(this)
                        } else {
                            MineDeviceManagerActivity.start(this)
                        }
                    }
                }
            }
            if (state.resetFail) {
                // Failure re-enables confirm and returns the right text to its disabled color with
                // no click action, the same as initTitleBar.
                binding.textThird.isEnabled = true
                binding.titleBar.updateRightText(getString(R.string.reset_pwd_right_text), ContextCompat.getColor(this, R.color.title_text_disabled_color), null)
            }
        }
        viewModel.toastMessage.observe(this) { message ->
            val clearEt = binding.editSecond.clearEditText
            val ss = SpannableString(message)
            val bold = StyleSpan(Typeface.BOLD)
            // The bold span covers the whole message, from 0 to its length; the target field is
            // disabled, so it only displays text.
            ss.setSpan(bold, 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            clearEt.setText(ss)
        }
    }

    //endregion

    private fun initSafeCodeEdit() {
        val vb = binding.editFirst
        vb.underLine.visibility = View.VISIBLE
        vb.clearEditText.hint = getString(R.string.reset_pwd_safe_code_hint)
        vb.clearEditText.setSingleLine()
        vb.underHintTv.setBackgroundColor(ContextCompat.getColor(vb.context, R.color.edit_hint_background))
        vb.setStatusChangeListener(TPCommonEditTextCombineEx.SimpleETListener(
            R.color.edit_line_normal, R.color.edit_line_focused, R.color.edit_line_warning))
        vb.setSanityChecker {
            SanityCheckUtilImpl.sanityCheckSecurityCode(it)
        }
        // Re-enable the confirm button once the code differs from the last submitted one
        vb.clearEditText.setTextChanger {
            // Example: "1234" is submitted and the request disables the button; typing "12345"
            // re-enables it, while retyping exactly "1234" does not.
            if (it.toString() != lastSafeCode && !binding.textThird.isEnabled) {
                binding.textThird.isEnabled = true
            }
        }
    }

    private fun initNewPwdView() {
        val vb = binding.editSecond
        vb.underLine.visibility = View.GONE
        val realContainer = vb.findViewById<View>(R.id.common_edit_text_layout)
        if (null != realContainer) {
            // The cast assumes the container's layout params are LinearLayout.LayoutParams; the
            // null check only covers the view not being found.
            val realLP = realContainer.layoutParams as LinearLayout.LayoutParams
            realLP.height = editTextHeightPx
            realContainer.layoutParams = realLP
        }
        vb.clearEditText.apply {
            hint = getString(R.string.reset_pwd_new_pwd_hint)
            setHintTextColor(ContextCompat.getColor(context, R.color.new_pwd_hint_color))
            setTextColor(ContextCompat.getColor(context, R.color.dark_text_color))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            gravity = Gravity.CENTER
            enableClearBtnDrawable(false)
            setSingleLine()
            // Display-only: both the inner EditText and the combined view are disabled, and text
            // arrives only through toastMessage.
            isEnabled = false
            background =  ContextCompat.getDrawable(
                context, R.drawable.new_pwd_edit_background)
        }
        vb.setStatusChangeListener(TPCommonEditTextCombineEx.SimpleETListener(
            R.color.edit_line_normal, R.color.edit_line_focused, R.color.edit_line_warning))
        vb.setEnabled(false)
    }

    private fun initTitleBar() {
        binding.titleBar.apply {
            updateDividerVisibility(View.INVISIBLE)
            updateLeftImage {
                finish()
            }
            // Right text starts in the disabled color with no click action; only a resetSuccess
            // state gives it one.
            updateRightText(getString(R.string.reset_pwd_right_text), ContextCompat.getColor(context, R.color.title_text_disabled_color), null)
        }
    }

    private fun inflateBinding(): FormTitleBinding {
        return FormTitleBinding.inflate(layoutInflater)
    }

    private fun createResetPwdViewModel(): ResetPwdViewModel {
        return ViewModelProvider(this)[(ResetPwdViewModel::class.java)]
    }

    override fun onClick(v: View) {
        when (v) {
            binding.textSecond -> {
                MineToolNavigator.startPwdResetGuide(this, "")
            }
            binding.textFirst -> {
                MineToolNavigator.startDisclaimer(this)
            }
            binding.textThird -> {
                // Submit only when the first field shows no warning; the code is stored before the
                // request so later edits can be compared to it.
                if (!binding.editFirst.hasWarning()) {
                    lastSafeCode = binding.editFirst.text
                    // A missing extra becomes an empty phone string rather than null.
                    val phone = intent.getStringExtra("mine_phone_st").orEmpty()
                    viewModel.resetPassword(phone, binding.editFirst.text)
                }
                // Keyboard and focus are cleared on every confirm tap, even when the code was not
                // submitted.
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.textThird, this)
            }
        }
    }

    override fun onDestroy() {
        // When restoreActivity reports true, super.onDestroy is skipped, like the early return in
        // onCreate.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            return
        }
        super.onDestroy()
    }

}
