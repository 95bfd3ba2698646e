/*
 * Lists cloud storage services and lets the user select several of them to set notifications in
 * one batch. In normal mode a tap opens that device's settings. In select mode a tap adds or
 * removes the service in viewModel.cachedStorageServices, which is the one selection list read by
 * the title bar, the bottom bar and the batch launch. When launched with the after-purchase flag,
 * the screen is held in select mode. Back and the left icon then finish the screen, and confirming
 * opens the batch screen. Every change to the selection or mode must be followed by refreshUi so
 * the count, labels and checkbox are redrawn.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.MainListBinding
import cloudservice.CloudServiceSelectAdapter
import res.LayoutIds
import res.DrawableIds
import app.res.StringRes
import app.res.ColorRes
import app.cloudservice.AppState
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import cloud.melvirex.CloudStorageViewModel
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudStorageBatchPrivilegeIntroduceActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CloudReminderDeviceSelectActivity : BaseVMActivity<CloudStorageViewModel, MainListBinding>(), CloudServiceSelectAdapter.OnItemClickListener {

    /**
     * Read from the launch intent in initData, defaulting to false; initViews branches on it. When
     * true, the summary text stays hidden, back finishes instead of leaving selection, and the
     * bottom select-all bar can appear.
     */
    private var isAfterPurchase = false
    private var adapter: CloudServiceSelectAdapter? = null
    private var isSelectMode = false
    /**
     * Result of recoverAndFinish in onCreate, handed back to restoreActivity in onDestroy so both
     * calls see the same answer.
     */
    private var isScreenSecured = false

    override fun createViewModel(): CloudStorageViewModel {
        MethodTrace.enter(24519)
        val created = ViewModelProvider(this).get(CloudStorageViewModel::class.java)
        MethodTrace.exit(24519)
        return created
    }

    override fun createBinding(): MainListBinding {
        MethodTrace.enter(24597)
        val inflate = MainListBinding.inflate(layoutInflater)
        MethodTrace.exit(24597)
        return inflate
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(24550)
        viewModel.fetchAiDevices()
        isAfterPurchase = intent.getBooleanExtra(EXTRA_AFTER_PURCHASE, false)
        MethodTrace.exit(24550)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(24543)
        // refreshUi reads only the view model and the bars, not the adapter, so it can run before
        // the list is built.
        refreshUi()

        adapter = CloudServiceSelectAdapter(this, LayoutIds.cloudServiceSelectItem)
        adapter?.setOnItemClickListener(this)

        with(binding.itemList) {
            setAdapter(this@CloudReminderDeviceSelectActivity.adapter)
            setLayoutManager(LinearLayoutManager(this@CloudReminderDeviceSelectActivity))
        }

        // This one listener serves all four views; onClick tells them apart by identity.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.summaryText,
            binding.headerBinding.iconImage,
            binding.headerBinding.actionButton,
            binding.contentLayout
        )

        // After a purchase the list starts in selection mode
        if (isAfterPurchase) {
            // Passing true here with isAfterPurchase set still leaves summaryText hidden, because
            // setEditMode hides it in after-purchase mode.
            setEditMode(true)
            adapter?.setHideSmartIcon(true)
        }
        MethodTrace.exit(24543)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(24809)
        // When recovery reports true, super.onCreate is skipped and nothing else in the screen is
        // set up.
        isScreenSecured = AppRecoveryUtils.recoverAndFinish(this)
        if (isScreenSecured) {
            MethodTrace.exit(24809)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(24809)
    }

    public override fun onDestroy() {
        MethodTrace.enter(24819)
        if (AppRecoveryUtils.restoreActivity(this, isScreenSecured)) {
            MethodTrace.exit(24819)
            return
        }
        super.onDestroy()
        MethodTrace.exit(24819)
    }

    override fun observeViewModel() {
        MethodTrace.enter(24558)
        super.observeViewModel()

        // New list data can change whether the bottom bar shows (it needs a non-empty list), so
        // the bars are refreshed after the adapter.
        viewModel.storageServices.observe(this) { list ->
            MethodTrace.enter(24773)
            adapter?.setData(list)
            refreshUi()
            MethodTrace.exit(24773)
        }

        viewModel.pushInfoList.observe(this) {
            MethodTrace.enter(24779)
            // The header is shown only outside after-purchase mode and only while some AI service
            // is unset; its icon hides it again in onClick.
            TPViewUtils.setVisibility(if (!isAfterPurchase && viewModel.hasUnsetAiService()) View.VISIBLE else View.GONE, binding.headerBinding.root)
            MethodTrace.exit(24779)
        }
        MethodTrace.exit(24558)
    }

    /**
     * Turning the mode off leads, through refreshUi, to updateTitleBar's last branch, which clears
     * the selection list. So leaving selection always drops what was picked.
     */
    fun setEditMode(mode: Boolean) {
        MethodTrace.enter(24590)
        isSelectMode = mode
        adapter?.setSelectionMode(isSelectMode)

        TPViewUtils.setVisibility(if (isAfterPurchase || !isSelectMode) View.GONE else View.VISIBLE, binding.summaryText)
        // The batch button is enabled only while at least one service is selected.
        TPViewUtils.setEnabled(!viewModel.cachedStorageServices.isEmpty(), binding.summaryText)

        refreshUi()
        MethodTrace.exit(24590)
    }

    fun openBatchSetNotification() {
        MethodTrace.enter(24768)
        if (!viewModel.cachedStorageServices.isEmpty()) {
            // Both lists are built from the same selection in the same order, so index i pairs a
            // device with its channel: selecting (A, channel 0) and (B, channel 3) sends ["A","B"]
            // and [0,3].
            val deviceIdList = viewModel.cachedStorageServices.mapTo(ArrayList<String>()) { info -> info.getCloudDeviceID() }
            val channelIdList = viewModel.cachedStorageServices.mapTo(ArrayList<Int>()) { info -> info.getChannelID() }
            CloudReminderBatchSetNotificationActivity.start(this, deviceIdList, channelIdList, isAfterPurchase)
        }
        MethodTrace.exit(24768)
    }

    fun toggleSelectAll() {
        MethodTrace.enter(24646)
        // The view model's list and the adapter's marks are changed together so the rows and the
        // count stay in step.
        if (viewModel.hasAllStorageCached()) {
            viewModel.clearCachedStorageServices()
            adapter?.clearSelection()
        } else {
            viewModel.refreshCachedStorageServices()
            adapter?.selectAll()
        }
        refreshUi()
        TPViewUtils.setEnabled(!viewModel.cachedStorageServices.isEmpty(), binding.summaryText)
        MethodTrace.exit(24646)
    }

    fun refreshUi() {
        MethodTrace.enter(24630)
        updateTitleBar()
        updateBottomBar()
        MethodTrace.exit(24630)
    }

    /**
     * After-purchase mode takes priority over select mode, and the last branch is the plain
     * browsing title. Each branch rebinds the title bar's click actions.
     */
    fun updateTitleBar() {
        MethodTrace.enter(24714)
        when {
            isAfterPurchase -> {
                binding.titleBar.apply {
                    TPViewUtils.setVisibility(View.GONE, leftIv)
                    updateCenterText(getString(StringRes.selectedCountTitle, viewModel.cachedStorageServices.size))
                    // The confirm text is only recolored when nothing is selected; its click still
                    // runs openBatchSetNotification, which does nothing on an empty selection.
                    updateRightText(getString(StringRes.confirmSelection), ContextCompat.getColor(this@CloudReminderDeviceSelectActivity, if (viewModel.cachedStorageServices.isEmpty()) ColorRes.actionTextDisabled else ColorRes.actionTextEnabled)) { _ ->
                        MethodTrace.enter(24781)
                        openBatchSetNotification()
                        MethodTrace.exit(24781)
                    }
                    updateLeftImage { _ ->
                        MethodTrace.enter(24785)
                        finish()
                        MethodTrace.exit(24785)
                    }
                }
            }
            isSelectMode -> {
                binding.titleBar.apply {
                    TPViewUtils.setVisibility(View.GONE, leftIv)
                    updateCenterText(getString(StringRes.selectedCountTitle, viewModel.cachedStorageServices.size))
                    // The label follows the current state: it reads deselect-all when everything
                    // is selected, otherwise select-all, and both call toggleSelectAll.
                    updateLeftText(getString(if (viewModel.hasAllStorageCached()) StringRes.deselectAll else StringRes.selectAll)) { _ ->
                        MethodTrace.enter(24791)
                        toggleSelectAll()
                        MethodTrace.exit(24791)
                    }
                    updateRightText(getString(StringRes.exitSelection)) { _ ->
                        MethodTrace.enter(24794)
                        setEditMode(false)
                        MethodTrace.exit(24794)
                    }
                }
            }
            else -> {
                // This runs on every refresh outside selection, so no stale selection survives
                // leaving select mode.
                viewModel.cachedStorageServices.clear()
                binding.titleBar.apply {
                    TPViewUtils.setVisibility(View.GONE, leftTv)
                    updateCenterText(getString(StringRes.cloudReminderTitle))
                    // The enter-selection action is offered only while a cloud service is in use;
                    // otherwise the right text gets null and no click handler.
                    if (viewModel.isCloudServiceUsing()) {
                        updateRightText(getString(StringRes.enterSelection)) { _ ->
                            MethodTrace.enter(24796)
                            setEditMode(true)
                            MethodTrace.exit(24796)
                        }
                    } else {
                        updateRightText(null)
                    }
                    updateLeftImage { _ ->
                        MethodTrace.enter(24799)
                        finish()
                        MethodTrace.exit(24799)
                    }
                }
            }
        }
        MethodTrace.exit(24714)
    }

    fun updateBottomBar() {
        MethodTrace.enter(24732)
        // The bottom bar shows only after a purchase with a non-empty service list. Its checkbox
        // icon is checked exactly when all services are selected, and tapping the bar calls
        // toggleSelectAll.
        TPViewUtils.setVisibility(if (isAfterPurchase && !viewModel.storageServices.value.isNullOrEmpty()) View.VISIBLE else View.GONE, binding.contentLayout)
        TPViewUtils.setImageSource(binding.avatarImage, if (viewModel.hasAllStorageCached()) DrawableIds.checkboxChecked else DrawableIds.checkboxUnchecked)
        MethodTrace.exit(24732)
    }

    override fun onItemClick(serviceInfo: CloudStorageServiceInfo) {
        MethodTrace.enter(24629)
        if (isSelectMode) {
            val selectedList = viewModel.cachedStorageServices
            // Membership is tested with the list's contains, so a second tap on an equal entry
            // removes it rather than adding a duplicate.
            if (selectedList.contains(serviceInfo)) {
                selectedList.remove(serviceInfo)
            } else {
                selectedList.add(serviceInfo)
            }
            refreshUi()
            TPViewUtils.setEnabled(!viewModel.cachedStorageServices.isEmpty(), binding.summaryText)
        } else {
            // If no device matches this ID and channel, the tap does nothing.
            val dataFromRemote: DeviceForList? = AppState.deviceListService.getDeviceByIdAndChannel(serviceInfo.getCloudDeviceID(), serviceInfo.getChannelID(), 0)
            if (dataFromRemote != null) {
                AppState.deviceSettingService.startActivityLongPlus(this, dataFromRemote.deviceID, 0, 2, dataFromRemote.channelID)
            }
        }
        MethodTrace.exit(24629)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(24584)
        // Tracking and the base handler run before the screen's own dispatch.
        TrackProxy.onViewClicked(v)
        super.onClick(v)

        when (v) {
            binding.summaryText -> openBatchSetNotification()
            binding.headerBinding.iconImage -> TPViewUtils.setVisibility(View.GONE, binding.headerBinding.root)
            binding.headerBinding.actionButton -> CloudStorageBatchPrivilegeIntroduceActivity.startWithTab(this, false, 0, 1)
            binding.contentLayout -> toggleSelectAll()
        }
        MethodTrace.exit(24584)
    }

    override fun onBackPressed() {
        MethodTrace.enter(24594)
        // Back leaves selection only in normal mode; in after-purchase mode, or outside selection,
        // it closes the screen.
        if (!isAfterPurchase && isSelectMode) {
            setEditMode(false)
        } else {
            finish()
        }
        MethodTrace.exit(24594)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(24569)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is acted on; any other result returns with no change.
        if (resultCode != 1) {
            MethodTrace.exit(24569)
            return
        }

        when (requestCode) {
            2 -> viewModel.fetchAiDevices()
            // In after-purchase mode, result 1 is passed back to this screen's caller before
            // closing; otherwise the screen leaves selection and reloads the list.
            1622 -> if (isAfterPurchase) {
                setResult(1)
                finish()
            } else {
                setEditMode(false)
                viewModel.fetchAiDevices()
            }
        }
        MethodTrace.exit(24569)
    }

    companion object {

        private const val EXTRA_AFTER_PURCHASE = "is_after_purchase"

        fun start(activity: Activity, isAfterPurchase: Boolean) {
            MethodTrace.enter(24505)
            val intent = Intent(activity, CloudReminderDeviceSelectActivity::class.java)
            intent.putExtra(EXTRA_AFTER_PURCHASE, isAfterPurchase)
            // Started for a result with request code 1623, so the caller can receive the result 1
            // set after a purchase flow.
            activity.startActivityForResult(intent, 1623)
            MethodTrace.exit(24505)
        }
    }
}
