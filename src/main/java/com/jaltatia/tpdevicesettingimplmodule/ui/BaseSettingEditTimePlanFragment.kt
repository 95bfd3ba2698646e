/*
 * Abstract screen for editing a weekly time plan. It takes a PlanBean from the arguments and shows
 * its start and end times on a wheel picker and its weekdays on a weekday picker. On save, it
 * writes the pickers back into that same plan and then calls onPlanSaved. The weekday bits are
 * rotated one way on load and the opposite way on save, so an unchanged mask round-trips.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView
import ui.binding2.TimePlanBinding
import res.R
import java.util.Locale

/**
 *@Description:
 * 抽象的编辑计划类
 **/
abstract class BaseSettingEditTimePlanFragment : BaseModifyDeviceSettingInfoFragment<TimePlanBinding>() {
    override fun isSettingEnabled(): Boolean = false
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?) = TimePlanBinding.inflate(inflater, container, false)
    var  plan: PlanBean? = null

    open fun initData(){
        settingActivity = activity as? DeviceSettingModifyActivity
        // A missing argument yields a fresh PlanBean, so plan is non-null after this runs.
        plan = arguments?.getParcelable<PlanBean>("setting_time_plan") ?: PlanBean()
    }

    fun initTitleBar(){
        titleBar?.run {
            updateCenterText(getString(R.string.device_setting_night_vision_mode_time_plan_title))
            updateLeftText(getString(R.string.common_cancel)) {
                settingActivity?.finish()
            }
            context?.let { ctx ->
                updateRightText(
                    getString(R.string.common_save),
                    ContextCompat.getColor(ctx, R.color.theme_green)
                ) {
                    val weekdayPicker = binding?.weekdayPicker ?: return@updateRightText
                    // rotate the picker mask by one day to the plan's weekday layout
                    val selectedWeekdays = ((weekdayPicker.getSelectMask() shl 1) + (weekdayPicker.getSelectMask() shr 6)) and 0x7F
                    val timeScript = binding?.wheelPicker ?: return@updateRightText
                    plan?.apply {
                        // The mask is the picker mask rotated left by one within seven bits, with
                        // bit 6 wrapping to bit 0; for example, picker mask 65 (bits 0 and 6)
                        // gives 130 + 1 = 131, which is masked to 3.
                        setWeekdays(selectedWeekdays)
                        // Index 0 is the hour and index 1 the minute; a missing or non-numeric
                        // part falls back to 0.
                        setStartHour(timeScript.getStartTime().getOrNull(0)?.toIntOrNull() ?: 0)
                        setStartMin(timeScript.getStartTime().getOrNull(1)?.toIntOrNull() ?: 0)
                        setEndHour(timeScript.getEndTime().getOrNull(0)?.toIntOrNull() ?: 0)
                        setEndMin(timeScript.getEndTime().getOrNull(1)?.toIntOrNull() ?: 0)
                    }
                    // Called even when plan is null, in which case nothing was written.
                    onPlanSaved()
                }
            }
        }
    }

    fun initView() {
        // Runs before the plan check, so the cancel and save actions are set up even without a
        // plan.
        initTitleBar()
        val currPlan = plan ?: return
        binding?.run {
            wheelPicker?.run {

                add(
                    TPWheelPickerView.HOUR_LABELS_24,
                    currPlan.getStartHour(),
                    true,
                    true
                )
                add(
                    TPWheelPickerView.MINUTE_LABELS,
                    currPlan.getStartMin(),
                    true,
                    true
                )
                add(
                    TPWheelPickerView.SECOND_LABELS,
                    0,
                    false,
                    false
                )
                setShowSelectedTimeLayout(true)
                setJudgeNextDay(true)
                updateView()

                val sh =
                    String.format(Locale.getDefault(), "%02d", (currPlan.getStartHour()))
                val sm = String.format(Locale.getDefault(), "%02d", (currPlan.getStartMin()))
                // Values are zero-padded, so hour 7 becomes "07"; slot 1 takes the start time and
                // slot 2 the end time.
                updateTimeValue(1, sh, sm)

                val eh =
                    String.format(Locale.getDefault(), "%02d", (currPlan.getEndHour()))
                val em =
                    String.format(Locale.getDefault(), "%02d", (currPlan.getEndMin()))
                updateTimeValue(2, eh, em)
            }
        }

        //处理plan中的周期循环信息
        val weekdays = ((currPlan.getWeekdays() shl 6) + (currPlan.getWeekdays() shr 1)) and 0x7f
        // The mask above reverses the save rotation by rotating right by one, with bit 0 wrapping
        // to bit 6; a stored 3 gives 192 + 1 = 193, which is masked to 65.
        binding?.weekdayPicker?.setSelectMask(weekdays)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because initView returns early when plan is null.
        initData()
        initView()
    }
    abstract fun onPlanSaved()
}
