/*
 * Shows a list of coupon groups fetched through CouponViewModel, with a header that switches
 * between a progress indicator and a reload prompt. onResume starts the first query, and the
 * reload icon or text starts it again. Results arrive through two LiveData observers: couponGroups
 * refills the local coupons list and hands it to the adapter, and status toggles the header,
 * content and empty layouts. The loaded branch of updateViewState reads that same local list, so
 * what it shows depends on whether couponGroups has delivered before status.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding7.RecyclerLayoutBinding
import res.DimenIds
import res.LayoutIds
import app.res.ViewIds
import app.track2.TrackProxy
import cloudstorage2.CouponViewModel
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.coupon.adapter.CloudStorageCouponAdapter
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Acts as its own click listener for the two reload views, which initView wires up and onClick
 * handles.
 */
class CloudStorageCouponHistoryFragment : BaseVMFragment<CouponViewModel, RecyclerLayoutBinding>(false), View.OnClickListener {

    companion object {
        val TAG = CloudStorageCouponHistoryFragment::class.java.simpleName
        /**
         * Attaches an empty argument bundle, so arguments is non-null even though this class reads
         * no keys from it.
         */
        fun createInstance(): CloudStorageCouponHistoryFragment {
            MethodTrace.enter(50023)
            val fragment = CloudStorageCouponHistoryFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            MethodTrace.exit(50023)
            return fragment
        }
    }

    /**
     * Looked up from rootView on every access rather than cached; reading it before onCreateView
     * has set rootView throws UninitializedPropertyAccessException.
     */
    private val actionImage: ImageView get() {
        MethodTrace.enter(50146)
        val icon = rootView.findViewById<ImageView>(ViewIds.reloadImage)
        MethodTrace.exit(50146)
        return icon
    }
    private val actionText: TextView get() {
        MethodTrace.enter(50042)
        val text = rootView.findViewById<TextView>(ViewIds.reloadText)
        MethodTrace.exit(50042)
        return text
    }
    private val progressBar: RoundProgressBar get() {
        MethodTrace.enter(50123)
        val bar = rootView.findViewById<RoundProgressBar>(ViewIds.loadingProgress)
        MethodTrace.exit(50123)
        return bar
    }

