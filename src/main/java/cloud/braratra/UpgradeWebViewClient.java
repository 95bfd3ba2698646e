package cloud.braratra;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.jaltatia.tplibcomm.bean.RouterBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;

import app.monitor.RouterConfigManager;
import app.cloudservice.AppState;
import app.cloudstorage.CloudStorageOrderManager;
import app.cloudstorage.CloudStorageServiceManagerImpl;
import app.cloudstorage.PaidShareServiceManagerImpl;
import app.cloudstorage.ServeTransApi;

import java.util.Map;

import tracelog.MethodTrace;

import cloudservice2.OrderCallback;
import cloudservice2.PayOrderListener;
import cloudservice2.TraceListener;

import app.async.ResponseCallback;

public class UpgradeWebViewClient extends WebViewClient {

    public final CloudStorageServiceInfo serviceInfo;
    public final Activity activity;
    public final int type;
    public final PayOrderListener purchaseCallback;
    public final TraceListener pageCallback;
    private boolean mainFrameFailed;
    public final ServeTransApi urlProvider;
    public final boolean intelligence;
    public final boolean forFlow;
    public final boolean chooseIntelligence;

    /**
     * Submits the order with serviceInfo's service ID and this client's type; with no serviceInfo
     * nothing is submitted.
     */
    public OrderCallback orderCallback = new OrderCallback() {
        @Override
        public void createOrder(CloudStorageOrderBean order, ResponseCallback<Long> callback) {
            MethodTrace.enter(81744);
            if (serviceInfo == null) {
                MethodTrace.exit(81744);
                return;
            }
            CloudStorageOrderManager.INSTANCE.submitServiceOrder(
                    order,
                    serviceInfo.getServiceID(),
                    type,
                    callback);
            MethodTrace.exit(81744);
        }
    };

    public UpgradeWebViewClient(WebView webView, CloudStorageServiceInfo serviceInfo, Activity activity, int type, PayOrderListener purchaseCallback, TraceListener pageCallback, boolean intelligence, boolean chooseIntelligence, boolean forFlow) {
        MethodTrace.enter(81769);
        this.serviceInfo = serviceInfo;
        this.activity = activity;
        this.type = type;
        this.purchaseCallback = purchaseCallback;
        this.pageCallback = pageCallback;
        this.urlProvider = type == 2
                ? PaidShareServiceManagerImpl.INSTANCE
                : CloudStorageServiceManagerImpl.INSTANCE;
        this.intelligence = intelligence;
        this.chooseIntelligence = chooseIntelligence;
        this.forFlow = forFlow;
        // Every field read by buildUrl, buildQuery and getPath is assigned above, so loading has
        // to stay the last step of the constructor.
        webView.loadUrl(buildUrl());
        MethodTrace.exit(81769);
    }

    /**
     * Type 2 gets the same agreement 3 the purchase page uses, type 14 gets 10 and every other
     * type gets 1; the result goes to CloudServiceAgreementActivity.launch.
     */
    public final int getAgreementType() {
        if (type == 2) {
            return 3;
        } else if (type == 14) {
            return 10;
        } else {
            return 1;
        }
    }

    private void purchase(int payType, int itemId) {
        MethodTrace.enter(81816);
        // Deferred action after the agreement dialog; the amount is always 1 on this page.
        this.purchaseCallback.onPay(payType, itemId, 1, null);
        MethodTrace.exit(81816);
    }

    public final String buildQuery() {
        MethodTrace.enter(81784);
        // With no service info the query is empty, so the URL is only the account path or the bare
        // base_url.
        if (serviceInfo == null) {
            MethodTrace.exit(81784);
            return "";
        }
        String query;
        if (type == 2) {
            // Type 2 ends with an unnamed timestamp segment; e.g. product P ending at E gives
            // "?upgradeProductId=P&endTimestamp=E&<now>".
            query = "?upgradeProductId="
                    + serviceInfo.getProductID()
                    + "&"
                    + "endTimestamp="
                    + serviceInfo.getEndTimeStamp()
                    + "&"
                    + TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
        } else if (type == 14) {
            // Type 14 sends the service's start and end timestamps and no current time.
            query = "?productId="
                    + serviceInfo.getProductID()
                    + "&"
                    + "effectiveTimestamp="
                    + serviceInfo.getStartTimeStamp()
                    + "&"
                    + "endTimestamp="
                    + serviceInfo.getEndTimeStamp();
        } else {
            // Other types lead with the current time:
            // "?timespan=<now>&productId=P&endTimestamp=E".
            query = "?timespan="
                    + TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()
                    + "&"
                    + "productId="
                    + serviceInfo.getProductID()
                    + "&"
                    + "endTimestamp="
                    + serviceInfo.getEndTimeStamp();
        }
        MethodTrace.exit(81784);
        return query;
    }

    /**
     * Key into the router maps for buildUrl, split by type the same way as getPath and buildQuery.
     */
    public String getConfigKey() {
        if (type == 2) {
            return "upgrade_paid_share";
        } else if (type == 14) {
            return "upgrade_cloud_space";
        } else {
            return "upgrade_cloud_storage";
        }
    }

    public final String getPath() {
        if (type == 2) {
            return "/paidshare/upgrademenulist";
        } else if (type == 14) {
            return "/dalrania/upgradelist";
        } else if (forFlow) {
            return intelligence ? "/pages/tcss/upgradeintelligenceforflow.html" : "/pages/tcss/upgradeforflow.html";
        } else {
            return intelligence ? "/cloudstorage/upgradeforIntelligence" : "/cloudstorage/upgrade";
        }
    }

