/*
 * Shows one entry per video stream and opens the stream detail screen for the entry tapped. A
 * click arrives through onItemViewClicked, is matched to an entry and becomes stream type 0 or 1.
 * That value goes into a bundle passed to DeviceSettingModifyActivity.startFromFragment with the
 * device ID, listIndex and channelId.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.BaseSettingViewModel

class SettingVideoInfoEntranceFragment :
    BaseDeviceDetailSettingVMFragment<BaseSettingViewModel>(false),
    SettingItemView.onItemViewClickListener {
    /**
     * The clicked view is compared with each entry, looked up again from the fragment view; a view
     * that matches neither entry does nothing.
     */
    override fun onItemViewClicked(itemView: SettingItemView?) {
        when (itemView) {
            view?.findViewById<SettingItemView>(
                R.id.setting_video_main_item
            ) -> {
                jumpToVideoStreamInfoFragment(0)
            }
            view?.findViewById<SettingItemView>(
                R.id.setting_video_minor_item
            ) -> {
                jumpToVideoStreamInfoFragment(1)
            }
        }
    }

    override fun initView() {
        titleBar.setLeftClickListener { mModifyActivity.finish() }
            .setTitle(getString(R.string.setting_video_info_main_title))
            .setVisibility(View.VISIBLE)

        // The right text is cleared, and the entry is GONE for an offline device, so no click on
        // it can start the stream screen.
        requireView().findViewById<SettingItemView>(R.id.setting_video_main_item)
            .setRightText("").setItemClickListener(this)
            .setVisibility(if (mDevice.isOnline) View.VISIBLE else View.GONE)

        requireView().findViewById<SettingItemView>(R.id.setting_video_minor_item)
            .setRightText("").setItemClickListener(this)
            .setVisibility(if (mDevice.isOnline) View.VISIBLE else View.GONE)
    }

    override fun initData() {

    }


    // streamType: 0 for the main stream, 1 for the minor stream
    private fun jumpToVideoStreamInfoFragment(streamType: Int) {
        // The quality and resolution fragments read this same key with getInt in initData, with 0
        // as the default.
        val bundle = bundleOf("extra_video_stream_type" to streamType)
        DeviceSettingModifyActivity.startFromFragment(
            activity, this,
            mDevice.deviceID, listIndex, channelId,
            4901,
            bundle
        )
    }

    override fun initVM(): BaseSettingViewModel =
        ViewModelProvider(this).get(BaseSettingViewModel::class.java)


    override fun getLayoutResId(): Int = R.layout.fragment_video_info_entrance

    override fun onItemSwitchClicked(itemView: SettingItemView?) {

    }

}
