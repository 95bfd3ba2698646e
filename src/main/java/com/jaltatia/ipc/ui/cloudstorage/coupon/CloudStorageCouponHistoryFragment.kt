/*
 * Shows the coupon history list and keeps its list, empty, loading and failure views in step with
 * the view model. The first onResume, and later any tap on the reload icon or text, calls
 * updateCoupons, which asks the view model to load the list. Two LiveData observers react to the
 * results: the list observer refills the shared backing list and toggles list versus empty layout,
 * and the status observer swaps between spinner, list and reload controls. mAdapter must exist
 * before initView attaches it, so initData has to run first.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageCouponAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel
import kotlinx.android.synthetic.main.fragment_cloud_storage_history_coupon.*
import lib.common.util.ViewUtils

class CloudStorageCouponHistoryFragment : BaseVMFragment<CloudStorageCouponViewModel>(false),
    View.OnClickListener {

    /**
     * The fragment keeps this one list object for the whole lifetime and refills it in place on
     * each update, then hands it to the adapter again.
     */
    private val mCouponGroupInfos = mutableListOf<CouponGroupBean>()
    private lateinit var mAdapter: CloudStorageCouponAdapter

    /**
     * Stays true until the first updateCoupons call, so onResume loads only once; after that only
     * reload taps or an outside call to updateCoupons request again.
     */
    private var mIsFirstLoad = true

    override fun initVM(): CloudStorageCouponViewModel {
        return ViewModelProvider(this).get(CloudStorageCouponViewModel::class.java)
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getCouponListLiveData().observe(viewLifecycleOwner, Observer {
            // 优惠券列表更新
            coupon_layout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            coupon_empty_layout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            mCouponGroupInfos.clear()
            mCouponGroupInfos.addAll(it)
            mAdapter.setData(mCouponGroupInfos)
        })
        mViewModel.getLoadStatusLiveData().observe(viewLifecycleOwner, Observer {
            // 优惠券列表加载状态通知
            when (it) {
                // Status 0 hides list, empty and failure views and shows the loading layout with
                // its progress spinner.
                0 -> ViewUtils.setVisibility(
                    View.GONE,
                    coupon_layout,
                    coupon_empty_layout,
                    reload_iv,
                    fail_click_reload_tv
                ).also { ViewUtils.setVisibility(View.VISIBLE, coupon_loading_layout, loading_round_progress) }
                // Status 1 only hides the loading layout and shows the list container; whether
                // list or empty layout is visible stays with the list observer. Other values than
                // 0, 1 and 2 change nothing.
                1 -> ViewUtils.setVisibility(View.GONE, coupon_loading_layout)
                    .also { ViewUtils.setVisibility(View.VISIBLE, coupon_layout) }
                // Status 2 keeps the loading layout but replaces the spinner with the reload icon
                // and text, which are wired to updateCoupons in initView.
                2 -> ViewUtils.setVisibility(
                    View.GONE,
                    coupon_layout,
                    coupon_empty_layout,
                    loading_round_progress
                ).also { ViewUtils.setVisibility(View.VISIBLE, coupon_loading_layout, reload_iv, fail_click_reload_tv) }
            }
        })
    }

    companion object {
        fun newInstance(): CloudStorageCouponHistoryFragment {
            val args = Bundle()
            val fragment = CloudStorageCouponHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cloud_storage_history_coupon
    }

    /**
     * Public so a host can force a refresh; it also clears the first-load flag, so a later
     * onResume does not load a second time.
     */
    fun updateCoupons() {
        mViewModel.loadCouponList(1, false)
        mIsFirstLoad = false
    }

    override fun initData() {
        // When the fragment has no context yet, the adapter is built on the application context
        // instead.
        mAdapter = context?.let { CloudStorageCouponAdapter(it, R.layout.listitem_cloud_storage_coupon) }
            ?: CloudStorageCouponAdapter(
                IPCApplication.INSTANCE.applicationContext,
                R.layout.listitem_cloud_storage_coupon
            )
        mAdapter.setData(mCouponGroupInfos)
    }

    override fun initView() {
        coupon_rv.adapter = mAdapter
        coupon_rv.layoutManager = LinearLayoutManager(activity)
        val margin = resources.getDimensionPixelOffset(R.dimen.common_distance)
        val paddingBottom = resources.getDimensionPixelOffset(R.dimen.common_bottom_safe_distance)
        coupon_rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the last adapter position gets the larger bottom inset. With 3 items,
                // position 2 gets paddingBottom and positions 0 and 1 get 0.
                if (parent.getChildAdapterPosition(view) == mAdapter.itemCount - 1) {
                    outRect.set(margin, margin, margin, paddingBottom)
                } else {
                    outRect.set(margin, margin, margin, 0)
                }
            }
        })

        ViewUtils.setOnClickListener(
            this,
            reload_iv,
            fail_click_reload_tv
        )
    }

    override fun onClick(v: View) {
        when (v) {
            // Only these two views are registered with this listener, so every other click is
            // ignored.
            reload_iv, fail_click_reload_tv -> updateCoupons()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume triggers a load; later resumes rely on the data already observed.
        if (mIsFirstLoad)
            updateCoupons()
    }
}
