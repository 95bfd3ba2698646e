/*
 * Web view client for the intelligence package list page, built on CloudStorageWebViewClient with
 * true as its last constructor argument. It overrides the page address and clears the upgrade flag
 * on each batch recharge bean it is given.
 */
package cloudservice2

import android.app.Activity
import android.webkit.WebView
import app.cloudservice.CloudServiceHelper
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.CloudMealBatchRechargeInfoBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudStorageWebViewClient
import tracelog.MethodTrace

internal class IntelligenceMenuWebView(
    webView: WebView,
    activity: Activity,
    payOrderListener: PayOrderListener,
    traceListener: TraceListener,
    list: ArrayList<CloudStorageServiceInfo>?
) : CloudStorageWebViewClient(webView, activity, payOrderListener, traceListener, list, true) {

    init {
        MethodTrace.enter(45144)
        MethodTrace.exit(45144)
    }

    /**
     * The host comes from CloudServiceHelper.getSecurityUrl, the path depends on supportFreeFlow,
     * and buildQuery appends the query.
     */
    override fun getUrl(): String {
        MethodTrace.enter(45151)
        val url = (CloudServiceHelper.getSecurityUrl()
                + (if (supportFreeFlow) "/pages/tcss/packageintelligenceforflow.html" else "/cloudstorage/menulistforintelligence")
                + buildQuery())
        MethodTrace.exit(45151)
        return url
    }

    override fun customizeBean(bean: CloudMealBatchRechargeInfoBean): CloudMealBatchRechargeInfoBean? {
        MethodTrace.enter(45156)
        // The bean is changed in place and the same instance is returned.
        bean.isUpgradeIntelligence = false
        MethodTrace.exit(45156)
        return bean
    }
}
