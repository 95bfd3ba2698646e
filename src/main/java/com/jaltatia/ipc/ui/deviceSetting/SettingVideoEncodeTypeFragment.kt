/*
 * Lets the user pick the encoding of one video stream and offers only the encode types the view
 * model reports as supported. initData sets the stream type and reads the bean. initView hides
 * unsupported rows, binds each row to modifyStreamInfo with its encode type number, and marks the
 * current type.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel
import kotlinx.android.synthetic.main.fragment_setting_video_encode_type_info.*

class SettingVideoEncodeTypeFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    // Encode type 1 is H.264, 2 is H.265
    private fun updateEncodeTypeSelectedIvs() {
        // If encodeType is neither 1 nor 2, both marks stay hidden.
        setting_video_h264_select_iv.visibility = if (viewModel.getStreamBean().encodeType == 1) View.VISIBLE else View.GONE
        setting_video_h265_select_iv.visibility = if (viewModel.getStreamBean().encodeType == 2) View.VISIBLE else View.GONE
    }

    override fun initData() {
        viewModel.setStreamType(arguments?.getInt("extra_video_stream_type", 0) ?: 0)
        viewModel.updateStreamBean()
    }

    override fun initView() {
        TitleBarHelper.setBackClickListener {
            mModifyActivity.finish()
        }.setTitleText(getString(R.string.setting_video_encode_type)).setTitleVisibility(0)
        // apply returns the layout itself, so the click listener is attached even when the row is
        // hidden. A GONE row simply cannot be tapped.
        setting_video_h264_layout.apply {
            visibility = if (viewModel.isEncodeTypeSupported(1)) View.VISIBLE else View.GONE
        }.setOnClickListener {
            viewModel.modifyStreamInfo(encodeType = 1)
        }
        setting_video_h265_layout.apply {
            visibility = if (viewModel.isEncodeTypeSupported(2)) View.VISIBLE else View.GONE
        }.setOnClickListener {
            viewModel.modifyStreamInfo(encodeType = 2)
        }
        // Runs after the rows are configured, using the bean read in initData.
        updateEncodeTypeSelectedIvs()
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_encode_type_info
    }

}
