/*
 * Lists popular products from PopularViewModel in a RecyclerView, with a loading view and a
 * topLayout that holds the loader and also acts as a retry button. initViews wires the list and
 * requests data, and observeViewModel passes every emitted product list to the adapter.
 * showLoading and dismissLoading swap between the loading, list and empty states. onCreate may
 * stop early based on AppRecoveryUtils, and onDestroy uses that decision. The time between
 * onResume and onPause is reported in seconds to ShareManager.playbackCallback.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import app.motor.DrawableRes

import app.base.BaseUiViewModel
import app.devicehelper.AppRecoveryUtils
import app.home.popular.PopularProductAdapter
import app.home.popular.PopularViewModel
import app.share.ShareManager
import app.track2.TrackProxy
import popup.BaseViewModel

import tracelog.MethodTrace

import ui.binding.RecyclerLoadingBinding

import com.jaltatia.tpdiscover.ui.base.BaseDiscoverActivity
import com.jaltatia.util.TPViewUtils

class RecommendPopularProductMoreActivity : BaseDiscoverActivity<PopularViewModel, RecyclerLoadingBinding>(), View.OnClickListener {

    /**
     * Written in onResume and read in onPause; it stays 0 until the first resume.
     */
    private var startTime: Long = 0
    private var adapter: PopularProductAdapter? = null

    /**
     * Carries the early-exit decision from onCreate to onDestroy.
     */
    private var shouldRedirect = false

    companion object {
        /**
         * Starts the screen from the fragment with request code 1, so the result goes to that
         * fragment. The activity is only used as the Intent context.
         */
        fun launch(
            activity: Activity,
            fragment: Fragment
        ) {
            MethodTrace.enter(50307)
            fragment.startActivityForResult(
                Intent(activity, RecommendPopularProductMoreActivity::class.java),
                1
            )
            MethodTrace.exit(50307)
        }
    }

    fun initVM(): BaseUiViewModel {
        MethodTrace.enter(50451)
        val orCreateVModel = createViewModel()
        MethodTrace.exit(50451)
        return orCreateVModel
    }

    override fun createBinding(): RecyclerLoadingBinding {
        MethodTrace.enter(50324)
        val recyclerLoadingBinding = RecyclerLoadingBinding.inflate(getLayoutInflater())
        MethodTrace.exit(50324)
        return recyclerLoadingBinding
    }

    /**
     * Scoped to this activity, so repeated calls and configuration changes return the same view
     * model instance.
     */
    override fun createViewModel(): PopularViewModel {
        MethodTrace.enter(50327)
        val popularViewModel = ViewModelProvider(this).get(PopularViewModel::class.java)
        MethodTrace.exit(50327)
        return popularViewModel
    }

    fun initVB(): ViewBinding {
        MethodTrace.enter(50446)
        val createBinding = createBinding()
        MethodTrace.exit(50446)
        return createBinding
    }

    /**
     * Left empty; loading begins in initViews.
     */
    override fun initData(bundle: Bundle?) {
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(50370)
        val recyclerLoadingBinding = binding
        // The back icon closes the screen, and topLayout triggers a reload.
        TPViewUtils.setOnClickListenerTo(this, recyclerLoadingBinding.iconImage, recyclerLoadingBinding.topLayout)
        val recyclerView = recyclerLoadingBinding.recyclerList
        val popularProductAdapter = PopularProductAdapter(this, hasFooter = true)
        recyclerView.setAdapter(popularProductAdapter)
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(LinearLayoutManager(this, 1, false))
        recyclerView.setHasFixedSize(true)
        adapter = popularProductAdapter
        loadProducts()
        ContextCompat.getDrawable(this, DrawableRes.clickForeground)?.let {
            TPViewUtils.setForeground(it, recyclerLoadingBinding.topLayout)
        }
        MethodTrace.exit(50370)
    }

    override fun observeViewModel() {
        MethodTrace.enter(50379)
        super.observeViewModel()
        (viewModel as PopularViewModel)
            .productsLiveData.observe(this) { popularProducts ->
            adapter?.setProducts(popularProducts)
        }
        MethodTrace.exit(50379)
    }

    /**
     * With data, only the list is shown. Without data, topLayout and listLayout are shown so the
     * user can tap to retry. fromError is not read.
     */
    override fun dismissLoading(hasData: Boolean, fromError: Boolean) {
        MethodTrace.enter(50413)
        val recyclerLoadingBinding = binding
        recyclerLoadingBinding.loadingView.hide()
        if (hasData) {
            recyclerLoadingBinding.recyclerList.visibility = View.VISIBLE
            recyclerLoadingBinding.topLayout.visibility = View.GONE
        } else {
            recyclerLoadingBinding.recyclerList.visibility = View.GONE
            recyclerLoadingBinding.topLayout.visibility = View.VISIBLE
            recyclerLoadingBinding.listLayout.visibility = View.VISIBLE
        }
        MethodTrace.exit(50413)
    }

    /**
     * The list and listLayout are hidden while topLayout shows the spinner. The parameter is not
     * read.
     */
    override fun showLoading(z: Boolean) {
        MethodTrace.enter(50397)
        val recyclerLoadingBinding = binding
        recyclerLoadingBinding.recyclerList.visibility = View.GONE
        recyclerLoadingBinding.topLayout.visibility = View.VISIBLE
        recyclerLoadingBinding.topLayout.visibility = View.VISIBLE
        recyclerLoadingBinding.listLayout.visibility = View.GONE
        recyclerLoadingBinding.loadingView.show()
        MethodTrace.exit(50397)
    }

    /**
     * Load-state changes are ignored here; views change only through showLoading and
     * dismissLoading.
     */
    override fun onResultStateChanged(state: BaseViewModel.LoadState) {
        MethodTrace.enter(50381)
        MethodTrace.exit(50381)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(50426)
        TrackProxy.onViewClicked(v)
        val recyclerLoadingBinding = binding
        if (v == recyclerLoadingBinding.iconImage) {
            onBackPressed()
        } else if (v == recyclerLoadingBinding.topLayout) {
            loadProducts()
        }
        MethodTrace.exit(50426)
    }

    fun loadProducts() {
        MethodTrace.enter(50434)
        (viewModel as PopularViewModel).loadPopularData()
        MethodTrace.exit(50434)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(50462)
        // When recovery reports true, the method returns before the base onCreate runs.
        shouldRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (shouldRedirect) {
            MethodTrace.exit(50462)
            return
        }
        super.onCreate(bundle)
        MethodTrace.exit(50462)
    }

    override fun onDestroy() {
        MethodTrace.enter(50464)
        // Uses the flag saved in onCreate; a true result returns without the base onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, shouldRedirect)) {
            MethodTrace.exit(50464)
            return
        }
        super.onDestroy()
        MethodTrace.exit(50464)
    }

    override fun onPause() {
        MethodTrace.enter(50432)
        super.onPause()
        // 页面停留时长（秒）
        val currentTimeMillis = (System.currentTimeMillis() - startTime) / 1000
        ShareManager.playbackCallback?.onPlaybackProgress(currentTimeMillis)
        MethodTrace.exit(50432)
    }

    override fun onResume() {
        MethodTrace.enter(50427)
        // Stamped on every resume, so each pause measures only the latest visit.
        startTime = System.currentTimeMillis()
        super.onResume()
        MethodTrace.exit(50427)
    }

}
