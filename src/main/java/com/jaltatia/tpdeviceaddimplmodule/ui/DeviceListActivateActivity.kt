/*
 * Shows the devices found by a discovery run in OnvifDiscoverViewModel as a selectable list and
 * sends the chosen ones on for batch activation. The view model drives the screen through three
 * LiveData streams. The load state switches between the searching, list and empty layouts. The
 * discovered devices are copied into discoverList. The select-all state is 0 for none, 1 for all
 * and 2 for some. discoverList is shared by the adapter, the row click handler and
 * startBatchActivate, and each device's selectedStatus flag holds the per-row choice.
 * Pull-to-refresh resets the state to 0 and discovers again, and the activate text passes the
 * selected devices to DeviceBatchActivatePwdActivity.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.devicehelper.AppRecoveryUtils
import addcamera.OnvifDiscoverViewModel
import app.track2.TrackProxy
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.ui.binding5.ListScreenBinding
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.bean.BeanFromOnvifDiscover
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class DeviceListActivateActivity : BaseVMActivity<OnvifDiscoverViewModel, ListScreenBinding>(false), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreate and passed back to restoreActivity in onDestroy, so both methods agree on
     * whether normal setup happened.
     */
    private var isSkipped = false
    /**
     * Nullable because it is only created in initData; onDeviceListChanged and
     * onActivateStateChanged use safe calls, so an event that arrives earlier only updates
     * discoverList.
     */
    private var adapter: DeviceListAdapter? = null
    /**
     * Filled in place by onDeviceListChanged (cleared, then refilled), so the adapter always reads
     * the same list instance; its size plus one footer row is the item count.
     */
    val discoverList: MutableList<BeanFromOnvifDiscover> = ArrayList()

    companion object {

        private val TAG = DeviceListActivateActivity::class.java.simpleName

        // Built from the simple class name, giving "DeviceListActivateActivity_reqDiscoverDevice".
        val REQ_TAG = "${TAG}_reqDiscoverDevice"

        fun start(activity: Activity) {
            MethodTrace.enter(55173)
            // Starts the screen with no extras; all data comes from the discovery that initData
            // starts.
            activity.startActivity(Intent(activity, DeviceListActivateActivity::class.java))
            MethodTrace.exit(55173)
        }
    }

    override fun createBinding(): ListScreenBinding {
        MethodTrace.enter(55471)
        val binding: ListScreenBinding = ListScreenBinding.inflate(layoutInflater)
        MethodTrace.exit(55471)
        return binding
    }

    override fun createViewModel(): OnvifDiscoverViewModel {
        MethodTrace.enter(55491)
        // Scoping the provider to this activity keeps the same view model, and its discovery
        // results, across configuration changes.
        val onvifDiscoverViewModel = ViewModelProvider(this).get(OnvifDiscoverViewModel::class.java)
        MethodTrace.exit(55491)
        return onvifDiscoverViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(55479)
        // When recoverAndFinish returns true, super.onCreate and initRequestTags are skipped, so
        // isSkipped must be kept for onDestroy.
        isSkipped = AppRecoveryUtils.recoverAndFinish(this)
        if (isSkipped) {
            MethodTrace.exit(55479)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(55479)
    }

    override fun onDestroy() {
        MethodTrace.enter(55484)
        if (AppRecoveryUtils.restoreActivity(this, isSkipped)) {
            MethodTrace.exit(55484)
            return
        }
        super.onDestroy()
        // Passes the tags added in initRequestTags, so REQ_TAG is handed to the repository when the
        // screen is destroyed.
        DeviceAddRepository.onEventNames(getRequestTags())
        MethodTrace.exit(55484)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(55495)
        // The adapter is created here and is read later by initRecyclerView, so initData must run
        // before initViews or the list gets a null adapter.
        adapter = DeviceListAdapter()
        // This discoverType value is read back in startBatchActivate and forwarded to the password
        // screen.
        viewModel.discoverType = 1
        viewModel.startDiscover()
        MethodTrace.exit(55495)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(55511)
        initTitleBar()
        initRecyclerView()
        initRefreshLayout()
        with(binding) {
            // The activity is the click listener for all three views, and onClick tells them apart
            // by identity.
            TPViewUtils.setOnClickListenerTo(this@DeviceListActivateActivity, contentWrap, titleText, subStatusText)
        }
        MethodTrace.exit(55511)
    }

    /**
     * 标题栏初始化回调
     */
    private fun initTitleBar() {
        MethodTrace.enter(55516)
        with(binding.topBar) {
            updateDividerVisibility(View.GONE)
            // The left title-bar image closes the screen.
            updateLeftImage {
                finish()
            }
        }
        MethodTrace.exit(55516)
    }

    /**
     * 初始化列表容器回调
     */
    private fun initRecyclerView() {
        MethodTrace.enter(55523)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@DeviceListActivateActivity)
            adapter = this@DeviceListActivateActivity.adapter
        }
        MethodTrace.exit(55523)
    }

    /**
     * 初始化刷新布局。
     */
    private fun initRefreshLayout() {
        MethodTrace.enter(55526)
        with(binding.refreshLayout) {
            setColorSchemeResources(ColorRes.refresh_scheme_color)
            // Pull-to-refresh calls back into onRefresh on this activity.
            setOnRefreshListener(this@DeviceListActivateActivity)
        }
        MethodTrace.exit(55526)
    }

    /**
     * 控件点击回调
     */
    override fun onClick(v: View) {
        MethodTrace.enter(55536)
        TrackProxy.onViewClicked(v)
        with(binding) {
            // Clicks from any other view match no branch and are ignored.
            when (v) {
                contentWrap -> viewModel.toggleSelectAll()
                titleText -> startBatchActivate()
                subStatusText -> DeviceListActivateHelpActivity.start(this@DeviceListActivateActivity)
            }
        }
        MethodTrace.exit(55536)
    }

    /**
     * SwipeRefreshLayout回调
     */
    override fun onRefresh() {
        MethodTrace.enter(55538)
        // State 0 makes the next bind pass clear selectedStatus on each rebound row, so a refresh
        // starts with nothing selected.
        viewModel.setSelectAllState(0)
        viewModel.apply {
            startDiscover()
        }
        MethodTrace.exit(55538)
    }

    /**
     * 批量激活选中的设备
     */
    private fun startBatchActivate() {
        MethodTrace.enter(55553)
        val selectedDeviceList: ArrayList<DeviceBeanFromOnvif> = ArrayList()
        selectedDeviceList.clear()
        // Collects devices in discoverList order. Only the selectedStatus flags are read, not the
        // select-all state, so rows whose flag was never updated by a bind pass keep their old
        // value.
        discoverList.forEach { discover ->
            if (discover.selectedStatus) {
                selectedDeviceList.add(discover.deviceBeanFromOnvif)
            }
        }
        DeviceBatchActivatePwdActivity.launch(this@DeviceListActivateActivity, selectedDeviceList, viewModel.discoverType)
        MethodTrace.exit(55553)
    }

    /**
     * 更新激活按钮状态，未选中任何设备（0）时不可用。
     */
    private fun updateActivateButton(selectAllState: Int) {
        MethodTrace.enter(55561)
        with(binding) {
            // Both "all" (1) and "some" (2) enable the activate text.
            titleText.isEnabled = selectAllState != 0
        }
        MethodTrace.exit(55561)
    }

    override fun observeViewModel() {
        MethodTrace.enter(55577)
        super.observeViewModel()
        with(viewModel) {
            // All three observers are tied to this activity's lifecycle, so updates stop once it
            // is destroyed.
            getLoadStateLiveData().observe(this@DeviceListActivateActivity) { state -> onActivateStateChanged(state) }

            getSelectAllStateLiveData().observe(this@DeviceListActivateActivity) { selectAllState -> onSelectAllChanged(selectAllState) }

            getDiscoveredDevicesLiveData().observe(this@DeviceListActivateActivity) { discoveredDevices -> onDeviceListChanged(discoveredDevices) }
        }

        MethodTrace.exit(55577)
    }


    /**
     * 登记当前页面的请求标签。
     */
    override fun initRequestTags() {
        MethodTrace.enter(55579)
        // The tag collected here is what onDestroy hands to DeviceAddRepository.
        getRequestTags().add(REQ_TAG)
        MethodTrace.exit(55579)
    }

    /**
     * 设备列表适配器，最后一项为帮助入口。
     * 全选状态：0 未选，1 全选，2 部分选中。
     */
    private inner class DeviceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Only two view types exist: device rows and the single help footer.
         */
        private val viewTypeItem = 0
        private val viewTypeFooter = 1

        override fun getItemViewType(position: Int): Int {
            MethodTrace.enter(55322)
            // The footer sits one past the last device, e.g. with 3 devices rows 0 to 2 are
            // devices and row 3 is the footer; with an empty list only the footer is shown.
            val type = if (position == discoverList.size) viewTypeFooter else viewTypeItem
            MethodTrace.exit(55322)
            return type
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(55316)
            val count = discoverList.size + 1
            MethodTrace.exit(55316)
            return count
        }

        fun getSelectedCount(): Int {
            MethodTrace.enter(55312)
            var selectedNum = 0
            discoverList.forEach {
                if (it.selectedStatus) {
                    selectedNum++
                }
            }
            MethodTrace.exit(55312)
            return selectedNum
        }

        fun getSelectAllState(): Int {
            MethodTrace.enter(55288)
            val selectedNum = getSelectedCount()
            // The zero check comes first, so an empty list gives 0 rather than 1.
            val state = when {
                selectedNum == 0 -> 0
                selectedNum == discoverList.size -> 1
                else -> 2
            }
            MethodTrace.exit(55288)
            return state
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(55335)
            val viewHolder = if (viewType == viewTypeFooter) {
                val footerView = LayoutInflater.from(this@DeviceListActivateActivity).inflate(LayoutIds.activate_ipc_list_item, parent, false)
                HelpViewHolder(footerView)
            } else {
                val itemView = LayoutInflater.from(this@DeviceListActivateActivity).inflate(LayoutIds.activate_ipc_list_item, parent, false)
                DeviceViewHolder(itemView)
            }
            MethodTrace.exit(55335)
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(55408)
            when (holder) {
                is DeviceViewHolder -> {
                    holder.selectorCheckBox.visibility = View.VISIBLE
                    holder.leftImageView.visibility = View.VISIBLE
                    holder.nameView.visibility = View.VISIBLE
                    holder.ipView.visibility = View.VISIBLE
                    holder.ipView.text = discoverList[position].deviceBeanFromOnvif.ip
                    holder.notFoundView.visibility = View.GONE
                    holder.containerView.background = ContextCompat.getDrawable(this@DeviceListActivateActivity, DrawableIds.device_item_background)

                    // A null state falls through to the else branch, which only mirrors the stored
                    // flag.
                    val currentSelectAllState = viewModel.getSelectAllStateLiveData().value
                    when (currentSelectAllState) {
                        // States 1 and 0 also overwrite the device's selectedStatus, so a bulk
                        // select or clear reaches the data one row at a time as rows are rebound.
                        1 -> {
                            holder.selectorCheckBox.isChecked = true
                            discoverList[position].selectedStatus = true
                        }

                        0 -> {
                            holder.selectorCheckBox.isChecked = false
                            discoverList[position].selectedStatus = false
                        }

                        else -> {
                            if (!discoverList[position].selectedStatus) {
                                holder.selectorCheckBox.isChecked = false
                            } else if (discoverList[position].selectedStatus) {
                                holder.selectorCheckBox.isChecked = true
                            }
                        }
                    }
                    // The listener is replaced on every bind, so the holder passed in always
                    // matches the current row.
                    holder.containerView.setOnClickListener {
                        onItemClick(holder, this@DeviceListActivateActivity, this@DeviceListAdapter, it)
                    }
                }

                is HelpViewHolder -> {
                    holder.selectorCheckBox.visibility = View.GONE
                    holder.leftImageView.visibility = View.GONE
                    holder.nameView.visibility = View.GONE
                    holder.ipView.visibility = View.GONE
                    holder.notFoundView.visibility = View.VISIBLE
                    holder.containerView.setBackgroundColor(ContextCompat.getColor(
                        this@DeviceListActivateActivity, ColorRes.help_item_background_color
                    ))
                    holder.containerView.setOnClickListener {
                        onHelpClick(this@DeviceListActivateActivity, it)
                    }
                }
            }
            MethodTrace.exit(55408)
        }

        private fun onItemClick(holder: RecyclerView.ViewHolder, activity: DeviceListActivateActivity, adapter: DeviceListAdapter, view: View) {
            MethodTrace.enter(55429)
            activity.run {
                (holder as DeviceViewHolder).let {
                    // The position is read at click time rather than captured at bind time,
                    // because rows can shift after notifyDataSetChanged. NO_POSITION means the
                    // holder no longer maps to a row, so the click is dropped.
                    val currentPosition = it.adapterPosition
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return@run
                    }

                    // Example: 3 devices with 2 selected. Tapping the third makes the count 3,
                    // which equals the size, so the state becomes 1. Tapping one row of a fully
                    // selected list leaves 2 selected, so the state becomes 2.
                    if (!discoverList[currentPosition].selectedStatus) {
                        discoverList[currentPosition].selectedStatus = true
                        if (adapter.getSelectAllState() == 1) {
                            viewModel.setSelectAllState(1)
                        } else {
                            viewModel.setSelectAllState(2)
                        }
                    } else if (discoverList[currentPosition].selectedStatus) {
                        discoverList[currentPosition].selectedStatus = false
                        if (adapter.getSelectAllState() == 0) {
                            viewModel.setSelectAllState(0)
                        } else {
                            viewModel.setSelectAllState(2)
                        }
                    }
                    // Rebinding every row lets the bind pass reapply the select-all state to all
                    // visible checkboxes.
                    adapter.notifyDataSetChanged()
                }
            }
            MethodTrace.exit(55429)
        }

        private fun onHelpClick(activity: DeviceListActivateActivity, view: View) {
            MethodTrace.enter(55435)
            activity.run {
                DeviceListActivateHelpActivity.start(this)
            }
            MethodTrace.exit(55435)
        }

    }

    inner class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both holder classes look up the same view ids. The class alone tells onBindViewHolder
         * whether to fill a device row or the help footer.
         */
        val selectorCheckBox: CheckBox = view.findViewById(IdRes.avtivate_ipc_selector_cb)
        val leftImageView: ImageView = view.findViewById(IdRes.avtivate_ipc_left_iv)
        val nameView: TextView = view.findViewById(IdRes.avtivate_ipc_name_tv)
        val ipView: TextView = view.findViewById(IdRes.avtivate_ipc_ip_tv)
        val notFoundView: TextView = view.findViewById(IdRes.avtivate_ipc_not_found_tv)
        val containerView: View = view.findViewById(IdRes.avtivate_ipc_constraintlayout)
    }

    inner class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectorCheckBox: CheckBox = view.findViewById(IdRes.avtivate_ipc_selector_cb)
        val leftImageView: ImageView = view.findViewById(IdRes.avtivate_ipc_left_iv)
        val nameView: TextView = view.findViewById(IdRes.avtivate_ipc_name_tv)
        val ipView: TextView = view.findViewById(IdRes.avtivate_ipc_ip_tv)
        val notFoundView: TextView = view.findViewById(IdRes.avtivate_ipc_not_found_tv)
        val containerView: View = view.findViewById(IdRes.avtivate_ipc_constraintlayout)
    }

    private fun onDeviceListChanged(discoveredDevices: ArrayList<BeanFromOnvifDiscover>?) {
        MethodTrace.enter(55689)
        discoverList.clear()
        // A null list leaves discoverList empty, so the adapter shows only the footer.
        discoveredDevices?.let { discoverList.addAll(it) }
        adapter?.notifyDataSetChanged()
        MethodTrace.exit(55689)
    }

    private fun onActivateStateChanged(loadState: Int?) {
        MethodTrace.enter(55657)
        // A null value or any value other than 0 to 3 leaves the layout unchanged.
        when (loadState) {
            0 -> {
                // 开始刷新
                TPViewUtils.setVisibility(View.VISIBLE, binding.subStatusText)
                // While searching, the list, the select-all row and the activate text are hidden,
                // and the spinner is forced on even when the search was not started by a pull.
                TPViewUtils.setVisibility(View.GONE, binding.contentWrap, binding.recyclerView, binding.titleText, binding.panelRoot)
                binding.refreshLayout.isRefreshing = true
                TPViewUtils.setText(binding.nameText, getString(StringRes.device_list_searching_text))
            }

            1 -> {
                // 刷新成功，恢复UI并更新适配器数据
                TPViewUtils.setVisibility(View.VISIBLE, binding.contentWrap, binding.recyclerView, binding.titleText)
                TPViewUtils.setVisibility(View.GONE, binding.panelRoot, binding.subStatusText)
                binding.refreshLayout.isRefreshing = false
                TPViewUtils.setText(binding.nameText, getString(StringRes.device_list_selectall_text))
                adapter?.notifyDataSetChanged()
            }

            2 -> {
                // 刷新完成，显示空状态
                TPViewUtils.setVisibility(View.VISIBLE, binding.panelRoot, binding.subStatusText)
                TPViewUtils.setVisibility(View.GONE, binding.contentWrap, binding.recyclerView, binding.titleText)
                binding.refreshLayout.isRefreshing = false
                TPViewUtils.setText(binding.nameText, getString(StringRes.device_list_searched_empty_text))
            }

            3 -> {
                // 仅刷新列表
                adapter?.notifyDataSetChanged()
            }
        }
        MethodTrace.exit(55657)
    }

    private fun onSelectAllChanged(selectAllState: Int) {
        MethodTrace.enter(55675)
        with(binding) {
            // The partial state (2) leaves the header checkbox unchecked, the same as 0.
            checkView.isChecked = (selectAllState == 1)
            updateActivateButton(selectAllState)
        }
        MethodTrace.exit(55675)
    }
}
