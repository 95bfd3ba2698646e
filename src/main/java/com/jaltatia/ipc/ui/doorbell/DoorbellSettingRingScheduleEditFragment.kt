/*
 * Lets the user add a doorbell ring schedule or edit an existing one in a list passed in through
 * the fragment arguments. initData picks the mode: an index of -1 means add, and any other index
 * selects the bean to edit. initView builds a title bar and a wheel picker seeded with either
 * 00:00 or the bean's start and end times. Confirm copies the picker times into the bean, stores
 * it in the list and asks the view model to save. When the view model reports a result of 1, the
 * list goes back to the calling activity and the activity closes.
 */
package com.jaltatia.ipc.ui.doorbell

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean
import com.jaltatia.ipc.common.TPWheelPickerView
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment

class DoorbellSettingRingScheduleEditFragment :
    BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel>(false) {

    private var ringScheduleList = ArrayList<DoorbellRingScheduleBean>()
    /**
     * -1 means add mode, in which ringScheduleBean stays the fresh bean created below.
     */
    private var ringScheduleIndex = -1
    private var ringScheduleBean = DoorbellRingScheduleBean()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_doorbell_setting_ring_schedule_edit
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    override fun startObserve() {
        super.startObserve()
        // Only a result of exactly 1 is treated as success; null or any other value leaves the
        // screen open.
        viewModel.getRingScheduleSetResult().observe(this, Observer { value ->
            if (value != null && value == 1) {
                setSuccessfulResult()
                settingActivity.finish()
            }
        })
    }

    override fun initData() {
        ringScheduleList = arguments?.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list")
            ?: ArrayList<DoorbellRingScheduleBean>()
        // A missing arguments bundle or a missing key both give -1, so the screen opens in add
        // mode.
        ringScheduleIndex = arguments?.getInt("ring_schedule_index", -1) ?: -1
        if (ringScheduleIndex != -1) {
            // The bean is the list's own entry, so edits made on confirm change the list element
            // itself. An index outside the list, such as 2 in a two-entry list, throws here.
            ringScheduleBean = ringScheduleList.get(ringScheduleIndex)
        }
    }

    override fun initView() {
        initTitleBar()
        initWheelPicker()
    }

    override fun initVM(): DoorbellSettingViewModel {
        return ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)
    }

    private fun initTitleBar() {
        titleBar.apply {
            setCenterText(
                if (ringScheduleIndex == -1) getString(R.string.door_bell_setting_ring_schedule_title_add)
                else getString(R.string.door_bell_setting_ring_schedule_title_edit)
            )
            setDividerVisibility(View.VISIBLE)
            setLeftTextClick(getString(R.string.common_cancel)) {
                settingActivity.finish()
            }
            setRightTextWithClick(
                getString(R.string.common_confirm),
                ContextCompat.getColor(titleBar.context, R.color.theme_highlight_on_bright_bg)
            ) {
                setRingSchedule()
            }
        }
    }

    private fun initWheelPicker() {
        val wps = requireView().findViewById<TPWheelPickerView>(R.id.doorbell_setting_ring_schedule_wheel_picker)
        // Add mode starts both columns at 0 and both selected times at 00:00; edit mode starts the
        // columns at the bean's start time.
        if (ringScheduleIndex == -1) {
            wps.addColumn(
                TPWheelPickerView.HOUR_ITEMS,
                0, true, true
            )
            wps.addColumn(
                TPWheelPickerView.MINUTE_ITEMS,
                0, true, true
            )
            wps.addColumn(TPWheelPickerView.EXTRA_ITEMS, 0, false, false)
            wps.setShowSelectedTimeLayout(true)
            wps.setJudgeNextDay(true)
            wps.buildWheels()
            wps.setSelectedTime(
                1, String.format("%02d", 0), String.format("%02d", 0)
            )
            wps.setSelectedTime(
                2, String.format("%02d", 0), String.format("%02d", 0)
            )
        } else {
            wps.addColumn(
                TPWheelPickerView.HOUR_ITEMS,
                ringScheduleBean.startHour, true, true
            )
            wps.addColumn(
                TPWheelPickerView.MINUTE_ITEMS,
                ringScheduleBean.startMin, true, true
            )
            wps.addColumn(TPWheelPickerView.EXTRA_ITEMS, 0, false, false)
            wps.setShowSelectedTimeLayout(true)
            wps.setJudgeNextDay(true)
            wps.buildWheels()
            // Slot 1 receives the start time and slot 2 the end time, each zero-padded, so hour 7
            // becomes "07".
            wps.setSelectedTime(
                1, String.format("%02d", ringScheduleBean.startHour),
                String.format("%02d", ringScheduleBean.startMin)
            )
            wps.setSelectedTime(
                2, String.format("%02d", ringScheduleBean.endHour),
                String.format("%02d", ringScheduleBean.endMin)
            )
        }
    }

    private fun setRingSchedule() {
        val wps = requireView().findViewById<TPWheelPickerView>(R.id.doorbell_setting_ring_schedule_wheel_picker)
        // Element 0 of each returned array is the hour and element 1 the minute; toInt throws if
        // either is not a plain number.
        ringScheduleBean.startHour = wps.getStartTime()[0].toInt()
        ringScheduleBean.startMin = wps.getStartTime()[1].toInt()
        ringScheduleBean.endHour = wps.getEndTime()[0].toInt()
        ringScheduleBean.endMin = wps.getEndTime()[1].toInt()
        if (ringScheduleIndex == -1) {
            // The same bean object is reused on every confirm tap, so this identity check stops a
            // second tap after a failed save from appending it twice.
            if (ringScheduleList.none { it === ringScheduleBean }) {
                ringScheduleList.add(ringScheduleBean)
            }
        } else {
            ringScheduleList[ringScheduleIndex] = ringScheduleBean
        }
        // The view model's copy is updated before the save request; the outcome arrives through
        // the observer set up in startObserve.
        viewModel.setRingScheduleList(ringScheduleList)
        viewModel.reqSetRingSchedule(ringScheduleList)
    }

    override fun setSuccessfulResult() {
        val intent = Intent()
        val bundle = Bundle()
        // The list goes inside a nested bundle, so the caller must read
        // "ring_schedule_list_bundle" first and then "ring_schedule_list" from it.
        bundle.putParcelableArrayList(
            "ring_schedule_list", ringScheduleList
        )
        intent.putExtra(
            "ring_schedule_list_bundle",
            bundle
        )
        settingActivity.setResult(1, intent)
    }

    companion object
}
