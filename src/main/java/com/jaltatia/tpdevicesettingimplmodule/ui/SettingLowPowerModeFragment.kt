/*
 * Drives a device's low-power settings screen: a power mode row, a protection switch, a battery
 * status text and four option rows that only appear in modes isAovMode accepts. initData asks the
 * view model for the settings, and startObserve routes each LiveData into a companion handler that
 * redraws one part of the screen. Handlers for single values re-read the current power mode, so
 * row visibility is recomputed against it. Power mode and max record duration are edited in
 * DeviceSettingModifyActivity under request codes 6101 and 6104 and refreshed in onActivityResult.
 * The other three rows open a bottom option dialog whose OptionAdapter sends the picked item back
 * through updateSleepPlan.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import databinding.SettingLowPowerModeBinding

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatterySettingBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.AovDetIntervalItem
import com.jaltatia.tplibcomm.bean.AovRecordTimeItem
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

import app.devicesetting.viewmodel.SettingLowPowerModeViewModel

import res.R

import kotlin.math.ceil

/**
 * Implements SettingItemView.OnItemViewClickListener itself, so every row registers this fragment
 * and onItemViewClicked / onItemSwitchClicked tell rows apart by comparing the clicked view with
 * the binding's fields.
 */
class SettingLowPowerModeFragment : BaseDeviceDetailSettingVMFragment<SettingLowPowerModeViewModel, SettingLowPowerModeBinding>(false), SettingItemView.OnItemViewClickListener {

    override fun onMyPause() {
        MethodTrace.begin(76341)
        super.onMyPause()
        MethodTrace.end(76341)
    }

    /**
     * The back arrow finishes the whole settingActivity through the companion onBackClicked, not
     * just this fragment.
     */
    fun initTitleBar() {
        MethodTrace.begin(76348)
        titleBar.apply {
            updateCenterText(getString(R.string.setting_battery_mode))
            updateDividerVisibility(View.VISIBLE)
            updateLeftImage { onBackClicked(this@SettingLowPowerModeFragment, it) }
        }
        MethodTrace.end(76348)
    }

    override fun initVB(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): SettingLowPowerModeBinding {
        MethodTrace.begin(76338)
        val binding = SettingLowPowerModeBinding.inflate(inflater, parent, false)
        MethodTrace.end(76338)
        return binding
    }

    override fun createViewModel(): SettingLowPowerModeViewModel {
        MethodTrace.begin(76339)
        val viewModel =
            ViewModelProvider(this).get(SettingLowPowerModeViewModel::class.java)
        MethodTrace.end(76339)
        return viewModel
    }

    /**
     * The results are not returned here; they arrive later through the LiveData observers
     * registered in startObserve.
     */
    override fun initData() {
        MethodTrace.begin(76344)
        viewModel.requestPowerModeInfos()
        MethodTrace.end(76344)
    }

