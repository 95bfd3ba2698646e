/*
 * Shows the results of a batch activation of ONVIF-discovered cameras and lets the user pick
 * entries from the first list to submit for activation again. launch packs the cameras, their
 * result codes, a string and a list index into the intent. initData copies these into
 * OnvifActivateViewModel and calls refreshLists. The view model's observed sources then fill
 * deviceList and secondDeviceList, and the inner adapter shows one of them depending on listType.
 * Selection lives both in each bean's selectedStatus and in the view model's select-all status (0
 * none, 1 all, 2 partial); item taps and the select-all row update both and redraw. onCreate may
 * finish early through AppRecoveryUtils, and onDestroy hands the same flag back to
 * restoreActivity.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import addcamera.OnvifActivateViewModel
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
import app.base.BaseUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.res.ColorRes
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import databinding.ListScreenBinding
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.bean.BeanFromOnvifActivate
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * The view model is typed as BaseUiViewModel, but createViewModel always supplies an
 * OnvifActivateViewModel, and every cast in this class relies on that.
 */
class DeviceBatchActivateResultListActivity : BaseVMActivity<BaseUiViewModel, ListScreenBinding>(false) {
    /**
     * Chooses the list the adapter shows: 0 shows deviceList, and any other value shows
     * secondDeviceList. It is set from progressSource, not from the view model's own listType that
     * initData fills.
     */
    private var listType = 0
    /**
     * Created with the activity; as an inner class it reads listType and both lists directly.
     */
    private val adapter = BatchResultAdapter()
    /**
     * Filled from activatedListSource, which appends without clearing. Entries leave only when
     * onClick on infoText submits them.
     */
    private val deviceList = ArrayList<BeanFromOnvifActivate>()
    /**
     * Replaced in full on each unactivatedListSource emission.
     */
    private val secondDeviceList = ArrayList<BeanFromOnvifActivate>()
    /**
     * Beans to activate again. The progress-0 observer adds to this list without clearing it,
     * while the infoText click clears it and rebuilds it before use.
     */
    private val selectedDeviceBeans = ArrayList<DeviceBeanFromOnvif>()
    /**
     * Returns the activity-scoped OnvifActivateViewModel upcast to the base type.
     */
    override fun createViewModel(): BaseUiViewModel {
        MethodTrace.enter(54238)
        val v = createActivateViewModel()
        MethodTrace.exit(54238)
        return v
    }

    override fun createBinding(): ListScreenBinding {
        MethodTrace.enter(54236)
        val v = inflateBinding()
        MethodTrace.exit(54236)
        return v
    }

    /**
     * Result of recoverAndFinish, kept so onDestroy can pass the same decision to restoreActivity.
     */
    private var isIntercepted = false
    override fun onCreate(savedInstanceState: Bundle?){
        MethodTrace.enter(54253)
        // Runs before super.onCreate; when it returns true, the method returns at once and none of
        // the base class setup runs.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted){
            MethodTrace.exit(54253)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(54253)
    }

