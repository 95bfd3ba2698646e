/*
 * Edits one lens mask schedule's start time, end time and repeat days. It works either on a
 * PlanBean passed in the arguments or on a new default one. initData picks the mode and prepares
 * planBean, and initView builds the title bar and fills the three rows. Each row opens a time
 * wheel or the repeat days dialog, which writes back into planBean and refreshes the rows. Save
 * calls LensMaskPlanViewModel (enablePlan when adding, updatePlan when editing); startObserve
 * waits for the matching index LiveData, then returns planBean to the hosting activity with result
 * code 1 and finishes it.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import binding.LensMaskScheduleTimeBinding
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import app.dialog2.TimeWheelDialog
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.LensMaskPlanViewModel

class SettingDeviceLensMaskScheduleTimeFragment :
    BaseDeviceDetailSettingVMFragment<LensMaskPlanViewModel, LensMaskScheduleTimeBinding>(false),
    SettingItemView.OnItemViewClickListener {

    // 是否为添加模式
    private var isAddMode = false

    init {
        MethodTrace.enter(100595)
    }

    // 计划位置
    private var planPosition: Int? = 0

    // 计划Bean对象
    private var planBean: PlanBean? = null

    init {
        MethodTrace.exit(100595)
    }

    fun initTitleBar() {
        MethodTrace.enter(100601)
        // Reads isAddMode, so initData needs to have run first.
        titleBar.updateCenterText(
            getString(if (isAddMode) StringRes.add_schedule_title else StringRes.edit_schedule_title)
        )
        titleBar.updateLeftText(
            getString(StringRes.cancel),
            ContextCompat.getColor(requireContext(), ColorRes.title_bar_cancel_text)
        ) {
            MethodTrace.enter(100608)
            // Cancel only finishes the activity; no result is set here.
            settingActivity.finish()
            MethodTrace.exit(100608)
        }
        titleBar.updateRightText(
            getString(StringRes.save),
            ContextCompat.getColor(requireContext(), ColorRes.title_bar_confirm_text)
        ) {
            MethodTrace.enter(100609)
            // 点击“保存”
            if (isAddMode) {
                planPosition?.let { index ->
                    planBean?.let { bean ->
                        bean.planIndex = index
                        // planIndex is set from the position passed in before the bean is enabled.
                        viewModel.enablePlan(index, bean)
                    }
                }
            } else {
                planBean?.let {
                    viewModel.updatePlan(it)
                }
            }
            MethodTrace.exit(100609)
        }
        MethodTrace.exit(100601)
    }

    override fun initData() {
        MethodTrace.enter(100600)
        // 是否从外部传入item
        arguments?.let {
            // A PlanBean under this key means edit mode; the same key carries the edited bean back
            // in startObserve.
            it.getParcelable<PlanBean?>("setting_device_lens_mask_schedulebean_modify")
        }?.also {
            planBean = it
        } ?: run {
            // 无外部传入,视为Add Mode
            isAddMode = true
            // getInt gives 0 when the key is missing from an existing bundle.
            planPosition = arguments?.getInt("setting_device_lens_mask_schedulebean_position")
            // 默认:8点-22点,每天重复
            planBean = PlanBean().apply {
                startHour = 8
                startMin = 0
                endHour = 22
                endMin = 0
                // 127 is 0x7f, all seven day bits set, so a new plan repeats every day.
                weekdays = 127
            }
        }
        MethodTrace.exit(100600)
    }

    override fun initView() {
        MethodTrace.enter(100599)
        initTitleBar()
        binding?.rightPanel?.visibility = View.VISIBLE
        // Fills the three rows and registers this fragment as their click listener.
        updateTimeItems()
        binding?.leftPanel?.background =
            ContextCompat.getDrawable(requireContext(), DrawableRes.setting_background)
        MethodTrace.exit(100599)
    }

    override fun onItemSwitchClicked(itemSwitchView: SettingItemView?) {}

    // 视图点击
    override fun onItemViewClicked(itemView: SettingItemView?) {
        MethodTrace.enter(100605)
        when (itemView?.id) {
            // Both time rows share showTimePicker, which tells start from end by comparing the
            // view with binding.startTimeItem.
            ViewIds.start_time_item -> showTimePicker(itemView)
            ViewIds.end_time_item -> showTimePicker(itemView)
            ViewIds.repeat_days_item -> {
                planBean?.let { bean ->
                    activity?.let { activity ->
                        val dialog =
                            SettingDeviceLensMaskScheduleRepeatDaysDialog(bean.weekdays)
                        dialog.setListener(object :
                            SettingDeviceLensMaskScheduleRepeatDaysDialog.Listener {

                            override fun onConfirmClicked() {
                                MethodTrace.enter(100592)
                                // Only confirm copies the dialog's mask into planBean and
                                // refreshes the rows; cancel leaves the bean unchanged. The mask
                                // is read before dismiss, while the dialog's adapter still exists.
                                this@SettingDeviceLensMaskScheduleTimeFragment.planBean?.weekdays =
                                    dialog.getSelectedWeekdays()
                                // 更新Bean数据
                                this@SettingDeviceLensMaskScheduleTimeFragment.updateTimeItems()
                                dialog.dismiss()
                                MethodTrace.exit(100592)
                            }

                            override fun onCancelClicked() {
                                MethodTrace.enter(100593)
                                dialog.dismiss()
                                MethodTrace.exit(100593)
                            }
                        })
                        // Shown from the bottom on the activity's fragment manager with a 0.3 dim
                        // behind it.
                        dialog.setShowBottom(true).setDimAmount(0.3f)
                            .show(activity.supportFragmentManager)
                    }

                }
            }
            else -> {}
        }
        MethodTrace.exit(100605)
    }

    // 刷新当前Item的页面
    private fun updateTimeItems() {
        MethodTrace.enter(100602)
        // Runs after every edit; it resets each row's text and listener, and a null bean leaves
        // the rows as they were.
        planBean?.let { bean ->
            binding?.startTimeItem?.setSingleLineWithRightTextStyle(bean.getStartTimeString(activity))
                ?.setOnItemViewClickListener(this)
            binding?.endTimeItem?.setSingleLineWithRightTextStyle(bean.getEndTimeString(activity))
                ?.setOnItemViewClickListener(this)
            binding?.repeatDaysItem?.setSingleLineWithRightTextStyle(bean.getWeekdaysString(activity))
                ?.setOnItemViewClickListener(this)

        }
        MethodTrace.exit(100602)
    }

    private fun showTimePicker(view: SettingItemView?) {
        MethodTrace.enter(100604)
        // Any view other than the start row, null included, is treated as the end time.
        val isStartTime = (view == binding?.startTimeItem)
        planBean?.let { bean ->
            TimeWheelDialog.Builder(activity)
                .add(TPMultiWheelDialog.AM_PM_LABELS, 0, false, false)
                .add(
                    TPMultiWheelDialog.HOUR_LABELS_24,
                    if (isStartTime) bean.startHour else bean.endHour,
                    true,
                    true
                )
                .add(
                    TPMultiWheelDialog.MINUTE_LABELS,
                    if (isStartTime) bean.startMin else bean.endMin,
                    true,
                    true
                )
                .setOnConfirmClickListener(WheelTitleListener(isStartTime, bean, this))
                .build()
                .showFromBottom()
        }
        MethodTrace.exit(100604)
    }

    private fun refreshItems() {
        // Gives WheelTitleListener a way to refresh the rows after a time is confirmed.
        MethodTrace.enter(100603)
        updateTimeItems()
        MethodTrace.exit(100603)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): LensMaskScheduleTimeBinding {
        MethodTrace.enter(100610)
        // The binding is inflated without being attached to the container.
        return inflateBinding(inflater, container)
            .also {
                MethodTrace.exit(100610)
            }
    }

    override fun startObserve() {
        MethodTrace.enter(100598)
        super.startObserve()
        // The emitted value is not read; any emission puts planBean under the modify key, sets
        // result 1 and finishes the activity.
        viewModel.updatedPlanIndex.observe(viewLifecycleOwner) {
            MethodTrace.enter(100606)
            val intent = Intent().apply {
                putExtra(
                    "setting_device_lens_mask_schedulebean_bundle",
                    Bundle().apply {
                        putParcelable("setting_device_lens_mask_schedulebean_modify", planBean)
                    }
                )
            }
            settingActivity.setResult(1, intent)
            settingActivity.finish()
            MethodTrace.exit(100606)
        }
        // On the add path, planBean is marked enabled with setPlanEnable(1) before it is parceled
        // under the add key, so the caller can tell adds from edits by key.
        viewModel.enabledPlanIndex.observe(viewLifecycleOwner) {
            MethodTrace.enter(100607)
            val intent = Intent().apply {
                putExtra(
                    "setting_device_lens_mask_schedulebean_bundle",
                    Bundle().apply {
                        planBean?.setPlanEnable(1)
                        putParcelable("setting_device_lens_mask_schedulebean_add", planBean)
                    }
                )
            }
            settingActivity.setResult(1, intent)
            settingActivity.finish()
            MethodTrace.exit(100607)
        }
        MethodTrace.exit(100598)
    }

    fun provideViewModel(): LensMaskPlanViewModel {
        MethodTrace.enter(100597)
        // Scoped to this fragment, so the ViewModel lives as long as the fragment and not the
        // activity.
        val viewModel = ViewModelProvider(this).get(LensMaskPlanViewModel::class.java)
        MethodTrace.exit(100597)
        return viewModel
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LensMaskScheduleTimeBinding {
        MethodTrace.enter(100596)
        return LensMaskScheduleTimeBinding.inflate(inflater, container, false)
            .also {
                MethodTrace.exit(100596)
            }
    }

    override fun createViewModel(): LensMaskPlanViewModel {
        MethodTrace.enter(100611)
        return provideViewModel()
            .also {
                MethodTrace.exit(100611)
            }
    }

    /**
     * Not an inner class, so it reaches the fragment through the passed reference; bean is the
     * same object as the fragment's planBean.
     */
    private class WheelTitleListener(
        private val isStartTime: Boolean,
        private val bean: PlanBean,
        private val fragment: SettingDeviceLensMaskScheduleTimeFragment
    ) :
        TPMultiWheelDialog.OnTitleClickListener {

        override fun onCancelClicked() {}
        override fun onConfirmClicked(vararg labels: String) {
            MethodTrace.enter(100594)
            // Fewer than three labels leaves the bean unchanged.
            if (labels.size < 3) {
                MethodTrace.exit(100594)
                return
            }
            if (isStartTime) {
                // Labels are parsed as plain integers; for example labels [_, "09", "30"] give
                // hour 9 and minute 30.
                bean.startHour = labels[1].toInt()
                bean.startMin = labels[2].toInt()
            } else {
                bean.endHour = labels[1].toInt()
                bean.endMin = labels[2].toInt()
            }
            // Reassigns the same object, then refreshes the rows so the new time is shown.
            fragment.planBean = bean
            fragment.refreshItems()
            MethodTrace.exit(100594)
        }
    }

    companion object {
        init {
            MethodTrace.enter(100614)
            MethodTrace.exit(100614)
        }
    }

}