    /**
     * One list instance is kept for the fragment's life; updateCoupons refills it in place, so the
     * adapter and updateViewState read the same contents.
     */
    private val coupons = mutableListOf<CouponGroupBean>()
    private var adapter: CloudStorageCouponAdapter? = null
    private lateinit var rootView: View
    /**
     * Cleared by requestCoupons, so onResume queries only until the first request is made; later
     * resumes don't refetch.
     */
    private var shouldRequest = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.enter(50222)
        // The base class builds the view; it is kept so the reload and progress getters can
        // find their children. If the base returns null, rootView stays unset and the return
        // throws.
        super.onCreateView(inflater, container, savedInstanceState)?.let { rootView = it }
        MethodTrace.exit(50222)
        return rootView
    }

    override fun onResume() {
        MethodTrace.enter(50229)
        super.onResume()
        if (shouldRequest) {
            requestCoupons()
        }
        MethodTrace.exit(50229)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerLayoutBinding {
        MethodTrace.enter(50237)
        val binding = RecyclerLayoutBinding.inflate(inflater, container, false)
        MethodTrace.exit(50237)
        return binding
    }

    override fun initVM(): CouponViewModel {
        MethodTrace.enter(50241)
        // ViewModelProvider(this) scopes the model to this fragment, so it is separate from the
        // one the select fragment obtains for itself.
        val viewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
        MethodTrace.exit(50241)
        return viewModel
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(50277)
        // Falls back to the application instance when the fragment has no context, so the adapter
        // is not built with a null context.
        adapter = CloudStorageCouponAdapter(context ?: BaseApplication.BASEINSTANCE, LayoutIds.couponItemLayout)
        adapter?.setData(coupons)
        MethodTrace.exit(50277)
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(50266)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        val spacing = resources.getDimensionPixelOffset(DimenIds.spacing)
        val lastSpacing = resources.getDimensionPixelOffset(DimenIds.lastSpacing)
        // Each item gets spacing on the left, top and right, and only the last adapter position
        // gets lastSpacing at the bottom; with 3 items, positions 0 and 1 get a bottom of 0 and
        // position 2 gets lastSpacing.
        binding?.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                MethodTrace.enter(50096)
                super.getItemOffsets(outRect, view, parent, state)
                // A view being removed reports -1 here; with an itemCount of 0 that equals
                // itemCount - 1 and takes the lastSpacing branch. If the adapter is null, the
                // offsets stay as the super call left them.
                val position = parent.getChildAdapterPosition(view)
                adapter?.let {
                    if (position == it.itemCount - 1) {
                        outRect.set(spacing,spacing,spacing,lastSpacing)
                    } else {
                        outRect.set(spacing,spacing,spacing,0)
                    }
                }
                MethodTrace.exit(50096)
            }
        })
        TPViewUtils.setOnClickListenerTo(this, actionImage, actionText)
        MethodTrace.exit(50266)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(50297)
        TrackProxy.onViewClicked(v)
        // The getters re-run findViewById, which returns the same view instances, so == matches
        // the clicked view.
        if (v == actionImage || v == actionText) {
            requestCoupons()
        }
        MethodTrace.exit(50297)
    }

    override fun startObserve() {
        MethodTrace.enter(50283)
        super.startObserve()
        // Bound to viewLifecycleOwner, so the observers go away with the view and a recreated view
        // registers fresh ones without duplicates.
        viewModel.couponGroups.observe(viewLifecycleOwner) { coupons -> updateCoupons(coupons) }
        viewModel.status.observe(viewLifecycleOwner) { status -> updateViewState(status) }
        MethodTrace.exit(50283)
    }

    private fun updateCoupons(coupons: List<CouponGroupBean>) {
        MethodTrace.enter(50323)
        // An empty list shows emptyLayout and hides contentLayout, and a non-empty list does the
        // opposite.
        binding?.emptyLayout?.visibility = if (coupons.isNotEmpty()) View.GONE else View.VISIBLE
        binding?.contentLayout?.visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE
        // Refilled rather than reassigned because coupons is a val holding the list given to the
        // adapter in initData.
        this.coupons.clear()
        this.coupons.addAll(coupons)
        adapter?.setData(this.coupons)
        MethodTrace.exit(50323)
    }

    private fun updateViewState(status: Int?) {
        MethodTrace.enter(50359)
        // 0: loading, 1: loaded, 2: load failed
        when (status) {
            0 -> {
                // While loading, the content, empty and reload views are hidden and only the
                // header with its progress bar shows.
                TPViewUtils.setVisibility(View.GONE, binding?.contentLayout, binding?.emptyLayout, actionImage, actionText)
                TPViewUtils.setVisibility(View.VISIBLE, binding?.header?.root, progressBar)
            }
            1 -> {
                // Loaded hides the whole header, progress and reload views included, and shows
                // the content layout only when the list kept by updateCoupons has items.
                TPViewUtils.setVisibility(View.GONE, binding?.header?.root)
                TPViewUtils.setVisibility(if (coupons.isEmpty()) View.GONE else View.VISIBLE, binding?.contentLayout)
            }
            2 -> {
                // On failure, the progress bar is hidden and the reload icon and text are shown;
                // tapping either one calls requestCoupons.
                TPViewUtils.setVisibility(View.GONE, binding?.contentLayout, binding?.emptyLayout, progressBar)
                TPViewUtils.setVisibility(View.VISIBLE, binding?.header?.root, actionImage, actionText)
            }
        }
        MethodTrace.exit(50359)
    }

    fun requestCoupons() {
        MethodTrace.enter(50287)
        viewModel.queryCoupons(1, false, CloudStorageCouponActivity.getRequestTag())
        // Cleared as soon as the query is issued, whether or not it succeeds, so after a failure
        // only the reload views retry.
        shouldRequest = false
        MethodTrace.exit(50287)
    }
}