    /**
     * Every intent key read here must match the one written by launch; a missing extra falls back
     * to 0, an empty list or an empty string.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(53948)
        val activateViewModel = viewModel as OnvifActivateViewModel

        // Get intent data
        activateViewModel.listType = intent.getIntExtra("extra_list_type", 0)
        // The camera list is nested in the "extra_bundle" bundle under "extra_array_list". If
        // either the bundle or the list is missing, this gives an empty ArrayList.
        val deviceBeans =
            intent.getBundleExtra("extra_bundle")?.getParcelableArrayList<DeviceBeanFromOnvif>(
                "extra_array_list"
            ) ?: ArrayList()
        activateViewModel.cameraList = deviceBeans
        // One result code per camera; initSelectAllState scans these for negative values.
        activateViewModel.activateResults =
            intent.getIntegerArrayListExtra("extra_Integer_array_list") ?: ArrayList()
        // The string sent as "extra_pwd" is stored in the view model's host field.
        activateViewModel.host = intent.getStringExtra("extra_pwd") ?: ""

        // Initialize data
        activateViewModel.refreshLists()
        MethodTrace.exit(53948)
    }

    // Back press is ignored on this screen
    override fun onBackPressed(){
    }

    /**
     * Sets up the title bar, then the mode buttons, then the list.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(53958)
        initTitleBar()
        initSelectAllState()
        initRecyclerView()

        // Set click listeners
        binding.infoText.setOnClickListener(this)
        // Both views route to this activity's onClick: infoText submits the selected entries, and
        // contentLayout toggles select-all.
        binding.contentLayout.setOnClickListener(this)
        MethodTrace.exit(53958)
    }

    override fun observeViewModel() {
        MethodTrace.enter(54105)
        super.observeViewModel()
        val activateViewModel = viewModel as OnvifActivateViewModel

        // Observe activated list
        activateViewModel.activatedListSource.observe(this) { activatedDevices ->
            MethodTrace.enter(54141)
            // A null emission adds nothing, but the list is still re-sorted and redrawn.
            activatedDevices?.let {
                deviceList.addAll(it)
            }
            // Sorts in place by the bean's natural ordering; the returned reference is the same
            // list and is ignored.
            sortDevices(deviceList)
            adapter.notifyDataSetChanged()
            // Updates the empty/non-empty layout only while the first list is on screen.
            if (listType == 0) {
                updateSingleListState()
            }
            MethodTrace.exit(54141)
        }

        // Observe unactivated list
        activateViewModel.unactivatedListSource.observe(this) { unactivatedDevices ->
            MethodTrace.enter(54153)
            // Clearing first makes each emission replace the second list instead of growing it.
            secondDeviceList.clear()
            unactivatedDevices?.let {
                secondDeviceList.addAll(it)
            }
            sortDevices(secondDeviceList)
            adapter.notifyDataSetChanged()
            if (listType == 1) {
                updateSecondListState()
            }
            MethodTrace.exit(54153)
        }

        // Observe progress
        activateViewModel.progressSource.observe(this) {
            MethodTrace.enter(54187)
            // Value 0 switches to the first list and 1 to the second. Any other value changes no
            // layout, but it is still stored in listType, so the adapter then shows
            // secondDeviceList.
            when (it) {
                0 -> {
                    updateSingleListState()
                    // infoText is the submit control, so it is hidden when there is nothing to
                    // select.
                    if (deviceList.isEmpty()) {
                        binding.infoText.visibility = View.GONE
                    } else {
                        binding.infoText.visibility = View.VISIBLE
                        // Collects the beans already marked selected.
                        for (bean in deviceList) {
                            if (bean.selectedStatus) {
                                selectedDeviceBeans.add(bean.deviceBeanFromOnvif)
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
                1 -> {
                    updateSecondListState()
                    binding.infoText.visibility = View.GONE
                }
            }
            // Assigned only after the branches, so the redraw in branch 0 still uses the old
            // listType; the next line redraws with the new one.
            listType = it
            adapter.notifyDataSetChanged()
            MethodTrace.exit(54187)
        }

        // Observe activation status
        activateViewModel.loadingStatusSource.observe(this) { status ->
            MethodTrace.enter(54220)
            // Status 0 shows the loading dialog and 1 dismisses it; other values are ignored.
            when (status) {
                0 -> showLoading("")
                1 -> {
                    dismissLoading()
                    // After loading ends, the mode follows the first list: empty selects
                    // secondaryButton with activateMode 1, otherwise primaryButton with
                    // activateMode 0. This is the same pairing the button clicks use.
                    if (deviceList.isEmpty()) {
                        binding.primaryButton.isSelected = false
                        binding.secondaryButton.isSelected = true
                        activateViewModel.activateMode = 1
                    } else {
                        binding.primaryButton.isSelected = true
                        binding.secondaryButton.isSelected = false
                        activateViewModel.activateMode = 0
                    }
                    // Shows a toast only when the view model reports a non-zero count of cameras
                    // left unactivated.
                    if (activateViewModel.notActivatedCount !=0) {
                        showToast(getString(StringRes.activate_failed_count, activateViewModel.notActivatedCount))
                    }
                }
            }
            MethodTrace.exit(54220)
        }

        // Observe select all status
        activateViewModel.selectAllStatusSource.observe(this) {
            MethodTrace.enter(54228)
            // The box is checked only for status 1, so partial (2) appears unchecked.
            binding.agreeCheckBox.isChecked = it == 1
            // Enables the submit control for statuses 1 and 2.
            updateConfirmButton(it)
            adapter.notifyDataSetChanged()
            MethodTrace.exit(54228)
        }
        MethodTrace.exit(54105)
    }

    /**
     * Picks the initial activation mode from the result codes: any negative code selects
     * primaryButton with mode 0; otherwise, including an empty list, secondaryButton with mode 1.
     * For example, [0, -2] gives mode 0, and [0, 0] gives mode 1.
     */
    private fun initSelectAllState() {
        MethodTrace.enter(53996)
        val activateViewModel = viewModel as OnvifActivateViewModel
        var hasFailedResults = false
        for (result in activateViewModel.activateResults) {
            if (result < 0) {
                hasFailedResults = true
                break
            }
        }

        binding.apply {
            if (hasFailedResults) {
                primaryButton.isSelected = true
                secondaryButton.isSelected = false
                activateViewModel.activateMode = 0
            } else {
                primaryButton.isSelected = false
                secondaryButton.isSelected = true
                activateViewModel.activateMode = 1
            }

            // onClick handles both buttons, keeping exactly one of them selected.
            TPViewUtils.setOnClickListenerTo(this@DeviceBatchActivateResultListActivity, primaryButton, secondaryButton)
        }
        MethodTrace.exit(53996)
    }

