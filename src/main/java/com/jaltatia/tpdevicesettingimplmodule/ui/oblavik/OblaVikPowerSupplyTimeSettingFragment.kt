/*
 * A fragment that edits one power-supply time plan: a start time, an end time, a supply on/off
 * state and a load mode. onViewCreated gets the view model, fills it from the fragment arguments
 * and the host activity, sets up the title bar and rows, and then subscribes to the view model's
 * LiveData so the rows redraw when values change. Tapping a row opens a time wheel dialog or a
 * popup menu, and the chosen value is written back to the view model. Save checks the times and
 * calls saveSupplyTime, and any save result closes the activity with result 1.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.base.BaseUiViewModel
import app.dialog2.TimeWheelDialog
import app.res.ColorRes
import res.ResourceIds
import app.res.StringRes
import app.res.ViewIds

import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPViewUtils

import oblavik.OblaVikPowerSupplyViewModel

import ui.binding2.RelativeSettingsBinding

/**
 * Holds the four rows of the RelativeSettingsBinding layout and takes their item clicks through
 * OnItemViewClickListener.
 */
class OblaVikPowerSupplyTimeSettingFragment : BaseModifyDeviceSettingInfoFragment<RelativeSettingsBinding>(),
    SettingItemView.OnItemViewClickListener {

    companion object {
        val TAG = OblaVikPowerSupplyTimeSettingFragment::class.java.simpleName
    }

    /**
     * Stays null until onViewCreated assigns it; every use goes through ?., so calls made before
     * then do nothing.
     */
    private var viewModel: OblaVikPowerSupplyViewModel? = null

    /**
     * A full-screen, focusable popup with up to three choices. Mode 1 binds load-mode choices and
     * mode 2 binds supply on/off choices. Any other value leaves every option unbound, and only
     * cancel or a background tap closes the popup.
     */
    private inner class ActionMenuPopupWindow(
        context: Context,
        private val mode: Int
    ) : PopupWindow(
        LayoutInflater.from(context).inflate(
            ResourceIds.solar_controller_power_supply_time_select_menu,
            null
        ),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        true
    ) {

        /**
         * listOfNotNull drops any option view the layout lacks, so a missing view moves the later
         * ones to lower indexes.
         */
        private var optionViews: List<TextView> = emptyList()
        private val firstOptionIndex = 0
        private val secondOptionIndex = 1
        private val thirdOptionIndex = 2

        /**
         * init runs after the PopupWindow constructor, so contentView already holds the inflated
         * menu.
         */
        init {
            initViews()
        }

        private fun initViews() {
            val contentView = contentView
            // A tap on the background, outside the option rows, closes the menu.
            contentView.setOnClickListener { onContentClicked(it) }
            contentView.findViewById<TextView>(ViewIds.tv_solar_controller_power_supply_time_operation_cancel)
                .setOnClickListener { onCancelClicked(it) }
            optionViews = listOfNotNull(
                contentView.findViewById(ViewIds.tv_solar_controller_power_supply_time_operation_first_item),
                contentView.findViewById(ViewIds.tv_solar_controller_power_supply_time_operation_second_item),
                contentView.findViewById(ViewIds.tv_solar_controller_power_supply_time_operation_third_item)
            )
            // 1: load mode options, 2: supply on/off options
            when (mode) {
                1 -> setupMode1Options()
                2 -> setupMode2Options()
            }
        }

        private fun setupMode1Options() {
            // Choices map to mode 0 (always on), 1 (always off) and 2 (customize), the same values
            // updateViewsByMode uses to label the mode row. The ?: return@bindOption leaves only
            // the lambda when viewModel is null, so the popup still closes.
            optionViews.getOrNull(firstOptionIndex)?.let {
                bindOption(it, StringRes.sc_load_mode_always_on) {
                    viewModel?.setMode(0) ?: return@bindOption
                }
            }
            optionViews.getOrNull(secondOptionIndex)?.let {
                bindOption(it, StringRes.sc_load_mode_always_off) {
                    viewModel?.setMode(1) ?: return@bindOption
                }
            }
            optionViews.getOrNull(thirdOptionIndex)?.let {
                bindOption(it, StringRes.sc_load_mode_customize) {
                    viewModel?.setMode(2) ?: return@bindOption
                }
            }
        }

        private fun setupMode2Options() {
            val contentView = contentView
            // A null or missing LiveData value counts as disabled.
            val isEnabled = viewModel?.getSupplyEnabled()?.value == true
            // With supply enabled, the mode-off check icon is shown; otherwise the mode-on icon is
            // shown. The repeat check icon is made visible in both cases.
            val firstIconView = if (isEnabled) {
                contentView.findViewById<ImageView>(ViewIds.iv_solar_controller_power_supply_mode_off_choose)
            } else {
                contentView.findViewById<ImageView>(ViewIds.iv_solar_controller_power_supply_mode_on_choose)
            }
            TPViewUtils.setVisibility(
                View.VISIBLE,
                contentView.findViewById<View>(ViewIds.iv_solar_controller_power_supply_repeat_choose),
                firstIconView
            )
            optionViews.getOrNull(firstOptionIndex)?.let { view ->
                bindOption(view, StringRes.solar_controller_power_supply_repeat_on) {
                    // The new state is applied only if isSupplyDurationValid accepts it. Otherwise
                    // a toast shows the restriction notice formatted with 30, and the state stays
                    // as it was.
                    if (viewModel?.isSupplyDurationValid(true) == true) {
                        viewModel?.setSupplyEnabled(true)
                        return@bindOption
                    }
                    showToast(getString(StringRes.time_restriction_notice, 30))
                }
                view.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }
            optionViews.getOrNull(secondOptionIndex)?.let { view ->
                bindOption(view, StringRes.solar_controller_power_supply_repeat_off) {
                    if (viewModel?.isSupplyDurationValid(false) == true) {
                        viewModel?.setSupplyEnabled(false)
                        return@bindOption
                    }
                    showToast(getString(StringRes.time_restriction_notice, 30))
                }
                view.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }
        }

        /**
         * The action runs before dismiss, so the popup closes whether or not the action changed
         * anything.
         */
        private fun bindOption(view: TextView, resId: Int, onSelected: () -> Unit) {
            TPViewUtils.setVisibility(View.VISIBLE, view)
            TPViewUtils.setText(view, resId)
            view.setOnClickListener {
                onSelected()
                dismiss()
            }
        }

        private fun onCancelClicked(view: View) {
            dismiss()
        }

        private fun onContentClicked(view: View) {
            dismiss()
        }
    }

    override fun initVB(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): RelativeSettingsBinding = inflateBinding(layoutInflater, container)

    private fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): RelativeSettingsBinding = RelativeSettingsBinding.inflate(layoutInflater, container, false)

    /**
     * Switch toggles on these rows are ignored.
     */
    override fun onItemSwitchClicked(item: SettingItemView?) = Unit

    /**
     * The third row edits the start time, the first edits the end time and the fourth opens the
     * supply on/off popup. The second row gets a plain click listener in initView instead, and any
     * other item does nothing.
     */
    override fun onItemViewClicked(item: SettingItemView?) {
        when (item) {
            (binding as? RelativeSettingsBinding)?.thirdItem -> {
                showTimePicker(true)
            }
            (binding as? RelativeSettingsBinding)?.firstItem -> {
                showTimePicker(false)
            }
            (binding as? RelativeSettingsBinding)?.fourthItem -> {
                showModePopup(2)
            }
        }
    }

    /**
     * Hiding the activity progress is turned into a call to sendSupplyPlan() with no arguments.
     */
    override fun hideActivityProgress() {
        viewModel?.sendSupplyPlan()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // initData must run before initView, because the title and the choice of request read the
        // index and ids it sets. Observers are attached only after the rows are first filled, and
        // super.onViewCreated runs last.
        viewModel = ViewModelProvider(this)[OblaVikPowerSupplyViewModel::class.java]
        initData()
        initView()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initData() {
        viewModel?.apply {
            // -1 is used only when arguments is null; Bundle.getInt returns 0 for a missing key in
            // an existing bundle.
            setTimePlanIndex(arguments?.getInt("solar_controller_load_index") ?: -1)
            // The activity getters do not match the setters by name; this pairing is what reaches
            // the view model.
            setDeviceId(settingActivity.getChannelId())
            setChannelId(settingActivity.getChannelId3())
            setPlanId(settingActivity.getListType())
        }
    }

    private fun initView() {
        viewModel?.apply {
            // With set-load-time support, the index is shown as it is. With only an index, it is
            // shown plus one, so index 0 shows as 1. Otherwise the generic title is used.
            titleBar.updateCenterText(
                when {
                    isSetLoadTimeSupported() -> String.format(
                        getString(StringRes.solar_controller_power_supply_time_number),
                        getTimePlanIndex()
                    )
                    hasTimePlanIndex() -> String.format(
                        getString(StringRes.solar_controller_power_supply_time_number),
                        getTimePlanIndex() + 1
                    )
                    else -> getString(StringRes.solar_controller_power_supply_time_setting_title)
                }
            )
                .updateLeftText(getString(StringRes.dev_info_cancel)) { onTitleLeftClicked(it) }
                .updateRightText(
                    getString(StringRes.dev_info_save),
                    androidx.core.content.ContextCompat.getColor(settingActivity, ColorRes.text_primary_link)
                ) { onTitleRightClicked(this, it) }
            (binding as? RelativeSettingsBinding)?.apply {
                // Rows start from the current LiveData values, and the end time gets the
                // last-one-day text in front when isTimeRangeOrdered is true.
                thirdItem.setSingleLineWithRightTextStyle(getStartTime().value)
                    .setOnItemViewClickListener(this@OblaVikPowerSupplyTimeSettingFragment)
                firstItem.setSingleLineWithRightTextStyle(
                    "${if (isTimeRangeOrdered()) getString(StringRes.solar_controller_time_last_one_day) else ""}${getEndTimeLive().value}"
                )
                    .setOnItemViewClickListener(this@OblaVikPowerSupplyTimeSettingFragment)
                fourthItem.setSingleLineWithRightTextStyle(getSupplyStateText())
                    .setOnItemViewClickListener(this@OblaVikPowerSupplyTimeSettingFragment)
                secondItem.setOnClickListener { onModeSelectClicked(it) }
            }
            // With support or an index, the existing plan is refreshed; otherwise
            // sendSupplyPlan(true) is called.
            if (isSetLoadTimeSupported() || hasTimePlanIndex()) {
                refreshTimePlan()
            } else {
                (viewModel as? OblaVikPowerSupplyViewModel)?.sendSupplyPlan(true)
            }
        }
    }

    private fun OblaVikPowerSupplyViewModel.onTitleLeftClicked(it: View?) {
        settingActivity.finish()
    }

    private fun OblaVikPowerSupplyViewModel.onTitleRightClicked(
        viewModel: OblaVikPowerSupplyViewModel,
        it: View?
    ) {
        // Save is blocked only when the times are invalid and isMode2Selected is true. In other
        // modes, saveSupplyTime runs even with invalid times.
        if (hasValidTimes().not() && isMode2Selected()) {
            showToast(getString(StringRes.solar_controller_invalid_time))
        } else {
            saveSupplyTime()
        }
    }

    private fun onModeSelectClicked(view: View) {
        showModePopup(1)
    }

    private fun OblaVikPowerSupplyViewModel.onEnabledChanged(
        viewModel: OblaVikPowerSupplyViewModel,
        it: Boolean?
    ) {
        // Progress is toggled only when there is neither support nor an index, the same condition
        // that isSettingEnabled tests. A null loading value would throw at it!!.
        if (!isSetLoadTimeSupported() && !hasTimePlanIndex()) {
            setActivityProgress(it!!)
        }
    }

    /**
     * One UI model can show loading, dismiss it and show a toast together, and these are applied
     * in that order.
     */
    private fun onLoadingStateChanged(it: BaseUiViewModel.BaseUiModel) {
        it.loadingMessage?.let { message -> showLoading(message) }
        if (it.isDismissLoading) {
            dismissLoading()
        }
        it.toastMessage?.let { message -> showToast(message) }
    }

    /**
     * Every emission, true, false or null, sets result 1 and finishes the activity.
     */
    private fun OblaVikPowerSupplyViewModel.onSaveResult(it: Boolean?) {
        settingActivity?.apply {
            setResult(1)
            finish()
        }
    }

    private fun onStartTimeChanged(it: String?) {
        (binding as? RelativeSettingsBinding)?.thirdItem?.updateRightTv(it)
    }

    /**
     * Updates add the has-one-day text after the time, while initView puts the last-one-day text
     * before it; both depend on isTimeRangeOrdered.
     */
    private fun OblaVikPowerSupplyViewModel.onEndTimeChanged(
        viewModel: OblaVikPowerSupplyViewModel,
        it: String?
    ) {
        (binding as? RelativeSettingsBinding)?.firstItem?.updateRightTv(
            it.plus(
                "${if (isTimeRangeOrdered()) getString(StringRes.solar_controller_has_one_day) else ""}"
            )
        )
    }

    private fun OblaVikPowerSupplyViewModel.onRepeatChanged(
        viewModel: OblaVikPowerSupplyViewModel,
        it: Boolean?
    ) {
        (binding as? RelativeSettingsBinding)?.fourthItem?.updateRightTv(viewModel?.getSupplyStateText())
    }

    private fun onModeChanged(it: Int) {
        updateViewsByMode(it)
    }

    /**
     * The current text is split on ":" to preset the wheels; for example, "07:30" gives an hour
     * wheel at the index of "07" and a minute wheel at "30". A text not found in the labels gives
     * indexOf -1. With no text, no dialog opens. The seconds wheel always starts at 0.
     */
    private fun showTimePicker(isStart: Boolean) {
        val timeText = if (isStart) viewModel?.getStartTime()?.value else viewModel?.getEndTimeLive()?.value
        val parts = timeText?.split(":")?.toTypedArray() ?: return
        val wheelDialog = TimeWheelDialog.Builder(settingActivity)
            .add(
                TPMultiWheelDialog.HOUR_LABELS_24,
                TPMultiWheelDialog.HOUR_LABELS_24.indexOf(parts[0]),
                true,
                true
            )
            .add(
                TPMultiWheelDialog.MINUTE_LABELS,
                TPMultiWheelDialog.MINUTE_LABELS.indexOf(parts[1]),
                true,
                true
            )
            .add(TPMultiWheelDialog.SECOND_LABELS, 0, true, false)
            .setDialogTitleText("")
            .setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {
                    // Intentionally left empty.
                }

                // Non-numeric selections are ignored. Picking the time already shown, for example
                // 7 and 30 when formatTime gives the current "07:30", returns early. Otherwise the
                // edit is stored only if isEditedTimeValid passes; if not, a toast with the
                // restriction notice is shown.
                override fun onConfirmClicked(vararg selectedTime: String?) {
                    val hour = selectedTime.getOrNull(0)?.toIntOrNull() ?: return
                    val minute = selectedTime.getOrNull(1)?.toIntOrNull() ?: return
                    if (viewModel?.formatTime(hour, minute) == timeText) {
                        return
                    }
                    if (viewModel?.isEditedTimeValid(isStart, hour, minute) == true) {
                        if (isStart) {
                            viewModel?.setStartTime(hour, minute)
                        } else {
                            viewModel?.setEndTime(hour, minute)
                        }
                    } else {
                        showToast(getString(StringRes.time_restriction_notice, 30))
                    }
                }
            })
            .build()
        wheelDialog.showFromBottom()
    }

    /**
     * The popup is centered over the fragment's root view and is skipped when the fragment has no
     * context.
     */
    private fun showModePopup(mode: Int) {
        context?.let {
            ActionMenuPopupWindow(it, mode).showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. The
     * loading LiveData drives onEnabledChanged, not a spinner.
     */
    private fun startObserve() {
        viewModel?.apply {
            baseUiStateLiveData.observe(viewLifecycleOwner) { onLoadingStateChanged(it) }
            getLoading().observe(viewLifecycleOwner) { onEnabledChanged(this, it) }
            getSaveSuccess().observe(viewLifecycleOwner) { onSaveResult(it) }
            getStartTime().observe(viewLifecycleOwner, Observer { onStartTimeChanged(it) })
            getEndTimeLive().observe(viewLifecycleOwner, Observer { onEndTimeChanged(this, it) })
            getSupplyEnabled().observe(viewLifecycleOwner, Observer { onRepeatChanged(this, it) })
            getModeLive().observe(viewLifecycleOwner, Observer { onModeChanged(it) })
        }
    }

    /**
     * Only custom mode 2 shows arrows on the time and supply rows and makes them clickable. The
     * mode row is labelled always on for 0, always off for 1 and customize for any other value.
     */
    private fun updateViewsByMode(mode: Int) {
        val isCustomMode = mode == 2
        (binding as? RelativeSettingsBinding)?.apply {
            thirdItem.setNextIvVisibility(isCustomMode)
            firstItem.setNextIvVisibility(isCustomMode)
            fourthItem.setNextIvVisibility(isCustomMode)
            TPViewUtils.setClickable(
                isCustomMode,
                thirdItem,
                firstItem,
                fourthItem
            )
            secondItem.updateRightTv(
                when (mode) {
                    0 -> getString(StringRes.sc_load_mode_always_on)
                    1 -> getString(StringRes.sc_load_mode_always_off)
                    else -> getString(StringRes.sc_load_mode_customize)
                }
            )
        }
    }

    /**
     * True only when the view model exists and there is neither set-load-time support nor an
     * index; false before onViewCreated.
     */
    override fun isSettingEnabled(): Boolean {
        return viewModel?.let {
            !it.isSetLoadTimeSupported() && !it.hasTimePlanIndex()
        } ?: false
    }
}
