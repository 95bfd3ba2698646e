/*
 * A screen where the user enters an address to send an order's invoice to. The title bar's right
 * text acts as the submit button: a text-change handler enables and colours it only while the
 * input is non-empty. The validator stores its SanityCheckResult, and submit only proceeds after a
 * result with a non-negative errorCode. Send status from the view model drives the UI: 0 shows a
 * loading dialog and 1 shows a failure dialog that leaves the screen. Creation can be cut short by
 * AppRecoveryUtils, and onDestroy passes that outcome back.
 */
package com.jaltatia.tpserviceimplmodule.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding7.ComboEditBinding
import app.devicehelper.AppRecoveryUtils
import cloud.braratra.InvoiceEmailViewModel
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceimplmodule.R
import app.cloudservice.AppState
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.edittext.TPCommonEditText

/**
 * 发送电子发票到邮箱
 */
class OrderInvoiceSendToEmailActivity : BaseVMActivity<InvoiceEmailViewModel, ComboEditBinding>(false) {

    /**
     * This stays null until the validator runs, and submitting is refused while it is null or its
     * errorCode is negative.
     */
    private var sanityCheckResult: SanityCheckResult? = null

    // 创建时是否被拦截，销毁时需要回传
    private var createIntercepted = false

    companion object {
        private val simpleName = OrderInvoiceSendToEmailActivity::class.java.simpleName
        val REQUEST_TAG = simpleName + "_reqSendInvoiceToEmail"

        /**
         * Start activity with order
         *
         * @param activity
         * @param orderID
         */
        @JvmStatic
        fun startActivity(activity: Activity, orderID: String) {
            // The extra key "order_id" is read back in initData, which falls back to "" when it is
            // absent.
            val intent = Intent(activity, OrderInvoiceSendToEmailActivity::class.java)
            intent.putExtra("order_id", orderID)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery intercepts creation, super.onCreate is skipped entirely, so no binding or
        // view model setup runs. The flag is kept for onDestroy.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // When restoreActivity returns true, both super.onDestroy and the event report are
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            return
        }
        super.onDestroy()
        // The same pendingPermissions collection that receives REQUEST_TAG in initView is reported
        // here.
        AppState.onEventNames(pendingPermissions)
    }


    override fun initData(savedInstanceState: Bundle?) {
        viewModel.email = intent.getStringExtra("order_id") ?: ""
    }

    override fun initView() {
        pendingPermissions.add(REQUEST_TAG)
    }

    override fun createBinding(): ComboEditBinding = ComboEditBinding.inflate(layoutInflater)
    override fun createViewModel(): InvoiceEmailViewModel = ViewModelProvider(this).get(InvoiceEmailViewModel::class.java)


    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.updateLeftImage { finish() }
        binding.titleBar.updateCenterText(getString(R.string.services_order_invoice_send_to_email))
        binding.titleBar.updateRightText(
            getString(R.string.services_order_invoice_send_to_submit),
            ContextCompat.getColor(this@OrderInvoiceSendToEmailActivity, R.color.submit_text_disabled)
        ) {
            submitInvoiceEmail()
        }
        // The submit text starts out non-clickable, and only the text-change handler switches it
        // on.
        binding.titleBar.rightText.isClickable = false
        setupEmailInput()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Status 0 shows the loading dialog and 1 shows the failure dialog. Any other value is
        // ignored, and nothing here dismisses the loading dialog.
        viewModel.sendStatusLiveData.observe(this) { resultCode ->
            when (resultCode) {
                0 -> {
                    showLoading(getString(R.string.services_order_invoice_send_to_is_submitting))
                }

                1 -> {
                    showExitConfirmDialog()
                }
            }
        }
    }

    // 设置邮箱输入
    private fun setupEmailInput() {
        binding.editText.setTextOfClearEdt(null, R.string.services_order_invoice_send_to_email_hint)
        binding.editText.registerStyleWithLineLeftHintRightEnt(
            getString(R.string.services_order_invoice_send_title),
            true
        )
        binding.editText.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(this, R.color.input_underline))
        binding.editText.getClearEditText().enableClearBtnDrawable(false)

        binding.editText.setEditorActionListener { textView: TextView?, actionId: Int, event: KeyEvent? ->
            SoftKeyboardUtils.hideSoftInput(this, binding.editText.getClearEditText())
            // The editor action hides the keyboard. It submits only when the title text is
            // clickable, which means the input is non-empty.
            if (binding.titleBar.rightText.isClickable) {
                submitInvoiceEmail()
            }
        }
        binding.editText.setValidator { text: TPCommonEditText?, value: String ->
            sanityCheckResult = SanityCheckUtilImpl.sanityCheckEmailOrPhone(value)
            // A negative errorCode marks the value invalid, and its message is replaced with the
            // invalid-email string, even though the check accepts either an email or a phone
            // number.
            if (sanityCheckResult != null && sanityCheckResult!!.errorCode < 0) {
                sanityCheckResult!!.errorMsg =
                    getString(R.string.services_order_invoice_send_to_invalid_email)
            }
            sanityCheckResult
        }

        binding.editText.setTextChanger { editable: Editable? ->
            val email = binding.editText.getText()
            val sendTextView = binding.titleBar.rightText
            // Clickability follows emptiness only, not validity. Validity is checked later, inside
            // submitInvoiceEmail.
            sendTextView.isClickable = email.length > 0
            if (email.length > 0) {
                binding.titleBar.updateRightText(
                    getString(R.string.services_order_invoice_send_to_submit),
                    ContextCompat.getColor(
                        this@OrderInvoiceSendToEmailActivity,
                        R.color.submit_text_enabled
                    )
                ) {
                    submitInvoiceEmail()
                }
            } else {
                // When the input is empty, the right text is re-registered with a null action, so
                // tapping it does nothing.
                binding.titleBar.updateRightText(
                    getString(R.string.services_order_invoice_send_to_submit),
                    ContextCompat.getColor(
                        this@OrderInvoiceSendToEmailActivity,
                        R.color.submit_text_disabled
                    ), null
                )
            }
        }
    }


    private fun submitInvoiceEmail() {
        SoftKeyboardUtils.hideSoftInput(this, binding.editText.getClearEditText())
        // Focus moves from the edit text onto the title's right text before the validation result
        // is checked.
        binding.titleBar.rightText.isFocusable = true
        binding.titleBar.rightText.requestFocusFromTouch()

        // 未校验或校验失败时不提交
        if (sanityCheckResult == null || sanityCheckResult!!.errorCode < 0) {
            return
        }

        // This call is only reached when the validator's last result had an errorCode of 0 or
        // more.
        viewModel.sendInvoiceEmail(binding.editText.getText())
    }


    private fun showExitConfirmDialog() {
        TipsDialog.newInstance(
            getString(R.string.services_order_invoice_send_send_failed),
            null,
            false,
            false
        )
            .addButton(2, getString(R.string.services_buy_plan_exit))
            .setOnClickListener { buttonId, tipsDialog ->
                tipsDialog.dismiss()
                // The dialog's only button dismisses it and then goes back, which leaves the
                // screen after a failed send.
                onBackPressed()
            }
            .show(supportFragmentManager, simpleName)
    }
}
