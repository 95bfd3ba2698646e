/*
 * Drives a password reset screen where the user types a security code, confirms it, and receives a
 * temporary password. Results come from the view model. setupViews styles the two input fields. It
 * also passes the three clickable views to CountDownViewUtil along with this activity, and onClick
 * tells them apart by comparing the clicked view against findViewById results. Two observers react
 * to the view model: one toggles the confirm button and switches the title bar's finish text
 * between an inactive and an active style, and the other fills the read-only temporary password
 * field. The safeCode field is shared between onClick and the safe-code text watcher, so confirm
 * is re-enabled only once the typed code differs from the last one submitted.
 */
package com.jaltatia.superapp.ui.main.tool

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.foundation.ui.input.TPCommonEditText
import com.jaltatia.foundation.ui.input.TPCommonEditTextCombineEx
import com.jaltatia.foundation.input.TPEditTextValidator
import com.jaltatia.ipc.R
import com.jaltatia.superapp.app.IPCApplication
import com.jaltatia.superapp.ui.main.MineDeviceManagerActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import compat.ContextColorHelper
import helper.ActivityHelper
import util.CountDownViewUtil
import util.InputMethodUtils
import viewmodel.ResetPwdUiState
import viewmodel.ResetPwdViewModel

class MineToolResetPwdActivity : BaseVMActivity<ResetPwdViewModel>(false) {

    override fun getLayoutId() = R.layout.activity_mine_tool_reset_pwd

    override fun onViewCreated(savedInstanceState: Bundle?) {}

