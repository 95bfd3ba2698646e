/*
 * Builds the message-notification settings screen for a battery doorbell as a list of setting
 * rows, and keeps each row in step with a view model. initView styles the rows and registers this
 * fragment as their click listener, and initData asks the view model to load everything.
 * startObserve then maps each view-model stream onto one row's switch, right-hand text or
 * visibility. Row clicks either send a change request through the view model or open a modify
 * screen with a request code. onActivityResult refreshes only the data behind that code when the
 * screen returns result code 1.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppUtils
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.SettingBatteryDoorbellMsgNotificationViewModel
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgPushLimitConfig
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPViewUtils
import devicesetting.LinkageSupportChecker
import devicesetting.DoorbellSettingProvider
import devicesetting.SettingMsgDetectionImp
import tracelog.MethodTrace
import ui.binding2.SettingItemListBinding

/**
 * Takes false as the constructor argument of the base settings fragment, and serves as both click
 * callbacks for every row it styles.
 */
class SettingBatteryDoorbellMsgNotificationFragment : BaseDeviceDetailSettingVMFragment<SettingBatteryDoorbellMsgNotificationViewModel, SettingItemListBinding>(false), SettingItemView.OnItemViewClickListener {

    /**
     * Starts the whole load; the rows are filled in later, only as the observers registered in
     * startObserve receive values.
     */
    override fun initData() {
        MethodTrace.begin(99303)
        viewModel.loadAllInfo()
        MethodTrace.end(99303)
    }

    /**
     * Rows must be styled before any observer writes to them, because the style decides whether a
     * row shows a switch or right-hand text.
     */
    override fun initView() {
        MethodTrace.begin(99302)
        initTitleBar()
        setupItemStyles()
        setupSingleLineItem()
        setupSubTitleItems()
        setupTwoLineCloudItem()
        setupLingerDetectionItems()
        setupTwoLineSwitchItem()
        MethodTrace.end(99302)
    }

    fun initTitleBar() {
        MethodTrace.begin(99305)
        titleBar.updateCenterText(getString(StringRes.msg_notification_title))
        titleBar.updateLeftImage(ResourceIds.titlebar_back) { view -> onBackClicked(view) }
        MethodTrace.end(99305)
    }

    /**
     * Empty right text is a placeholder; the plan, notification-way and interval values arrive
     * later through onPlanChanged, onFirstRightTextChanged and onDetailTextChanged.
     */
    fun setupItemStyles() {
        MethodTrace.begin(99306)
        binding?.firstItem?.setSingleLineWithSwitchStyle()?.setOnItemViewClickListener(this)
        binding?.secondItem?.setSingleLineWithRightTextStyle("")?.setOnItemViewClickListener(this)
        binding?.thirdItem?.setSingleLineWithRightTextStyle("")?.setOnItemViewClickListener(this)
        binding?.fourthItem?.setSingleLineWithRightTextStyle("")?.setOnItemViewClickListener(this)
        MethodTrace.end(99306)
    }

   fun setupSingleLineItem() {
        MethodTrace.begin(99307)
        binding?.fifthItem?.setSingleLineWithRightTextStyle("")?.setOnItemViewClickListener(this)
        MethodTrace.end(99307)
    }

    fun setupSubTitleItems() {
        MethodTrace.begin(99308)
        binding?.sixthItem?.setTwoLineWithRightTextStyle("")?.setOnItemViewClickListener(this)
        // The subtitle may wrap onto several lines instead of being cut to one.
        binding?.seventhItem?.setTwoLineWithSwitchStyle()?.setSubTitleTvSingleLine(false)?.setOnItemViewClickListener(this)
        MethodTrace.end(99308)
    }

    /**
     * The style chosen here must match the same isWechatCallEnabled check in onItemViewClicked,
     * onSwitchItemRefreshed and onActivityResult. With the flag on, the row shows text and a tap
     * opens a modify screen; with it off, it shows a switch handled in onItemSwitchClicked.
     */
    fun setupTwoLineCloudItem() {
        MethodTrace.begin(99309)
        binding?.eighthItem?.apply {
            (if (DoorbellSettingProvider.isWechatCallEnabled()) {
                setTwoLineWithRightTextStyle("")
            } else {
                setTwoLineWithSwitchStyle()
            }).setOnItemViewClickListener(this@SettingBatteryDoorbellMsgNotificationFragment)
        }
        MethodTrace.end(99309)
    }

