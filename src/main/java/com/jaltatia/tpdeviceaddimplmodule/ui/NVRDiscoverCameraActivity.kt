/*
 * Shows the cameras found for one NVR and lets the user tick which ones to add. Ticked cameras go
 * on to the password screen or, for NVR type 5, to batch IP allocation; type 5 rows also offer a
 * network change or opening the camera's web page. The NVR id and type arrive as intent extras
 * written by start and are handed to NvrDiscoverViewModel in initData. The view model drives the
 * screen through three LiveData values: loadingState picks the searching, found or not-found
 * layout, discoveredCameras refills cameraList, and selectAllStatus holds 0 (none), 1 (all) or 2
 * (some) ticked. cameraList is shared by the activity and its inner adapter, and each item's
 * selectedStatus is the record of what is ticked; row clicks and limitSelection write it before
 * pushing a new selectAllStatus.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.resources5.ResourceIds2
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.ui.binding5.ListScreenBinding6
import addcamera.NvrDiscoverViewModel
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRDiscoverCameraBean
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.IPCTesterAllocateIpInBatchActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.IPCTesterChangeNetworkActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.TesterAddNoDevTipActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.animation.TPAnimationUtils
import com.jaltatia.util.TPViewUtils

/**
 * NVRDiscoverCameraActivity is responsible for listing discovered cameras and allowing addition to NVR.
 */
