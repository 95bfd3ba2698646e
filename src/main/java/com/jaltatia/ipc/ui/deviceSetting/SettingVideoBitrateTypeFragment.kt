/*
 * Lets the user choose the "vbr" or "cbr" bitrate type for one video stream through the shared
 * stream view model. initData sets the stream type from the fragment arguments and reads the bean.
 * initView then wires both rows to modifyStreamInfo and shows the check mark for the current type.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel
import kotlinx.android.synthetic.main.fragment_setting_video_bitrate_type_info.*

class SettingVideoBitrateTypeFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    // Each mark is shown only when bitrateTypeStr is exactly equal to its string, so any other
    // value hides both marks.
    private fun updateBitrateTypeSelectedIvs() {
        setting_video_vbr_select_iv.visibility =
            if (viewModel.getStreamBean().bitrateTypeStr == "vbr") View.VISIBLE else View.GONE
        setting_video_cbr_select_iv.visibility =
            if (viewModel.getStreamBean().bitrateTypeStr == "cbr") View.VISIBLE else View.GONE
    }

    override fun initData() {
        // If there is no arguments bundle or no such key, the stream type falls back to 0.
        viewModel.setStreamType(arguments?.getInt("extra_video_stream_type", 0) ?: 0)
        viewModel.updateStreamBean()
    }

    override fun initView() {
        TitleBarHelper.setBackClickListener {
            mModifyActivity.finish()
        }.setTitleText(getString(R.string.setting_video_bitrate_type)
        ).setTitleVisibility(0)
        setting_video_vbr_layout.setOnClickListener {
            viewModel.modifyStreamInfo(bitrateTypeStr = "vbr")
        }
        setting_video_cbr_layout.setOnClickListener {
            viewModel.modifyStreamInfo(bitrateTypeStr = "cbr")
        }
        // The marks are set from the bean as it was read in initData.
        updateBitrateTypeSelectedIvs()
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_bitrate_type_info
    }
}
