/*
 * Shows a fixed-title list of cloud notification services. initData asks the view model to load
 * them, and initViews attaches an adapter built on the view model's services. The view model
 * reports each load through resultCodeLiveData: 0 redraws the list, and any other code shows that
 * code's network error text as a toast. onCreate and onDestroy use the same recovery guard as the
 * device-select screen, sharing the isScreenSecured flag.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.RecyclerTitleBarBinding
import app.res.ColorRes
import res.DrawableIds
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import cloud.melvirex.CloudNotificationListViewModel
import cloudservice.CloudNotificationAdapter
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import decoration.DashedLineDecoration
import tracelog.MethodTrace

class CloudReminderMealListActivity : BaseVMActivity<CloudNotificationListViewModel, RecyclerTitleBarBinding>() {

    private var adapter: CloudNotificationAdapter? = null
    /**
     * Holds recoverAndFinish's answer from onCreate so onDestroy can pass the same value to
     * restoreActivity.
     */
    private var isScreenSecured = false

    override fun createViewModel(): CloudNotificationListViewModel {
        MethodTrace.enter(24976)
        val created = ViewModelProvider(this).get(CloudNotificationListViewModel::class.java)
        MethodTrace.exit(24976)
        return created
    }

    override fun createBinding(): RecyclerTitleBarBinding {
        MethodTrace.enter(24982)
        val inflate = RecyclerTitleBarBinding.inflate(layoutInflater)
        MethodTrace.exit(24982)
        return inflate
    }

    override fun getNavigationBarColor(): Int {
        return ColorRes.navigationBar
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(25010)
        viewModel.loadServices()
        MethodTrace.exit(25010)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(25006)
        // The title bar is static, so it is set up once here and never refreshed.
        updateTitleBar()

        // The adapter is built once from viewModel.services and is never given a new list; updates
        // reach it only through notifyDataSetChanged in observeViewModel.
        adapter = CloudNotificationAdapter(viewModel.services)
        with(binding.recyclerView) {
            setAdapter(this@CloudReminderMealListActivity.adapter)
            setLayoutManager(LinearLayoutManager(this@CloudReminderMealListActivity))
            addItemDecoration(DashedLineDecoration())
        }
        MethodTrace.exit(25006)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(25050)
        // When recovery reports true, super.onCreate is skipped, so no binding or list is set up.
        isScreenSecured = AppRecoveryUtils.recoverAndFinish(this)
        if (isScreenSecured) {
            MethodTrace.exit(25050)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(25050)
    }

    public override fun onDestroy() {
        MethodTrace.enter(25055)
        if (AppRecoveryUtils.restoreActivity(this, isScreenSecured)) {
            MethodTrace.exit(25055)
            return
        }
        super.onDestroy()
        MethodTrace.exit(25055)
    }

    override fun observeViewModel() {
        MethodTrace.enter(25013)
        super.observeViewModel()
        viewModel.resultCodeLiveData.observe(this) {
            MethodTrace.enter(25034)
            // A code of 0 means the load succeeded and rows are redrawn; any other code leaves the
            // list as it was and shows the mapped error message.
            if (it != 0) showToast(TPNetworkContext.getErrorMessage(it)) else adapter?.notifyDataSetChanged()
            MethodTrace.exit(25034)
        }
        MethodTrace.exit(25013)
    }

    fun updateTitleBar() {
        MethodTrace.enter(25022)
        with(binding.titleBar) {
            updateDividerVisibility(View.GONE)
            updateBackground(ContextCompat.getColor(this@CloudReminderMealListActivity, ColorRes.titleBarBackground))
            updateCenterText(getString(StringRes.mealListTitle), ContextCompat.getColor(this@CloudReminderMealListActivity, ColorRes.titleTextColor))
            updateLeftImage(DrawableIds.backIcon) { _ ->
                MethodTrace.enter(25038)
                finish()
                MethodTrace.exit(25038)
            }
        }
        MethodTrace.exit(25022)
    }

    companion object {
        fun start(activity: Activity) {
            MethodTrace.enter(24959)
            // Launched without a result code, so nothing is returned to the caller.
            activity.startActivity(Intent(activity, CloudReminderMealListActivity::class.java))
            MethodTrace.exit(24959)
        }
    }
}
