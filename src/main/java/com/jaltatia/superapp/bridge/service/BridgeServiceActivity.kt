/*
 * Web-bridge activity for cloud storage service pages, keyed by page id. fillPageParams copies
 * values from the page data API into the parameters sent to a page, and applyPageData copies
 * values the page sends back into that API. startPay and submitOrder hand an order to PayManager
 * and set pendingPayResult. Results come back through payHandler or onResume, and both report
 * through callJSPayResult, which posts a delayed onPageAppear call to the web view. PrivacyGuard
 * can make onCreate skip setup, and onDestroy passes the same flag back to it.
 */
package com.jaltatia.superapp.bridge.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.superapp.bridge.BridgeActivity
import com.jaltatia.tpbridge.utils.callJs
import com.jaltatia.tpbridge.utils.serializeToBean
import com.jaltatia.tpbridge.utils.serializeToWeb
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import guard.PrivacyGuard
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import pay.PayManager
import serializer.CloudStorageServiceInfoSerializer

@Route(path = "/ModuleBridge/BridgeServiceActivity")
class BridgeServiceActivity : BridgeActivity() {

    /**
     * Set by startPay and submitOrder, and cleared in onResume only when the page's payType
     * parameter equals 10; otherwise it stays set.
     */
    private var pendingPayResult = false
    private var skipLifecycle =false

