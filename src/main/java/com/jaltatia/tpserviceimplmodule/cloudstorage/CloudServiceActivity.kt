package com.jaltatia.tpserviceimplmodule.cloudstorage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding7.WebViewPageBinding
import app.cloudservice.AppState
import app.motor.DrawableRes
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import cloudservice2.CloudServiceWebView
import cloudstorage.CloudStorageViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.tpserviceimplmodule.coupon.CouponExchangeDialog
import com.jaltatia.tpserviceimplmodule.coupon.CouponExchangeSuccessActivity
import com.jaltatia.tpserviceimplmodule.order.BaseOrderVMVBActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import tracelog.MethodTrace

/**
 * The cloud storage service page of one device channel: loads the channel's service info through
 * CloudStorageViewModel and shows it in the service web page (CloudServiceWebView), which also
 * takes the purchase and coupon clicks. Written from its callers: the launchers below, useCoupon
 * (the web page's "useVoucher") and the request tags the view model sends with.
 */
@Route(path = "/Service/CloudServiceActivity")
class CloudServiceActivity : BaseOrderVMVBActivity<CloudStorageViewModel, WebViewPageBinding>() {

    companion object {
        private val TAG: String = CloudServiceActivity::class.java.name
        private const val REQUEST_CODE = 1603
        private const val EXTRA_DEVICE_ID = "extra_cloud_device_id"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        private const val EXTRA_AUTO_PROBATION = "auto_probation"
        private const val EXTRA_SERVICE_TYPE = "extra_service_type"
        private const val EXTRA_REFRESH = "refresh_view"
        private const val EXTRA_SERVE_TRANS = "serve_trans"

        /** Tag of the trial request; what still runs under it is cancelled when the page closes. */
        @JvmField
        val probationReqTimeout: String = "${TAG}_cloudReqOpenProbationService"

        /** Tag of the coupon requests; what still runs under it is cancelled when the page closes. */
        @JvmField
        val reqTimeoutDebug: String = "${TAG}_cloudReqCoupons"

        private fun intentOf(activity: Activity, deviceID: String, channelId: Int, autoProbation: Boolean = false, serviceType: Int = 0): Intent {
            return Intent(activity, CloudServiceActivity::class.java)
                .putExtra(EXTRA_DEVICE_ID, deviceID)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_AUTO_PROBATION, autoProbation)
                .putExtra(EXTRA_SERVICE_TYPE, serviceType)
        }

        /** Brings an open page to the front (CLEAR_TOP with SINGLE_TOP); onNewIntent reloads it. */
        private fun bringToFront(activity: Activity, refresh: Boolean, serveTrans: Boolean) {
            val intent = Intent(activity, CloudServiceActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_REFRESH, refresh)
                .putExtra(EXTRA_SERVE_TRANS, serveTrans)
            activity.startActivity(intent)
        }

