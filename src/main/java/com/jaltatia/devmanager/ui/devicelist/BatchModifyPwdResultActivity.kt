/*
 * Shows the outcome of a batch password change as two tabs, one listing devices still pending and
 * one listing finished devices, and lets the user pick pending devices to try again. The launch
 * extras feed the device list into BatchModifyPwdViewModel2, whose LiveData then drive the screen.
 * The finished flag picks the tab and the adapter data, and the filter mode drives the header
 * checkbox, the hint text's enabled state and the selection. The empty and success-count streams
 * trigger navigation and toasts. Selection lives both in selectedDevices and in each row's
 * selectStatus, and applySelection and the row click handler keep the two in step. Whether the
 * screen came from the verify flow decides where the hint-text click, the title bar's right text
 * and the back press lead.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Context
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
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.bean.BatchModifyPwdSelectDeviceBean
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.devmanager.ui.common.BatchModifyPwdDeviceCover
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import app.res.ColorRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import app.binding.DetailBinding
import app.devicelist2.BatchModifyPwdViewModel2
import app.devicelist.util.showGoToDeviceManagerDialog
import app.track2.TrackProxy
import app.devicehelper.AppRecoveryUtils
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

/**
 * Handles its own clicks: initViews, setupTabs and showPrimaryTab register the activity as
 * listener, and onClick tells the views apart by identity.
 */