    fun setupLingerDetectionItems() {
        MethodTrace.begin(99310)
        // A missing detection info counts as a default DetectionInfoBean, so the linger rows are
        // shown only when its isSupportLingerDet is set.
        val lingerDetectionVisibility = if ((SettingManagerContext.getDetectionInfo(deviceSettingCategory) ?: DetectionInfoBean()).isSupportLingerDet) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(lingerDetectionVisibility, binding?.fifthLayout, binding?.tenthItem, binding?.eleventhItem)
        // The tenth and eleventh rows act as a pair of exclusive choices, and both start with
        // their check icon hidden; updateNextIconVisibility later marks the chosen one.
        binding?.tenthItem?.updateRightNextIv(ResourceIds.item_checked_icon)?.setRightNextIvVisible(false)?.setOnItemViewClickListener(this)
        binding?.eleventhItem?.updateRightNextIv(ResourceIds.item_checked_icon)?.setRightNextIvVisible(false)?.setOnItemViewClickListener(this)
        MethodTrace.end(99310)
    }

   /**
    * The ninth row and its layout are hidden unless the device category supports this push type,
    * but the switch style and listener are set either way.
    */
   fun setupTwoLineSwitchItem() {
        MethodTrace.begin(99311)
        val pkgdVisibility = if (LinkageSupportChecker.isPkgdPushSupported(deviceSettingCategory)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        TPViewUtils.setVisibility(pkgdVisibility, binding?.fourthLayout, binding?.ninthItem)
        binding?.ninthItem?.setTwoLineWithSwitchStyle()?.setOnItemViewClickListener(this)
        MethodTrace.end(99311)
    }

    /**
     * Request codes passed to the modify activity here are the same ones matched in
     * onActivityResult, so the two places must change together.
     */
    override fun onItemViewClicked(item: SettingItemView) {
        MethodTrace.begin(99312)
        when (item) {
            binding?.secondItem -> {
                val bundle = Bundle()
                bundle.putInt("setting_page_type", 6)
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    activity,
                    this,
                    deviceForSetting.getDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    201,
                    bundle
                )
            }

            binding?.thirdItem -> {
                val bundle = Bundle()
                bundle.putInt("setting_notification_way_flag", 6)
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    activity,
                    this,
                    deviceForSetting.getDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    207,
                    bundle
                )
            }

            binding?.fourthItem -> {
                showDelayWheelPicker()
            }

            // Tapping a choice only sends the request; the check icon moves when
            // getDeviceNotifyEnabled reports the new value.
            binding?.tenthItem -> {
                viewModel.reqSetVisitorNotifyEnabled(false)
            }

            binding?.eleventhItem -> {
                viewModel.reqSetVisitorNotifyEnabled(true)
            }

            binding?.fifthItem -> {
                 ServiceLocator.getVisitorManageService().showVisitorPickerForFragment(
                     this,
                     deviceForSetting.cloudDeviceID,
                     deviceSettingCategory,
                     deviceChannelId,
                     0
                 )
            }

            // With the flag off, the row is a switch, so a plain tap does nothing here and the
            // toggle goes through onItemSwitchClicked.
            binding?.eighthItem -> {
                if (DoorbellSettingProvider.isWechatCallEnabled()) {
                    DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                        activity,
                        this,
                        deviceForSetting.getDeviceID(),
                        deviceSettingCategory,
                        deviceChannelId,
                        210,
                        null
                    )
                }
            }

