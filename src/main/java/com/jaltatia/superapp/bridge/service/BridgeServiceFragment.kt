/*
 * Fragment that copies bundle arguments into dataMap for the web page, maps page route names to
 * native activity routes and fills the bundles those activities read, and reports payment outcomes
 * back to the page. startOrderPay and startAliPay set payPending. Alipay results arrive on
 * resultHandler, are parsed by PayResult and passed to callJsPayResult. finishPay and onResume
 * also report results through callJsPayResult. callJsPayResult posts a delayed onPageAppear call
 * carrying a payResult JSON object. The companion keeps the fragment from onCreate until
 * onDestroy, and onDestroy also drops every pending handler post.
 */
package com.jaltatia.superapp.bridge.service

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.cloudstorage.CloudStorageOrderManager
import com.jaltatia.superapp.bridge.BridgeFragment
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpbridge.utils.callJS
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import tracelog.MethodTrace

class BridgeServiceFragment : BridgeFragment() {

    companion object {
        /**
         * Set in onCreate and cleared in onDestroy, so getFragment returns null before creation
         * and after destruction.
         */
        private var instance: BridgeServiceFragment? = null

        fun getFragment(): BridgeServiceFragment? {
            MethodTrace.enter(52526)
            val ret = instance
            MethodTrace.exit(52526)
            return ret
        }

        /**
         * The bundle becomes the fragment arguments that collectArguments later reads.
         */
        fun newInstance(bundle: Bundle): BridgeFragment {
            MethodTrace.enter(52555)
            val fragment = BridgeServiceFragment()
            fragment.arguments = bundle
            MethodTrace.exit(52555)
            return fragment
        }
    }

    /**
     * Set when a payment starts and cleared by finishPay, or by onResume when payType is 10.
     */
    private var payPending = false

