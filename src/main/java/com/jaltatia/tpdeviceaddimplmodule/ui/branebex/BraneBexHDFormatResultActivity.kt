/*
 * Shows the outcome of a batch hard-disk format as two tabs, failed and succeeded, backed by two
 * lists that HDFormatViewModel LiveData fills. One RecyclerView adapter serves both tabs and picks
 * its list from currentResult, so each change to a list or to currentResult is followed by
 * notifyDataSetChanged. Selection on failed disks lives in each HDFormatInfo.isSelected flag. Row
 * clicks send a SelectionState to the view model, and its observer syncs the select-all checkbox.
 * Tab clicks set formatResult, whose observer updates visibility before switching currentResult.
 * onCreate and onDestroy may stop early through AppRecoveryUtils.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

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
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.SettingsFormBinding
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import branebex.HDFormatInfo
import branebex.HDFormatViewModel
import branebex.HDFormatResult
import branebex.SelectionState
import androidx.core.content.ContextCompat

/**
 * The inner adapter reads failDisks, successDisks and currentResult directly, so these fields are
 * the only data source for the list.
 */
class BraneBexHDFormatResultActivity : BaseVMActivity<HDFormatViewModel, SettingsFormBinding>(false) {

    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish and handed back to restoreActivity in
     * onDestroy, so both lifecycle ends agree on whether normal setup ran.
     */
    private var intercepted: Boolean = false

    // 存放格式化失败的硬盘
    private val failDisks = mutableListOf<HDFormatInfo>()

    /**
     * Replaced wholesale by onSuccessListChanged; the isSelected flags of these items are never
     * read.
     */
    private val successDisks = mutableListOf<HDFormatInfo>()

    /**
     * Starts as ResultFail to match the fail tab that initTabs selects first. It is changed only
     * in onResultChanged, and getItemCount and onBindViewHolder both branch on it.
     */
    private var currentResult = HDFormatResult.ResultFail

    /**
     * One instance is shared by the RecyclerView and every callback that refreshes rows.
     */
    val adapter = HdDiskAdapter()

