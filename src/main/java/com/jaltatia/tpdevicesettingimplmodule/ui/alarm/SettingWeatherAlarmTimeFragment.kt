/*
 * Shows an edit page for one alarm's time, its weekday repeat and a report-today flag, hosted by
 * DeviceSettingModifyActivity. initData gives the alarm list and the selected position from the
 * fragment arguments to AlarmTimeViewModel. The setup methods then fill the title bar, two item
 * rows and two wheel pickers from getCurrentAlarm, so they depend on setAlarmList having run
 * first. Every edit goes into the view model through updateCurrentAlarm: a wheel scroll, a report
 * dialog choice, or a repeat result returned from a child page. The matching row text is then
 * refreshed here by hand. Save calls saveAlarmList, and the page closes with result code 1 only
 * once the observed save result is true.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.devicesetting.viewmodel.AlarmTimeViewModel
import res.AnimRes
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.SettingAlarmTimeBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.uifoundation.wheelpicker.WheelPicker
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

import ui.binding2.SettingPickerBinding

class SettingWeatherAlarmTimeFragment : BaseDeviceDetailSettingVMFragment<AlarmTimeViewModel, SettingPickerBinding>(false), WeatherReportPickerDialog.OnReportSelectListener, WheelPicker.OnItemSelectedListener {

    override fun initData() {
        MethodTrace.begin(104469)
        // The safe cast gives null when the host is another activity; finishPage, repeat
        // navigation and the report dialog then do nothing.
        settingActivity = activity as? DeviceSettingModifyActivity
        arguments?.let {
            // A missing position key passes -1, and a missing list passes null, to setAlarmList.
            viewModel.setAlarmList(it.getParcelableArrayList("setting_alarm_time_list"), it.getInt("setting_alarm_time_position", -1))
        }
        MethodTrace.end(104469)
    }

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun createViewModel(): AlarmTimeViewModel {
        MethodTrace.begin(104467)
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the host
        // activity.
        val viewModel = ViewModelProvider(this).get(AlarmTimeViewModel::class.java)
        MethodTrace.end(104467)
        return viewModel
    }
    private fun initTitleBar() {
        MethodTrace.begin(104474)
        titleBar?.apply {
            updateCenterText(viewModel.getTitle(), true, 0, null)
            // Cancel calls finishPage without a result, so no result code is set and unsaved edits
            // are dropped.
            updateLeftText(getString(StringRes.cancel)) {
                finishPage()
            }
            // Save only starts saveAlarmList; closing the page happens in startObserve when the
            // save result arrives as true.
            updateRightText(getString(StringRes.save), ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.titleBarRightText)) {
                viewModel.saveAlarmList()
            }
            // Hides the left icon so only the cancel text remains on that side.
            TPViewUtils.setVisibility(View.GONE, this.getLeftIv())
        }
        MethodTrace.end(104474)
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): SettingPickerBinding {
        MethodTrace.begin(104466)
        val binding = SettingPickerBinding.inflate(inflater, parent, false)
        MethodTrace.end(104466)
        return binding
    }

    override fun initView() {
        MethodTrace.begin(104470)
        initTitleBar()
        setupRepeatItem()
        setupReportItem()
        setupWheelPickers()
        MethodTrace.end(104470)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.begin(104468)
        // Behaves like the cancel button, and returning true marks the back press as handled.
        finishPage()
        MethodTrace.end(104468)
        return true
    }

    override fun startObserve() {
        MethodTrace.begin(104471)
        super.startObserve()
        viewModel.observeSaveResult().observe(viewLifecycleOwner) {
            // A false save result leaves the page open so the user can retry or cancel.
            if (it) {
                finishPage(true)
            }
        }
        MethodTrace.end(104471)
    }

    /**
     * The default false means only a successful save sets result 1 on the host before it finishes;
     * the transition is applied right after finish.
     */
    private fun finishPage(result: Boolean = false) {
        MethodTrace.begin(104472)
        val settingActivity = this.settingActivity
        if (settingActivity != null) {
            if (result) {
                settingActivity.setResult(1)
            }
            settingActivity.finish()
            settingActivity.overridePendingTransition(
                AnimRes.enter,
                AnimRes.exit
            )
        }
        MethodTrace.end(104472)
    }

    private fun setupRepeatItem() {
        MethodTrace.begin(104476)
        binding?.firstItemView?.apply {
            // The row text is built from the current alarm's repeat days.
            setSingleLineWithRightTextStyle(getAlarmTimeBean().getDayRepeatInfo())
            setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
                override fun onItemViewClicked(itemView: SettingItemView) {
                    MethodTrace.begin(104461)
                    val bundle = Bundle().apply {
                        // Sends the current repeat days under the same key that onActivityResult
                        // reads back.
                        putInt("setting_alarm_repeat_days", getAlarmTimeBean().getRepeatDays())
                    }

                    settingActivity?.let {
                        // Request code 39 is the value that onActivityResult checks before it
                        // applies the returned repeat days.
                        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                            it,
                            this@SettingWeatherAlarmTimeFragment,
                            viewModel.getDeviceForSetting().getDeviceID(),
                            deviceSettingCategory,
                            deviceChannelId,
                            39,
                            bundle
                        )
                    }
                    MethodTrace.end(104461)
                }

                override fun onItemSwitchClicked(itemView: SettingItemView) {
                    MethodTrace.begin(104462)
                    /* do nothing */
                    MethodTrace.end(104462)
                }
            })
        }
        MethodTrace.end(104476)
    }

    private fun setupReportItem() {
        MethodTrace.begin(104477)
        binding?.secondItemView?.apply {
            setSingleLineWithRightTextStyle(getString(if (getAlarmTimeBean().isReportToday()) StringRes.reportToday else StringRes.reportNotToday))
            setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
                override fun onItemViewClicked(itemView: SettingItemView) {
                    MethodTrace.begin(104463)
                    showReportDialog()
                    MethodTrace.end(104463)
                }

                override fun onItemSwitchClicked(itemView: SettingItemView) {
                    MethodTrace.begin(104464)
                    /* do nothing */
                    MethodTrace.end(104464)
                }
            })
            // Makes the report row visible explicitly after it is set up.
            visibility = View.VISIBLE
        }
        MethodTrace.end(104477)
    }

    private fun setupWheelPickers() {
        MethodTrace.begin(104475)
        binding?.firstWheelPicker?.apply {
            setupWheelPicker(this, TPMultiWheelDialog.HOUR_LABELS_24, true)
            setOnItemSelectedListener(this@SettingWeatherAlarmTimeFragment)
            // The stored hour string must equal one of the HOUR_LABELS_24 entries exactly, or
            // indexOf yields -1 as the position.
            setSelectedItemPosition(this.data.indexOf(getAlarmTimeBean().getAlarmHour()))
        }
        binding?.secondWheelPicker?.apply {
            setupWheelPicker(this, TPMultiWheelDialog.MINUTE_LABELS, true)
            setOnItemSelectedListener(this@SettingWeatherAlarmTimeFragment)
            // The minute is matched against MINUTE_LABELS in the same way, so a stored value
            // missing from the labels also gives -1.
            setSelectedItemPosition(this.data.indexOf(getAlarmTimeBean().getAlarmMinute()))
        }
        MethodTrace.end(104475)
    }

    /**
     * Applies the shared look to both wheels: seven visible rows, a 1dp indicator line, and
     * wrapping scroll when isCycle is true.
     */
    private fun setupWheelPicker(wheelPicker: WheelPicker, data: List<String>, isCycle: Boolean) {
        MethodTrace.begin(104479)
        wheelPicker.data = data
        wheelPicker.setCyclic(isCycle)
        wheelPicker.setVisibleItemCount(7)
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.wheelSelectedText))
        wheelPicker.setItemTextColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.wheelItemText))
        wheelPicker.setIndicator(true)
        wheelPicker.setIndicatorColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.wheelIndicator))
        wheelPicker.setIndicatorSize(TPScreenUtils.dp2px(1, BaseApplication.getInstance()))
        MethodTrace.end(104479)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(104482)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result of 1 for request 39 updates the alarm; any other code, such as a cancelled
        // child page, leaves the repeat days unchanged.
        if (requestCode == 39 && resultCode == 1) {
            // If the result carries no extra, 127 is used as the default. That is seven set bits,
            // one per weekday, assuming the mask is a 7-bit day set. A null intent passes null
            // through to updateCurrentAlarm.
            viewModel.updateCurrentAlarm(repeatDays = data?.getIntExtra("setting_alarm_repeat_days", 127))
            // The row is re-read from the bean after the update, so it shows whatever the view
            // model stored.
            binding?.firstItemView?.updateRightTv(getAlarmTimeBean().getDayRepeatInfo())
        }
        MethodTrace.end(104482)
    }

    override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
        MethodTrace.begin(104481)
        // Both wheels share this listener, so any picker whose id is not alarmHourPicker counts as
        // the minute picker.
        if (picker.id == ViewIds.alarmHourPicker) {
            // data is the selected label, so its string form is stored as the hour, matching how
            // setupWheelPickers looks the value up.
            viewModel.updateCurrentAlarm(alarmHour = data.toString())
        } else {
            viewModel.updateCurrentAlarm(alarmMinute = data.toString())
        }
        MethodTrace.end(104481)
    }

    private fun getAlarmTimeBean(): SettingAlarmTimeBean {
        MethodTrace.begin(104465)
        // Each call asks the view model again, so callers always see the alarm after the latest
        // updateCurrentAlarm.
        val alarm = viewModel.getCurrentAlarm()
        MethodTrace.end(104465)
        return alarm
    }

    private fun showReportDialog() {
        MethodTrace.begin(104478)
        settingActivity?.let {
            val reportDialog = WeatherReportPickerDialog()
            reportDialog.setSelectListener(this)
            // Preselects the dialog with the alarm's current report-today flag.
            reportDialog.updateSelection(getAlarmTimeBean().isReportToday(), true)
            reportDialog.setShowBottom(true)
            // The dialog is shown through the host activity's fragment manager under this
            // fragment's tag constant.
            reportDialog.show(it.supportFragmentManager, TAG_SHOW_DIALOG_ALARM_REPORT)
        }
        MethodTrace.end(104478)
    }

    override fun onReportSelected(selected: Boolean) {
        MethodTrace.begin(104480)
        // The selection is written to the alarm first; the row text is then set straight from the
        // selected flag, not re-read from the bean.
        viewModel.updateCurrentAlarm(reportToday = selected)
        binding?.secondItemView?.updateRightTv(getString(if(selected) StringRes.reportToday else StringRes.reportNotToday))
        MethodTrace.end(104480)
    }

    companion object {
        /**
         * Tag that identifies the report dialog inside the fragment manager.
         */
        private const val TAG_SHOW_DIALOG_ALARM_REPORT = "SettingWeatherAlarmTimeFragment_showAlarmReportSelectedDialog"
    }
}
