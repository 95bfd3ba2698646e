/*
 * Lets the user choose among the coupon groups the CouponViewModel reports as checked, using the
 * coupon adapter in selectable mode. initData reads getCheckedCoupons into the adapter and
 * registers this fragment as its listener, and initView sets up the list and sends the initial
 * checked count to the activity title. As the checked count changes, onCheckedCountChanged
 * forwards it to the activity, and submitSelection writes the adapter's checked groups back into
 * the view model.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.TitleListBinding
import res.DrawableIds
import res.LayoutIds
import app.res.StringRes
import cloudstorage2.CouponViewModel
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.coupon.adapter.CloudStorageCouponAdapter
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import tracelog.MethodTrace

class CloudStorageCouponSelectFragment : BaseVMFragment<CouponViewModel, TitleListBinding>(),
    CloudStorageCouponAdapter.OnCouponActionListener {

    companion object {
        val TAG = CloudStorageCouponSelectFragment::class.java.simpleName
        fun createInstance(): CloudStorageCouponSelectFragment {
            MethodTrace.enter(50393)
            val fragment = CloudStorageCouponSelectFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            MethodTrace.exit(50393)
            return fragment
        }
    }

    /**
     * A snapshot taken once in initData and read only there.
     */
    private var coupons: List<CouponGroupBean>? = null
    private var adapter: CloudStorageCouponAdapter? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TitleListBinding {
        MethodTrace.enter(50416)
        val binding = TitleListBinding.inflate(inflater, container, false)
        MethodTrace.exit(50416)
        return binding
    }

    override fun initVM(): CouponViewModel {
        MethodTrace.enter(50420)
        val viewModel = ViewModelProvider(this)[CouponViewModel::class.java]
        MethodTrace.exit(50420)
        return viewModel
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(50484)
        coupons = viewModel.getCheckedCoupons()
        adapter = CloudStorageCouponAdapter(context ?: BaseApplication.BASEINSTANCE, LayoutIds.couponItemLayout)
        // Selection mode plus the listener let the adapter report count changes through
        // onCheckedCountChanged.
        adapter?.selectable = true
        adapter?.mListener = this
        adapter?.setData(coupons)
        MethodTrace.exit(50484)
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(50456)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        val spacing = TPDividerItemDecoration(activity, 1,
            ContextCompat.getDrawable(requireContext(), DrawableIds.dividerDrawable)
        )
        binding?.recyclerView?.addItemDecoration(spacing)
        // The count is sent only when the host is a CloudStorageCouponActivity; any other host
        // gets no title update, here or in onCheckedCountChanged.
        adapter?.let {
            (activity as? CloudStorageCouponActivity)?.updateTitleCount(it.getCheckedCount())
        }
        MethodTrace.exit(50456)
    }

    override fun onCheckedCountChanged(count: Int) {
        MethodTrace.enter(50511)
        // A count of -1 is treated as the limit being reached: the toast shows 100 and the title
        // is set to 100 rather than -1.
        if (count == -1) {
            showToast(getString(StringRes.couponLimitReached,100))
            (activity as? CloudStorageCouponActivity)?.updateTitleCount(100)
        } else {
            (activity as? CloudStorageCouponActivity)?.updateTitleCount(count)
        }
        MethodTrace.exit(50511)
    }

    /**
     * Detail clicks are accepted and ignored in this fragment.
     */
    override fun onGroupDetailClick(couponGroupBean: CouponGroupBean) {
        MethodTrace.enter(50516)
        MethodTrace.exit(50516)
    }

    /**
     * Does nothing until initData has created the adapter; after that, it replaces the view
     * model's checked set with the adapter's current checked groups.
     */
    fun submitSelection() {
        MethodTrace.enter(50494)
        adapter?.let {
            viewModel.setCheckedCoupons(it.getCheckedCouponGroups())
        }
        MethodTrace.exit(50494)
    }
}
