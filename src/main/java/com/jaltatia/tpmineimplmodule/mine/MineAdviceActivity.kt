/*
 * Collects a free-text feedback message plus an optional email-or-phone contact and hands both to
 * the view model for submission. Typing in the message field and validating the contact field both
 * call updateSubmitButton, so the title-bar submit action is enabled only while the message is
 * non-empty and the last contact check did not fail. The validator stores its outcome in
 * sanityResult, which submitFeedback later reads to decide whether to send the contact. A value
 * from feedbackResult opens a confirmation dialog that closes the screen, and back presses may
 * first ask the user to confirm discarding input.
 */
package com.jaltatia.tpmineimplmodule.mine

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.binding4.EditTextBinding
import app.resid.ColorIds
import app.res2.StringIds
import tracelog.MethodTrace
import app.mine.viewmodel.BaseViewModel
import java.util.ArrayList

/**
 * Mine Advice feedback activity. Contains title bar, content input, and contact input.
 */
class MineAdviceActivity : BaseVMActivity<BaseViewModel, EditTextBinding>() {

    /**
     * Holds what AppRecoveryUtils.recoverAndFinish returned in onCreate; onDestroy passes it back
     * to restoreActivity.
     */
    private var intercepted = false
    /**
     * Latest contact check result. A non-negative errorCode counts as acceptable, so the initial
     * code 0 lets an untouched, empty contact pass.
     */
    private var sanityResult: SanityCheckResult = SanityCheckResult(0, "")

    override fun createBinding(): EditTextBinding {
        MethodTrace.enter(14044)
        val binding = EditTextBinding.inflate(layoutInflater)
        MethodTrace.exit(14044)
        return binding
    }

    override fun createViewModel(): BaseViewModel {
        MethodTrace.enter(14047)
        val vm = ViewModelProvider(this).get(BaseViewModel::class.java)
        MethodTrace.exit(14047)
        return vm
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(14051)
        initTitleBar()
        initContentInput()
        initContactInput()
        MethodTrace.exit(14051)
    }

    override fun observeViewModel() {
        MethodTrace.enter(14059)
        super.observeViewModel()
        viewModel.feedbackResult.observe(this) {
            MethodTrace.enter(14132)
            showExitDialog()
            MethodTrace.exit(14132)
        }
        MethodTrace.exit(14059)
    }

    private fun initTitleBar() {
        MethodTrace.enter(14062)
        val titleBar = binding.titleBar
        titleBar.updateCenterText(getString(StringIds.mine_help_advice_and_expect))
        titleBar.updateLeftImage {
            MethodTrace.enter(14135)
            onBackPressed()
            MethodTrace.exit(14135)
        }
        updateSubmitButton(false)
        MethodTrace.exit(14062)
    }

    /**
     * Re-sets the right title text on every call. When disabled it passes a null click handler, so
     * tapping the greyed text does nothing.
     */
    private fun updateSubmitButton(enabled: Boolean) {
        MethodTrace.enter(14090)
        if (enabled) {
            binding.titleBar.updateRightText(
                getString(StringIds.feedback_submit),
                ContextCompat.getColor(this, ColorIds.theme_highlight)
            ) {
                MethodTrace.enter(14174)
                submitFeedback()
                MethodTrace.exit(14174)
            }
        } else {
            binding.titleBar.updateRightText(
                getString(StringIds.feedback_submit),
                ContextCompat.getColor(this, ColorIds.text_disabled),
                null
            )
        }
        MethodTrace.exit(14090)
    }

