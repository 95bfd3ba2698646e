/*
 * Lets the user pick when Wi-Fi enhancement applies, choosing between two items that stand for
 * condition 1 and condition 2. The choice starts from the view model's current enhancement and is
 * changed locally by item taps. It is sent only when the confirm text in the title bar is pressed,
 * and condition 2 first needs the user to accept a dialog. A successful cascadeSwitch result shows
 * a toast and closes the host activity, while the cancel text closes it without sending.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.robot.RobotDialogHelper
import app.robot.barrier.RobotWifiSettingViewModel
import app.ui.binding2.TwoSettingItemBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotSettingWifiEnhanceConditionFragment : RobotSettingBaseVMFragment<TwoSettingItemBinding,
        RobotWifiSettingViewModel>(false), SettingItemView.OnItemViewClickListener {

    // 1: enhance only on the base station, 2: always enhance
    var enhanceCondition = 1

    override fun initData() {
        MethodTrace.enter(75496)
        val enhancement = viewModel.currentWifiEnhance
        // Seeds the local choice from the stored enhancement so the screen opens with the current
        // condition marked.
        enhanceCondition = enhancement.enhanceCondition
        MethodTrace.exit(75496)
    }

    fun initTitleBar() {
        MethodTrace.enter(75507)
        titleBar?.let { bar ->
            bar.updateLeftText(getString(ResourceIds.cancel)) { onBackClick() }
            bar.updateLeftImage(0, null)
            bar.updateCenterText(
                getString(ResourceIds.wifiEnhanceConditionTitle),
                true,
                ContextCompat.getColor(bar.context, ColorIds.titleBarText),
                null
            )
            bar.updateRightText(getString(ResourceIds.confirm)) { onConfirmClick() }
        }
        MethodTrace.exit(75507)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TwoSettingItemBinding {
        MethodTrace.enter(75490)
        val viewBinding = TwoSettingItemBinding.inflate(inflater, container, false)
        MethodTrace.exit(75490)
        return viewBinding
    }

    override fun createViewModel(): RobotWifiSettingViewModel {
        MethodTrace.enter(75492)
        val viewModel = ViewModelProvider(this).get(RobotWifiSettingViewModel::class.java)
        MethodTrace.exit(75492)
        return viewModel
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        MethodTrace.enter(75498)
        initTitleBar()
        setupViews()
        MethodTrace.exit(75498)
    }

    fun setupViews() {
        MethodTrace.enter(75516)
        binding?.let { currentBinding ->
            if (viewModel.wifiEnhanceCondition.contains(1)) {
                TPViewUtils.setVisibility(View.VISIBLE, currentBinding.firstItem)
            }
            if (viewModel.wifiEnhanceCondition.contains(2)) {
                TPViewUtils.setVisibility(View.VISIBLE, currentBinding.secondItem)
            }
            // Both items get a listener even if hidden, and their right icon is set to 0 before
            // refreshConditionItems marks the selected one.
            currentBinding.firstItem.updateRightNextIv(0).setOnItemViewClickListener(this)
            currentBinding.secondItem.updateRightNextIv(0).setOnItemViewClickListener(this)
        }
        refreshConditionItems()
        MethodTrace.exit(75516)
    }

    fun refreshConditionItems() {
        MethodTrace.enter(75525)
        binding?.let { currentBinding ->
            when (enhanceCondition) {
                1 -> {
                    updateItemSelection(currentBinding.firstItem, true)
                    updateItemSelection(currentBinding.secondItem, false)
                }
                2 -> {
                    updateItemSelection(currentBinding.firstItem, false)
                    updateItemSelection(currentBinding.secondItem, true)
                }
            }
        }
        MethodTrace.exit(75525)
    }

    fun updateItemSelection(itemView: SettingItemView, isSelected: Boolean) {
        MethodTrace.enter(75530)
        // The selected item gets the selected icon and is disabled, while the other gets 0 and is
        // enabled, so choosing 2 after 1 swaps both states.
        itemView.updateRightNextIv(if (isSelected) ResIds.selectedIcon else 0)
        itemView.setEnabled(!isSelected)
        MethodTrace.exit(75530)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(75535)
        when (itemView) {
            // Items are compared against the current binding's items; with no binding, neither
            // branch matches and the old choice is simply redrawn.
            binding?.firstItem -> enhanceCondition = 1
            binding?.secondItem -> enhanceCondition = 2
        }
        refreshConditionItems()
        MethodTrace.exit(75535)
    }

    override fun startObserve() {
        MethodTrace.enter(75539)
        super.startObserve()
        viewModel.cascadeSwitch.observe(viewLifecycleOwner) { success ->
            if (success) {
                showToast(getString(ResourceIds.settingSuccess))
                settingActivity?.finish()
            }
        }
        MethodTrace.exit(75539)
    }

    private fun onBackClick() {
        MethodTrace.enter(75546)
        settingActivity?.finish()
        MethodTrace.exit(75546)
    }

    private fun onConfirmClick() {
        MethodTrace.enter(75556)
        // Choosing 2 waits for the dialog, and the update is sent only from its callback;
        // returning here keeps the direct update below from also running.
        if (enhanceCondition == 2) {
            RobotDialogHelper.showAlwaysEnableWifiEnhanceDialog(
                settingActivity,
                childFragmentManager
            ) {
                MethodTrace.enter(75469)
                viewModel.updateWifiEnhance(RobotWifiEnhanceBean(true, 2), false)
                MethodTrace.exit(75469)
            }
            MethodTrace.exit(75556)
            return
        }
        // Any other choice is sent at once; for example, condition 1 becomes
        // RobotWifiEnhanceBean(true, 1), with false as the second argument.
        viewModel.updateWifiEnhance(RobotWifiEnhanceBean(true, enhanceCondition), false)
        MethodTrace.exit(75556)
    }
}
