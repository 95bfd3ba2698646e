/*
 * Shows the stream's allowed frame rates as a single-choice list and sends the picked value to the
 * shared stream view model. initData sets the stream type and reads the bean. initView then builds
 * the adapter and starts the capability load. Both observers refresh the bean and, on success,
 * rebuild the rows and the selection.
 */
package com.jaltatia.ipc.ui.deviceSetting

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel
import kotlinx.android.synthetic.main.fragment_setting_video_capability_list.*

class SettingVideoFrameRateFragment : BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    // Assigned in initView. Both observers read it, so it must exist before any capability or
    // modify result arrives.
    private lateinit var mFrameRateAdapter: SettingStringSelectListAdapter

    override fun onSwipeLayoutRefresh() {
        viewModel.loadStreamCapability(false)
    }

    override fun startObserve() {
        super.startObserve()
        // updateStreamBean runs whether the load succeeded or not, but the rows are refilled only
        // on true. The selection is the position of the bean's frameRate in getFrameRateList, so
        // an absent rate gives -1.
        viewModel.getCapabilityLoadResult().observe(this, Observer {
            viewModel.updateStreamBean()
            if(it) {
                mFrameRateAdapter.setData(viewModel.getFrameRateTextList())
                mFrameRateAdapter.setSelectedIndex(viewModel.getFrameRateList().indexOf(viewModel.getStreamBean().frameRate))
            }
        })
        viewModel.getModifyResult().observe(this, Observer {
            viewModel.updateStreamBean()
            if(it) {
                mFrameRateAdapter.setData(viewModel.getFrameRateTextList())
                mFrameRateAdapter.setSelectedIndex(viewModel.getFrameRateList().indexOf(viewModel.getStreamBean().frameRate))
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
        }.setTitleText(getString(R.string.setting_video_frame_rate)
        ).setTitleVisibility(0)
        val modifyActivity = mModifyActivity
        // A tapped row index is looked up in getFrameRateList and converted to Int for
        // modifyStreamInfo. The text list and the value list must therefore share order and
        // length.
        mFrameRateAdapter = SettingStringSelectListAdapter(modifyActivity, viewModel.getFrameRateList().indexOf(viewModel.getStreamBean().frameRate)) { index ->
            viewModel.modifyStreamInfo(frameRate = viewModel.getFrameRateList()[index].toInt())
        }
        setting_video_capability_recycler_view.run {
            layoutManager = LinearLayoutManager(modifyActivity, LinearLayoutManager.VERTICAL, false)
            adapter = mFrameRateAdapter
        }
        mFrameRateAdapter.setData(viewModel.getFrameRateTextList())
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