    private fun initTitleBar() {
        MethodTrace.enter(53968)
        // The title bar has a centred title, no divider, a left icon and a right-hand done text.
        binding.titleBar.apply {
            updateCenterText(
                getString(StringRes.batch_activate_result_title),
                ContextCompat.getColor(context, ColorRes.title_text),
                null
            )
            // Calls the overridden onBackPressed, which is empty, so tapping the icon has no
            // effect; leaving happens through the right-hand text.
            updateLeftImage(0) {
                onBackPressed()
            }
            updateDividerVisibility(View.GONE)
            updateRightText(
                getString(StringRes.batch_activate_done),
                ContextCompat.getColor(context, ColorRes.title_right_text),
            ) {
                // The done text leaves the flow for the device manager screen.
                navigateToDeviceManager()
            }
        }
        MethodTrace.exit(53968)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(54004)
        binding.listView.apply {
            layoutManager = LinearLayoutManager(this@DeviceBatchActivateResultListActivity)
            adapter = this@DeviceBatchActivateResultListActivity.adapter
        }
        MethodTrace.exit(54004)
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the task is reused, and
     * the activities above it, this one included, are finished.
     */
    private fun navigateToDeviceManager() {
        MethodTrace.enter(54011)
        ARouter.getInstance().build("/ModuleMine/MineDeviceManagerActivity").withFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        ).navigation(this)
        MethodTrace.exit(54011)
    }

