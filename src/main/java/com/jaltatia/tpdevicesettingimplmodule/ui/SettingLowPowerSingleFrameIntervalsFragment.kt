/*
 * Lets the user enter the low-power sleep interval as a number plus a unit, checks it against the
 * largest value allowed for that unit, and sends it to SettingLowPowerModeViewModel. initData
 * splits the stored interval into a number and a unit and looks up maxRange before initView fills
 * the input. selectedUnit and maxRange are shared by the unit dialog, the hint text and
 * validateInput. A save is sent by saveIntervals or onSettingLeave, and only a successful result
 * from getAovSetResultLive closes the activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import databinding.DeviceSettingClearEditTextBinding
import res.R
import app.devicesetting.viewmodel.IntervalUnit
import app.devicesetting.viewmodel.SettingLowPowerModeViewModel

class SettingLowPowerSingleFrameIntervalsFragment : BaseDeviceDetailSettingVMFragment<SettingLowPowerModeViewModel, DeviceSettingClearEditTextBinding>(false),
    DialogInterface.OnDismissListener {

    /**
     * Unit for the typed number; it picks which entry of getSleepIntervalUnits gives maxRange.
     */
    private var selectedUnit = IntervalUnit.SECOND

    /**
     * Number shown in the input when the view is first built, taken from splitSleepInterval in
     * initData.
     */
    private var currentInterval = 0

    /**
     * Upper bound for validation and the hint; the lower bound is always 1. It falls back to 1
     * whenever the selected unit has no entry in the unit map.
     */
    private var maxRange = 1

    override fun createViewModel(): SettingLowPowerModeViewModel {
        return ViewModelProvider(this).get(SettingLowPowerModeViewModel::class.java)
    }

    override fun startObserve() {
        // Only a true result sets result code 1 and closes the activity; a false result leaves the
        // screen open so the user can edit again.
        viewModel.getAovSetResultLive().observe(viewLifecycleOwner) { success ->
            if (success) {
                settingActivity.setResult(1, Intent())
                settingActivity.finish()
            }
        }
    }

    override fun initData() {
        // The pair's first value is the number and its second is the unit, so the input and unit
        // label match the stored setting.
        viewModel.splitSleepInterval(SettingManagerContext.getChannelOnlineCount())
            .apply {
                currentInterval = first
                selectedUnit = second
            }
        maxRange = viewModel.getSleepIntervalUnits()[selectedUnit] ?: 1
    }

    private fun initTitleBar() {
        // Done starts grey with no action, and rightText is marked not clickable; the editor
        // action listener reads that flag.
        titleBar.updateCenterText(getString(R.string.device_setting_low_power_interval_value)).updateLeftText(
            getString(
                R.string.common_cancel
            ), ContextCompat.getColor(BaseApplication.instance, R.color.titlebar_left_btn)
        ) {
            settingActivity.finish()
        }.updateRightText(
            getString(R.string.common_done),
            ContextCompat.getColor(BaseApplication.instance, R.color.titlebar_right_btn_unable),
            null
        )
        titleBar.rightText.isClickable = false
    }

    override fun initView() {
        initTitleBar()
        binding?.action?.text = selectedUnit.getUnitText()
        binding?.clearIcon?.setOnClickListener {
            showUnitSelectDialog()
        }
        binding?.input?.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Gaining focus shows the neutral range hint. Losing focus validates the text and
            // shows a red error only for a negative code.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showRangeHint()
                } else {
                    val validateInputString = TPTransformUtils.editableToString(binding?.input?.text)
                    val sanityCheckResult = validateInput(validateInputString)
                    if (sanityCheckResult.errorCode < 0) {
                        showValidationError(sanityCheckResult)
                    }
                }
                // The clear button shows only while the field has focus and is not empty.
                setClearBtnDrawableVisible(hasFocus && length() >= 1)
            }
            // The initial value is set before the TextWatcher is added, so the prefilled number
            // does not enable Done until the user edits it.
            setText(currentInterval.toString())
            setSelection(TPTransformUtils.editableToString(text).length)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Any non-empty text makes Done active and wires it to saveIntervals. Empty text
                // greys it again and removes the action.
                override fun afterTextChanged(s: Editable) {
                    if (s.toString().isNotEmpty()) {
                        titleBar.updateRightText(
                            getString(R.string.common_done),
                            ContextCompat.getColor(BaseApplication.instance, R.color.titlebar_right_btn)
                        ) {
                            saveIntervals()
                        }
                    } else {
                        titleBar.updateRightText(
                            getString(R.string.common_done),
                            ContextCompat.getColor(BaseApplication.instance, R.color.titlebar_right_btn_unable),
                            null
                        )
                    }
                }
            })

            imeOptions = EditorInfo.IME_ACTION_DONE
            // A hardware Enter (ACTION_DOWN with IME_NULL) and the soft Done key are handled
            // alike; other actions return false, so the system handles them.
            setOnEditorActionListener { _, actionId, keyEvent ->
                val isKeyboardEnter = keyEvent != null &&
                    keyEvent.action == KeyEvent.ACTION_DOWN && actionId == EditorInfo.IME_NULL
                val isSoftEnter = actionId == EditorInfo.IME_ACTION_DONE
                if (isKeyboardEnter || isSoftEnter) {
                    // If Done is not clickable the key only hides the keyboard, so nothing is
                    // sent.
                    if (titleBar.rightText.isClickable) {
                        saveIntervals()
                    } else {
                        if (activity != null) {
                            SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
                        }
                    }
                }
                return@setOnEditorActionListener isKeyboardEnter || isSoftEnter
            }
            requestFocus()
        }
        // Tapping the container hides the keyboard and pulls focus onto the container, so the
        // input's focus listener can run validation.
        binding?.inputContainer?.setOnClickListener { v ->
            if (activity != null) {
                SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
            }
            v.isFocusable = true
            v.requestFocusFromTouch()
        }
    }

    private fun showUnitSelectDialog() {
        // The icon turns to the down arrow while the dialog is open; onDismiss turns it back.
        binding?.clearIcon?.setImageResource(R.drawable.device_setting_ic_keyboard_down)
        val customLayoutDialog = CustomLayoutDialog.init()
        // The unit map is read once here; each unit row is shown only if this map has an entry for
        // it.
        val intervalsRangeWithUnit = viewModel.getSleepIntervalUnits()
        val dialog = customLayoutDialog.setLayoutId(R.layout.device_setting_popup_interval_select)
            .setConvertViewHolder { holder, _ ->
                TPViewUtils.setVisibility(
                    if (intervalsRangeWithUnit[IntervalUnit.SECOND] != null) View.VISIBLE else View.GONE,
                    holder.getmConvertView().findViewById(R.id.device_setting_tv_second)
                )
                // Each unit choice resets maxRange and clears the input through refreshUnitText,
                // then closes the dialog.
                holder.setOnClickListener(R.id.device_setting_tv_second) {
                    selectedUnit = IntervalUnit.SECOND
                    refreshUnitText()
                    customLayoutDialog.dismiss()
                }
                TPViewUtils.setVisibility(
                    if (intervalsRangeWithUnit[IntervalUnit.MINUTE] != null) View.VISIBLE else View.GONE,
                    holder.getmConvertView().findViewById(R.id.device_setting_tv_minute)
                )
                holder.setOnClickListener(R.id.device_setting_tv_minute) {
                    selectedUnit = IntervalUnit.MINUTE
                    refreshUnitText()
                    customLayoutDialog.dismiss()
                }
                TPViewUtils.setVisibility(
                    if (intervalsRangeWithUnit[IntervalUnit.HOUR] != null) View.VISIBLE else View.GONE,
                    holder.getmConvertView().findViewById(R.id.device_setting_tv_hour)
                )
                holder.setOnClickListener(R.id.device_setting_tv_hour) {
                    selectedUnit = IntervalUnit.HOUR
                    refreshUnitText()
                    customLayoutDialog.dismiss()
                }
                holder.setOnClickListener(R.id.device_setting_tv_cancel) {
                    customLayoutDialog.dismiss()
                }
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
        dialog.show(childFragmentManager)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        binding?.clearIcon?.setImageResource(R.drawable.device_setting_ic_keyboard_right)
    }

    /**
     * For example, if the map held MINUTE to 60, choosing minutes makes maxRange 60 and the hint
     * shows that limit. Clearing the text also fires the watcher, which greys Done until a new
     * number is typed.
     */
    private fun refreshUnitText() {
        maxRange = viewModel.getSleepIntervalUnits()[selectedUnit] ?: 1
        binding?.action?.text = selectedUnit.getUnitText()
        binding?.input?.setText("")
        showRangeHint()
    }

    private fun saveIntervals() {
        // Focus moves to the Done button, so the input loses focus and its listener shows any
        // range error before the value is checked again here.
        if (activity != null) {
            SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
        }
        titleBar.rightText.apply {
            isFocusable = true
            requestFocusFromTouch()
        }
        val validateInputString = TPTransformUtils.editableToString(binding?.input?.text)
        val sanityCheckResult = validateInput(validateInputString)
        // Only a non-negative code sends the value; the outcome comes back through
        // getAovSetResultLive.
        if (sanityCheckResult.errorCode >= 0) {
            viewModel.setAovSleepInterval(binding?.input?.text.toString().toIntSafe(), selectedUnit)
        }
    }

    private fun validateInput(inputString: String): SanityCheckResult {
        // Any non-zero code gets the range message, while callers treat only negative codes as
        // failures.
        return SanityCheckUtilImpl.sanityCheckNumberRangeLimit(inputString, 1, maxRange).apply {
            if (errorCode != 0) {
                errorMsg = getString(R.string.device_setting_low_power_interval_range, maxRange)
            }
        }
    }

    private fun showRangeHint() {
        binding?.hint?.apply {
            this.text = getString(R.string.device_setting_low_power_interval_range_hint, maxRange)
            this.setTextColor(ContextCompat.getColor(BaseApplication.instance, R.color.hint))
        }
    }

    /**
     * A non-negative result restores the neutral hint instead of showing an error.
     */
    private fun showValidationError(sanityCheckResult: SanityCheckResult) {
        if (sanityCheckResult.errorCode < 0) {
            binding?.hint?.apply {
                this.text = sanityCheckResult.errorMsg
                this.setTextColor(
                    ContextCompat.getColor(BaseApplication.instance, R.color.device_setting_red_alarm_hint)
                )
            }
        } else {
            showRangeHint()
        }
    }

    override fun onSettingLeave() {
        // Sends the input text, converted by toIntSafe, and the selected unit, without calling
        // validateInput first.
        viewModel.setAovSleepInterval(binding?.input?.text.toString().toIntSafe(), selectedUnit)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DeviceSettingClearEditTextBinding {
        // The view is not attached to the container here; attachToParent is false.
        return DeviceSettingClearEditTextBinding.inflate(inflater, container, false)
    }
}
