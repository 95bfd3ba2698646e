/*
 * Lets the user pick target groups for moving devices out of a group, optionally into another
 * home, and submits the move through FamilyManageViewModel. The caller's intent supplies the
 * source group and a transfer type; initData reads them, loads homes and filters groups, and the
 * view model's group list then fills GroupSelectAdapter2. Taps update selectedGroupIds, which
 * turns the confirm text on or off, and confirming moves devices either within the home or to the
 * chosen home. A success signal from the view model returns a result and closes the screen, while
 * error codes open a dialog.
 */
package com.jaltatia.devmanager.ui.devicegroup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TitleRecyclerBinding
import app.devicehelper.AppRecoveryUtils
import app.devicelist2.FamilyManageViewModel
import app.homeselect.GroupSelectAdapter2
import app.homeselect.HomeSelectPopup
import com.jaltatia.ipc.R
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

class GroupTransferDeviceActivity : BaseVMActivity<FamilyManageViewModel, TitleRecyclerBinding>() {

    /**
     * Set in onCreate when AppRecoveryUtils finishes the activity instead of letting it be
     * created; onDestroy hands it back to AppRecoveryUtils.
     */
    private var forbidden: Boolean = false

    /**
     * Built on first use with this activity as context; initData and initViews both reach it
     * through getDeviceAdapter, so they share one instance.
     */
    private val adapterLazy: Lazy<GroupSelectAdapter2> = lazy {
        MethodTrace.enter(39206)
        val adapter = GroupSelectAdapter2(this, R.layout.listitem_group_select)
        MethodTrace.exit(39206)
        adapter
    }

    private var groupId: String = ""
    private var sourceHomeId: String = ""
    private var targetHomeId: String = ""
    private var transferDeviceType = 0
    /**
     * Group ids chosen in the list. Confirm is enabled only while this is non-empty, and the list
     * is cleared whenever another home is chosen.
     */
    private var selectedGroupIds: MutableList<String> = java.util.ArrayList()
    /**
     * True when the transfer type is 1; it puts the adapter in single selection and lets the title
     * offer a home picker.
     */
    private var transferByDevice = false
    private var isSingleItem = true
    /**
     * True while the entry "-1" was picked; picking any other group afterwards clears the
     * selection first.
     */
    private var allSelected = false


    companion object {
        @JvmStatic
        fun start(activity: Activity, groupID: String, transferDeviceType: Int) {
            MethodTrace.enter(39137)
            val intent = Intent(activity, GroupTransferDeviceActivity::class.java)
            intent.putExtra("group_id", groupID)
            intent.putExtra("transfer_device_type", transferDeviceType)
            activity.startActivityForResult(intent, 607)
            MethodTrace.exit(39137)
        }
    }

    private fun getDeviceAdapter(): GroupSelectAdapter2 {
        MethodTrace.enter(39232)
        val adapter = adapterLazy.value
        MethodTrace.exit(39232)
        return adapter
    }

    override fun createBinding(): TitleRecyclerBinding {
        MethodTrace.enter(39234)
        val inflateBinding = TitleRecyclerBinding.inflate(layoutInflater)
        MethodTrace.exit(39234)
        return inflateBinding
    }

    override fun createViewModel(): FamilyManageViewModel {
        MethodTrace.enter(39236)
        val familyManageViewModel = FamilyManageViewModel()
        MethodTrace.exit(39236)
        return familyManageViewModel
    }

