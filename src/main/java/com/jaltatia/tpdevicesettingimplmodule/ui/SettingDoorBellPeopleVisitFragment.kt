/*
 * Shows and edits a doorbell's people-visit settings: a master switch, plus stranger alarm and
 * visit notify sub-switches with push plans and a visit-notify filter. Every displayed value is
 * read from SettingManagerContext.getRingPeopleVisitConfig(), and every write goes through
 * viewModel.reqSaveRingConfig. Views are redrawn in initView and whenever operationResultLiveData
 * emits 0 or 1. refreshData fires three view-model requests; it runs from initData, from
 * hideActivityProgress and on matching activity results. A switch that the config reports as off
 * is saved as on at once, while one reported as on is turned off only after a TipsDialog
 * confirmation.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import ui.binding2.FragmentSettingDoorbellPeopleVisitBinding
import devicesetting.DeviceSettingManagerImpl
import app.motor.DrawableRes
import app.res.ServiceLocator
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.VisitorDetailViewModel

/**
 *  描述：人员来访设置
 */
class SettingDoorBellPeopleVisitFragment : BaseDeviceDetailSettingVMFragment<VisitorDetailViewModel, FragmentSettingDoorbellPeopleVisitBinding>(false), SettingItemView.OnItemViewClickListener {
    companion object {
        val TAG: String = SettingDoorBellPeopleVisitFragment::class.java.simpleName
    }

    /**
     * Returns deviceForSetting when it is set, otherwise
     * DeviceSettingManagerImpl.getDeviceSettingForSelf(); the !! makes a null fallback throw
     * NullPointerException instead of returning null.
     */
    fun getDeviceForSetting(): DeviceForSetting {
        MethodTrace.enter(100941)
        val ret = deviceForSetting ?: DeviceSettingManagerImpl.getDeviceSettingForSelf()!!
        MethodTrace.exit(100941)
        return ret
    }

