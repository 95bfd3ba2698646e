/*
 * Runs the screen for adding or editing one sensor: its name, vendor, type, sampling frequency,
 * variable thresholds and live values, plus read-only connection info when sourceType is 0.
 * initData hands the bean from the arguments to SensorSettingViewModel, and initView builds the
 * title bar, name field and setting rows from the view model's originalSensorInfo. startObserve
 * wires the view model's LiveData so step changes refresh single rows and the Save button, loading
 * changes redraw the values row, and popup status updates reach the open SensorInfoEditPopup.
 * Vendor, type and frequency are picked in that popup, whose SensorInfoEditItemAdapter lists
 * options from the view model and sends the chosen string back through saveSelectedInfo, sometimes
 * after a confirm dialog. Thresholds are edited in another activity under request code 8201; a
 * save with status 1 returns the edited bean as the activity result and finishes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.TextKeyListener
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.track2.TrackProxy
import ui.binding2.OblaVikSensorInfoEditBinding
import res.AnimRes
import app.res.ColorRes
import app.res.ids4.LayoutRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import oblavik.SensorSettingViewModel
import tracelog.MethodTrace

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils

import kotlin.Pair

/**
 * Serves as the click listener for every setting row that bindViews registers. The view model and
 * binding types given to the base class are the ones that createViewModel and initVB return.
 */
