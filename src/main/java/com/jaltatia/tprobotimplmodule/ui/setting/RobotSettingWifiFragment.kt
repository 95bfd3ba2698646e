/*
 * Builds the robot's Wi-Fi settings list from RobotWifiSettingViewModel. The list holds an
 * enhancement switch with a link to its condition page, a roaming switch, the connected network
 * name and an action that starts re-adding the device. Support flags decide which rows get
 * listeners and which are hidden, and observers on the view model's live data redraw the switches,
 * the network name and row visibility. Switch taps send the negation of the last observed state.
 * The re-add action is gated on the basic state, and addDeviceStep drives a loading view and then
 * a route to the add-device flow.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import app.resid.ColorIds
import app.resid.ResourceIds
import app.robot.barrier.RobotWifiSettingViewModel
import app.ui.binding2.SettingItemsBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotSettingWifiFragment : RobotSettingBaseVMFragment<SettingItemsBinding,
        RobotWifiSettingViewModel>(false), SettingItemView.OnItemViewClickListener {

    override fun initData() {
        MethodTrace.enter(75600)
        // Loads the device, the support flags and the basic state in this order;
        // onBasicStateChanged later reloads only the basic state.
        viewModel.refreshDevice()
        viewModel.refreshSupportFlags()
        viewModel.loadBasicState(viewModel.deviceId)
        MethodTrace.exit(75600)
    }

    override fun reloadData() {
        MethodTrace.enter(75598)
        viewModel.refreshWifiRelatedInfo(false)
        MethodTrace.exit(75598)
    }

    override fun onResume() {
        MethodTrace.enter(75595)
        super.onResume()
        viewModel.refreshWifiRelatedInfo()
        MethodTrace.exit(75595)
    }

    fun initTitleBar() {
        MethodTrace.enter(75604)
        titleBar?.let { bar ->
            bar.updateCenterText(
                getString(ResourceIds.wifiSettingTitle),
                true,
                ContextCompat.getColor(bar.context, ColorIds.titleBarText),
                null
            )
        }
        MethodTrace.exit(75604)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingItemsBinding {
        MethodTrace.enter(75590)
        val binding = SettingItemsBinding.inflate(inflater, container, false)
        MethodTrace.exit(75590)
        return binding
    }

    override fun createViewModel(): RobotWifiSettingViewModel {
        MethodTrace.enter(75593)
        val viewModel = ViewModelProvider(this).get(RobotWifiSettingViewModel::class.java)
        MethodTrace.exit(75593)
        return viewModel
    }

    override fun initView() {
        MethodTrace.enter(75601)
        initTitleBar()
        setupClickListeners()
        MethodTrace.exit(75601)
    }

    fun setupClickListeners() {
        MethodTrace.enter(75614)
        binding?.let { currentBinding ->
            currentBinding.third.setOnClickListener { onCleanClick() }
            // Without cascade support, thirdLayout is hidden and the first and second items get no
            // listener; the third item's click handler is set either way.
            if (viewModel.isSupportCascade) {
                currentBinding.second
                    .setTwoLineWithSwitchStyle(false)
                    .setOnItemViewClickListener(this)
                currentBinding.first.setOnItemViewClickListener(this)
            } else {
                TPViewUtils.setVisibility(View.GONE, currentBinding.thirdLayout)
            }
            if (viewModel.isSupportRoaming) {
                currentBinding.fourth
                    .setTwoLineWithSwitchStyle(false)
                    .setSubTitleTvSingleLine(false)
                    .setOnItemViewClickListener(this)
            } else {
                // Without roaming support, fifthLayout is hidden and the fourth item gets no
                // listener.
                TPViewUtils.setVisibility(View.GONE, currentBinding.fifthLayout)
            }
        }
        MethodTrace.exit(75614)
    }

    private fun onCleanClick() {
        MethodTrace.enter(75649)
        val cloudDeviceInfo = viewModel.basicState
        // The order matters: a finished clean starts device add even if fast-map is also set,
        // fast-map otherwise gets its own message, and any other state is reported as cleaning.
        when {
            cloudDeviceInfo.isCleanFinish -> viewModel.startDeviceAdd()
            cloudDeviceInfo.isFastMap -> showToast(getString(ResourceIds.fastMapInProgress))
            else -> showToast(getString(ResourceIds.cleaningInProgress))
        }
        MethodTrace.exit(75649)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(75626)
        // Only the first item opens a page, started for a result with this fragment, the device's
        // ids and type, the value 19 and no extra data.
        if (itemView == binding?.first) {
            settingActivity?.let { activity ->
                RobotSettingBaseActivity.startForResult(
                    activity,
                    this,
                    viewModel.deviceId,
                    viewModel.channelId,
                    viewModel.devType,
                    19,
                    null
                )
            }
        }
        MethodTrace.exit(75626)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(75646)
        when (itemView) {
            binding?.second -> {
                // A missing value counts as false, so a first tap enables enhancement; the bean
                // gets only the negated flag, and the second argument is true, unlike the
                // condition page, which passes false.
                val newState = viewModel.wifiEnhanceState.value?.enabled ?: false
                viewModel.updateWifiEnhance(RobotWifiEnhanceBean(!newState), true)
            }
            binding?.fourth -> {
                val newState = viewModel.roamingSwitch.value ?: false
                viewModel.updateRoamingConfig(!newState)
            }
        }
        MethodTrace.exit(75646)
    }

    override fun startObserve() {
        MethodTrace.enter(75617)
        super.startObserve()
        viewModel.connectionType.observe(viewLifecycleOwner) { connection ->
            binding?.fifth?.text = connection.ssid
        }
        viewModel.addDeviceStep.observe(viewLifecycleOwner) { step ->
            when (step) {
                // Step 0 shows the loading view with an empty message, and step 1 hides it and
                // routes to the add-device activity only when device is set; any other step is
                // ignored.
                0 -> showLoading("")
                1 -> {
                    dismissLoading()
                    // The route carries the device type, the robot's deviceID, the model, the
                    // partial MAC and an entry type of 1.
                    device?.let { robot ->
                        ARouter.getInstance()
                            .build("/DeviceAdd/AddDeviceBySmartConfigActivity")
                            .withInt("list_type", viewModel.devType)
                            .withLong("device_add_device_id", robot.deviceID)
                            .withString("extra_dev_model", viewModel.deviceModel)
                            .withString("extra_dev_partial_mac", viewModel.partialMac)
                            .withInt("extra_reonboard_enter_type", 1)
                            .navigation(settingActivity)
                    }
                }
            }
        }
        viewModel.wifiEnhanceState.observe(viewLifecycleOwner) { state ->
            binding?.apply {
                // Without cascade support, the switch is not updated at all. With it, the
                // condition item is shown only while enhancement is on and the view model lists at
                // least one condition.
                if (viewModel.isSupportCascade) {
                    second.initSwitchStatus(state.enabled)
                    if (viewModel.wifiEnhanceCondition.isNotEmpty()) {
                        first.visibility = if (state.enabled) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        viewModel.roamingSwitch.observe(viewLifecycleOwner) { on ->
            binding?.apply {
                if (viewModel.isSupportRoaming) {
                    fourth.initSwitchStatus(on)
                }
            }
        }
        MethodTrace.exit(75617)
    }

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.enter(75584)
        // Reloads the basic state for the given id; onCleanClick reads this state the next time it
        // runs.
        viewModel.loadBasicState(devID)
        MethodTrace.exit(75584)
    }
}