class BatchModifyPwdResultActivity : BaseVMActivity<BatchModifyPwdViewModel2, DetailBinding>(false) {
    companion object {
        /**
         * Key for the device list, used both in the launch intent and in the result intents read
         * by onActivityResult.
         */
        private const val EXTRA_DEVICE_LIST = "extra_batch_modify_pwd_device_list"
        private const val EXTRA_IS_FROM_VERIFY = "extra_batch_modify_pwd_is_from_verify"
        private const val EXTRA_LAST_TIME_PWD = "extra_batch_modify_pwd_last_time_pwd"

        init {
            MethodTrace.begin(43770)
            MethodTrace.end(43770)
        }

        /**
         * Packs the arguments into extras that initData reads back. When lastTimePwd is left at
         * its default, the hint-text click starts the change through the view model instead of
         * opening the verify-code screen.
         */
        fun launch(
            activity: Activity, selectDeviceList: ArrayList<ModifyPwdDeviceBean>,
            isFromVerify: Boolean, lastTimePwd: String = ""
        ) {
            MethodTrace.begin(43395)
            val intent = Intent(activity, BatchModifyPwdResultActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_LIST, selectDeviceList)
            intent.putExtra(EXTRA_IS_FROM_VERIFY, isFromVerify)
            intent.putExtra(EXTRA_LAST_TIME_PWD, lastTimePwd)
            activity.startActivity(intent)
            MethodTrace.end(43395)
        }
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this begin and
     * the end in the later init block bracket the field initializers between them, including the
     * adapter's construction.
     */
    init {
        MethodTrace.begin(43424)
    }

    /**
     * Set once in initData from the launch extra; decides the title bar, the back press, the
     * hint-text click and proceed.
     */
    private var isFromVerify: Boolean = false
    /**
     * Read from the launch extra; when empty, onClick hands the retry to the view model, otherwise
     * it opens the verify-code screen with this value.
     */
    private var lastTimePwd: String = ""
    /**
     * The pending devices the user has ticked, kept in step with each row's selectStatus; its size
     * compared with the pending list is what computeSelectionState returns on.
     */
    private val selectedDevices = arrayListOf<ModifyPwdDeviceBean>()
    /**
     * Built while the activity itself is being constructed, with the activity as its Context;
     * setupList attaches it, and the finished-flag observer and applySelection replace its data.
     */
    private val adapter = DeviceSelectAdapter(this, LayoutRes.deviceSelectItem)
    /**
     * Result of recoverAndFinish in onCreate, kept so onDestroy can hand it to restoreActivity.
     */
    private var isIntercepted = false

    init {
        MethodTrace.end(43424)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(43777)
        // When recoverAndFinish returns true, onCreate returns before super.onCreate, so none of
        // the base class's creation runs for this instance.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.end(43777)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(43777)
    }
    override fun onDestroy() {
        MethodTrace.begin(43782)
        // If restoreActivity, given the flag saved in onCreate, returns true, super.onDestroy is
        // skipped.
        if(AppRecoveryUtils.restoreActivity(this,isIntercepted)) {
            MethodTrace.end(43782)
            return
        }
        super.onDestroy()
        MethodTrace.end(43782)
    }
    override fun createBinding(): DetailBinding {
        MethodTrace.begin(43757)
        val result = inflateBinding()
        MethodTrace.end(43757)
        return result
    }

    override fun createViewModel(): BatchModifyPwdViewModel2 {
        MethodTrace.begin(43760)
        val result = newViewModel()
        MethodTrace.end(43760)
        return result
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The device list must reach the view model before refreshDeviceLists runs; a missing
        // extra becomes an empty list rather than null.
        MethodTrace.begin(43468)
        (viewModel as BatchModifyPwdViewModel2).setDevices(
            intent.getParcelableArrayListExtra(EXTRA_DEVICE_LIST) ?: arrayListOf()
        )
        isFromVerify = intent.getBooleanExtra(EXTRA_IS_FROM_VERIFY, false)
        lastTimePwd = intent.getStringExtra(EXTRA_LAST_TIME_PWD) ?: ""
        (viewModel as BatchModifyPwdViewModel2).refreshDeviceLists()
        MethodTrace.end(43468)
    }

    override fun initViews(b: Bundle?) {
        MethodTrace.begin(43473)
        setupTitleBar()
        setupTabs()
        setupList()
        // The hint text starts disabled; the filter-mode observer enables it for any mode other
        // than 0, so only once something is selected.
        binding.hintText.apply {
            setOnClickListener(this@BatchModifyPwdResultActivity)
            isEnabled = false
        }
        MethodTrace.end(43473)
    }

    override fun observeViewModel() {
        MethodTrace.begin(43696)
        super.observeViewModel()
        (viewModel as BatchModifyPwdViewModel2).getFinishedLiveData().observe(this) { completed ->
            MethodTrace.begin(43721)
            // True shows the finished devices on the second tab, false the pending devices on the
            // first tab; the summary line below is rebuilt in both cases.
            if (completed) {
                adapter.setData((viewModel as BatchModifyPwdViewModel2).getFinishedDevices())
                showSecondaryTab()
            } else {
                adapter.setData((viewModel as BatchModifyPwdViewModel2).getPendingDevices())
                showPrimaryTab()
            }
            // With no finished devices the summary uses the empty text; otherwise it is filled
            // with the finished count, then the pending count, so 3 finished and 2 pending pass 3
            // and 2.
            TPViewUtils.setText(
                binding.statusText, if ((viewModel as BatchModifyPwdViewModel2).getFinishedDevices().isEmpty()) {
                    getString(ResourceIds.resultSummaryEmpty)
                } else {
                    getString(
                        ResourceIds.resultSummaryCount, (viewModel as BatchModifyPwdViewModel2).getFinishedDevices().size,
                        (viewModel as BatchModifyPwdViewModel2).getPendingDevices().size
                    )
                }
            )
            MethodTrace.end(43721)
        }
        (viewModel as BatchModifyPwdViewModel2).getFilterModeLiveData().observe(this) { mode ->
            MethodTrace.begin(43739)
            // The header checkbox is ticked only for mode 1 (all pending selected), and the hint
            // text is disabled only for mode 0.
            binding.checkBox.isChecked = mode != null && mode == 1
            binding.hintText.isEnabled = (mode == null || mode != 0)
            // applySelection returns early when the mode already matches the current selection, so
            // a mode set from a row click does not wipe a partial selection.
            applySelection(mode!!)
            MethodTrace.end(43739)
        }
        (viewModel as BatchModifyPwdViewModel2).getShowEmptyLiveData().observe(this) { empty ->
            MethodTrace.begin(43746)
            // Proceeds as though the user had finished, with the flag that adds the delayed count
            // toast in the non-verify flow.
            if (empty) {
                proceed(true)
            }
            MethodTrace.end(43746)
        }
        (viewModel as BatchModifyPwdViewModel2).getSuccessCountLiveData().observe(this) { successCount ->
            MethodTrace.begin(43754)
            // A count of 0 gets its own toast; any other count is formatted into the count toast.
            if (successCount == null || successCount != 0) {
                showToast(getString(ResourceIds.modifiedCountToast, successCount))
            } else {
                showToast(getString(ResourceIds.modifiedNoneToast))
            }
            MethodTrace.end(43754)
        }
        MethodTrace.end(43696)
    }

    fun setupTitleBar() {
        MethodTrace.begin(43486)
        // The footer text is only overwritten outside the verify flow.
        if (!isFromVerify) {
            binding.footerText.text = getString(ResourceIds.resultFooterText)
        }
        binding.titleBar.apply {
            updateDividerVisibility(View.GONE)
            // The right text is empty outside the verify flow; either way its click runs
            // proceed(false), so no count toast is shown.
            updateRightText(if (isFromVerify) getString(ResourceIds.titleRightTextFromVerify) else "", ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.titleRightTextColor)) {
                MethodTrace.begin(43698)
                proceed(false)
                MethodTrace.end(43698)
            }
            // The back arrow goes through onBackPressed, so it gets the same dialog or
            // device-manager navigation as the system back.
            updateLeftImage {
                MethodTrace.begin(43699)
                onBackPressed()
                MethodTrace.end(43699)
            }
        }
        MethodTrace.end(43486)
    }