    /**
     * Sets up rows with static state only; values that depend on the fetched settings are filled
     * in by the observers.
     */
    override fun initView() {
        MethodTrace.begin(76342)
        initTitleBar()
        binding?.powerModeItem?.apply {
            // The right text is looked up with the pending channel id from SettingManagerContext;
            // a null capability leaves a null text.
            setSingleLineWithRightTextStyle(deviceForSetting.getLowPowerCapability()?.getPowerModeStr(SettingManagerContext.getPendingChannelId()))
            setOnItemViewClickListener(this@SettingLowPowerModeFragment)
            // A pending channel id of -1 disables the row, and onPowerModeChanged later re-applies
            // the same -1 rule to the observed mode.
            setEnable(SettingManagerContext.getPendingChannelId() != -1)
        }
        binding?.lowPowerProtectionItem?.apply {
            setTwoLineWithSwitchStyle()
            setOnItemViewClickListener(this@SettingLowPowerModeFragment)
            // Hidden unless the capability reports protectionSupport as true; a null capability
            // also hides it.
            visibility = if (deviceForSetting.getLowPowerCapability()?.protectionSupport == true) View.VISIBLE else View.GONE
        }

        //默认按20%显示低电量提示文案
        binding?.batteryStatusTv?.text =
            getString(R.string.setting_low_battery_status_content, 20)
        // These four rows are shown or hidden later by the update* methods; here they only get the
        // click listener and multi-line subtitles.
        binding?.maxRecordDurationItem?.setOnItemViewClickListener(this)?.setSubTitleTvSingleLine(false)
        binding?.resolutionItem?.setOnItemViewClickListener(this)?.setSubTitleTvSingleLine(false)
        binding?.recordTimeItem?.setOnItemViewClickListener(this)?.setSubTitleTvSingleLine(false)
        binding?.detIntervalItem?.setOnItemViewClickListener(this)?.setSubTitleTvSingleLine(false)
        MethodTrace.end(76342)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and no
     * handler runs against a null binding from a stale emission.
     */
    override fun startObserve() {
        MethodTrace.begin(76343)
        super.startObserve()
        viewModel.getPowerModeLive().observe(viewLifecycleOwner) {
            onPowerModeChanged(this, it)
        }
        viewModel.getProtectionLive().observe(viewLifecycleOwner) {
            onSwitchStatusChanged(this, it)
        }
        viewModel.getAovEnabledLive().observe(viewLifecycleOwner) {
            // The AOV-enabled flag has no row of its own; it only affects whether the protection
            // tip is shown, via updateProtectionLayout.
            onProtectionStatusChanged(this, it)
        }
        viewModel.getBatterySettingLive().observe(viewLifecycleOwner) {
            // A null battery setting is ignored, so the default 20% text set in initView stays
            // until a real value arrives.
            it?.let { onBatterySettingChanged(this, it) }
        }
        viewModel.getSleepHourLive().observe(viewLifecycleOwner) {
            onMaxRecordDurationChanged(this, it)
        }
        viewModel.getModeNameLive().observe(viewLifecycleOwner) {
            onResolutionChanged(this, it)
        }
        viewModel.getAovRecordTimeLive().observe(viewLifecycleOwner) {
            onRecordTimeChanged(this, it)
        }
        viewModel.getSleepMinuteLive().observe(viewLifecycleOwner) {
            onDetectionIntervalChanged(this, it)
        }
        MethodTrace.end(76343)
    }

    /**
     * Re-runs the same request as initData; the screen updates only through the observers.
     */
    fun refreshData() {
        MethodTrace.begin(76347)
        viewModel.requestPowerModeInfos()
        MethodTrace.end(76347)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(76340)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 triggers a refresh; any other result leaves the screen as it is.
        if (resultCode == 1) {
            when (requestCode) {
                6101 -> viewModel.requestPowerModeInfos()
                // Passes the pending channel id and the pending PTZ preset, with a null preset
                // becoming 0, which makes updateMaxRecordDuration hide the row.
                6104 -> updateMaxRecordDuration(SettingManagerContext.getPendingChannelId(), (SettingManagerContext.getPendingPtzPreset() ?: 0))
            }
        }
        MethodTrace.end(76340)
    }

    override fun onItemViewClicked(view: SettingItemView) {
        MethodTrace.begin(76345)
        // If binding is null every branch compares with null, so no branch matches and the click
        // does nothing.
        when (view) {
            binding?.powerModeItem -> {//电池模式设置
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 6101, null)
            }
            binding?.maxRecordDurationItem -> {
                // The request code here must match the 6104 branch in onActivityResult for the row
                // to refresh on return.
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId, 6104, null)
            }
            binding?.resolutionItem -> {
                // The dialog opens only when the LiveData already holds a value; that current
                // value becomes selectedValue, which decides where the check mark goes.
                viewModel.getModeNameLive().value?.apply {
                    val dialogTitle = getString(R.string.low_power_record_resolution)
                    showOptionDialog(dialogTitle, viewModel.resolutionList, this)
                }
            }
            binding?.recordTimeItem -> {
                // Opens a dialog of AovRecordTimeItem entries, matched against the Int held by
                // getAovRecordTimeLive.
                viewModel.getAovRecordTimeLive().value?.apply {
                    val dialogTitle = getString(R.string.low_power_max_record_duration)
                    showOptionDialog(dialogTitle, viewModel.aovRecordTimeItems, this)
                }
            }
            binding?.detIntervalItem -> {
                viewModel.getSleepMinuteLive().value?.apply {
                    val dialogTitle = getString(R.string.low_power_event_detection_interval)
                    showOptionDialog(dialogTitle, viewModel.aovDetIntervalItems, this)
                }
            }
        }
        MethodTrace.end(76345)
    }

    override fun onItemSwitchClicked(view: SettingItemView) {
        MethodTrace.begin(76346)
        when (view) {
            binding?.lowPowerProtectionItem -> {
                // Toggles by negating the view model's current flag; the switch itself is not
                // changed here but by the getProtectionLive observer through
                // onSwitchStatusChanged.
                viewModel.setProtectionEnabled(!viewModel.isProtectionEnabled())
            }
        }
        MethodTrace.end(76346)
    }

    fun updateBatteryPercent(statusBean: BatterySettingBean) {
        MethodTrace.begin(76350)
        // A missing battery capability is treated as 0 cells, which selects the plain percent
        // texts below.
        val powerPerCell = SettingManagerContext.getBatteryCapability()?.getPowerPerCell() ?: 0
        if (powerPerCell != 0) {
            //百分比按每格电量换算为格数显示
            val normalPercentCell = ceil(statusBean.normalPercent / powerPerCell.toFloat()).toInt()
            val lowPercentCell = ceil(statusBean.lowPercent / powerPerCell.toFloat()).toInt()
            binding?.batteryStatusTv?.text =
                getString(R.string.setting_low_battery_status_content_cell, normalPercentCell)
            binding?.lowPowerProtectionItem?.updateSubTitleTv(
                getString(
                    R.string.setting_low_power_mode_enable_percent_cell,
                    lowPercentCell
                )
            )
        } else {
            // Fallback without a cell size: the raw percentages are shown as they are.
            binding?.batteryStatusTv?.text =
                getString(R.string.setting_low_battery_status_content, statusBean.normalPercent)
            binding?.lowPowerProtectionItem?.updateSubTitleTv(
                getString(
                    R.string.setting_low_power_mode_enable_percent,
                    statusBean.lowPercent
                )
            )
        }
        MethodTrace.end(76350)
    }


    /**
     * The tip layout is shown only when AOV and protection are both enabled; it is called from
     * both related observers so either change re-evaluates the pair.
     */
    fun updateProtectionLayout() {
        MethodTrace.begin(76349)
        if (viewModel.isAovEnabled() && viewModel.isProtectionEnabled()) {
            binding?.protectionTipLayout?.visibility = View.VISIBLE
            binding?.batteryStatusLayout?.let {
                // The cast assumes batteryStatusLayout sits in a LinearLayout; any other parent
                // type would throw here.
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                // With the tip visible the status block sits directly under it with no gap;
                // otherwise it gets a 16dp top margin.
                layoutParams.topMargin = 0
                // Reassigning layoutParams makes the view pick up the changed margin and lay out
                // again.
                it.layoutParams = layoutParams
            }
        } else {
            binding?.protectionTipLayout?.visibility = View.GONE
            binding?.batteryStatusLayout?.let {
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = TPScreenUtils.dp2px(16)
                it.layoutParams = layoutParams
            }
        }
        MethodTrace.end(76349)
    }

    fun updateMaxRecordDuration(powerMode: Int, recordTime: Int) {
        MethodTrace.begin(76351)
        binding?.maxRecordDurationItem?.let {
            // Example: powerMode 9 with recordTime 0 hides the row; powerMode 9 with a nonzero
            // time shows it. The text below is set even when the row is hidden.
            it.visibility = if (isAovMode(powerMode) && recordTime != 0) View.VISIBLE else View.GONE
            it.updateRightTv(SettingUtil.formatAovRecordTime(recordTime, false))
        }
        MethodTrace.end(76351)
    }

    fun updateResolution(powerMode: Int, resolution: String) {
        MethodTrace.begin(76352)
        binding?.resolutionItem?.apply {
            // Needs both an AOV power mode and the capability flag supportAovSwitchResolution.
            visibility = if (isAovMode(powerMode) && viewModel.deviceInfo.lowPowerCapability.supportAovSwitchResolution) View.VISIBLE else View.GONE
            updateRightTv(resolution)
        }
        MethodTrace.end(76352)
    }

    fun updateRecordTime(powerMode: Int, recordTime: Int) {
        MethodTrace.begin(76353)
        binding?.recordTimeItem?.apply {
            // Shown only in an AOV power mode and when the capability lists at least one record
            // time to choose from.
            visibility = if (isAovMode(powerMode) && viewModel.deviceInfo.lowPowerCapability.aovRecordTimeList.isNotEmpty()) View.VISIBLE else View.GONE
            updateRightTv(SettingUtil.formatAovRecordTime(recordTime, false))
        }
        MethodTrace.end(76353)
    }

    fun updateDetectionInterval(powerMode: Int, detInterval: Int) {
        MethodTrace.begin(76354)
        binding?.detIntervalItem?.apply {
            // Same rule as updateRecordTime, but it depends on the detection interval list being
            // non-empty.
            visibility = if (isAovMode(powerMode) && viewModel.deviceInfo.lowPowerCapability.aovDetIntervalList.isNotEmpty()) View.VISIBLE else View.GONE
            updateRightTv(SettingUtil.formatAovDetIntervalTime(detInterval, false))
        }
        MethodTrace.end(76354)
    }

    /**
     * Power modes 9 and 0 are the only ones that count; every row visibility check and the AOV
     * section header go through this test.
     */
    fun isAovMode(powerMode: Int) = powerMode == 9 || powerMode == 0

    /**
     * options and selectedValue are passed through unchanged to OptionAdapter, which decides per
     * element type how to label and match them.
     */
    fun showOptionDialog(dialogTitle: String, options: List<Any>, selectedValue: Any) {
        MethodTrace.begin(76355)
        val dialog = CustomLayoutDialog.init()
        val optionDialog = dialog.setLayoutId(R.layout.setting_poweroff_dialog)
            .setConvertViewHolder { holder, baseDialog ->
                bindOptionDialog(dialogTitle, dialog, this, selectedValue, options, holder, baseDialog)
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
        // Shown under the tag "option_dialog_tag", the same tag onOptionClicked uses to dismiss it
        // after a pick.
        optionDialog.showByManager(settingActivity, settingActivity.supportFragmentManager, "option_dialog_tag", false)
        MethodTrace.end(76355)
    }

    private fun dismissOptionDialog(dialog: CustomLayoutDialog, v: View?) {
        MethodTrace.begin(76365)
        dialog.dismiss()
        MethodTrace.end(76365)
    }

    /**
     * Inner class so it can reach fragment resources through getString; options are untyped and
     * handled by their runtime type.
     */
    inner class OptionAdapter(
        context: Context,
        layoutRes: Int,
        val selectedValue: Any,
    ) : BaseRecyclerAdapter<Any>(context, layoutRes) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BaseRecyclerViewHolder {
            MethodTrace.begin(76334)
            val holder = BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(layoutRes, parent, false))
            MethodTrace.end(76334)
            return holder
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(76335)
            // Guard against a stale position; it ends the trace before the early return so begin
            // and end stay paired.
            if (position >= itemCount) {
                MethodTrace.end(76335)
                return
            }
            val option = items[position]
            val optionTv = holder.getView(R.id.common_option_tv) as TextView
            val iv = holder.getView(R.id.common_option_iv) as ImageView
            val clItem = holder.getView<View>(R.id.common_option_layout)
            // Options of other types get neither text nor check mark, but still receive the click
            // listener below.
            when (option) {
                is String -> {
                    TPViewUtils.setText(optionTv, option +
                            if (option == "1280*720") getString(R.string.setting_common_option_default) else "")
                    // Each option kind is matched against selectedValue of its own type: strings
                    // by equality, record items by recordTime, interval items by detInterval, so
                    // an Int selection never marks a string.
                    TPViewUtils.setVisibility(if (selectedValue is String && selectedValue == option) View.VISIBLE else View.GONE, iv)
                }

                is AovRecordTimeItem -> {
                    TPViewUtils.setText(optionTv, option.name)
                    TPViewUtils.setVisibility(if (selectedValue is Int && selectedValue == option.recordTime) View.VISIBLE else View.GONE, iv)
                }
                is AovDetIntervalItem -> {
                    TPViewUtils.setText(optionTv, option.name)
                    TPViewUtils.setVisibility(if (selectedValue is Int && selectedValue == option.detInterval) View.VISIBLE else View.GONE, iv)
                }
            }
            clItem.setOnClickListener { onOptionClicked(this@SettingLowPowerModeFragment, holder, this, it) }
            MethodTrace.end(76335)
        }

        fun onOptionClicked(
            fragment: SettingLowPowerModeFragment,
            holder: BaseRecyclerViewHolder,
            adapter: SettingLowPowerModeFragment.OptionAdapter,
            it: View?,
        ) {
            MethodTrace.begin(76336)
            // The dialog is dismissed before the position check, so it closes even when the click
            // is then ignored.
            dismissDialog(fragment.settingActivity, fragment.settingActivity.supportFragmentManager, "option_dialog_tag")
            val adapterPosition = holder.adapterPosition
            // NO_POSITION covers a holder that is no longer bound, and the item count check keeps
            // items[adapterPosition] within bounds.
            if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= adapter.itemCount) {
                MethodTrace.end(76336)
                return
            }

            val item = adapter.items[adapterPosition]
            // The element type selects which named argument of updateSleepPlan is filled:
            // resolution name, hour from recordTime, or minute from detInterval.
            when (item) {
                is String -> {
                    fragment.viewModel.updateSleepPlan(name = item)
                }

                is AovRecordTimeItem -> {
                    fragment.viewModel.updateSleepPlan(hour = item.recordTime)
                }
                is AovDetIntervalItem -> {
                    fragment.viewModel.updateSleepPlan(minute = item.detInterval)
                }
            }
            MethodTrace.end(76336)
        }
    }

    companion object {
        /**
         * Companion helpers take the fragment explicitly; the lambdas in the fragment pass this to
         * them.
         */
        private fun onBackClicked(fragment: SettingLowPowerModeFragment, view: View) {
            MethodTrace.begin(76364)
            fragment.settingActivity.finish()
            MethodTrace.end(76364)
        }

        private fun bindOptionDialog(
            dialogTitle: String,
            dialog: CustomLayoutDialog,
            fragment: SettingLowPowerModeFragment,
            selectedValue: Any,
            options: List<Any>,
            holder: CustomLayoutDialogViewHolder,
            baseDialog: BaseCustomLayoutDialog,
        ) {
            MethodTrace.begin(76366)
            TPViewUtils.setText(holder.getView(R.id.titleTv), dialogTitle)
            // The btnTv1 button only closes the dialog; nothing is saved.
            holder.setOnClickListener(R.id.btnTv1) {
                fragment.dismissOptionDialog(dialog, it)
            }
            // If the dialog has no activity yet, no adapter is set and the list stays empty.
            dialog.activity?.also { activity ->
                val adapter =
                    fragment.OptionAdapter(activity, R.layout.setting_common_option,
                        selectedValue)
                // The adapter gets the same list the view model exposes; rows and their order
                // follow it directly.
                adapter.setData(options)
                (holder.getView(R.id.optionsRv) as RecyclerView).apply {
                    layoutManager = LinearLayoutManager(activity)
                    this.adapter = adapter
                }
            }
            MethodTrace.end(76366)
        }

        private fun onPowerModeChanged(fragment: SettingLowPowerModeFragment, powerMode: Int) {
            MethodTrace.begin(76356)
            // The power mode label comes from the device capability; a null capability yields a
            // null text.
            fragment.binding?.powerModeItem?.updateRightTv(fragment.deviceForSetting.getLowPowerCapability()?.getPowerModeStr(powerMode))
            // The row is enabled only for a real mode and when no mode switch is pending; a null
            // pending value counts as not pending.
            fragment.binding?.powerModeItem?.setEnable(powerMode != -1 && fragment.viewModel.getModeSwitchPendingLive().value != true)
            // Recomputes all four option rows against the new mode, using 0 or an empty string
            // when their LiveData has no value yet.
            fragment.updateMaxRecordDuration(powerMode, fragment.viewModel.getSleepHourLive().value ?: 0)
            fragment.updateResolution(powerMode, fragment.viewModel.getModeNameLive().value ?: "")
            fragment.updateRecordTime(powerMode, fragment.viewModel.getAovRecordTimeValue())
            fragment.updateDetectionInterval(powerMode, fragment.viewModel.getSleepMinuteLive().value ?: 0)
            val lowPowerCapability = fragment.viewModel.deviceInfo.lowPowerCapability
            // The AOV section header and layout appear only in an AOV mode and when the capability
            // offers a sleep interval range or AOV config support.
            TPViewUtils.setVisibility(if (fragment.isAovMode(powerMode) && (lowPowerCapability.aovSleepIntervalRange.isNotEmpty() || lowPowerCapability.supportAovConfig)) {
                View.VISIBLE
            } else {
                View.GONE
            }, fragment.binding?.aovSettingTitle, fragment.binding?.aovSettingLayout)
            MethodTrace.end(76356)
        }

        private fun onSwitchStatusChanged(fragment: SettingLowPowerModeFragment, it: Boolean) {
            MethodTrace.begin(76357)
            fragment.binding?.lowPowerProtectionItem?.updateSwitchStatus(it)
            // The tip depends on this switch as well as the AOV flag, so the layout is recomputed
            // here too.
            fragment.updateProtectionLayout()
            MethodTrace.end(76357)
        }

        private fun onProtectionStatusChanged(fragment: SettingLowPowerModeFragment, it: Boolean) {
            MethodTrace.begin(76358)
            fragment.updateProtectionLayout()
            MethodTrace.end(76358)
        }

        private fun onBatterySettingChanged(
            fragment: SettingLowPowerModeFragment,
            batterySettingBean: BatterySettingBean,
        ) {
            MethodTrace.begin(76359)
            fragment.updateBatteryPercent(batterySettingBean)
            MethodTrace.end(76359)
        }

        private fun onMaxRecordDurationChanged(fragment: SettingLowPowerModeFragment, it: Int) {
            MethodTrace.begin(76360)
            // Each single-value handler reads the current power mode from the view model so
            // visibility stays tied to the mode, not just to the new value.
            val powerMode = fragment.viewModel.getPowerModeValue()
            fragment.updateMaxRecordDuration(powerMode, it)
            MethodTrace.end(76360)
        }

        private fun onResolutionChanged(fragment: SettingLowPowerModeFragment, it: String) {
            MethodTrace.begin(76361)
            val powerMode = fragment.viewModel.getPowerModeValue()
            fragment.updateResolution(powerMode, it)
            MethodTrace.end(76361)
        }

        private fun onRecordTimeChanged(fragment: SettingLowPowerModeFragment, it: Int) {
            MethodTrace.begin(76362)
            val powerMode = fragment.viewModel.getPowerModeValue()
            fragment.updateRecordTime(powerMode, it)
            MethodTrace.end(76362)
        }

        private fun onDetectionIntervalChanged(fragment: SettingLowPowerModeFragment, it: Int) {
            MethodTrace.begin(76363)
            val powerMode = fragment.viewModel.getPowerModeValue()
            fragment.updateDetectionInterval(powerMode, it)
            MethodTrace.end(76363)
        }
    }


}