open class NVRDiscoverCameraActivity : BaseVMActivity<NvrDiscoverViewModel, ListScreenBinding6>(false), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Items behind the adapter rows, in discovery order: row n is cameraList[n] and one extra last
     * row is the help footer. Its contents are replaced wholesale each time discoveredCameras
     * emits.
     */
    val cameraList: MutableList<NVRDiscoverCameraBean> = ArrayList()
    /**
     * Created in initData and attached by setupRecyclerView; the null-safe calls elsewhere do
     * nothing while it is unset.
     */
    private var cameraAdapter: CameraAdapter? = null
    /**
     * Index into cameraList of the row whose more icon was tapped last; the bottom-panel actions
     * (change network, open in browser) read it, so it must be set before the panel is shown.
     */
    private var selectedPosition = 0
    /**
     * Result of the recovery check in onCreate, handed to restoreActivity in onDestroy.
     */
    private var isRecovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Every exit path calls MethodTrace.exit with the same number passed to enter, including
        // the early return; each method below keeps that pairing.
        MethodTrace.enter(59654)
        // On a recovered launch the rest of onCreate, including super.onCreate (and initView in it), is
        // skipped; onDestroy receives the same flag so teardown is skipped to match.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) {
            MethodTrace.exit(59654)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(59654)
    }

    override fun onDestroy() {
        MethodTrace.enter(59657)
        // When restoreActivity returns true, both super.onDestroy and the request cancellation
        // below are skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(59657)
            return
        }
        super.onDestroy()
        // Cancels the discover and turn-off requests whose tags initView registered, so no
        // response arrives after the screen is gone.
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.exit(59657)
    }

    override fun createViewModel(): NvrDiscoverViewModel {
        MethodTrace.enter(59670)
        // Obtained through ViewModelProvider scoped to this activity, so the same instance is
        // returned across configuration changes.
        val viewModel = ViewModelProvider(this)[NvrDiscoverViewModel::class.java]
        MethodTrace.exit(59670)
        return viewModel
    }

    override fun createBinding(): ListScreenBinding6 {
        MethodTrace.enter(59669)
        val binding = ListScreenBinding6.inflate(layoutInflater)
        MethodTrace.exit(59669)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(59675)
        cameraAdapter = CameraAdapter()
        // Keys match those written by start; a missing id reads as -1 and a missing type as 0.
        viewModel.setNvrId(intent.getLongExtra("extra_device_id", -1L))
        viewModel.setNvrType(intent.getIntExtra("extra_list_type", 0))
        // Type 5 caps the channel count at 32 and every other type at 64; for example, type 3 gets
        // 64.
        viewModel.setMaxChannelCount(if (viewModel.getNvrType() == 5) 32 else 64)
        // Results come back through the observers registered in observeViewModel.
        viewModel.discoverCameras()
        MethodTrace.exit(59675)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(59684)
        setupTitleBar()
        // setupRecyclerView attaches cameraAdapter, so initData must already have created it or
        // the list gets no adapter.
        setupRecyclerView()
        setupSwipeRefresh()
        updateTipView()
        // All seven views route taps to onClick, which tells them apart by identity.
        TPViewUtils.setOnClickListenerTo(this, binding.contentContainer, binding.headerText, binding.filterText, binding.divider, binding.hintText, binding.messageText, binding.resultText)
        viewModel.loginNvr()
        MethodTrace.exit(59684)
    }

    override fun observeViewModel() {
        MethodTrace.enter(59832)
        super.observeViewModel()
        // Maps the loading code onto the layout: 0 searching, 1 found, 2 nothing found, 3 redraw
        // rows only. Visibility values are the Android constants, where 0 is VISIBLE and 8 is
        // GONE.
        viewModel.loadingState.observe(this) { status ->
            when (status) {
                0 -> {
                    binding.statusText.setText(getString(StringRes.nvr_discover_searching))
                    binding.contentContainer.setVisibility(8)
                    binding.refreshLayout.setRefreshing(true)
                    binding.recyclerView.setVisibility(8)
                    updateButtonsVisibility(8)
                    binding.footerLayout.setVisibility(8)
                    binding.filterText.setVisibility(0)
                }
                1 -> {
                    // The count uses cameraList as it stands when state 1 arrives, so it reflects
                    // the last discoveredCameras emission already handled.
                    binding.statusText.setText(getString(StringRes.nvr_discover_found_count, cameraList.size))
                    binding.contentContainer.setVisibility(0)
                    binding.refreshLayout.setRefreshing(false)
                    binding.recyclerView.setVisibility(0)
                    updateButtonsVisibility(0)
                    updateSelectedCountText()
                    binding.footerLayout.setVisibility(8)
                    binding.filterText.setVisibility(8)
                    cameraAdapter?.notifyDataSetChanged()
                }
                2 -> {
                    binding.statusText.setText(getString(StringRes.nvr_discover_not_found))
                    binding.contentContainer.setVisibility(8)
                    binding.refreshLayout.setRefreshing(false)
                    binding.recyclerView.setVisibility(8)
                    updateButtonsVisibility(8)
                    // footerLayout is shown only in the not-found state.
                    binding.footerLayout.setVisibility(0)
                    binding.filterText.setVisibility(0)
                }
                // Leaves the layout as it is and only redraws the rows.
                3 -> cameraAdapter?.notifyDataSetChanged()
            }
        }
        // This observer is where the header count, the select-all checkbox and the action buttons
        // are refreshed. Only status 1 ticks the checkbox, while status 0 disables the buttons.
        viewModel.selectAllStatus.observe(this) { status ->
            updateSelectedCountText()
            binding.selectCheckBox.setChecked(status == 1)
            updateButtonsEnabled(status)
        }
        viewModel.discoveredCameras.observe(this) { list ->
            cameraList.clear()
            // A null list leaves cameraList empty rather than keeping the old items.
            list?.let { cameraList.addAll(it) }
            cameraAdapter?.notifyDataSetChanged()
        }
        MethodTrace.exit(59832)
    }

    override fun initView() {
        MethodTrace.enter(59861)
        // Registers the two companion tags in the inherited pendingPermissions collection.
        pendingPermissions.add(DISCOVER_REQ_TAG)
        pendingPermissions.add(TURN_OFF_REQ_TAG)
        MethodTrace.exit(59861)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(59748)
        TrackProxy.instance.onViewClicked(v)
        // Dispatch compares the tapped view with the binding's views, so a view must also be
        // registered in initViews to reach here.
        when (v) {
            // toggleSelectAll changes selectAllStatus; onBindViewHolder copies that status into
            // each bound item's flag.
            binding.contentContainer -> viewModel.toggleSelectAll()
            binding.headerText -> onConfirmClick()
            binding.filterText -> openHelpActivity()
            binding.divider -> animateBottomPanel(false)
            binding.hintText -> {
                // Uses the camera recorded by the last more-icon tap; the panel is hidden after
                // the new screen is started.
                IPCTesterChangeNetworkActivity.startWithProbeBean(this, viewModel.getNvrId(), viewModel.getNvrType(), cameraList[selectedPosition].cameraDisplayProbeDeviceBean)
                animateBottomPanel(false)
            }
            binding.messageText -> {
                // Opens the camera's IP over plain http in a browser. A false return from
                // openBrowserWithUrl is reported with a toast, and the panel closes either way.
                if (!TPSystemUtils.openBrowserWithUrl(this, "http://" + cameraList[selectedPosition].cameraDisplayProbeDeviceBean.ip)) {
                    showToast(getString(ResourceIds2.open_browser_failed))
                }
                animateBottomPanel(false)
            }
            binding.resultText -> startAllocateIpActivity()
        }
        MethodTrace.exit(59748)
    }

    override fun onRefresh() {
        MethodTrace.enter(59754)
        // Resetting to 0 first makes each row bound afterwards clear its item's selectedStatus, so
        // a refreshed list starts with nothing ticked.
        viewModel.setSelectAllStatus(0)
        viewModel.discoverCameras()
        MethodTrace.exit(59754)
    }

    private fun onConfirmClick() {
        MethodTrace.enter(59766)
        cameraAdapter?.let { adapter ->
            if (adapter.getSelectedCount() > viewModel.getAvailableChannelCount()) {
                showToast(getString(StringRes.nvr_discover_exceed_max_count, viewModel.getAvailableChannelCount()))
                limitSelection(viewModel.getAvailableChannelCount())
            } else {
                startSetPwdActivity()
            }
        }
        MethodTrace.exit(59766)
    }

    open fun startSetPwdActivity() {
        MethodTrace.enter(59798)
        // Collects the ticked probe beans in list order; startAllocateIpActivity builds the same
        // list for the batch IP screen.
        val list: ArrayList<CameraDisplayProbeDeviceBean> = ArrayList()
        list.clear()
        for (item in cameraList) {
            if (item.selectedStatus) {
                list.add(item.cameraDisplayProbeDeviceBean)
            }
        }
        NVRAddCameraSetPwdActivity.start(this, viewModel.getNvrId(), viewModel.getNvrType(), list)
        MethodTrace.exit(59798)
    }

    private fun startAllocateIpActivity() {
        MethodTrace.enter(59810)
        val list: ArrayList<CameraDisplayProbeDeviceBean> = ArrayList()
        list.clear()
        for (item in cameraList) {
            if (item.selectedStatus) {
                list.add(item.cameraDisplayProbeDeviceBean)
            }
        }
        IPCTesterAllocateIpInBatchActivity.start(this, viewModel.getNvrId(), viewModel.getNvrType(), list)
        MethodTrace.exit(59810)
    }

    open fun updateButtonsEnabled(status: Int) {
        MethodTrace.enter(59820)
        // Status 0 (nothing ticked) disables the confirm button, while 1 and 2 enable it.
        binding.headerText.setEnabled(status != 0)
        // resultText is the allocate-IP button, shown only for type 5 (see updateTipView), so it
        // is only toggled for that type.
        if (viewModel.getNvrType() == 5) {
            binding.resultText.setEnabled(status != 0)
        }
        MethodTrace.exit(59820)
    }

    open fun updateButtonsVisibility(visibility: Int) {
        MethodTrace.enter(59824)
        binding.headerText.setVisibility(visibility)
        // Follows the same type-5 rule as updateButtonsEnabled, so the allocate-IP button stays
        // hidden for other types.
        if (viewModel.getNvrType() == 5) {
            binding.resultText.setVisibility(visibility)
        }
        MethodTrace.exit(59824)
    }

    open fun updateSelectedCountText() {
        MethodTrace.enter(59693)
        // headerText serves as both the confirm button and the selected-of-available counter; with
        // no adapter its text is set to null.
        binding.headerText.setText(cameraAdapter?.let {
            getString(StringRes.nvr_discover_selected_count, it.getSelectedCount(), viewModel.getAvailableChannelCount())
        })
        MethodTrace.exit(59693)
    }

    private fun limitSelection(availableCount: Int) {
        MethodTrace.enter(59782)
        var count = 0
        for (item in cameraList) {
            // Keeps the first availableCount ticked items in list order and unticks the rest. For
            // example, ticked items at 0, 2, 5 and 7 with 2 available leave 0 and 2 ticked.
            // Unticked items also pass through the else branch and stay unticked.
            if (item.selectedStatus && count < availableCount) {
                count++
            } else {
                item.selectedStatus = false
            }
        }
        // Reports a partial selection so the header, checkbox and buttons refresh through the
        // selectAllStatus observer.
        viewModel.setSelectAllStatus(2)
        cameraAdapter?.notifyDataSetChanged()
        MethodTrace.exit(59782)
    }

    private fun animateBottomPanel(show: Boolean) {
        MethodTrace.enter(59854)
        binding.panelLayout.apply {
            // The panel slides from the bottom and the divider fades. Both get the same
            // visibility, and a tap on the divider hides them again through onClick.
            startAnimation(if (show) TPAnimationUtils.getInFromBottomAnimation(context) else TPAnimationUtils.getOutFromBottomAnimation(context))
            setVisibility(if (show) 0 else 8)
        }
        binding.divider.apply {
            startAnimation(if (show) TPAnimationUtils.getShowAlphaAnimation() else TPAnimationUtils.getHiddenAlphaAnimation())
            setVisibility(if (show) 0 else 8)
        }
        MethodTrace.exit(59854)
    }

    private fun openHelpActivity() {
        MethodTrace.enter(59859)
        // Type 5 opens the tester tip screen and every other type opens the NVR discovery help
        // screen; both filterText and the footer row land here.
        if (viewModel.getNvrType() == 5) {
            TesterAddNoDevTipActivity.launch(this)
        } else {
            NVRDiscoverCameraHelpActivity.launch(this)
        }
        MethodTrace.exit(59859)
    }

    private fun updateTipView() {
        MethodTrace.enter(59704)
        // The allocate-IP button and its label exist only for type 5; other types hide it from the
        // start.
        if (viewModel.getNvrType() == 5) {
            binding.resultText.apply {
                setVisibility(0)
                setText(getString(StringRes.nvr_discover_allocate_ip))
            }
        } else {
            binding.resultText.setVisibility(8)
        }
        MethodTrace.exit(59704)
    }

    private fun setupRecyclerView() {
        MethodTrace.enter(59711)
        binding.recyclerView.apply {
            setLayoutManager(LinearLayoutManager(this@NVRDiscoverCameraActivity))
            setAdapter(cameraAdapter)
        }
        MethodTrace.exit(59711)
    }

    private fun setupSwipeRefresh() {
        MethodTrace.enter(59719)
        binding.refreshLayout.apply {
            setColorSchemeResources(ColorRes.refresh_scheme_color)
            // Pull-to-refresh calls onRefresh on this activity.
            setOnRefreshListener(this@NVRDiscoverCameraActivity)
        }
        MethodTrace.exit(59719)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(59699)
        binding.titleBar.also {
            it.updateDividerVisibility(8)
            // The left title button finishes the activity through onBackClick.
            it.updateLeftImage { onBackClick() }
        }
        MethodTrace.exit(59699)
    }

    private fun onBackClick() {
        MethodTrace.enter(59863)
        finish()
        MethodTrace.exit(59863)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(59666)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is handled. For request 1401 or 1402 the list is rediscovered with
        // the selection cleared, and a toast matching the request code is shown.
        if (resultCode == 1) {
            when (requestCode) {
                1402 -> {
                    onRefresh()
                    showToast(getString(StringRes.result_tip_1402))
                }
                1401 -> {
                    onRefresh()
                    showToast(getString(StringRes.result_tip_1401))
                }
            }
        }
        MethodTrace.exit(59666)
    }

    /**
     * Renders cameraList plus one trailing help row. Row state is rebuilt on every bind, and
     * selection changes are written straight into the cameraList items.
     */
    private inner class CameraAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type codes returned by getItemViewType and read by onCreateViewHolder.
         */
        private val itemTypeNormal = 0
        private val itemTypeFooter = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(59575)
            val viewHolder: RecyclerView.ViewHolder = if (viewType == itemTypeFooter) {
                // Both row types inflate the same nvr_camera_item layout; they differ only in
                // which of its views are shown.
                HelpViewHolder(LayoutInflater.from(this@NVRDiscoverCameraActivity).inflate(LayoutIds.nvr_camera_item, parent, false))
            } else {
                CameraViewHolder(LayoutInflater.from(this@NVRDiscoverCameraActivity).inflate(LayoutIds.nvr_camera_item, parent, false))
            }
            MethodTrace.exit(59575)
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(59613)
            if (holder is CameraViewHolder) {
                // Rows are recycled, so every view a help row hides is shown again here.
                holder.checkBox.setVisibility(0)
                holder.leftImage.setVisibility(0)
                holder.nameText.apply {
                    setVisibility(0)
                    setText(cameraList[position].cameraDisplayProbeDeviceBean.name)
                }
                holder.ipText.apply {
                    setVisibility(0)
                    setText(cameraList[position].cameraDisplayProbeDeviceBean.ip)
                }
                holder.notFoundText.setVisibility(8)
                holder.container.setBackground(ContextCompat.getDrawable(this@NVRDiscoverCameraActivity, DrawableIds.camera_item_background))
                // For type 5, the name is constrained to end at the more icon, and the icon opens
                // the bottom panel for this row.
                if (viewModel.getNvrType() == 5 && getItemViewType(position) != itemTypeFooter) {
                    holder.nameText.layoutParams.apply { if (this is ConstraintLayout.LayoutParams) endToStart = IdRes.nvr_camera_more_iv }
                    holder.moreImage.visibility = View.VISIBLE
                    holder.moreImage.setOnClickListener {
                        // Position is read at tap time, not bind time, so later inserts or
                        // removals don't point the panel at the wrong camera.
                        selectedPosition = holder.getAdapterPosition()
                        animateBottomPanel(true)
                    }
                }
                // selectAllStatus overrides each row: 1 ticks the item, 0 unticks it, and 2 or
                // null keep the item's own flag. Because the override is written into cameraList,
                // a select-all or refresh reaches an item's flag only once its row is bound.
                val selectAllStatus = viewModel.selectAllStatus.value
                if (selectAllStatus == null || selectAllStatus != 1) {
                    if (selectAllStatus != null && selectAllStatus == 0) {
                        holder.checkBox.setChecked(false)
                        cameraList[position].selectedStatus = false
                    } else if (!cameraList[position].selectedStatus) {
                        holder.checkBox.setChecked(false)
                    } else if (cameraList[position].selectedStatus) {
                        holder.checkBox.setChecked(true)
                    }
                } else {
                    holder.checkBox.setChecked(true)
                    cameraList[position].selectedStatus = true
                }
                holder.container.setOnClickListener {
                    val adapterPosition = holder.getAdapterPosition()
                    // -1 means the holder no longer has an adapter position, so the tap is
                    // ignored.
                    if (adapterPosition == -1) return@setOnClickListener
                    // Flips the tapped item and recomputes the group status. With 3 cameras and 2
                    // ticked, ticking the third gives 3 == size, so status 1. Unticking one of 2
                    // ticked leaves 1, so status 2.
                    if (!cameraList[adapterPosition].selectedStatus) {
                        cameraList[adapterPosition].selectedStatus = true
                        if (getSelectionState() == 1) {
                            viewModel.setSelectAllStatus(1)
                        } else {
                            viewModel.setSelectAllStatus(2)
                        }
                    } else if (cameraList[adapterPosition].selectedStatus) {
                        cameraList[adapterPosition].selectedStatus = false
                        if (getSelectionState() == 0) {
                            viewModel.setSelectAllStatus(0)
                        } else {
                            viewModel.setSelectAllStatus(2)
                        }
                    }
                    // A full redraw, so every row re-reads the updated flags and status.
                    notifyDataSetChanged()
                }
            } else if (holder is HelpViewHolder) {
                holder.checkBox.setVisibility(8)
                holder.leftImage.setVisibility(8)
                holder.nameText.setVisibility(8)
                holder.ipText.setVisibility(8)
                holder.notFoundText.setVisibility(0)
                holder.container.setBackgroundColor(ContextCompat.getColor(this@NVRDiscoverCameraActivity, ColorRes.help_item_background))
                // Tapping the help row opens the same help screen as filterText.
                holder.container.setOnClickListener { openHelpActivity() }
            }
            MethodTrace.exit(59613)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(59560)
            // One extra row for the help footer, so an empty cameraList still shows one row.
            val count = cameraList.size + 1
            MethodTrace.exit(59560)
            return count
        }

        override fun getItemViewType(position: Int): Int {
            MethodTrace.enter(59562)
            // The position equal to cameraList.size is the footer; with 3 cameras, positions 0-2
            // are normal and 3 is the footer.
            val type = if (position == cameraList.size) itemTypeFooter else itemTypeNormal
            MethodTrace.exit(59562)
            return type
        }

        fun getSelectedCount(): Int {
            MethodTrace.enter(59558)
            // Counts over the whole cameraList, not only the rows on screen.
            val count = cameraList.count { it.selectedStatus }
            MethodTrace.exit(59558)
            return count
        }

        // 0: none selected, 1: all selected, 2: some selected
        fun getSelectionState(): Int {
            MethodTrace.enter(59541)
            val selectedCount = getSelectedCount()
            // Zero is tested first, so an empty list reports 0 rather than 1.
            val state = if (selectedCount == 0) 0
                       else if (selectedCount == cameraList.size) 1
                       else 2
            MethodTrace.exit(59541)
            return state
        }
    }

    /**
     * Holds the camera row's views. HelpViewHolder does the same lookups except moreImage, so both
     * need these ids in nvr_camera_item.
     */
    private inner class CameraViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = itemView.findViewById(IdRes.nvr_camera_selector_cb)
        val leftImage: ImageView = itemView.findViewById(IdRes.nvr_camera_left_iv)
        val nameText: TextView = itemView.findViewById(IdRes.nvr_camera_name_tv)
        val ipText: TextView = itemView.findViewById(IdRes.nvr_camera_ip_tv)
        val notFoundText: TextView = itemView.findViewById(IdRes.nvr_camera_not_found_tv)
        val container: View = itemView.findViewById(IdRes.nvr_camera_constraintlayout)
        val moreImage: ImageView = itemView.findViewById(IdRes.nvr_camera_more_iv)
    }

    private inner class HelpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = itemView.findViewById(IdRes.nvr_camera_selector_cb)
        val leftImage: ImageView = itemView.findViewById(IdRes.nvr_camera_left_iv)
        val nameText: TextView = itemView.findViewById(IdRes.nvr_camera_name_tv)
        val ipText: TextView = itemView.findViewById(IdRes.nvr_camera_ip_tv)
        val notFoundText: TextView = itemView.findViewById(IdRes.nvr_camera_not_found_tv)
        val container: View = itemView.findViewById(IdRes.nvr_camera_constraintlayout)
    }

    companion object {
        /**
         * Built from this class's simple name through the explicit class literal, so subclasses
         * register the same strings.
         */
        val DISCOVER_REQ_TAG = "${NVRDiscoverCameraActivity::class.java.simpleName}_reqDiscoverNVRDevs"
        val TURN_OFF_REQ_TAG = "${NVRDiscoverCameraActivity::class.java.simpleName}_reqTurnOffSimpleMode"

        /**
         * Writes the two extras that initData reads, under the same keys.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(59459)
            activity.startActivity(Intent(activity, NVRDiscoverCameraActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_device_id", deviceId)
            })
            MethodTrace.exit(59459)
        }
    }
}
