/*
 * Lets the user pick an exposure level on a seek bar, backed by a DoorbellSettingViewModel scoped
 * to this fragment. The selection starts from SettingManagerContext's pendingRecordMode, the seek
 * bar is filled from viewModel.options, and a touched value is sent to queryOnlineStatus. Each
 * selectedOption emission re-marks the seek bar and sets the activity result to 1, and a true
 * onlineState opens the work-next-time dialog.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import app.devicehelper.AppUtils
import app.doorbell.ringtone.DoorbellSettingViewModel
import app.res.ResourceIds
import app.res.StringRes
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar
import ui.binding2.SeekBarLayoutBinding

class BatteryDoorbellSettingExposeLevelFragment:BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel, SeekBarLayoutBinding>(false),
    CustomSeekBar.ResponseOnTouch {

    override fun initData() {
        // Seeds the view model from the shared pending value, so getSelectedPosition has a
        // selection to return when the seek bar is marked.
        viewModel.setSelectedOption(SettingManagerContext.instance.pendingRecordMode)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SeekBarLayoutBinding {
        return SeekBarLayoutBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        titleBar?.updateCenterText(getString(StringRes.exposeLevelTitle))
        titleBar?.updateLeftImage(ResourceIds.titleBarBack) { settingActivity?.finish() }

        // If the binding is null, the seek bar is left unset.
        binding?.seekBar?.let { seekBar ->
            seekBar.initData(viewModel.options)
            seekBar.setResponseOnTouch(this)
            seekBar.setChecked(viewModel.getSelectedPosition())
        }
    }

    override fun onTouchResponse(position: Int, value: String?) {
        // A null value, or a value not in options, is dropped. A value such as "2" is converted to
        // the Int 2 and then queried.
        value?.let {
            if (viewModel.options.contains(it)) {
                viewModel.queryOnlineStatus(it.toIntSafe())
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        with(viewModel) {
            selectedOption.observe(viewLifecycleOwner) { option ->
                // 在选择变化时自动刷新界面
                activity?.setResult(1)
                binding?.seekBar?.setChecked(viewModel.getSelectedPosition())
            }

            onlineState.observe(viewLifecycleOwner){ workingNextTime->
                if (workingNextTime){
                    AppUtils.showWorkNextTimeDialog(requireFragmentManager(), "_work_next_time_dialog")
                }
            }
        }
    }

    override fun createViewModel(): DoorbellSettingViewModel {
        return ViewModelProvider(this)[DoorbellSettingViewModel::class.java]
    }
}
