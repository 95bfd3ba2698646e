/*
 * Shows the flow cards held by a FlowCardViewModel in a RecyclerView. initData copies the launch
 * extras into the view model and starts a refresh. initViews then reads the single-device flag to
 * decide whether to show the buy button and the empty-state container. observeViewModel pushes
 * each new list into the adapter, drives the pull-to-refresh spinner from the loading state and
 * shows a toast while an operation runs. Results with code 1 from pages it opened either requery
 * the list or close this page.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import app.flowcard.FlowCardAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.StringRes
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.util.TPViewUtils
import app.binding7.RecyclerPageBinding
import app.devicehelper.AppRecoveryUtils
import flowcard2.FlowCardViewModel

/**
 * 流量卡服务状态列表
 */
class FlowCardStatusListActivity : BaseVMActivity<FlowCardViewModel, RecyclerPageBinding>(false),
    FlowCardAdapter.OperateListener {

    companion object {
        /**
         * The 24 dp value is converted to pixels once, when the companion object is first used,
         * and is applied below the last row only.
         */
        private val bottomSpacing = TPScreenUtils.dp2px(24)

        fun start(
            activity: Activity,
            isFromFlowManage: Boolean,
            cloudDeviceId: String,
        ) {
            val intent = Intent(activity, FlowCardStatusListActivity::class.java)
            intent.putExtra("extra_is_from_flow_manage", isFromFlowManage)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            activity.startActivity(intent)
        }
    }

    /**
     * The activity is both the adapter's context and its OperateListener, so a card's operation
     * tap reaches onOperate.
     */
    private val adapter: FlowCardAdapter = FlowCardAdapter(this, ArrayList(), this)

    private var intercepted: Boolean = false

    /**
     * The isSingleDevice checks in initViews only reflect this extra if setSingleDevice has
     * already been called here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.setSingleDevice(
            intent.getBooleanExtra(
                "extra_is_from_flow_manage",
                false
            )
        )
        viewModel.setCloudDeviceId(
            intent.getStringExtra(
                "extra_cloud_device_id"
            ).orEmpty()
        )
        viewModel.refreshFlowCards()
    }

    fun initViewModel(): FlowCardViewModel {
        return createViewModel()
    }

    override fun createViewModel(): FlowCardViewModel {
        return ViewModelProvider(this).get(FlowCardViewModel::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.updateLeftImage {
            finish()
        }
        binding.titleBar.updateCenterText(getString(StringRes.flow_card_status_list_title))

        // 如果是从设备流量服务点进来，属于单设备查看，就不展示购买按钮
        if (!viewModel.isSingleDevice()) {
            binding.titleBar.updateRightText(getString(StringRes.buy_flow_card)) {
                MealSelectActivity.startFlowCard(this, "", -1, "")
            }
        }

        // Pull-to-refresh calls queryFlowCards with true, while the 1608 result handler calls it
        // with no argument.
        binding.refreshLayout.setOnRefreshListener { viewModel.queryFlowCards(true) }

        // This fills the adapter with any list the view model already holds, for example one kept
        // across recreation, before the observer sends updates.
        viewModel.getFlowCards().value?.let { adapter.setData(it) }

        binding.recyclerList.layoutManager = LinearLayoutManager(this)
        binding.recyclerList.adapter = adapter
        binding.recyclerList.addItemDecoration(ItemSpacingDecoration())
        // 如果是单设备查看，就不展示空状态的【前往选机】按钮
        TPViewUtils.setVisibility(
            if (viewModel.isSingleDevice()) View.GONE else View.VISIBLE,
            binding.emptyContainer
        )

        binding.titleText.setOnClickListener {
            FlowCardChooseDeviceActivity.start(this)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getFlowCards()
            .observe(this) { adapter.setData(it) }
        viewModel.getLoading().observe(this) {
            binding.refreshLayout.isRefreshing = it
        }
        // Only a true value shows the toast, so nothing is shown when an operation ends.
        viewModel.getOperating().observe(this) {
            if (it) {
                showToast(getString(StringRes.operating_toast))
            }
        }
    }

    override fun createBinding(): RecyclerPageBinding {
        return inflateBinding()
    }

    fun inflateBinding(): RecyclerPageBinding {
        return RecyclerPageBinding.inflate(layoutInflater)
    }

    override fun onOperate(flowCardInfo: FlowCardInfoBeanWithDevID) {
        viewModel.activateFlowCard(flowCardInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 流量卡服务页面返回刷新
            1608 -> {
                if (resultCode == 1) {
                    val toFinish =
                        data?.getBooleanExtra("extra_to_finish", false) == true
                    if (toFinish) {
                        viewModel.queryFlowCards()
                    }
                }
            }

            1609 -> {
                if (resultCode == 1) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, so an intercepted launch skips the base class
        // setup, and onDestroy passes the flag back to restoreActivity.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (this.intercepted) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, this.intercepted)) {
            return
        }
        super.onDestroy()
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // The view's adapter position is compared with the item count. With 5 items, only
            // position 4 gets the extra bottom offset, and the other rows keep what super set.
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.bottom = bottomSpacing
            }
        }
    }
}
