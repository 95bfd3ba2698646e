/*
 * Shows a list of AI channels the user can tick and sends the ticked ones to MealSelectActivity
 * for batch purchase. initViews builds the adapter with this activity as its selection listener.
 * initData asks the view model to load channels, and observeViewModel feeds each emitted list into
 * the adapter. The adapter reports the selected count through onSelectedCountChanged, which
 * updates the title, the select-all text and the confirm button. The title bar's right text is
 * both the select-all toggle's label and the state that onRightTextClick reads, and only
 * onSelectedCountChanged and initTitleBar rewrite it.
 */
package com.jaltatia.tpserviceimplmodule.cloudai

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.cloudstorage4.CloudStorageServiceAdapter
import app.cloudservice.AppState
import serviceimpl.R
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.binding7.HomeBinding
import app.cloud.storage.CloudStorageViewModel

class CloudAIChooseActivity: BaseVMActivity<CloudStorageViewModel, HomeBinding>(), CloudStorageServiceAdapter.SelectionListener {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            MethodTrace.begin(20412)
            activity.startActivity(Intent(activity, CloudAIChooseActivity::class.java))
            MethodTrace.end(20412)
        }
    }

    private var adapter: CloudStorageServiceAdapter? = null
    /**
     * True when AppRecoveryUtils.recoverAndFinish handled creation. onDestroy passes it back to
     * restoreActivity.
     */
    private var handledByRedirect = false

    override fun onCreate(saved: Bundle?) {
        MethodTrace.begin(20430)
        // When recovery handles the launch, onCreate returns before super.onCreate, and
        // wifiOperationState is not set.
        handledByRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (handledByRedirect) {
            MethodTrace.end(20430)
            return
        }
        super.onCreate(saved)
        AppState.wifiOperationState = true
        MethodTrace.end(20430)
    }

    override fun onDestroy() {
        MethodTrace.begin(20486)
        // If restoreActivity returns true, teardown stops here and wifiOperationState keeps its
        // value. It is reset to false only on the normal path.
        if (AppRecoveryUtils.restoreActivity(this, handledByRedirect)) {
            MethodTrace.end(20486)
            return
        }
        super.onDestroy()
        AppState.wifiOperationState = false
        MethodTrace.end(20486)
    }

    override fun initViews(saved: Bundle?) {
        MethodTrace.begin(20445)
        initTitleBar()
        val actionButton = binding.button
        TPViewUtils.setText(actionButton, getString(R.string.cloud_ai_choose_confirm))
        // The confirm button stays disabled until onSelectedCountChanged reports a non-zero count.
        TPViewUtils.setEnabled(false, actionButton)
        TPViewUtils.setOnClickListenerTo(this, actionButton)

        // This activity is passed both as context and as listener, so selection changes come back
        // to onSelectedCountChanged.
        val adapter = CloudStorageServiceAdapter(this, R.layout.listitem_cloud_ai_choose, this, 20, true)
        adapter.setSelectionListener(this)
        this.adapter = adapter

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            TPDividerItemDecoration(this, 1, ContextCompat.getDrawable(this, R.color.divider_color))
        )
        recyclerView.adapter = adapter
        MethodTrace.end(20445)
    }

    override fun initData(saved: Bundle?) {
        MethodTrace.begin(20446)
        viewModel.loadAiChannels()
        MethodTrace.end(20446)
    }

    override fun onSelectedCountChanged(count: Int) {
        // 更新标题栏中间文本
        MethodTrace.begin(20479)
        val binding = binding
        binding.titleBar.updateCenterText(getString(R.string.cloud_ai_choose_title, count))
        // 更新标题栏右侧按钮的文本
        val isAllSelected = count == adapter?.getGroupItemCount()
        // The right text becomes "cancel select all" when every group item is selected or the
        // count is exactly 100. With 3 group items, a count of 3 shows "cancel select all", 2
        // shows "select all", and 0 also disables the confirm button.
        binding.titleBar.updateRightText(
            if (isAllSelected || count == 100) getString(R.string.cancel_select_all) else getString(
                R.string.select_all))
        // 更新按钮是否可点
        TPViewUtils.setEnabled(count != 0, binding.button)
        MethodTrace.end(20479)
    }

    override fun observeViewModel() {
        MethodTrace.begin(20453)
        super.observeViewModel()
        viewModel.getServiceList.observe(this) {
            // 根据列表是否为空切换布局显示
            TPViewUtils.setVisibility(if (it.isEmpty()) View.VISIBLE else View.GONE, binding.linearLayout)
            TPViewUtils.setVisibility(if (it.isNotEmpty()) View.VISIBLE else View.GONE, binding.contentLayout)

            // If initViews has not yet created the adapter, the list is not stored anywhere.
            adapter?.setServiceList(it)
        }
        MethodTrace.end(20453)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(20466)
        TrackProxy.onViewClicked(v)
        if (v == binding.button) {
            val infoList = adapter?.getSelectedServiceInfos()
            val vm = adapter
            // With no adapter, this passes a null list and false for the present flag.
            MealSelectActivity.startBatchShowPresent(this, infoList, 5, vm?.allMealNeedPresent() ?: false)
        }
        MethodTrace.end(20466)
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        MethodTrace.begin(20468)
        binding.titleBar.updateCenterText(getString(R.string.cloud_ai_choose_title, 0))
            .updateLeftImage { onBackClick(it) }
        // The right text starts as "select all" to match the zero count in the title.
        binding.titleBar.updateRightText(getString(R.string.select_all), { onRightTextClick(it) })
        MethodTrace.end(20468)
    }

    override fun createViewModel(): CloudStorageViewModel {
        MethodTrace.begin(20431)
        val viewModel = CloudStorageViewModel()
        MethodTrace.end(20431)
        return viewModel
    }

    override fun createBinding(): HomeBinding {
        MethodTrace.begin(20448)
        val binding = HomeBinding.inflate(layoutInflater)
        MethodTrace.end(20448)
        return binding
    }

    private fun onBackClick(v: View) {
        MethodTrace.begin(20501)
        finish()
        MethodTrace.end(20501)
    }

    /**
     * 标题栏右侧“全选”或“取消全选”
     *
     * @param v 被点击的视图
     */
    private fun onRightTextClick(v: View) {
        MethodTrace.begin(20509)
        val rightText = binding.titleBar.rightText
        val textView = rightText as? TextView
        // Despite its name, the flag is true when the label still reads "select all", so a tap
        // selects everything. Any other label deselects everything. The label changes only when
        // the adapter reports a new count.
        val isAllSelected = TextUtils.equals(textView?.text.toString(), getString(R.string.select_all))
        if (isAllSelected) {
            adapter?.selectAll()
        } else {
            adapter?.deselectAll()
        }
        MethodTrace.end(20509)
    }
}