            // With no watched visitors configured, a tip dialog is shown instead of opening the
            // visitor screen.
            binding?.sixthItem -> {
                if (SettingManagerContext.getRingPeopleVisitConfig()
                        .watchedVisitorNumber == 0
                ) {
                    showConfirmTipsDialog()
                } else {
                    ServiceLocator.getVisitorManageService().startVisitorFragment(
                        this,
                        deviceForSetting.cloudDeviceID,
                        deviceSettingCategory,
                        deviceChannelId,
                        0
                    )
                }
            }
        }
        MethodTrace.end(99312)
    }

    /**
     * Each toggle asks for the opposite of the current LiveData value, and the switch only changes
     * when the observer gets the confirmed value.
     */
    override fun onItemSwitchClicked(item: SettingItemView) {
        MethodTrace.begin(99313)
        when (item) {
            binding?.firstItem -> {
                // A null value counts as off, so an unloaded state leads to a request to enable.
                viewModel.reqSetNotifyEnabled(viewModel.getNotifyEnabled().value != true)
            }

            binding?.seventhItem -> {
                viewModel.reqSetStrangeNotifyEnabled(viewModel.getStrangeAlarmEnabled().value != true)
            }

            binding?.eighthItem -> {
                viewModel.reqSetVisitNotifyState(viewModel.getVisitNotifyEnabled().value != true)
            }

            binding?.ninthItem -> {
                viewModel.reqSetDetectionNotifyEnabled(viewModel.getDetectionNotifyEnabled().value != true)
            }
        }
        MethodTrace.end(99313)
    }

    /**
     * The wheel starts at the option whose text equals the description of the current cloud push
     * limit config; if no option matches, indexOf gives -1.
     */
    fun showDelayWheelPicker() {
        MethodTrace.begin(99314)
        val doorbellDelayOptions: ArrayList<String> = SettingUtil.getDurationOptions2()
        TPSingleWheelDialog.Builder(settingActivity).setTitle(
            getString(
                StringRes.push_interval_title
            )
        )
            .add(
                doorbellDelayOptions,
                false,
                doorbellDelayOptions.indexOf(
                    SettingMsgDetectionImp.getLimitConfigDescription(
                        SettingManagerContext.getCloudPushLimitConfig(deviceSettingCategory)
                    )
                )
            )
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {
                }

                // Any label other than the default channel name becomes a minute count, so "10分钟"
                // gives 10 and the config (1, 10, 1).
                override fun onConfirmClicked(label: String) {
                    MethodTrace.begin(99297)
                    // Starts as the config with first value 0 and null fields; it is sent
                    // unchanged when the default label is picked or the parsed minutes are not
                    // positive.
                    var limitConfig = CloudMsgPushLimitConfig(0, null, null)
                    val alwaysMinutes = getString(StringRes.notification_channel_name_default)
                    if (TextUtils.equals(label, alwaysMinutes).not()) {
                        // Strip the minute suffix before parsing the number
                        val minutes =
                            label.replace("分钟", "").toIntSafe()
                        if (minutes > 0) {
                            limitConfig = CloudMsgPushLimitConfig(1, minutes, 1)
                        }
                    }
                    viewModel.reqSetPushLimit(limitConfig)
                    MethodTrace.end(99297)
                }
            })
            .build().showFromBottom()
        MethodTrace.end(99314)
    }

    /**
     * Shows a single confirm button whose handler only dismisses the dialog.
     */
    fun showConfirmTipsDialog() {
        MethodTrace.begin(99315)
        val builer = TipsDialog.newInstance(
            getString(StringRes.watched_visitor_empty_tips), null, false, false
        )
            .addButton(2, getString(StringRes.tips_dialog_confirm))
            .setOnClickListener { id, dialog -> dismissTipsDialog(id, dialog) }
        builer.show(childFragmentManager)
        MethodTrace.end(99315)
    }

    private fun dismissTipsDialog(id: Int, dialog: TipsDialog) {
        MethodTrace.begin(99331)
        dialog.dismiss()
        MethodTrace.end(99331)
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again when the view is rebuilt.
     */
    override fun startObserve() {
        MethodTrace.begin(99304)
        super.startObserve()
        viewModel.getNotifyEnabled().observe(viewLifecycleOwner) {
            onSwitchStateChanged(it)
        }
        viewModel.getPlanData().observe(viewLifecycleOwner) {
            onPlanChanged(it)
        }
        viewModel.getPushOn().observe(viewLifecycleOwner) {
            onFirstRightTextChanged(it)
        }
        viewModel.getFeatureEnabled().observe(viewLifecycleOwner) {
            onSecondRightTextChanged(it)
        }
        viewModel.getWatchedVisitors().observe(viewLifecycleOwner) {
            onPrimaryTextChanged(it)
        }
        viewModel.getVisitNotifyText().observe(viewLifecycleOwner) {
            onSecondaryTextChanged(it)
        }
        viewModel.getStrangeAlarmEnabled().observe(viewLifecycleOwner) {
            onJSwitchChanged(it)
        }
        viewModel.getVisitNotifyEnabled().observe(viewLifecycleOwner) {
            onSwitchItemRefreshed(it)
        }
        viewModel.getVisitorSetting().observe(viewLifecycleOwner) {
            onRefreshedRightText(it)
        }
        viewModel.getDeviceNotifyEnabled().observe(viewLifecycleOwner) {
            updateNextIconVisibility(it)
        }
        viewModel.getVisitorNumber().observe(viewLifecycleOwner) {
            onTitleCountChanged(it)
        }
        viewModel.getDetectionNotifyEnabled().observe(viewLifecycleOwner) {
            onSubSwitchChanged(it)
        }
        viewModel.getOnlineStatus().observe(viewLifecycleOwner) {
            showWorkNextTimeDialog(it)
        }
        viewModel.getAlarmModeText().observe(viewLifecycleOwner) {
            onDetailTextChanged(it)
        }
        MethodTrace.end(99304)
    }

    /**
     * The notify switch also controls whether the plan row and the push interval row are shown;
     * with notifications off, both are hidden.
     */
    private fun onSwitchStateChanged(isSelected: Boolean) {
        MethodTrace.begin(99316)
        binding?.firstItem?.updateSwitchStatus(isSelected);
        TPViewUtils.setVisibility(
            if (isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }, binding?.secondItem, binding?.fourthItem
        )
        MethodTrace.end(99316)
    }

    /**
     * The row text comes from buildPlanDescription on the view model, not from the bean that is
     * passed in.
     */
    private fun onPlanChanged(planBean: PlanBean) {
        MethodTrace.begin(99317)
        binding?.secondItem?.updateRightTv(viewModel.buildPlanDescription())
        MethodTrace.end(99317)
    }

    /**
     * This and onSecondRightTextChanged both rebuild the third row's text from
     * buildNotifyDescription, so a change in either the push-on or the feature stream shows the
     * combined result.
     */
    private fun onFirstRightTextChanged(isPushOn: Boolean) {
        MethodTrace.begin(99318)
        binding?.thirdItem?.updateRightTv(viewModel.buildNotifyDescription())
        MethodTrace.end(99318)
    }

    private fun onSecondRightTextChanged(isEnabled: Boolean) {
        MethodTrace.begin(99319)
        binding?.thirdItem?.updateRightTv(viewModel.buildNotifyDescription())
        MethodTrace.end(99319)
    }

    private fun onPrimaryTextChanged(text: String) {
        MethodTrace.begin(99320)
        binding?.fifthItem?.updateRightTv(text)
        MethodTrace.end(99320)
    }

    private fun onSecondaryTextChanged(text: String) {
        MethodTrace.begin(99321)
        binding?.sixthItem?.updateRightTv(text)
        MethodTrace.end(99321)
    }

    private fun onJSwitchChanged(isEnabled: Boolean) {
        MethodTrace.begin(99322)
        binding?.seventhItem?.updateSwitchStatus(isEnabled)
        MethodTrace.end(99322)
    }

    /**
     * With the flag on, the row has no switch, so the state text from SettingUtil is shown instead
     * of the Boolean.
     */
    private fun onSwitchItemRefreshed(isEnabled: Boolean) {
        MethodTrace.begin(99323)
        if (DoorbellSettingProvider.isWechatCallEnabled()) {
            binding?.eighthItem?.updateRightTv(SettingUtil.getVisitNotifyStateText())
        } else {
            binding?.eighthItem?.updateSwitchStatus(isEnabled)
        }
        MethodTrace.end(99323)
    }

    /**
     * The Boolean is not used; the text is read again from SettingUtil each time this stream
     * emits.
     */
    private fun onRefreshedRightText(v: Boolean) {
        MethodTrace.begin(99324)
        binding?.eighthItem?.updateRightTv(SettingUtil.getVisitNotifyStateText())
        MethodTrace.end(99324)
    }

    /**
     * Exactly one of the two linger rows shows its check icon: the tenth when the value is false,
     * the eleventh when it is true.
     */
    private fun updateNextIconVisibility(isDeviceEnabled: Boolean) {
        MethodTrace.begin(99325)
        binding?.tenthItem?.setNextIvVisibility(isDeviceEnabled.not())
        binding?.eleventhItem?.setNextIvVisibility(isDeviceEnabled)
        MethodTrace.end(99325)
    }

    /**
     * The number fills the format string used as the eleventh row's title.
     */
    private fun onTitleCountChanged(title: Int) {
        MethodTrace.begin(99326)
        binding?.eleventhItem?.updateTitleTv(getString(StringRes.linger_detection_duration_format, title))
        MethodTrace.end(99326)
    }

    private fun onSubSwitchChanged(isEnabled: Boolean) {
        MethodTrace.begin(99327)
        binding?.ninthItem?.updateSwitchStatus(isEnabled)
        MethodTrace.end(99327)
    }

    /**
     * The dialog is shown only when the value is true, and the PIR support flag from the view
     * model is passed along to it.
     */
    private fun showWorkNextTimeDialog(isOnline: Boolean) {
        MethodTrace.begin(99328)
        if (isOnline) {
            AppUtils.showWorkNextTimeDialog(requireFragmentManager(),
                TAG + "_work_next_time_dialog",
                viewModel.isPirDetectionSupported()
            )
        }
        MethodTrace.end(99328)
    }

    private fun onDetailTextChanged(text: String) {
        MethodTrace.begin(99329)
        binding?.fourthItem?.updateRightTv(text)
        MethodTrace.end(99329)
    }

    private fun onBackClicked(view: View) {
        MethodTrace.begin(99330)
        settingActivity.finish()
        MethodTrace.end(99330)
    }

    /**
     * Only results with result code 1 are handled; any other result code leaves the screen
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(99300)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            when (requestCode) {
                // Shows a success toast and reloads the visitor notification info; 2007 reloads it
                // without the toast.
                2004 -> {
                    showToast(getString(StringRes.lmsg_setting_success))
                    viewModel.launchVisitorNotifyInfo()
                }

                201 -> {
                    viewModel.refreshPlanData()
                }

                207 -> {
                    viewModel.refreshPushOn()
                    viewModel.refreshFeatureEnabled()
                }

                // The visitor setting text is reloaded only when the eighth row is in text mode,
                // matching setupTwoLineCloudItem.
                210 -> {
                    viewModel.refreshVisitNotifyEnabled()
                    if (DoorbellSettingProvider.isWechatCallEnabled()) {
                        viewModel.refreshVisitorSetting()
                    }
                }

                2007 -> {
                    viewModel.launchVisitorNotifyInfo()
                }
            }
        }
        MethodTrace.end(99300)
    }

    /**
     * The view binding is inflated with false as the third argument, matching the usual
     * attach-to-root flag.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemListBinding {
        MethodTrace.begin(99298)
        val binding = SettingItemListBinding.inflateAttached(inflater, container, false)
        MethodTrace.end(99298)
        return binding
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view rebuilds
     * but is not shared with the activity.
     */
    override fun createViewModel(): SettingBatteryDoorbellMsgNotificationViewModel {
        MethodTrace.begin(99299)
        val viewModel =
            ViewModelProvider(this).get(
                SettingBatteryDoorbellMsgNotificationViewModel::class.java
            )
        MethodTrace.end(99299)
        return viewModel
    }

    /**
     * Reloads all info, passing false, whenever the base class calls this; no progress view is
     * hidden here.
     */
    override fun hideActivityProgress() {
        MethodTrace.begin(99301)
        viewModel.loadAllInfo(false)
        MethodTrace.end(99301)
    }
}