    override fun setupViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupSafeCodeView()
        setupTempCodeView()
        val tvGetSafeCode =
            findViewById<TextView>(R.id.tv_mine_tool_register_get_safe_code) as TextView
        val tvConfirm = findViewById<TextView>(R.id.reset_pwd_safe_code_confirm_tv)
        val tvGetTempPwd = findViewById<TextView>(R.id.tv_mine_tool_register_get_temp_pwd) as TextView
        // The two lookups above cast the result to TextView even though it is already typed;
        // tvConfirm is not cast.
        CountDownViewUtil.setOnClickListeners(this, tvConfirm, tvGetSafeCode, tvGetTempPwd)
    }

    /**
     * Holds the code captured when confirm is pressed and submitted. It is null before the first
     * submit, so any text typed before then differs from it.
     */
    private var safeCode: String? = null

    override fun observeViewModel() {
        super.observeViewModel()
        // The three checks below are independent, so one state can hit several of them. If
        // isFinishShown and isConfirmEnabled are both true, the second updateRightText call runs
        // last and leaves the finish text black_28 with a null listener.
        vm.uiState()
            .observe(this, object : Observer<ResetPwdUiState> {
                override fun onChanged(t: ResetPwdUiState) {
                    t.let {
                        // Once confirm is disabled, the same code cannot be submitted again until
                        // the text watcher in setupSafeCodeView sees a different code.
                        if (it.isConfirmDisabled()) {
                            findViewById<TextView>(R.id.reset_pwd_safe_code_confirm_tv).isEnabled =
                                false
                        }
                        if (it.isFinishShown()) {
                            findViewById<TitleBar>(R.id.reset_pwd_toolbar).updateRightText(
                                getString(R.string.common_finish),
                                ContextColorHelper.getColor(this@MineToolResetPwdActivity, R.color.black),
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // The return target depends on the IPCApplication flags.
                                        // The device-setting flag is checked before the mine-tool
                                        // flag, and MineDeviceManagerActivity is the fallback when
                                        // neither is set.
                                        if (IPCApplication.isFromDeviceSetting())
                                            DeviceSettingActivity.backToDeviceSetting(
                                                this@MineToolResetPwdActivity,
                                                false
                                            )
                                        else if (IPCApplication.isFromMineTool())
                                            MineToolListActivity.start(this@MineToolResetPwdActivity)
                                        else
                                            MineDeviceManagerActivity.start(this@MineToolResetPwdActivity)
                                    }
                                }
                            )
                        }
                        if (it.isConfirmEnabled()) {
                            findViewById<TextView>(R.id.reset_pwd_safe_code_confirm_tv).isEnabled = true
                            // Re-enabling confirm puts the title bar back to the black_28 text
                            // with a null listener, the same arguments setupTitleBar applies at
                            // start.
                            findViewById<TitleBar>(R.id.reset_pwd_toolbar).updateRightText(
                                getString(R.string.common_finish),
                                ContextColorHelper.getColor(
                                    this@MineToolResetPwdActivity,
                                    R.color.black_28
                                ),
                                null
                            )
                        }
                    }
                }
            }
            )

        vm.tempPassword()
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    val editText =
                        findViewById<TPCommonEditTextCombineEx>(R.id.reset_pwd_temp_code_et)
                    // This is the only path that puts text into the temp password field, because
                    // setupTempCodeView disables it for typing.
                    editText.setText(t)
                }
            })
    }

    /**
     * A single shared checker that hands every text check to SanityCheckUtilImpl's security code
     * rule; setupSafeCodeView attaches it to the safe-code field.
     */
    object SafeCodeChecker : TPCommonEditTextCombineEx.SanityChecker {
        override fun checkText(text: String): TPEditTextValidator.SanityCheckResult {
            return SanityCheckUtilImpl.instance.checkSecurityCodeField(text)
        }
    }

    override fun createViewModel(): ResetPwdViewModel =
        ViewModelProvider(this).get(ResetPwdViewModel::class.java)

    private fun setupSafeCodeView() {
        val editText = findViewById<TPCommonEditTextCombineEx>(R.id.reset_pwd_safe_code_et)
        editText.getUnderLine().setVisibility(View.VISIBLE)
        editText.getClearEditText()
            .setHint(getString(R.string.mine_tool_pwd_reset_register_safery_code_et_hint))
        editText.getClearEditText().setSingleLine()
        editText.getUnderHintTv()
            .setBackgroundColor(ContextColorHelper.getColor(editText.context, R.color.white))
        // The underline takes one of three colours, for the normal, focused and alert states.
        editText.setStatusChangeListener(
            TPCommonEditTextCombineEx.UnderLineStyle(
                R.color.underline_edittext_underline_normal,
                R.color.underline_edittext_underline_focus,
                R.color.underline_edittext_underline_alert
            )
        )
        editText.setSanityChecker(SafeCodeChecker)
        editText.getClearEditText()
            .setTextChanger(object : TPCommonEditText.TextChangedListener {
                override fun afterTextChanged(s: Editable?) {
                    // Re-enable confirming once the code differs from the one last submitted
                    if (s.toString() != safeCode) {
                        // The enabled state is read first, so it is only written when confirm is
                        // currently disabled.
                        if (!findViewById<TextView>(R.id.reset_pwd_safe_code_confirm_tv).isEnabled)
                            findViewById<TextView>(R.id.reset_pwd_safe_code_confirm_tv).isEnabled =
                                true
                    }

                }
            })
    }

    /**
     * The temp password field is display-only: it has no clear button, and both the inner edit
     * text and its wrapper are disabled.
     */
    private fun setupTempCodeView() {
        val editText = findViewById<TPCommonEditTextCombineEx>(R.id.reset_pwd_temp_code_et)
        editText.getUnderLine().setVisibility(View.VISIBLE)
        editText.getClearEditText()
            .setHint(getString(R.string.mine_tool_pwd_reset_register_temp_pwd_et_hint))
        editText.getClearEditText().setShowClearBtn(false)
        editText.getClearEditText().setSingleLine()
        editText.setStatusChangeListener(
            TPCommonEditTextCombineEx.UnderLineStyle(
                R.color.underline_edittext_underline_normal,
                R.color.underline_edittext_underline_focus,
                R.color.underline_edittext_underline_alert
            )
        )
        editText.getClearEditText().isEnabled = false
        editText.isEnabled = false
    }

    override fun onClick(v: View) {
        if (v == findViewById<View>(R.id.tv_mine_tool_register_get_temp_pwd)) {
            ActivityHelper.startGetTempPassword(this, "")
        } else if (v == findViewById<View>(R.id.tv_mine_tool_register_get_safe_code)) {
            ActivityHelper.startGetSafeCode(this)
        } else if (v == findViewById<View>(R.id.reset_pwd_safe_code_confirm_tv)) {
            // Submitting happens only when validateAndReport returns false. The phone comes from
            // the "mine_phone_st" extra, which getStringExtra returns as null if the launching
            // intent lacks it.
            if (!findViewById<TPCommonEditTextCombineEx>(R.id.reset_pwd_safe_code_et).validateAndReport()
            ) {
                safeCode =
                    findViewById<TPCommonEditTextCombineEx>(R.id.reset_pwd_safe_code_et).getText()
                vm.submitSafeCode(
                    intent.getStringExtra("mine_phone_st"),
                    findViewById<TPCommonEditTextCombineEx>(R.id.reset_pwd_safe_code_et).getText()
                )
            }
            // The keyboard is hidden on every confirm click, whether or not the code was
            // submitted.
            InputMethodUtils.hideSoftInput(
                findViewById<View>(R.id.reset_pwd_safe_code_confirm_tv) as TextView,
                this
            )
        }
    }

    private fun setupTitleBar() {
        findViewById<TitleBar>(R.id.reset_pwd_toolbar).apply {
            updateDividerVisibility(4)
            setLeftClickListener(
                View.OnClickListener {
                    this@MineToolResetPwdActivity.finish()
                }
            )
            // The finish text starts in black_28 with no listener. It gets a click action only
            // after the view model reports isFinishShown.
            updateRightText(
                getString(R.string.common_finish),
                ContextColorHelper.getColor(context, R.color.black_28),
                null
            )
        }
    }
}
