/*
 * Shows a list of devices and the storage each uses for collected media, loaded through
 * CloudCollectionViewModel. initData starts the load, and startObserve routes each state to
 * onStateChanged. That method shows a loading panel, a failure panel, or fills the shared devices
 * list and attaches DeviceAdapter. The inner adapter reads devices by position and resolves names
 * and covers from the device manager. A tapped row passes its ids, shown names and formatted size
 * to the host activity, and the failure panel's refresh button reloads through onClick.
 */
package com.jaltatia.filelistplaybackimpl.dalrania

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaUsageOfDevice
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import app.track2.TrackProxy
import compat.ColorCompat
import databinding.FragmentCloudSpaceCollectionDeviceListBinding
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.ipc.R
import tools.DisplayUtils
import tracelog.MethodTrace
import viewmodel.CloudCollectionViewModel

class DalraNiaCollectionDeviceListFragment : BaseVMFragment<CloudCollectionViewModel, FragmentCloudSpaceCollectionDeviceListBinding>(), View.OnClickListener {

    /**
     * Built once with the fragment, but attached to the RecyclerView only in setupRecyclerView,
     * which runs on each data-ready state.
     */
    private val deviceAdapter = DeviceAdapter()

    /**
     * Backing list read by DeviceAdapter by position; stays empty until the first data-ready
     * state, then is replaced as a whole each time.
     */
    private val devices = mutableListOf<DalraNiaUsageOfDevice>()

    companion object {}

    /**
     * Only starts the load; results arrive later as state values observed in startObserve.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(45859)
        viewModel.loadCollectionDevices()
        MethodTrace.exit(45859)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(45861)
        setupViews()
        MethodTrace.exit(45861)
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): FragmentCloudSpaceCollectionDeviceListBinding {
        MethodTrace.enter(45937)
        return inflateBinding(inflater, parent).apply { MethodTrace.exit(45937) }
    }

    override fun initVM(): CloudCollectionViewModel {
        MethodTrace.enter(45939)
        return createViewModel().apply { MethodTrace.exit(45939) }
    }

    /**
     * Observes with the fragment as lifecycle owner, so updates stop when it is destroyed; every
     * emitted value goes to onStateChanged.
     */
    override fun startObserve() {
        MethodTrace.enter(45903)
        super.startObserve()
        viewModel.getCollectionState().observe(this) { onStateChanged(it) }
        MethodTrace.exit(45903)
    }

    /**
     * Hides the whole state panel (loading and failure views) and reveals the list.
     */
    private fun showList() {
        MethodTrace.enter(45899)
        binding?.apply {
            TPViewUtils.setVisibility(View.GONE, mCollectionCSEl.root)
            TPViewUtils.setVisibility(View.VISIBLE, dalraNiaCollectionRv)
        }
        MethodTrace.exit(45899)
    }

    /**
     * Shows the still-empty list before any state arrives, and sends refresh button clicks to
     * onClick.
     */
    private fun setupViews() {
        MethodTrace.enter(45866)
        showList()
        TPViewUtils.setOnClickListenerTo(this, binding?.mCollectionCSEl?.refreshBtn)
        MethodTrace.exit(45866)
    }

