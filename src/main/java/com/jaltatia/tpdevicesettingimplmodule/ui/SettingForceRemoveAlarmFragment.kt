/*
 * Shows the force-remove-alarm switch for a device, together with a help image or included layout
 * chosen by device type and a low-battery note. The switch starts from
 * SettingManagerContext.isSmartBoxOnline() in initData, then follows the cloud-enabled LiveData of
 * CloudOnlineViewModel, which refreshCloudEnabled and toggleCloudEnabled drive. Tapping the switch
 * only asks the view model to toggle; the UI changes when the observer fires. When the online
 * LiveData emits true, a work-next-time dialog is shown.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppUtils
import app.devicesetting.viewmodel.CloudOnlineViewModel
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.res.ResourceIds
import app.res.StringRes
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding2.ScrollFormBinding2

class SettingForceRemoveAlarmFragment : BaseDeviceDetailSettingVMFragment<CloudOnlineViewModel, ScrollFormBinding2>(false), SettingItemView.OnItemViewClickListener {

    companion object {
        private val TAG = SettingForceRemoveAlarmFragment::class.java.simpleName
        /**
         * Dialog tag made from the tag of SettingRingTypeFragment plus a suffix, used when the
         * online LiveData emits true.
         */
        private val workNextTimeDialogTag = SettingRingTypeFragment.tag + "_work_next_time_dialog"
    }

    /**
     * Switch state, seeded in initData and overwritten by each cloud-enabled emission.
     */
    private var forceRemoveAlarm: Boolean = false

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun initData() {
        MethodTrace.enter(101238)
        viewModel.refreshCloudEnabled()
        // Seed value that stands until the first cloud-enabled emission replaces it.
        forceRemoveAlarm = SettingManagerContext.isSmartBoxOnline()
        MethodTrace.exit(101238)
    }

    override fun createViewModel(): CloudOnlineViewModel {
        MethodTrace.enter(101246)
        val viewModel = createAlarmViewModel()
        MethodTrace.exit(101246)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ScrollFormBinding2 {
        MethodTrace.enter(101245)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(101245)
        return binding
    }

    fun createAlarmViewModel(): CloudOnlineViewModel {
        MethodTrace.enter(101237)
        val viewModel = ViewModelProvider(this).get(CloudOnlineViewModel::class.java)
        MethodTrace.exit(101237)
        return viewModel
    }

    override fun initView() {
        MethodTrace.enter(101239)
        titleBar.updateLeftImage({
            MethodTrace.enter(101242)
            settingActivity.finish()
            MethodTrace.exit(101242)
        }).updateCenterText(getString(StringRes.dev_remove_alarm))
        // The listener, switch state and background are chained with safe calls, so a null binding
        // skips all three.
        binding?.itemE?.setOnItemViewClickListener(this)
            ?.setTwoLineWithSwitchStyle(forceRemoveAlarm)?.setBackground(ContextCompat.getDrawable(requireContext(), ResourceIds.settingItemBackground))
        // Subtype 11 picks an image by model: the isDb53hModel image, else the dual-device image,
        // else the image is hidden and the included layout shown. Other subtypes only hide the
        // included layout and leave imageC untouched.
        if (deviceForSetting.subType == 11) {
            if (SettingUtil.isDb53hModel(deviceForSetting.getModel())) {
                TPViewUtils.setImageSource(binding?.imageC, ResourceIds.forceRemoveAlarmImage)
            } else if (deviceForSetting.isDoorbellDualDevice()) {
                TPViewUtils.setImageSource(binding?.imageC, ResourceIds.dualDeviceForceRemoveAlarmImage)
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.imageC)
                TPViewUtils.setVisibility(View.VISIBLE, binding?.included?.root)
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding?.included?.root)
        }

        val batterySetting = SettingManagerContext.getBatterySetting()
        // A missing battery setting or lowPercent falls back to -1, which hides the note. Example:
        // lowPercent 20 fills the text with 20, and the note is shown if the device supports
        // low-power disassemble alarm off.
        val lowBatteryAlertPercent = batterySetting?.lowPercent?: -1
        binding?.textD?.text = getString(StringRes.low_battery_member_remove_alert_desc, lowBatteryAlertPercent)
        val visibility = if (deviceForSetting.isSupportLowPowerDisassembleAlarmOff() && lowBatteryAlertPercent != -1) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding?.textD)

        MethodTrace.exit(101239)

    }

    override fun onItemSwitchClicked(view: SettingItemView) {
        MethodTrace.enter(101241)
        // Only itemE toggles; the switch is redrawn by the cloud-enabled observer, not here.
        if (view == binding?.itemE){
            viewModel.toggleCloudEnabled()
        }
        MethodTrace.exit(101241)
    }

    /**
     * Row taps do nothing; only the switch is handled.
     */
    override fun onItemViewClicked(view: SettingItemView) {

    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ScrollFormBinding2 {
        MethodTrace.enter(101236)
        val binding = ScrollFormBinding2.inflate(inflater, container, false)
        MethodTrace.exit(101236)
        return binding
    }

    override fun startObserve() {
        MethodTrace.enter(101240)
        super.startObserve()
        viewModel.getCloudEnabledLiveData().observe(viewLifecycleOwner, Observer {
            MethodTrace.enter(101243)
            forceRemoveAlarm = it
            binding?.itemE?.setTwoLineWithSwitchStyle(forceRemoveAlarm)
            MethodTrace.exit(101243)
        })
        viewModel.getOnlineLiveData().observe(viewLifecycleOwner, Observer {
            MethodTrace.enter(101244)
            // A false emission shows nothing.
            if (it) {
                AppUtils.showWorkNextTimeDialog(requireFragmentManager(), workNextTimeDialogTag)
            }
            MethodTrace.exit(101244)
        })
        MethodTrace.exit(101240)
    }
}
