/*
 * Lets the user add or edit one ring schedule entry using an hour/minute wheel picker that shows a
 * start and an end time. initData reads the whole schedule list and an optional index from the
 * arguments; index -1 selects add mode with a fresh bean, and any other value edits that entry.
 * Save writes the picker times into the bean, updates the list and asks the view model to store
 * it. Once the save state becomes 1, the whole list is returned to the caller with result code 1
 * and the screen closes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.doorbell

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView
import doorbell.DoorbellSettingViewModel
import java.util.ArrayList
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding2.WheelPickerBinding

class DoorbellSettingRingScheduleEditFragment : BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel, WheelPickerBinding>(false) {

    /**
     * Full list as received from the caller. It is changed in place and sent back whole, so the
     * caller replaces its list rather than merging a single entry.
     */
    private var ringScheduleList = ArrayList<DoorbellRingScheduleBean>()
    /**
     * -1 means add mode; any other value is the position in ringScheduleList being edited. The
     * title, the picker's starting values and the save path all branch on it.
     */
    private var ringScheduleIndex = -1
    /**
     * In add mode this stays the freshly created bean until it is saved; in edit mode initData
     * swaps it for the list entry at the index.
     */
    private var ringScheduleBean = DoorbellRingScheduleBean()

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): WheelPickerBinding {
        MethodTrace.enter(105712)
        val binding =  WheelPickerBinding.inflateWithParent(inflater, container, false)
        MethodTrace.exit(105712)
        return binding
    }

    override fun createViewModel(): DoorbellSettingViewModel {
        MethodTrace.enter(105713)
        val vm = ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)
        MethodTrace.exit(105713)
        return vm
    }

    override fun isSettingEnabled() = false
    override fun initData() {
        MethodTrace.enter(105714)
        // A missing argument gives an empty list, so add mode still works when nothing is passed.
        ringScheduleList = arguments?.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list") ?: arrayListOf()
        ringScheduleIndex = arguments?.getInt("ring_schedule_index", -1) ?: -1
        if (ringScheduleIndex != -1) {
            // A non -1 index must be within the passed list for this lookup to succeed.
            ringScheduleBean = ringScheduleList[ringScheduleIndex]
        }
        MethodTrace.exit(105714)
    }

    override fun initView() {
        MethodTrace.enter(105715)
        initTitleBar()
        fillPickerValues()
        MethodTrace.exit(105715)
    }


    private fun initTitleBar() {
        MethodTrace.enter(105716)
        titleBar.apply {
            updateCenterText(if(ringScheduleIndex == -1) getString(R.string.doorbell_setting_title_add_schedule) else getString(R.string.doorbell_setting_title_edit_schedule))
            updateDividerVisibility(View.VISIBLE)
            // Cancel closes without setting a result, so the caller keeps its previous list.
            updateLeftText(getString(R.string.common_cancel)) {
                settingActivity.finish()
            }
            updateRightText(getString(R.string.common_save), ContextCompat.getColor(context, R.color.theme_color), {
                saveSchedule()
            })
        }
        MethodTrace.exit(105716)
    }

    private fun fillPickerValues() {
        MethodTrace.enter(105717)
        binding?.wheelPicker?.let {
            if (ringScheduleIndex == -1) {
                //add
                it.add(TPWheelPickerView.HOUR_LABELS_24, 0, true, true)
                it.add(TPWheelPickerView.MINUTE_LABELS, 0, true, true)
                it.add(TPWheelPickerView.SECOND_LABELS, 0, false, false)
                it.setShowSelectedTimeLayout(true)
                it.setJudgeNextDay(true)
                it.updateView()
                // Slot 1 gets the start values and slot 2 the end values, as in edit mode below,
                // so a new schedule starts as 00:00 to 00:00.
                it.updateTimeValue(1, String.format("%02d", 0), String.format("%02d", 0))
                it.updateTimeValue(2, String.format("%02d", 0), String.format("%02d", 0))
            } else {
                //edit
                it.add(TPWheelPickerView.HOUR_LABELS_24, ringScheduleBean.startHour, true, true)
                it.add(TPWheelPickerView.MINUTE_LABELS, ringScheduleBean.startMin, true, true)
                it.add(TPWheelPickerView.SECOND_LABELS, 0, false, false)
                it.setShowSelectedTimeLayout(true)
                it.setJudgeNextDay(true)
                it.updateView()
                // Values are zero padded with %02d; for example, hour 7 and minute 5 become "07"
                // and "05", and saveSchedule parses them back with toInt.
                it.updateTimeValue(1, String.format("%02d", ringScheduleBean.startHour), String.format("%02d", ringScheduleBean.startMin))
                it.updateTimeValue(2, String.format("%02d", ringScheduleBean.endHour), String.format("%02d", ringScheduleBean.endMin))
            }
        }
        MethodTrace.exit(105717)
    }

    /**
     * Packs the full list under ring_schedule_list inside the ring_schedule_list_bundle extra with
     * result code 1, which is the shape the list screen's onActivityResult reads.
     */
    override fun setNeedRefreshResult() {
        MethodTrace.enter(105718)
        val result = Intent().apply {
            val bundle = Bundle().apply {
                putParcelableArrayList("ring_schedule_list", ringScheduleList)
            }
            putExtra("ring_schedule_list_bundle",bundle)
        }
        settingActivity.setResult(1,result)
        MethodTrace.exit(105718)
    }

    private fun saveSchedule() {
        MethodTrace.enter(105719)
        binding?.wheelPicker?.let {
            // Index 0 is read as the hour and index 1 as the minute, for both startTime and
            // endTime.
            ringScheduleBean.startHour = it.startTime[0].toInt()
            ringScheduleBean.startMin = it.startTime[1].toInt()
            ringScheduleBean.endHour = it.endTime[0].toInt()
            ringScheduleBean.endMin = it.endTime[1].toInt()

            if (ringScheduleIndex == -1) {
                //add
                if (ringScheduleList.none { it === ringScheduleBean }) {
                    ringScheduleList.add(ringScheduleBean)
                }
            } else {
                //edit
                ringScheduleList[ringScheduleIndex] = ringScheduleBean
            }
            // The list is set on the view model and then handed to saveRingSchedule; the screen
            // closes only when getSaveState later reports 1.
            viewModel.setRingSchedule(ringScheduleList)
            viewModel.saveRingSchedule(ringScheduleList)
        }
        MethodTrace.exit(105719)
    }


    override fun startObserve() {
        MethodTrace.enter(105720)
        super.startObserve()
        // Only state 1 is acted on; any other value leaves the screen open, still holding the
        // edited list.
        viewModel.getSaveState().observe(viewLifecycleOwner) {
            if (it == 1) {
                setNeedRefreshResult()
                settingActivity.finish()
            }
        }
        MethodTrace.exit(105720)
    }
}
