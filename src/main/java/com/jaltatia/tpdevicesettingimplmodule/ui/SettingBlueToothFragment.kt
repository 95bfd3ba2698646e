/*
 * Shows and toggles a device's Bluetooth setting inside the host modifyActivity. On view creation
 * it gets a BlueToothViewModel and passes it the device, channel and list type from
 * modifyActivity. It then asks for Bluetooth info, sets up the title bar and switch, and observes
 * four LiveData streams whose callbacks redraw the switch, subtitle and status text. The field
 * enabled mirrors the switch: it is set from incoming info, flipped before each enable request and
 * flipped back when the request reports false. Resume and switch refreshes query the view model
 * again, choosing connect info or basic info by enabled.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdevicesettingimplmodule.bean.BlueToothConnectInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.BlueToothInfo
import com.jaltatia.uifoundation.view.SettingItemView
import common.BaseViewModel
import databinding.SettingBlueToothBinding
import res.R_drawable
import res.R_string
import tracelog.MethodTrace
import viewmodel.BlueToothViewModel

class SettingBlueToothFragment : BaseModifyDeviceSettingInfoFragment<SettingBlueToothBinding>(), SettingItemView.OnItemViewClickListener {
    /**
     * Local copy of the switch state; false until a BlueToothInfo arrives or the user taps the
     * switch.
     */
    private var enabled = false
    private var viewModel: BlueToothViewModel? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingBlueToothBinding {
        MethodTrace.begin(75513)
        val vb = createBinding(inflater, container)
        MethodTrace.end(75513)
        return vb
    }

    fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingBlueToothBinding {
        MethodTrace.begin(75499)
        val viewBinding = SettingBlueToothBinding.inflate(layoutInflater, container, false)
        MethodTrace.end(75499)
        return viewBinding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(75498)
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model instance serves initData, the observers
        // and later requests, and it outlives configuration changes.
        viewModel = ViewModelProvider(this).get(BlueToothViewModel::class.java)
        // initData runs before startObserve; a result already posted still reaches the observers,
        // because LiveData hands its latest value to an observer when it is attached.
        initData()
        initView()
        startObserve()
        MethodTrace.end(75498)
    }

    fun initTitleBar() {
        MethodTrace.begin(75500)
        titleBar.updateCenterText(getString(R_string.setting_bluetooth_title))
        titleBar.updateLeftImage(R_drawable.titlebar_back){
            onBackClicked()
        }

        MethodTrace.end(75500)
    }

    private fun onBackClicked() {
        MethodTrace.begin(75508)
        // Back closes the whole host activity, not just this fragment.
        modifyActivity.finish()
        MethodTrace.end(75508)
    }

    fun initView() {
        MethodTrace.begin(75503)
        initTitleBar()
        // Uses enabled as it stands at this point, normally false; the reported state is applied
        // later through initSwitchStatus in updateSubTitle.
        binding?.blueToothSwitchItem?.setOnItemViewClickListener(this)?.setSingleLineWithSwitchStyle(enabled)
        MethodTrace.end(75503)
    }

    fun startObserve() {
        MethodTrace.begin(75504)
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are not stacked
        // up again if the view is recreated.
        viewModel?.getLoadingStatus()?.observe(viewLifecycleOwner) {
            onLoadingStateChanged(it)
        }
        viewModel?.getBlueToothInfo()?.observe(viewLifecycleOwner) {
            updateBlueToothInfo(it)
        }
        viewModel?.getConnectInfo()?.observe(viewLifecycleOwner) {
            updateConnectStatus(it)
        }
        viewModel?.getSwitchResult()?.observe(viewLifecycleOwner) {
            onSwitchStatusUpdated(it)
        }
        MethodTrace.end(75504)
    }

    fun initData() {
        MethodTrace.begin(75502)
        viewModel?.setDeviceId(modifyActivity.getDeviceId())
        viewModel?.setChannelId(modifyActivity.getChannelId())
        viewModel?.setListType(modifyActivity.getListType())
        viewModel?.requestBlueToothInfo()

        MethodTrace.end(75502)
    }

    override fun onItemViewClicked(view: SettingItemView?) {

    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
        MethodTrace.begin(75505)
        // Only the Bluetooth switch item is handled; enabled is flipped before the request so the
        // result callback knows which state was asked for.
        if (view == binding?.blueToothSwitchItem) {
            enabled = !enabled
            viewModel?.setBlueToothEnable(enabled)
        }
        MethodTrace.end(75505)
    }

    override fun onMyResume() {
        MethodTrace.begin(75506)
        super.onMyResume()
        // Every resume asks for the connection again, so the status text can show a device that
        // connected while the screen was away.
        viewModel?.requestConnectInfo()
        MethodTrace.end(75506)
    }

    override fun refreshSwitchData() {
        MethodTrace.begin(75507)
        super.refreshSwitchData()

        // When Bluetooth is on, only the connection is rechecked; when off, the full info is
        // reloaded, which also resets the subtitle and switch.
        if (enabled) {
            viewModel?.requestConnectInfo()
        } else {
            viewModel?.requestBlueToothInfo()
        }
        MethodTrace.end(75507)
    }

    private fun onSwitchStatusUpdated(it: Boolean) {
        MethodTrace.begin(75512)
        // A false result leaves the switch and status text as they were and flips enabled, which
        // onItemSwitchClicked already flipped, back to match them.
        if (it) {
            binding?.blueToothSwitchItem?.updateSwitchStatus(enabled)
            if (enabled) {
                binding?.blueToothStatusTv?.visibility = View.VISIBLE
                binding?.blueToothStatusTv?.text = getString(R_string.setting_bluetooth_enabled_tip)
            } else {
                binding?.blueToothStatusTv?.visibility = View.GONE
            }

        } else {
            enabled = !enabled
        }
        MethodTrace.end(75512)
    }

    private fun onLoadingStateChanged(loadingState: BaseViewModel.LoadingState) {
        MethodTrace.begin(75509)
        // One state may carry a loading message, a dismiss flag and a toast together; they are
        // applied in that order, so the dismiss comes after any show from the same state.
        loadingState.loadingMessage()?.let { showLoading(it) }
        if (loadingState.shouldDismissLoading()) {
            dismissLoading()
        }
        loadingState.toastMessage()?.let { it1 -> showToast(it1) }
        MethodTrace.end(75509)
    }

    private fun updateBlueToothInfo(info: BlueToothInfo) {
        MethodTrace.begin(75510)
        // Also sets the switch through initSwitchStatus, then syncs enabled so the next tap flips
        // from the reported state.
        updateSubTitle(info.enable, info.name)
        enabled = info.enable
        if (info.enable) {
            binding?.blueToothStatusTv?.visibility = View.VISIBLE
            binding?.blueToothStatusTv?.text = getString(R_string.setting_bluetooth_enabled_tip)
        } else {
            binding?.blueToothStatusTv?.visibility = View.GONE
        }

        MethodTrace.end(75510)
    }

    private fun updateConnectStatus(info: BlueToothConnectInfo) {
        MethodTrace.begin(75511)
        // Only status 1 changes the text, to the connected tip with the device name; any other
        // status, including null, leaves the text that updateBlueToothInfo or
        // onSwitchStatusUpdated last set.
        if (info.status?.toInt() == 1) {
            binding?.blueToothStatusTv?.visibility = View.VISIBLE
            binding?.blueToothStatusTv?.text = getString(R_string.setting_bluetooth_connected_tip, info.name)
        }
        MethodTrace.end(75511)
    }

    fun updateSubTitle(enable: Boolean, name: String?) {
        MethodTrace.begin(75501)
        // Each step uses a safe call, so the whole chain stops without effect when binding or any
        // returned item is null.
        binding?.blueToothSwitchItem?.setSubTitleTvVisible(true)?.updateSubTitleTv(getString(R_string.setting_bluetooth_name_subtitle, name))?.initSwitchStatus(enable)
        MethodTrace.end(75501)
    }
}