    fun setupList() {
        MethodTrace.begin(43506)
        binding.listView.apply {
            layoutManager = LinearLayoutManager(this@BatchModifyPwdResultActivity)
            // Inside apply, adapter names the RecyclerView's own property, so the activity's field
            // has to be qualified to be read.
            adapter = this@BatchModifyPwdResultActivity.adapter
        }
        MethodTrace.end(43506)
    }

    fun setupTabs() {
        MethodTrace.begin(43497)
        // The first tab starts selected, matching the pending list the finished-flag observer
        // shows for false.
        binding.primaryButton.apply {
            isSelected = true
            setOnClickListener(this@BatchModifyPwdResultActivity)
        }
        binding.secondaryButton.apply {
            isSelected = false
            setOnClickListener(this@BatchModifyPwdResultActivity)
        }
        MethodTrace.end(43497)
    }

    override fun onBackPressed() {
        MethodTrace.begin(43517)
        // super.onBackPressed is never called, so back does not simply close the screen: the
        // verify flow asks through a dialog and the other flow goes to the device manager.
        if (isFromVerify) {
            showGoToDeviceManagerDialog(this, supportFragmentManager, "tag_batch_modify_pwd_result_back_tip_dialog")
        } else {
            openDeviceManager()
        }
        MethodTrace.end(43517)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(43542)
        TrackProxy.onViewClicked(v)
        // Whichever way the retry is handed off, the filter mode is then reset to 0, and the
        // filter-mode observer's applySelection(0) clears the selection. The footer only has this
        // listener after showPrimaryTab found pending devices.
        if (v == binding.hintText) {
            if (isFromVerify) {
                BatchModifyPwdVerifyActivity.startForResult(this, selectedDevices, true)
            } else {
                // Without a stored password, the view model starts the change for the selection;
                // with one, the verify-code screen opens with it.
                if (lastTimePwd.isEmpty()) {
                    (viewModel as BatchModifyPwdViewModel2).startModifyPassword(selectedDevices)
                } else {
                    BatchModifyPwdByVerifyCodeActivity.launchWithLastPassword(this, selectedDevices, lastTimePwd)
                }
            }
            (viewModel as BatchModifyPwdViewModel2).setFilterMode(0)
        } else if (v == binding.primaryButton) {
            (viewModel as BatchModifyPwdViewModel2).setFinished(false)
        } else if (v == binding.secondaryButton) {
            (viewModel as BatchModifyPwdViewModel2).setFinished(true)
        } else if (v == binding.footerLayout) {
            (viewModel as BatchModifyPwdViewModel2).toggleFilterMode()
        }
        MethodTrace.end(43542)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(43444)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from request codes 1109 or 1110 is handled; the returned list, empty
        // if absent, goes to onModifyResult.
        if (resultCode == 1 && (requestCode == 1109 || requestCode == 1110)) {
            val devices = data?.getParcelableArrayListExtra<ModifyPwdDeviceBean>(EXTRA_DEVICE_LIST) ?: arrayListOf()
            (viewModel as BatchModifyPwdViewModel2).onModifyResult(devices)
        }
        MethodTrace.end(43444)
    }

