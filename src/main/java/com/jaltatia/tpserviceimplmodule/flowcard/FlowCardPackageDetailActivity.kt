/*
 * Shows the packages of one flow card in two lists: active packages and not-yet-started packages.
 * The caller passes the card as the "flow_card_info" parcelable extra. initData stores it in the
 * view model, splits it with getActivePackages and getNotStartedPackages, and builds one
 * VelnoDorAdapter2 per list, with modes 0 and 1. initViews then places a transparent title bar
 * below the status bar and attaches the adapters. The second list is hidden when it is empty.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.binding7.SettingsBinding
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.flowcard.VelnoDorAdapter2
import app.velnodor.getActivePackages
import app.velnodor.getNotStartedPackages
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import decoration.DashedLineDecoration
import flowcard2.FlowCardDetailViewModel
import tracelog.MethodTrace

class FlowCardPackageDetailActivity : BaseVMActivity<FlowCardDetailViewModel, SettingsBinding>() {


    companion object {
        init {
            MethodTrace.enter(62761)
            MethodTrace.exit(62761)
        }

        fun start(activity: Activity, flowCardInfo: FlowCardInfoBean) {
            MethodTrace.enter(62688)
            val intent = Intent(activity, FlowCardPackageDetailActivity::class.java)
            // This key must match the one read by getParcelableExtra in initData.
            intent.putExtra("flow_card_info", flowCardInfo)
            activity.startActivity(intent)
            MethodTrace.exit(62688)
        }
    }

    /**
     * Both adapters stay null when the matching package list is null.
     */
    private var packageAdapter: VelnoDorAdapter2? = null
    private var usedPackageAdapter: VelnoDorAdapter2? = null
    private var createIntercepted = false

    override fun createViewModel(): FlowCardDetailViewModel {
        MethodTrace.enter(62704)
        val viewModel = ViewModelProvider(this)[FlowCardDetailViewModel::class.java]
        MethodTrace.exit(62704)
        return viewModel
    }

    override fun createBinding(): SettingsBinding {
        MethodTrace.enter(62702)
        val binding = SettingsBinding.inflate(layoutInflater)
        MethodTrace.exit(62702)
        return binding
    }

    override fun isLightStatusBar(): Boolean = false

    /**
     * Content is laid out under the status bar, which is why initViews pushes the title bar down
     * by the status bar height.
     */
    override fun fitsSystemWindows(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(62720)
        viewModel.run {
            // When the extra is absent, packages and bags are not assigned here. The adapters are
            // then built from whatever the view model already holds.
            flowCardInfo = intent.getParcelableExtra("flow_card_info")
            flowCardInfo?.let { flowCardInfo ->
                packages = flowCardInfo.getActivePackages()
                bags = flowCardInfo.getNotStartedPackages()
            }
            packageAdapter = packages?.let { VelnoDorAdapter2(it, 0) }
            usedPackageAdapter = bags?.let { VelnoDorAdapter2(it, 1) }
        }

        MethodTrace.exit(62720)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(62754)
        binding.run{

            titleBar.run {
                // The cast requires the title bar's parent to be a ConstraintLayout.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = TPScreenUtils.getStatusBarHeight(this@FlowCardPackageDetailActivity)
                }
                updateDividerVisibility(View.GONE)
                updateBackground(Color.TRANSPARENT)
                updateLeftImage(
                    DrawableRes.backIcon
                ) {
                    MethodTrace.enter(62758)
                    finish()
                    MethodTrace.exit(62758)
                }
                updateCenterText(
                    getString(StringRes.packageDetailTitle),
                    ContextCompat.getColor(this@FlowCardPackageDetailActivity, ColorRes.titleTextColor)
                )
            }
            firstRecyclerView.run {
                layoutManager =
                    LinearLayoutManager(this@FlowCardPackageDetailActivity)
                adapter = packageAdapter
                addItemDecoration(DashedLineDecoration())
            }
            // 列表无数据时隐藏
            val usedList = viewModel.bags
            // If bags is null, the second list keeps its default visibility and gets no adapter.
            if (usedList != null) {
                if (usedList.size <= 0) {
                    secondRecyclerView.visibility = View.GONE
                } else {
                    secondRecyclerView.run {
                        layoutManager =
                            LinearLayoutManager(this@FlowCardPackageDetailActivity)
                        adapter = usedPackageAdapter
                        addItemDecoration(DashedLineDecoration())
                    }
                }
            }

        }
        MethodTrace.exit(62754)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(62766)
        // Same recovery check as the choose-device screen: when it returns true, super.onCreate is
        // not called.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.exit(62766)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(62766)
    }

    override fun onDestroy() {
        MethodTrace.enter(62768)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(62768)
            return
        }
        super.onDestroy()
        MethodTrace.exit(62768)
    }

    override fun getNavigationBarColor(): Int = ColorRes.navigationBarColor

}
