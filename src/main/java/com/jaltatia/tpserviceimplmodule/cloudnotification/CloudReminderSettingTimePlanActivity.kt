/*
 * Shows and edits a cloud reminder time plan: start time, end time, repeat weekdays, and whether
 * the default plan is in use. start() launches this screen for a result, passing a push bean as an
 * extra. initData hands that bean to PushPlanViewModel and resets its draft plan, and initViews
 * then paints the plan. Edits go straight into viewModel.pushPlan from three places: the time
 * wheel dialog, the repeat-date screen's result, and the default/custom cards. Each refresh
 * compares pushPlan with draftPlan to decide whether to offer Save. After Save is tapped and
 * saveResult emits, the bean is returned with result code 1 and the activity closes.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPViewUtils
import app.binding7.DetailBinding
import app.devicehelper.AppRecoveryUtils
import app.dialog2.TimeWheelDialog
import cloud.melvirex.PushPlanViewModel
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class CloudReminderSettingTimePlanActivity : BaseVMActivity<PushPlanViewModel, DetailBinding>(false) {
        /**
         * Set in onCreate from AppRecoveryUtils.recoverAndFinish and read again in onDestroy, so
         * both lifecycle ends agree on whether the normal super calls were skipped.
         */
        private var isIntercepted = false

        companion object {
            /**
             * Launches with startActivityForResult, so the caller receives the edited bean in its
             * onActivityResult under request code 1619 with result code 1.
             */
            fun start(activity: Activity, accountDimensionPushBean: CloudAccountDimensionPushBean) {
                MethodTrace.enter(26554)
                val intent = Intent(activity, CloudReminderSettingTimePlanActivity::class.java)
                intent.setFlags(603979776)
                intent.putExtra("cloud_account_dimension_push_info", accountDimensionPushBean)
                activity.startActivityForResult(intent, 1619)
                MethodTrace.exit(26554)
            }
        }

        override fun initData(savedInstanceState: Bundle?) {
            MethodTrace.enter(26604)
            // If the extra is absent, a fresh CloudAccountDimensionPushBean is used, so the view
            // model always gets a non-null bean.
            val bean = intent.getParcelableExtra<CloudAccountDimensionPushBean?>(
                "cloud_account_dimension_push_info"
            ) ?: CloudAccountDimensionPushBean()
            viewModel.pushBean = bean
            // Runs after pushBean is assigned, so the draft is reset against the bean just
            // received; isPlanChanged later compares pushPlan with this draft.
            viewModel.resetDraftPlan()
            MethodTrace.exit(26604)
        }

        public override fun observeViewModel() {
            MethodTrace.enter(26615)
            // Any non-null value, true or false, sets result 1 with the current pushBean and
            // finishes; a null value is ignored.
            viewModel.saveResult.observe(this, Observer { result: Boolean? ->
                result?.let {
                    val data = Intent()
                    data.putExtra("cloud_account_dimension_push_info", viewModel.pushBean)
                    setResult(1, data)
                    finish()
                }
            })
            MethodTrace.exit(26615)
        }

        public override fun initViews(savedInstanceState: Bundle?) {
            MethodTrace.enter(26612)
            setupTitleBar()
            refreshTimeViews()
            // Registers this activity as the click listener for all five cards; onClick dispatches
            // on the view id.
            TPViewUtils.setOnClickListenerTo(this,
                binding.secondCard, binding.firstCard, binding.fifthCard,
                binding.thirdCard, binding.fourthCard
            )
            MethodTrace.exit(26612)
        }

        private fun setupTitleBar() {
            MethodTrace.enter(26621)
            binding.titleBar.updateLeftImage { onBackClicked() }
            binding.titleBar.updateCenterText(getString(StringRes.cloud_reminder_time_plan_title))
            MethodTrace.exit(26621)
        }

        /**
         * Uses != on the two plan objects, so the outcome depends on how the plan type defines
         * equality.
         */
        private fun isPlanChanged(): Boolean {
            MethodTrace.enter(26630)
            val result = viewModel.pushPlan != viewModel.draftPlan
            MethodTrace.exit(26630)
            return result
        }

        /**
         * Shows the Save text when the plan differs from the draft or when force is true. Nothing
         * in this method hides the text again, so once shown it stays until the activity ends.
         */
        private fun updateRightAction(force: Boolean = false) {
            MethodTrace.enter(26636)
            if (isPlanChanged() || force) {
                binding.titleBar.updateRightText(
                    getString(StringRes.save),
                    ContextCompat.getColor(this, ColorRes.title_right_text), this
                )
            }
            MethodTrace.exit(26636)
        }

        /**
         * Full repaint from pushPlan: start and end times, weekdays, default/custom state, then
         * the Save action. It is called on first layout and after every confirmed time change.
         */
        private fun refreshTimeViews() {
            MethodTrace.enter(26626)
            TPViewUtils.setText(binding.thirdTitle, viewModel.pushPlan.getStartTimeString(this))
            TPViewUtils.setText(binding.firstTitle, viewModel.pushPlan.getEndTimeString(this))
            updateWeekdays()
            updateDefaultState()
            updateRightAction()
            MethodTrace.exit(26626)
        }

        private fun updateWeekdays() {
            MethodTrace.enter(26642)
            TPViewUtils.setText(binding.secondTitle, viewModel.pushPlan.getWeekdaysString(this))
            MethodTrace.exit(26642)
        }

        private fun updateDefaultState() {
            MethodTrace.enter(26643)
            updateDefaultVisibility(viewModel.pushPlan.isDefault())
            MethodTrace.exit(26643)
        }

        /**
         * The values 0 and 8 are Android's VISIBLE and GONE. Active shows secondIcon and hides
         * firstIcon and detailContainer; inactive does the reverse.
         */
        private fun updateDefaultVisibility(active: Boolean) {
            MethodTrace.enter(26691)
            TPViewUtils.setVisibility(if (active) 0 else 8, binding.secondIcon)
            TPViewUtils.setVisibility(if (active) 8 else 0, binding.firstIcon, binding.detailContainer)
            MethodTrace.exit(26691)
        }

        public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            MethodTrace.enter(26596)
            super.onActivityResult(requestCode, resultCode, data)
            // Result of the repeat date picker
            if (resultCode == 1 && requestCode == 1617 && data != null) {
                // If the extra is missing, the current weekdays are kept, so only the Save check
                // changes.
                viewModel.pushPlan.setWeekdays(
                    data.getIntExtra(
                        "setting_device_setting_repeat_mode",
                        viewModel.pushPlan.getWeekdays()
                    )
                )
                updateWeekdays()
                updateRightAction()
            }
            MethodTrace.exit(26596)
        }

        /**
         * Closes without a result, so the caller gets no updated bean and unsaved edits to
         * pushPlan are dropped.
         */
        internal fun onBackClicked() {
            MethodTrace.enter(26710)
            finish()
            MethodTrace.exit(26710)
        }

        private fun showTimePicker(isStartTime: Boolean) {
            MethodTrace.enter(26676)
            // The first wheel always starts at index 0 and is built with different boolean flags
            // from the hour and minute wheels. Those two start at the plan's current start or end
            // values, depending on isStartTime.
            val dialog =
                TimeWheelDialog.Builder(this)
                    .add(
                        TPMultiWheelDialog.AM_PM_LABELS, 0,
                        false, false
                    )
                    .add(
                        TPMultiWheelDialog.HOUR_LABELS_24,
                        if (isStartTime) viewModel.pushPlan.getStartHour() else viewModel.pushPlan.getEndHour(),
                        true, true
                    )
                    .add(
                        TPMultiWheelDialog.MINUTE_LABELS,
                        if (isStartTime) viewModel.pushPlan.getStartMin() else viewModel.pushPlan.getEndMin(),
                        true, true
                    )
                    .setUnit(true, mutableListOf("", getString(StringRes.common_hour), getString(StringRes.common_minute)))
                    .setCanceledOnTouchOutside(true)
                    .setOnConfirmClickListener(
                        TimeConfirmListener(
                            isStartTime,
                            this
                        )
                    )
                    .build()
            dialog.showFromBottom()
            MethodTrace.exit(26676)
        }

        /**
         * Card clicks and the title bar's right text all land here. The Save text is routed here
         * because updateRightAction passes this activity as its listener.
         */
        public override fun onClick(v: View) {
            MethodTrace.enter(26659)
            TrackProxy.instance.onViewClicked(v)
            when (v.id) {
                ViewIds.default_plan_layout -> {
                    updateDefaultVisibility(true)
                    // Visibility is switched first, then the plan is reset to its default values
                    // and the times and weekdays are redrawn from it. Save is forced on even if
                    // the plan now equals the draft.
                    viewModel.pushPlan.setDefaultPlan()
                    TPViewUtils.setText(binding.thirdTitle, viewModel.pushPlan.getStartTimeString(this))
                    TPViewUtils.setText(binding.firstTitle, viewModel.pushPlan.getEndTimeString(this))
                    updateWeekdays()
                    updateRightAction(true)
                }
                ViewIds.custom_plan_layout -> {
                    // Only switches the layout to the custom controls and forces Save on; the plan
                    // values themselves are left unchanged.
                    updateDefaultVisibility(false)
                    updateRightAction(true)
                }
                ViewIds.start_time_layout -> showTimePicker(true)
                ViewIds.end_time_layout -> showTimePicker(false)
                // That screen's result comes back through onActivityResult under request code
                // 1617.
                ViewIds.repeat_date_layout -> CloudReminderSettingRepeatDateActivity.launch(
                    this, viewModel.pushPlan
                        .getWeekdays()
                )
                // Saves pushPlan as it currently stands; the outcome arrives asynchronously
                // through the saveResult observer.
                ViewIds.title_bar_right_tv -> viewModel.savePlan(viewModel.pushPlan)
            }
            MethodTrace.exit(26659)
        }

        /**
         * Receives one label per wheel in the order they were added. Index 0 is the first wheel
         * and is ignored; index 1 is the hour and index 2 the minute. For example, labels [x,
         * "08", "30"] give hour 8 and minute 30.
         */
        class TimeConfirmListener(private val isStartTime: Boolean, private val activity: CloudReminderSettingTimePlanActivity) :
            TPMultiWheelDialog.OnTitleClickListener {
            override fun onConfirmClicked(vararg labels: String) {
                MethodTrace.enter(26574)
                // With fewer than three labels, nothing is changed and no refresh happens.
                if (labels.size < 3) {
                    MethodTrace.exit(26574)
                    return
                } else if (isStartTime) {
                    activity.viewModel.pushPlan.setStartHour(labels[1].toInt())
                    activity.viewModel.pushPlan.setStartMin(labels[2].toInt())
                } else {
                    activity.viewModel.pushPlan.setEndHour(labels[1].toInt())
                    activity.viewModel.pushPlan.setEndMin(labels[2].toInt())
                }
                // Repaints everything, so the Save check runs with the new time.
                activity.refreshTimeViews()
                MethodTrace.exit(26574)
            }

            override fun onCancelClicked() {
            }
        }

        public override fun createBinding(): DetailBinding {
            MethodTrace.enter(26585)
            val viewBinding = DetailBinding.inflate(
                this.layoutInflater
            )
            MethodTrace.exit(26585)
            return viewBinding
        }

        public override fun createViewModel(): PushPlanViewModel {
            MethodTrace.enter(26588)
            val viewModel = ViewModelProvider(this).get(PushPlanViewModel::class.java)
            MethodTrace.exit(26588)
            return viewModel
        }

        /**
         * When recoverAndFinish returns true, super.onCreate is skipped, so the base class never
         * sets up binding, the view model or views for this instance.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            MethodTrace.enter(26732)
            isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
            if (isIntercepted) {
                MethodTrace.exit(26732)
                return
            }
            super.onCreate(savedInstanceState)
            MethodTrace.exit(26732)
        }

        /**
         * Mirrors onCreate: when restoreActivity returns true, super.onDestroy is skipped.
         */
        override fun onDestroy() {
            MethodTrace.enter(26738)
            if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
                MethodTrace.exit(26738)
                return
            }
            super.onDestroy()
            MethodTrace.exit(26738)
        }
    }
