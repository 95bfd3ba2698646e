/*
 * Shows the coupon groups for one status value in a swipe-refresh list, loading them through the
 * view model and mirroring its refreshing, load-state, count and order-id live data onto the
 * layout and the host activity. initData reads the arguments built by newInstance and creates the
 * adapter that initView later attaches, and startObserve wires the observers. The first onResume
 * or a reload tap calls updateCoupons, which clears isFirstLoad so later resumes skip loading
 * until the transfer button sets it again. Tapping to use a group opens an exchange dialog when a
 * device is known, or otherwise goes to device choice. The dialog's ExchangeCallback stores the
 * chosen count and asks the view model to exchange, and a non-empty order id then opens the
 * success screen with that count and the stored product name.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageCouponAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageCouponViewModel
import com.jaltatia.ipc.ui.share.ListDividerDecoration
import com.jaltatia.ipc.util.TimeUtils
import kotlinx.android.synthetic.main.fragment_cloud_storage_coupon.*
import lib.common.app.databinding.FragmentCloudStorageCouponBinding
import lib.common.util.DisplayUtils
import lib.common.util.ViewUtils

class CloudStorageCouponFragment : BaseVMFragment<CloudStorageCouponViewModel>(),
    CloudStorageCouponAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Read from arguments in initData. Status 0 shows the history links and the transfer button
     * and gets the larger bottom padding, 1 switches the empty text, and 2 shows the choose tip.
     */
    private var status = 0
    private var deviceId = 0L
    private var deviceBean: DeviceBean? = null
    private lateinit var adapter: CloudStorageCouponAdapter
    /**
     * Written by ExchangeCallback before the exchange request, so the orderId observer can pass
     * the same count to the success screen.
     */
    private var count = 0
    /**
     * A value of -1 means no channel: the plain device alias is used instead of a per-channel
     * alias. The value is still passed to the device lookup and the exchange request.
     */
    private var channelId = -1
    /**
     * This single list is handed to the adapter, and the couponGroups observer replaces its
     * contents in place instead of swapping the instance.
     */
    private val couponGroupInfos = arrayListOf<CouponGroupBean>()
    /**
     * True only until the first updateCoupons call, and set back to true when leaving for the
     * transfer screen, so the next resume reloads.
     */
    private var isFirstLoad = true
    /**
     * Set in showCouponDialog and read later by the orderId observer, so it holds the product of
     * the most recently opened dialog.
     */
    private var productName = ""

    override fun startObserve() {
        super.startObserve()
        // refreshing
        mViewModel.refreshing.observe(viewLifecycleOwner, {
            // Guarded because the synthetic view lookup may yield null when the value arrives
            // without a view.
            if (coupon_swipe_refresh_layout != null) {
                coupon_swipe_refresh_layout.isRefreshing = it
            }
        })

        // 优惠券组
        mViewModel.couponGroups.observe(viewLifecycleOwner, {
            // Example: a non-empty list with status 0 shows the content and the transfer button
            // and hides the empty layout. An empty list hides both and shows the empty layout.
            coupon_to_other_btn.visibility = if (it.isNotEmpty() && status == 0) View.VISIBLE else View.GONE
            coupon_content_layout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            coupon_empty_layout.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
            couponGroupInfos.clear()
            couponGroupInfos.addAll(it)
            adapter.setData(couponGroupInfos)
        })

        // 可用优惠券数量
        mViewModel.couponCount.observe(viewLifecycleOwner, {
            // The count is forwarded only when the host is CloudStorageMainActivity, and other
            // hosts ignore it.
            if (activity is CloudStorageMainActivity) {
                (activity as CloudStorageMainActivity).updateCouponCount(it)
            }
        })

        mViewModel.orderId.observe(this, {
            // A null or empty order id is ignored, so only a real id opens the success screen.
            if (!TextUtils.isEmpty(it)) {
                // Picks the alias the same way showCouponDialog does, but falls back to an empty
                // string when no device was found.
                val alias = when (channelId) {
                    -1 -> deviceBean?.alias ?: ""
                    else -> TimeUtils.getChannelAlias(deviceBean, channelId)
                }
                activity?.run {
                    CouponExchangeSuccessActivity.start(this, it, 1, alias, count, productName, 0)
                }
            }
        })

        // load state: 0 loading, 1 success, 2 failed
        mViewModel.loadState.observe(this, {
            // Both views are hidden on every state change, and the couponGroups observer may show
            // them again when a list arrives.
            ViewUtils.setVisibility(View.GONE, coupon_empty_layout, coupon_to_other_btn)
            when (it) {
                0 -> {
                    ViewUtils.setVisibility(
                        View.GONE,
                        coupon_swipe_refresh_layout,
                        reload_iv,
                        fail_click_reload_tv
                    )
                    ViewUtils.setVisibility(
                        View.VISIBLE,
                        coupon_loading_layout,
                        loading_round_progress
                    )
                }
                // On failure the loading layout stays visible but swaps its spinner for the reload
                // icon and text, both of which trigger updateCoupons(false).
                2 -> {
                    ViewUtils.setVisibility(View.GONE, coupon_swipe_refresh_layout, loading_round_progress)
                    ViewUtils.setVisibility(View.VISIBLE, coupon_loading_layout, reload_iv, fail_click_reload_tv)
                }
                1 -> {
                    ViewUtils.setVisibility(View.GONE, coupon_loading_layout)
                    ViewUtils.setVisibility(View.VISIBLE, coupon_swipe_refresh_layout)
                }
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cloud_storage_coupon
    }

    override fun initData() {
        status = arguments?.getInt("coupon_status") ?: 0
        deviceId = arguments?.getLong("extra_device_id") ?: 0L
        channelId = arguments?.getInt("extra_channel_id", -1) ?: -1
        // Only a positive id looks up a device. With the default 0, deviceBean stays null, and
        // onToUseClick routes to device choice instead of the dialog.
        if (deviceId > 0L) {
            deviceBean = IPCApplication.INSTANCE.appContext.devGetDeviceBeanById(deviceId, 0, channelId)
        }
        // Falls back to the application context when the fragment has no context yet.
        adapter = CloudStorageCouponAdapter(
            context ?: IPCApplication.INSTANCE.applicationContext,
            R.layout.listitem_cloud_storage_coupon
        )
        adapter.setListener(this)
        adapter.setData(couponGroupInfos)
    }

    override fun initVM(): CloudStorageCouponViewModel {
        return ViewModelProvider(this).get(CloudStorageCouponViewModel::class.java)
    }

    override fun initView() {
        (mBinding as FragmentCloudStorageCouponBinding).setViewModel(mViewModel)
        ViewCompat.setTranslationZ(coupon_to_other_btn,
            resources.getDimensionPixelSize(R.dimen.share_floating_button_z).toFloat())
        coupon_choose_tip_tv.visibility = if (status == 2) View.VISIBLE else View.GONE
        coupon_history_tv1.visibility = if (status == 0) View.VISIBLE else View.GONE
        coupon_history_tv2.visibility = if (status == 0) View.VISIBLE else View.GONE
        coupon_empty_tv.setText(if (status == 1) R.string.cloud_storage_no_history_coupon else R.string.cloud_storage_no_coupon)
        coupon_rv.adapter = adapter
        coupon_rv.layoutManager = LinearLayoutManager(activity)
        val itemDecoration = ListDividerDecoration(activity, RecyclerView.VERTICAL,
                resources.getDrawable(R.drawable.shape_divider_coupon_group))
        coupon_rv.addItemDecoration(itemDecoration)
        // Example: status 0 gives 104 dp of bottom padding, and every other status gives 40 dp.
        val paddingBottom = DisplayUtils.dp2px(if (status == 0) 104 else 40, context)
        coupon_content_inner_layout.setPadding(0, 0, 0, paddingBottom)
        // A pull refresh passes true, while resume and the reload taps pass false.
        coupon_swipe_refresh_layout.setOnRefreshListener { updateCoupons(true) }

        ViewUtils.setOnClickListener(this, coupon_history_tv1, coupon_history_tv2,
                coupon_to_other_btn, reload_iv, fail_click_reload_tv)
    }

    override fun onClick(v: View) {
        if (v == reload_iv || v == fail_click_reload_tv) {
            updateCoupons(false)
        } else if (v == coupon_history_tv1 || v == coupon_history_tv2) {
            activity?.run {
                CloudStorageCouponActivity.start(this, 1)
            }
        } else if (v == coupon_to_other_btn) {
            // Re-arms the resume load, so coupons are fetched again after returning from the
            // transfer screen.
            isFirstLoad = true
            activity?.run {
                CouponTransferActivity.start(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            updateCoupons(false)
        }
    }

    /**
     * Calling this clears isFirstLoad whatever the load outcome, so a failed first load is retried
     * only through a reload tap or pull, not on resume.
     */
    fun updateCoupons(isPullRefresh: Boolean) {
        mViewModel.loadCoupons(status, isPullRefresh)
        isFirstLoad = false
    }

    override fun onToUseClick(couponGroupBean: CouponGroupBean) {
        if (deviceBean != null) {
            showCouponDialog(couponGroupBean)
        } else {
            activity?.run {
                CloudStorageChooseDeviceActivity.startWithCoupon(this, couponGroupBean.productId,
                        couponGroupBean.productName, couponGroupBean.couponCount)
            }
        }
    }

    override fun onCheckStateChanged(count: Int) {
    }

    private fun showCouponDialog(bean: CouponGroupBean) {
        // The non-null local shadows the field, and the method returns without a dialog when no
        // device is set.
        val deviceBean = deviceBean ?: return
        val alias = when (channelId) {
            -1 -> deviceBean.alias
            else -> TimeUtils.getChannelAlias(deviceBean, channelId)
        }
        // Stored before the dialog is shown, so the success screen opened later by the orderId
        // observer can show the product name.
        productName = bean.productName ?: ""
        val dialog = CouponExchangeDialog(alias, bean.productName, bean.couponCount)
        dialog.setOnExchangeListener(ExchangeCallback(deviceBean, this, bean))
        dialog.setDimAmount(0.3f)
                .setCancelable(true)
                .show(parentFragmentManager)
    }

    companion object {
        val TAG: String = CloudStorageCouponFragment::class.java.simpleName
        /**
         * The defaults of 0 and -1 match the fallbacks in initData, so omitting them means no
         * device and no channel.
         */
        fun newInstance(status: Int, deviceId: Long = 0, channelId: Int = -1): CloudStorageCouponFragment {
            return CloudStorageCouponFragment().apply {
                arguments = Bundle().apply {
                    putInt("coupon_status", status)
                    putLong("extra_device_id", deviceId)
                    putInt("extra_channel_id", channelId)
                }
            }
        }
    }

    /**
     * A nested class, not an inner one, so it holds the fragment explicitly in order to write its
     * private count and reach its view model and channel.
     */
    class ExchangeCallback(
            private val deviceBean: DeviceBean,
            private val fragment: CloudStorageCouponFragment,
            private val couponGroupBean: CouponGroupBean
    ) : CouponExchangeDialog.OnExchangeListener {
        override fun onExchange(count: Int) {
            // The count must be set before the exchange call, because the orderId observer reads
            // it once the view model publishes an order id.
            fragment.count = count
            fragment.mViewModel.exchangeCoupon(couponGroupBean.productId, count, deviceBean, fragment.channelId)
        }

    }
}
