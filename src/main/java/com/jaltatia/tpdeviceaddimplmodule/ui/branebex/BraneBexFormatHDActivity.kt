/*
 * Shows the disks of a device being added as a checkable list, and asks for confirmation before
 * moving on when any disk is checked. The device id and list type from the launch intent go into
 * the view model, which loads the disks and posts them through LiveData. The observer copies each
 * posted list into the local diskList that the inner adapter draws. Tapping a row flips the
 * selection on the view model's disk object and redraws the list. On confirmation, the view model
 * copies the checked disks into NvrAddResultStore and BraneBexActivity starts, while
 * pull-to-refresh reruns loadDisks, whose state drives the spinner.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding5.ListPageBinding
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import branebex.HDFormatInfo

class BraneBexFormatHDActivity : BaseVMActivity<BraneBexFormatHDViewModel, ListPageBinding>(false),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Draws from the outer diskList, so it only changes when the LiveData observer refills that
     * list.
     */
    private val adapter = DiskAdapter()
    /**
     * Set in onCreate and passed back to AppRecoveryUtils.restoreActivity in onDestroy, so both
     * hooks agree on whether normal setup happened.
     */
    private var pluginHandled: Boolean = false
    /**
     * Holds the same HDFormatInfo objects as the view model's posted list, which is why a
     * selection toggled through the view model shows up here without a new post.
     */
    private val diskList = ArrayList<HDFormatInfo>()

    override fun createViewModel(): BraneBexFormatHDViewModel {
        return ViewModelProvider(this).get(BraneBexFormatHDViewModel::class.java)
    }

    override fun createBinding(): ListPageBinding {
        return ListPageBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing extras fall back to -1 for the device id and 0 for the list type.
        viewModel.deviceId = intent.getLongExtra("extra_device_id", -1)
        viewModel.listType = intent.getIntExtra("extra_list_type", 0)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupRecyclerView()
        // Reads the stored disks right away; loadDisks below then fetches fresh data and reads
        // them again on success.
        viewModel.loadDiskList()

        binding.refreshLayout.apply {
            setColorSchemeResources(ColorRes.refresh_color)
            setOnRefreshListener(this@BraneBexFormatHDActivity)
        }
        binding.emptyText.setOnClickListener {
            // Counted on the local mirror, which shares its selection flags with the view model's
            // list.
            val selectedCount = diskList.count{ it.isSelected }
            // Nothing selected for formatting: continue without asking
            if (selectedCount == 0) {
                // Nothing is selected, so this adds no disks to the shared store and the flow
                // moves on to BraneBexActivity with no prompt.
                viewModel.collectSelectedDisks()
                BraneBexActivity.start(this, viewModel.deviceId, viewModel.listType)
            } else {
                // With at least one disk checked, filling the store and moving on wait for the
                // dialog's confirm button.
                showFormatConfirmDialog()
            }
        }
        viewModel.loadDisks()
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.diskListLiveData.observe(this) { list ->
            diskList.clear()
            for (info in list) {
                diskList.add(info)
            }
            adapter.notifyDataSetChanged()
            // An empty result shows the empty container and title; otherwise the container is
            // hidden and the select title is used.
            if (diskList.isNullOrEmpty()) {
                binding.container.visibility = View.VISIBLE
                binding.titleText.text = getString(StringRes.nvr_hd_empty_title)
            } else {
                binding.container.visibility = View.GONE
                binding.titleText.text = getString(StringRes.nvr_hd_select_title)
            }
        }
        // Only the loading flag is used here, and the success and fail states both carry false, so
        // either outcome stops the spinner.
        viewModel.refreshStateLiveData.observe(this) { state ->
            binding.refreshLayout.isRefreshing = state.loading
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@BraneBexFormatHDActivity)
            adapter = this@BraneBexFormatHDActivity.adapter
        }
    }

    private fun setupTitleBar() {
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage {
                onBackPressed()
            }
        }
    }

    override fun onRefresh() {
        viewModel.loadDisks()
    }

    private fun showFormatConfirmDialog() {
        TipsDialog.newInstance(getString(StringRes.nvr_hd_format_confirm_title), "", false, false)
            .addButton(1, getString(StringRes.dialog_button_cancel))
            .addButton(2, getString(StringRes.dialog_button_confirm))
            .setOnClickListener { btnType, dialog ->
                dialog.dismiss()
                // Button id 2 is confirm and 1 is cancel, so cancel only closes the dialog.
                if (btnType == 2) {
                    viewModel.collectSelectedDisks()
                    BraneBexActivity.start(this, viewModel.deviceId, viewModel.listType)
                }
            }
            .show(supportFragmentManager, javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery handles the launch, super.onCreate is skipped and none of the data, view
        // or observer setup runs.
        pluginHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (pluginHandled) return
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // When restoreActivity returns true, super.onDestroy is skipped for this instance.
        if (AppRecoveryUtils.restoreActivity(this, pluginHandled)) return
        super.onDestroy()
    }

    private inner class DiskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inflateItemView(parent, viewType)

        override fun getItemCount() = diskList.size

        override fun onBindViewHolder(itemHolder: RecyclerView.ViewHolder, position: Int) = bindItem(itemHolder as DiskViewHolder, position)

        fun inflateItemView(parent: ViewGroup, viewType: Int): DiskViewHolder {
            return DiskViewHolder(LayoutInflater.from(this@BraneBexFormatHDActivity).inflate(LayoutIds.nvr_hd_item, parent, false))
        }

        fun bindItem(itemHolder: DiskViewHolder, position: Int) {
            val item = diskList[position]
            itemHolder.nameText.text = getString(StringRes.nvr_hd_name_format, item.hdInfo.getDiskName())
            // Total and free space both go through getDeviceUid, and the text shows the free value
            // before the total.
            val capability = DeviceAddRepository.getDeviceUid(item.hdInfo.getAvaliableTotalSpace())
            val freeCapability = DeviceAddRepository.getDeviceUid(item.hdInfo.getAvaliableFreeSpace())
            itemHolder.capabilityText.text = getString(StringRes.nvr_hd_capacity_format, freeCapability, capability)
            itemHolder.checkBox.visibility = View.VISIBLE
            // The tip is shown only for a disk whose status is exactly 1.
            itemHolder.noFormatTipText.visibility = if (item.hdInfo.getStatus() == 1) View.VISIBLE else View.GONE
            itemHolder.checkBox.isChecked = item.isSelected

            itemHolder.itemView.setOnClickListener {
                // The position is captured at bind time and stays valid because the list is only
                // ever replaced through a full redraw, which rebinds every row and refreshes its
                // checkbox.
                viewModel.setDiskChecked(position, !diskList[position].isSelected)
                notifyDataSetChanged()
            }

        }
        inner class DiskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkBox: CheckBox = itemView.findViewById(IdRes.nvr_hd_selector_cb)
            val nameText: TextView = itemView.findViewById(IdRes.nvr_hd_name_tv)
            val capabilityText: TextView = itemView.findViewById(IdRes.nvr_hd_capability_tv)
            val noFormatTipText: TextView = itemView.findViewById(IdRes.nvr_hd_no_format_tip_tv)
        }
    }

    companion object {
        /**
         * The extra keys must match those read in initData, or the screen falls back to the
         * default ids.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            val intent = Intent(activity, BraneBexFormatHDActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_device_id", deviceId)
            }
            activity.startActivity(intent)
        }
    }
}
