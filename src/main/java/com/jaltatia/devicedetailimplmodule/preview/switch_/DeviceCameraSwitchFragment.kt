/*
 * Shows a list of channel ids as tappable rows and, on a tap, asks DeviceDetailActivity to start
 * playback on that channel. The row id -1 is special: it is resolved to a multi-sensor channel and
 * uses the NVR video configuration. initData stores the tab index from the arguments in the
 * presenter as its preview controller. getPlayMode and getMultiSensorChannelId read that value
 * back when a row is opened. An activity-scoped DeviceCameraSwitchExportViewModel receives
 * PresetState.Unspecified on every row tap and on an icon tap.
 */
package com.jaltatia.devicedetailimplmodule.preview.switch_

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding4.ImageRecyclerBinding
import app.command.DeviceCameraSwitchExportViewModel
import app.command.PresetState
import app.constants.PlayEntranceType
import res.LayoutIds
import app.devicedetail.PlaybackManager2 as PlaybackManager
import app.res.ViewIds
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import detailtab.DeviceDetailTab
import tracelog.MethodTrace
import preview.PreviewConfigPresenter

class DeviceCameraSwitchFragment : BaseVMFragment<PreviewConfigPresenter, ImageRecyclerBinding>() {

    companion object {
        init {
            MethodTrace.begin(64759)
        }

        /**
         * These are the right margins for a row title, converted to pixels once when the companion
         * initialises: 4dp when the check icon is visible and 44dp when it is gone.
         */
        private val selectedMargin = TPScreenUtils.dp2px(4)
        private val unselectedMargin = TPScreenUtils.dp2px(15 + 29)

        init {
            MethodTrace.end(64759)
        }

        fun newInstance(): DeviceCameraSwitchFragment {
            MethodTrace.begin(64650)
            val outVar = DeviceCameraSwitchFragment()
            MethodTrace.end(64650)
            return outVar
        }
    }

    /**
     * This is cached after the first successful lookup and stays null until getActivityViewModel
     * runs while an activity is attached.
     */
    private var activityViewModel: DeviceCameraSwitchExportViewModel? = null
    private var channelAdapter: ChannelAdapter? = null

    /**
     * The lookup goes through the activity's ViewModelProvider, so the instance is shared with the
     * activity. If the fragment is detached and nothing is cached, it returns null and callers
     * using ?. skip the event.
     */
    private fun getActivityViewModel(): DeviceCameraSwitchExportViewModel? {
        MethodTrace.begin(64677)
        if (activityViewModel == null) {
            activity?.let {
                ViewModelProvider(it).get(DeviceCameraSwitchExportViewModel::class.java).apply {
                    activityViewModel = this
                }
            }
        }
        val outVar = activityViewModel
        MethodTrace.end(64677)
        return outVar
    }

    /**
     * A null preview controller is treated as the PREVIEW tab.
     */
    private fun getPlayMode(): DeviceDetailTab {
        MethodTrace.begin(64735)
        val outVar = viewModel.getPreviewController() ?: DeviceDetailTab.PREVIEW
        MethodTrace.end(64735)
        return outVar
    }

    /**
     * This resolves the channel for the -1 row. In PREVIEW it is the current channel only for an
     * NVR multi-sensor channel, otherwise -1. In any other tab it is the device's default
     * multi-sensor id.
     */
    private fun getMultiSensorChannelId(): Int {
        MethodTrace.begin(64740)
        val outVar = if (viewModel.getPreviewController() == DeviceDetailTab.PREVIEW) {
            if (viewModel.getDeviceDetail().isNVRMultiSensorChannel()) {
                viewModel.getChannelId() //使用预览界面当前channelId
            } else {
                -1
            }
        } else {
            viewModel.getDeviceDetail().getMultiSensorDefaultChannelID() //使用回放界面默认channelId
        }
        MethodTrace.end(64740)
        return outVar
    }

