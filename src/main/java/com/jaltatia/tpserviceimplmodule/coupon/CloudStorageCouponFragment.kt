/*
 * Shows a refreshable list of coupon groups for one coupon status, read from the arguments, and
 * lets the user redeem a group onto a device. initData reads the arguments, looks up an optional
 * device and builds the adapter, which shares the couponList field. initView must then attach that
 * adapter to the RecyclerView. The view model's LiveData drives the loading spinner, the list
 * contents, the empty and retry views and the host count. A group click goes to device selection
 * when no device is known, and otherwise opens an exchange dialog. Its type and product name are
 * kept in fields, so the message observer can start the success screen with them after bindCoupon
 * answers.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import app.track2.TrackProxy
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.ListPageBinding
import app.cloudservice.CloudServiceHelper
import app.resid.ColorIds
import res.LayoutIds
import app.cloudservice.AppState
import app.res.StringRes
import app.res.ViewIds
import app.cloudstorage.CloudStorageServiceManagerImpl
import cloudstorage2.CouponViewModel
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.coupon.adapter.CloudStorageCouponAdapter
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import flowcard.showFlowCardTipsIfNeeded
import tracelog.MethodTrace

/**
 * Acts as the adapter's coupon listener and as the single click listener for the header texts, the
 * list card and the retry image and text.
 */
