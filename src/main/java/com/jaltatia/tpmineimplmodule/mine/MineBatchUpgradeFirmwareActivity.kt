/*
 * Shows and drives a firmware upgrade of several devices at once, sharing state between the
 * DeviceBatchUpgradeManager singleton and a DeviceStatusViewModel. The manager's state at startup
 * decides the device source. In READY the list comes from the launch intent and is registered with
 * the manager. In any other state it is reloaded from the manager, so reopening the screen resumes
 * a run. LiveData observers on the device list and upgrade state drive list refreshes, the
 * progress bar and the completion UI. Tapping the failure title re-queues failed devices, and
 * leaving after COMPLETE resets the manager.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.ProgressListBinding
import app.feedback.UpgradeDeviceAdapter
import app.mine.DeviceBatchUpgradeManager
import app.mine.ManagerState
import app.mine.UpgradeStatus2
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import app.mine.viewmodel.DeviceStatusViewModel
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import app.res2.StringIds
import app.res2.ViewIds2
import tracelog.MethodTrace
import app.track2.TrackProxy
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils

class MineBatchUpgradeFirmwareActivity :
    BaseVMActivity<DeviceStatusViewModel, ProgressListBinding>() {

    /**
     * Created in initViews; callers use ?. so any refresh before the adapter exists is skipped.
     */
    private var adapter: UpgradeDeviceAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(14646)
        // The state is read again below instead of being reused, so whatever resetUpgrade leaves
        // in the manager decides which branch runs.
        if (DeviceBatchUpgradeManager.state == ManagerState.INVALID) {
            viewModel.resetUpgrade()
        }
        if (DeviceBatchUpgradeManager.state == ManagerState.READY) {
            // Reads the extra written by start(); when start() was called without a list, the
            // extra is null and the view model is left unfilled.
            val devices = intent.getParcelableArrayListExtra<UpgradeDeviceInfo>("upgradeDeviceList")
                ?: return MethodTrace.exit(14646)
            viewModel.updateDevices(devices)
            DeviceBatchUpgradeManager.addDevices(devices)
        } else {
            // Any state other than READY (for example a running or finished batch) takes the
            // manager's own list, so the screen shows the run already in progress.
            viewModel.updateDevices(DeviceBatchUpgradeManager.deviceInfos)
        }
        MethodTrace.exit(14646)
    }

    override fun createViewModel(): DeviceStatusViewModel {
        MethodTrace.enter(14621)
        val viewModel = ViewModelProvider(this)[DeviceStatusViewModel::class.java]
        MethodTrace.exit(14621)
        return viewModel
    }

    override fun createBinding(): ProgressListBinding {
        MethodTrace.enter(14622)
        val binding = ProgressListBinding.inflate(layoutInflater)
        MethodTrace.exit(14622)
        return binding
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(14666)
        initTitleBar()

        val progressButton = binding.viewProgress
        // The bar starts at zero and takes no clicks; the click listener goes only on the progress
        // title, which serves as the retry control.
        progressButton.setProgress(0f, true)
        progressButton.isClickable = false

        val recyclerView = binding.rvFileList
        // The adapter is handed the view model's deviceList itself, so later in-place changes
        // appear after notifyDataSetChanged.
        adapter = UpgradeDeviceAdapter(viewModel.deviceList) { lifecycleScope }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        TPViewUtils.setOnClickListenerTo(this, binding.viewProgressTitle)

        updateProgress()
        scheduleScrollButtonUpdate()
        MethodTrace.exit(14666)
    }

    override fun observeViewModel() {
        MethodTrace.enter(14636)
        super.observeViewModel()
        viewModel.getUpgradeDevicesLive().observe(this) { devices -> handleDeviceListChanged(devices) }
        viewModel.getUpgradeStateLive().observe(this) { handleStateChanged() }
        MethodTrace.exit(14636)
    }

    override fun onBackPressed() {
        MethodTrace.enter(14671)
        // The manager is reset only when leaving a finished batch; otherwise its state survives,
        // and MineDeviceManagerActivity reopens this screen to resume.
        if (viewModel.getUpgradeStateLive().value == ManagerState.COMPLETE) {
            DeviceBatchUpgradeManager.reset()
        }
        super.onBackPressed()
        MethodTrace.exit(14671)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(14712)
        TrackProxy.onViewClicked(view)
        super.onClick(view)
        if (view == binding.viewProgressTitle) {
            // Only devices whose status is FAIL are kept; they are the same objects the adapter
            // shows, so resetting status and progress changes the visible rows too.
            val previousDevices = viewModel.deviceList
                .mapTo(mutableListOf()) { item -> item.info }
                .filter { device -> device.status == UpgradeStatus2.FAIL }
            previousDevices.forEach { device ->
                device.status = UpgradeStatus2.INIT
                device.progress = 0
            }
            viewModel.updateDevices(previousDevices)
            adapter?.notifyDataSetChanged()
            updateProgress()
            // The view model is reset before the failed devices are handed back to the manager;
            // successful devices are not passed on.
            viewModel.resetUpgrade()

            DeviceBatchUpgradeManager.addDevices(previousDevices)
            viewModel.cancelUpgrade()

            scheduleScrollButtonUpdate()
        }
        MethodTrace.exit(14712)
    }

    private var isCaptureBlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(14631)
        // When recoverAndFinish returns true, super.onCreate and the state handling are skipped;
        // the flag is kept for onDestroy.
        isCaptureBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isCaptureBlocked) return MethodTrace.exit(14631)
        super.onCreate(savedInstanceState)
        // COMPLETE runs handleStateChanged before the manager is reset, so the result UI is built
        // from the finished run and the next entry starts fresh.
        when (DeviceBatchUpgradeManager.state) {
            ManagerState.INVALID -> {}
            ManagerState.READY -> viewModel.cancelUpgrade()
            ManagerState.COMPLETE -> {
                handleStateChanged()
                DeviceBatchUpgradeManager.reset()
            }

            else -> {}
        }
        MethodTrace.exit(14631)
    }

    override fun onDestroy() {
        MethodTrace.enter(14829)
        // Passes the flag from onCreate; when restoreActivity returns true, super.onDestroy is
        // skipped, mirroring the skipped super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, isCaptureBlocked)) return MethodTrace.exit(14829)
        super.onDestroy()
        MethodTrace.exit(14829)
    }

    private fun initTitleBar() {
        MethodTrace.enter(14717)
        binding.viewTitle
            .updateCenterText(getString(StringIds.batchUpgradeTitle))
            .updateLeftImage { onBackPressed() }
        MethodTrace.exit(14717)
    }

    private fun handleDeviceListChanged(devices: ArrayList<UpgradeDeviceInfo>) {
        MethodTrace.enter(14790)
        // An empty update is ignored, so the rows and the bar keep their last values.
        if (devices.isEmpty()) return MethodTrace.exit(14790)
        viewModel.updateDevices(devices)
        adapter?.notifyDataSetChanged()
        updateProgress()
        MethodTrace.exit(14790)
    }

    private fun updateProgress() {
        MethodTrace.enter(14746)
        val totalCount = viewModel.deviceList.size
        // Guards the division below against an empty list.
        if (totalCount <= 0) return MethodTrace.exit(14746)

        val progressButton = binding.viewProgress
        val completedCount = viewModel.finishedCount
        progressButton.setText(
            if (completedCount < 0) {
                getString(StringIds.upgradeWaiting)
            } else {
                getString(StringIds.upgradeProgressFormat, "$completedCount/$totalCount")
            }
        )
        val shouldAnimate = viewModel.deviceList.all { item -> item.info.isFinished() }
        // Example: progress 40, 70 and 100 with not every device finished gives 210 / 3 = 70
        // (integer division rounds down). Once every device reports isFinished, the result is 100
        // whatever the per-device numbers say.
        val progress = if (shouldAnimate) {
            100
        } else {
            viewModel.deviceList.sumOf { item -> item.info.progress } / totalCount
        }.coerceAtMost(100)

        // Progress only moves forward within a run. A positive value that is not above the
        // button's current progress is dropped, so a refresh carrying lower per-device numbers
        // never makes the bar step back. A zero average resets the bar for a new run.
        if (progress > 0 && progress <= progressButton.progress) return MethodTrace.exit(14746)
        when {
            progress <= 0 -> progressButton.setProgress(0f, false)
            else -> progressButton.setProgress(progress, 1000)
        }
        MethodTrace.exit(14746)
    }

    private fun handleStateChanged() {
        MethodTrace.enter(14772)
        // Reads the view model's state, not the manager's; states other than RUNNING and COMPLETE
        // change nothing.
        when (viewModel.getUpgradeStateLive().value) {
            ManagerState.RUNNING -> {
                TPViewUtils.setVisibility(View.GONE, binding.viewList, binding.viewProgressTitle)
                TPViewUtils.setVisibility(View.VISIBLE, binding.viewProgress)
                binding.viewTitle.updateRightText("")
            }

            ManagerState.COMPLETE -> {
                // On completion the device list is reloaded from the manager, so the counts below
                // use the final statuses.
                viewModel.updateDevices(DeviceBatchUpgradeManager.deviceInfos)
                TPViewUtils.setVisibility(View.GONE, binding.viewProgress)
                if (viewModel.isAllSuccess()) {
                    TPViewUtils.setVisibility(View.GONE, binding.viewProgressTitle)
                    TPViewUtils.setVisibility(View.VISIBLE, binding.viewList)
                    showUpgradeSuccessDialog()
                } else {
                    // After failures, the title bar gets a finish action leading back to device
                    // selection, and the failure count on the progress title stays visible so it
                    // can be tapped to retry.
                    binding.viewTitle.updateRightText(
                        getString(StringIds.upgradeFinish),
                        getColor(ColorIds.highlightText)
                    ) {
                        returnToDeviceSelect()
                    }
                    val failureCount = viewModel.failCount
                    binding.viewProgressTitle.apply {
                        text = getString(StringIds.upgradeFailCount, failureCount)
                        visibility = View.VISIBLE
                    }
                    TPViewUtils.setVisibility(View.GONE, binding.viewList)
                    // Example: 2 failures out of 5 shows the partial-failure toast; 5 out of 5
                    // shows the all-failed toast.
                    val toastText = if (failureCount < viewModel.deviceList.size) {
                        getString(StringIds.upgradePartFailedToast, failureCount)
                    } else {
                        getString(StringIds.upgradeAllFailedToast)
                    }
                    showToast(toastText)
                }
            }

            else -> {}
        }
        MethodTrace.exit(14772)
    }

    private fun scheduleScrollButtonUpdate() {
        MethodTrace.enter(14776)
        // The divider is hidden first and rechecked only after the RecyclerView has laid out,
        // because before layout findLastVisibleItemPosition returns -1.
        TPViewUtils.setVisibility(View.GONE, binding.topLine)
        binding.rvFileList.post { updateScrollButtonVisibility() }
        MethodTrace.exit(14776)
    }

    private fun showUpgradeSuccessDialog() {
        MethodTrace.enter(14780)
        TipsDialog.newInstance(getString(StringIds.upgradeSuccessTips), null, false, false)
            .addButton(2, getString(StringIds.upgradeFinish))
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                returnToDeviceSelect()
            }
            .show(supportFragmentManager, "dialog_upgrade_success")
        MethodTrace.exit(14780)
    }

    /**
     * onBackPressed runs first, which resets the manager if the batch is complete, so the
     * selection screen begins with a clean manager.
     */
    private fun returnToDeviceSelect() {
        MethodTrace.enter(14784)
        onBackPressed()
        MineBatchUpgradeDeviceSelectActivity.startForResult(this)
        MethodTrace.exit(14784)
    }

    private fun updateScrollButtonVisibility() {
        MethodTrace.enter(14812)
        val layoutManager = (binding.rvFileList.layoutManager as? LinearLayoutManager) ?: return MethodTrace.exit(
            14812
        )
        // Show the divider only while items remain below the last visible one
        val hasMore = layoutManager.findLastVisibleItemPosition() + 1 < viewModel.deviceList.size
        TPViewUtils.setVisibility(
            if (hasMore) View.VISIBLE else View.GONE,
            binding.topLine
        )
        MethodTrace.exit(14812)
    }

    companion object {

        fun start(activity: Activity, deviceList: ArrayList<UpgradeDeviceInfo>? = null) {
            MethodTrace.enter(14585)
            val intent = Intent(activity, MineBatchUpgradeFirmwareActivity::class.java).apply {
                // A null list is allowed; it is the resume case, where initData reads the manager
                // instead of the intent.
                putParcelableArrayListExtra("upgradeDeviceList", deviceList)
            }
            activity.startActivityForResult(intent, 1112)
            MethodTrace.exit(14585)
        }
    }
}
