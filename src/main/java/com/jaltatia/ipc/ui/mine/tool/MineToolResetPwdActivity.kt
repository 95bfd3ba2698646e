/*
 * Screen where the user enters a security code, submits it together with a phone value passed in
 * by the caller, and is shown a temporary code produced through the view model. initView sets up
 * the title bar, both input fields and the click listeners. onClick validates the code and calls
 * submit. startObserve then reacts to the view model's state by enabling or disabling the confirm
 * button and by switching the title bar's finish action on or off. The last submitted code is kept
 * so that editing the field re-enables the button only when the text actually changed, and the
 * temporary-code field is read-only and filled only from LiveData.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.input.TPCommonEditText
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TPCommonEditTextCombineEx
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolResetPwdViewModel
import common.utils.ui.DisplayUtils
import common.utils.ui.ViewUtils
import app.res.ViewIds.resetPwdDisclaimerTv
import app.res.ViewIds.resetPwdManualTv
import app.res.ViewIds.resetPwdSafeCodeConfirmBtn
import app.res.ViewIds.resetPwdSafeCodeEt
import app.res.ViewIds.resetPwdTempCodeEt
import app.res.ViewIds.resetPwdTitleBar

class MineToolResetPwdActivity : BaseVMActivity<MineToolResetPwdViewModel>(false) {
    /**
     * Text last passed to submit; it stays null until the first submission that passes validation,
     * and afterTextChanged compares the field against it.
     */
    private var lastSafetyCode: String? = null

    companion object {
        private const val PHONE_ST = "mine_phone_st"

        @JvmStatic
        fun start(activity: Activity, phoneSt: String?) {
            val intent = Intent(activity, MineToolResetPwdActivity::class.java)
            intent.putExtra(PHONE_ST, phoneSt)
            // The caller receives the result under request code 1103 in its onActivityResult.
            activity.startActivityForResult(intent, 1103)
        }
    }

    override fun initView() {
        findViewById<TitleBar>(resetPwdTitleBar).setDividerVisibility(View.INVISIBLE)
        // The finish text starts greyed (black_28) with a null click handler, so it does nothing
        // until a success state replaces it.
        findViewById<TitleBar>(resetPwdTitleBar).setLeftBackIconClick {
            finish()
        }.setRightTextWithClick(
            getString(R.string.common_finish),
            resources.getColor(R.color.black_28), null
        )
        initSafeCodeEt()
        initTempCodeEt()
        ViewUtils.setOnClickListeners(
            this, findViewById<TextView>(resetPwdSafeCodeConfirmBtn),
            findViewById(resetPwdDisclaimerTv), findViewById(resetPwdManualTv)
        )
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.stateLiveData().observe(this, Observer {
            // Disabling the button while loading prevents a second submit during the request; a
            // success state does not re-enable it.
            if (it.isLoading()) {
                findViewById<TextView>(resetPwdSafeCodeConfirmBtn).isEnabled = false
            }
            // On success the finish text turns black and becomes active, returning to device
            // settings if a base setting activity exists and to the tool list otherwise.
            if (it.isSuccess()) {
                findViewById<TitleBar>(resetPwdTitleBar).setRightTextWithClick(
                    getString(R.string.common_finish),
                    resources.getColor(R.color.black)
                ) {
                    if (IPCApplication.INSTANCE.hasBaseSettingActivity()) {
                        DeviceSettingActivity.startWithRefresh(this, false)
                    } else {
                        MineToolListActivity.start(this)
                    }
                }
            }
            // On failure the button is re-enabled and finish goes back to its inert grey state, so
            // the user can retry.
            if (it.isFailed()) {
                findViewById<TextView>(resetPwdSafeCodeConfirmBtn).isEnabled = true
                findViewById<TitleBar>(resetPwdTitleBar).setRightTextWithClick(
                    getString(R.string.common_finish),
                    resources.getColor(R.color.black_28), null
                )
            }
        })

        // The only place the temporary-code field gets its text, because the user cannot type into
        // it.
        mViewModel.tempCodeLiveData().observe(this, Observer {
            findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt).text = it
        })
    }

    private fun initSafeCodeEt() {
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt).underLine.visibility =
            View.VISIBLE
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt)
            .clearEditText.hint = getString(R.string.mine_tool_pwd_reset_register_safery_code_et_hint)
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt)
            .clearEditText.setSingleLine()
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt)
            .underHintTv.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // Underline colours for the normal, focused and alert states of the field.
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt)
            .setStatusChangeListener(
                TPCommonEditTextCombineEx.ColorStatusStyle(
                    R.color.underline_edittext_underline_normal,
                    R.color.underline_edittext_underline_focus,
                    R.color.underline_edittext_underline_alert
                )
            )

        // Validation is delegated to serviceSanityCheck with the field and context keys; onClick
        // uses the result through checkAndShowError before submitting.
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt)
            .setSanityChecker(object : TPCommonEditTextCombineEx.SanityChecker {
                override fun validate(text: String): TPEditTextValidator.SanityCheckResult {
                    return appContext.serviceSanityCheck(text, "uSecurityCode", "resetPass")
                }
            })
        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt)
            .clearEditText.setTextChanger(object : TPCommonEditText.TextChanger {
                override fun afterTextChanged(s: Editable) {
                    // Re-enables only a disabled button, and only for text that differs from the
                    // last submission: after submitting "1234" successfully, typing "1235" enables
                    // it, while editing back to "1234" keeps it disabled.
                    if (s.toString() != lastSafetyCode && !findViewById<TextView>(
                            resetPwdSafeCodeConfirmBtn
                        ).isEnabled) {
                        findViewById<TextView>(resetPwdSafeCodeConfirmBtn).isEnabled = true
                    }
                }
            })
    }

    private fun initTempCodeEt() {
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt).underLine.visibility =
            View.VISIBLE
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt)
            .clearEditText.hint =
            getString(R.string.mine_tool_pwd_reset_register_temp_pwd_et_hint)
        // With the clear icon removed and both the inner edit text and the wrapper disabled below,
        // the field can only display what the view model sends.
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt).clearEditText.setClearIconEnabled(false)
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt)
            .clearEditText.setSingleLine()
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt)
            .setStatusChangeListener(
                TPCommonEditTextCombineEx.ColorStatusStyle(
                    R.color.underline_edittext_underline_normal,
                    R.color.underline_edittext_underline_focus,
                    R.color.underline_edittext_underline_alert
                )
            )
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt).clearEditText.isEnabled =
            false
        findViewById<TPCommonEditTextCombineEx>(resetPwdTempCodeEt).isEnabled = false
    }

    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(resetPwdManualTv) -> {
                MineToolPwdResetGuideActivity.start(this, "")
            }
            findViewById<TextView>(resetPwdDisclaimerTv) -> {
                MineToolDisclaimerActivity.start(this)
            }
            findViewById<TextView>(resetPwdSafeCodeConfirmBtn) -> {
                // The submission happens only when checkAndShowError returns false, and
                // lastSafetyCode is recorded just before submit.
                if (findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt).checkAndShowError()
                    .not()
                ) {
                    lastSafetyCode = findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt).text
                    val phone = intent.getStringExtra(PHONE_ST)
                    mViewModel.submit(
                        phone,
                        findViewById<TPCommonEditTextCombineEx>(resetPwdSafeCodeEt).text
                    )
                }
                // Runs whether or not validation passed, so the keyboard is hidden after every
                // press.
                DisplayUtils.api24AfterHideKeyboard(findViewById<TextView>(resetPwdSafeCodeConfirmBtn), this)
            }
        }
    }

    override fun initVM(): MineToolResetPwdViewModel {
        return ViewModelProvider(this).get(MineToolResetPwdViewModel::class.java)
    }

    override fun initData() {
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_tool_reset_pwd
    }
}