    /**
     * If restoreActivity returns true, both super.onDestroy and the tag release are skipped.
     */
    override fun onDestroy(){
        MethodTrace.enter(53930)
        if (AppRecoveryUtils.restoreActivity(this,isIntercepted)) {
            MethodTrace.exit(53930)
            return
        }
        super.onDestroy()
        // This releases the tags that initRequestTags put into pendingPermissions, including
        // REQUEST_TAG.
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.exit(53930)
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the same instance
     * survives configuration changes.
     */
    fun createActivateViewModel(): OnvifActivateViewModel {
        MethodTrace.enter(53921)
        val v: OnvifActivateViewModel = ViewModelProvider(this)[OnvifActivateViewModel::class.java]
        MethodTrace.exit(53921)
        return v
    }

    /**
     * Inflates with the activity's own layoutInflater, with no parent.
     */
    fun inflateBinding(): ListScreenBinding {
        MethodTrace.enter(53918)
        val v: ListScreenBinding = ListScreenBinding.inflate(layoutInflater)
        MethodTrace.exit(53918)
        return v
    }

    /**
     * Status 0 (none selected) disables submission; 1 and 2 enable it.
     */
    private fun updateConfirmButton(status: Int) {
        MethodTrace.enter(54116)
        binding.infoText.isEnabled = status != 0
        MethodTrace.exit(54116)
    }

    /**
     * Requires the bean type to be Comparable and changes the given list itself.
     */
    private fun sortDevices(devices: ArrayList<BeanFromOnvifActivate>): ArrayList<BeanFromOnvifActivate> {
        MethodTrace.enter(54110)
        devices.sort()
        MethodTrace.exit(54110)
        return devices
    }

    /**
     * An empty first list hides the select-all row and the list and shows actionLayout with the
     * empty message; otherwise it does the reverse.
     */
    private fun updateSingleListState() {
        MethodTrace.enter(54082)
        if (deviceList.isEmpty()) {
            binding.contentLayout.visibility = View.GONE
            binding.listView.visibility = View.GONE
            binding.actionLayout.visibility = View.VISIBLE
            binding.detailText.text = getString(StringRes.activate_result_list_empty)
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            binding.listView.visibility = View.VISIBLE
            binding.actionLayout.visibility = View.GONE
        }
        MethodTrace.exit(54082)
    }

    /**
     * The select-all row is always hidden here, since selection applies to the first list only.
     */
    private fun updateSecondListState() {
        MethodTrace.enter(54093)
        binding.contentLayout.visibility = View.GONE
        if (secondDeviceList.isEmpty()) {
            binding.listView.visibility = View.GONE
            binding.actionLayout.visibility = View.VISIBLE
            binding.detailText.text = getString(StringRes.activate_result_other_list_empty)
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.actionLayout.visibility = View.GONE
        }
        MethodTrace.exit(54093)
    }

    /**
     * Uses a single view type; each call re-reads listType to choose its data.
     */
    inner class BatchResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(53691)
            val view = LayoutInflater.from(this@DeviceBatchActivateResultListActivity)
                .inflate(LayoutIds.activate_ipc_item, parent, false)
            val v = ActivateViewHolder(view)
            MethodTrace.exit(53691)
            return v
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(53683)
            // Any listType other than 0 counts the second list.
            val i = if (listType == 0) deviceList.size else secondDeviceList.size
            MethodTrace.exit(53683)
            return i
        }

        /**
         * Counts only deviceList, whichever list is displayed.
         */
        fun getSelectedCount(): Int {
            MethodTrace.enter(53680)
            var count = 0
            for (bean in deviceList) {
                if (bean.selectedStatus) count++
            }
            MethodTrace.exit(53680)
            return count
        }

        // Return state: 0 - none selected, 1 - all selected, 2 - partial selected
        fun getSelectionState(): Int {
            MethodTrace.enter(53668)
            val selectedCount = getSelectedCount()
            // Zero is checked before size, so an empty deviceList yields 0, not 1. With 3 of 5
            // selected the result is 2, and with 5 of 5 it is 1.
            val i = when (selectedCount) {
                0 -> 0
                deviceList.size -> 1
                else -> 2
            }
            MethodTrace.exit(53668)
            return i
        }

