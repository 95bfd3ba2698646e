/*
 * Cloud service web view for smart plans. It passes true to CloudServiceWebView right after
 * isRenewal, reports the smart plan as the default and clears the upgrade flag on meal info. It
 * also picks one of four fixed page addresses. @JvmOverloads gives Java callers constructors that
 * omit sourcePage and isFreeTrialAvailable, which then take -1 and false.
 */
package cloudservice2

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.CloudMealInfoBean
import tracelog.MethodTrace

internal class SmartCloudServiceWebView @JvmOverloads constructor(
    webView: WebView,
    activity: FragmentActivity,
    payOrderListener: PayOrderListener,
    traceListener: TraceListener,
    info: CloudStorageServiceInfo?,
    deviceType: String,
    deviceName: String?,
    deviceId: String?,
    channelId: Int,
    factoryDeviceModel: String,
    isRenewal: Boolean,
    isPrepaid: Boolean,
    sourcePage: Int = -1,
    isFreeTrialAvailable: Boolean = false
) : CloudServiceWebView(
    webView,
    activity,
    payOrderListener,
    traceListener,
    info,
    deviceType,
    deviceName,
    deviceId,
    channelId,
    factoryDeviceModel,
    isRenewal,
    true,
    isPrepaid,
    sourcePage,
    isFreeTrialAvailable
) {

    companion object {
        private val TAG = SmartCloudServiceWebView::class.java.simpleName
    }

    init {
        MethodTrace.enter(45289)
        MethodTrace.exit(45289)
    }

    /**
     * Changes the given bean in place and returns the same instance.
     */
    override fun prepareMealInfo(bean: CloudMealInfoBean): CloudMealInfoBean {
        MethodTrace.enter(45314)
        bean.isUpgradeIntelligence = false
        MethodTrace.exit(45314)
        return bean
    }

    override fun isSmartPlanDefault(): Boolean = true

    // 服务详情页或套餐列表页地址，后接查询参数

    override fun buildServiceUrl(): String {
        MethodTrace.enter(45308)
        // Service type selects the service page over the package list, and package flow selects
        // the flow variant. The host is a fixed literal rather than one from CloudServiceHelper,
        // and buildTimestampQuery supplies the query.
        val url = ((if (getIsServiceType()) {
            if (getIsPackageFlow()) {
                "https://portal.example/pages/tcss/serviceintelligenceforflow.html"
            } else {
                "https://portal.example/cloudstorage/serviceforintelligence"
            }
        } else {
            if (getIsPackageFlow()) {
                "https://portal.example/pages/tcss/packageintelligenceforflow.html"
            } else {
                "https://portal.example/cloudstorage/menulistforintelligence"
            }
        }) + buildTimestampQuery())
        MethodTrace.exit(45308)
        return url
    }
}
