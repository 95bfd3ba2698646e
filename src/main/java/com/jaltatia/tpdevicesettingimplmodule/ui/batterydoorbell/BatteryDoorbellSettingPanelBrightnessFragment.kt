/*
 * A settings screen that shows the battery doorbell's panel brightness on a five-step seek bar and
 * saves the user's choice. The starting level comes from the hosting activity's intent bundle.
 * Later values come from the view model's brightness LiveData, which moves the seek bar to match.
 * A touch on the seek bar converts the chosen label into a value and saves it through the view
 * model. When the online LiveData reports true, a dialog is shown.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.uifoundation.view.seekbar.CustomSeekBar
import ui.binding2.CustomSeekBarBinding
import resource.R
import tracelog.MethodTrace
import app.devicehelper.AppUtils
import app.doorbell.ringtone.PanelSettingViewModel

class BatteryDoorbellSettingPanelBrightnessFragment :
    BaseDeviceDetailSettingVMFragment<PanelSettingViewModel, CustomSeekBarBinding>(false),
    CustomSeekBar.ResponseOnTouch {
    companion object {
        /**
         * These are the seek bar labels, and a brightness is shown by finding its decimal string
         * in this list. For example, brightness 3 is the string "3", which is at index 2.
         */
        val brightnessLevels = arrayListOf("1", "2", "3", "4", "5")
        val TAG: String = BatteryDoorbellSettingPanelBrightnessFragment::class.java.simpleName
    }

    /**
     * The level used to place the seek bar in initView. It defaults to 1 until initData reads the
     * intent.
     */
    var brightnessNum: Int = 1

    /**
     * Once the activity's progress indicator is hidden, the panel config is reloaded with false,
     * so the seek bar can follow the brightness LiveData.
     */
    override fun hideActivityProgress() {
        MethodTrace.enter(104760)
        super.hideActivityProgress()
        viewModel.loadPanelConfig(false)
        MethodTrace.exit(104760)
    }

    fun initVM(): PanelSettingViewModel {
        MethodTrace.enter(104765)
        val panelViewModel = createViewModel()
        MethodTrace.exit(104765)
        return panelViewModel
    }

    override fun initData() {
        MethodTrace.enter(104758)
        // The value falls back to 1 when the activity, its intent, the setting_device_bundle extra
        // or the setting_panel_brightness_num key is missing.
        brightnessNum = settingActivity?.intent?.getBundleExtra("setting_device_bundle")
            ?.getInt("setting_panel_brightness_num", 1) ?: 1
        MethodTrace.exit(104758)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): CustomSeekBarBinding {
        MethodTrace.enter(104766)
        val initVB = inflateBinding(inflater, container)
        MethodTrace.exit(104766)
        return initVB
    }

    override fun initView() {
        MethodTrace.enter(104757)
        titleBar.apply {
            updateCenterText(getString(R.string.device_setting_panel_brightness))
            updateLeftImage(R.drawable.title_bar_back) {
                MethodTrace.enter(104762)
                settingActivity.finish()
                MethodTrace.exit(104762)
            }
        }

        // initData must run before this, since the seek bar is placed at the index of
        // brightnessNum's string in brightnessLevels.
        binding?.seekBar?.apply {
            initData(brightnessLevels)
            setResponseOnTouch(this@BatteryDoorbellSettingPanelBrightnessFragment)
            setChecked(brightnessLevels.indexOf(brightnessNum.toString()))
        }
        MethodTrace.exit(104757)
    }

    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): CustomSeekBarBinding {
        MethodTrace.enter(104756)
        val inflate = CustomSeekBarBinding.inflate(inflater, parent, false)
        MethodTrace.exit(104756)
        return inflate
    }

    override fun createViewModel(): PanelSettingViewModel {
        MethodTrace.enter(104755)
        val create = ViewModelProvider(this).get(PanelSettingViewModel::class.java)
        MethodTrace.exit(104755)
        return create
    }

    /**
     * The label text is converted to an integer and reduced by one before saving. For example,
     * label "4" is saved as brightness 3.
     */
    override fun onTouchResponse(pos: Int, text: String) {
        MethodTrace.enter(104761)
        viewModel.savePanelConfig(brightness = text.toIntSafe() - 1)
        MethodTrace.exit(104761)
    }

    override fun startObserve() {
        MethodTrace.enter(104759)
        super.startObserve()
        val vm = viewModel
        with(vm) {
            getBrightnessLiveData().observe(viewLifecycleOwner, Observer {
                MethodTrace.enter(104763)
                // The LiveData value is turned into a string and looked up in brightnessLevels to
                // choose the checked position.
                binding?.seekBar?.setChecked(brightnessLevels.indexOf(it.toString()))
                MethodTrace.exit(104763)
            })
            getOnlineLiveData().observe(viewLifecycleOwner, Observer {
                MethodTrace.enter(104764)
                if (it) {
                    // The dialog uses a tag built from the class's simple name, and is told
                    // whether PIR detection is supported.
                    AppUtils.showWorkNextTimeDialog(requireFragmentManager(),
                        TAG + "_work_next_time_dialog",
                        vm.isPirDetectionSupported())
                }
                MethodTrace.exit(104764)
            })
        }
        MethodTrace.exit(104759)
    }
}
