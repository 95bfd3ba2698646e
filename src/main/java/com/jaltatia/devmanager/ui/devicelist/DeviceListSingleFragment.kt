package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseView
import app.devicelist2.ContentBinding
import app.devicelist2.DeviceDragCallback
import app.devicelist2.DeviceListMixAdapter
import app.devicelist2.DeviceListView
import app.devicelist2.DeviceListViewModel
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.fragment.base.BaseContractFragment
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import databinding.RecyclerListBinding
import kotlinx.coroutines.CoroutineScope

/**
 * One page of DeviceListPagerAdapter: the devices of the group at the argument
 * "extra_device_list_group_index" of the hosting DeviceListView's group list.
 */
class DeviceListSingleFragment :
    BaseContractFragment<BaseView, DeviceListViewModel, RecyclerListBinding>(), BaseView {

    private val ipcList = mutableListOf<DeviceForList>()
    private val allList = mutableListOf<DeviceForList>()
    private var editMode = false
    private var batchMode = false
    private lateinit var adapter: DeviceListMixAdapter

    override fun checkIViewInstance(): BaseView = this

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding =
        RecyclerListBinding.inflate(inflater, container, false)

    override fun initVM(): DeviceListViewModel = ViewModelProvider(this)[DeviceListViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        val index = arguments?.getInt(EXTRA_GROUP_INDEX, 0) ?: 0
        val host = parentFragment as? DeviceListView ?: activity as? DeviceListView
        viewModel.setGroup(host?.viewModel?.getGroupList()?.getOrNull(index))
        viewModel.refreshData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = DeviceListMixAdapter(content)
        // the fixed leading row that the adapter's view types and the drag callback count before the filter row and the devices
        adapter.setHeaderViewProducer(object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                ViewProducer.DefaultHeaderViewHolder(View(parent.context))

            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {}
        })
        // the rows' taps, menus and scene filters go to the hosting DeviceListView
        (parentFragment as? DeviceListView ?: activity as? DeviceListView)?.let {
            adapter.deviceListener = it
            adapter.routerListener = it
            adapter.sceneListener = it
            adapter.setContactListener(it)
        }
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
            ItemTouchHelper(DeviceDragCallback(content)).attachToRecyclerView(it)
        }
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.observeDevices(viewLifecycleOwner) { syncCurrentList(it.second) }
    }

    /** Shows the view model's lists again; [payLoad] lets the rows rebind in part. */
    fun syncCurrentList(payLoad: Any? = null) {
        val shown = viewModel.getDeviceList()
        ipcList.clear()
        viewModel.getDeviceListResult().first.filterTo(ipcList) { it !in shown }
        allList.clear()
        allList.addAll(shown)
        allList.addAll(ipcList)
        if (::adapter.isInitialized) {
            adapter.refreshItems(payLoad)
        }
    }

    /** Reloads the group's devices when the manager holds changes the page does not show yet. */
    fun refreshListIfChanged() {
        if (viewModel.hasLocalChanges()) {
            TPLog.d(TAG, "refreshListIfChanged group ${content.getGroupId()}")
            viewModel.refreshData()
        }
    }

    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        syncCurrentList()
    }

    /** What the page hands its adapter and drag callback: its lists and state (a Fragment's getHost() is final, so not the fragment itself). */
    private val content = object : ContentBinding {
        override fun getDeviceList(): MutableList<DeviceForList> = viewModel.getDeviceList()

        override fun getSecondDeviceList(): List<DeviceForList> = ipcList

        override fun getIpcList(): MutableList<DeviceForList> = ipcList

        override fun getAllDeviceList(): MutableList<DeviceForList> = allList

        override fun getCloudList(): List<DeviceForList> = allList.filter { it.listType == 0 }

        // the filter row, which the adapter shows for the scene types and the drag callback counts as the header
        override fun getHeaderItems(): List<Any> = getSceneTypeList()

        override fun getSceneTypeList(): List<IPCAppBaseConstants.VirtualGroupType> = viewModel.getSortOptions()

        override fun getGroupId(): String = viewModel.getGroup()?.id ?: ""

        override fun isEditMode(): Boolean = editMode

        override fun setBatchMode(enabled: Boolean) {
            batchMode = enabled
        }

        override fun getHost(): CoroutineScope = lifecycleScope

        override fun getHostActivity(): Activity = requireActivity()

        override fun onItemMoved(from: Int, to: Int) {
            adapter.notifyItemMoved(from, to)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeChanged(positionStart, itemCount)
        }
    }

    companion object {
        private const val TAG = "DeviceList"
        const val EXTRA_GROUP_INDEX = "extra_device_list_group_index"
    }
}
