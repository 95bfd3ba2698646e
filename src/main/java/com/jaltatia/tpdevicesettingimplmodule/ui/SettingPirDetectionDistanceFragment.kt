/*
 * Lets the user choose a PIR detection distance level on a seek bar backed by
 * InfraredSensitivityViewModel. The bar is filled with the view model's distance level names, and
 * touches send the chosen index back to the view model. In return, the view model's selected index
 * moves the bar. When the enabled state emits true, a work-next-time dialog is shown.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.InfraredSensitivityViewModel
import app.res.StringRes
import app.devicehelper.AppUtils
import tracelog.MethodTrace
import ui.binding2.SeekBarBinding

class SettingPirDetectionDistanceFragment: BaseDeviceDetailSettingVMFragment<InfraredSensitivityViewModel, SeekBarBinding>() {
    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun initData() {
        MethodTrace.enter(102929)
        viewModel.refreshSensitivity()
        MethodTrace.exit(102929)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SeekBarBinding {
        MethodTrace.enter(102934)
        return SeekBarBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(102934)
        }
    }

    override fun initView() {
        MethodTrace.enter(102928)
        // Hands the view model to the layout's binding variable so its expressions can read it.
        binding?.viewModel = viewModel
        titleBar.updateLeftImage { settingActivity.finish() }
            .updateCenterText(getString(StringRes.setting_pir_detection_distance))
        binding?.seekBar?.initData(ArrayList(viewModel.getLevelDistanceUnitNames()))
        // Progress is passed on unchanged, so it is treated as an index into the same level list
        // the bar was filled with.
        binding?.seekBar?.setResponseOnTouch { progress, _ ->
            viewModel.selectSensitivityLevel(progress)
        }
        // Devices that support low power get a different tip text.
        binding?.label?.setText(
            if (deviceForSetting.isSupportLowPower()) StringRes.setting_pir_detection_distance_tip_low_power
            else StringRes.setting_pir_detection_distance_tip
        )
        MethodTrace.exit(102928)
    }

    override fun createViewModel(): InfraredSensitivityViewModel {
        MethodTrace.enter(102935)
        return ViewModelProvider(this)[InfraredSensitivityViewModel::class.java].also {
            MethodTrace.exit(102935)
        }
    }

    override fun startObserve() {
        MethodTrace.enter(102927)
        super.startObserve()
        viewModel.getSelectedLevelIndex().observe(viewLifecycleOwner) {
            binding?.seekBar?.setChecked(it)
        }
        viewModel.getEnabled().observe(viewLifecycleOwner) {
            if (it) {
                AppUtils.showWorkNextTimeDialog(requireFragmentManager(), workNextTimeDialogTag, false)
            }
        }
        MethodTrace.exit(102927)
    }

    companion object {
        private val TAG = SettingPirDetectionDistanceFragment::class.java.simpleName
        /**
         * Gives the dialog the tag SettingPirDetectionDistanceFragment_work_next_time_dialog,
         * built from the class's simple name.
         */
        private val workNextTimeDialogTag = TAG + "_work_next_time_dialog"
    }
}
