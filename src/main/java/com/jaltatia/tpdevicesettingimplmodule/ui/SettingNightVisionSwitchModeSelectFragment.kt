/*
 * Lets the user pick one of three night-vision switch modes for the current channel and marks the
 * chosen one with a check mark. A tap on one of the three row layouts is matched by view id to the
 * value 0, 1 or 2, which is saved through DeviceCoverViewModel. When getSaveSuccess emits true,
 * the check marks are redrawn from the switchMode that LampSettingHelper returns for
 * deviceChannelId. A separate getDeviceStatus observer shows a dialog when it emits true.
 * createViewModel returns a DeviceCoverViewModel typed as BaseViewModel, so every use casts
 * viewModel back to DeviceCoverViewModel.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import ui.binding2.CardRowBinding
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppUtils
import app.res.LampSettingHelper
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.devicesetting.viewmodel.BaseViewModel
import app.devicesetting.viewmodel.DeviceCoverViewModel

class SettingNightVisionSwitchModeSelectFragment :
    BaseDeviceDetailSettingVMFragment<BaseViewModel, CardRowBinding>(false), View.OnClickListener {

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): CardRowBinding {
        MethodTrace.enter(102255)
        val vb = inflateBinding(inflater, container)
        MethodTrace.exit(102255)
        return vb
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CardRowBinding {
        MethodTrace.enter(102244)
        val vb = CardRowBinding.inflate(inflater, container, false)
        MethodTrace.exit(102244)
        return vb
    }

    /**
     * Declared as BaseViewModel to fit the generic parameter, but it always returns the
     * DeviceCoverViewModel from obtainViewModel, which the rest of the class casts to.
     */
    override fun createViewModel(): BaseViewModel {
        MethodTrace.enter(102256)
        val vm = obtainViewModel()
        MethodTrace.exit(102256)
        return vm
    }

    fun obtainViewModel(): DeviceCoverViewModel {
        MethodTrace.enter(102245)
        val vm = ViewModelProvider(this).get(DeviceCoverViewModel::class.java)
        MethodTrace.exit(102245)
        return vm
    }

    override fun initData() {
        MethodTrace.enter(102247)
        (viewModel as DeviceCoverViewModel).refreshDevice()
        MethodTrace.exit(102247)
    }

    override fun initView() {
        MethodTrace.enter(102248)
        initTitleBar()
        updateSwitchModeViews()
        // One listener, this fragment, serves all three rows, and onClick tells them apart by view
        // id.
        TPViewUtils.setOnClickListenerTo(
            this,
            (binding as CardRowBinding?)?.firstLayout,
            (binding as CardRowBinding?)?.secondLayout,
            (binding as CardRowBinding?)?.thirdLayout
        )
        MethodTrace.exit(102248)
    }

    fun initTitleBar() {
        MethodTrace.enter(102249)
        titleBar.updateLeftImage { _ ->
            MethodTrace.enter(102254)
            // The back arrow finishes the host activity; the safe call skips this when
            // settingActivity is null.
            settingActivity?.finish()
            MethodTrace.exit(102254)
        }
        titleBar.updateCenterText(getString(StringRes.night_vision_switch_mode_title))
        MethodTrace.exit(102249)
    }

    // Shows the check mark of the currently selected switch mode only
    fun updateSwitchModeViews() {
        MethodTrace.enter(102250)
        val switchMode = LampSettingHelper.getLampInfoBean(deviceChannelId).switchMode
        // 0 marks the first row, 1 the second, and every other value, including 2 or an unexpected
        // 7, marks the third, so exactly one check mark is visible.
        when (switchMode) {
            0 -> {
                TPViewUtils.setVisibility(View.VISIBLE, (binding as CardRowBinding?)?.firstImage)
                TPViewUtils.setVisibility(View.GONE, (binding as CardRowBinding?)?.secondImage, (binding as CardRowBinding?)?.thirdImage)
            }
            1 -> {
                TPViewUtils.setVisibility(View.VISIBLE, (binding as CardRowBinding?)?.secondImage)
                TPViewUtils.setVisibility(View.GONE, (binding as CardRowBinding?)?.firstImage, (binding as CardRowBinding?)?.thirdImage)
            }
            else -> {
                TPViewUtils.setVisibility(View.VISIBLE, (binding as CardRowBinding?)?.thirdImage)
                TPViewUtils.setVisibility(View.GONE, (binding as CardRowBinding?)?.firstImage, (binding as CardRowBinding?)?.secondImage)
            }
        }
        MethodTrace.exit(102250)
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(102251)
        // Each non-null click is reported to TrackProxy before the mode is handled.
        v?.let { TrackProxy.instance.onViewClicked(it) }
        // A null view, or a view whose id matches none of the three rows, saves nothing.
        when (v?.id) {
            ViewIds.known_last_mode_layout -> {
                (viewModel as DeviceCoverViewModel).saveSettingValue(0)
            }
            ViewIds.turn_off_immediately_layout -> {
                (viewModel as DeviceCoverViewModel).saveSettingValue(1)
            }
            ViewIds.know_next_work_time_layout -> {
                (viewModel as DeviceCoverViewModel).saveSettingValue(2)
            }
        }
        MethodTrace.exit(102251)
    }

    override fun startObserve() {
        MethodTrace.enter(102246)
        super.startObserve()
        (viewModel as DeviceCoverViewModel).getSaveSuccess().observe(viewLifecycleOwner) {
            onSwitchModeUpdated(it)
        }
        (viewModel as DeviceCoverViewModel).getDeviceStatus().observe(viewLifecycleOwner) {
            showWorkNextTimeDialog(it)
        }
        MethodTrace.exit(102246)
    }

    private fun onSwitchModeUpdated(success: Boolean) {
        MethodTrace.enter(102252)
        // A false result leaves the old check mark in place.
        if (success) {
            updateSwitchModeViews()
        }
        MethodTrace.exit(102252)
    }

    private fun showWorkNextTimeDialog(deviceStatus: Boolean) {
        MethodTrace.enter(102253)
        if (deviceStatus) {
            // Shows the dialog in childFragmentManager under a fixed tag built from the base
            // fragment's tag.
            AppUtils.showWorkNextTimeDialog(childFragmentManager, "${BaseDeviceDetailSettingVMFragment.tag}_work_next_time_dialog", true)
        }
        MethodTrace.exit(102253)
    }


    override fun isSettingEnabled(): Boolean {
        return false
    }
}