class CloudStorageCouponFragment: BaseVMFragment<CouponViewModel, ListPageBinding>(true), CloudStorageCouponAdapter.OnCouponActionListener, View.OnClickListener{
    companion object {
        private val TAG = CloudStorageCouponFragment::class.java.simpleName
        fun getTag(): String {
            MethodTrace.enter(49497)
            MethodTrace.exit(49497)
            return TAG
        }

        /**
         * Defaults mean no device: an empty deviceId skips the device lookup in initData, and
         * channelId -1 makes display names use the device alias instead of a channel name.
         */
        fun newInstance(status: Int, deviceId: String = "", channelId: Int = -1): CloudStorageCouponFragment {
            MethodTrace.enter(49505)
            val bundle = Bundle().apply {
                putInt("coupon_status", status)
                putString("extra_device_id", deviceId)
                putInt("extra_channel_id", channelId)
            }
            val fragment = CloudStorageCouponFragment().apply {
                arguments = bundle
            }
            MethodTrace.exit(49505)
            return fragment
        }
    }

    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ListPageBinding {
        MethodTrace.enter(49650)
        val binding = ListPageBinding.inflate(inflater, parent, false)
        MethodTrace.exit(49650)
        return binding
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the same instance and its
     * LiveData are kept across configuration changes.
     */
    fun createViewModel(): CouponViewModel {
        MethodTrace.enter(49655)
        val viewModel = ViewModelProvider(this)[CouponViewModel::class.java]
        MethodTrace.exit(49655)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, parent: ViewGroup?): ListPageBinding {
        MethodTrace.enter(49990)
        val binding = inflateBinding(inflater, parent)
        MethodTrace.exit(49990)
        return binding
    }

    override fun initVM(): CouponViewModel {
        MethodTrace.enter(49991)
        val viewModel = createViewModel()
        MethodTrace.exit(49991)
        return viewModel
    }

    /**
     * This one list instance is handed to the adapter, and the couponGroups observer clears and
     * refills it in place.
     */
    private val couponList = mutableListOf<CouponGroupBean>()
    /**
     * Stays null when no deviceId was passed, and a group click then sends the user to device
     * selection instead of the exchange dialog.
     */
    private var device: DeviceForService? = null
    private var deviceId = ""
    private var couponStatus = 0
    private var channelId = -1
    lateinit var rootView: View
    /**
     * Exchange type chosen in the dialog, kept until the message observer passes it to the success
     * screen.
     */
    private var pendingType: Int = 0
    private var adapter: CloudStorageCouponAdapter? = null
    // Reload the list on the next onResume (set after opening the transfer page)
    private var refreshOnResume = true
    /**
     * These lookups read the current rootView on each access, so they must not be touched before
     * onCreateView has assigned it.
     */
    private val adImageView: ImageView get() = rootView.findViewById(ViewIds.reloadImage)
    private val titleTextView: TextView get() = rootView.findViewById(ViewIds.reloadText)
    private val progressView: RoundProgressBar get() = rootView.findViewById(ViewIds.loadingProgress)
    /**
     * Product name of the group last opened in the exchange dialog, read later by the message
     * observer.
     */
    private var productName = ""

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(49745)
        // Missing arguments fall back to the same defaults that newInstance uses: status 0, an
        // empty device id and channel -1.
        couponStatus = arguments?.getInt("coupon_status", 0) ?: 0
        deviceId = arguments?.getString("extra_device_id")?: ""
        channelId = arguments?.getInt("extra_channel_id", -1) ?: -1
        if (!TextUtils.isEmpty(deviceId)) {
            device = AppState.devInfoService.getDevice(deviceId, channelId, 0)
        }
        // When the fragment has no context yet, the application instance is used so the adapter
        // can still be built.
        val context = context ?: BaseApplication.BASEINSTANCE
        adapter = CloudStorageCouponAdapter(context, LayoutIds.couponItemLayoutId)
        adapter?.mListener = this
        // Handing over the list while it is still empty lets later setData calls refresh the same
        // backing list.
        adapter?.setData(couponList)
        MethodTrace.exit(49745)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(49728)
        val binding = binding
        // For example, status 2 shows only the title, status 0 shows the subtitle and tip, and
        // status 1 shows none of the three.
        binding?.titleText?.visibility = if (couponStatus == 2) View.VISIBLE else View.GONE
        binding?.subtitleText?.visibility = if (couponStatus == 0) View.VISIBLE else View.GONE
        binding?.tipText?.visibility = if (couponStatus == 0) View.VISIBLE else View.GONE
        // Status 1 gets its own empty-list text, and every other status shares the general one.
        binding?.emptyText?.setText(if (couponStatus == 1) {
            StringRes.usedCouponEmptyTip
        } else {
            StringRes.couponEmptyTip
        })
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        val color = ContextCompat.getDrawable(requireContext(), ColorIds.dividerColor)
        val itemDecoration = TPDividerItemDecoration(activity, 1, color)
        binding?.recyclerView?.addItemDecoration(itemDecoration)
        // Status 0 reserves 104dp at the bottom of the content, and every other status reserves
        // 40dp.
        val bottomHeight = TPScreenUtils.dp2px(if (couponStatus == 0) 104 else 40, context)
        binding?.contentLayout?.setPadding(0,0,0, bottomHeight)
        // Pull-to-refresh asks for a reload (isReload true), while the retry views and onResume
        // ask with isReload false.
        binding?.refreshLayout?.setOnRefreshListener { requestCoupons(true) }
        // The retry image and text are looked up through rootView here, so each needs its view to
        // exist at this point.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.subtitleText,
            binding?.tipText,
            binding?.listCard,
            adImageView,
            titleTextView
        )
        MethodTrace.exit(49728)
    }

    /**
     * Every request clears refreshOnResume, so the list reloads on resume only after the list card
     * has set the flag again.
     */
    fun requestCoupons(isReload: Boolean) {
        MethodTrace.enter(49767)
        // The status sent with the query is the one this fragment was created with, and the tag
        // comes from CloudStorageCouponActivity.
        viewModel.queryCoupons(couponStatus, isReload, CloudStorageCouponActivity.getRequestTag())
        refreshOnResume = false
        MethodTrace.exit(49767)
    }

    override fun startObserve() {
        MethodTrace.enter(49761)
        super.startObserve()
        // The swipe spinner follows the view model's loading flag, so a pull-to-refresh ends when
        // loading turns false.
        viewModel.loading.observe(viewLifecycleOwner) {
            MethodTrace.enter(49880)
            binding?.refreshLayout?.isRefreshing = it
            MethodTrace.exit(49880)
        }

        // A non-empty result shows the list card only for status 0. An empty result shows the
        // empty layout for every status.
        viewModel.couponGroups.observe(viewLifecycleOwner) {
            MethodTrace.enter(49911)
            binding?.listCard?.isVisible = it.isNotEmpty() && couponStatus == 0
            binding?.emptyScrollView?.isVisible = it.isNotEmpty()
            binding?.emptyLayout?.isVisible = it.isEmpty()
            couponList.clear()
            couponList.addAll(it)
            adapter?.setData(couponList)
            MethodTrace.exit(49911)
        }

        // The total is forwarded only when the host is CloudStorageMainActivity, and any other
        // host ignores it.
        viewModel.total.observe(viewLifecycleOwner) {
            MethodTrace.enter(49922)
            (activity as? CloudStorageMainActivity)?.updateCouponCount(it)
            MethodTrace.exit(49922)
        }

        // A null or empty message is ignored. Otherwise it is passed to the success screen with
        // the pendingType and productName saved during the exchange.
        viewModel.message.observe(viewLifecycleOwner) {
            MethodTrace.enter(49947)
            if (!TextUtils.isEmpty(it)) {
                // With channel -1 the device alias is used, falling back to an empty string when
                // there is no device or alias. Otherwise the channel's display name is used.
                val deviceName = if (channelId== -1) device?.getAlias()?:"" else CloudServiceHelper.getChannelDisplayName(device, channelId)
                activity?.let { activity ->
                    CouponExchangeSuccessActivity.start(activity, it, 1, deviceName, pendingType, productName, 0)
                }
            }
            MethodTrace.exit(49947)
        }

        // 0: loading, 1: list shown, 2: loading failed with retry views
        viewModel.status.observe(viewLifecycleOwner) { status ->
            MethodTrace.enter(49984)
            val binding = binding
            // Both the empty layout and the list card are hidden on every status change, before
            // each branch sets its own views.
            TPViewUtils.setVisibility(View.GONE, binding?.emptyLayout, binding?.listCard)
            when(status) {
                0 -> {
                    TPViewUtils.setVisibility(View.GONE, binding?.refreshLayout, adImageView, titleTextView)
                    TPViewUtils.setVisibility(View.VISIBLE, binding?.progressInclude?.root, progressView)
                }
                1 -> {
                    TPViewUtils.setVisibility(View.GONE, binding?.progressInclude?.root)
                    TPViewUtils.setVisibility(View.VISIBLE, binding?.refreshLayout)
                }
                2 -> {
                    TPViewUtils.setVisibility(View.GONE, binding?.refreshLayout, progressView)
                    TPViewUtils.setVisibility(View.VISIBLE, binding?.progressInclude?.root, adImageView, titleTextView)
                }
            }
            MethodTrace.exit(49984)
        }
        MethodTrace.exit(49761)
    }

    /**
     * Returns early without an activity, because every path here needs one to start a screen or
     * show a dialog.
     */
    override fun onGroupDetailClick(group: CouponGroupBean) {
        MethodTrace.enter(49866)
        val activity = activity
        if (activity == null) {
            MethodTrace.exit(49866)
            return
        }
        // The field is copied to a local so the null check below lets it be used as a non-null
        // device.
        val device = device
        if (device == null) {
            CloudStorageChooseDeviceActivity.launchWithCoupon(activity, group.productId, group.productName, group.couponCount)
            MethodTrace.exit(49866)
            return
        }
        // The exchange dialog opens only when showFlowCardTipsIfNeeded returns false for this
        // device's cloud id.
        if (!showFlowCardTipsIfNeeded(activity, device.getCloudDeviceID().orEmpty(), childFragmentManager)) {
            showExchangeDialog(group)
        }

        MethodTrace.exit(49866)
    }

    override fun onCheckedCountChanged(count: Int) {
    }

    /**
     * Does nothing when no device is set, and onGroupDetailClick already handles that case before
     * calling here.
     */
    private fun showExchangeDialog(group: CouponGroupBean) {
        MethodTrace.enter(49809)
        val device = device
        if (device != null) {
            val deviceName = if (channelId == -1) device.getAlias() else CloudServiceHelper.getChannelDisplayName(device, channelId)
            // The name is saved before the dialog opens, so a later success message reports the
            // group that was exchanged.
            this.productName = group.productName ?: ""
            val planInfo = CloudStorageServiceManagerImpl.getCloudStorageServiceInfo(device.getCloudDeviceID().orEmpty(), channelId)
            // The last argument is true only when plan info exists and its state is 0. A null
            // planInfo gives false.
            CouponExchangeDialog(deviceName.orEmpty(), group.productName, group.couponCount, planInfo?.state == 0).apply {
                exchangeListener = (object : CouponExchangeDialog.ExchangeListener{
                    override fun onExchange(type: Int) {
                        MethodTrace.enter(49586)
                        // The type is stored before bindCoupon runs, so it is already set when the
                        // message observer fires for this exchange.
                        this@CloudStorageCouponFragment.pendingType = type
                        // The device captured here is the one checked when the dialog opened, even
                        // if the device field changes later.
                        this@CloudStorageCouponFragment.viewModel.bindCoupon(group.productId, type, device, channelId, CloudStorageCouponActivity.getRequestTag())
                        MethodTrace.exit(49586)
                    }
                })
            }.setDimAmount(0.3f).setShowBottom(true).show(childFragmentManager)
        }
        MethodTrace.exit(49809)
    }

    /**
     * Each branch compares the clicked view with views fetched at click time, so the retry image
     * and text are looked up again through rootView.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(49845)
        TrackProxy.onViewClicked(v)
        when(v) {
            adImageView, titleTextView -> requestCoupons(false)
            // The subtitle and tip both open the coupon page with status 1.
            binding?.subtitleText, binding?.tipText -> activity?.let { CloudStorageCouponActivity.start(it, 1) }
            binding?.listCard -> {
                // The flag is set before the transfer page opens, so returning to this fragment
                // reloads the list in onResume.
                refreshOnResume = true
                activity?.let { CouponTransferActivity.start(it) }
            }
        }
        MethodTrace.exit(49845)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        MethodTrace.enter(49642)
        val v = super.onCreateView(inflater, container, savedInstanceState)
        if (v != null) {
            rootView = v
        }
        MethodTrace.exit(49642)
        // If super returns null, rootView is never assigned and reading it throws because it is
        // lateinit. The view lookups above also depend on rootView being set here before
        // initView runs.
        return rootView
    }

    override fun onResume() {
        MethodTrace.enter(49644)
        super.onResume()
        // The flag starts true, so the first resume loads the list. After that it is true only
        // when set by the list card click.
        if (refreshOnResume) {
            requestCoupons(false)
        }
        MethodTrace.exit(49644)

    }
}
