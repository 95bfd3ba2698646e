/*
 * Shows the robot's do-not-disturb settings and keeps the rows in step with two LiveData values on
 * the view model: a full mode bean and a separate enabled flag. initData asks the view model to
 * load both values, and startObserve binds their updates to the views, so clicks never change the
 * views directly. The thirdItem switch flips isEnabled inside the bean, and the bean then shows or
 * hides the start-time and end-time rows. The firstItem switch flips the standalone flag. The time
 * rows open a wheel dialog, and its confirm listener writes the chosen hour and minute into the
 * bean and sends it back through setDndMode.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.SettingsBinding2
import com.jaltatia.tprobotimplmodule.bean.RobotDndModeBean
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPViewUtils
import app.dialog2.TimeWheelDialog
import app.resid.ColorIds
import app.resid.ResourceIds
import tracelog.MethodTrace
import app.robot.barrier.RobotDndModeViewModel

/**
 * Acts as the click listener for all four setting rows and picks the row by comparing the clicked
 * view with the binding's items.
 */
class RobotSettingDndFragment : RobotSettingBaseVMFragment<SettingsBinding2, RobotDndModeViewModel>(false), SettingItemView.OnItemViewClickListener {

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding2 {
        MethodTrace.enter(71413)
        // Inflates without attaching to the container, which leaves the fragment to attach the
        // returned root.
        val binding = SettingsBinding2.inflate(inflater, container, false)
        MethodTrace.exit(71413)
        return binding
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding2 {
        MethodTrace.enter(71537)
        val initVB = inflateBinding(inflater, container)
        MethodTrace.exit(71537)
        return initVB
    }

    fun createDndViewModel(): RobotDndModeViewModel {
        MethodTrace.enter(71418)
        // ViewModelProvider(this) scopes the view model to this fragment, and the picker listeners
        // reach the same instance through fragment.viewModel.
        val model = ViewModelProvider(this).get(RobotDndModeViewModel::class.java)
        MethodTrace.exit(71418)
        return model
    }

    override fun createViewModel(): RobotDndModeViewModel {
        MethodTrace.enter(71540)
        val createViewModel = createDndViewModel()
        MethodTrace.exit(71540)
        return createViewModel
    }

    fun initTitleBar() {

        MethodTrace.enter(71432)
        // When there is no title bar, the title is simply not set.
        titleBar?.let {
            it.updateCenterText(getString(ResourceIds.dndSettingTitle), true, ContextCompat.getColor(it.context, ColorIds.primaryText), null)
        }

        MethodTrace.exit(71432)
    }

    override fun initView() {
        MethodTrace.enter(71426)
        initTitleBar()

        binding?.apply {
            // thirdItem and firstItem are set up as switch rows, and fourthItem and secondItem are
            // plain clickable rows.
            thirdItem.setTwoLineWithSwitchStyle(false)
                    .setSubTitleTvSingleLine(false) //设置副标题多行显示
                    .setOnItemViewClickListener(this@RobotSettingDndFragment)

            fourthItem.setOnItemViewClickListener(this@RobotSettingDndFragment)
            secondItem.setOnItemViewClickListener(this@RobotSettingDndFragment)
            firstItem.setTwoLineWithSwitchStyle(false)
                    .setOnItemViewClickListener(this@RobotSettingDndFragment)
        }

        MethodTrace.exit(71426)
    }

    override fun initData() {
        MethodTrace.enter(71421)
        viewModel.apply {
            // Only starts the loads; the results reach the views through the observers registered
            // in startObserve.
            loadDndMode(false)
            loadDndEnabled(false)
        }
        MethodTrace.exit(71421)
    }

    override fun onItemViewClicked(settingItemView: SettingItemView?) {
        MethodTrace.enter(71468)
        // Only the two time rows react here, and any other row is ignored.
        when (settingItemView) {
            binding?.fourthItem -> {
                // 选择开始时间
                showTimePicker(StartTime)
            }
            binding?.secondItem -> {
                // 选择结束时间
                showTimePicker(EndTime)
            }
        }
        MethodTrace.exit(71468)
    }

    override fun onItemSwitchClicked(settingItemView: SettingItemView?) {
        MethodTrace.enter(71478)
        when (settingItemView) {
            binding?.thirdItem -> {
                // 切换Enabled的状态,同时全量更新Dnd的数据
                val bean = viewModel.dndMode.value ?: RobotDndModeBean().getDefault()
                bean.isEnabled = !bean.isEnabled
                viewModel.setDndMode(bean)

            }
            binding?.firstItem -> {
                // 切换switch属性
                viewModel.setDndEnabled(!(viewModel.dndEnabled.value ?: false))
            }
        }

        MethodTrace.exit(71478)
    }

    override fun reloadData() {
        MethodTrace.enter(71480)

        // Re-initialises the view model's do-not-disturb state rather than calling the two load
        // methods used by initData.
        viewModel.initDnd()

        MethodTrace.exit(71480)
    }

    override fun startObserve() {
        MethodTrace.enter(71503)
        // Calls super first so the base class's observers are still registered.
        super.startObserve()

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and never reach a
        // released binding.
        viewModel.dndMode.observe(
                viewLifecycleOwner,
                Observer {
                    bindDndInfo(it)
                }
        )

        viewModel.dndEnabled.observe(
                viewLifecycleOwner,
                Observer {
                    bindDndSwitch(it)
                }
        )

        MethodTrace.exit(71503)
    }

    /**
     * 绑定免打扰信息
     */
    private fun bindDndInfo(bean: RobotDndModeBean) {
        MethodTrace.enter(71519)
        binding?.apply {
            // When enabled, the switch is turned on and the time rows are shown with text from the
            // bean. When disabled, the rows are hidden and their old text is left unchanged.
            if (bean.isEnabled) {
                //打开
                thirdItem.initSwitchStatus(true)
                TPViewUtils.setVisibility(
                        View.VISIBLE,
                        fourthItem,
                        secondItem
                )

                // 设置开始时间、结束时间
                fourthItem.updateRightTv(bean.getStartTimeDesc())
                secondItem.updateRightTv(bean.getEndTimeDesc())

            } else {
                //关闭
                thirdItem.initSwitchStatus(false)
                TPViewUtils.setVisibility(
                        View.GONE,
                        fourthItem,
                        secondItem
                )
            }
        }
        MethodTrace.exit(71519)
    }

    private fun bindDndSwitch(enabled: Boolean) {
        MethodTrace.enter(71533)
        binding?.firstItem?.initSwitchStatus(enabled)
        MethodTrace.exit(71533)
    }

    /**
     * 显示时间选择器
     */
    private fun showTimePicker(type: Int) {
        MethodTrace.enter(71496)
        // Uses the same default fallback as the switch, so the wheels start at the bean's planned
        // hour and minute.
        val initTime = viewModel.dndMode.value ?: RobotDndModeBean().getDefault()
        val builder = TimeWheelDialog.Builder(context)

        when (type) {
            StartTime -> {
                // Adds hour and minute columns taken from the bean and a seconds column fixed at
                // 0. The listener reads only labels[0] and labels[1].
                builder.add(TPMultiWheelDialog.HOUR_LABELS_24, initTime.planStartHour, true, true)
                        .add(TPMultiWheelDialog.MINUTE_LABELS, initTime.planStartMinute, true, true)
                        .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
                        .setOnConfirmClickListener(StartTimeListener(initTime,this))
            }
            EndTime -> {
                builder.add(TPMultiWheelDialog.HOUR_LABELS_24, initTime.planEndHour, true, true)
                        .add(TPMultiWheelDialog.MINUTE_LABELS, initTime.planEndMinute, true, true)
                        .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
                        .setOnConfirmClickListener(EndTimeListener(initTime,this))
            }
        }

        // Any type other than StartTime or EndTime gives a dialog with no columns and no confirm
        // listener.
        val view = builder.build()
        view.showFromBottom()
        MethodTrace.exit(71496)
    }

    companion object {
        /**
         * Holds the bean captured when the picker opened, so a confirm edits that same object even
         * if the LiveData has changed since.
         */
        private class StartTimeListener(private val bean: RobotDndModeBean,
                                        private val fragment: RobotSettingDndFragment
        ):TPMultiWheelDialog.OnTitleClickListener{
            /**
             * Cancel leaves the bean untouched and sends nothing.
             */
            override fun onCancelClicked() {
            }

            override fun onConfirmClicked(vararg labels: String) {
                MethodTrace.enter(71393)
                // Labels must be numeric strings, because toInt throws otherwise; for example,
                // confirming "07","30","00" sets the hour to 7 and the minute to 30.
                bean.planStartHour = labels[0].toInt()
                bean.planStartMinute = labels[1].toInt()
                fragment.viewModel.setDndMode(bean)
                MethodTrace.exit(71393)
            }

        }
        private class EndTimeListener(private val bean:RobotDndModeBean,
                                      private val fragment: RobotSettingDndFragment
        ):TPMultiWheelDialog.OnTitleClickListener {

            override fun onCancelClicked() {
            }

            override fun onConfirmClicked(vararg labels: String) {
                MethodTrace.enter(71401)
                // Same as the start listener, but writes the planned end hour and minute.
                bean.planEndHour = labels[0].toInt()
                bean.planEndMinute = labels[1].toInt()
                fragment.viewModel.setDndMode(bean)
                MethodTrace.exit(71401)
            }

        }
        /**
         * Type codes passed to showTimePicker, fourthItem uses StartTime and secondItem uses
         * EndTime.
         */
        private const val StartTime = 0

        private const val EndTime = 1

        init {
            MethodTrace.enter(71541)
            MethodTrace.exit(71541)
        }
    }
}
