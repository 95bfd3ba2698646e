/*
 * Lets the user pick devices, set each one's duration and permission, and confirm to create a
 * deposit for the account passed in the deposit_account extra. initData loads the devices from the
 * ViewModel into a select-mode adapter. Adapter callbacks report the selection count, which
 * toggles the confirm button, and duration or permission taps, which open editor screens after
 * storing the row index in selectedPosition. Edited beans come back through onActivityResult and
 * replace that row. On confirm, the ViewModel counts matching devices among the selection, and the
 * deposit is created either at once or after a dialog; a true result records tracking events and
 * opens DepositMainActivity.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import app.binding2.RecyclerBinding
import app.res.attr.FilterLabelFormatter
import deposit.R
import app.deposit.list.DepositDeviceAdapter
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace
import deposit.viewmodel.DepositSelectDeviceViewModel

/**
 * 分配存储服务场景下：选择要分配存储的设备页面 Activity
 */
class DepositSelectDeviceActivity : BaseVMActivity<DepositSelectDeviceViewModel, RecyclerBinding>(false), DepositDeviceAdapter.ActionListener {

    companion object {
        /**
         * Enter and exit run back to back, so this trace marks only that the companion was
         * initialized.
         */
        init {
            MethodTrace.enter(21175)
            MethodTrace.exit(21175)
        }

        /**
         * 启动设备选择页面
         * @param activity 来源 Activity
         * @param depositAccount 存储服务账户ID
         */
        fun start(activity: Activity, depositAccount: String) {
            MethodTrace.enter(20998)
            // The key must match the one initData reads, or the ViewModel gets a null account.
            val intent = Intent(activity, DepositSelectDeviceActivity::class.java).apply {
                putExtra("deposit_account", depositAccount)
            }
            activity.startActivity(intent)
            MethodTrace.exit(20998)
        }
    }

    // 设备列表适配器
    private var adapter: DepositDeviceAdapter? = null
    // 待分配的设备列表
    private var devices: List<DepositDeviceBean>? = null
    // 当前操作的Item索引
    private var selectedPosition = 1


    /**
     * 创建 ViewModel
     */
    override fun createViewModel(): DepositSelectDeviceViewModel {
        MethodTrace.enter(21173)
        val viewModel = obtainViewModel()
        MethodTrace.exit(21173)
        return viewModel
    }

    /**
     * 创建 ViewBinding
     */
    override fun createBinding(): RecyclerBinding {
        MethodTrace.enter(21170)
        val viewBinding = inflateBinding()
        MethodTrace.exit(21170)
        return viewBinding
    }

    /**
     * 观察 ViewModel 状态变化
     */

    override fun observeViewModel() {
        MethodTrace.enter(21071)
        super.observeViewModel()
        // 存储创建结果（true=成功，false=失败）
        viewModel.getHasFailedDevices().observe(this) { success ->
            MethodTrace.enter(21149)
            // Only a true emission acts. A false one only closes the trace.
            if (success) {
                // 成功
                val adapter = adapter
                val eventParams = HashMap<String, String>()
                // One config event is sent per selected device. The shared map is overwritten on
                // every pass, so each event carries just that device's values. durationTime is
                // integer-divided by 3600000, so 5400000 gives "1".
                adapter?.getSelectedItems()?.forEach { device ->
                    eventParams["permission"] = FilterLabelFormatter.formatQuotedLabels(device.permission)
                    eventParams["duration"] = (device.durationTime / 3600000L).toString()
                    // 上报埋点事件
                    DataRecordUtils.trackEventOnActivity(
                        getString(R.string.nvr_start_entrust_config), this, eventParams
                    )
                }
                // 上报埋点事件
                DataRecordUtils.trackEventOnActivity(
                    getString(R.string.nvr_start_entrust_success), this, HashMap()
                )
                // 返回存储主页
                DepositMainActivity.startWithTab(this, true)
            }
            MethodTrace.exit(21149)
        }
        MethodTrace.exit(21071)
    }

    /**
     * 设备选中数量变化回调
     */
    override fun onSelectionCountChanged(count: Int) {
        MethodTrace.enter(21116)
        binding.titleBar.apply {
            // With zero devices selected, the plain title is shown and confirm is disabled.
            // Otherwise the count is formatted into the title, for example 3 with the count title.
            if (count == 0) {
                updateCenterText(getString(R.string.deposit_select_device_title))
                // 右按钮不可用
                rightText.isEnabled = false
            } else {
                updateCenterText(getString(R.string.deposit_select_device_count_title, count))
                // 右按钮可用
                rightText.isEnabled = true
            }
        }
        MethodTrace.exit(21116)
    }

    /**
     * 活动结果回调，处理时长/权限设置结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(21038)
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so both the duration and the permission editors return
        // here. A bean with resultCode 1 replaces the row at selectedPosition.
        if (resultCode == 1) {
            val bean: DepositDeviceBean? = data?.getParcelableExtra("deposit_device_bean")
            bean?.let {
                adapter?.updateItem(selectedPosition, it)
            }
        }
        MethodTrace.exit(21038)
    }

    /**
     * 初始化标题栏
     */
    private fun setupTitleBar() {
        MethodTrace.enter(21081)
        binding.titleBar.apply {
            // Each update call returns the title bar, which lets the left back action and the
            // right confirm button be chained.
            updateCenterText(getString(R.string.deposit_select_device_title))
                .updateLeftImage {
                    MethodTrace.enter(21155)
                    finish()
                    MethodTrace.exit(21155)
                }
                .updateRightTextWithBg(
                    getString(R.string.deposit_select_device_confirm),
                    ContextCompat.getColor(this@DepositSelectDeviceActivity, R.color.deposit_title_button_bg)
                ) {
                    MethodTrace.enter(21158)
                    onConfirmClick()
                    MethodTrace.exit(21158)
                }
            // 右按钮用于确认，初始不可用
            rightText.isEnabled = false
        }
        MethodTrace.exit(21081)
    }

