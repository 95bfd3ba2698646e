/*
 * Shows the cameras probed behind an NVR and lets the user pick which to add. The view model
 * publishes five LiveData streams: the probed cameras, the cameras already on the NVR, the active
 * tab, the loading phase and the select-all state. observeViewModel routes each one into a handler
 * that copies the data into local lists and redraws. Row taps and the select-all toolbar keep
 * selectedList and selectedStatusList, and both are consumed by the confirm button (emptyText).
 * That button opens a password screen, and onActivityResult feeds the added UUIDs and channel ids
 * back into the view model.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import addcamera.NvrAddCameraViewModel
import app.track2.TrackProxy
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.jaltatia.tpdeviceaddimplmodule.R
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRAddCameraBean
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.TesterIPCListActivity
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import app.ui.binding5.RecordListBinding2
import app.deviceadd.ServiceLocator
import java.util.Timer
import java.util.TimerTask

class NVRAddCameraActivity : BaseVMActivity<NvrAddCameraViewModel, RecordListBinding2>(false),
    View.OnClickListener {
    /**
     * A single adapter serves both tabs; it reads tabIndex and the two camera lists on every bind,
     * so callers must notify it after changing any of them.
     */
    private val adapter = CameraAdapter()
    /**
     * 0 is the "add" tab (allCamerasList), 1 is the "on NVR" tab (addedCamerasList). It is set
     * only in onTabChanged from the addStatus LiveData.
     */
    private var tabIndex: Int = 0
    private val allCamerasList = ArrayList<NVRAddCameraBean>()
    private val addedCamerasList = ArrayList<NVRAddCameraBean>()
    /**
     * Probe beans of the chosen rows; this exact list is passed to the password activity when the
     * confirm button is pressed.
     */
    private val selectedList = ArrayList<CameraDisplayProbeDeviceBean>()
    /**
     * One entry per row selected by tapping, holding that row's addStatus. It enforces that all
     * tapped rows share one status, and a 3 in it routes confirmation to the set-password flow.
     * selectAll does not fill it.
     */
    private val selectedStatusList = ArrayList<Int>()
    /**
     * Result of recoverAndFinish in onCreate; it is handed to restoreActivity in onDestroy so
     * teardown can be skipped the same way creation was.
     */
    private var createIntercepted = false
    private var progressTimer: Timer? = null

    override fun createViewModel(): NvrAddCameraViewModel =
        ViewModelProvider(this).get(NvrAddCameraViewModel::class.java)

    @Suppress("DEPRECATION")
    override fun initData(savedInstanceState: Bundle?) {
        // Keys match those written by start(); a missing id yields -1 and a missing channel yields
        // 0.
        viewModel.deviceId = intent.getLongExtra("extra_device_id", -1L)
        viewModel.channel = intent.getIntExtra("extra_list_type", 0)
        val listBundle = intent.getBundleExtra("extra_nvr_ipc_list_bundle")
        // The list travels inside a nested bundle, and a missing bundle or key becomes an empty
        // list rather than null.
        viewModel.probeDeviceList =
            listBundle?.getParcelableArrayList<CameraDisplayProbeDeviceBean>("extra_nvr_ipc_list")
                ?: ArrayList()
        viewModel.activationPwd = intent.getStringExtra("extra_nvr_ipc_activation_pwd") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupTabs()
        setupRecyclerView()
        binding.emptyText.setOnClickListener(this)
        // The confirm button stays disabled until onSelectAllChanged receives a non-zero selection
        // state.
        binding.emptyText.isEnabled = false
        // Seeds the view model with the probed list; the resulting cameraList emission drives
        // onAllCamerasChanged.
        viewModel.addCameras(viewModel.probeDeviceList, true)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.apply {
            cameraList.observe(this@NVRAddCameraActivity) { onAllCamerasChanged(it) }
            addedCameraList.observe(this@NVRAddCameraActivity) { onNvrCamerasChanged(it) }
            addStatus.observe(this@NVRAddCameraActivity) { onTabChanged(it) }
            loadingState.observe(this@NVRAddCameraActivity) { onLoadingStateChanged(it) }
            toggleState.observe(this@NVRAddCameraActivity) { onSelectAllChanged(it) }
        }
    }

    override fun initView() {
        // Registers this screen's tag in the base class's pendingPermissions collection.
        pendingPermissions.add(NVR_ADD_MULTI_DEVS_TAG)
    }

    override fun createBinding(): RecordListBinding2 {
        return RecordListBinding2.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery takes over, super.onCreate and all view setup are skipped.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) return
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // The timer is cancelled before the recovery check so it cannot keep ticking whichever
        // branch runs.
        progressTimer?.cancel()
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) return
        super.onDestroy()
    }

    private fun setupTitleBar() {
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage(0, null)
        }
    }

    private fun setupTabs() {
        binding.actionButton.isSelected = true
        binding.secondaryButton.isSelected = false
        TPViewUtils.setOnClickListenerTo(this, binding.actionButton, binding.secondaryButton)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerList.layoutManager = layoutManager
        binding.recyclerList.adapter = adapter
    }

    private fun showAddTab() {
        binding.actionButton.isSelected = true
        binding.secondaryButton.isSelected = false
        // With no probed cameras the list, select-all toolbar and confirm button are hidden and
        // the status panel shows the "unsearchable" message instead.
        TPViewUtils.setVisibility(if (allCamerasList.isEmpty()) View.GONE else View.VISIBLE,
            binding.recyclerList, binding.toolbarLayout, binding.emptyText)
        TPViewUtils.setVisibility(if (allCamerasList.isEmpty()) View.VISIBLE else View.GONE,
            binding.contentLayout)
        if (allCamerasList.isEmpty()) {
            binding.statusText.text = getString(R.string.common_ipc_unsearchable)
        } else {
            // The toolbar only gets a click listener when there is something to select; onClick
            // still checks isSelectionComplete before flipping.
            TPViewUtils.setOnClickListenerTo(this, binding.toolbarLayout)
        }
    }

    private fun showNvrTab() {
        binding.actionButton.isSelected = false
        binding.secondaryButton.isSelected = true
        binding.emptyText.visibility = View.GONE
        binding.toolbarLayout.visibility = View.GONE
        // Clears any selection when switching to the read-only tab; through the toggleState
        // observer this unchecks the box and disables confirm.
        viewModel.setToggleState(0)
        if (addedCamerasList.isEmpty()) {
            binding.recyclerList.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            binding.statusText.text = getString(R.string.common_no_added_ipc)
        } else {
            binding.recyclerList.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.subtitleText.text = String.format(getString(R.string.nvr_add_camera_foreign_company_hint),
                AppConfig.getInstance().getCompanyName())
        }
    }

    // True only when every camera is selectable and all of them share the same status
    private fun isSelectionComplete(): Boolean {
        // Holds at most one status, the first seen; any later different status ends the check.
        // Example: statuses [2,2] give true, [2,3] fail on the second item, [2,1] fail because 1
        // is not selectable, and an empty list gives false.
        val statusList = ArrayList<Int>()
        for (item in allCamerasList) {
            if (!isSelectableStatus(item.addStatus)) return false
            when {
                statusList.isEmpty() -> statusList.add(item.addStatus)
                statusList.size == 1 && !statusList.contains(item.addStatus) -> return false
            }
        }
        return statusList.size == 1
    }

    /**
     * 2 is "supported, not added" and 3 is "needs firmware update"; these are the only two states
     * the adapter gives an enabled checkbox.
     */
    private fun isSelectableStatus(status: Int): Boolean =
        status == 2 || status == 3

    // 0: nothing selected, 1: all selected, 2: partly selected
    private fun getSelectionState(): Int {
        // The count is compared with allCamerasList, not only the selectable ones. Example: 3
        // cameras with 1 selected give 2 and with 3 selected give 1.
        return if (selectedList.isEmpty()) 0
        else if (selectedList.size == allCamerasList.size) 1
        else 2
    }

    private fun selectAll(state: Int) {
        // A value equal to the current state returns early, so echoing back the state a row tap
        // reported leaves the selection untouched. For state 2 the method only ever reaches its
        // body when the current state differs, and then it clears everything.
        if (getSelectionState() == state) return
        selectedList.clear()
        val selectableCameras = ArrayList<NVRAddCameraBean>()
        for (camera in allCamerasList) {
            if (isSelectableStatus(camera.addStatus)) {
                selectableCameras.add(camera)
            }
        }
        for (camera in selectableCameras) {
            // Only state 1 marks rows selected; 0 (and 2) unmark every selectable row and leave
            // selectedList empty.
            camera.isSelected = state == 1
            if (state == 1) {
                selectedList.add(camera.cameraDisplayProbeDeviceBean)
            }
        }
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onSelectAllChanged(state: Int?) {
        binding.checkBox.isChecked = state == 1
        binding.emptyText.isEnabled = state != 0
        // A null emission throws here.
        selectAll(state!!)
    }

    private fun startProgressTimer() {
        binding.progressBar.progress = 0
        progressTimer?.cancel()
        val timer = Timer()
        progressTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread, not the main thread.
                binding.progressBar.incrementProgressBy(1)
            }
        }, 0, TOTAL_TIME / binding.progressBar.max)
    }

    private fun toggleLoadingAnimation(view: ImageView, show: Boolean) {
        if (show) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim)
            view.visibility = View.VISIBLE
            view.animation = animation
            animation.start()
        } else {
            // Clearing the animation before hiding stops the rotation from continuing on a GONE
            // view.
            view.animation?.cancel()
            view.animation = null
            view.visibility = View.GONE
        }
    }

    private fun setupLoadingTitleBar() {
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage(0, null)
            updateCenterText(getString(R.string.common_deviceadd_adding_device))
            updateRightText(getString(R.string.common_deviceadd_back),
                ContextCompat.getColor(this@NVRAddCameraActivity, R.color.help_blue_color)
            ) {
                // The activity finishes first. Channel 5 then opens the tester IPC list with the
                // collected channel ids, and other channels return to the device list only when a
                // main page exists.
                finish()
                if (viewModel.channel == 5) {
                    TesterIPCListActivity.launchWithNewChannels(
                        this@NVRAddCameraActivity,
                        viewModel.deviceId,
                        -1,
                        viewModel.channel,
                        viewModel.channelIdList
                    )
                } else if (ServiceLocator.getDeviceListService().hasMainPage()) {
                    ServiceLocator.getDeviceListService().backToDeviceList(this@NVRAddCameraActivity,
                        true, viewModel.channelIdList)
                }
            }
        }
    }

    private fun onAllCamerasChanged(cameras: ArrayList<NVRAddCameraBean>?) {
        allCamerasList.clear()
        if (cameras != null) {
            allCamerasList.addAll(cameras)
        }
        // Notified unconditionally; getItemCount picks the list by tabIndex, so this is harmless
        // while the other tab is shown.
        adapter.notifyDataSetChanged()
        // Select-all is offered only when every probed camera is selectable and all share one
        // status.
        binding.checkBox.isEnabled = isSelectionComplete()
        binding.toolbarLayout.isEnabled = isSelectionComplete()
        // Tab chrome is refreshed only if the add tab is visible, so a background update does not
        // overwrite the other tab's layout.
        if (tabIndex == 0) showAddTab()
    }

    private fun onNvrCamerasChanged(cameras: ArrayList<NVRAddCameraBean>?) {
        addedCamerasList.clear()
        if (cameras != null) {
            addedCamerasList.addAll(cameras)
        }
        adapter.notifyDataSetChanged()
        // Mirrors onAllCamerasChanged for the NVR tab.
        if (tabIndex == 1) showNvrTab()
    }

    private fun onTabChanged(tab: Int?) {
        when (tab) {
            0 -> showAddTab()
            1 -> showNvrTab()
        }
        // tabIndex must be updated before notifyDataSetChanged so the adapter counts and binds the
        // new tab's list; a null tab throws here.
        tabIndex = tab!!
        adapter.notifyDataSetChanged()
    }

    private fun onLoadingStateChanged(state: Int?) {
        when (state) {
            // Loading phase: hides the results area, shows the footer with the spinning icon and
            // starts the progress bar from 0.
            0 -> {
                binding.hintText.text = getString(R.string.common_device_found)
                TPViewUtils.setVisibility(View.GONE,
                    binding.summaryText, binding.bottomLayout,
                    binding.recyclerList, binding.emptyText, binding.toolbarLayout
                )
                TPViewUtils.setVisibility(View.VISIBLE, binding.footerLayout)
                toggleLoadingAnimation(binding.iconImage, true)
                startProgressTimer()
            }
            // Done phase: installs the "back" title bar action, reveals the results and stops both
            // the animation and the timer. Any other state value changes nothing.
            1 -> {
                setupLoadingTitleBar()
                TPViewUtils.setVisibility(View.GONE,
                    binding.hintText, binding.summaryText, binding.footerLayout
                )
                TPViewUtils.setVisibility(View.VISIBLE, binding.bottomLayout,
                    binding.recyclerList, binding.emptyText)
                toggleLoadingAnimation(binding.iconImage, false)
                progressTimer?.cancel()
                progressTimer = null
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The success code here is 1, not Activity.RESULT_OK. Request 414 marks a retry and 410 a
        // first attempt, and other codes are ignored.
        if (resultCode == 1) {
            val isRetry = requestCode == 414
            if (data != null && (isRetry || requestCode == 410)) {
                val uuidBundle = data.getBundleExtra("extra_nvr_ipc_uuid_bundle")
                val uuidList = uuidBundle?.getStringArrayList("extra_nvr_ipc_uuid")
                    ?: ArrayList<String>()
                val channelIdList =
                    data.getIntegerArrayListExtra("extra_nvr_ipc_channel_id")
                        ?: ArrayList<Int>()
                // Channel ids are appended and a toast shown only when at least one UUID came
                // back; an empty UUID list leaves the view model unchanged.
                if (uuidList.size != 0) {
                    viewModel.applyAddedUuids(uuidList)
                    viewModel.channelIdList.addAll(channelIdList)
                    showToast(
                        if (isRetry)
                            getString(R.string.common_deviceadd_retry_add_cameras_success, uuidList.size)
                        else
                            getString(R.string.common_deviceadd_add_cameras_success, uuidList.size)
                    )
                }
            }
        }
    }
    /**
     * Back is swallowed, so the title bar "back" action set in setupLoadingTitleBar is the exit
     * path.
     */
    override fun onBackPressed() { }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            binding.emptyText -> {
                // A 3 among the tapped statuses means the selection needs a firmware update, so
                // the set-password screen is started for a result. Otherwise the verify-password
                // screen is used.
                if (selectedStatusList.contains(3)) {
                    NVRAddCameraSetPwdActivity.startForResult(
                        this, viewModel.deviceId, viewModel.channel, selectedList, true)
                } else {
                    NVRAddCameraVerifyPwdActivity.launch(
                        this, viewModel.deviceId, viewModel.channel, selectedList)
                }
                // The selection is cleared after launching; setToggleState(0) unchecks the rows
                // through selectAll and disables the button again.
                selectedStatusList.clear()
                viewModel.setToggleState(0)
            }
            // The tab buttons only post to the view model; the UI changes when addStatus comes
            // back through onTabChanged.
            binding.actionButton -> viewModel.setAddStatus(0)
            binding.secondaryButton -> viewModel.setAddStatus(1)
            binding.toolbarLayout -> {
                if (!isSelectionComplete()) return
                viewModel.flipToggleState()
            }
        }
    }

    private inner class CameraAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(this@NVRAddCameraActivity).inflate(R.layout.list_item_nvr_add_camera, parent, false)
            return CameraViewHolder(view)
        }

        /**
         * Must stay consistent with the list chosen in onBindViewHolder, or binding would index
         * past the end.
         */
        override fun getItemCount(): Int = if (tabIndex == 0) allCamerasList.size
            else addedCamerasList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val nvrViewHolder = holder as CameraViewHolder
            // Captured at bind time; the click listener below reads this same list reference,
            // which onAllCamerasChanged and onNvrCamerasChanged refill in place.
            val currentList = if (tabIndex == 0) allCamerasList
                else addedCamerasList
            // Recycled views may carry a previous row's state, so the checkbox and status are
            // reset before the per-status branch.
            nvrViewHolder.checkBox.visibility = View.GONE
            nvrViewHolder.statusView.visibility = View.VISIBLE
            nvrViewHolder.nameView.text = currentList[position].cameraDisplayProbeDeviceBean.name
            nvrViewHolder.ipView.visibility = View.VISIBLE
            nvrViewHolder.ipView.text = currentList[position].cameraDisplayProbeDeviceBean.ip
            // Status 1 is already added, 2 and 3 are selectable, and 0 and 4 show a disabled,
            // unchecked box. Other values leave only the reset defaults.
            when (currentList[position].addStatus) {
                1 -> {
                    nvrViewHolder.statusView.setCompoundDrawables(null, null, null, null)
                    nvrViewHolder.statusView.text = getString(R.string.common_added)
                    nvrViewHolder.statusView.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.common_help_hint_text_color))
                    nvrViewHolder.container.isEnabled = false
                }
                2 -> {
                    nvrViewHolder.checkBox.visibility = View.VISIBLE
                    nvrViewHolder.checkBox.isChecked = currentList[position].isSelected
                    nvrViewHolder.checkBox.isEnabled = true
                    nvrViewHolder.statusView.setCompoundDrawables(null, null, null, null)
                    nvrViewHolder.statusView.text = getString(R.string.common_support_unadded)
                    nvrViewHolder.statusView.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.common_theme_blue_color))
                    nvrViewHolder.container.isEnabled = true
                }
                3 -> {
                    nvrViewHolder.checkBox.visibility = View.VISIBLE
                    nvrViewHolder.checkBox.isChecked = currentList[position].isSelected
                    nvrViewHolder.checkBox.isEnabled = true
                    nvrViewHolder.statusView.setCompoundDrawables(null, null, null, null)
                    nvrViewHolder.statusView.text = getString(R.string.common_deviceadd_fw_update)
                    nvrViewHolder.statusView.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.common_theme_blue_color))
                    nvrViewHolder.container.isEnabled = true
                }
                0, 4 -> {
                    nvrViewHolder.checkBox.visibility = View.VISIBLE
                    nvrViewHolder.checkBox.isChecked = false
                    nvrViewHolder.checkBox.isEnabled = false
                    nvrViewHolder.statusView.setCompoundDrawables(null, null, null, null)
                    nvrViewHolder.statusView.text =
                        if (currentList[position].addStatus == 4) getString(R.string.common_deviceadd_updating)
                        else getString(R.string.common_unaddable)
                    nvrViewHolder.statusView.setTextColor(ContextCompat.getColor(this@NVRAddCameraActivity, R.color.common_theme_blue_color))
                    nvrViewHolder.container.isEnabled = false
                }
            }
            val onClickListener = View.OnClickListener {
                val adapterPosition = nvrViewHolder.adapterPosition
                // The position is -1 when the row is no longer bound to a position in the adapter,
                // so the tap is dropped.
                if (adapterPosition == -1) return@OnClickListener
                if (isSelectableStatus(currentList[adapterPosition].addStatus)) {
                    val cameraProbeBean =
                        currentList[adapterPosition].cameraDisplayProbeDeviceBean
                    @Suppress("KotlinConstantConditions") when {
                        // Order matters. Tapping a selected row deselects it. Otherwise it is
                        // added if its status matches an already chosen one, or if nothing is
                        // chosen yet. A different status is refused with a toast. Example: with
                        // one status 2 row chosen, tapping a status 3 row shows the "same firmware
                        // update" message.
                        selectedList.contains(cameraProbeBean) -> {
                            selectedList.remove(cameraProbeBean)
                            selectedStatusList.remove(currentList[adapterPosition].addStatus)
                        }
                        selectedStatusList.contains(currentList[adapterPosition].addStatus) -> {
                            selectedStatusList.add(currentList[adapterPosition].addStatus)
                            selectedList.add(cameraProbeBean)
                        }
                        selectedStatusList.size == 0 -> {
                            selectedStatusList.add(currentList[adapterPosition].addStatus)
                            selectedList.add(cameraProbeBean)
                        }
                        else -> {
                            showToast(getString(R.string.common_deviceadd_same_fwupdate))
                            return@OnClickListener
                        }
                    }
                    // The checkbox is flipped directly instead of rebinding the row.
                    nvrViewHolder.checkBox.isChecked = !nvrViewHolder.checkBox.isChecked
                    // Reports the new 0/1/2 state; selectAll sees the same value and returns
                    // early, so only the master checkbox and confirm button react.
                    viewModel.setToggleState(getSelectionState())
                }
            }
            nvrViewHolder.container.setOnClickListener(onClickListener)
        }

        private inner class CameraViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val container: View = itemView.findViewById(R.id.nvr_camera_constraintlayout)
            val checkBox: CheckBox = itemView.findViewById(R.id.nvr_camera_selector_cb)
            val nameView: TextView = itemView.findViewById(R.id.nvr_camera_name_tv)
            val ipView: TextView = itemView.findViewById(R.id.nvr_camera_ip_tv)
            val statusView: TextView = itemView.findViewById(R.id.nvr_camera_status_tv)
        }
    }

    companion object {
        /**
         * Milliseconds the progress bar takes to fill.
         */
        private const val TOTAL_TIME = 2000L
        private val TAG: String = NVRAddCameraActivity::class.java.simpleName
        /**
         * Public so the same tag string can be referenced outside this class.
         */
        val NVR_ADD_MULTI_DEVS_TAG = TAG + "_devReqNVRAddMutilDevs"
        fun start(activity: Activity, deviceId: Long, channel: Int, selectedCameraList: ArrayList<CameraDisplayProbeDeviceBean>,
                  password: String
        ) {
            val intent = Intent(activity, NVRAddCameraActivity::class.java).apply {
                    putExtra("extra_device_id", deviceId)
                    putExtra("extra_list_type", channel)
                    val bundle = Bundle()
                    // The parcelable list is wrapped in its own bundle, which initData unwraps via
                    // the "extra_nvr_ipc_list_bundle" key.
                    bundle.putParcelableArrayList("extra_nvr_ipc_list", selectedCameraList)
                    putExtra("extra_nvr_ipc_list_bundle", bundle)
                    putExtra("extra_nvr_ipc_activation_pwd", password)
            }
            activity.startActivity(intent)
        }
    }
}
