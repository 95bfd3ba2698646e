/*
 * Shows the stream's allowed maximum bitrates as a single-choice list and sends the picked value
 * to the shared stream view model. initData sets the stream type and reads the current stream
 * bean. initView then builds the adapter and starts the capability load. Both observers refresh
 * the bean and, on success, rebuild the list and its selection.
 */
package com.jaltatia.ipc.ui.deviceSetting

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel
import kotlinx.android.synthetic.main.fragment_setting_video_capability_list.*

class SettingVideoBitrateFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    // Assigned in initView. Both observers read it, so it must be set before any load or modify
    // result is delivered, or the lateinit access throws.
    private lateinit var mBitrateAdapter: SettingStringSelectListAdapter


    override fun onSwipeLayoutRefresh() {
        viewModel.loadStreamCapability(false)
    }

    override fun startObserve() {
        super.startObserve()
        // updateStreamBean runs on both success and failure, but the rows are refilled only on
        // true. The selection is the position of the bean's bitrate in getBitrateList, so a
        // bitrate missing from that list gives -1.
        viewModel.getCapabilityLoadResult().observe(this, Observer {
            viewModel.updateStreamBean()
            if(it) {
                mBitrateAdapter.setData(viewModel.getBitrateTextList())
                mBitrateAdapter.setSelectedIndex(viewModel.getBitrateList().indexOf(viewModel.getStreamBean().bitrate))
            }
        })
        viewModel.getModifyResult().observe(this, Observer {
            viewModel.updateStreamBean()
            if (it) {
                mBitrateAdapter.setData(viewModel.getBitrateTextList())
                mBitrateAdapter.setSelectedIndex(viewModel.getBitrateList().indexOf(viewModel.getStreamBean().bitrate))
            }
        })
    }

    override fun initData() {
        viewModel.setStreamType(arguments?.getInt("extra_video_stream_type", 0) ?: 0)
        viewModel.updateStreamBean()
    }

    override fun initView() {
        TitleBarHelper.setBackClickListener {
            mModifyActivity.finish()
        }.setTitleText(getString(R.string.setting_video_bitrate_maximum))
            .setTitleVisibility(0)
        val modifyActivity = mModifyActivity
        // A tapped row index is looked up in getBitrateList and converted to Long for
        // modifyStreamInfo. This only works if the text list and the value list have the same
        // order and length.
        mBitrateAdapter = SettingStringSelectListAdapter(modifyActivity, viewModel.getBitrateList().indexOf(viewModel.getStreamBean().bitrate)) { index ->
            viewModel.modifyStreamInfo(bitrate = viewModel.getBitrateList()[index].toLong())
        }
        setting_video_capability_recycler_view.run {
            layoutManager = LinearLayoutManager(modifyActivity, LinearLayoutManager.VERTICAL, false)
            adapter = mBitrateAdapter
        }
        mBitrateAdapter.setData(viewModel.getBitrateTextList())
        // The first load passes true, while a swipe refresh passes false.
        viewModel.loadStreamCapability(true)
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_capability_list
    }

}
