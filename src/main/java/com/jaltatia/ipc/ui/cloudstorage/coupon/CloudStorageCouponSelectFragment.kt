/*
 * Lets the user pick coupons from the group list that the view model already holds, instead of
 * loading them. initData reads that list and sets up the adapter in select mode with this fragment
 * as its listener. initView then attaches it, so initData must run first or the lateinit adapter
 * throws. Each change to the checked count updates the host activity's title. A host calls
 * saveCheckedCouponInfo to pass the adapter's checked coupons back to the view model.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageCouponAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel
import com.jaltatia.ipc.ui.share.ListDividerDecoration
import kotlinx.android.synthetic.main.fragment_cloud_storage_select_coupon.*

class CloudStorageCouponSelectFragment : BaseVMFragment<CloudStorageCouponViewModel>(false),
    CloudStorageCouponAdapter.OnItemClickListener {
    private lateinit var mCouponGroupInfos: List<CouponGroupBean>
    private lateinit var mAdapter: CloudStorageCouponAdapter

    override fun initVM(): CloudStorageCouponViewModel {
        return ViewModelProvider(this).get(CloudStorageCouponViewModel::class.java)
    }

    companion object {
        fun newInstance(): CloudStorageCouponSelectFragment {
            val args = Bundle()
            val fragment = CloudStorageCouponSelectFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cloud_storage_select_coupon
    }

    // Meant to be called by the host; nothing here saves the selection automatically.
    fun saveCheckedCouponInfo() {
        mViewModel.saveCheckedCoupons(mAdapter.getCheckedCoupons())
    }

    // Left empty, so the "to use" action does nothing in this screen.
    override fun onToUseClick(couponGroupBean: CouponGroupBean) {}

    override fun onCheckStateChanged(count: Int) {
        // A count of -1 makes the fragment show the maximum-selection tip and pin the title at
        // 100.
        if (count == -1) {
            showToast(getString(R.string.cloud_storage_choose_coupon_max_tip, 100))
            (activity as? CloudStorageCouponActivity)?.updateTitleCount(100)
        } else {
            (activity as? CloudStorageCouponActivity)?.updateTitleCount(count)
        }
    }

    override fun initData() {
        // Read once and not observed, so later changes in the view model do not reach this list.
        mCouponGroupInfos = mViewModel.getCouponGroupInfos()
        mAdapter = context?.let { CloudStorageCouponAdapter(it, R.layout.listitem_cloud_storage_coupon) }
            ?: CloudStorageCouponAdapter(
                IPCApplication.INSTANCE.applicationContext,
                R.layout.listitem_cloud_storage_coupon
            )
        mAdapter.setSelectMode(true)
        mAdapter.setListener(this)
        mAdapter.setData(mCouponGroupInfos)
    }

    override fun initView() {
        coupon_rv.adapter = mAdapter
        coupon_rv.layoutManager = LinearLayoutManager(activity)
        val listItemDecoration = ListDividerDecoration(
            activity,
            LinearLayoutManager.VERTICAL,
            resources.getDrawable(R.drawable.shape_divider_coupon_group)
        )
        coupon_rv.addItemDecoration(listItemDecoration)
        (activity as? CloudStorageCouponActivity)?.updateTitleCount(mAdapter.getCheckedCount())
    }
}