    /**
     * Runs on every data-ready state, so a new LinearLayoutManager and the empty-view producer are
     * installed again each reload.
     */
    private fun setupRecyclerView() {
        MethodTrace.enter(45913)
        binding?.dalraNiaCollectionRv?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = deviceAdapter
        }
        setupEmptyView()
        MethodTrace.exit(45913)
    }

    inner class DeviceAdapter : BaseRecyclerViewAdapter() {

        override fun getCount(): Int {
            MethodTrace.enter(45738)
            return devices.size.apply { MethodTrace.exit(45738) }
        }

        /**
         * All rows share one layout, so every position reports type 0.
         */
        override fun getViewType(position: Int): Int {
            return 0
        }

        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(45747)
            val view = LayoutInflater.from(activity).inflate(R.layout.cloudspacelist_dev_item_layout, parent, false)
            return DeviceViewHolder(view) .apply { MethodTrace.exit(45747) }
        }

        /**
         * Each name falls back when its alias is empty: channelId 0 without an alias becomes
         * dev_name formatted with 1, since the number shown is channelId + 1. An empty device
         * alias becomes the usage bean's deviceName.
         */
        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(45782)
            if (holder is DeviceViewHolder) {
                val device = devices[position]
                val deviceInfo = viewModel.getDeviceManagerInstance()
                    .getDeviceBeanById(device.deviceId, device.channelId, 0)
                var channelName = deviceInfo.getChannelAliasByID(device.channelId)
                if (channelName.isEmpty()) {
                    channelName = getString(R.string.dev_name, device.channelId + 1)
                }
                var deviceName = deviceInfo.alias
                if (deviceName.isEmpty()) {
                    deviceName = device.deviceName
                }

                holder.apply {
                    // && binds tighter than ||, so the doorbell check limits only the multi-sensor
                    // case. Example: channelId 2 on a plain camera gives two lines, with the
                    // channel name on top and the device name below. Channel 0 on a single-sensor
                    // camera shows only the device name.
                    if (device.channelId > 0 || deviceInfo.isNVR() || deviceInfo.isSupportMultiSensor && !deviceInfo.isDoorbellDualDevice()) {
                        TPViewUtils.setVisibility(View.VISIBLE, subNameTv)
                        TPViewUtils.setText(nameTv, channelName)
                        TPViewUtils.setText(subNameTv, deviceName)
                    } else {
                        TPViewUtils.setVisibility(View.GONE, subNameTv)
                        TPViewUtils.setText(nameTv, deviceName)
                    }

                    // usedSize is converted to Double before formatting into a size string inside
                    // cloud_storage_capacity.
                    TPViewUtils.setText(capacityTv, getString(R.string.cloud_storage_capacity, TPTransformUtils.getSizeStringFromBytes(device.usedSize.toDouble())))
                    TPViewUtils.setText(timeTv, activity?.let {
                        DisplayUtils.formatTime(device.lastCollectingTime)
                    })
                    // Cover loading is skipped when the fragment has no context.
                    context?.let {
                        loadDeviceCover(it, deviceInfo, previewIv)
                    }

                    // The listener is set again on every bind, so it always captures the device
                    // bound at that moment.
                    layout.setOnClickListener {
                        onDeviceClick(this, this@DalraNiaCollectionDeviceListFragment, device, it)
                    }
                }
            }
            MethodTrace.exit(45782)
        }

        /**
         * Returns early when the holder is no longer bound to a position, for example while its
         * row is being removed. The names sent are the texts shown in the row, so subNameTv's text
         * is read even when it is hidden.
         */
        private fun onDeviceClick(holder: RecyclerView.ViewHolder, fragment: DalraNiaCollectionDeviceListFragment, device: DalraNiaUsageOfDevice, it: View) {
            MethodTrace.enter(45788)
            val deviceViewHolder = holder as DeviceViewHolder
            if (deviceViewHolder.adapterPosition == RecyclerView.NO_POSITION) {
                MethodTrace.exit(45788)
                return
            }

            (fragment.activity as? DalraNiaCollectionActivity)?.showDeviceCollectionPage(
                1,
                device.deviceId, device.channelId,
                deviceViewHolder.nameTv.text.toString(),
                deviceViewHolder.subNameTv.text.toString(),
                TPTransformUtils.getSizeStringFromBytes(device.usedSize.toDouble())
            )
            MethodTrace.exit(45788)
        }
    }

    /**
     * A null state and any code other than 0, 1 or 2 leave the screen unchanged.
     */
    private fun onStateChanged(state: Int?) {
        MethodTrace.enter(45935)
        state?.let {
            // 0: loading, 1: loading failed, 2: data ready
            when (it) {
                0 -> showLoading()
                2 -> {
                    // Clearing first makes a reload replace the list rather than append to it. No
                    // notify call is made here; the redraw relies on setupRecyclerView assigning
                    // the adapter again.
                    devices.clear()
                    devices.addAll(viewModel.getDeviceUsageList())
                    setupRecyclerView()
                    showList()
                }
                1 -> showEmptyState()
                else -> {
                }
            }
        }
        MethodTrace.exit(45935)
    }

    /**
     * The list is made INVISIBLE, not GONE, so it keeps its space while the loading view shows.
     */
    private fun showLoading() {
        MethodTrace.enter(45875)
        binding?.apply {
            TPViewUtils.setVisibility(View.VISIBLE, mCollectionCSEl.root, mCollectionCSEl.layoutLoading)
            TPViewUtils.setVisibility(View.GONE, mCollectionCSEl.dalraNiaLoadingFailedLl)
            TPViewUtils.setVisibility(View.INVISIBLE, dalraNiaCollectionRv)
        }
        MethodTrace.exit(45875)
    }

    /**
     * Despite the name, this shows the loading-failed view, which holds the refresh button, and it
     * handles state 1.
     */
    private fun showEmptyState() {
        MethodTrace.enter(45892)
        binding?.apply {
            TPViewUtils.setVisibility(View.VISIBLE, mCollectionCSEl.root, mCollectionCSEl.dalraNiaLoadingFailedLl)
            TPViewUtils.setVisibility(View.GONE, mCollectionCSEl.layoutLoading)
            TPViewUtils.setVisibility(View.INVISIBLE, dalraNiaCollectionRv)
        }
        MethodTrace.exit(45892)
    }

    private fun setupEmptyView() {
        MethodTrace.enter(45900)
        // The empty view fills the RecyclerView in both directions, and its text is set each time
        // it is bound.
        deviceAdapter.setEmptyViewProducer(object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                MethodTrace.enter(45828)
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT
                    )
                }
                return ViewProducer.DefaultEmptyViewHolder(view).apply { MethodTrace.exit(45828) }
            }

            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                MethodTrace.enter(45832)
                holder.itemView.apply {
                    findViewById<TextView>(R.id.empty_tv).text = this@DalraNiaCollectionDeviceListFragment.getString(R.string.dalrania_list_empty)
                }
                MethodTrace.exit(45832)
            }
        })
        MethodTrace.exit(45900)
    }

    /**
     * Looks up the row's views once per inflated row, so binds reuse them.
     */
    inner class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val previewIv: ImageView = view.findViewById(R.id.cloud_space_device_item_preview_iv)
        val nameTv: TextView = view.findViewById(R.id.cloud_space_device_item_name_tv)
        val subNameTv: TextView = view.findViewById(R.id.cloud_space_device_item_sub_name_tv)
        val capacityTv: TextView = view.findViewById(R.id.cloud_space_device_item_capacity_tv)
        val timeTv: TextView = view.findViewById(R.id.cloud_space_device_item_time_tv)
        val layout: ConstraintLayout = view.findViewById(R.id.cloud_space_device_item_layout)
    }

    /**
     * A doorbell dual device takes its cover from the player manager for channel 0 instead of
     * coverUri. An empty cover shows the default drawable. Otherwise the checks run in order: 4:3,
     * fisheye or vertical stream gives CENTER_CROP; corridor gives FIT_CENTER; any other special
     * ratio uses playerHeightWidthRatio. A device that is both 4:3 and corridor gets CENTER_CROP.
     */
    private fun loadDeviceCover(context: Context, deviceInfo: DeviceBean, view: ImageView) {
        MethodTrace.enter(45928)
        var cover = deviceInfo.coverUri

        if (deviceInfo.isDoorbellDualDevice()) {
            cover = IPCPlayerManager.getDeviceCover(deviceInfo.devID, 0)
        }
        // Background and scale type are reset on every bind because holders are recycled and may
        // keep a previous row's settings.
        view.setBackgroundColor(ColorCompat.getColor(context, R.color.bg_00))
        view.scaleType = ImageView.ScaleType.FIT_XY
        if (TextUtils.isEmpty(cover)) {
            view.setImageResource(R.drawable.cloudspacelist_cover_default)
        } else {
            val fourToThreeRatio = deviceInfo.isOnlySupport4To3Ratio || deviceInfo.isSupportFishEye || deviceInfo.isStreamVertical()
            val isDeviceInLong = deviceInfo.isSupportCorridor
            if (fourToThreeRatio || isDeviceInLong || deviceInfo.isSpecialPlayerDisplayRatio()) {
                view.setBackgroundColor(ColorCompat.getColor(context, R.color.bg_main))
                view.scaleType = when {
                    fourToThreeRatio -> ImageView.ScaleType.CENTER_CROP
                    isDeviceInLong -> ImageView.ScaleType.FIT_CENTER
                    else -> DisplayUtils.getScaleType(deviceInfo.playerHeightWidthRatio)
                }
            }

            // The disk cache is turned off for cover images.
            TPImageLoaderUtil.getInstance().loadImg(
                context, cover, view,
                TPImageLoaderOptions().setDiskCache(false)
            )
        }
        MethodTrace.exit(45928)
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives
     * configuration changes.
     */
    fun createViewModel(): CloudCollectionViewModel {
        MethodTrace.enter(45855)
        return ViewModelProvider(this).get(CloudCollectionViewModel::class.java).apply { MethodTrace.exit(45855) }
    }

    /**
     * Every click is reported to TrackProxy first; only refresh_btn then acts, starting a new load
     * that passes through state 0 again.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(45909)
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            R.id.refresh_btn -> viewModel.loadCollectionDevices()
        }
        MethodTrace.exit(45909)
    }

    private fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentCloudSpaceCollectionDeviceListBinding {
        MethodTrace.enter(45853)
        // Inflated without attaching to parent; the returned binding is handed back through
        // initVB.
        return FragmentCloudSpaceCollectionDeviceListBinding.inflate(inflater, parent, false).apply { MethodTrace.exit(45853) }
    }
}