    @SuppressLint("HandlerLeak")
    private val resultHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            MethodTrace.enter(52463)
            if (msg.what == 1) {
                // The safe cast turns a non-map obj into null, leaving every PayResult field null,
                // so the status falls to the else branch and reports 1.
                val payResult = PayResult(msg.obj as? Map<String, String>)
                val resultStatus = payResult.getResultStatus()
                // These three status codes report 3 to the page, every other status reports 1
                when (resultStatus) {
                    "9000", "8000", "6004" -> callJsPayResult(3)
                    else -> callJsPayResult(1)
                }
            }
            MethodTrace.exit(52463)
        }
    }

    /**
     * Only the three known keys are kept; other keys are ignored and a missing key leaves its
     * field null.
     */
    private class PayResult(result: Map<String, String>?) {
        private val statusKey = "resultStatus"
        private val resultKey = "result"
        private val memoKey = "memo"

        private var resultStatus: String? = null
        var result: String? = null
            private set
        var memo: String? = null
            private set

        init {
            MethodTrace.enter(52479)
            // Here result is the constructor parameter shadowing the property, which is why the
            // property assignment needs this.result.
            result?.forEach { (key, value) ->
                when (key) {
                    statusKey -> resultStatus = value
                    resultKey -> this.result = value
                    memoKey -> this.memo = value
                }
            }
            MethodTrace.exit(52479)
        }

        fun getResultStatus() = resultStatus
    }

    override fun collectArguments() {
        MethodTrace.enter(52684)
        super.collectArguments()
        // Without arguments, only the parent collection runs.
        val bundle = arguments ?: run {
            MethodTrace.exit(52684)
            return
        }

        copyBundleKeys(bundle, "bridge_service_type", "serviceType")
        copyBundleKeys(bundle, "bridge_order_state", "orderState")
        copyBundleKeys(bundle, "bridge_pay_result", "payResult")
        copyBundleKeys(bundle, "bridge_pay_entry", "payEntry")
        // The safe cast means a missing or differently typed value leaves orderInfo out of dataMap
        // entirely.
        val orderInfo = bundle.get("bridge_order_info") as? CloudStorageOrderBean
        if (orderInfo != null) {
            dataMap["orderInfo"] = CloudStorageOrderBean4Web.fromOrderBean(orderInfo)
        }
        copyBundleKeys(bundle, "bridge_has_ai_analysis", "hasAIAnalysis")
        copyBundleKeys(
            bundle,
            "bridge_service_transfer_entry",
            "serviceTransferEntry"
        )
        copyBundleKeys(bundle, "bridge_entry_type", "entryType")
        MethodTrace.exit(52684)
    }

    override fun resolveRoute(url: String): String {
        MethodTrace.enter(52627)
        // Names not listed here fall through to the parent's routing.
        val route = when (url) {
            "cloudStorageAndCoupon" -> "/Service/CloudStorageMainActivity"
            "cloudService" -> "/Service/CloudServiceActivity"
            "orderList" -> "/Service/orderActivity"
            "webPage" -> "/ModuleCommon/ReadWebViewActivity"
            else -> super.resolveRoute(url)
        }
        MethodTrace.exit(52627)
        return route
    }

    override fun prepareBundle(rawUrl: String, bundle: Bundle): Bundle {
        MethodTrace.enter(52726)
        val result = super.prepareBundle(rawUrl, bundle)
        // Matches the same page names as resolveRoute and adds keys only for those four; any other
        // name returns the parent's bundle unchanged.
        when (rawUrl) {
            "cloudStorageAndCoupon" -> {
                val selectedTab = result.getString("selectedTab")
                result.putInt(
                    "default_tab_index",
                    if (selectedTab == "coupon") 1 else 0
                )
            }
            "cloudService" -> {
                // A missing cloudDeviceID becomes an empty string rather than null.
                result.putString(
                    "extra_device_id",
                    result.getString("cloudDeviceID").orEmpty()
                )
                val channelId = parseChannelId(result.getString("channelID"))
                result.putInt("extra_channel_id", channelId)
                result.putBoolean("extra_refresh_view", true)
            }
            "orderList" -> {
                // Example: orderState "120" gives 0, "60" gives 1, "160" gives 2; any other value,
                // or a missing one, gives -1.
                result.putInt(
                    "order_type",
                    when (result.getString("orderState")?.toIntSafe()) {
                        120 -> 0
                        160 -> 2
                        60 -> 1
                        else -> -1
                    }
                )
                result.putString(
                    "extra_device_id",
                    result.getString("cloudDeviceID").orEmpty()
                )
                val channelId = parseChannelId(result.getString("channelID"))
                result.putInt("extra_channel_id", channelId)
                val serviceType = parseServiceType(result.getString("serviceType"))
                result.putInt("extra_service_type", serviceType)
                val payResult =
                    result.getString("payResult")?.toIntSafe() ?: 3
                result.putInt("extra_service_pay_result", payResult)
                result.putBoolean("extra_back_to_former", true)
            }
            "webPage" -> {
                val url = result.getString("url").orEmpty()
                val title = result.getString("title").orEmpty()
                result.putString("extra_url", url)
                result.putString("extra_title_center_text", title)
            }
            else -> {
            }
        }
        MethodTrace.exit(52726)
        return result
    }

    private fun parseChannelId(channelId: String?): Int {
        MethodTrace.enter(52759)
        // Example: "5" gives 5, while null or "abc" gives -1.
        val ret = channelId?.toIntOrNull() ?: -1
        MethodTrace.exit(52759)
        return ret
    }

    private fun parseServiceType(serviceType: String?): Int {
        MethodTrace.enter(52763)
        val ret = serviceType?.toIntOrNull() ?: -1
        MethodTrace.exit(52763)
        return ret
    }

    /**
     * No activity is needed here, and the flag is set right after the WeChat call is made.
     */
    fun startOrderPay(orderBean: CloudStorageOrderBean) {
        MethodTrace.enter(52733)
        CloudStorageOrderManager.payWithWeChat(orderBean)
        payPending = true
        MethodTrace.exit(52733)
    }

    fun startAliPay(orderBean: CloudStorageOrderBean) {
        MethodTrace.enter(52744)
        // Without an attached activity, nothing starts and payPending keeps its previous value.
        activity?.let {
            CloudStorageOrderManager.payWithAlipay(orderBean, it, resultHandler)
            payPending = true
        }
        MethodTrace.exit(52744)
    }

    /**
     * Callers pass 1 or 3; the page receives {"payResult":n}. If the web view is gone when the
     * delay ends, nothing is sent.
     */
    fun callJsPayResult(result: Int) {
        MethodTrace.enter(52747)
        // Waits for the delay without blocking the caller, then notifies the page
        resultHandler.postDelayed({
            val payMap = hashMapOf(
                "payResult" to result
            )
            getWebView()?.let {
                callJS(webView = it, methodName = "onPageAppear", param = payMap.toJsonString())
            }
        }, 500)
        MethodTrace.exit(52747)
    }

    /**
     * Lets other code know whether a started payment still awaits a result.
     */
    fun isPayPending(): Boolean = payPending

    fun finishPay(success: Boolean) {
        MethodTrace.enter(52753)
        // Despite its name, success is true when the payment failed (WXPayEntryActivity passes
        // errCode != 0): true reports 1, the failure code of the Alipay results above, and false
        // reports 3 as a paid order does; then the pending flag is cleared.
        val result = if (success) 1 else 3
        callJsPayResult(result)
        payPending = false
        MethodTrace.exit(52753)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(52588)
        super.onCreate(savedInstanceState)
        // Makes this fragment reachable through getFragment.
        instance = this
        MethodTrace.exit(52588)
    }

    override fun onResume() {
        MethodTrace.enter(52606)
        super.onResume()
        // Only an Int 10 matches; a string "10" would not. Other pay types stay pending until
        // finishPay reports them.
        if (payPending && dataMap["payType"] == 10) {
            callJsPayResult(3)
            payPending = false
        }
        // Resetting the flag means the next resume does not report 3 again.
        if (dataMap["isAliSign"] == true) {
            callJsPayResult(3)
            dataMap["isAliSign"] = false
        }
        MethodTrace.exit(52606)
    }

    override fun onDestroy() {
        MethodTrace.enter(52608)
        super.onDestroy()
        instance = null
        // Drops any delayed onPageAppear calls and unhandled Alipay messages, so none run after
        // destruction.
        resultHandler.removeCallbacksAndMessages(null)
        MethodTrace.exit(52608)
    }
}