class OblaVikSensorInfoEditFragment :
    BaseDeviceDetailSettingVMFragment<SensorSettingViewModel, OblaVikSensorInfoEditBinding>(false),
    View.OnClickListener {

    /**
     * Holds the popup most recently opened by showSelectPopup, so that onPopupStepChanged and
     * onConfirmDialogClick can reach it. It is replaced on each open and never cleared on dismiss,
     * so it can point at a window that is already closed.
     */
    private var popup: SensorInfoEditPopup? = null

    /**
     * Inflates through the fragment's own layoutInflater, not the inflater parameter. Passing
     * false leaves attaching the view to the container to the caller.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): OblaVikSensorInfoEditBinding {
        MethodTrace.begin(107502)
        return OblaVikSensorInfoEditBinding.inflate(layoutInflater, container, false)
            .also { MethodTrace.end(107502) }
    }

    override fun initData() {
        MethodTrace.begin(107504)
        // The default bean is used when there are no arguments or no parcelable under this key, so
        // the view model always receives a non-null sensor. getParcelable(String) is deprecated
        // from API 33, which is why the warning is suppressed.
        @Suppress("DEPRECATION")
        val sensorInfo =
            arguments?.getParcelable<OblaVikSensorInfoBean>("solar_controller_sensor_info")
                ?: OblaVikSensorInfoBean()
        // bindViews and initTitleBar later read originalSensorInfo from the view model, and
        // refreshItem reads sensorInfo, so both start from the bean passed here.
        viewModel.initSensorInfo(sensorInfo)
        MethodTrace.end(107504)
    }

    /**
     * setupEditText runs before bindViews, so the TextWatcher is already attached when bindViews
     * calls setText. The initial name therefore goes through checkSensorInfoName as well.
     * initTitleBar leaves Save disabled until a refresh enables it.
     */
    override fun initView() {
        MethodTrace.begin(107507)
        initTitleBar()
        setupEditText()
        bindViews()
        MethodTrace.end(107507)
    }

    override fun createViewModel(): SensorSettingViewModel {
        MethodTrace.begin(107503)
        // The view model is scoped to this fragment, so its state lives with the fragment and is
        // not shared with the host activity.
        return ViewModelProvider(this)[SensorSettingViewModel::class.java]
            .also { MethodTrace.end(107503) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(107505)
        super.onActivityResult(requestCode, resultCode, data)
        // Only the thresholds screen started by openVariableThresholdsActivity uses request 8201.
        // Result code 1 is the same code that setNeedRefreshResult sends back. Any other result,
        // such as a cancel, leaves the thresholds unchanged.
        if (resultCode == 1 && requestCode == 8201) {
            val resultValue = data?.getParcelableArrayListExtra<OblaVikSensorWarningRule>(
                "solar_controller_sensor_info"
            )
            // If the intent or the list is missing, null goes to updateVariableSetting; otherwise
            // the rules are copied into a read-only list.
            viewModel.updateVariableSetting(false, resultValue?.toList())
        }
        MethodTrace.end(107505)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.begin(107506)
        // This checks the edited sensorInfo, while the title and Save branch check
        // originalSensorInfo. A sourceType of 0 means the add flow, where back opens the discard
        // dialog and returns true to consume the event.
        return if (viewModel.sensorInfo.sourceType == 0) {
            showCancelAddDialog()
            true
        } else {
            super.onBackPressed()
        }.also { MethodTrace.end(107506) }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and a
     * recreated view is not fed twice. stepLiveData carries a row index for refreshItem, and
     * updateStatusLiveData carries a popup state for updateState.
     */
    override fun startObserve() {
        MethodTrace.begin(107508)
        super.startObserve()
        val vm = viewModel

        vm.saveStatusLiveData.observe(viewLifecycleOwner) {
            onFinishResult(it)
        }
        vm.stepLiveData.observe(viewLifecycleOwner) {
            onSensorStepChanged(it)
        }
        vm.loadingLiveData.observe(viewLifecycleOwner) {
            onLoadingChanged(it)
        }
        vm.nameValidLiveData.observe(viewLifecycleOwner) {
            onErrorVisibilityChanged(it)
        }
        vm.enabledLiveData.observe(viewLifecycleOwner) {
            onEnabledChanged(it)
        }
        vm.updateStatusLiveData.observe(viewLifecycleOwner) {
            onPopupStepChanged(it)
        }
        MethodTrace.end(107508)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(107524)
        TrackProxy.onViewClicked(v)
        binding?.apply {
            // Tapping any row other than the name field hides the keyboard through the host
            // activity, which ends name editing when the user moves on.
            if (v != sensorNameEt) {
                (activity)?.let {
                    SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(v, it)
                }
            }

            // The order of choices is enforced here: the type needs a valid vendor and the
            // thresholds need a valid type, and otherwise a toast explains what to pick first.
            // Baud rate, address, variables and values are registered as listeners but have no
            // branch, so tapping them only hides the keyboard.
            if (v == settingSensorVendor) {
                showSelectPopup(0)
            } else if (v == settingSensorType) {
                if (viewModel.sensorInfo.checkVendorValid()) {
                    showSelectPopup(2)
                } else {
                    showToast(getString(StringRes.sensor_select_vendor_first))
                }
            } else if (v == settingSensorFrequency) {
                showSelectPopup(1)
            } else if (v == settingSensorThresholds) {
                if (viewModel.sensorInfo.checkTypeValid()) {
                    openVariableThresholdsActivity(viewModel.sensorInfo)
                } else {
                    showToast(getString(StringRes.sensor_select_type_first))
                }
            }
        }
        MethodTrace.end(107524)
    }

    /**
     * Sends back the edited sensorInfo, not the original, under the same key that initData reads,
     * with result code 1 and a refresh flag. Only onFinishResult calls it, and it does so before
     * finishing the activity.
     */
    override fun setNeedRefreshResult() {
        MethodTrace.begin(107515)
        val intent = Intent()
        intent.putExtra("setting_need_refresh", true)
        intent.putExtra("solar_controller_sensor_info", viewModel.sensorInfo)
        activity?.setResult(1, intent)
        MethodTrace.end(107515)
    }

    private fun setupEditText() {
        MethodTrace.begin(107517)
        binding?.apply {
            sensorNameEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // no-op
                }

                // Every edit, including the setText in bindViews, is checked by the view model.
                // The verdict comes back through nameValidLiveData to onErrorVisibilityChanged,
                // which also refreshes Save.
                override fun afterTextChanged(s: Editable?) {
                    MethodTrace.begin(107501)
                    viewModel.checkSensorInfoName(s.toString())
                    MethodTrace.end(107501)
                }
            })
            // Focus switches the field between editable and read-only. Touch makes the field
            // editable again, and the Done key leaves it.
            sensorNameEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                onFocusChange(sensorNameEt, v, hasFocus)
            }
            sensorNameEt.setOnTouchListener(View.OnTouchListener { v, event ->
                onTouch(sensorNameEt, v, event)
            })
            // Shows a Done key on the soft keyboard, and onEditorAction handles that key.
            sensorNameEt.imeOptions = EditorInfo.IME_ACTION_DONE
            sensorNameEt.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
        }
        MethodTrace.end(107517)
    }

    /**
     * With focus, removes truncation and installs a key listener with no auto-capitalisation or
     * autotext so typing works. Without focus, removes the key listener so the text can't be
     * changed, and truncates long names with an ellipsis at the end.
     */
    private fun onFocusChange(editText: EditText, v: View?, hasFocus: Boolean) {
        MethodTrace.begin(107536)
        if (hasFocus) {
            editText.ellipsize = null
            editText.keyListener = TextKeyListener(TextKeyListener.Capitalize.NONE, false)
        } else {
            editText.keyListener = null
            editText.ellipsize = TextUtils.TruncateAt.END
        }
        MethodTrace.end(107536)
    }

    private fun onTouch(editText: EditText, v: View?, event: MotionEvent): Boolean {
        MethodTrace.begin(107538)
        // Acts only when the finger lifts. The x position is read now because the MotionEvent may
        // be recycled after dispatch, while the posted block runs later.
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            // The touch can arrive before focus changes, so the field is made editable here too.
            // Without this, the first tap would leave it read-only.
            if (editText.keyListener == null) {
                editText.ellipsize = null
                editText.keyListener = TextKeyListener(TextKeyListener.Capitalize.NONE, false)
            }
            editText.requestFocus()
            // Posting delays placing the cursor until the EditText has finished its own touch and
            // focus handling, which could otherwise move the cursor again.
            editText.post {
                placeCursor(editText, x)
            }
        }
        MethodTrace.end(107538)
        // Returns false so the EditText still processes the touch normally.
        return false
    }

    private fun placeCursor(editText: EditText, touchX: Float) {
        MethodTrace.begin(107537)
        // The offset is measured on the first line (y = 0). getOffsetForPosition can return -1 or
        // an out-of-range value, and any offset outside 0..length becomes the end of the text. For
        // example, with "Tank" (length 4) an offset of 7 or -1 becomes 4.
        val offset = editText.getOffsetForPosition(touchX, 0f)
        val textLength = editText.text?.length ?: 0
        editText.setSelection(if (offset in 0..textLength) offset else textLength)
        // Reopen keyboard
        (editText.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        MethodTrace.end(107537)
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        MethodTrace.begin(107539)
        // Only the Done action is consumed: it hides the keyboard using the name layout and
        // returns true. Any other action returns false, which leaves it to the default handling.
        val result = actionId == EditorInfo.IME_ACTION_DONE
        if (result) {
            activity?.let {
                SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding?.sensorNameLayout, it)
            }
        }
        MethodTrace.end(107539)
        return result
    }

    /**
     * Builds every row from originalSensorInfo as it was loaded. Later edits to sensorInfo are
     * applied one row at a time by refreshItem.
     */
    private fun bindViews() {
        MethodTrace.begin(107512)
        binding?.apply {
            TPViewUtils.setOnClickListenerTo(
                this@OblaVikSensorInfoEditFragment,
                settingBaudRate,
                settingAddress,
                settingSensorVendor,
                settingSensorType,
                settingSensorVariables,
                settingSensorValues,
                settingSensorFrequency,
                settingSensorThresholds
            )
            // In the add flow (0), the baud rate and address are shown read-only, without a next
            // arrow. Type 1 hides the connection section, and any other value leaves the
            // visibility set by the layout.
            when (viewModel.originalSensorInfo.sourceType) {
                0 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, connectionInfoTitle, connectionInfoLayout)

                    settingBaudRate.apply {
                        updateLeftTopTv(getString(StringRes.sensor_baud_rate))
                        updateRightTv(
                            viewModel.originalSensorInfo.baudRate.toString(),
                            context.getColor(ColorRes.setting_value_text)
                        )
                        setNextIvVisibility(false)
                    }

                    settingAddress.apply {
                        updateLeftTopTv(getString(StringRes.sensor_address))
                        updateRightTv(
                            viewModel.originalSensorInfo.address.toString(),
                            context.getColor(ColorRes.setting_value_text)
                        )
                        setNextIvVisibility(false)
                    }

                    TPViewUtils.setVisibility(View.VISIBLE, connectionInfoLayout)
                }

                1 -> {
                    TPViewUtils.setVisibility(View.GONE, connectionInfoTitle, connectionInfoLayout)
                }
            }

            // Starts read-only and truncated, which matches the unfocused state that onFocusChange
            // sets, until the user taps the field.
            sensorNameEt.apply {
                setText(viewModel.originalSensorInfo.name)
                keyListener = null
                ellipsize = TextUtils.TruncateAt.END
            }

            settingSensorVendor.apply {
                updateLeftTopTv(getString(StringRes.sensor_vendor))
                updateRightTv(
                    viewModel.getVendorName(),
                    context.getColor(ColorRes.setting_value_text)
                )
                // Vendor, type and frequency carry the required mark. Variables, values and
                // thresholds do not.
                updateTitleRightTv(
                    getString(StringRes.required_mark),
                    context.getColor(ColorRes.setting_title_right_text)
                )
                setNextIvVisibility(true)
            }

            settingSensorType.apply {
                updateLeftTopTv(getString(StringRes.sensor_type))
                updateRightTv(
                    viewModel.getSensorType(),
                    context.getColor(ColorRes.setting_value_text)
                )
                updateTitleRightTv(
                    getString(StringRes.required_mark),
                    context.getColor(ColorRes.setting_title_right_text)
                )
                setNextIvVisibility(true)
                updateRightTvSingleLineStyle(false, 5, 10)
            }

            settingSensorVariables.apply {
                updateLeftTopTv(getString(StringRes.sensor_variables))
                // Goes through setValueText so that an unset value is drawn in the hint colour.
                setValueText(
                    this,
                    viewModel.originalSensorInfo.getVariableTypeChnNameListString()
                )
                setNextIvVisibility(false)
                updateRightTvSingleLineStyle(false, 5, 10)
            }

            settingSensorValues.apply {
                updateLeftTopTv(getString(StringRes.sensor_values))
                setValueText(this, viewModel.originalSensorInfo.getValueListString())
                updateRightTvSingleLineStyle(false, 5, 10)
                setNextIvVisibility(false)
                // Tapping the tips icon beside the title opens the values tips popup (select type
                // 4) through onValueListClick.
                updateTitleRightDrawable(
                    24,
                    24,
                    3,
                    ContextCompat.getDrawable(context, ResourceIds.ic_sensor_values_tips),
                ) {
                    onValueListClick(it)
                }
            }

            settingSensorFrequency.apply {
                updateLeftTopTv(getString(StringRes.sensor_frequency))
                updateRightTv(
                    viewModel.originalSensorInfo.getFrequencyCNString(),
                    context.getColor(ColorRes.setting_value_text)
                )
                updateTitleRightTv(
                    getString(StringRes.required_mark),
                    context.getColor(ColorRes.setting_title_right_text)
                )
                setNextIvVisibility(true)
            }

            settingSensorThresholds.apply {
                updateLeftTopTv(getString(StringRes.sensor_variable_thresholds))
                updateRightTv(
                    viewModel.originalSensorInfo.getVariableThresholdsNumString(),
                    context.getColor(ColorRes.setting_value_text)
                )
                setNextIvVisibility(true)
            }
        }
        MethodTrace.end(107512)
    }

    /**
     * Chooses the colour by comparing with the localised sensor_value_unset string. An exact match
     * is drawn in the hint colour and any other text in the normal value colour.
     */
    private fun setValueText(sir: SettingItemView, value: String) {
        MethodTrace.begin(107513)
        sir.updateRightTv(
            value,
            sir.context.getColor(
                if (value == getString(StringRes.sensor_value_unset)) {
                    ColorRes.setting_value_hint_text
                } else {
                    ColorRes.setting_value_text
                }
            )
        )
        MethodTrace.end(107513)
    }

    /**
     * Updates one row from the edited sensorInfo, using the index sent by stepLiveData: 0 is
     * vendor, 1 frequency, 2 type, 3 thresholds and 4 values. Any other index changes nothing.
     */
    private fun refreshItem(index: Int) {
        MethodTrace.begin(107514)
        binding?.apply {
            val viewModel = viewModel
            when (index) {
                0 -> {
                    settingSensorVendor.updateRightTv(viewModel.getVendorName())
                }

                1 -> {
                    settingSensorFrequency.updateRightTv(viewModel.sensorInfo.getFrequencyCNString())
                }

                2 -> {
                    val sensorInfo = viewModel.sensorInfo
                    settingSensorType.updateRightTv(viewModel.getSensorType())

                    // A new type also changes the variable list, so the variables row is redrawn
                    // together with the type row.
                    setValueText(settingSensorVariables, sensorInfo.getVariableTypeChnNameListString())

                    // When an existing sensor (sourceType 1) is back at its original vendor and
                    // type, its stored variable settings are requested again.
                    if (sensorInfo.sourceType == 1 &&
                        sensorInfo.equalsVendorAndType(viewModel.originalSensorInfo)
                    ) {
                        viewModel.requestVariableSetting()
                    }
                }

                3 -> {
                    settingSensorThresholds.updateRightTv(viewModel.sensorInfo.getVariableThresholdsNumString())
                }

                4 -> {
                    // Puts the values row back into text mode, undoing the spinner layout that
                    // showLoading sets.
                    settingSensorValues.apply {
                        setNextIvVisibility(false)
                        setRightTvVisible(true)
                        setValueText(this, viewModel.sensorInfo.getValueListString())
                    }
                }
            }
        }
        MethodTrace.end(107514)
    }

    private fun onSaveClick(v: View?) {
        MethodTrace.begin(107535)
        // This is only wired as the Save listener while checkSaveValid is true.
        onConfirmClick()
        MethodTrace.end(107535)
    }

    private fun refreshSaveButton() {
        MethodTrace.begin(107516)
        // When the check fails, the button gets the disabled colour and a null listener, so
        // tapping it does nothing. This runs after step changes, name validation and each sensor
        // data refresh.
        if (viewModel.checkSaveValid()) {
            titleBar.updateRightText(
                getString(StringRes.common_save),
                ContextCompat.getColor(settingActivity, ColorRes.highlight_text)
            ) {
                onSaveClick(it)
            }
        } else {
            titleBar.updateRightText(
                getString(StringRes.common_save),
                ContextCompat.getColor(settingActivity, ColorRes.disabled_text),
                null
            )
        }
        MethodTrace.end(107516)
    }

    private fun onConfirmClick() {
        MethodTrace.begin(107518)
        // Hides the keyboard first, so that the name field's focus listener makes it read-only
        // before the save starts.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.rightText, settingActivity)
        val sensorInfo = viewModel.originalSensorInfo
        // The add flow passes mode 0 and every other source passes mode 2. The outcome comes back
        // through saveStatusLiveData to onFinishResult.
        if (sensorInfo.sourceType == 0) {
            viewModel.modifySensorInfo(0)
        } else {
            viewModel.modifySensorInfo(2)
        }
        MethodTrace.end(107518)
    }

    private fun onLeftButtonClick(v: View?) {
        MethodTrace.begin(107531)
        // Cancel follows the same rule as onBackPressed: in the add flow it asks before
        // discarding, and otherwise it finishes at once.
        if (viewModel.sensorInfo.sourceType == 0) {
            showCancelAddDialog()
        } else {
            settingActivity?.finish()
        }
        MethodTrace.end(107531)
    }

    private fun showCancelAddDialog() {
        MethodTrace.begin(107510)
        val content = getString(StringRes.sensor_cancel_add_tips)
        val confirm = getString(StringRes.sensor_confirm_cancel_add)
        // Button tag 2 is the warning-coloured confirm and tag 1 is cancel. onCancelDialogClick
        // finishes only for tag 2. The string tag names this dialog within childFragmentManager.
        TipsDialog.newInstance(content, null, false, false)
            .addButton(0x02, confirm, ColorRes.dialog_warning_text)
            .addButton(0x01, getString(StringRes.common_cancel))
            .setOnClickListener(::onCancelDialogClick)
            .show(childFragmentManager, "dialog_sensor_edit_cancel")
        MethodTrace.end(107510)
    }

    private fun onCancelDialogClick(tag: Int, dialog: TipsDialog) {
        MethodTrace.begin(107532)
        // Finishes only on confirm. The dialog is dismissed for either button.
        if (tag == 2) settingActivity?.finish()
        dialog.dismiss()
        MethodTrace.end(107532)
    }

    private fun onConfirmDialogClick(confirmCallback: () -> Unit, tag: Int, dialog: TipsDialog) {
        MethodTrace.begin(107533)
        // The selection popup is closed for both buttons, so cancelling the warning also drops the
        // pending choice.
        if (tag == 2) confirmCallback.invoke()
        popup?.dismiss()
        dialog.dismiss()
        MethodTrace.end(107533)
    }

    /**
     * Used when a new vendor or type would affect a type or thresholds already chosen. Only the
     * text and the fragment tag differ between the two cases.
     */
    private fun showChangeTipsDialog(isChangeVendor: Boolean, confirmCallback: () -> Unit) {
        MethodTrace.begin(107511)
        val content = if (isChangeVendor) {
            getString(StringRes.sensor_change_vendor_tips)
        } else {
            getString(StringRes.sensor_change_type_tips)
        }
        val confirm = getString(StringRes.common_confirm)
        TipsDialog.newInstance(content, null, false, false)
            .addButton(0x02, confirm, ColorRes.dialog_highlight_text)
            .addButton(0x01, getString(StringRes.common_cancel))
            .setOnClickListener { tag, dialog ->
                onConfirmDialogClick(confirmCallback, tag, dialog)
            }
            .show(childFragmentManager, if (isChangeVendor) "dialog_change_sensor_vendor" else "dialog_change_sensor_type")
        MethodTrace.end(107511)
    }

    private fun showSelectPopup(selectType: Int) {
        MethodTrace.begin(107519)
        context?.let {
            // Select types are 0 for vendor, 1 for frequency, 2 for sensor type and 4 for the
            // values tips. The popup fills the screen and is centred on the fragment's root view.
            // Nothing happens while the fragment has no context.
            val p = SensorInfoEditPopup(it, selectType)
            popup = p
            p.showAtLocation(view, Gravity.CENTER, 0, 0)
            // The type list is populated straight away: confirmSelection either requests options
            // or shows the cached ones.
            if (selectType == 2) {
                p.confirmSelection()
            }
        }
        MethodTrace.end(107519)
    }

    private fun onSensorStepChanged(newStep: Int) {
        MethodTrace.begin(107526)
        // The row is redrawn first, then Save is re-checked, since the change may alter the save
        // rule.
        refreshItem(newStep)
        refreshSaveButton()
        MethodTrace.end(107526)
    }

    private fun onFinishResult(status: Int?) {
        MethodTrace.begin(107525)
        status?.let {
            // Only status 1 sets the result and closes the screen. A null status or any other
            // value changes nothing here.
            if (status == 1) {
                setNeedRefreshResult()
                settingActivity.finish()
            }
        }
        MethodTrace.end(107525)
    }

    private fun openVariableThresholdsActivity(data: OblaVikSensorInfoBean) {
        MethodTrace.begin(107523)
        val bundle = Bundle()
        // The current edited bean is passed under the thresholds key. Request 8201 is what
        // onActivityResult waits for.
        bundle.putParcelable("solar_controller_sensor_variable_thresholds", data)
        activity?.let {
            viewModel.let { viewModel ->
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    it,
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.streamId,
                    8201,
                    bundle,
                )
            }
        }
        MethodTrace.end(107523)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        MethodTrace.begin(107527)
        showLoading(isLoading)
        // When loading ends, the values row is rebuilt from the result, whether it succeeded or
        // failed.
        if (!isLoading) {
            refreshSensorData()
        }
        MethodTrace.end(107527)
    }

    private fun showLoading(isLoading: Boolean) {
        MethodTrace.begin(107520)
        binding?.apply {
            // While loading, the value text is hidden and the arrow image shows a spinning loading
            // icon. When loading ends, the animation is stopped and the text is shown again.
            if (isLoading) {
                settingSensorValues.apply {
                    setNextIvVisibility(true)
                    setRightTvVisible(false)
                    updateRightNextIv(ResourceIds.ic_loading)
                }
                TPViewUtils.startAnimation(
                    AnimationUtils.loadAnimation(context, AnimRes.loading_rotate),
                    settingSensorValues.rightNextIv
                )
            } else {
                TPViewUtils.clearAnimation(settingSensorValues.rightNextIv)
                settingSensorValues.apply {
                    setNextIvVisibility(false)
                    setRightTvVisible(true)
                }
            }
        }
        MethodTrace.end(107520)
    }

    private fun refreshSensorData() {
        MethodTrace.begin(107521)
        binding?.apply {
            // On success the values are shown, and the retry listener is removed from both the
            // icon and the text by passing null.
            if (viewModel.sensorInfo.checkRequestSensorDataSuccessful()) {
                settingSensorValues.apply {
                    setNextIvVisibility(false)
                    setRightTvVisible(true)
                    setValueText(settingSensorValues, viewModel.sensorInfo.getValueListString())
                    setupRightNext(this, null)
                }
            } else {
                // The failure toast depends on the flow: the add flow (0) gets one message and any
                // other source gets another. The row then shows the failed text with a refresh
                // icon, and tapping either the icon or the text retries.
                val sourceType = viewModel.sensorInfo.sourceType
                val toast = getString(
                    if (sourceType == 0) {
                        StringRes.sensor_request_data_failed_add
                    } else {
                        StringRes.sensor_request_data_failed_scan
                    }
                )
                showToast(toast)

                settingSensorValues.apply {
                    setNextIvVisibility(true)
                    setRightTvVisible(false)
                    setValueText(settingSensorValues, getString(StringRes.sensor_request_data_failed))
                    updateRightNextIv(ResourceIds.ic_refresh)
                    setupRightNext(this) {
                        onRetryClick(it)
                    }
                }
            }
        }
        // Runs on both paths, since whether Save is allowed may depend on the fetched data.
        refreshSaveButton()
        MethodTrace.end(107521)
    }

    private fun onRetryClick(v: View?) {
        MethodTrace.begin(107540)
        // Starts another load. Its progress and result come back through the loading observer.
        viewModel.loadSensorInfo()
        MethodTrace.end(107540)
    }

    private fun setupRightNext(sir: SettingItemView, listener: View.OnClickListener?) {
        MethodTrace.begin(107522)
        // Sets the same listener, or clears it when listener is null, on both the arrow image and
        // the right text view, so the row responds in the same way wherever it is tapped.
        TPViewUtils.setOnClickListenerTo(
            listener,
            sir.rightNextIv,
            sir.findViewById<View>(ViewIds.setting_item_right_tv)
        )
        MethodTrace.end(107522)
    }

    private fun onValueListClick(v: View) {
        MethodTrace.begin(107534)
        // Hides the keyboard before showing the full-screen tips popup.
        activity?.let { SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(v, it) }
        showSelectPopup(4)
        MethodTrace.end(107534)
    }

    private fun onErrorVisibilityChanged(isVisible: Int?) {
        MethodTrace.begin(107528)
        // The two values are always opposite. The error text gets the opposite of the input and
        // the divider gets the input itself. For example, VISIBLE hides the error text and shows
        // the divider, while GONE or null shows the error text and hides the divider.
        val visible = if (isVisible == View.VISIBLE) View.GONE else View.VISIBLE
        val goneOrVisible = if (visible == View.VISIBLE) View.GONE else View.VISIBLE
        binding?.apply {
            sensorNameErrorTv?.let {
                it.visibility = visible
                // The error text is taken from getSensorInfoName each time, not from a fixed
                // string.
                it.text = viewModel.getSensorInfoName()
            }
            sensorNameDivider.visibility = goneOrVisible
        }
        refreshSaveButton()
        MethodTrace.end(107528)
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        MethodTrace.begin(107529)
        // Reuses the values row spinner, so true shows the loading icon and false restores the
        // text.
        showLoading(isEnabled)
        MethodTrace.end(107529)
    }

    private fun onPopupStepChanged(newStep: Int) {
        MethodTrace.begin(107530)
        // Does nothing when no popup has been opened yet.
        popup?.updateState(newStep)
        MethodTrace.end(107530)

    }

    private fun initTitleBar() {
        MethodTrace.begin(107509)
        // The title follows originalSensorInfo: "add" for sourceType 0 and "edit" otherwise. Save
        // starts disabled with no listener until refreshSaveButton enables it.
        val title = if (viewModel.originalSensorInfo.sourceType == 0) {
            getString(StringRes.sensor_add_title)
        } else {
            getString(StringRes.sensor_edit_title)
        }
        titleBar.updateCenterText(title)
        titleBar.updateLeftText(getString(StringRes.common_cancel)) {
            onLeftButtonClick(it)
        }
        titleBar.updateRightText(
            getString(StringRes.common_save),
            ContextCompat.getColor(settingActivity, ColorRes.disabled_text),
            null
        )
        MethodTrace.end(107509)
    }

    /**
     * A focusable popup that fills the screen (-1 for both width and height). As an inner class it
     * works with the fragment's viewModel directly. selectType decides which sections of the
     * shared layout are shown.
     */
    inner class SensorInfoEditPopup(context: Context, val selectType: Int) :
        PopupWindow(
            LayoutInflater.from(context).inflate(LayoutRes.popup_sensor_info_edit, null),
            -1,
            -1,
            true,
        ) {

        /**
         * The options last read from the view model. If it is null or empty, confirmSelection
         * requests them.
         */
        private var valueList: List<String>? = null
        private var adapter: SensorInfoEditItemAdapter? = null

        init {
            MethodTrace.begin(107487)
            initContentView()
            MethodTrace.end(107487)
        }

        private fun initContentView() {
            MethodTrace.begin(107488)
            // A tap on the dimmed area outside the panels reaches the root view and closes the
            // popup.
            contentView.setOnClickListener {
                dismiss()
            }
            val contentLayout = contentView.findViewById<ConstraintLayout>(ViewIds.sensor_edit_popup_header_layout)
            val confirmButton = contentView.findViewById<LinearLayout>(ViewIds.sensor_edit_popup_cancel_layout)
            val titleLayout = contentView.findViewById<ConstraintLayout>(ViewIds.sensor_edit_popup_tips_layout)
            val headerCancelButton = contentView.findViewById<TextView>(ViewIds.sensor_edit_popup_header_cancel_tv)
            val confirmAndCancelButton = contentView.findViewById<TextView>(ViewIds.sensor_edit_popup_cancel_tv)
            val listLayout = contentView.findViewById<ConstraintLayout>(ViewIds.sensor_edit_popup_list_layout)

            // Setting a listener makes these views clickable, so taps on them don't reach the dismissing root view
            contentLayout.setOnClickListener(null)
            listLayout.setOnClickListener(null)
            // Types 0 and 1 show the list with a bottom cancel button. Type 2 shows a taller list
            // under a header with cancel and confirm. Type 4 shows only the tips panel with its
            // close icon. Any other type shows no panel.
            when (selectType) {
                0 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, listLayout, confirmButton)
                    setupList()
                    confirmAndCancelButton?.setOnClickListener {
                        dismiss()
                    }
                }

                1 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, listLayout, confirmButton)
                    setupList()
                    confirmAndCancelButton?.setOnClickListener {
                        dismiss()
                    }
                }

                2 -> {
                    listLayout.apply {
                        val params = layoutParams as ConstraintLayout.LayoutParams
                        // Fixes the type list at 504 dp so that a long list scrolls inside the
                        // popup.
                        params.height = TPScreenUtils.dp2px(504)
                        layoutParams = params
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, listLayout, contentLayout)
                    setupList()
                    headerCancelButton?.setOnClickListener {
                        dismiss()
                    }
                }

                4 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, titleLayout)
                    val closeButton = contentView.findViewById<ImageView>(ViewIds.sensor_edit_popup_tips_close_iv)
                    closeButton.setOnClickListener {
                        dismiss()
                    }
                }
            }
            MethodTrace.end(107488)
        }

        private fun setupList() {
            MethodTrace.begin(107489)
            val valueListRv = contentView.findViewById<RecyclerView>(ViewIds.sensor_edit_popup_list_rv)
            // Vendor and frequency lists are built here. The type list only gets its options
            // through confirmSelection and updateState.
            valueList = viewModel.getInfoOptions(selectType)

            // Only the type list marks a current selection. The other lists pass an empty string,
            // so no option is marked.
            val sensorTypeName = if (selectType == 2) {
                viewModel.getSensorType()
            } else {
                ""
            }
            context?.let {
                // The adapter is created only while the popup has a context, and later calls use
                // the null-safe adapter.
                adapter = SensorInfoEditItemAdapter(it, LayoutRes.item_sensor_info_edit)
            }
            adapter?.setDataSource(
                SensorInfoEditItemAdapterDataSource(
                    sensorTypeName,
                    valueList ?: emptyList(),
                    selectType,
                    ::itemClick,
                )
            )
            valueListRv?.layoutManager = LinearLayoutManager(valueListRv.context)
            valueListRv?.adapter = adapter
            TPViewUtils.setVisibility(View.VISIBLE, valueListRv)
            MethodTrace.end(107489)
        }

        private fun itemClick(value: String) {
            MethodTrace.begin(107493)
            // A vendor choice is applied at once through onItemSelected. A frequency choice is
            // saved and closes the popup without any confirmation.
            if (selectType == 0) {
                onItemSelected(value)
            } else if (selectType == 1) {
                viewModel.saveSelectedInfo(selectType, value)
                dismiss()
            } else if (selectType == 2) {
                val viewModel = viewModel
                val selectedTextView = contentView.findViewById<TextView>(ViewIds.sensor_edit_popup_header_confirm_tv)
                val isSelected = viewModel.isSelectedType(value)
                if (!isSelected) {
                    selectedTextView?.apply {
                        isEnabled = true
                        setTextColor(context.getColor(ColorRes.highlight_text))
                        setOnClickListener {
                            onItemSelected(value)
                        }
                    }
                } else {
                    selectedTextView?.apply {
                        isEnabled = false
                        setTextColor(context.getColor(ColorRes.popup_disabled_text))
                    }
                }
            }
            MethodTrace.end(107493)
        }

        private fun onItemSelected(value: String) {
            MethodTrace.begin(107494)
            // The option string is turned into an id that is compared with the current vendorId or
            // type. A null result counts as no change and simply closes the popup.
            val itemIndex = viewModel.parseSelectedInfo(selectType, value)
            val isChangeVendor = selectType == 0

            // The second value of each pair records whether the change would affect data already
            // set. For a vendor, that is a valid type or set thresholds; for a type, it is set
            // thresholds.
            val original = if (isChangeVendor) {
                Pair(
                    viewModel.sensorInfo.vendorId,
                    viewModel.sensorInfo.checkTypeValid() ||
                            viewModel.sensorInfo.checkVariableThresholdsIsSet()
                )
            } else {
                Pair(
                    viewModel.sensorInfo.type,
                    viewModel
                        .sensorInfo
                        .checkVariableThresholdsIsSet()
                )
            }

            if (itemIndex != null && original.first != itemIndex) {
                // Example: with vendorId 3 and a chosen vendor that parses to 5, while a type is
                // already valid, the warning dialog opens and the popup stays open until a dialog
                // button closes it.
                if (original.second) {
                    showChangeTipsDialog(isChangeVendor) {
                        viewModel.saveSelectedInfo(selectType, value)
                    }
                } else {
                    viewModel.saveSelectedInfo(selectType, value)
                    dismiss()
                }
            } else {
                dismiss()
            }
            MethodTrace.end(107494)
        }

        /**
         * With no cached options, selectInfoOption asks the view model to fetch them, and progress
         * arrives through updateStatusLiveData into updateState. With options already cached,
         * state 3 simply rebinds the list.
         */
        fun confirmSelection() {
            MethodTrace.begin(107490)
            val value = valueList
            if (value.isNullOrEmpty()) {
                viewModel.selectInfoOption(selectType)
            } else {
                updateState(3)
            }
            MethodTrace.end(107490)
        }

        /**
         * States 1 and 2 hide the list and show the status icon and text. State 1 shows a spinner
         * that can't be tapped, and state 2 shows a refresh icon that fetches again. Any other
         * state re-reads the options and rebinds the adapter.
         */
        fun updateState(state: Int) {
            MethodTrace.begin(107491)
            val list = contentView.findViewById<RecyclerView>(ViewIds.sensor_edit_popup_list_rv)
            val iconIv = contentView.findViewById<ImageView>(ViewIds.sensor_edit_popup_status_iv)
            val iconTv = contentView.findViewById<TextView>(ViewIds.sensor_edit_popup_status_tv)
            val showStatus = (state == 1 || state == 2)
            TPViewUtils.setVisibility(if (showStatus) View.GONE else View.VISIBLE, list)
            TPViewUtils.setVisibility(if (showStatus) View.VISIBLE else View.GONE, iconIv, iconTv)
            when (state) {
                1 -> {
                    TPViewUtils.setImageSource(iconIv, ResourceIds.ic_loading)
                    TPViewUtils.startAnimation(
                        AnimationUtils.loadAnimation(context, AnimRes.loading_rotate),
                        iconIv
                    )
                    TPViewUtils.setText(iconTv, context?.getString(StringRes.loading))
                    iconIv.setOnClickListener(null)
                }

                2 -> {
                    TPViewUtils.clearAnimation(iconIv)
                    TPViewUtils.setImageSource(iconIv, ResourceIds.ic_refresh)
                    TPViewUtils.setText(iconTv, context?.getString(StringRes.load_failed_retry))
                    iconIv.setOnClickListener {
                        viewModel.selectInfoOption(selectType)
                    }
                }

                else -> {
                    TPViewUtils.clearAnimation(iconIv)
                    valueList = viewModel.getInfoOptions(selectType)
                    val sensorTypeName =
                        if (selectType == 2) {
                            viewModel.getSensorType()
                        } else {
                            ""
                        }
                    adapter?.setDataSource(
                        SensorInfoEditItemAdapterDataSource(
                            sensorTypeName,
                            valueList ?: emptyList(),
                            selectType,
                            ::itemClick,
                        )
                    )
                }
            }
            MethodTrace.end(107491)
        }
    }

    /**
     * Lists plain strings. Its selection mark and click callback come from the current data
     * source.
     */
    inner class SensorInfoEditItemAdapter(context: Context, layoutRes: Int) :
        BaseRecyclerAdapter<String>(context, layoutRes) {

        private var dataSource = SensorInfoEditItemAdapterDataSource()

        /**
         * The new source is stored before setData, so refreshSelected sees the new source's
         * selection as both old and new and only redraws that row.
         */
        fun setDataSource(dataSource: SensorInfoEditItemAdapterDataSource) {
            MethodTrace.begin(107468)
            this.dataSource = dataSource
            setData(dataSource.valueList)
            refreshSelected(dataSource.currentSelectedItem)
            MethodTrace.end(107468)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(107469)
            val item = items[position]
            // The type list is aligned left and shows a check mark on the selected row. The other
            // lists are centred and have no mark.
            val isSensorTypeList = dataSource.selectType == 2
            val itemTv = holder.getView<TextView>(ViewIds.sensor_edit_item_tv)
            itemTv.gravity = if (isSensorTypeList) {
                Gravity.LEFT or Gravity.CENTER_VERTICAL
            } else {
                Gravity.CENTER
            }
            itemTv.text = item

            // Set divider visibility
            val dividerView = holder.getView<View>(ViewIds.sensor_edit_item_divider)
            // The last row hides its divider, so the list does not end with a line.
            TPViewUtils.setVisibility(if (position == items.size - 1) View.GONE else View.VISIBLE, dividerView)

            // The sensor type list marks the selected item
            if (isSensorTypeList) {
                val selectedView = holder.getView<View>(ViewIds.sensor_edit_item_selected_iv)
                TPViewUtils.setVisibility(if (item == dataSource.currentSelectedItem) View.VISIBLE else View.GONE, selectedView)
                holder.itemView.setOnClickListener {
                    onSelectedRowClick(item)
                }
            } else {
                holder.itemView.setOnClickListener {
                    onRowClick(item)
                }
            }
            MethodTrace.end(107469)
        }

        /**
         * Both positions are looked up before the selection changes, and a position of -1 (not in
         * the list) is skipped. For example, with items [A, B, C], moving from A to C redraws rows
         * 0 and 2.
         */
        private fun refreshSelected(newSelectedItem: String) {
            MethodTrace.begin(107470)
            val selectedItem = dataSource.currentSelectedItem
            val oldIndex = items.indexOf(selectedItem)
            val newIndex = items.indexOf(newSelectedItem)
            dataSource.currentSelectedItem = newSelectedItem
            if (oldIndex != -1) {
                notifyItemChanged(oldIndex)
            }
            if (newIndex != -1) {
                notifyItemChanged(newIndex)
            }
            MethodTrace.end(107470)
        }

        /**
         * Moves the check mark at once, before the callback decides whether to arm the confirm
         * button.
         */
        private fun onSelectedRowClick(value: String) {
            MethodTrace.begin(107471)
            refreshSelected(value)
            dataSource.itemClickCallback?.invoke(value)
            MethodTrace.end(107471)
        }

        private fun onRowClick(value: String) {
            MethodTrace.begin(107472)
            dataSource.itemClickCallback?.invoke(value)
            MethodTrace.end(107472)
        }
    }

    /**
     * currentSelectedItem can change because refreshSelected updates it in place. The defaults
     * (empty list, type 0, no callback) are what the adapter uses until setDataSource is first
     * called.
     */
    data class SensorInfoEditItemAdapterDataSource(
        var currentSelectedItem: String = "",
        val valueList: List<String> = emptyList(),
        val selectType: Int = 0,
        val itemClickCallback: ((String) -> Unit)? = null,
    )

    companion object {
        /**
         * Holds the class's simple name, "OblaVikSensorInfoEditFragment".
         */
        val TAG: String = OblaVikSensorInfoEditFragment::class.java.simpleName
    }
}