    private fun initContentInput() {
        MethodTrace.enter(14067)
        val input = binding.inputField
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reads the field's own text rather than s, then refreshes the counter and submit
            // state. For example, 3 characters with a failed contact (negative errorCode) leave
            // submit disabled.
            override fun afterTextChanged(s: Editable?) {
                MethodTrace.enter(14010)
                val length = binding.inputField.text?.length ?: 0
                updateCountText(length)
                updateSubmitButton(length > 0 && sanityResult.errorCode >= 0)
                MethodTrace.exit(14010)
            }
        })
        // Caps the message at MAX_CONTENT_COUNT (500) characters, so the counter never exceeds its
        // maximum.
        input.filters = arrayOf(InputFilter.LengthFilter(MAX_CONTENT_COUNT))
        // Shows the initial count before any text is typed.
        updateCountText(0)
        MethodTrace.exit(14067)
    }

    private fun initContactInput() {
        MethodTrace.enter(14077)
        val editCombine = binding.editCombine
        editCombine.setTextOfClearEdt(null, 0)
        editCombine.registerStyleWithChooseableUnder(false, null, 0)
        editCombine.setEditorActionListener { _, _, _ ->
            MethodTrace.enter(14139)
            // Pressing the keyboard action on the contact field only hides the keyboard and does
            // not submit.
            SoftKeyboardUtils.forceCloseSoftKeyboard(this)
            MethodTrace.exit(14139)
        }
        editCombine.setValidator { _, content ->
            MethodTrace.enter(14171)
            val result = SanityCheckUtilImpl.sanityCheckEmailOrPhone(content)

            // Shows an error only for non-empty contacts; an empty contact that fails the check
            // falls through to the else branch and is treated as acceptable.
            if (result.errorCode < 0 && content.isNotEmpty()) {
                updateSubmitButton(false)
                result.errorMsg = getString(StringIds.mine_advice_contact_invalid)
                editCombine.underHintTv.apply {
                    setTextColor(ContextCompat.getColor(this.context, ColorIds.text_error))
                    text = result.errorMsg
                    visibility = android.view.View.VISIBLE
                }
            } else {
                val inputLength = binding.inputField.text?.length ?: 0
                // Re-enables submit from the message length alone, because this branch means the
                // contact is empty or passed.
                updateSubmitButton(inputLength > 0)
                result.errorMsg = ""
                editCombine.dismissTPCommonEditTextHint()
            }
            // An empty contact is stored as code 0 whatever the check returned, so
            // afterTextChanged and submitFeedback treat "no contact" as valid.
            sanityResult = if (content.isEmpty()) {
                SanityCheckResult(0, "")
            } else {
                result
            }
            MethodTrace.exit(14171)
            // The result returned to the validator carries the errorMsg set above, which is empty
            // when the contact is acceptable.
            result
        }
        MethodTrace.exit(14077)
    }

    private fun updateCountText(length: Int) {
        MethodTrace.enter(14095)
        // Fills the counter from a format string with the current length and the maximum, such as
        // 12 of 500.
        binding.errorText.text = getString(
            StringIds.mine_advice_word_count,
            length,
            MAX_CONTENT_COUNT
        )
        MethodTrace.exit(14095)
    }

    private fun submitFeedback() {
        MethodTrace.enter(14130)
        val content = binding.inputField.text.toString()
        // Sends the typed contact only when the last check passed; otherwise an empty contact is
        // submitted.
        val contact = if (sanityResult.errorCode >= 0) {
            binding.editCombine.text.toString()
        } else {
            ""
        }
        // Most arguments are fixed values: platform name, OS release, app version, string
        // resources and empty lists. Only content and contact come from user input.
        viewModel.submitFeedback(
            getString(StringIds.feedback_app_name),
            content,
            ArrayList<String>(),
            getString(StringIds.mine_help_advice_and_expect),
            contact,
            "Android",
            Build.VERSION.RELEASE,
            TPAppsUtils.getAppVersionName(this),
            "",
            ArrayList(),
            ArrayList(),
            getString(StringIds.feedback_param_label),
            null,
            getString(StringIds.feedback_param_text)
        )
        MethodTrace.exit(14130)
    }

    private fun showExitDialog() {
        MethodTrace.enter(14119)
        // Shown after a feedback result arrives; its single confirm button dismisses the dialog
        // and finishes the activity.
        TipsDialog.newInstance(getString(StringIds.mine_advice_submitted), null, false, false)
            .addButton(2, getString(StringIds.common_confirm), ColorIds.theme_highlight)
            .setOnClickListener { _, dialog ->
                MethodTrace.enter(14181)
                dialog.dismiss()
                finish()
                MethodTrace.exit(14181)
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(14119)
    }

    private fun showDiscardDialog() {
        MethodTrace.enter(14113)
        // Button index 1 is cancel and 2 is exit. The click handler always dismisses the dialog
        // but finishes the activity only for index 2.
        TipsDialog.newInstance(getString(StringIds.mine_advice_discard_hint), null, false, false)
            .addButton(1, getString(StringIds.common_cancel))
            .addButton(2, getString(StringIds.common_exit), ColorIds.theme_highlight)
            .setOnClickListener { index, dialog ->
                MethodTrace.enter(14178)
                dialog.dismiss()
                if (index == 2) {
                    finish()
                }
                MethodTrace.exit(14178)
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(14113)
    }

    /**
     * Returns true only when the view model asks for confirmation and there is pending work,
     * message text or contact text, checked in that order. When isNeedConfirm is false, the result
     * is false even if fields are filled.
     */
    private fun hasUnsavedContent(): Boolean {
        MethodTrace.enter(14105)
        var result = false
        if (viewModel.isNeedConfirm) {
            if (viewModel.getPendingCount() > 0) {
                result = true
            } else {
                val content = binding.inputField.text
                if (!content.isNullOrEmpty()) {
                    result = true
                } else {
                    if (binding.editCombine.text.isNotEmpty()) {
                        result = true
                    }
                }
            }
        }
        MethodTrace.exit(14105)
        return result
    }

    /**
     * Also reached from the title bar's left image, so both back paths go through the discard
     * check.
     */
    override fun onBackPressed() {
        MethodTrace.enter(14057)
        if (hasUnsavedContent()) {
            showDiscardDialog()
        } else {
            super.onBackPressed()
        }
        MethodTrace.exit(14057)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(14204)
        // When recovery intercepts the launch, super.onCreate is skipped, so none of the binding,
        // view or observer setup runs.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(14204)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(14204)
    }

    override fun onDestroy() {
        MethodTrace.enter(14208)
        // If restoreActivity reports it handled the destroy, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(14208)
            return
        }
        super.onDestroy()
        MethodTrace.exit(14208)
    }

    companion object {
        private val TAG = MineAdviceActivity::class.java.simpleName

        @JvmStatic
        fun start(activity: Activity) {
            MethodTrace.enter(13986)
            activity.startActivityForResult(
                Intent(activity, MineAdviceActivity::class.java),
                1107
            )
            MethodTrace.exit(13986)
        }

        private const val MAX_CONTENT_COUNT = 500
    }
}
