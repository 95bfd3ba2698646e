/*
 * Lets the user pick cloud devices for a batch firmware upgrade and hands the checked devices to
 * MineBatchUpgradeFirmwareActivity. The activity starts the cloud load in onCreate, shows a
 * spinner while the ViewModel's loading flag is true, and fills the list once checkResult reports
 * success. Check state lives on each UpgradeDeviceItem in viewModel.deviceList, with at most 20
 * checked. After every change, updateBottomBar re-reads the ViewModel's counts. The view named
 * titleText serves as both the refresh button and the upgrade button, and emptyLayout toggles
 * select-all; both clicks go to onClick.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tpmineimplmodule.R
import app.binding4.RecyclerBinding
import app.devicehelper.AppRecoveryUtils
import app.feedback.CheckState
import app.feedback.UpgradeDeviceAdapter
import app.feedback.UpgradeDeviceItem
import app.mine.DeviceBatchUpgradeManager
import app.mine.viewmodel.DeviceUpgradeViewModel
import app.track2.TrackProxy
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils

class MineBatchUpgradeDeviceSelectActivity : BaseVMActivity<DeviceUpgradeViewModel, RecyclerBinding>() {

    companion object {
        /**
         * The caller receives this page's result in its own onActivityResult under request code
         * 1113.
         */
        fun startForResult(activity: Activity) {
            tracelog.MethodTrace.enter(14220)
            activity.startActivityForResult(
                Intent(activity, MineBatchUpgradeDeviceSelectActivity::class.java),
                1113
            )
            tracelog.MethodTrace.exit(14220)
        }
    }

    // 当前页面持有的适配器，用于局部/整体刷新列表和更新勾选状态。
    private var adapter: UpgradeDeviceAdapter? = null

    // 恢复工具在 onCreate 时是否拦截了本页面，onDestroy 时需回传。
    private var recoveryIntercepted = false

    override fun createViewModel(): DeviceUpgradeViewModel {
        tracelog.MethodTrace.enter(14271)
        // The provider is scoped to this activity, so the same DeviceUpgradeViewModel instance is
        // returned for as long as the activity's ViewModelStore lives.
        val viewModel = ViewModelProvider(this).get(DeviceUpgradeViewModel::class.java)
        tracelog.MethodTrace.exit(14271)
        return viewModel
    }

    override fun createBinding(): RecyclerBinding {
        tracelog.MethodTrace.enter(14261)
        val binding = RecyclerBinding.inflate(layoutInflater)
        tracelog.MethodTrace.exit(14261)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        tracelog.MethodTrace.enter(14265)
        // When the recovery helper reports true, super.onCreate and the cloud load are both
        // skipped, and the flag is kept for onDestroy.
        recoveryIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (recoveryIntercepted) {
            tracelog.MethodTrace.exit(14265)
            return
        }
        super.onCreate(savedInstanceState)
        // The result of this load arrives through the loading and checkResult observers set up in
        // observeViewModel.
        viewModel.loadCloudDevices()
        tracelog.MethodTrace.exit(14265)
    }

    override fun onDestroy() {
        tracelog.MethodTrace.enter(14575)
        // The flag from onCreate is passed back here; when the helper returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recoveryIntercepted)) {
            tracelog.MethodTrace.exit(14575)
            return
        }
        super.onDestroy()
        tracelog.MethodTrace.exit(14575)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        tracelog.MethodTrace.enter(14288)
        initTitleBar()
        // The spinner shows before any data arrives, so the list header and button stay hidden
        // until the first loading update.
        setLoadingState(true)
        binding.recyclerList.let { recyclerView ->
            adapter = UpgradeDeviceAdapter(viewModel.deviceList, object : UpgradeDeviceAdapter.OnUpgradeItemClickListener {
                override fun onItemClick(position: Int, item: UpgradeDeviceItem) {
                    tracelog.MethodTrace.enter(14239)
                    // Unchecking is always allowed; only a new check is subject to the cap.
                    if (item.status == CheckState.CHECKED) {
                        item.status = CheckState.UNCHECKED
                    } else {
                        // With 20 already checked, a 21st tap shows the limit toast and leaves the
                        // row and bottom bar untouched.
                        if (viewModel.getCheckedCount() == 20) {
                            showToast(getString(R.string.batch_upgrade_select_max_tip, 20))
                            tracelog.MethodTrace.exit(14239)
                            return
                        }
                        item.status = CheckState.CHECKED
                    }
                    recyclerView.adapter?.notifyItemChanged(position)
                    updateBottomBar()
                    tracelog.MethodTrace.exit(14239)
                }
            }) { lifecycleScope }
            adapter?.let {
                recyclerView.adapter = it
            }
            recyclerView.layoutManager = LinearLayoutManager(this@MineBatchUpgradeDeviceSelectActivity)
        }
        // Both views send their taps to onClick below.
        TPViewUtils.setOnClickListenerTo(this,
            binding.titleText,
            binding.emptyLayout
        )
        tracelog.MethodTrace.exit(14288)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun observeViewModel() {
        tracelog.MethodTrace.enter(14291)
        super.observeViewModel()
        // 监听 ViewModel 状态：
        // 1) loading 切换进度 UI；
        // 2) checkResult 负责区分空列表/错误/列表展示三种状态。
        viewModel.loading.observe(this) { isLoading ->
            tracelog.MethodTrace.enter(14374)
            setLoadingState(isLoading)
            tracelog.MethodTrace.exit(14374)
        }
        viewModel.checkResult.observe(this) { result ->
            tracelog.MethodTrace.enter(14412)
            // A false first value means no outcome to show yet; the spinner is driven separately
            // by the loading observer.
            val (success, errCode) = result
            if (!success) {
                tracelog.MethodTrace.exit(14412)
                return@observe
            }
            // An error code of 0 counts as success; any other value takes the error branch.
            val isSuccess = errCode == 0
            TPViewUtils.setVisibility(View.GONE, binding.searchLayout, binding.divider)
            // A successful but empty result, for example errCode 0 with no devices, turns the
            // button into a refresh button and opens the all-firmware dialog; a nonzero code does
            // the same but shows the network error message instead.
            if (!isSuccess || viewModel.deviceList.isEmpty()) {
                if (isSuccess) {
                    // 空列表场景：进入全量固件引导弹窗分支。
                    TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                    TPViewUtils.setVisibility(View.GONE, binding.listHeader)
                    binding.titleText.text = getString(R.string.batch_upgrade_refresh)
                    showAllFirmwareTips()
                } else {
                    // 错误场景：提示具体错误信息。
                    TPViewUtils.setVisibility(View.VISIBLE, binding.titleText)
                    TPViewUtils.setVisibility(View.GONE, binding.listHeader)
                    binding.titleText.text = getString(R.string.batch_upgrade_refresh)
                    showToast(TPNetworkContext.getErrorMessage(errCode))
                }
                tracelog.MethodTrace.exit(14412)
                return@observe
            }
            // The adapter already holds deviceList, so a full redraw is enough to show the loaded
            // items.
            adapter?.notifyDataSetChanged()
            TPViewUtils.setVisibility(View.VISIBLE, binding.listHeader, binding.titleText)
            updateBottomBar()
            showToast(getString(R.string.batch_upgrade_device_count_tip, viewModel.deviceList.size))
            // The call is posted so that it runs after the RecyclerView has laid out its rows;
            // before layout there is no last visible position to read.
            binding.recyclerList.post {
                updateScrollHintVisibility()
            }
            tracelog.MethodTrace.exit(14412)
        }
        tracelog.MethodTrace.exit(14291)
    }

    private fun initTitleBar() {
        tracelog.MethodTrace.enter(14316)
        binding.titleBar.let {
            it.updateCenterText(getString(R.string.batch_upgrade_select_device_title))
            it.updateLeftImage { v->
                tracelog.MethodTrace.enter(14415)
                finish()
                tracelog.MethodTrace.exit(14415)
            }
        }
        tracelog.MethodTrace.exit(14316)
    }

    override fun onClick(v: View) {
        tracelog.MethodTrace.enter(14306)
        // The click is reported for tracking before the base class and this screen handle it.
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        when (v.id) {
            // With no devices, the button reloads from the cloud; with devices loaded, it asks for
            // confirmation before upgrading.
            binding.titleText.id -> {
                if (viewModel.deviceList.isEmpty()) {
                    viewModel.loadCloudDevices()
                } else {
                    showUpgradeConfirmDialog()
                }
            }
            binding.emptyLayout.id -> {
                // Select-all changes many rows at once, so the whole list is redrawn rather than
                // single items.
                viewModel.toggleSelectAll()
                adapter?.notifyDataSetChanged()
                updateBottomBar()
                // When the toggle leaves exactly 20 checked without every device checked, the user
                // is told that only the first 20 could be selected.
                if (!viewModel.isAllChecked() && viewModel.getCheckedCount() == 20) {
                    showToast(getString(R.string.batch_upgrade_select_all_limit_tip, 20, 20))
                }
            }
        }
        tracelog.MethodTrace.exit(14306)
    }

    /**
     * 控制加载态：
     * 显示/隐藏列表标题和旋转加载图标。
     */
    private fun setLoadingState(loading: Boolean) {
        tracelog.MethodTrace.enter(14357)
        if (loading) {
            TPViewUtils.setVisibility(View.GONE, binding.listHeader, binding.titleText, binding.divider)
            TPViewUtils.setVisibility(View.VISIBLE, binding.searchLayout)
            val backIcon = binding.backIcon
            // The animation is loaded only when none is attached, so repeated loading updates do
            // not restart the spin.
            if (backIcon.animation == null) {
                backIcon.animation = AnimationUtils.loadAnimation(backIcon.context, R.anim.loading_anim)
                backIcon.animation.start()
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.searchLayout)
            val backIcon = binding.backIcon
            // The animation is cancelled and then cleared, so the next loading state attaches a
            // fresh one.
            backIcon.animation?.cancel()
            backIcon.animation = null
        }
        tracelog.MethodTrace.exit(14357)
    }

    /**
     * 刷新底部按钮的所有可视状态：
     * 文案、可用状态、以及“全选/取消全选/上限”样式。
     */
    private fun updateBottomBar() {
        tracelog.MethodTrace.enter(14339)
        binding.titleText.let {
            it.text = getString(R.string.batch_upgrade_button_text, viewModel.getCheckedCount())
            // The button is disabled while nothing is checked; for example, 0 checked gives a
            // disabled button, and 3 checked gives an enabled button labelled with 3.
            it.isEnabled = viewModel.getCheckedCount() > 0
        }
        binding.searchIcon.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (viewModel.isAllChecked()) {
                    R.drawable.all_checked_icon
                } else if (viewModel.getCheckedCount() == 20) {
                    R.drawable.limit_reached_icon
                } else {
                    R.drawable.normal_icon
                }
            )
        )
        tracelog.MethodTrace.exit(14339)
    }

    /**
     * 根据列表是否有下一项，显示/隐藏底部提示分割线。
     */
    private fun updateScrollHintVisibility() {
        tracelog.MethodTrace.enter(14382)
        val recyclerView = binding.recyclerList
        // Without a LinearLayoutManager there is no last visible position to read, so the divider
        // is left as it is.
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: run {
            tracelog.MethodTrace.exit(14382)
            return
        }
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // For example, 10 devices with item 6 last visible gives 7 < 10, so the divider shows;
        // with item 9 last visible, 10 < 10 is false and it hides.
        val hasMoreItems = (lastVisibleItem + 1) < viewModel.deviceList.size
        TPViewUtils.setVisibility(
            if (hasMoreItems) View.VISIBLE else View.GONE,
            binding.divider
        )
        tracelog.MethodTrace.exit(14382)
    }

    /**
     * 全部固件已是最新时的提示弹窗：
     * 仅提供关闭按钮。
     */
    private fun showAllFirmwareTips() {
        tracelog.MethodTrace.enter(14371)
        val tipsDialogTag = "dialog_all_firmware_new"
        // The dialog has a message and a single close button with id 2; closing it leaves the page
        // in its refresh state.
        TipsDialog.newInstance(
            getString(R.string.batch_upgrade_all_firmware_new),
            null,
            false,
            false
        ).addButton(
            2,
            getString(R.string.tips_dialog_close)
        ).setOnClickListener { _, dialog ->
            tracelog.MethodTrace.enter(14562)
            // 当前按钮仅负责关闭弹窗，没有追加业务分支。
            dialog.dismiss()
            tracelog.MethodTrace.exit(14562)
        }.show(supportFragmentManager, tipsDialogTag)
        tracelog.MethodTrace.exit(14371)
    }

    /**
     * 已勾选设备确认升级弹窗：
     * 文案中带当前勾选数量，用户确认后才真正跳转固件选择页。
     */
    private fun showUpgradeConfirmDialog() {
        tracelog.MethodTrace.enter(14365)
        val tipsDialogTag = "dialog_upgrade_notification"
        // The message includes the current checked count, read at the moment the dialog is built.
        TipsDialog.newInstance(
            getString(R.string.batch_upgrade_confirm_tip, viewModel.getCheckedCount()),
            null,
            false,
            false
        ).addButton(
            1,
            getString(R.string.dialog_cancel)
        ).addButton(
            2,
            getString(R.string.batch_upgrade_confirm)
        ).setOnClickListener { which, dialog ->
            tracelog.MethodTrace.enter(14561)
            // The dialog closes on either button; only button 2, the confirm button, goes on to
            // the upgrade.
            dialog.dismiss()
            if (which == 2) {
                // Batch state is reset before the firmware page starts, and the checked items are
                // passed as an ArrayList of their info objects.
                DeviceBatchUpgradeManager.reset()
                // 将勾选的设备信息传给固件升级页。
                MineBatchUpgradeFirmwareActivity.start(
                    this,
                    ArrayList(viewModel.getCheckedDevices().map { it.info })
                )
                // This page is closed after the hand-off, so going back from the firmware page
                // skips this selection page.
                finish()
            }
            tracelog.MethodTrace.exit(14561)
        }.show(supportFragmentManager, tipsDialogTag)
        tracelog.MethodTrace.exit(14365)
    }
}
