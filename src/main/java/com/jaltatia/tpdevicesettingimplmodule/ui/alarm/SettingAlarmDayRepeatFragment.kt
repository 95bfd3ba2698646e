/*
 * Lets the user pick the days an alarm repeats on, stored as a seven-bit mask. initData reads the
 * mask from the arguments and initView ticks one pick item per bit. saveRepeatDays rebuilds the
 * mask from the ticked items, hands it to the hosting DeviceSettingModifyActivity as an Intent
 * result, and finishes that activity. The back press and the title bar's left image both lead to
 * saveRepeatDays, so either way out returns the current selection. Items map to bits out of their
 * name order, and loading and saving must share one mapping.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseModifyDeviceSettingInfoFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import tracelog.MethodTrace
import ui.binding2.PickItemsBinding

/**
 * 一周重复时间Fragment
 */
class SettingAlarmDayRepeatFragment : BaseModifyDeviceSettingInfoFragment<PickItemsBinding>() {

    /**
     * Day mask, one bit per pick item. It holds the loaded value until saveRepeatDays overwrites
     * it with the ticked state.
     */
    var repeatDays = 0

    /**
     * Saves first, which also finishes the host activity, then returns true to mark the back press
     * as handled.
     */
    override fun onBackPressed(): Boolean {
        MethodTrace.enter(104279)
        saveRepeatDays()
        MethodTrace.exit(104279)
        return true
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): PickItemsBinding? {
        MethodTrace.enter(104285)
        return createBinding(inflater, container).apply {
        }.also {
            MethodTrace.exit(104285)
        }
    }

    fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PickItemsBinding {
        MethodTrace.enter(104278)
        return PickItemsBinding.inflate(inflater, container, false).apply {
        }.also {
            MethodTrace.exit(104278)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(104277)
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, because the check boxes are set from repeatDays.
        initData()
        initView()
        MethodTrace.exit(104277)
    }

    fun initData() {
        MethodTrace.enter(104280)
        settingActivity = activity as? DeviceSettingModifyActivity
        // A missing bundle or key gives 127 (0x7F), so all seven items start ticked.
        repeatDays = arguments?.getInt("setting_alarm_repeat_days", 127) ?: 127
        MethodTrace.exit(104280)
    }

    fun initView() {
        MethodTrace.enter(104281)
        initTitleBar()
        // 按位记录一周七天的勾选状态
        binding?.run {
            // Each item tests one bit. For example, a mask of 0x21 (33) ticks only pickItemFour
            // and pickItemOne. This item-to-bit order must match the one in saveRepeatDays.
            pickItemFour?.setChecked(repeatDays and 0x01 != 0)
            pickItemTwo?.setChecked(repeatDays and 0x02 != 0)
            pickItemSix?.setChecked(repeatDays and 0x04 != 0)
            pickItemSeven?.setChecked(repeatDays and 0x08 != 0)
            pickItemFive?.setChecked(repeatDays and 0x10 != 0)
            pickItemOne?.setChecked(repeatDays and 0x20 != 0)
            pickItemThree?.setChecked(repeatDays and 0x40 != 0)
            Unit
        }
        MethodTrace.exit(104281)
    }

    fun initTitleBar() {
        MethodTrace.enter(104282)
        titleBar?.run {
            updateCenterText(getString(StringRes.repeatTitle))
            updateLeftImage {
                onLeftImageClick(it)
            }
            Unit
        }
        MethodTrace.exit(104282)
    }

    private fun onLeftImageClick(v: View){
        MethodTrace.enter(104284)
        saveRepeatDays()
        MethodTrace.exit(104284)
    }

    fun saveRepeatDays() {
        MethodTrace.enter(104283)
        // Reset before summing so only current ticks count. With a null binding the result is 0.
        repeatDays = 0
        binding?.run {
            // The powers of two added here are the same bits read in initView. Ticking
            // pickItemFour, pickItemTwo and pickItemThree gives 1 + 2 + 64 = 67.
            if (pickItemFour?.isChecked() == true) repeatDays += 1
            if (pickItemTwo?.isChecked() == true) repeatDays += 2
            if (pickItemSix?.isChecked() == true) repeatDays += 2 * 2
            if (pickItemSeven?.isChecked() == true) repeatDays += 2 * 2 * 2
            if (pickItemFive?.isChecked() == true) repeatDays += 2 * 2 * 2 * 2
            if (pickItemOne?.isChecked() == true) repeatDays += 2 * 2 * 2 * 2 * 2
            if (pickItemThree?.isChecked() == true) repeatDays += 2 * 2 * 2 * 2 * 2 * 2
            Unit
        }
        // The alarm time screen's request-39 branch of onActivityResult reads this key when the
        // result code is 1.
        settingActivity?.let {
            val intent = Intent()
            intent.putExtra("setting_alarm_repeat_days", repeatDays)
            it.setResult(1, intent)
            it.finish()
        }
        MethodTrace.exit(104283)
    }

}
