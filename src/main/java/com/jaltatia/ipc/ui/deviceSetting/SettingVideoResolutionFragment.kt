/*
 * Lists the resolutions the view model offers for one video stream and highlights the current one.
 * initView builds the adapter from resolutionList and marks the row whose entry equals
 * streamInfo.resolutionStr. A tapped row calls updateStreamInfo with that entry. Two observers,
 * one on resolutionListChanged and one on streamInfoChanged, call refresh and, when the value is
 * true, reload both the list and the selection.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingVideoStreamInfoViewModel

class SettingVideoResolutionFragment :
    BaseDeviceDetailSettingVMFragment<SettingVideoStreamInfoViewModel>(false) {

    /**
     * This is assigned in initView, and both observers use it, so it has to be set before either
     * observer delivers true.
     */
    private lateinit var mResolutionAdapter: SettingStringSelectListAdapter

    override fun onSwipeLayoutRefresh() {
        viewModel.setLoading(false)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.resolutionListChanged.observe(this, Observer { changed ->
            viewModel.refresh()
            if (changed) {
                mResolutionAdapter.setData(viewModel.resolutionList)
                // indexOf yields -1 when resolutionStr is not in the list, and that -1 is passed
                // to the adapter unchanged.
                mResolutionAdapter.setSelectedIndex(
                    viewModel.resolutionList.indexOf(viewModel.streamInfo.resolutionStr)
                )
            }
        })
        // Does the same reload as above, so the highlight follows a resolution change reported
        // through the stream info.
        viewModel.streamInfoChanged.observe(this, Observer { changed ->
            viewModel.refresh()
            if (changed) {
                mResolutionAdapter.setData(viewModel.resolutionList)
                mResolutionAdapter.setSelectedIndex(
                    viewModel.resolutionList.indexOf(viewModel.streamInfo.resolutionStr)
                )
            }
        })
    }

    override fun initView() {
        titleBar.setLeftClickListener { mModifyActivity.finish() }
            .setTitle(getString(R.string.setting_video_resolution))
            .setVisibility(View.VISIBLE)

        val context = mModifyActivity;
        // The callback reads the tapped index back from resolutionList, the same list that
        // initView and the observers pass to setData.
        mResolutionAdapter = SettingStringSelectListAdapter(
            context,
            viewModel.resolutionList.indexOf(viewModel.streamInfo.resolutionStr)
        ) { index ->
            viewModel.updateStreamInfo(resolution = viewModel.resolutionList[index])
        }
        requireView().findViewById<RecyclerView>(R.id.setting_video_capability_recycler_view)
            .apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        requireView().findViewById<RecyclerView>(R.id.setting_video_capability_recycler_view)
            .apply {
                adapter = mResolutionAdapter
            }

        // Seeds the adapter with whatever list is known at view setup; the observers replace it
        // later.
        val list = viewModel.resolutionList
        mResolutionAdapter.setData(list)

        viewModel.setLoading(true)
    }

    override fun initData() {
        // Falls back to stream 0 when there are no arguments or no stream type key.
        viewModel.streamType =
            arguments?.getInt("extra_video_stream_type", 0) ?: 0
        viewModel.refresh()
    }

    override fun initVM(): SettingVideoStreamInfoViewModel {
        return ViewModelProvider(this).get(SettingVideoStreamInfoViewModel::class.java)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_setting_video_capability_list

}