    companion object {
        private val TAG = BraneBexHDFormatResultActivity::class.java.simpleName
        // Appends a fixed suffix to the class's simple name. initView adds this tag to
        // pendingPermissions, and onDestroy passes that collection to
        // DeviceAddRepository.onEventNames.
        fun getTag() = TAG + "_reqBatchFormatHD"

        private const val HD_FORMAT_LIST_TYPE = "extra_list_type"
        private const val DEVICE_ID = "extra_device_id"
        // initData reads both extras back, falling back to -1 when one is missing. The list type
        // is handed to viewModel.setChannelId.
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            val intent = Intent(activity, BraneBexHDFormatResultActivity::class.java)
            intent.putExtra(HD_FORMAT_LIST_TYPE, listType)
            intent.putExtra(DEVICE_ID, deviceId)
            activity.startActivity(intent)
        }
    }

    inner class HdDiskAdapter : RecyclerView.Adapter<HdDiskAdapter.HdDiskViewHolder>() {
        /**
         * Counts only failed disks, and the zero check comes first. With 3 failed disks and 2
         * selected the result is SELECTED_PARTIAL, and an empty failDisks yields SELECTED_NONE
         * rather than SELECTED_ALL.
         */
        fun getSelectAllState(): SelectionState {
            val selectedCount = getSelectedCount()
            return if (selectedCount == 0) {
                SelectionState.SELECTED_NONE
            } else if (selectedCount == failDisks.size) {
                SelectionState.SELECTED_ALL
            } else {
                SelectionState.SELECTED_PARTIAL
            }
        }

        inner class HdDiskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val selectorCheckBox: CheckBox = itemView.findViewById(IdRes.nvr_hd_selector_cb)
            private val nameTextView: TextView = itemView.findViewById(IdRes.nvr_hd_name_tv)
            private val capabilityTextView: TextView = itemView.findViewById(IdRes.nvr_hd_capability_tv)
            private val noFormatTipTextView: TextView = itemView.findViewById(IdRes.nvr_hd_no_format_tip_tv)

            fun getSelectorCheckBox(): CheckBox {
                return selectorCheckBox
            }

            fun getNameTextView(): TextView {
                return nameTextView
            }

            fun getCapabilityTextView(): TextView {
                return capabilityTextView
            }

            fun getNoFormatTipTextView(): TextView {
                return noFormatTipTextView
            }
        }

        private fun getSelectedCount(): Int = failDisks.count { it.isSelected }

        /**
         * position indexes whichever list getItemCount used for currentResult. That list and
         * currentResult must stay in step until the next notifyDataSetChanged.
         */
        override fun onBindViewHolder(holder: HdDiskViewHolder, position: Int) {
            val item = when (currentResult) {
                HDFormatResult.ResultFail -> {
                    holder.getSelectorCheckBox().visibility = View.VISIBLE
                    holder.getNoFormatTipTextView().visibility = View.VISIBLE
                    holder.getNoFormatTipTextView().text = getString(StringRes.hdFormatFailTip)
                    holder.getNoFormatTipTextView().setTextColor(ContextCompat.getColor(this@BraneBexHDFormatResultActivity, ColorRes.failTipColor))
                    // Holders are recycled, so the checked state is written again from the model
                    // flag on every bind.
                    holder.getSelectorCheckBox().isChecked = failDisks[position].isSelected
                    holder.itemView.setOnClickListener { view ->
                        onItemClick(this@BraneBexHDFormatResultActivity, holder, this, view)
                    }
                    failDisks[position]
                }

                HDFormatResult.ResultSuccess -> {
                    // No click listener is set here, so a recycled holder may keep the fail-tab
                    // listener; onItemClick returns at once on ResultSuccess, which makes that
                    // listener do nothing.
                    holder.getSelectorCheckBox().visibility = View.GONE
                    holder.getNoFormatTipTextView().visibility = View.VISIBLE
                    holder.getNoFormatTipTextView().text = getString(StringRes.hdFormatSuccessTip)
                    holder.getNoFormatTipTextView().setTextColor(ContextCompat.getColor(this@BraneBexHDFormatResultActivity, ColorRes.successTipColor))
                    successDisks[position]
                }
            }
            // Both sizes pass through DeviceAddRepository.getDeviceUid, and the capacity string
            // receives free space first, then total.
            val totalSpace = DeviceAddRepository.getDeviceUid(item.hdInfo.getAvaliableTotalSpace())
            val freeSpace = DeviceAddRepository.getDeviceUid(item.hdInfo.getAvaliableFreeSpace())
            holder.getNameTextView().text = getString(StringRes.hdNameFormat, item.hdInfo.getDiskName())
            holder.getCapabilityTextView().text = getString(StringRes.hdCapacityFormat, freeSpace, totalSpace)
        }

        override fun getItemCount(): Int {
            return when (currentResult) {
                HDFormatResult.ResultFail -> failDisks.size
                HDFormatResult.ResultSuccess -> successDisks.size
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HdDiskViewHolder {
            val view =
                LayoutInflater.from(this@BraneBexHDFormatResultActivity).inflate(LayoutIds.itemHdFormat, parent, false)
            return HdDiskViewHolder(view)
        }

        private fun onItemClick(activity: BraneBexHDFormatResultActivity, holder: HdDiskViewHolder, adapter: HdDiskAdapter, view: View) {
            // NO_POSITION means the holder no longer maps to a row, so there is no disk to toggle.
            if (currentResult == HDFormatResult.ResultSuccess) return
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return

            // The flag flips first and the state is computed afterwards over the whole list. With
            // 2 failed disks and one selected, tapping the other gives count 2 == size, so
            // SELECTED_ALL. Clearing the last one gives count 0, so SELECTED_NONE.
            if (!failDisks[position].isSelected) {
                failDisks[position].isSelected = true
                if (adapter.getSelectAllState() == SelectionState.SELECTED_ALL) {
                    activity.viewModel.setSelectStatus(SelectionState.SELECTED_ALL)
                } else {
                    activity.viewModel.setSelectStatus(SelectionState.SELECTED_PARTIAL)
                }
            } else if (failDisks[position].isSelected) {
                failDisks[position].isSelected = false
                if (adapter.getSelectAllState() == SelectionState.SELECTED_NONE) {
                    activity.viewModel.setSelectStatus(SelectionState.SELECTED_NONE)
                } else {
                    activity.viewModel.setSelectStatus(SelectionState.SELECTED_PARTIAL)
                }
            }
            // Rebinds every row so checkboxes match the flags, including flags the selectStatus
            // observer may have rewritten.
            adapter.notifyDataSetChanged()
        }


    }

    override fun createBinding(): SettingsFormBinding = inflateBinding()

    override fun createViewModel(): HDFormatViewModel = createViewModelInstance()

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.setDeviceId(intent.getLongExtra(DEVICE_ID,-1))
        viewModel.setChannelId(intent.getIntExtra(HD_FORMAT_LIST_TYPE,-1))
        // Called after both ids are set on the view model.
        viewModel.refreshLiveData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // hintText formats the selected failed disks and footerLayout formats all of them;
        // updateFailView shows both only when the fail list is non-empty.
        binding.hintText.setOnClickListener { view -> onFormatSelectedClick(this, view) }
        binding.footerLayout.setOnClickListener { view -> onFormatAllClick(this, view) }
        initTitleBar()
        initTabs()
        initRecyclerView()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each LiveData has one handler: formatResult switches tabs, selectStatus syncs selection,
        // hdFormatInfos fills failDisks and selectedHdFormatInfos fills successDisks.
        viewModel.formatResult.observe(this) { result ->
            onResultChanged(this, result)
        }
        viewModel.selectStatus.observe(this) { selection ->
            onSelectAllStateChanged(this, selection)
        }
        viewModel.hdFormatInfos
            .observe(this) { list -> onFailListChanged(this, list) }
        viewModel.selectedHdFormatInfos
            .observe(this) { list -> onSuccessListChanged(this, list) }
    }

    /**
     * Collects hdInfo only from selected failed disks, in list order. If none are selected, an
     * empty list is still passed to loadDisks.
     */
    private fun onFormatSelectedClick(activity: BraneBexHDFormatResultActivity, view: View) {
        val list = ArrayList<DeviceStorageInfo>()
        for (info in activity.failDisks) {
            if (info.isSelected) {
                list.add(info.hdInfo)
            }
        }
        activity.viewModel.loadDisks(list)
    }

    private fun onFormatAllClick(activity: BraneBexHDFormatResultActivity, view: View) {
        // Ignores selection and sends every failed disk's hdInfo as a new ArrayList.
        activity.viewModel.loadDisks(ArrayList(activity.failDisks.map { it.hdInfo }))
    }

    private fun onBackClick(activity: BraneBexHDFormatResultActivity, view: View) {
        activity.onBackPressed()
    }

    /**
     * confirmButton serves as the fail tab and cancelButton as the success tab. The view itself is
     * switched by the formatResult observer, not here.
     */
    private fun onFailTabClick(binding: SettingsFormBinding, activity: BraneBexHDFormatResultActivity, view: View) {
        binding.confirmButton.isSelected = true
        binding.cancelButton.isSelected = false
        activity.viewModel.setFormatResult(HDFormatResult.ResultFail)
    }

    private fun onSuccessTabClick(binding: SettingsFormBinding, activity: BraneBexHDFormatResultActivity, view: View) {
        binding.confirmButton.isSelected = false
        binding.cancelButton.isSelected = true
        activity.viewModel.setFormatResult(HDFormatResult.ResultSuccess)
    }

    /**
     * The update methods read the disk lists, not currentResult, so running them first is fine.
     * currentResult must be set before notifyDataSetChanged so the adapter counts the right list.
     */
    private fun onResultChanged(activity: BraneBexHDFormatResultActivity, result: HDFormatResult) {
        when (result) {
            HDFormatResult.ResultFail -> activity.updateFailView()
            HDFormatResult.ResultSuccess -> activity.updateSuccessView()
        }
        activity.currentResult = result
        activity.adapter.notifyDataSetChanged()
    }

    /**
     * SELECTED_ALL and SELECTED_NONE overwrite the flag on every failed disk, so the model matches
     * agreeCheck. SELECTED_PARTIAL keeps the flags that row clicks set and only unchecks
     * agreeCheck.
     */
    private fun onSelectAllStateChanged(activity: BraneBexHDFormatResultActivity, selection: SelectionState?) {
        when (selection) {
            SelectionState.SELECTED_ALL -> {
                activity.binding.agreeCheck.isChecked = true
                for (info in activity.failDisks) {
                    info.isSelected = true
                }
                activity.adapter.notifyDataSetChanged()
            }

            SelectionState.SELECTED_NONE -> {
                activity.binding.agreeCheck.isChecked = false
                for (info in activity.failDisks) {
                    info.isSelected = false
                }
                activity.adapter.notifyDataSetChanged()
            }

            SelectionState.SELECTED_PARTIAL -> activity.binding.agreeCheck.isChecked = false

            null -> {}

            else -> {}
        }
    }

    /**
     * Contents are copied into the existing list, so the adapter keeps reading the same instance.
     * Visibility is refreshed only if the fail tab is showing; otherwise the next tab switch
     * refreshes it.
     */
    private fun onFailListChanged(activity: BraneBexHDFormatResultActivity, list: ArrayList<HDFormatInfo>) {
        activity.failDisks.clear()
        activity.failDisks.addAll(list)
        activity.adapter.notifyDataSetChanged()
        if (activity.currentResult == HDFormatResult.ResultFail) {
            activity.updateFailView()
        }
    }

    /**
     * Mirrors onFailListChanged for the success tab.
     */
    private fun onSuccessListChanged(activity: BraneBexHDFormatResultActivity, list: ArrayList<HDFormatInfo>) {
        activity.successDisks.clear()
        activity.successDisks.addAll(list)
        activity.adapter.notifyDataSetChanged()
        if (activity.currentResult == HDFormatResult.ResultSuccess) {
            activity.updateSuccessView()
        }
    }

    private fun inflateBinding(): SettingsFormBinding = SettingsFormBinding.inflate(layoutInflater)

    private fun createViewModelInstance(): HDFormatViewModel =
        ViewModelProvider(this).get(HDFormatViewModel::class.java)

    private fun initTitleBar() {
        val titleBar = binding.titleBar
        titleBar.updateCenterText(getString(StringRes.hdFormatResultTitle))
        titleBar.updateLeftImage { view -> onBackClick(this, view) }
        titleBar.updateDividerVisibility(View.GONE)
    }



    /**
     * Sets up the tab click handlers and starts with the fail tab selected.
     */
    private fun initTabs() {
        // 设置 tabs 的初始状态
        binding.confirmButton?.setOnClickListener { onFailTabClick(binding, this, it) }
        binding.cancelButton?.setOnClickListener { onSuccessTabClick(binding, this, it) }

        // 初始状态选中 "失败" tab
        binding.confirmButton?.isSelected = true
        binding.cancelButton?.isSelected = false
    }

    private fun initRecyclerView() {
        val recyclerView = binding.itemList
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * An empty fail list shows secondLayout in place of the list and hides both format actions;
     * the header text is set in either case.
     */
    private fun updateFailView() {
        if (failDisks.isEmpty()) {
            binding.itemList?.visibility = View.GONE
            binding.secondLayout.visibility = View.VISIBLE
            binding.footerLayout?.visibility = View.GONE
            binding.hintText?.visibility = View.GONE
        } else {
            // 格式化失败
            binding.itemList?.visibility = View.VISIBLE
            binding.secondLayout.visibility = View.GONE
            binding.footerLayout?.visibility = View.VISIBLE
            binding.hintText?.visibility = View.VISIBLE
        }
        binding.headerText?.text = getString(StringRes.hdFormatFailHeader)
    }


    /**
     * Format actions stay hidden on this tab whatever the list holds; only the list and
     * secondLayout swap.
     */
    private fun updateSuccessView() {
        if (successDisks.isEmpty()) {
            binding.secondLayout?.visibility = View.VISIBLE
            binding.itemList?.visibility = View.GONE

        } else {
            binding.secondLayout?.visibility = View.GONE
            binding.itemList?.visibility = View.VISIBLE

        }
        // 格式化成功
        binding.footerLayout?.visibility = View.GONE
        binding.hintText?.visibility = View.GONE
        binding.headerText?.text = getString(StringRes.hdFormatSuccessHeader)
    }


    /**
     * When recoverAndFinish returns true, super.onCreate is skipped entirely. Otherwise the view
     * model's formatResult is seeded with the initial ResultFail, so it matches the tab that
     * initTabs selects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if(intercepted){
            return
        }
        super.onCreate(savedInstanceState)
        viewModel.setFormatResult(currentResult)

    }

    /**
     * When restoreActivity returns true, super.onDestroy and the onEventNames call are both
     * skipped.
     */
    override fun onDestroy() {
        if(AppRecoveryUtils.restoreActivity(this,intercepted)){
            return
        }
        super.onDestroy()
        DeviceAddRepository.onEventNames(pendingPermissions)
    }

    /**
     * Registers this screen's tag so onDestroy can pass it to DeviceAddRepository.onEventNames.
     */
    override fun initView() {
        pendingPermissions.add(getTag())
    }

}