        /** autoProbation opens the free trial at once instead of the first info request. */
        @JvmStatic
        fun open(activity: Activity, deviceID: String, channelId: Int, autoProbation: Boolean) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId, autoProbation), REQUEST_CODE)
        }

        @JvmStatic
        fun openFromFragment(activity: Activity, fragment: Fragment, deviceID: String, channelId: Int) {
            fragment.startActivityForResult(intentOf(activity, deviceID, channelId), REQUEST_CODE)
        }

        @JvmStatic
        fun startForResult(activity: Activity, fragment: Fragment, deviceID: String, channelId: Int, autoProbation: Boolean, closeCurrent: Boolean) {
            fragment.startActivityForResult(intentOf(activity, deviceID, channelId, autoProbation), REQUEST_CODE)
            if (closeCurrent) {
                activity.finish()
            }
        }

        /** The page with the AI-analysis service type (17); fromDeviceSetting is 1 from the settings. */
        @JvmStatic
        fun openAiAnalysisFromFragment(activity: Activity, fragment: Fragment, deviceID: String, channelId: Int, fromDeviceSetting: Int) {
            fragment.startActivityForResult(intentOf(activity, deviceID, channelId, serviceType = 17), REQUEST_CODE)
        }

        /** The smart (upgrade) page, type 1; closeCurrent 1 closes the calling page. */
        @JvmStatic
        fun openUpgrade(activity: Activity, deviceID: String, channelId: Int, closeCurrent: Int) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId, serviceType = 1), REQUEST_CODE)
            if (closeCurrent == 1) {
                activity.finish()
            }
        }

        @JvmStatic
        fun openPlan(activity: Activity, deviceID: String, channelId: Int) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId), REQUEST_CODE)
        }

        @JvmStatic
        fun openAccount(activity: Activity, deviceID: String, channelId: Int) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId), REQUEST_CODE)
        }

        @JvmStatic
        fun openDetail(activity: Activity, deviceID: String, channelId: Int) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId), REQUEST_CODE)
        }

        @JvmStatic
        fun launchCloudService(activity: Activity, deviceID: String, channelId: Int) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId), REQUEST_CODE)
        }

        /** type 1 is the smart cloud storage page. */
        @JvmStatic
        fun launchCloudServiceWithType(activity: Activity, deviceID: String, channelId: Int, type: Int) {
            activity.startActivityForResult(intentOf(activity, deviceID, channelId, serviceType = type), REQUEST_CODE)
        }

        /** Back to the open page after a service transfer: reloads and tells the transfer succeeded. */
        @JvmStatic
        fun launch(activity: Activity) {
            bringToFront(activity, true, true)
        }

        @JvmStatic
        fun launch(activity: Activity, refresh: Boolean) {
            bringToFront(activity, refresh, false)
        }

        @JvmStatic
        fun startRefresh(activity: Activity, refresh: Boolean) {
            bringToFront(activity, refresh, false)
        }
    }

    private var serviceType = 0
    private var autoProbation = false

    override fun createBinding(): WebViewPageBinding = WebViewPageBinding.inflate(layoutInflater)

    override fun createViewModel(): CloudStorageViewModel =
        ViewModelProvider(this).get(CloudStorageViewModel::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(90101)
        viewModel.updateDevice(intent.getStringExtra(EXTRA_DEVICE_ID) ?: "", intent.getIntExtra(EXTRA_CHANNEL_ID, -1))
        autoProbation = intent.getBooleanExtra(EXTRA_AUTO_PROBATION, false)
        serviceType = intent.getIntExtra(EXTRA_SERVICE_TYPE, 0)
        binding.titleBar.updateLeftImage(DrawableRes.titleBarBack, this)
            .updateRightText(getString(StringRes.myOrders), ContextCompat.getColor(this, ColorRes.titleBarText), this)
            .updateCenterText(getString(StringRes.cloud_storage), ContextCompat.getColor(this, ColorRes.titleBarText))
        with(binding.webView.settings) {
            textZoom = 100
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        MethodTrace.exit(90101)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(90102)
        // An automatic trial opens the trial first; its answer reloads the service info.
        if (autoProbation) {
            viewModel.tryFreeService(true)
        } else {
            viewModel.loadServiceInfo(true)
        }
        MethodTrace.exit(90102)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.serviceInfoResult.observe(this) { result ->
            showService(result.second)
        }
        viewModel.couponBuyResult.observe(this) { (errcode, result) ->
            if (errcode == 0) {
                CouponExchangeSuccessActivity.start(this, result.orderId, 1, result.deviceName, result.couponCount, result.productName, 0)
            }
        }
    }

    /** The service page is loaded for the answer the service manager gave for this channel. */
    private fun showService(info: CloudStorageServiceInfo?) {
        val device = viewModel.getDeviceInfo()
        val intelligent = serviceType == 1 && viewModel.isSmartCloudSupported()
        val client = CloudServiceWebView(
            binding.webView, this, payOrderListener, traceListener, info,
            if (device.getType() == 0) "ipc" else "nvr", viewModel.resolveDeviceName(),
            viewModel.deviceId, viewModel.channelId, device.getFactoryDeviceModel() ?: "",
            device.isSupportCloudContinuousRecordUploadPlan(), intelligent, true,
            if (intelligent) 15 else serviceType, device.isSupportLifeFreeFlowCloudStorage()
        )
        orderCallback = client.orderSubmitter
        binding.webView.webViewClient = client
    }

    /** The web page's "useVoucher": asks how many coupons of the group to use on this channel. */
    fun useCoupon(group: CouponGroupBean) {
        val dialog = CouponExchangeDialog(viewModel.resolveDeviceName(), group.productName, group.couponCount, false)
        dialog.exchangeListener = object : CouponExchangeDialog.ExchangeListener {
            override fun onExchange(count: Int) {
                viewModel.purchaseCoupon(group.productId, group.productName ?: "", count)
            }
        }
        dialog.setDimAmount(0.3f).setShowBottom(true).show(supportFragmentManager, TAG)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra(EXTRA_REFRESH, false)) {
            viewModel.loadServiceInfo(true)
            viewModel.loadCouponGroups()
        }
        if (intent.getBooleanExtra(EXTRA_SERVE_TRANS, false)) {
            showToast(getString(StringRes.service_transfer_success))
        }
    }

    override fun onClick(v: View) {
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            ViewIds.titleBarLeft -> onBackPressed()
            ViewIds.titleBarRightText ->
                OrderActivity.startOrderForDevice(this, 0, getResultPageType(), viewModel.deviceId, viewModel.channelId)
        }
    }

    override fun onDestroy() {
        // Requests still running under this page's tags have no page to answer any more.
        AppState.onEventNames(listOf(probationReqTimeout, reqTimeoutDebug))
        super.onDestroy()
    }
}
