/*
 * Shows the gesture recognition setting screen: a main switch, a function row that opens a picker
 * dialog, and a phone-call trigger switch. initData caches two flags from GestureSettingViewModel,
 * and updateViews draws every row from those flags plus the view model's data. A main-switch tap
 * only asks the view model to flip the state. The cached flag changes only when getEnabled emits
 * true and gesture info is read again. Picking a function enables recognition with that function,
 * and turning the call trigger off needs a confirmation dialog first.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.track2.TrackProxy
import app.devicesetting.viewmodel.GestureSettingViewModel
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.uifoundation.dialog.TipsDialog
import ui.binding2.SwitchSettingsBinding2
import tracelog.MethodTrace

class SettingGestureRecognitionFragment :
    BaseDeviceDetailSettingVMFragment<GestureSettingViewModel, SwitchSettingsBinding2>(false),
    View.OnClickListener,
    SettingGestureRecognitionFunctionDialog.FunctionSelectListener {

    /**
     * Gesture switch state as last read from the view model. Clicks never flip it directly.
     */
    private var gestureEnabled = false

    /**
     * Call-trigger state, read back from the view model after each toggle.
     */
    private var callTriggerEnabled = false

    /**
     * Kept between taps so one dialog instance is reused, and cleared after a selection so the
     * next one is built with fresh data.
     */
    private var functionDialog: SettingGestureRecognitionFunctionDialog? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SwitchSettingsBinding2? {
        MethodTrace.enter(101248)
        return SwitchSettingsBinding2.inflate(inflater, container, false).also {
            MethodTrace.exit(101248)
        }
    }

    override fun createViewModel(): GestureSettingViewModel {
        MethodTrace.enter(101249)
        return ViewModelProvider(this).get(GestureSettingViewModel::class.java).also {
            MethodTrace.exit(101249)
        }
    }

    override fun initView() {
        MethodTrace.enter(101250)
        titleBar.updateLeftImage {
            MethodTrace.enter(101260)
            onBackPressed()
            MethodTrace.exit(101260)
        }
        titleBar.updateDividerVisibility(View.GONE)
        // 显示手势识别距离提示
        binding?.descriptionText?.let {
            val distance = viewModel.getGestureDistance()
            // Only a positive distance shows the tip, formatted to one decimal in the default
            // locale, so 2.0 gives "2.0" and zero or less hides the text.
            if (distance > 0) {
                it.setVisibility(View.VISIBLE)
                it.setText(
                    getString(
                        StringRes.gesture_recognition_distance_tip,
                        String.format("%.1f", distance)
                    )
                )
            } else {
                it.setVisibility(View.GONE)
            }
        }
        // The function row and call switch get their listeners in updateViews, only when they
        // apply.
        binding?.mainSwitch?.setOnClickListener(this)
        updateViews()
        MethodTrace.exit(101250)
    }

    override fun initData() {
        MethodTrace.enter(101251)
        // 获取手势识别信息
        val gestureInfo = viewModel.getGestureInfo()
        // Missing gesture info counts as disabled.
        gestureEnabled = gestureInfo?.isEnabled() == true
        // 获取手势触发拨打电话开关状态
        callTriggerEnabled = viewModel.isMeshCallRecordEnabled()
        MethodTrace.exit(101251)
    }

    override fun startObserve() {
        MethodTrace.enter(101252)
        super.startObserve()
        viewModel.getEnabled().observe(viewLifecycleOwner) { enabled ->
            MethodTrace.enter(101261)
            // A false emission is ignored, so flags and views stay as they were.
            if (enabled) {
                val gestureInfo = viewModel.getGestureInfo()
                gestureEnabled = gestureInfo?.isEnabled() == true
                updateViews()
            }
            MethodTrace.exit(101261)
        }
        MethodTrace.exit(101252)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(101253)
        // Marks that the caller should refresh before the activity finishes, and returns true so
        // the back event is consumed.
        setNeedRefreshResult()
        settingActivity.finish()
        MethodTrace.exit(101253)
        return true
    }

    private fun updateViews() {
        MethodTrace.enter(101254)
        binding?.mainSwitch?.startSwitchAnimation(gestureEnabled)
        // The arrow shows only when there is more than one function to choose from. With a single
        // function the row shows its name but gets no click listener.
        binding?.thirdIcon?.setVisibility(
            if (viewModel.getGestureSupportFunctions().size > 1) View.VISIBLE else View.GONE
        )
        binding?.thirdText?.setText(viewModel.getTriggerFuncName())
        if (gestureEnabled) {
            binding?.thirdRow?.setVisibility(View.VISIBLE)
            if (viewModel.getGestureSupportFunctions().size > 1) {
                binding?.thirdRow?.setOnClickListener(this)
            }
            var showCallSwitch = false
            // The call switch row appears only when the device supports mesh call triggering and
            // the current function is phone call.
            if (viewModel.getDeviceForSetting().isSupportMeshCallTriggerByGesture()) {
                val gestureInfo = viewModel.getGestureInfo()
                showCallSwitch = gestureInfo?.isSelectPhoneCallFunction() == true
                // 支持手势触发通话且当前功能为拨打电话时显示
            }
            binding?.secondRow?.setVisibility(if (showCallSwitch) View.VISIBLE else View.GONE)
            if (showCallSwitch) {
                binding?.secondSwitch?.setOnClickListener(this)
                binding?.secondSwitch?.startSwitchAnimation(callTriggerEnabled)
            }
        } else {
            // With gesture recognition off, both dependent rows are hidden.
            binding?.thirdRow?.setVisibility(View.GONE)
            binding?.secondRow?.setVisibility(View.GONE)
        }
        MethodTrace.exit(101254)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(101258)
        v?.let { TrackProxy.onViewClicked(it) }
        when (v.id) {
            // 点击功能选择行时显示功能选择弹窗
            ViewIds.gesture_recognition_function_layout -> {
                showFunctionDialog()
            }
            // 点击主开关行时，切换手势识别开关
            ViewIds.gesture_recognition_switch -> {
                // Requests the opposite of the cached state with no function. gestureEnabled is
                // updated later by the getEnabled observer.
                viewModel.setGestureEnabled(!gestureEnabled, null)
            }
            ViewIds.phone_call_trigger_switch -> {
                // Turning the trigger off asks for confirmation, while turning it on happens at
                // once.
                if (callTriggerEnabled) {
                    showCallConfirmDialog()
                } else {
                    toggleCallTrigger()
                }
            }
        }
        MethodTrace.exit(101258)
    }

    private fun showFunctionDialog() {
        MethodTrace.enter(101255)
        functionDialog = functionDialog ?: SettingGestureRecognitionFunctionDialog(
            viewModel.getGestureSupportFunctions(),
            viewModel.getTriggerFunc()
        )
        // Shown as a bottom dialog with a 0.3 background dim.
        functionDialog?.setShowBottom(true)?.setDimAmount(0.3f)
        functionDialog?.setListener(this)
        // Nothing is shown when the fragment has no activity.
        activity?.supportFragmentManager?.also { fm ->
            functionDialog?.show(fm, tag)
        }
        MethodTrace.exit(101255)
    }

    override fun onFunctionSelected(function: String) {
        MethodTrace.enter(101259)
        // Choosing a function also switches recognition on. The dialog is then dismissed and
        // forgotten.
        viewModel.setGestureEnabled(true, function)
        functionDialog?.dismiss()
        functionDialog = null
        MethodTrace.exit(101259)
    }

    private fun toggleCallTrigger() {
        MethodTrace.enter(101257)
        // Re-reads the value after writing, so the switch shows what the view model reports rather
        // than the requested value.
        viewModel.setMeshCallRecordEnabled(!callTriggerEnabled)
        callTriggerEnabled = viewModel.isMeshCallRecordEnabled()
        binding?.secondSwitch?.startSwitchAnimation(callTriggerEnabled)
        MethodTrace.exit(101257)
    }

    private fun showCallConfirmDialog() {
        MethodTrace.enter(101256)
        val tipDialog = TipsDialog.newInstance(
            getString(StringRes.gesture_phone_call_close_tip),
            null,
            false,
            false
        )
        // Button 1 cancels and button 2 confirms. Either button dismisses the dialog, but only
        // button 2 toggles the trigger.
        val dialog = tipDialog.addButton(1, getString(StringRes.common_cancel))
            .addButton(2, getString(StringRes.gesture_phone_call_close_confirm), ColorRes.tips_dialog_confirm_text_color)
            .setOnClickListener { which, _ ->
                MethodTrace.enter(101262)
                tipDialog.dismiss()
                if (which == 2) {
                    toggleCallTrigger()
                }
                MethodTrace.exit(101262)
            }
        dialog.show(childFragmentManager)
        MethodTrace.exit(101256)
    }
}
