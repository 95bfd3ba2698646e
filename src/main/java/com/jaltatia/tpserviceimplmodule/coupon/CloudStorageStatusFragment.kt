/*
 * Lists the cloud storage service of each bound channel through CloudStorageServiceAdapter2. It
 * switches between the view model's loading or failure layout and the refreshable list, following
 * the status LiveData. The needRefresh flag controls whether a resume reloads the list: setPaused
 * sets it, leaving for device choice sets it, and onResume clears it after one reload. The
 * adapter's card actions come back through the listener methods. Opening and upgrading go through
 * the view model; settings, meal choice and management start other screens. initView attaches the
 * adapter that initData creates, so initData has to run first.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.DetailActivityBinding
import app.binding7.DetailBaseBinding
import app.cloudservice.AppState
import app.cloudstorage4.CloudStorageServiceAdapter2
import cloudstorage2.CloudStorageStatusViewModel
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.order.VideoUploadSettingActivity
import com.jaltatia.util.TPViewUtils

/**
 * The status page of CloudStorageMainActivity: the cloud storage service of each bound device
 * channel, as CloudStorageStatusViewModel loads it (0 loading, 1 loaded, 2 failed).
 */
class CloudStorageStatusFragment : BaseVMFragment<CloudStorageStatusViewModel, DetailActivityBinding>(true),
    CloudStorageServiceAdapter2.OnServiceCardActionListener {

    /**
     * Created in initData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CloudStorageServiceAdapter2

    /** Starts true so the first resume loads the list; set again when the screen is left. */
    private var needRefresh = true

    companion object {
        fun newInstance(fromShortMessage: Boolean): CloudStorageStatusFragment {
            val fragment = CloudStorageStatusFragment()
            fragment.arguments = Bundle().apply { putBoolean("from_short_message", fromShortMessage) }
            return fragment
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailActivityBinding =
        DetailBaseBinding.inflate(inflater, container, false) as DetailActivityBinding

    override fun initVM(): CloudStorageStatusViewModel =
        ViewModelProvider(this)[CloudStorageStatusViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        adapter = CloudStorageServiceAdapter2(requireContext(), R.layout.listitem_cloud_storage_status)
        adapter.listener = this
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no view binding there is nothing to wire, and the adapter is not attached.
        val binding = binding ?: return
        binding.setViewModel(viewModel)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // A pull refresh passes true; the reload controls and onResume pass false.
        binding.refreshLayout.setOnRefreshListener { viewModel.updateCloudStorageStatusInfos(true) }
        // The icon and the title are the reload controls of the failure layout, so a tap on either
        // retries the load.
        binding.progress.image.setOnClickListener { viewModel.updateCloudStorageStatusInfos(false) }
        binding.progress.title.setOnClickListener { viewModel.updateCloudStorageStatusInfos(false) }
        binding.textView.setOnClickListener {
            // Batch opening leaves for device choice; the list reloads on return.
            activity?.let {
                // Set before leaving, so the resume on return reloads the list and shows any
                // service the batch opening added.
                needRefresh = true
                CloudStorageChooseDeviceActivity.launch(it)
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // The view model's loading flag drives the pull-refresh spinner, so the spinner stops when
        // a reload finishes, whoever started it.
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner) {
            binding?.refreshLayout?.isRefreshing = it
        }
        viewModel.getServiceInfos().observe(viewLifecycleOwner) { infos ->
            val binding = binding ?: return@observe
            // An empty list hides the batch-open button and the status area and shows the empty
            // layout instead.
            TPViewUtils.setVisibility(if (infos.isEmpty()) View.GONE else View.VISIBLE, binding.textView, binding.relativeLayout)
            TPViewUtils.setVisibility(if (infos.isEmpty()) View.VISIBLE else View.GONE, binding.linearLayout)
            // The adapter is given the list even when it is empty, so stale cards from an earlier
            // load are cleared.
            adapter.setData(infos)
        }
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) { status ->
            val binding = binding ?: return@observe
            val progress = binding.progress
            when (status) {
                0 -> {
                    // While loading, the list and the reload controls are hidden and only the
                    // progress ring shows.
                    TPViewUtils.setVisibility(View.GONE, binding.refreshLayout, progress.image, progress.title)
                    TPViewUtils.setVisibility(View.VISIBLE, progress.root, progress.progress)
                }
                1 -> {
                    // Hiding the progress root hides the ring and the reload controls with it, so
                    // they need no separate step.
                    TPViewUtils.setVisibility(View.GONE, progress.root)
                    TPViewUtils.setVisibility(View.VISIBLE, binding.refreshLayout)
                }
                // A failure reuses the loading layout with the reload icon and text in place of
                // the progress ring.
                2 -> {
                    TPViewUtils.setVisibility(View.GONE, binding.refreshLayout, progress.progress)
                    TPViewUtils.setVisibility(View.VISIBLE, progress.root, progress.image, progress.title)
                }
            }
        }
    }

    fun setPaused(paused: Boolean) {
        // For example, setPaused(true) makes the next onResume reload once, and setPaused(false)
        // drops a reload that was pending.
        needRefresh = paused
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after one reload, so later resumes keep the list until something
        // sets it again.
        if (needRefresh) {
            viewModel.updateCloudStorageStatusInfos(false)
            needRefresh = false
        }
    }

    override fun onDeviceSettings(device: DeviceForService, channelId: Int, info: CloudStorageServiceInfo) {
        activity?.let { VideoUploadSettingActivity.launch(it, device.getCloudDeviceID(), channelId, info) }
    }

    /** State 0 is a service not opened yet: it is opened in place; any other leads to meal choice. */
    override fun onOpenCloudStorage(cloudDeviceId: String, channelId: Int, info: CloudStorageServiceInfo) {
        if (info.state == 0) {
            viewModel.enableCloudStorageService(cloudDeviceId, channelId, info)
        } else {
            activity?.let { MealSelectActivity.startWithDevice(it, cloudDeviceId, channelId, 0) }
        }
    }

    override fun onEditService(cloudDeviceId: String, info: CloudStorageServiceInfo) {
        // The channel is taken from the info rather than passed in. If the device service does not
        // know the device, the tap does nothing.
        val device = AppState.devInfoService.getDevice(cloudDeviceId, info.channelID, 0) ?: return
        viewModel.upgradeDevice(device, info.channelID, info)
    }

    override fun onManageService(cloudDeviceId: String, channelId: Int, info: CloudStorageServiceInfo) {
        // The meal list opens for this channel with type 0.
        activity?.let { CloudMealListActivity.launch(it, cloudDeviceId, channelId, 0, true, true, false) }
    }
}