    public final String buildUrl() {
        MethodTrace.enter(81792);
        String query = buildQuery();
        // The account ID always comes from the cloud-storage manager, whatever the type.
        String url = CloudStorageServiceManagerImpl.INSTANCE.getAccountId() + getPath() + query;
        // A base URL from the router configuration replaces the default page address
        Map<String, RouterBean> routerMap = RouterConfigManager.getInstance().getCachedRouterMap();
        // The cached map is preferred whenever it holds the key; in the fallback map, track info
        // is saved only when the entry also has a base_url.
        if (routerMap != null && routerMap.containsKey(getConfigKey())) {
            RouterBean routerBean = routerMap.get(getConfigKey());
            if (routerBean != null && routerBean.getParams() != null && routerBean.getParams().containsKey("base_url")) {
                url = routerBean.getParams().get("base_url") + query;
                RouterConfigManager.getInstance().saveTrackInfo(routerBean);
            }
        } else {
            Map<String, RouterBean> originMap = RouterConfigManager.getInstance().getRouterMap();
            if (originMap != null && originMap.containsKey(getConfigKey())) {
                RouterBean routerBean = originMap.get(getConfigKey());
                if (routerBean != null && routerBean.getParams() != null && routerBean.getParams().containsKey("base_url")) {
                    url = routerBean.getParams().get("base_url") + query;
                    RouterConfigManager.getInstance().saveTrackInfo(originMap.get(getConfigKey()));
                }
            }
        }
        MethodTrace.exit(81792);
        return url;
    }

    public final void injectDeviceInfo(WebView webView) {
        MethodTrace.enter(81815);
        JsonObject jsonObject = new JsonObject();
        // isShowAgreement is true for every type except 6, where it follows whether the app is in
        // the foreground.
        jsonObject.addProperty("isShowAgreement", type != 6 || AppState.INSTANCE.isAppInForeground());
        // isChooseIntelligence is sent only for type 6 pages with intelligence set.
        if (type == 6 && intelligence) {
            jsonObject.addProperty("isChooseIntelligence", chooseIntelligence);
        }
        // The JSON text goes to the page's postDeviceInfo as a single-quoted JavaScript string.
        webView.loadUrl("javascript:postDeviceInfo('" + jsonObject + "')");
        MethodTrace.exit(81815);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MethodTrace.enter(81811);
        super.onPageFinished(view, url);
        // The page's JS calls are forwarded as js:// navigations, handled in shouldOverrideUrlLoading
        String interfaces =  "javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement };"
                + " function _pay(message) { console.log(message);"
                + "   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.isAgree;"
                + "} function _openAgreement()  {"
                + "window.location.href       = \"js://agreement\""
                + "}";
        // Installed again after each load because a new page starts with a fresh window; this
        // bridge has no toast function.
        view.loadUrl(interfaces);
        injectDeviceInfo(view);
        // Reports success only when no main-frame error came during this load; the flag is then
        // reset for the next one.
        if (!mainFrameFailed) {
            pageCallback.onPageLoadResult(0, null);
        }
        mainFrameFailed = false;
        MethodTrace.exit(81811);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        MethodTrace.enter(81807);
        super.onReceivedError(view, request, error);
        // Sub-resource failures are ignored; a main-frame failure shows the fallback page when the
        // activity is a BaseMealSelectActivity and reports the error code and description.
        if (request.isForMainFrame()) {
            if (activity instanceof BaseMealSelectActivity) {
                ((BaseMealSelectActivity) activity).showFallbackPage();
            }
            mainFrameFailed = true;
            pageCallback.onPageLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
        MethodTrace.exit(81807);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        MethodTrace.enter(81800);
        Uri uri = request.getUrl();
        if (uri.getScheme() != null && uri.getAuthority() != null && "js".equals(uri.getScheme())) {
            if ("webview".equals(uri.getAuthority())) {
                // Read by position in order of first appearance: arg1 payType, arg2 itemId, arg3
                // isAgree; the page must send at least two.
                Object[] parameterNames = uri.getQueryParameterNames().toArray();
                int payType = TPTransformUtils.stringToInt(uri.getQueryParameter((String) parameterNames[0]));
                int productId = TPTransformUtils.stringToInt(uri.getQueryParameter((String) parameterNames[1]));

                // Without accepted agreement, the activity asks first and pays afterwards
                if (parameterNames.length > 2 && !Boolean.valueOf(uri.getQueryParameter((String) parameterNames[2]))
                        && activity instanceof BaseMealSelectActivity) {
                    ((BaseMealSelectActivity) activity).showUpgradeDialog(() -> purchase(payType, productId));
                } else {
                    // Reached when arg3 is absent, when it reads "true" in any case, or when the
                    // activity is not a BaseMealSelectActivity; any other text, such as
                    // "undefined", leads to the dialog instead.
                    this.purchaseCallback.onPay(payType, productId, 1, null);
                }

                MethodTrace.exit(81800);
                return true;
            }
            if ("agreement".equals(uri.getAuthority())) {
                // The agreement screen gets the type chosen by getAgreementType.
                CloudServiceAgreementActivity.launch(this.activity, getAgreementType());
                MethodTrace.exit(81800);
                return true;
            }
        }
        // Ordinary page navigation keeps the WebView's default behaviour.
        boolean result = super.shouldOverrideUrlLoading(view, request);
        MethodTrace.exit(81800);
        return result;
    }
}
