/*
 * Drives a settings screen for up to three loads in one of three layouts. The layout is picked
 * from the loadSettingType argument and the view model's isSupportLoadName2 flag: a status layout
 * with per-load switch texts, a time-plan layout with remark and supply-time rows, or a card
 * layout with supply-time cards. Taps open a confirmation dialog, whose confirm button passes the
 * load index to the view model, or open DeviceSettingModifyActivity with request code 101 for
 * remarks and 48 for supply times. Activity results and the view model's LiveData trigger
 * refreshes. SparseArrays keyed by channel 1 to 3 record which views belong to which channel, so
 * the refresh methods can fill them from the view model and OblaVikRepository.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.track2.TrackProxy
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.SupplyTimePlanBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import devicesetting.OblaVikRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import oblavik.OblaVikLoadSettingViewModel
import oblavik.OblaVikPowerSupplyViewModel
import ui.binding2.SettingsPageBinding
import java.util.Locale

class OblaVikLoadSettingFragment : BaseDeviceDetailSettingVMFragment<OblaVikLoadSettingViewModel, SettingsPageBinding>(), View.OnClickListener {

    companion object {
        /**
         * Used as the fragment-manager tag when the load switch dialog is shown.
         */
        val TAG: String = OblaVikLoadSettingFragment::class.java.simpleName

        /**
         * Formats the repository's single supplyTimePlan, not the per-channel supplyTimePlans list
         * used by refreshSupplyTimePlans.
         */
        fun getCurrentPlanText(): String = formatPlanText(OblaVikRepository.supplyTimePlan)

        /**
         * Kinds 0 and 1 from getSupplyMode use fixed labels; any other kind is shown as
         * "HH:MM-HH:MM" followed by the crossing-midnight suffix (or nothing) and the enabled or
         * paused suffix, e.g. 22:30-06:00 enabled gives "22:30-06:00" + crossing text + enabled
         * text.
         */
        private fun formatPlanText(bean: SupplyTimePlanBean): String = when (
            OblaVikPowerSupplyViewModel.getSupplyMode(
                bean.startHour, bean.startMin,
                bean.endHour, bean.endMin, bean.enabled,
            )
        ) {
            0 -> BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_supply_mode_whole_day)
            1 -> BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_power_supply_mode_night)
            else -> String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d%s%s",
                bean.startHour, bean.startMin, bean.endHour, bean.endMin,
                if (isCrossingMidnight(bean)) BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_crossing_midnight) else "",
                if (bean.enabled) BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_enabled) else BaseApplication.BASEINSTANCE.getString(R.string.solar_controller_schedule_paused),
            )
        }

        /**
         * Compares minutes since midnight, and equal times also count as crossing: 22:30-06:00
         * gives 1350 >= 360, true; 08:00-08:00 gives 480 >= 480, also true; 06:00-22:30 gives
         * false.
         */
        private fun isCrossingMidnight(bean: SupplyTimePlanBean): Boolean = (bean.startHour * 60 + bean.startMin) >= (bean.endHour * 60 + bean.endMin)
    }

    /** 1 => load setting page; otherwise the per-load restart page */
    private var loadSettingType = 0
    /**
     * Supply-time rows keyed by channel 1 to 3; only setupTimePlanLayout fills this, so on other
     * layouts refreshSupplyTimePlans finds nothing here.
     */
    private val supplyTimeItemViews = android.util.SparseArray<SettingItemView>()
    /**
     * Remark rows keyed by channel 1 to 3, filled only by setupTimePlanLayout; refreshRemarkItems
     * writes each one's remark from the view model.
     */
    private val remarkItemViews = android.util.SparseArray<SettingItemView>()
    /**
     * Name labels keyed by channel 1 to 3, filled by setupTimePlanLayout or, when isRebootMode is
     * true, by setupStatusLayout; refreshPlanTexts fills them with getLoadName.
     */
    private val planTextViews = android.util.SparseArray<TextView>()

    /**
     * When true and loadSettingType is not 0, initView builds the time-plan layout; when false it
     * builds the card layout.
     */
    private fun isRebootMode(): Boolean = (viewModel as OblaVikLoadSettingViewModel).isSupportLoadName2()

    private fun openRemarkEdit(loadIndex: Int) {
        // The key combines device ID, channel ID and load index, so each load on each channel gets
        // its own remark entry in the edit screen.
        val key = String.format("deviceId%s_channel%d_loadIndex%d_load_remark", deviceForSetting.getDeviceID(), settingActivity.channelId, loadIndex)
        val bundle = Bundle().apply {
            putInt("setting_edit_type", 8)
            putString("solar_controller_load_remark_key", key)
            putString("setting_alarm_comment", (viewModel as OblaVikLoadSettingViewModel).getLoadRemark(loadIndex))
        }

        // Does nothing if the fragment is not attached to an activity; request code 101 is matched
        // in onActivityResult, which then calls refreshRemarkItems.
        activity?.let {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                it,
                this,
                deviceForSetting.getDeviceID(),
                settingActivity.channelId,
                settingActivity.listType,
                101,
                bundle,
            )
        }
    }

    private fun openSupplyTimeEdit(loadIndex: Int) {
        // Request code 48 is matched in onActivityResult, which then calls refreshSupplyTimePlans.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            activity,
            this,
            deviceForSetting.getDeviceID(),
            settingActivity.channelId,
            settingActivity.listType,
            48,
            Bundle().apply { putInt("solar_controller_load_index", loadIndex) },
        )
    }

    /**
     * Button 1 cancels and button 2 confirms; only confirm calls selectLoadIndex. The progress
     * display starts only when getSelectedLoadIndex emits to the observer in startObserve.
     */
    private fun showLoadSwitchDialog(loadIndex: Int) {
        activity?.let { activity ->
            TipsDialog.newInstance(activity.getString(R.string.solar_controller_load_switch_confirm), "", false, false)
                .addButton(1, activity.getString(R.string.common_cancel))
                .addButton(2, activity.getString(R.string.common_confirm))
                .setOnClickListener { id, dialog ->
                    if (id == 2) {
                        (viewModel as OblaVikLoadSettingViewModel).selectLoadIndex(loadIndex)
                    }
                    // Runs for both buttons, so the dialog closes whichever is pressed.
                    dialog.dismiss()
                }
                .show(activity.supportFragmentManager, TAG)
        }
    }

    private fun openSupplyTimeEditByChannel(channelId: Int) {
        // A channel that findLoadIndex rejects makes the tap a no-op.
        findLoadIndex(channelId).takeIf { it != -1 }?.let { openSupplyTimeEdit(it) }
    }

    /**
     * Maps load index 0, 1 and 2 to the status texts of cards one, two and three; onClick and
     * startFakeProgress both use this numbering.
     */
    private fun getStatusTextView(loadIndex: Int): TextView? = when (loadIndex) {
        0 -> (binding as SettingsPageBinding?)?.valueText
        1 -> (binding as SettingsPageBinding?)?.rowValue
        2 -> (binding as SettingsPageBinding?)?.groupValue
        else -> null
    }

    /**
     * With a non-empty channel list, the channel itself is returned only if listed; e.g. list
     * [1,2] gives 2 for channel 2 and -1 for 3. With an empty list, channels 2 and 3 become 1 and
     * 2, and channel 1 gives -1. So card one and secondItem open nothing unless the list contains
     * 1.
     */
    private fun findLoadIndex(channel: Int): Int = (viewModel as OblaVikLoadSettingViewModel).getSupportSetLoadTimeChn2().run {
        if (isNotEmpty()) (if (contains(channel)) channel else -1)
        else if (channel in 2..3) channel - 1 else -1
    }

    /**
     * Same index mapping as getStatusTextView, but for the hint texts that startFakeProgress shows
     * when it finishes.
     */
    private fun getSupplyTextView(loadIndex: Int): TextView? = when (loadIndex) {
        0 -> (binding as SettingsPageBinding?)?.hintText
        1 -> (binding as SettingsPageBinding?)?.rowHint
        2 -> (binding as SettingsPageBinding?)?.groupHint
        else -> null
    }

    override fun initView() {
        titleBar.apply {
            updateCenterText(if (loadSettingType == 0) getString(R.string.solar_controller_load_status) else getString(R.string.setting_power_on_z))
            updateLeftImage(R.drawable.titlebar_back_light, { settingActivity.finish() })
        }
        // Type 0 gives the status layout; any other type splits on isRebootMode.
        if (loadSettingType == 0) setupStatusLayout()
        else if (isRebootMode()) setupTimePlanLayout() else setupRebootLayout()
    }

    private fun setupStatusLayout() {
        (binding as SettingsPageBinding?)?.run {
            TPViewUtils.setOnClickListenerTo(this@OblaVikLoadSettingFragment, valueText, rowValue, groupValue)
            // Counts other than 1 to 3 leave card visibility as the layout defines it.
            when ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum()) {
                1 -> TPViewUtils.setVisibility(View.VISIBLE, cardOne)
                2 -> TPViewUtils.setVisibility(View.VISIBLE, cardOne, cardTwo)
                3 -> TPViewUtils.setVisibility(View.VISIBLE, cardOne, cardTwo, cardThree)
            }
            // All three texts show the loading text even if their cards stay hidden.
            TPViewUtils.setText(valueText, getString(R.string.solar_controller_loading))
            TPViewUtils.setText(rowValue, getString(R.string.solar_controller_loading))
            TPViewUtils.setText(groupValue, getString(R.string.solar_controller_loading))
            TPViewUtils.setTextColor(valueText, ContextCompat.getColor(settingActivity, R.color.primary_green4))
            TPViewUtils.setTextColor(rowValue, ContextCompat.getColor(settingActivity, R.color.primary_green4))
            TPViewUtils.setTextColor(groupValue, ContextCompat.getColor(settingActivity, R.color.primary_green4))

            // Only the name labels are registered here, so a later refreshPlanTexts updates them
            // while the remark and supply-time maps stay empty.
            if (isRebootMode()) {
                if ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum() >= 1) planTextViews.put(1, labelText)
                if ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum() >= 2) planTextViews.put(2, rowText)
                if ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum() >= 3) planTextViews.put(3, groupText)
            }
        }
    }

    private fun setupRebootLayout() {
        (binding as SettingsPageBinding?)?.run {
            cardOne.visibility = if ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum() >= 1) View.VISIBLE else View.GONE
            cardTwo.visibility = if ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum() >= 2) View.VISIBLE else View.GONE
            cardThree.visibility = if ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum() >= 3) View.VISIBLE else View.GONE
            // Only card one gets the whole-day text; the other two value texts keep their layout
            // text and are only greyed and made unclickable.
            TPViewUtils.setText(valueText, getString(R.string.solar_controller_supply_mode_whole_day))
            TPViewUtils.setTextColor(valueText, ContextCompat.getColor(settingActivity, R.color.common_disabled_text))
            TPViewUtils.setTextColor(rowValue, ContextCompat.getColor(settingActivity, R.color.common_disabled_text))
            TPViewUtils.setTextColor(groupValue, ContextCompat.getColor(settingActivity, R.color.common_disabled_text))
            TPViewUtils.setClickable(false, valueText, rowValue, groupValue)
            // avatarImage is hidden here and shown again by refreshSupplyTimePlans once channel 1
            // has a plan.
            avatarImage.visibility = View.GONE
            // The icons mark cards two and three as editable only when findLoadIndex accepts their
            // channel, matching what a tap on those cards does.
            rowIcon.visibility = if (findLoadIndex(2) != -1) View.VISIBLE else View.GONE
            groupIcon.visibility = if (findLoadIndex(3) != -1) View.VISIBLE else View.GONE
            // Cards receive the taps in this layout because the value texts were just made
            // unclickable.
            TPViewUtils.setOnClickListenerTo(this@OblaVikLoadSettingFragment, cardOne, cardTwo, cardThree)
        }
    }

    private fun setupTimePlanLayout() {
        (binding as SettingsPageBinding?)?.run {
            TPViewUtils.setOnClickListenerTo(
                this@OblaVikLoadSettingFragment,
                firstItem, fifthItem, ninthItem,
                secondItem, sixthItem, tenthItem,
            )
            when ((viewModel as OblaVikLoadSettingViewModel).getIndependentLoadNum()) {
                1 -> TPViewUtils.setVisibility(View.VISIBLE, sectionLayout, titleText)
                2 -> TPViewUtils.setVisibility(View.VISIBLE, sectionLayout, titleText, rowLayout, fourthLabel)
                3 -> TPViewUtils.setVisibility(View.VISIBLE, sectionLayout, titleText, rowLayout, fourthLabel, groupLayout, eighthText)
            }
            // Each block below runs only for sections made visible, so the maps hold only channels
            // the user can see.
            if (sectionLayout.visibility == View.VISIBLE) {
                TPViewUtils.setText(titleText, "")
                updateItemRightText(firstItem, "")
                // Channel 1's supply row starts disabled with the whole-day text;
                // refreshSupplyTimePlans enables it only when the channel list includes 1.
                updateItemRightText(secondItem, getString(R.string.solar_controller_supply_mode_whole_day), false)
                supplyTimeItemViews.put(1, secondItem); remarkItemViews.put(1, firstItem); planTextViews.put(1, titleText)
            }
            if (rowLayout.visibility == View.VISIBLE) {
                TPViewUtils.setText(fourthLabel, "")
                updateItemRightText(fifthItem, "")
                updateItemRightText(sixthItem, "", findLoadIndex(2) != -1)
                supplyTimeItemViews.put(2, sixthItem); remarkItemViews.put(2, fifthItem); planTextViews.put(2, fourthLabel)
            }
            if (groupLayout.visibility == View.VISIBLE) {
                TPViewUtils.setText(eighthText, "")
                updateItemRightText(ninthItem, "")
                updateItemRightText(tenthItem, "", findLoadIndex(3) != -1)
                supplyTimeItemViews.put(3, tenthItem); remarkItemViews.put(3, ninthItem); planTextViews.put(3, eighthText)
            }
        }
        // Called after the maps are filled, because both refresh methods only iterate over the
        // registered views.
        refreshPlanTexts()
        refreshRemarkItems()
    }

    private fun updateItemRightText(view: SettingItemView, text: String, enable: Boolean = true) {
        // A disabled row always shows the whole-day text, whatever text is passed in; it also
        // hides the arrow and stops taps.
        val rightText = if (!enable) getString(R.string.solar_controller_supply_mode_whole_day) else text
        view.updateRightTv(rightText, view.context.getColor(R.color.common_transparent5_white_80))
        view.setNextIvVisibility(enable)
        view.isClickable = enable
    }

    override fun initData() {
        // With no arguments the type stays 0, the status layout.
        arguments?.let { loadSettingType = it.getInt("solar_controller_load_setting_type") }
        // saveSettings(true) runs only in the cases where loadingLiveData is also allowed to drive
        // the activity progress in startObserve.
        if (loadSettingType == 1 || (viewModel as OblaVikLoadSettingViewModel).isSupportLoadName2()) {
            (viewModel as OblaVikLoadSettingViewModel).saveSettings(true)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsPageBinding = SettingsPageBinding.inflate(inflater, container, false)

    override fun startObserve() {
        super.startObserve()
        (viewModel as OblaVikLoadSettingViewModel).run {
            // Each emitted load index starts a new progress display on that load's status text.
            getSelectedLoadIndex().observe(viewLifecycleOwner) { startFakeProgress(it) }
            // This is where the activity progress is cleared after a save, whether it succeeded or
            // not.
            getSaveSuccess().observe(viewLifecycleOwner) { success ->
                setActivityProgress(false)
                if (loadSettingType == 1) {
                    // Plans are refreshed only on success; the name and remark refresh runs
                    // regardless of the outcome.
                    if (success) refreshSupplyTimePlans()
                    if (isSupportLoadName2()) { refreshPlanTexts(); refreshRemarkItems() }
                } else if (isSupportLoadName2()) refreshPlanTexts()
            }
            // For type 0 without isSupportLoadName2, loading changes are ignored, so no activity
            // progress is shown.
            loadingLiveData.observe(viewLifecycleOwner) { if (loadSettingType == 1 || isSupportLoadName2()) setActivityProgress(it) }
        }
    }

    override fun createViewModel(): OblaVikLoadSettingViewModel = ViewModelProvider(this)[OblaVikLoadSettingViewModel::class.java]

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code is ignored, so no toast and no refresh.
        if (resultCode == 1) {
            showToast(getString(R.string.common_successed))
            when (requestCode) {
                48 -> refreshSupplyTimePlans()
                101 -> refreshRemarkItems()
            }
        }
    }

    private fun startFakeProgress(loadIndex: Int) {
        val supplyTextView = getStatusTextView(loadIndex)
        // Progress starts at 0, and the text is greyed and made unclickable while counting.
        supplyTextView?.text = String.format(getString(R.string.solar_controller_set_time_progress), 0)
        supplyTextView?.setTextColor(ContextCompat.getColor(settingActivity, R.color.common_disabled_text))
        supplyTextView?.isClickable = false
        // The strings and the color are read before the coroutine starts, so the loop body only
        // formats them.
        val progressFormat = getString(R.string.solar_controller_set_time_progress)
        val offColor = ContextCompat.getColor(settingActivity, R.color.common_red3)
        val timeFormat = getString(R.string.setting_voice_time_format)
        val supplyTimeFormat = getString(R.string.solar_controller_power_on_z_supply_time)

        // Fake progress: one step per second for 100 steps, then show the finish time
        (viewModel as OblaVikLoadSettingViewModel).viewModelScope.launch {
            // 100 steps with a one-second delay after each, so the text counts 1 to 100 over about
            // 100 seconds before the finish state.
            for (i in 0 until 100) {
                withContext(Dispatchers.Main) { supplyTextView?.text = String.format(progressFormat, i + 1) }
                delay(1000L)
            }
            // At the end the status turns red with the off text, and the hint below shows the
            // current time formatted with the voice time format.
            withContext(Dispatchers.Main) {
                supplyTextView?.setText(R.string.solar_controller_supply_time_off)
                supplyTextView?.setTextColor(offColor)
                val hintView = getSupplyTextView(loadIndex)
                TPViewUtils.setVisibility(View.VISIBLE, hintView)
                // The timestamp is read when the count finishes, not when it started.
                val date = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(timeFormat).format(TPTimeUtils.getCalendarInGMTByTimeZone().time)
                TPViewUtils.setText(hintView, String.format(supplyTimeFormat, date))
            }
        }
    }

    private fun refreshPlanTexts() {
        // Iterating by position covers every registered channel key in whatever set the setup
        // method chose.
        val sz = planTextViews.size()
        for (i in 0 until sz) {
            val key = planTextViews.keyAt(i)
            val view = planTextViews.valueAt(i)
            // A null name is shown as an empty label.
            TPViewUtils.setText(view, (viewModel as OblaVikLoadSettingViewModel).getLoadName(key) ?: "")
        }
    }

    private fun refreshRemarkItems() {
        val sz = remarkItemViews.size()
        for (i in 0 until sz) {
            val key = remarkItemViews.keyAt(i)
            // Unlike refreshPlanTexts, the remark is passed through as returned by getLoadRemark.
            remarkItemViews.valueAt(i).updateRightTv((viewModel as OblaVikLoadSettingViewModel).getLoadRemark(key))
        }
    }

    private fun refreshSupplyTimePlans() {
        // Plans are indexed from 0 while channels start at 1, so channel ch reads plans[ch - 1].
        val plans = OblaVikRepository.supplyTimePlans
        val channels = (viewModel as OblaVikLoadSettingViewModel).getSupportSetLoadTimeChn2()
        if (channels.isNotEmpty()) {
            // Channels outside 1..plans.size are skipped, e.g. channel 3 with two plans.
            channels.forEach { ch ->
                if (ch in 1..plans.size) {
                    if (isRebootMode()) {
                        // Re-enables channel 1's row, which setupTimePlanLayout disabled, now that
                        // a plan exists for it.
                        if (ch == 1) (binding as SettingsPageBinding?)?.secondItem?.apply { setNextIvVisibility(true); isClickable = true }
                        supplyTimeItemViews[ch]?.updateRightTv(formatPlanText(plans[ch - 1]))
                    } else {
                        // Shows the icon on card one that setupRebootLayout hid.
                        if (ch == 1) TPViewUtils.setVisibility(View.VISIBLE, (binding as SettingsPageBinding?)?.avatarImage)
                        // The status view index is ch - 1, so channel 1 writes valueText and
                        // channel 3 writes groupValue.
                        TPViewUtils.setText(getStatusTextView(ch - 1), formatPlanText(plans[ch - 1]))
                    }
                }
            }
        } else {
            // With no channel list, only plans[1] and plans[2] are shown, for channels 2 and 3;
            // plans[0] is never displayed.
            if (plans.size >= 2) {
                if (isRebootMode()) supplyTimeItemViews[2]?.updateRightTv(formatPlanText(plans[1]))
                else TPViewUtils.setText((binding as SettingsPageBinding?)?.rowValue, formatPlanText(plans[1]))
            }
            if (plans.size >= 3) {
                if (isRebootMode()) supplyTimeItemViews[3]?.updateRightTv(formatPlanText(plans[2]))
                else TPViewUtils.setText((binding as SettingsPageBinding?)?.groupValue, formatPlanText(plans[2]))
            }
        }
    }

    override fun onClick(v: View?) {
        // Every click is reported to TrackProxy before it is dispatched.
        v?.let { TrackProxy.onViewClicked(it) }
        (binding as SettingsPageBinding?)?.run {
            when (v) {
                // Status texts pass a 0-based load index, while remark rows, supply rows and cards
                // below use channel numbers 1 to 3.
                valueText -> showLoadSwitchDialog(0)
                rowValue -> showLoadSwitchDialog(1)
                groupValue -> showLoadSwitchDialog(2)
                firstItem -> openRemarkEdit(1)
                fifthItem -> openRemarkEdit(2)
                ninthItem -> openRemarkEdit(3)
                secondItem, cardOne -> openSupplyTimeEditByChannel(1)
                sixthItem, cardTwo -> openSupplyTimeEditByChannel(2)
                tenthItem, cardThree -> openSupplyTimeEditByChannel(3)
            }
        }
    }

    /**
     * Only type 1 reports settings as enabled to the base class.
     */
    override fun isSettingEnabled(): Boolean = loadSettingType == 1

    /**
     * Calls saveSettings with its default argument instead of hiding anything; the progress is
     * cleared later, by the getSaveSuccess observer.
     */
    override fun hideActivityProgress() {
        (viewModel as OblaVikLoadSettingViewModel).saveSettings()
    }
}