    fun inflateBinding(): DetailBinding {
        MethodTrace.begin(43450)
        val result = DetailBinding.inflate(layoutInflater)
        MethodTrace.end(43450)
        return result
    }

    fun newViewModel(): BatchModifyPwdViewModel2 {
        MethodTrace.begin(43454)
        // ViewModelProvider(this) scopes the view model to this activity, so the same instance
        // comes back after a configuration change.
        val result = ViewModelProvider(this).get(BatchModifyPwdViewModel2::class.java)
        MethodTrace.end(43454)
        return result
    }

    fun showPrimaryTab() {
        MethodTrace.begin(43581)
        binding.primaryButton.isSelected = true
        binding.secondaryButton.isSelected = false
        // With nothing pending, the list, footer and hint text are hidden and the detail layout
        // shows the pending-empty text; otherwise the list is shown and the footer gets its click
        // listener.
        if ((viewModel as BatchModifyPwdViewModel2).getPendingDevices().isEmpty()) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.detailLayout)
            TPViewUtils.setVisibility(View.GONE, binding.listView, binding.footerLayout, binding.hintText)
            TPViewUtils.setText(binding.descriptionText, ResourceIds.pendingListEmptyText)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.listView, binding.footerLayout, binding.hintText)
            TPViewUtils.setVisibility(View.GONE, binding.detailLayout)
            binding.footerLayout.setOnClickListener(this)
        }
        MethodTrace.end(43581)
    }

    fun showSecondaryTab() {
        MethodTrace.begin(43619)
        binding.primaryButton.isSelected = false
        binding.secondaryButton.isSelected = true
        // The hint text and footer only act on pending devices, so they are hidden here, and the
        // filter mode is reset to 0 so no selection carries over to this tab.
        TPViewUtils.setVisibility(View.GONE, binding.hintText, binding.footerLayout)
        (viewModel as BatchModifyPwdViewModel2).setFilterMode(0)
        if ((viewModel as BatchModifyPwdViewModel2).getFinishedDevices().isEmpty()) {
            TPViewUtils.setVisibility(View.VISIBLE, binding.detailLayout)
            TPViewUtils.setVisibility(View.GONE, binding.listView)
            TPViewUtils.setText(binding.descriptionText, ResourceIds.finishedListEmptyText)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, binding.listView)
            TPViewUtils.setVisibility(View.GONE, binding.detailLayout)
        }
        MethodTrace.end(43619)
    }

    fun proceed(openDeviceListImmediately: Boolean) {
        MethodTrace.begin(43672)
        // In the verify flow the finished devices are unwrapped to their ModifyPwdDeviceBean and
        // passed to the modify screen; the flag is not read on that path.
        if (isFromVerify) {
            BatchModifyPwdModifyActivity.start(
                this,
                arrayListOf<ModifyPwdDeviceBean>().apply {
                    (viewModel as BatchModifyPwdViewModel2).getFinishedDevices().forEach { add(it.modifyPwdDeviceBean) }
                })
        } else {
            // Only the empty-list path passes true, adding a delayed toast with the finished count
            // before leaving for the device manager.
            if (openDeviceListImmediately) {
                showDelayedToast(
                    getString(
                        ResourceIds.modifiedCountToast,
                        (viewModel as BatchModifyPwdViewModel2).getFinishedDevices().size
                    )
                )
            }
            openDeviceManager()
        }
        MethodTrace.end(43672)
    }

    fun openDeviceManager() {
        MethodTrace.begin(43680)
        // With CLEAR_TOP and SINGLE_TOP, an existing device manager instance in the task is reused
        // and the activities above it, this screen among them, are finished.
        ARouter.getInstance().build("/ModuleMine/MineDeviceManagerActivity")
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(this)
        MethodTrace.end(43680)
    }

    // 0: nothing selected, 1: all pending devices selected, 2: some selected
    fun computeSelectionState(): Int {
        MethodTrace.begin(43433)
        // Compares counts only. With 4 pending devices, 4 selected gives 1, 2 selected gives 2 and
        // none gives 0; an empty selection returns 0 before the size check, even when the pending
        // list is empty too.
        val state: Int = if (selectedDevices.size == 0) {
            0
        } else if (selectedDevices.size == (viewModel as BatchModifyPwdViewModel2).getPendingDevices().size) {
            1
        } else {
            2
        }
        MethodTrace.end(43433)
        return state
    }

    fun applySelection(mode: Int) {
        MethodTrace.begin(43649)
        // The early return breaks the loop between row clicks and the observer: a click sets the
        // mode to the computed state, so the observer's call finds them equal and leaves the
        // selection alone.
        if (computeSelectionState() == mode) {
            MethodTrace.end(43649)
            return
        }
        // Otherwise the selection is rebuilt from scratch: mode 1 ticks every pending device,
        // while 0 and 2 both untick them all and leave selectedDevices empty.
        selectedDevices.clear()
        (viewModel as BatchModifyPwdViewModel2).getPendingDevices().forEach { device ->
            device.selectStatus = mode == 1
            if (device.selectStatus) {
                selectedDevices.add(device.modifyPwdDeviceBean)
            }
        }
        // The adapter only gets fresh data while the flag is exactly false, which is the pending
        // tab; a null value skips the refresh.
        if ((viewModel as BatchModifyPwdViewModel2).getFinishedLiveData().value == false) {
            adapter.setData((viewModel as BatchModifyPwdViewModel2).getPendingDevices())
        }
        MethodTrace.end(43649)
    }

    /**
     * Binds BatchModifyPwdSelectDeviceBean rows; as an inner class it reads and writes the
     * activity's selectedDevices and view model directly.
     */
    inner class DeviceSelectAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<BatchModifyPwdSelectDeviceBean>(context, layoutRes) {
        init {
            MethodTrace.begin(43206)
            MethodTrace.end(43206)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.begin(43217)
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only for layout parameters.
            val result = BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(
                    layoutRes,
                    parent,
                    false
                )
            )
            MethodTrace.end(43217)
            return result
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.begin(43324)
            // Positions at or past itemCount are skipped.
            if (position >= itemCount) {
                MethodTrace.end(43324)
                return
            }
            val device = items[position].modifyPwdDeviceBean
            val isSelected = items[position].selectStatus
            val checkBox = holder.getView<CheckBox>(IdRes.deviceSelectorCb)
            val batchModifyPwdDeviceCover = holder.getView<BatchModifyPwdDeviceCover>(IdRes.deviceCover)
            val channelCover = holder.getView<ChannelCover>(IdRes.channelCover)
            val deviceIcon = holder.getView<ImageView>(IdRes.deviceLeftIllustrationIv)
            val deviceName = holder.getView<TextView>(IdRes.deviceNameTv)
            val deviceIP = holder.getView<TextView>(IdRes.deviceSubNameTv)
            val status = holder.getView<TextView>(IdRes.deviceStatusTv)
            val layout = holder.getView<View>(IdRes.deviceLayout)
            // Views are recycled, so visibility is reset first; each status branch then hides or
            // fills in what it needs.
            TPViewUtils.setVisibility(View.VISIBLE, checkBox, deviceIcon, status, deviceIP)
            TPViewUtils.setVisibility(View.GONE, batchModifyPwdDeviceCover, channelCover)
            TPViewUtils.setText(deviceName, device.deviceName)
            TPViewUtils.setText(deviceIP, device.ip)
            setDeviceIcon(device, deviceIcon)
            // Statuses 1 and 2 hide the checkbox and disable the row in the locked colour.
            // Statuses 3, 4 and 5, and any other value, show a checkbox ticked from selectStatus
            // and keep the row enabled, differing only in text.
            when (device.modifyStatus) {
                1 -> {
                    TPViewUtils.setVisibility(View.GONE, checkBox)
                    TPViewUtils.setText(status, ResourceIds.modifyStatusOneText)
                    TPViewUtils.setTextColor(
                        status,
                        ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.lockedStatusColor)
                    )
                    layout.isEnabled = false
                }
                2 -> {
                    TPViewUtils.setVisibility(View.GONE, checkBox)
                    TPViewUtils.setText(status, ResourceIds.modifyStatusTwoText)
                    TPViewUtils.setTextColor(
                        status,
                        ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.lockedStatusColor)
                    )
                    layout.isEnabled = false
                }
                3 -> {
                    TPViewUtils.setText(status, ResourceIds.modifyStatusThreeText)
                    TPViewUtils.setTextColor(
                        status,
                        ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.selectableStatusColor)
                    )
                    checkBox.isChecked = isSelected
                    checkBox.isEnabled = true
                    layout.isEnabled = true
                }
                4 -> {
                    TPViewUtils.setText(status, ResourceIds.modifyStatusFourText)
                    TPViewUtils.setTextColor(
                        status,
                        ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.selectableStatusColor)
                    )
                    checkBox.isChecked = isSelected
                    checkBox.isEnabled = true
                    layout.isEnabled = true
                }
                5 -> {
                    TPViewUtils.setText(status, ResourceIds.modifyStatusFiveText)
                    TPViewUtils.setTextColor(
                        status,
                        ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.selectableStatusColor)
                    )
                    checkBox.isChecked = isSelected
                    checkBox.isEnabled = true
                    layout.isEnabled = true
                }
                else -> {
                    TPViewUtils.setText(status, ResourceIds.modifyStatusDefaultText)
                    TPViewUtils.setTextColor(
                        status,
                        ContextCompat.getColor(this@BatchModifyPwdResultActivity, ColorRes.selectableStatusColor)
                    )
                    checkBox.isChecked = isSelected
                    checkBox.isEnabled = true
                    layout.isEnabled = true
                }
            }
            layout.setOnClickListener {
                MethodTrace.begin(43373)
                // The position is read when the click happens, not captured at bind, since the row
                // may have moved; -1 means it no longer has one.
                val pos = holder.adapterPosition
                if (pos != -1 && pos < itemCount) {
                    val target = items[pos].modifyPwdDeviceBean
                    val selected: Boolean
                    // Membership in selectedDevices, not the item's selectStatus, decides the
                    // toggle. selectStatus is kept in step so that rebinding shows the selection.
                    if (selectedDevices.contains(target)) {
                        selectedDevices.remove(target)
                        selected = false
                    } else {
                        selectedDevices.add(target)
                        selected = true
                    }
                    items[pos].selectStatus = selected
                    // The filter mode is then set from the new state, so ticking the last of 3
                    // pending devices gives 1, which ticks the header checkbox, and applySelection
                    // returns early.
                    checkBox.isChecked = selected
                    (viewModel as BatchModifyPwdViewModel2).setFilterMode(computeSelectionState())
                }
                MethodTrace.end(43373)
            }
            MethodTrace.end(43324)
        }

        fun setDeviceIcon(device: ModifyPwdDeviceBean, iconView: ImageView) {
            MethodTrace.begin(43349)
            // Channels always get the default icon; other devices are looked up in the device list
            // manager by cloud ID, channel ID and list type.
            if (device.isChannel) {
                iconView.setImageResource(DrawableRes.deviceIconDefault)
            } else {
                val info = DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(
                    device.cloudDeviceID, device.channelID,
                    device.listType
                )
                // An unknown device gets the default icon; otherwise the first matching check
                // wins, so a device flagged both robot and doorbell shows the robot icon.
                if (info == null) {
                    iconView.setImageResource(DrawableRes.deviceIconDefault)
                } else if (info.isRobot) {
                    iconView.setImageResource(DrawableRes.deviceIconRobot)
                } else if (info.isCameraDisplay) {
                    iconView.setImageResource(DrawableRes.deviceIconCameraDisplay)
                } else if (info.isStrictNVRDevice) {
                    iconView.setImageResource(DrawableRes.deviceIconNvr)
                } else if (info.subType == 4) {
                    iconView.setImageResource(DrawableRes.deviceIconSubType4)
                } else if (info.isDoorbellDevice) {
                    iconView.setImageResource(DrawableRes.deviceIconDoorbell)
                } else {
                    iconView.setImageResource(DrawableRes.deviceIconDefault)
                }
            }
            MethodTrace.end(43349)
        }


    }
}
