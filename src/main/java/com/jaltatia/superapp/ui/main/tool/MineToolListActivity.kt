/*
 * Shows a list of tool rows and sends each tap to the matching tool screen. initData asks the view
 * model for its quality, toggle and bandwidth texts, and initViews binds the view model, hides the
 * extra-tool rows when FeatureUtils disables them and makes this activity the click listener for
 * every row. Most rows open MineToolManagerActivity with a tool type that is also used as the
 * request code, so onActivityResult can tell which tool came back and refresh only the matching
 * text. The flow card row first collects the devices that can carry a card and asks for their card
 * info before it picks a screen. Every view is looked up once and then reused through
 * findCachedView.
 */
package com.jaltatia.superapp.ui.main.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jaltatia.devmanager.ui.devicelist.SecurityTesterDeviceListActivity
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.superapp.databinding.ActivityToolListBinding
import com.jaltatia.tpmineimplmodule.tool.MineToolManagerActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardStatusListActivity
import mine.tool.MineToolListViewModel
import fa.ActivityHelper
import config.AppConfig
import config.FeatureUtils
import com.jaltatia.util.TPViewUtils
import app.res2.ServiceLocator
import rg.FlowCardHelper
import aa.MineToolRoutes
import java.util.ArrayList

class MineToolListActivity : BaseVMActivity<MineToolListViewModel, ActivityToolListBinding>(true), View.OnClickListener {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, MineToolListActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an instance already on the task is reused and the
            // activities above it are cleared, so no second copy is stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The caller receives 1101 as the requestCode in its own onActivityResult.
            activity.startActivityForResult(intent, 1101)
        }

        @JvmStatic
        fun startFromFragment(fragment: Fragment) {
            // Unlike start, this path sets no intent flags, and the result is delivered to the
            // fragment.
            fragment.startActivityForResult(Intent(fragment.activity, MineToolListActivity::class.java), 1101)
        }
    }

    /**
     * These texts are read once here; after that, only returns with request codes 3 and 6 refresh
     * them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel.refreshQualityText()
        viewModel.refreshToggleText()
        viewModel.refreshBandwidthText()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        (binding as ActivityToolListBinding).setViewModel(viewModel)
        (findCachedView(R.id.tool_list_title_bar) as TitleBar).setLeftImageDefault { finish() }
            .setTitleWithBold(getString(R.string.mine_menu_flow), true, 0, null)

        viewModel.updateCacheFileSize()

        // One flag gates both the security tester and the video play rows, while the flow card row
        // also needs AppConfig to enable flow cards.
        val superExpVisible = FeatureUtils.isExtraToolEnabled()
        TPViewUtils.setVisibility(
            if (superExpVisible) View.VISIBLE else View.GONE,
            findCachedView(R.id.tool_security_tester_layout), findCachedView(R.id.tool_video_play_layout)
        )
        TPViewUtils.setVisibility(
            if (superExpVisible && AppConfig.getInstance().isFlowCardEnabled()) View.VISIBLE else View.GONE,
            findCachedView(R.id.tool_flow_card_layout)
        )

        // All nine rows share this activity as their listener; a row set to GONE cannot be tapped,
        // so registering it does no harm.
        TPViewUtils.setOnClickListenerTo(
            this,
            findCachedView(R.id.tool_flow_remind_layout), findCachedView(R.id.tool_unbind_device_layout),
            findCachedView(R.id.tool_soft_decode_layout), findCachedView(R.id.tool_clear_cache_layout),
            findCachedView(R.id.tool_permission_layout), findCachedView(R.id.tool_flow_card_layout),
            findCachedView(R.id.tool_security_tester_layout), findCachedView(R.id.tool_local_storage_layout),
            findCachedView(R.id.tool_video_play_layout)
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The three flags are checked independently, so a single state can trigger more than one
        // action.
        viewModel.uiStates.observe(this) { state ->
            if (state.reqSuccessToRegisterFirst) {
                ActivityHelper.updateState(this, true)
            }
            if (state.reqSuccessToAlreadyRegister) {
                ActivityHelper.updateState(this, false)
            }
            if (state.reqSuccessToReset) {
                ActivityHelper.openPage(this, MineToolRoutes.getPagePath())
            }
        }
    }

    override fun createViewModel(): MineToolListViewModel =
        ViewModelProvider(this).get(MineToolListViewModel::class.java)

    private fun showClearCacheDialog() {
        // Button 1 is cancel and button 2 is confirm; either button dismisses the dialog, but the
        // cover cache is cleared only for 2.
        TipsDialog.newInstance(getString(R.string.mine_clear_cache_confirm), "", false, false)
            .setButton(1, getString(R.string.common_cancel))
            .setButton(2, getString(R.string.common_confirm))
            .setOnButtonClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    viewModel.clearCoverCache()
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The requestCode is the tool type passed to MineToolManagerActivity.start: 2 unbind, 6
        // video play, 3 soft decode. For example, an unbind screen that finishes with resultCode 1
        // and devicelist_refresh=true is copied into this activity's result, so the screen that
        // opened it with 1101 also learns that the list needs a refresh when this one finishes.
        when (requestCode) {
            2 -> {
                if (resultCode == 1 && data != null && data.getBooleanExtra("devicelist_refresh", false)) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("devicelist_refresh", true)
                    setResult(1, returnIntent)
                }
            }
            6 -> viewModel.refreshBandwidthText()
            3 -> viewModel.refreshQualityText()
        }
    }

    override fun onClick(v: View) {
        // when(v) compares v against each cached row with equals, and a view matching no branch
        // does nothing; tool type 1 has no row here.
        when (v) {
            findCachedView(R.id.tool_clear_cache_layout) -> showClearCacheDialog()
            findCachedView(R.id.tool_flow_remind_layout) -> MineToolManagerActivity.start(this, 0)
            findCachedView(R.id.tool_unbind_device_layout) -> MineToolManagerActivity.start(this, 2)
            findCachedView(R.id.tool_soft_decode_layout) -> MineToolManagerActivity.start(this, 3)
            findCachedView(R.id.tool_permission_layout) -> MineToolManagerActivity.start(this, 4)
            findCachedView(R.id.tool_video_play_layout) -> MineToolManagerActivity.start(this, 6)
            findCachedView(R.id.tool_security_tester_layout) -> SecurityTesterDeviceListActivity.launch(this)
            findCachedView(R.id.tool_flow_card_layout) -> checkFlowCards()
            findCachedView(R.id.tool_local_storage_layout) -> MineToolManagerActivity.start(this, 5)
        }
    }

    private fun checkFlowCards() {
        val list = ArrayList<String>()
        // orEmpty turns a null device list into an empty loop.
        for (deviceForList in ServiceLocator.deviceListService.getDevicesByType(0).orEmpty()) {
            // A device counts only if it is an IPC, is bound, is not flagged isOthers and supports
            // LTE.
            if (deviceForList.isIPC && !deviceForList.isOthers && deviceForList.isBind
                && deviceForList.isSupportLTE
            ) {
                list.add(deviceForList.cloudDeviceID)
            }
        }
        // With no qualifying device, the plan selection opens at once and no request is made.
        if (list.isEmpty()) {
            MealSelectActivity.startFlowCard(this, "", -1, "")
        } else {
            showLoading("")
            // The loading view is dismissed in the callback before any screen opens, and the
            // choice of screen depends only on whether flowCardInfoList is empty.
            FlowCardHelper.requestFlowCardInfo(lifecycleScope, list) { clearFlowCardInfoList, flowCardInfoList ->
                dismissLoading()
                if (flowCardInfoList.isNotEmpty()) {
                    FlowCardStatusListActivity.start(this@MineToolListActivity, true, "")
                } else {
                    MealSelectActivity.startFlowCard(this@MineToolListActivity, "", -1, "")
                }
            }
        }
    }

    override fun createBinding(): ActivityToolListBinding =
        ActivityToolListBinding.bind(layoutInflater.inflate(getLayoutResId(), null, false))

    fun getLayoutResId(): Int {
        return R.layout.activity_tool_list
    }

    /**
     * Lazily created map from view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view without searching the hierarchy again.
     */
    private fun findCachedView(resId: Int): View {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(resId) { findViewById(resId) }
    }
}