    /**
     * The elvis fallback only applies when arguments is null. If a bundle exists without the key,
     * Bundle.getInt returns 0 and 0 goes to fromIndex.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(64690)
        viewModel.setPreviewController(
            DeviceDetailTab.fromIndex(
                arguments?.getInt("extra_device_detail_index")
                    ?: DeviceDetailTab.PREVIEW.index
            )
        )
        MethodTrace.end(64690)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(64703)
        // The adapter is only built when a context exists, and it is attached only if the binding
        // holds a recyclerView. refreshData does nothing while the adapter is null.
        context?.also { ctx ->
            channelAdapter = ChannelAdapter(ctx)
            binding?.recyclerView?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(ctx)
                recyclerView.adapter = channelAdapter
            }
        }
        // This sends the same event a row tap sends, but does not switch channel.
        binding?.iconView?.setOnClickListener {
            MethodTrace.begin(64745)
            getActivityViewModel()?.sendEventFromCameraSwitch(PresetState.Unspecified)
            MethodTrace.end(64745)
        }
        refreshData()
        MethodTrace.end(64703)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ImageRecyclerBinding {
        MethodTrace.begin(64680)
        val outVar = ImageRecyclerBinding.inflate(inflater, container, false)
        MethodTrace.end(64680)
        return outVar
    }

    override fun initVM(): PreviewConfigPresenter {
        MethodTrace.begin(64682)
        val outVar = ViewModelProvider(this).get(PreviewConfigPresenter::class.java)
        MethodTrace.end(64682)
        return outVar
    }

    private fun openChannel(channelId: Int) {
        MethodTrace.begin(64731)
        // The event is sent before the check below, so tapping the already-open channel still
        // emits it and then returns.
        getActivityViewModel()?.sendEventFromCameraSwitch(PresetState.Unspecified)
        if (viewModel.getWindowNum() == channelId) {
            MethodTrace.end(64731)
            return
        }
        // The entrance type is Home when the main channel is active, otherwise Mine.
        val isHome = PlaybackManager.isMainChannel()

        // This can only be true in the PLAYBACK tab.
        val isWatchingShareFromOthers = (getPlayMode() == DeviceDetailTab.PLAYBACK) && viewModel.getDeviceDetail().isShareFromOthers()

        val entranceType = if (isHome)
            PlayEntranceType.Home
        else
            PlayEntranceType.Mine

        // Example: in PREVIEW on a device that is not a multi-sensor NVR channel, tapping -1
        // passes -1 again with the NVR configuration. Any other id is passed as it is with
        // getVideoConfigure.
        if (channelId == -1) {
            activity?.let {
                DeviceDetailActivity.startSdCardPlayback(
                    it,
                    viewModel.getDeviceId(), getMultiSensorChannelId(), viewModel.getStreamType(), viewModel.getVersionName(),
                    viewModel.getNvrVideoConfigure(), entranceType, getPlayMode(), isWatchingShareFromOthers
                )
            }
        } else {
            activity?.let {
                DeviceDetailActivity.startSdCardPlayback(
                    it,
                    viewModel.getDeviceId(), channelId, viewModel.getStreamType(), viewModel.getVersionName(),
                    viewModel.getVideoConfigure(), entranceType, getPlayMode(), isWatchingShareFromOthers
                )
            }
        }
        MethodTrace.end(64731)
    }

    private fun refreshData() {
        MethodTrace.begin(64708)
        // This replaces the adapter's items with the presenter's current channel options.
        channelAdapter?.setData(viewModel.getChannelOptions())
        MethodTrace.end(64708)
    }

    private inner class ChannelAdapter(context: Context) :
        BaseRecyclerAdapter<Int>(context, LayoutIds.itemCameraSwitch) {

        init {
            MethodTrace.begin(64601)
            MethodTrace.end(64601)
        }

        /**
         * Example: with window number 3, row 3 shows the check icon and gets a 4dp margin, while
         * row 5 hides it and gets 44dp. The click listener is set again on every bind so it
         * captures this row's channel id.
         */
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(64637)
            val channelId = items[position]
            with(holder) {
                val titleTv = getView<TextView>(ViewIds.titleTv)
                val selectIv = getView<ImageView>(ViewIds.selectIv)
                titleTv.text = viewModel.getChannelName3(channelId)
                selectIv.visibility = if (viewModel.getWindowNum() == channelId) View.VISIBLE else View.GONE
                titleTv.updateLayoutParams<RelativeLayout.LayoutParams> {
                    rightMargin = if (selectIv.visibility == View.VISIBLE) selectedMargin else unselectedMargin
                }
                itemView.setOnClickListener {
                    MethodTrace.begin(64639)
                    openChannel(channelId)
                    MethodTrace.end(64639)
                }
            }
            MethodTrace.end(64637)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.begin(64606)
            // The view is inflated against the parent so it gets its layout params, but it is not
            // attached; the RecyclerView adds it later.
            val outVar = BaseRecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false))
            MethodTrace.end(64606)
            return outVar
        }
    }
}