    /**
     * Every time the base class hides the progress indicator, refreshData runs, so the three
     * requests are re-sent after each hide.
     */
    override fun hideActivityProgress() {
        MethodTrace.enter(100943)
        super.hideActivityProgress()
        refreshData()
        MethodTrace.exit(100943)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        MethodTrace.enter(100942)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 together with request code 208, 2004 or 2005 reloads. Request 208 is
        // the code onItemViewClicked passes when it opens the plan editors, so returning from them
        // with result 1 re-runs refreshData.
        if (resultCode == 1 &&
            (requestCode == 208 || requestCode == 2004 || requestCode == 2005)
            ) {
            refreshData()
        }
        MethodTrace.exit(100942)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSettingDoorbellPeopleVisitBinding {
        MethodTrace.enter(100945)
        // attachToRoot is false because the fragment machinery adds the returned root to
        // container; attaching here would add it twice.
        val viewBinding = FragmentSettingDoorbellPeopleVisitBinding.inflate(inflater, container ,false)
        MethodTrace.exit(100945)
        return viewBinding
    }

    override fun createViewModel(): VisitorDetailViewModel {
        MethodTrace.enter(100946)
        // ViewModelProvider(this) scopes the view model to this fragment rather than the activity,
        // so it is not shared with sibling fragments.
        val ret = ViewModelProvider(this).get(VisitorDetailViewModel::class.java)
        MethodTrace.exit(100946)
        return ret
    }

    override fun initView() {
        MethodTrace.enter(100948)
        // When titleBar is null, neither the title nor the back action is set.
        titleBar?.apply {
            updateCenterText(getString(StringRes.x7t_people_visit))
            // The back image routes through this fragment's onBackPressed, so it also marks the
            // refresh result and finishes the setting activity.
            updateLeftImage(DrawableRes.topbar_ic_back) {
                MethodTrace.enter(100958)
                onBackPressed()
                MethodTrace.exit(100958)
            }
        }
        binding?.visitSwv?.setTwoLineWithSwitchStyle()
        binding?.strangerAlarmTimeSwv?.setTwoLineWithSwitchStyle()
        binding?.visitNotifyStateVnv?.setTwoLineWithSwitchStyle()
        // This fragment handles both row clicks and switch clicks for all six rows; null bindings
        // are passed as they are.
        setItemClickListeners(
            this,
            binding?.visitSwv,
            binding?.strangerAlarmTimeSwv,
            binding?.strangerAlarmPushPlanSwv,
            binding?.visitNotifyStateVnv,
            binding?.visitNotifyPushPlanSwv,
            binding?.visitNotifyFilterSwv,
        )
        // Draws the switches from whatever config SettingManagerContext holds at this moment,
        // before any refreshed data has been observed.
        updateSwitchViews()
        MethodTrace.exit(100948)
    }

    override fun initData() {
        MethodTrace.enter(100947)
        refreshData()
        MethodTrace.exit(100947)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(100950)
        // The refresh result is marked before the hosting setting activity finishes; the base
        // class still decides the returned value.
        setNeedRefreshResult()
        settingActivity?.finish()
        val ret = super.onBackPressed()
        MethodTrace.exit(100950)
        return ret
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(100954)
        // A null view matches no branch, so nothing opens.
        when(view?.id) {
            // Both plan branches open the same modify activity in modify mode with request code
            // 208. They differ only in page type, 3 here and 4 for de_plan_item, and the result
            // comes back through onActivityResult.
            ViewIds.pet_plan_item -> {
                settingActivity?.apply {
                    DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                        this,
                        this@SettingDoorBellPeopleVisitFragment,
                        getDeviceForSetting().getDeviceID(),
                        deviceSettingCategory,
                        this@SettingDoorBellPeopleVisitFragment.deviceChannelId,
                        208,
                        Bundle().apply {
                            putBoolean("setting_is_modify_mode", true)
                            putInt("setting_time_plan_page_type", 3)
                        }
                    )
                }
            }
            ViewIds.de_plan_item -> {
                settingActivity?.apply {
                    DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                        this,
                        this@SettingDoorBellPeopleVisitFragment,
                        getDeviceForSetting().getDeviceID(),
                        deviceSettingCategory,
                        this@SettingDoorBellPeopleVisitFragment.deviceChannelId,
                        208,
                        Bundle().apply {
                            putBoolean("setting_is_modify_mode", true)
                            putInt("setting_time_plan_page_type", 4)
                        }
                    )
                }
            }
            // Uses cloudDeviceID here, unlike the plan branches, which pass getDeviceID().
            ViewIds.de_record_local_item -> {
                ServiceLocator.getVisitorManageService().startVisitorFragment(
                    this,
                    getDeviceForSetting().cloudDeviceID,
                    deviceSettingCategory,
                    deviceChannelId,
                    0
                )

            }
        }
        MethodTrace.exit(100954)
    }


    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.enter(100955)
        // Each switch follows one rule: if the config reports it on, a confirmation dialog keyed
        // by its type is shown; otherwise it is saved as true at once. Each call sets exactly one
        // of the three arguments and leaves the other two null.
        when(view?.id) {
            ViewIds.pt_sw -> {
                if (SettingManagerContext.getRingPeopleVisitConfig().isEnabled) {
                    showConfirmDialog("ClosePeopleVisit")
                } else {
                    viewModel.reqSaveRingConfig(isNeedRing = true, isNeedStrangeNotify = null, isNeedVisitNotify = null)
                }
            }
            ViewIds.st_sw -> {
                if (SettingManagerContext.getRingPeopleVisitConfig().isStrangeAlarmEnabled) {
                    showConfirmDialog("CloseStrangerAlarm")
                } else {
                    viewModel.reqSaveRingConfig(isNeedRing = null, isNeedStrangeNotify = true, isNeedVisitNotify = null)
                }
            }
            ViewIds.vn_sw -> {
                if (SettingManagerContext.getRingPeopleVisitConfig().isVisitNotifyEnabled) {
                    showConfirmDialog("CloseVisitNotify")
                } else {
                    viewModel.reqSaveRingConfig(isNeedRing = null, isNeedStrangeNotify = null, isNeedVisitNotify = true)
                }
            }
        }
        MethodTrace.exit(100955)
    }

    /**
     * Does not wait for the requests or redraw anything itself. The switches change on screen only
     * when operationResultLiveData later emits 0 or 1.
     */
    fun refreshData() {
        MethodTrace.enter(100949)
        viewModel.apply {
            reqDeleteVisitor()
            reqSetVisitNotify()
            reqSetStrangeNotify()
        }
        MethodTrace.exit(100949)
    }

    fun showConfirmDialog(type: String) {
        MethodTrace.enter(100956)
        // With no settingActivity or fragment manager, no dialog is shown. The type string picks
        // the hint text, chooses which field is saved as false, and serves as the dialog tag for
        // showByManager.
        settingActivity?.supportFragmentManager?.let { manager ->
            TipsDialog.newInstance(
                getString(
                    when (type) {
                        "ClosePeopleVisit" -> StringRes.x7t_event_event_type_notify_hint
                        "CloseStrangerAlarm" -> StringRes.x7t_event_event_type_stranger_alarm_hint
                        else -> StringRes.x7t_event_event_type_visit_notify_hint
                    }), "", false, false
            )
                .addButton(2, getString(StringRes.common_confirm))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener { button, tipsDialog ->
                    MethodTrace.enter(100959)
                    // Button id 2 is the confirm button added above, and id 1 (cancel) only
                    // dismisses. For example, confirming "CloseStrangerAlarm" sends isNeedRing
                    // null, isNeedStrangeNotify false, isNeedVisitNotify null.
                    if (button == 2) {
                        viewModel.reqSaveRingConfig(
                            isNeedRing = when (type) {
                                "ClosePeopleVisit" -> false
                                else -> null
                            },
                            isNeedStrangeNotify = when (type) {
                                "CloseStrangerAlarm" -> false
                                else -> null
                            },
                            isNeedVisitNotify = when (type) {
                                "CloseVisitNotify" -> false
                                else -> null
                            }
                        )
                    }
                    tipsDialog.dismiss()
                    MethodTrace.exit(100959)
                }
                .showByManager(settingActivity, manager, type, false)
        }
        MethodTrace.exit(100956)
    }

    override fun startObserve() {
        MethodTrace.enter(100944)
        super.startObserve()
        // Observing with viewLifecycleOwner stops the updates once the view, and with it binding,
        // is destroyed. Values other than 0 and 1 leave the views as they are.
        viewModel.operationResultLiveData.observe(viewLifecycleOwner) {
            MethodTrace.enter(100957)
            if (it == 0
                || it == 1) {
                updateSwitchViews()
            }
            MethodTrace.exit(100957)
        }
        MethodTrace.exit(100944)
    }

    fun updateSwitchViews() {
        MethodTrace.enter(100951)
        binding?.visitSwv?.updateSwitchStatus(SettingManagerContext.getRingPeopleVisitConfig().isEnabled)
        // With the master switch off, the stranger alarm and visit notify rows and their headers
        // are hidden.
        val vis = if (SettingManagerContext.getRingPeopleVisitConfig().isEnabled) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(
            vis,
            binding?.stType,
            binding?.strangerAlarmTimeSwv,
            binding?.vnState,
            binding?.visitNotifyStateVnv
        )
        // Both sub-updates AND their own flag with isEnabled, so their push plan and filter rows
        // are also hidden when the master switch is off.
        updateStrangerAlarmViews()
        updateVisitNotifyViews()
        MethodTrace.exit(100951)
    }

    fun updateStrangerAlarmViews() {
        MethodTrace.enter(100952)
        // Stranger alarm counts as on only when both flags are true. For example, isEnabled false
        // with isStrangeAlarmEnabled true shows the switch off and hides the plan row.
        val isSAOn = SettingManagerContext.getRingPeopleVisitConfig().isEnabled && SettingManagerContext.getRingPeopleVisitConfig().isStrangeAlarmEnabled
        val visibility = if (isSAOn) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(
            visibility,
            binding?.strangerAlarmPushPlanSwv
        )
        binding?.strangerAlarmTimeSwv?.updateSwitchStatus(isSAOn)
        // A count of 0 shows the no-plan text; any other count, for example 2, is formatted into
        // the time plan item string.
        val planNum = SettingManagerContext.getRingPeopleVisitConfig().strangerAlarmPushPlanCount
        binding?.strangerAlarmPushPlanSwv?.updateRightTv(
            if (planNum == 0) {
                getString(StringRes.camera_setting_time_plan_no_plan)
            } else {
                getString(StringRes.x7t_common_time_plan_item_content, planNum)
            }
        )
        MethodTrace.exit(100952)
    }

    fun updateVisitNotifyViews() {
        MethodTrace.enter(100953)
        // Uses the same rule as the stranger alarm, and here it hides both the push plan row and
        // the filter row.
        val isVNOn = SettingManagerContext.getRingPeopleVisitConfig().isEnabled && SettingManagerContext.getRingPeopleVisitConfig().isVisitNotifyEnabled
        val visibility = if (isVNOn) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(
            visibility,
            binding?.visitNotifyPushPlanSwv,
            binding?.visitNotifyFilterSwv
        )
        binding?.visitNotifyStateVnv?.updateSwitchStatus(isVNOn)

        val planNum = SettingManagerContext.getRingPeopleVisitConfig().visitNotifyPushPlanCount
        binding?.visitNotifyPushPlanSwv?.updateRightTv(
            if (planNum == 0) {
                getString(StringRes.camera_setting_time_plan_no_plan)
            } else {
                getString(StringRes.x7t_common_time_plan_item_content, planNum)
            }
        )

        // An empty list shows the default name and one entry shows that entry verbatim. With more
        // entries, the first entry and the total are formatted together, so ["A","B","C"] passes
        // "A" and 3 to the more-hint string.
        val filters = SettingManagerContext.getRingPeopleVisitConfig().visitNotifyComments
        binding?.visitNotifyFilterSwv?.updateRightTv(
            when (filters.size) {
                0 -> getString(StringRes.x7t_event_edit_visit_notify_name_default)
                1 -> filters[0]
                else -> getString(StringRes.x7t_plan_type_more_hint, filters[0], filters.size)
            }
        )
        MethodTrace.exit(100953)
    }
}