    /**
     * Reads the intent first, because the transfer flag decides how homes are refreshed and which
     * groups are filtered. The current home and the home count are read only after refreshHomes
     * has run.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(39290)
        groupId = intent.getStringExtra("group_id") ?: ""
        transferDeviceType = intent.getIntExtra("transfer_device_type", 0)
        transferByDevice = (transferDeviceType == 1)

        viewModel.refreshHomes(transferByDevice)
        viewModel.filterGroupList(groupId, transferDeviceType)

        sourceHomeId = viewModel.getCurrentHomeId()
        // The target starts as the source home. Until the user picks a different home, submit
        // compares this value with the source home.
        targetHomeId = sourceHomeId
        // With only one home there is nothing to switch to, so initViews shows the home name
        // without a selector.
        isSingleItem = viewModel.getHomeList().size == 1
        // In device mode the adapter is in select mode, which makes the taps handled below replace
        // the selection instead of adding to it.
        getDeviceAdapter().setSelectMode(transferByDevice)
        MethodTrace.exit(39290)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(39275)
        with(binding.titleBar) {
            // Only device transfers with more than one home get a tappable title with a drop-down
            // arrow.
            if (transferByDevice) {
                if (!isSingleItem) {
                    updateCenterText(DeviceListManagerProvider.getDeviceListManager().currentHomeName, true, 0) { showHomeSelector() }
                    updateCenterTextDecorations(0, R.drawable.selector_ic_arrow_down_up)
                } else {
                    updateCenterText(DeviceListManagerProvider.getDeviceListManager().currentHomeName, true, 0, null)
                }
            } else {
                updateCenterText(viewModel.getDefaultHomeId(), true, 0, null)
            }
            updateLeftImage { finish() }
            // Confirm starts in the disabled color; setConfirmEnabled replaces it once a selection
            // exists.
            updateRightText(
                getString(R.string.common_confirm),
                ContextCompat.getColor(this@GroupTransferDeviceActivity, R.color.text_disabled)
            )
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@GroupTransferDeviceActivity)
            addItemDecoration(DividerItemDecoration(this@GroupTransferDeviceActivity, RecyclerView.VERTICAL))
            adapter = getDeviceAdapter()
            getDeviceAdapter().setOnItemClickListener(object : GroupSelectAdapter2.OnItemClickListener {
                override fun onItemClick(groupID: String) {
                    MethodTrace.enter(39140)
                    // Example in multi-select: tapping a, then b gives [a, b]. Tapping "-1" clears
                    // this to ["-1"] and sets allSelected, and tapping c clears it again to [c].
                    // Tapping an id that is already selected removes it, so a lone selection can
                    // drop to empty and disable confirm.
                    if (selectedGroupIds.contains(groupID)) {
                        if (groupID == "-1") {
                            allSelected = false
                        }
                        selectedGroupIds.remove(groupID)
                    } else {
                        if (groupID == "-1") {
                            selectedGroupIds.clear()
                            allSelected = true
                        } else if (allSelected) {
                            selectedGroupIds.clear()
                            allSelected = false
                        }

                        // 如果是 single 则 单选
                        if (getDeviceAdapter().isSelectMode()) {
                            selectedGroupIds.clear()
                            selectedGroupIds.add(groupID)
                        } else {
                            selectedGroupIds.add(groupID)
                        }
                    }
                    setConfirmEnabled(selectedGroupIds.isNotEmpty())
                    MethodTrace.exit(39140)
                }
            })
        }
        MethodTrace.exit(39275)
    }

    override fun observeViewModel() {
        MethodTrace.enter(39244)
        super.observeViewModel()
        // Group list updates replace the adapter data, home-deleted events are treated as the move
        // result, and each error code opens the forbid dialog.
        viewModel.getGroupListLive().observe(this) { getDeviceAdapter().setData(it) }
        viewModel.getHomeDeletedLive().observe(this) { onTransferResult(it) }
        viewModel.getErrorCodeLive().observe(this) { onForbidTypeChanged(it) }
        MethodTrace.exit(39244)
    }

    private fun submitTransfer() {
        MethodTrace.enter(39299)
        // In the same home the selected ids are moved relative to the source group; otherwise they
        // are sent with both home ids to the home move.
        if (targetHomeId == sourceHomeId) {
            viewModel.moveDevicesToGroup(groupId, selectedGroupIds)
        } else {
            viewModel.moveDevicesToHome(sourceHomeId, selectedGroupIds, targetHomeId)
        }
        MethodTrace.exit(39299)
    }

    private fun showHomeSelector() {
        MethodTrace.enter(39325)
        // 展开状态的右侧箭头
        binding.titleBar.updateCenterTextDecorations(0, R.drawable.selector_ic_arrow_up_down)
        showHomeDialog()
        MethodTrace.exit(39325)
    }

    private fun showHomeDialog() {
        MethodTrace.enter(39315)
        // Index 1 of the real screen size is the height, which is passed to the popup together
        // with the current target home as its preselected entry.
        val screenHeight = TPScreenUtils.getRealScreenSize(this)[1]
        val dialog = HomeSelectPopup(
            this,
            DeviceListManagerProvider.getDeviceListManager().getHomeList().toMutableList(),
            targetHomeId,
            screenHeight
        )

        dialog.setSelectListener(object : HomeSelectPopup.OnHomeSelectedListener {
            override fun onHomeSelected(homeID: String, homeName: String) {
                MethodTrace.enter(39177)
                // Choosing a home resets the title and shows confirm disabled with no click
                // action. It also drops the selection in both the adapter and the id list, because
                // groups of the previous home no longer apply. The view model switches homes
                // before targetHomeId is updated.
                binding.titleBar.updateCenterText(homeName, true, 0) { showHomeSelector() }
                binding.titleBar.updateRightText(
                    getString(R.string.common_confirm),
                    ContextCompat.getColor(this@GroupTransferDeviceActivity, R.color.text_disabled),
                    null
                )
                getDeviceAdapter().clearSelection()
                selectedGroupIds.clear()
                viewModel.changeCurrentHomeID(sourceHomeId, homeID, groupId)
                targetHomeId = homeID
                MethodTrace.exit(39177)
            }
        })
        // 收起状态的右侧箭头
        dialog.setDismissListener(object : HomeSelectPopup.DissMissCallback {
            override fun onDismiss() {
                MethodTrace.enter(39195)
                binding.titleBar.updateCenterTextDecorations(0, R.drawable.selector_ic_arrow_down_up)
                MethodTrace.exit(39195)
            }
        })
        dialog.showAtBottom(binding.titleBar)
        MethodTrace.exit(39315)
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        MethodTrace.enter(39340)
        val textColor = if (enabled) R.color.theme_color else R.color.text_disabled
        binding.titleBar.updateRightText(getString(R.string.common_confirm), ContextCompat.getColor(this, textColor)) {
            // The listener captures enabled, so a tap on the disabled text does nothing.
            if (enabled) {
                submitTransfer()
            }
        }
        MethodTrace.exit(39340)
    }

    private fun onTransferResult(success: Boolean) {
        MethodTrace.enter(39356)
        // A false result leaves the screen open with its current selection.
        if (success) {
            setResult(60504, Intent())
            finish()
        }
        MethodTrace.exit(39356)
    }

    private fun onForbidTypeChanged(type: Int) {
        MethodTrace.enter(39360)
        showForbidDialog(type)
        MethodTrace.exit(39360)
    }

    private fun showForbidDialog(forbidType: Int) {
        MethodTrace.enter(39348)
        var message: String = ""
        // For any type other than 1, 2 or 3 the message stays empty, yet the dialog is still
        // shown.
        when(forbidType) {
            1 -> {
                message = getString(R.string.forbid_move_shared_device)
            }
            2 -> {
                message = getString(R.string.forbid_move_robot_device)
            }
            3 -> {
                message = getString(R.string.forbid_move_ble_device)
            }
        }

        TipsDialog.newInstance(message, "", false, false)
            .addButton(2, getString(R.string.common_sure), R.color.theme_color)
            .setOnClickListener { clickedButton, tipsDialog ->
                if (clickedButton == 2) {
                    tipsDialog.dismiss()
                }
            }.show(supportFragmentManager, TipsDialog.TAG)
        MethodTrace.exit(39348)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(39432)
        // When recovery finishes the activity, super.onCreate is skipped and none of the init
        // steps run.
        forbidden = AppRecoveryUtils.recoverAndFinish(this)
        if (forbidden) {
            MethodTrace.exit(39432)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(39432)
    }

    override fun onDestroy() {
        MethodTrace.enter(39435)
        // The saved flag lets AppRecoveryUtils handle teardown itself; when it returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, forbidden)) {
            MethodTrace.exit(39435)
            return
        }
        super.onDestroy()
        MethodTrace.exit(39435)
    }
}