    // --- 私有方法 ---

    /**
     * 确认按钮点击
     */
    private fun onConfirmClick() {
        MethodTrace.enter(21107)
        // This is null when the adapter doesn't exist yet.
        val selectedCount = adapter?.let { viewModel.countMatchingDevices(it.getSelectedItems()) }

        // Only an exact 0 counts as eligible. A null count or any positive count goes to the
        // dialog, and 2, for example, is formatted into the tip text.
        val isEligible = selectedCount == 0

        if (isEligible) {
            // 分配
            adapter?.let { viewModel.createDeposit(it.getSelectedItems()) }
        } else {
            // 弹窗提示
            val dialogTipsDialog = TipsDialog.newInstance(
                getString(R.string.deposit_select_device_tip, selectedCount), null, false, false
            )
            dialogTipsDialog.addButton(1, getString(R.string.deposit_dialog_cancel))
            // Button id 2 is the confirm button that the listener below checks for; id 1 is cancel
            // and only closes the dialog.
            dialogTipsDialog.addButton(2, getString(R.string.deposit_dialog_confirm), R.color.deposit_dialog_button_text)
            // 设置按钮监听
            dialogTipsDialog.setOnClickListener { buttonId, _ ->
                MethodTrace.enter(21168)
                // The dialog is dismissed for either button before any action is taken.
                dialogTipsDialog.dismiss()
                if (buttonId == 2) {
                    // 确定
                    adapter?.let { viewModel.createDeposit(it.getSelectedItems()) }
                }
                MethodTrace.exit(21168)
            }
            dialogTipsDialog.show(supportFragmentManager, getClassName())
        }
        MethodTrace.exit(21107)
    }

    /**
     * 初始化视图
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(21064)
        // The title bar is set up first so the confirm button starts disabled before any selection
        // callback can enable it.
        setupTitleBar()
        binding.recyclerView.apply {
            // 设置Adapter
            setAdapter(this@DepositSelectDeviceActivity.adapter)
            setLayoutManager(LinearLayoutManager(this@DepositSelectDeviceActivity))
            // 设置分隔线
            addItemDecoration(
                TPDividerItemDecoration(
                    this@DepositSelectDeviceActivity,
                    1,
                    ContextCompat.getDrawable(this@DepositSelectDeviceActivity, R.drawable.deposit_list_divider)
                )
            )
        }
        MethodTrace.exit(21064)
    }

    /**
     * 初始化数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(21052)
        // getStringExtra returns null when the extra is missing, and that null reaches the
        // ViewModel.
        viewModel.setCloudDeviceId(intent.getStringExtra("deposit_account"))
        // 加载可分配的设备列表
        devices = viewModel.loadDepositDevices()
        // 创建可选择的适配器
        adapter = DepositDeviceAdapter(this, R.layout.deposit_device_list_item, selectMode = true)
        // The adapter gets the list that loadDepositDevices returned, which may be null.
        adapter?.setData(devices)
        // Registering this listener routes the selection-count, duration and permission callbacks
        // back to this activity.
        adapter?.setActionListener(this)
        MethodTrace.exit(21052)
    }

    /**
     * 通过ViewBinding.inflate()创建对应的ViewBinding对象
     */
    private fun inflateBinding(): RecyclerBinding {
        MethodTrace.enter(21041)
        val viewBinding = RecyclerBinding.inflate(layoutInflater)
        MethodTrace.exit(21041)
        return viewBinding
    }

    /**
     * 初始化ViewModel
     */
    private fun obtainViewModel(): DepositSelectDeviceViewModel {
        MethodTrace.enter(21044)
        val viewModel = ViewModelProvider(this).get(DepositSelectDeviceViewModel::class.java)
        MethodTrace.exit(21044)
        return viewModel
    }

    // --- 适配器回调 ---

    /**
     * 设置时长回调
     */
    override fun onDurationChanged(position: Int, bean: DepositDeviceBean) {
        // selectedPosition must be stored before the editor opens, because onActivityResult writes
        // the returned bean to that index.
        MethodTrace.enter(21123)
        // 存储触发的Item位置
        selectedPosition = position
        // 跳转至设置时长页面
        DepositSetDurationActivity.start(this, bean, isBatch = true)
        MethodTrace.exit(21123)
    }

    /**
     * 设置权限回调
     */
    override fun onPermissionChanged(position: Int, bean: DepositDeviceBean) {
        // The same position bookkeeping as for duration, so whichever editor returns last updates
        // this row.
        MethodTrace.enter(21128)
        // 存储触发的Item位置
        selectedPosition = position
        // 跳转至设置权限页面，携带设备信息和分配模式
        DepositSetPermissionActivity.start(
            activity = this,
            depositDeviceBean = bean,
            isBatch = true
        )
        MethodTrace.exit(21128)
    }

    // 是否应拦截Activity生命周期
    private var interceptFlag = false

    /**
     * Activity创建时调用，检查是否需要拦截
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(21180)
        // When recovery reports true, onCreate returns before super.onCreate, so none of the base
        // setup, views or ViewModel run.
        this.interceptFlag = AppRecoveryUtils.recoverAndFinish(this)
        if (this.interceptFlag) {
            MethodTrace.exit(21180)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(21180)
    }

    /**
     * Activity销毁时调用
     */
    override fun onDestroy() {
        MethodTrace.enter(21183)
        // The stored flag goes back to the recovery helper. If it returns true, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, this.interceptFlag)) {
            MethodTrace.exit(21183)
        } else {
            super.onDestroy()
            MethodTrace.exit(21183)
        }
    }
}