        /**
         * Holders are recycled, so every field that a branch below may change is reset here first.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(53822)
            if (holder is ActivateViewHolder) {
                // The list is chosen again at click time through this same reference.
                val cameralist = if (listType == 0) deviceList else secondDeviceList
                val context = this@DeviceBatchActivateResultListActivity

                // Reset visibility
                holder.apply {
                    selectorCheckBox.visibility = View.VISIBLE
                    leftImage.visibility = View.VISIBLE
                    nameText.visibility = View.VISIBLE
                    ipText.visibility = View.VISIBLE
                    statusText.visibility = View.VISIBLE
                    ipText.text = cameralist[position].deviceBeanFromOnvif.ip
                    itemLayout.background =
                        ContextCompat.getDrawable(context, DrawableIds.activate_item_bg)
                }

                // Status icon; its bounds are set but it is not attached to the status text
                val leftDrawable = ContextCompat.getDrawable(context, DrawableIds.activate_status_icon)
                leftDrawable?.setBounds(
                    0, 0,
                    leftDrawable.minimumWidth,
                    leftDrawable.minimumHeight
                )

                // Handle different activation results
                when (cameralist[position].activate) {
                    // 0 means success: the row is disabled so taps are not delivered, and its
                    // checkbox is hidden.
                    0 -> {
                        holder.statusText.setCompoundDrawables(null, null, null, null)
                        holder.statusText.text = context.getString(StringRes.activate_status_success)
                        holder.statusText.setTextColor(
                            ContextCompat.getColor(context, ColorRes.status_success_text)
                        )
                        holder.itemLayout.isEnabled = false
                        holder.selectorCheckBox.visibility = View.GONE
                    }

                    -600103, -2 -> {
                        holder.statusText.setCompoundDrawables(null, null, null, null)
                        holder.statusText.text = context.getString(StringRes.activate_status_unactivated)
                        holder.statusText.setTextColor(
                            ContextCompat.getColor(context, ColorRes.status_failed_text)
                        )
                        holder.itemLayout.isEnabled = true
                        holder.selectorCheckBox.visibility = View.VISIBLE
                    }

                    in -699999 until -599999, -15 -> {
                        holder.statusText.setCompoundDrawables(null, null, null, null)
                        holder.statusText.text = context.getString(StringRes.activate_status_forbidden)
                        holder.statusText.setTextColor(
                            ContextCompat.getColor(context, ColorRes.status_failed_text)
                        )
                        holder.itemLayout.isEnabled = true
                        holder.selectorCheckBox.visibility = View.VISIBLE
                    }

                    else -> {
                        holder.statusText.setCompoundDrawables(null, null, null, null)
                        holder.statusText.text = context.getString(StringRes.activate_status_failed)
                        holder.statusText.setTextColor(
                            ContextCompat.getColor(context, ColorRes.status_failed_text)
                        )
                        holder.itemLayout.isEnabled = true
                        holder.selectorCheckBox.visibility = View.VISIBLE
                    }
                }

                // Update checkbox state based on select all status
                val activateViewModel = viewModel as OnvifActivateViewModel
                // Status 1 or 0 forces both the checkbox and the bean's selectedStatus, so binding
                // writes to the data, including rows whose checkbox is hidden. Any other status,
                // null included, keeps the bean's own flag.
                when (activateViewModel.selectAllStatusSource.value) {
                    1 -> {
                        holder.selectorCheckBox.isChecked = true
                        cameralist[position].selectedStatus = true
                    }
                    0 -> {
                        holder.selectorCheckBox.isChecked = false
                        cameralist[position].selectedStatus = false
                    }
                    else -> {
                        if (!cameralist[position].selectedStatus) {
                            holder.selectorCheckBox.isChecked = false
                        } else if (cameralist[position].selectedStatus) {
                            holder.selectorCheckBox.isChecked = true
                        }
                    }
                }

                // Set item click listener
                holder.itemLayout.setOnClickListener {
                    MethodTrace.enter(53842)
                    // The position is read again at click time, because the bound position can be
                    // stale; NO_POSITION means the holder is being removed.
                    val position = holder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) {
                        MethodTrace.exit(53842)
                        return@setOnClickListener
                    }

                    // The bean is toggled, and then the select-all status is recomputed over
                    // deviceList. For example, with 4 beans and 3 selected, tapping the fourth
                    // gives a count of 4, which equals the size, so the status becomes 1.
                    if (!cameralist[position].selectedStatus) {
                        cameralist[position].selectedStatus = true
                        if (getSelectionState() == 1) {
                            (viewModel as OnvifActivateViewModel).setSelectAllStatus(1)
                        } else {
                            (viewModel as OnvifActivateViewModel).setSelectAllStatus(2)
                        }
                    } else if (cameralist[position].selectedStatus) {
                        cameralist[position].selectedStatus = false
                        if (getSelectionState() == 0) {
                            (viewModel as OnvifActivateViewModel).setSelectAllStatus(0)
                        } else {
                            (viewModel as OnvifActivateViewModel).setSelectAllStatus(2)
                        }
                    }
                    // A full redraw makes every checkbox reflect the new select-all status.
                    notifyDataSetChanged()
                    MethodTrace.exit(53842)
                }
            }
            MethodTrace.exit(53822)
        }
    }

    /**
     * Looks up the views of the activate_ipc_item layout once per holder.
     */
    inner class ActivateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectorCheckBox: CheckBox = view.findViewById(IdRes.avtivate_ipc_selector_cb)
        val leftImage: ImageView = view.findViewById(IdRes.avtivate_ipc_left_iv)
        val nameText: TextView = view.findViewById(IdRes.avtivate_ipc_name_tv)
        val ipText: TextView = view.findViewById(IdRes.avtivate_ipc_ip_tv)
        val statusText: TextView = view.findViewById(IdRes.avtivate_ipc_status_tv)
        val itemLayout: View = view.findViewById(IdRes.avtivate_ipc_constraintlayout)
    }

    /**
     * The click is reported to TrackProxy before it is dispatched.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(54063)
        TrackProxy.onViewClicked(v)
        val activateViewModel = viewModel as OnvifActivateViewModel
        when (v) {
            binding.infoText -> {
                // Iterating a copy lets deviceList.remove run inside the loop without a
                // ConcurrentModificationException.
                val devicesCopy = ArrayList<BeanFromOnvifActivate>()
                for (bean in deviceList) {
                    devicesCopy.add(bean)
                }
                selectedDeviceBeans.clear()
                for (bean in devicesCopy) {
                    if (bean.selectedStatus) {
                        selectedDeviceBeans.add(bean.deviceBeanFromOnvif)
                        // remove(Object) drops the first element equal to the bean.
                        deviceList.remove(bean)
                    }
                }
                adapter.notifyDataSetChanged()
                // The removed entries vanish from the first list before the view model starts
                // activating them.
                activateViewModel.activateDevices(selectedDeviceBeans)
            }

            binding.primaryButton -> {
                binding.primaryButton.isSelected = true
                binding.secondaryButton.isSelected = false
                activateViewModel.activateMode = 0
            }

            binding.secondaryButton -> {
                binding.primaryButton.isSelected = false
                binding.secondaryButton.isSelected = true
                activateViewModel.activateMode = 1
            }

            // The view model decides the new status; the UI updates through selectAllStatusSource.
            binding.contentLayout -> {
                activateViewModel.toggleSelectAll()
            }
        }
        MethodTrace.exit(54063)
    }

    companion object {
        private val TAG = DeviceBatchActivateResultListActivity::class.java.simpleName
        /**
         * Built from the class's simple name, and registered and released through
         * pendingPermissions.
         */
        private val REQUEST_TAG: String = "${TAG}_reqMutilActivate"

        /**
         * index becomes "extra_list_type", and pwd becomes "extra_pwd", which initData stores as
         * host. The camera list goes inside a nested bundle, while the result codes go directly on
         * the intent.
         */
        fun launch(
            activity: Activity,
            index: Int,
            selectedIPCList: ArrayList<DeviceBeanFromOnvif>,
            selectedActivateResult: ArrayList<Int>,
            pwd: String
        ) {
            MethodTrace.enter(53655)
            val intent = Intent(activity, DeviceBatchActivateResultListActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("extra_list_type", index)
            bundle.putParcelableArrayList("extra_array_list", selectedIPCList)
            intent.putIntegerArrayListExtra("extra_Integer_array_list", selectedActivateResult)
            intent.putExtra("extra_pwd", pwd)
            intent.putExtra("extra_bundle", bundle)
            // Started with no flags, in the caller's task.
            activity.startActivity(intent)
            MethodTrace.exit(53655)
        }

        /**
         * Returns the same REQUEST_TAG that initRequestTags registers.
         */
        fun getTag(): String {
            MethodTrace.enter(53638)
            val s: String = REQUEST_TAG
            MethodTrace.exit(53638)
            return s
        }
    }

    /**
     * Registers REQUEST_TAG in pendingPermissions, which onDestroy later passes to
     * DeviceAddRepository.onEventNames.
     */
    override fun initRequestTags() {
        MethodTrace.enter(54120)
        pendingPermissions.add(REQUEST_TAG)
        MethodTrace.exit(54120)
    }
}