    /**
     * Main-looper handler that startPay passes to PayManager and on which callJSPayResult posts
     * its delayed calls; only messages whose what equals 1 are handled.
     */
    private val payHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // If the message object is not a string map, PayResult gets null, resultStatus
                // stays null and the status below becomes 1.
                val result = PayResult(msg.obj as? Map<String, String>)
                // The three listed strings map to 3 and any other value, null included, to 1; for
                // example "6004" reports 3 while "4000" reports 1.
                val status = when (result.resultStatus) {
                    "9000", "8000", "6004" -> 3
                    else -> 1
                }
                callJSPayResult(status)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        skipLifecycle = PrivacyGuard.skipLifecycle(this)
        if(skipLifecycle)
            return
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if(PrivacyGuard.skipDestroy(this,skipLifecycle))
            return
        super.onDestroy()
        // Drops queued pay messages and delayed JS calls so none run after destruction; this is
        // skipped together with super.onDestroy when PrivacyGuard returns early.
        payHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Both checks can pass on the same resume, which posts two delayed result callbacks.
        if (pendingPayResult && getPageParams()["payType"] == 10) {
            callJSPayResult(3)
            pendingPayResult = false
        }
        // This flag is set from the order-list page in applyPageData and cleared here after a
        // single report of 3.
        if (getPageDataApi().isAliSign()) {
            callJSPayResult(3)
            getPageDataApi().setAliSign(false)
        }
    }

    override fun resolveUrl(url: String, dataMap: HashMap<String, Any?>): String {
        // Any url beginning with http, https included, resolves to this activity's own route;
        // other strings pass through unchanged.
        return if (url.startsWith("http")) {
            "/ModuleBridge/BridgeServiceActivity"
        } else {
            url
        }
    }

    /**
     * Runs super first, then adds entries for known page ids; unknown ids and the empty branches
     * keep only what super filled.
     */
    override fun fillPageParams(pageId: String) {
        super.fillPageParams(pageId)
        when (pageId) {
            "invoice-list" -> {
            }

            "invoice-detail" ->{
                getPageParams()["orderId"] = getPageDataApi().getOrderId()
            }

            "service-transfer" -> {
                getPageParams()["deviceId"] = getPageDataApi().getDeviceId()
                getPageParams()["channelId"] = getPageDataApi().getChannelId()
                getPageParams()["serviceType"] = getPageDataApi().getServiceType()
                getPageParams()["entryType"] = getPageDataApi().getEntryType()

                // serviceInfo is added only when present, so the page sees no such key rather than
                // a null value.
                getPageDataApi().getServiceInfo()?.let {
                    getPageParams()["serviceInfo"] = CloudStorageServiceInfoSerializer.serializeToWeb(it)
                }
            }

            "invoice-add" -> {
                getPageParams()["orderIdList"] = getPageDataApi().getOrderIdList()
            }

            "order-detail" -> {
                val orderInfo = getPageDataApi().getOrderInfo()
                getPageParams()["orderInfo"] = orderInfo.serializeToWeb()
            }

            "order-pay-result" -> {
                getPageParams()["payResult"] = getPageDataApi().getPayResult()
                getPageParams()["orderInfo"] = getPageDataApi().getOrderInfo().serializeToWeb()
                getPageParams()["payEntry"] = getPageDataApi().getPayEntry()
            }

            "service-agreement" -> {
                getPageParams()["serviceAgreementType"] = getPageDataApi().getServiceAgreementType()
            }

            "invoice-to-email" -> {
                getPageParams()["orderId"] = getPageDataApi().getOrderId()
            }

            "order-list" -> {
                getPageParams()["orderState"] = getPageDataApi().getOrderState()
                getPageParams()["serviceType"] = getPageDataApi().getServiceType()

            }

            "order-pay-method" -> {
            }
        }
    }

    /**
     * Each branch reads only the keys the page actually sent; a present key of the wrong type is
     * stored as an empty list, empty string, 0 or false, depending on the setter.
     */
    override fun applyPageData(pageId: String, dataMap: HashMap<String, Any?>) {
        when (pageId) {
            "invoice-list" -> {
                dataMap["orderInfo"]?.let {
                    getPageDataApi().setOrderInfo(it.serializeToBean())
                }
                dataMap["orderIdList"]?.let {
                    // Non-string elements are dropped, so a list of "a" and 1 is stored as just
                    // "a".
                    getPageDataApi().setOrderIdList((it as? List<*>)?.filterIsInstance<String>() ?: emptyList())
                }
            }

            "invoice-detail" -> {
            }

            "service-transfer" -> {

            }

            "invoice-add" -> {
            }

            "order-detail" -> {
                dataMap["orderId"]?.let {
                    getPageDataApi().setOrderId(it as? String ?: "")
                }
                dataMap["orderIdList"]?.let {
                    getPageDataApi().setOrderIdList((it as? List<*>)?.filterIsInstance<String>() ?: emptyList())
                }
                dataMap["orderInfo"]?.let {
                    getPageDataApi().setOrderInfo(it.serializeToBean())
                }
                dataMap["payResult"]?.let {
                    // A value that is not an Int, such as the string "1", is stored as 0.
                    getPageDataApi().setPayResult(it as? Int? ?: 0)
                }
                dataMap["payEntry"]?.let {
                    getPageDataApi().setPayEntry(it as? Int? ?: 0)
                }
            }

            "order-pay-result" -> {
            }

            "service-agreement" -> {

            }

            "invoice-to-email" -> {

            }

            "order-list" -> {
                dataMap["orderInfo"]?.let {
                    getPageDataApi().setOrderInfo(it.serializeToBean())
                }
                dataMap["isAliSign"]?.let {
                    getPageDataApi().setAliSign(it as? Boolean? ?: false)
                }
                dataMap["payResult"]?.let {
                    getPageDataApi().setPayResult(it as? Int? ?: 0)
                }
                dataMap["payEntry"]?.let {
                    getPageDataApi().setPayEntry(it as? Int? ?: 0)
                }
            }

            "order-pay-method" -> {

            }

            "service-state" -> {
                // Read under page id service-state, whereas fillPageParams sends this value to the
                // service-agreement page.
                dataMap["serviceAgreementType"]?.let {
                    getPageDataApi().setServiceAgreementType(it as? Int? ?: 0)
                }
            }
        }
    }

    fun startPay(orderBean: CloudStorageOrderBean) {
        PayManager.startPay(orderBean, this, payHandler)
        // Makes the next onResume report 3 when the page's payType is 10.
        pendingPayResult = true
    }

    fun submitOrder(orderBean: CloudStorageOrderBean) {
        PayManager.submitOrder(orderBean)
        pendingPayResult = true
    }

    fun callJSPayResult(payResult: Int) {
        // Posted on payHandler 500 ms later, so the removeCallbacksAndMessages call in onDestroy
        // cancels it if the activity is destroyed first.
        payHandler.postDelayed({
            val data = hashMapOf(
                "payResult" to payResult
            )
            callJs(webView = getWebView(), method = "onPageAppear", params = data.serializeToBean())
        }, 500L)
    }

    /**
     * Copies three known keys from the raw map and ignores all others; a null map leaves every
     * field null.
     */
    inner class PayResult(rawResult: Map<String, String>?) {
        private val resultStatusKey = "resultStatus"
        private val resultKey = "result"
        private val memoKey = "memo"

        /**
         * 返回状态码
         */
        var resultStatus: String? = null
            private set

        /**
         * 返回结果
         */
        private var result: String? = null

        /**
         * 返回的信息描述
         */
        private var memo: String? = null

        init {
            rawResult?.let {
                for (key in it.keys) {
                    if (resultStatusKey == key) {
                        resultStatus = it[key]
                    } else if (resultKey == key) {
                        result = it[key]
                    } else if (memoKey == key) {
                        memo = it[key]
                    }
                }
            }
        }

    }


}
