/*
 * Shows the settings of one video stream and sends each edit to DeviceSettingModifyActivity. The
 * "extra_video_stream_type" argument picks the stream, where 0 is main and anything else is minor.
 * initData stores that type in the view model. initView later reads it to pick the title, and the
 * jump helper reads it to pass the same stream on. Most rows open the modify page, while the smart
 * codec switch is toggled in the view model directly. Coming back from the modify page with a
 * result triggers a reload.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.databinding.FragmentSettingVideoStreamInfoBinding
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel
import kotlinx.android.synthetic.main.fragment_setting_video_stream_info.*

class SettingVideoStreamInfoFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(true), SettingItemView.onItemViewClickListener {


    // Every returned result reloads the settings, whatever the requestCode or resultCode, so
    // values edited on the modify page show up here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onSwipeLayoutRefresh()
    }

    // Refresh reloads the data and clears the spinner.
    override fun onSwipeLayoutRefresh() {
        viewModel.loadData()
        viewModel.setRefreshing(false)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        // Only the smart codec row's switch is handled here, and switch clicks from any other row
        // match no branch and do nothing.
        when (itemView) {
            setting_smart_codec_item -> viewModel.toggleSmartCodec()
        }
    }

    // The request code tells the modify page which stream setting to edit
    override fun onItemViewClicked(itemView: SettingItemView?) {
        when (itemView) {
            setting_resolution_item -> jumpToVideoInfoDetailFragmentByTag(4902)
            setting_bitrate_type_item -> jumpToVideoInfoDetailFragmentByTag(4904)
            setting_frame_rate_item -> jumpToVideoInfoDetailFragmentByTag(4903)
            setting_quality_item -> jumpToVideoInfoDetailFragmentByTag(4905)
            setting_bitrate_maximum_item -> jumpToVideoInfoDetailFragmentByTag(4906)
            setting_encode_type_item -> jumpToVideoInfoDetailFragmentByTag(4907)
        }
    }

    // The stream type is packed under the same key that initData reads, so the opened page edits
    // the same stream. Device ID, listIndex and channelId come from the base fragment.
    private fun jumpToVideoInfoDetailFragmentByTag(fragmentTag: Int) {
        val param = bundleOf(Pair("extra_video_stream_type", viewModel.getVideoStreamType()))
        DeviceSettingModifyActivity.startFromFragment(activity, this, mDevice.deviceID, listIndex, channelId, fragmentTag, param)
    }

    override fun initData() {
        // A missing arguments bundle and a missing key both give 0, which initView treats as the
        // main stream.
        viewModel.setVideoStreamType(arguments?.getInt("extra_video_stream_type", 0) ?: 0)
        viewModel.loadData()
        // Turns the spinner on for the first load, unlike onSwipeLayoutRefresh, which turns it
        // off.
        viewModel.setRefreshing(true)
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_stream_info
    }

    override fun initView() {
        val binding = binding as FragmentSettingVideoStreamInfoBinding
        binding.viewModel = viewModel
        // A value of 0 selects the main-stream title, and any other value, such as 1, selects the
        // minor-stream title.
        val title = if (viewModel.getVideoStreamType() == 0) {
            R.string.setting_video_main_item_title
        } else {
            R.string.setting_video_minor_item_title
        }
        titleBar.setLeftClickListener { modifyActivity.finish() }.setTitle(getString(title)).setRightVisibility(View.VISIBLE)
        // Each row's right-side text is copied from the observable's value at the moment of this
        // call. Each row also sends its clicks to this fragment's listener methods.
        setting_resolution_item.setRightTextOnly(viewModel.getResolution().get()).setItemClickListener(this)
        setting_bitrate_type_item.setRightTextOnly(viewModel.getBitrateType().get()).setItemClickListener(this)
        setting_frame_rate_item.setRightTextOnly(viewModel.getFrameRate().get()).setItemClickListener(this)
        setting_quality_item.setRightTextOnly(viewModel.getQuality().get()).setItemClickListener(this)
        setting_bitrate_maximum_item.setRightTextOnly(viewModel.getBitrateMaximum().get()).setItemClickListener(this)
        // The comparison with true makes a null smart codec value show as unchecked.
        setting_smart_codec_item.setTitleSwitchChecked(viewModel.getSmartCodec().get() == true).setItemClickListener(this)
        setting_encode_type_item.setRightTextOnly(viewModel.getEncodeType().get()).setItemClickListener(this)
    }
}
