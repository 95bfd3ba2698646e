/*
 * Shows the packages of one flow card in two lists: the app-specific packages, and the common
 * packages not flagged as app-specific. Each list is sorted with lifetime packages first, then
 * packages whose status is not 2, then status 2. The FlowCardInfoBean arrives as a parcelable
 * extra through start; initData stores it on the view model, builds both sorted lists there and
 * wraps each in a VelnoDorAdapter. initViews then attaches those adapters to secondaryList and
 * listView, hiding the second list when it is empty, while onCreate and onDestroy let
 * AppRecoveryUtils cut creation and destruction short.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.TitleRecyclerBinding
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.flowcard.FlowCardDetail
import app.flowcard.VelnoDorAdapter
import app.velnodor.getAppSpecificPackages
import app.velnodor.getCommonPackages
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import decoration.DashedLineDecoration
import tracelog.MethodTrace

class FlowCardPackageUsedActivity: BaseVMActivity<FlowCardDetail, TitleRecyclerBinding>() {

    /**
     * Both adapters stay null until initData, and remain null when the card info or the matching
     * list is missing.
     */
    private var packageAdapter: VelnoDorAdapter? = null

    private var usedPackageAdapter: VelnoDorAdapter? = null

    companion object{
        init {
            MethodTrace.begin(63181)
            MethodTrace.end(63181)
        }

        /**
         * Launched with startActivity, so no result comes back to the caller; the bean is read
         * back with getParcelableExtra under the same key in initData.
         */
        fun start(activity: Activity, flowCardInfo: FlowCardInfoBean) {
            MethodTrace.begin(63056)
            val intent = Intent(activity, FlowCardPackageUsedActivity::class.java)
            intent.putExtra("flow_card_info", flowCardInfo)
            activity.startActivity(intent)
            MethodTrace.end(63056)
        }
    }

    override fun fitsSystemWindows(): Boolean {
        return false
    }

    override fun createBinding(): TitleRecyclerBinding {
        MethodTrace.begin(63085)
        val binding = TitleRecyclerBinding.inflate(layoutInflater)
        MethodTrace.end(63085)
        return binding
    }

    override fun createViewModel(): FlowCardDetail {
        MethodTrace.begin(63087)
        val viewModel = ViewModelProvider(this).get(FlowCardDetail::class.java)
        MethodTrace.end(63087)
        return viewModel
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return ColorRes.statusBarColor
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(63118)
        // If the extra is absent the info is null, both lists stay unset and neither adapter is
        // created.
        viewModel.flowCardInfo = intent.getParcelableExtra("flow_card_info")
        viewModel.flowCardInfo?.let { info ->
            viewModel.packageList = sortPackages(info.getAppSpecificPackages())

            // Common packages flagged isAppSpecificPackage are left out; for example common
            // packages A (app-specific) and B give a second list holding only B.
            viewModel.bagList = sortPackages(java.util.ArrayList<VelnoDorInfoBean>().apply {
                for (item in info.getCommonPackages()) {
                    if (item.isAppSpecificPackage) {
                        continue
                    }
                    add(item)
                }
            })
        }
        // The second constructor argument tells the two lists apart: 0 for the app-specific
        // packages, 1 for the remaining common ones.
        packageAdapter = viewModel?.packageList?.let { packageList ->
            VelnoDorAdapter(packageList, 0)
        }
        usedPackageAdapter = viewModel?.bagList?.let { bagList ->
            VelnoDorAdapter(bagList, 1)
        }
        MethodTrace.end(63118)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(63155)
        // 适配沉浸式状态栏
        binding.titleBar.run {
            // The hard cast requires the title bar to sit in a ConstraintLayout, and assigning
            // layoutParams back makes the new top margin take effect.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = TPScreenUtils.getStatusBarHeight(this@FlowCardPackageUsedActivity)
            layoutParams = params
            updateDividerVisibility(View.GONE)
            updateBackground(Color.TRANSPARENT)
            updateLeftImage(DrawableRes.titleBarBack) { finish() }
            updateCenterText(getString(StringRes.velnoDorUsedTitle), androidx.core.content.ContextCompat.getColor(this@FlowCardPackageUsedActivity, ColorRes.titleTextColor))
        }
        binding.secondaryList.apply {
            layoutManager = LinearLayoutManager(this@FlowCardPackageUsedActivity)
            // packageAdapter may be null here, which leaves this list without items.
            adapter = packageAdapter
            addItemDecoration(DashedLineDecoration())
        }
        binding.listView.apply {
            // When bagList is null nothing below runs, so the list keeps its defaults and has no
            // adapter, while an empty list is hidden.
            viewModel.bagList?.let { bagList ->
                if (bagList.size <= 0) {
                    visibility = View.GONE
                } else {
                    layoutManager = LinearLayoutManager(this@FlowCardPackageUsedActivity)
                    adapter = usedPackageAdapter
                    addItemDecoration(DashedLineDecoration())
                }
            }
        }
        MethodTrace.end(63155)
    }

    /**
     * Returns a new ArrayList ordered by getPackageSortOrder and leaves the input list unchanged;
     * sortedWith is stable, so packages of equal rank keep their input order, e.g. ranks 2, 0, 1,
     * 0 become 0, 0, 1, 2 with the two zeros in their original order.
     */
    private fun sortPackages(packages: ArrayList<VelnoDorInfoBean>): ArrayList<VelnoDorInfoBean> {
        MethodTrace.begin(63159)
        val packageList =
            ArrayList(packages.sortedWith { o1: VelnoDorInfoBean, o2: VelnoDorInfoBean ->
                compareValues(getPackageSortOrder(o1), getPackageSortOrder(o2))
            })
        MethodTrace.end(63159)
        return packageList
    }

    private fun getPackageSortOrder(packageInfoBean: VelnoDorInfoBean): Int {
        MethodTrace.begin(63165)
        // Lifetime is checked first, so a lifetime package ranks 0 even when its status is 2, and
        // any status other than 2 ranks 1.
        val order = if (packageInfoBean.isLifeTimePackage) {
            0
        } else if (packageInfoBean.packageStatus != 2) {
            1
        } else {
            2
        }
        MethodTrace.end(63165)
        return order
    }

    private var redirected = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(63187);
        // When recoverAndFinish returns true, super.onCreate is skipped, so none of the base setup
        // runs; redirected is kept for onDestroy.
        redirected = AppRecoveryUtils.recoverAndFinish(this);
        if(redirected) {
            MethodTrace.end(63187);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.end(63187);
    }

    override fun onDestroy() {
        MethodTrace.begin(63189);
        // A true result from restoreActivity skips the base onDestroy; redirected tells it whether
        // onCreate returned early.
        if(AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.end(63189);
            return;
        }
        super.onDestroy();
        MethodTrace.end(63189);
    }
}
