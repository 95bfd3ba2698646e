/*
 * Edits one OSD text: the channel name when labelIndex is 0, or custom label labelIndex when it is
 * positive. The index comes from the "extra_osd_label_index" argument. Every text change is
 * checked with the checker and maximum length for that kind, and the line under the field shows
 * either the length hint or the error. Confirm stays disabled until the text differs from the
 * stored value. Confirm or the keyboard's Done action runs saveLabel, which validates the text and
 * passes it to updateCustomLabel. When loadingVisible emits true, the screen sets
 * RESULT_FIRST_USER and finishes, and the list screen's onActivityResult then rebuilds the list.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import ui.binding2.SearchBarBinding
import app.res.ColorRes
import app.res.StringRes
import tracelog.MethodTrace
import app.devicesetting.viewmodel.OsdSettingViewModel

class SettingOsdCustomLabelStringFragment : BaseDeviceDetailSettingVMFragment<OsdSettingViewModel, SearchBarBinding>(false) {

    /**
     * 0 selects the channel name; a positive value is the view-model label index the list screen
     * sends (adapter position + 1).
     */
    private var labelIndex = 0

    override fun createViewModel(): OsdSettingViewModel {
        MethodTrace.begin(102529)
        val createViewModel = newViewModel()
        MethodTrace.end(102529)
        return createViewModel
    }

    override fun initData() {
        MethodTrace.begin(102514)
        // If the arguments or the key are missing, the value falls back to 0, so the screen edits
        // the channel name.
        labelIndex = arguments?.getInt("extra_osd_label_index", 0) ?: 0
        viewModel.refreshOsdState()
        MethodTrace.end(102514)
    }

    override fun initVB(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): SearchBarBinding {
        MethodTrace.begin(102528)
        val initVB = inflateBinding(layoutInflater, viewGroup)
        MethodTrace.end(102528)
        return initVB
    }

    override fun initView() {
        MethodTrace.begin(102513)
        // For labelIndex 2, the title is the custom-label format filled with 2; for 0, it is the
        // channel-name title.
        val title =
            if(labelIndex>0){
                getString(StringRes.osd_set_custom_label_format,labelIndex)
            }else{
                getString(StringRes.setting_osd_set_channel_name)
            }
        titleBar
                .updateLeftText(getString(StringRes.common_cancel), View.OnClickListener { onCancelClicked() })
                .updateDividerVisibility(View.VISIBLE)
                .updateCenterText(title)
                .updateRightText(getString(StringRes.common_confirm), ContextCompat.getColor(settingActivity, ColorRes.title_right_text_color), View.OnClickListener { onConfirmClicked() })
        (titleBar.rightText as? TextView)?.setTextColor(AppCompatResources.getColorStateList(settingActivity,ColorRes.title_right_text_color_selector))
        // Starts disabled; afterTextChanged enables it once the input differs from the stored
        // text.
        titleBar.rightText.isEnabled = false
        setupEditText()
        MethodTrace.end(102513)
    }

    private fun onCancelClicked() {
        MethodTrace.begin(102524)
        settingActivity.finish()
        MethodTrace.end(102524)
    }

    private fun onConfirmClicked() {
        MethodTrace.begin(102525)
        saveLabel()
        MethodTrace.end(102525)
    }

    override fun isSettingEnabled(): Boolean {
        return false
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SearchBarBinding {
        MethodTrace.begin(102510)
        val inflate = SearchBarBinding.inflate(inflater, container, false)
        MethodTrace.end(102510)
        return inflate
    }

    private fun newViewModel(): OsdSettingViewModel {
        MethodTrace.begin(102511)
        val osdModel = ViewModelProvider(this).get(OsdSettingViewModel::class.java)
        MethodTrace.end(102511)
        return osdModel
    }

    override fun startObserve() {
        MethodTrace.begin(102512)
        super.startObserve()
        // The field is reloaded from the view model only after a successful save.
        viewModel.saveResult.observe(viewLifecycleOwner) { isSucceed ->
            MethodTrace.begin(102521)
            viewModel.refreshOsdState()
            if (isSucceed) {
                updateEditText()
            }
            MethodTrace.end(102521)
        }
        // A true value reloads the field, marks the result for the calling activity and closes
        // this screen.
        viewModel.loadingVisible.observe(viewLifecycleOwner) { visible ->
            MethodTrace.begin(102522)
            viewModel.refreshOsdState()
            if (visible) {
                updateEditText()
                activity?.setResult(Activity.RESULT_FIRST_USER)
                settingActivity.finish()
            }
            MethodTrace.end(102522)
        }
        viewModel.multiSensorWarningLive.observe(viewLifecycleOwner) { multiSensorWarningDialog ->
            MethodTrace.begin(102523)
            if (multiSensorWarningDialog) {
                SettingUtil.showEventDialog(childFragmentManager, "SettingOsdCustomLabelStringFragment_dialog")
            }
            MethodTrace.end(102523)
        }
        MethodTrace.end(102512)
    }

    /**
     * Wraps the string in a new Editable before setting it on the view.
     */
    private fun setTextSafely(textView: TextView?,str:String) {
        MethodTrace.begin(102515)
        textView?.text = Editable.Factory.getInstance().newEditable(str)
        MethodTrace.end(102515)
    }

    private fun setupEditText() {
        MethodTrace.begin(102516)
        // The channel is shown 1-based: deviceChannelId 0 fills the format with 1.
        val channelTitle = getString(StringRes.setting_osd_channel_index_format,deviceChannelId+1)
        binding?.apply {
            textView1?.apply {
                // The channel caption is shown only when editing the channel name and the channel
                // id is not negative; otherwise it is hidden and empty.
                visibility = if(deviceChannelId>=0&&labelIndex==0) View.VISIBLE else View.GONE
                setTextSafely(this,if (labelIndex==0&&deviceChannelId>=0) channelTitle else "")
            }
        }
        updateHintText()
        binding?.clearEditText1?.apply {
            // The clear button is shown only when the field has focus and holds at least one
            // character.
            val updateClearBtnVisible = View.OnFocusChangeListener { _, hasFocus ->
                MethodTrace.begin(102526)
                setClearBtnDrawableVisible(if (hasFocus) length() >= 1 else false)
                MethodTrace.end(102526)
            }
            onFocusChangeListener = updateClearBtnVisible
            // An index past the end of the list yields an empty field instead of an exception.
            val labelStr = viewModel.customLabelStrs.getOrNull(labelIndex) ?: ""
            setTextSafely(this, labelStr)
            setSelection(text?.length?:0)
            // The watcher is attached after the stored text is set, so loading the initial value
            // does not enable confirm.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                    MethodTrace.begin(102507)
                    MethodTrace.end(102507)
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    MethodTrace.begin(102508)
                    MethodTrace.end(102508)
                }

                // Enables confirm whenever the input differs from the stored text, and checks the
                // input on every change so the error or hint line is always current.
                override fun afterTextChanged(editable: Editable) {
                    MethodTrace.begin(102509)
                    val inputStr = editable.toString()
                    val labelStr = viewModel.customLabelStrs.getOrNull(labelIndex)?:""
                    if(inputStr!=labelStr){
                        titleBar.rightText.isEnabled = true
                    }
                    val result = checkInput(inputStr)
                    showError(result)
                    MethodTrace.end(102509)
                }
            })

            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, event ->
                MethodTrace.begin(102527)
                // Accepts IME_ACTION_DONE in all cases, and IME_ACTION_UNSPECIFIED only when a
                // key-down event comes with it.
                if (((event != null && event.action == KeyEvent.ACTION_DOWN) &&
                                ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) || (actionId == EditorInfo.IME_ACTION_DONE))) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // With confirm disabled (text unchanged), the key only closes the keyboard and
                    // saves nothing.
                    if(titleBar.rightText.isEnabled) saveLabel() else SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
                    MethodTrace.end(102527)
                    return@setOnEditorActionListener true
                }
                MethodTrace.end(102527)
                return@setOnEditorActionListener false
            }
        }
        MethodTrace.end(102516)
    }

    private fun saveLabel() {
        MethodTrace.begin(102517)
        // The keyboard is hidden before the input is checked, whether or not the save goes ahead.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.rightText, settingActivity)
        val editState = binding?.clearEditText1?.text
        val result = checkInput(editState.toString())
        // Error code -8 still allows a custom label, but not the channel name, to be saved
        if(result.errorCode < 0 && (labelIndex <= 0 || result.errorCode != -8)){
            showError(result)
        } else {
            // Reached when errorCode is 0 or more, or when errorCode is -8 and a custom label is
            // being edited. For example, label 3 with -8 is saved, but the channel name with -8
            // shows the error.
            viewModel.updateCustomLabel(labelIndex,binding?.clearEditText1?.text.toString())
        }
        MethodTrace.end(102517)
    }

    private fun checkInput(inputStr: String): SanityCheckResult {
        MethodTrace.begin(102518)
        // Custom labels use the content checker with that label's maximum length; the channel name
        // uses the channel-name checker and its own maximum.
        val result = if (labelIndex > 0) {
            SanityCheckUtilImpl.sanityCheckModifyOSDContent(inputStr, viewModel.getLabelMaxLength(labelIndex))
        } else {
            SanityCheckUtilImpl.sanityCheckModifyOSDChannelName(inputStr, viewModel.getChannelNameMaxLength())
        }
        MethodTrace.end(102518)
        return result
    }

    private fun updateHintText(){
        MethodTrace.begin(102519)
        binding?.textView2?.apply {
            // The hint shows the maximum length that checkInput uses for the same kind of text.
            val hint =
                if (labelIndex>0){
                    getString(StringRes.osd_label_max_length_hint_format,viewModel.getLabelMaxLength(labelIndex))
                }else{
                    getString(StringRes.channel_name_max_length_hint_format,viewModel.getChannelNameMaxLength())
                }
            text  = hint
            // Restores the hint color, which undoes the error color that showError may have set.
            context?.let { setTextColor(ContextCompat.getColor(it,ColorRes.text_hint_color)) }
        }
        MethodTrace.end(102519)
    }

    private fun showError(result: SanityCheckResult){
        MethodTrace.begin(102520)
        binding?.textView2?.apply {
            // Uses the same rule as saveLabel: any negative code is shown for the channel name,
            // but -8 on a custom label falls back to the hint.
            if(result.errorCode < 0&&(labelIndex>0&&result.errorCode != -8 ||labelIndex<=0)){
                text = result.errorMsg
                setTextColor(ContextCompat.getColor(settingActivity, ColorRes.text_error_color))
            } else updateHintText()
        }
        MethodTrace.end(102520)
    }

    /**
     * Reloads the field from the view model's current strings, or sets it empty if the index is
     * past the end.
     */
    private fun updateEditText() {
        val newLabelStr = viewModel.customLabelStrs.getOrNull(labelIndex)?:""
        setTextSafely(binding?.clearEditText1,newLabelStr)
    }

}
