package cloud.braratra;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.jaltatia.tplibcomm.bean.RouterBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;

import app.monitor.RouterConfigManager;
import app.cloudstorage.CloudStorageOrderManager;
import app.cloudstorage.PaidShareServiceManagerImpl;

import java.util.Map;

import tracelog.MethodTrace;

import cloudservice2.OrderCallback;
import cloudservice2.PayOrderListener;
import cloudservice2.TraceListener;

import app.async.ResponseCallback;

public class PurchaseWebViewClient extends WebViewClient {
    public final PayOrderListener purchaseCallback;
    public final TraceListener pageCallback;
    public final Activity activity;
    /**
     * Default order hook, replaceable because it is public and not final; it delegates to the
     * static submitOrder, so orders placed from this page go through submitDeviceOrder.
     */
    public OrderCallback orderCallback = (order, callback) -> submitOrder(order, callback);
    /**
     * Set by a main-frame error and cleared at the end of onPageFinished, so it only describes the
     * load in progress.
     */
    private boolean mainFrameFailed;

    public PurchaseWebViewClient(WebView webView, Activity activity, PayOrderListener purchaseCallback, TraceListener pageCallback, int handlePayListIndex) {
        MethodTrace.enter(81381);
        this.purchaseCallback = purchaseCallback;
        this.activity = activity;
        this.pageCallback = pageCallback;
        // The callbacks are assigned before loading starts because the events of this first load
        // report through them.
        webView.loadUrl(buildUrl(handlePayListIndex));
        MethodTrace.exit(81381);
    }

    public final String buildUrl(int handlePayListIndex) {
        MethodTrace.enter(81393);
        // The timestamp is the current time in milliseconds and productId carries
        // handlePayListIndex; e.g. index 2 gives "?timespan=<now>&productId=2", the same query
        // appended to whichever base is chosen.
        String query = "?timespan="
                + TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis()
                + "&productId="
                + handlePayListIndex;
        String url = PaidShareServiceManagerImpl.INSTANCE.getAccountId() + "/paidshare/menulist" + query;
        // A base URL from the router configuration replaces the default page address
        Map<String, RouterBean> routerMap = RouterConfigManager.getInstance().getCachedRouterMap();
        // The cached map wins whenever it holds the key, and the other map is read only when the
        // cache is null or lacks it; a cached entry without base_url keeps the default URL and
        // saves no track info.
        if (routerMap != null && routerMap.containsKey("purchase_paid_share")) {
            RouterBean routerBean = routerMap.get("purchase_paid_share");
            if (routerBean != null && routerBean.getParams() != null && routerBean.getParams().containsKey("base_url")) {
                url = routerBean.getParams().get("base_url") + query;
                RouterConfigManager.getInstance().saveTrackInfo(routerBean);
            }
        } else {
            Map<String, RouterBean> originMap = RouterConfigManager.getInstance().getRouterMap();
            if (originMap != null && originMap.containsKey("purchase_paid_share")) {
                RouterBean routerBean = originMap.get("purchase_paid_share");
                if (routerBean != null) {
                    Map<String, String> params = routerBean.getParams();
                    // Track info is saved even when no base_url is used.
                    if (params != null && params.containsKey("base_url")) {
                        String baseUrl = params.get("base_url");
                        if (baseUrl != null) {
                            url = baseUrl + query;
                        }
                    }
                    RouterConfigManager.getInstance().saveTrackInfo(routerBean);
                }
            }
        }
        MethodTrace.exit(81393);
        return url;
    }

    /**
     * Static so the orderCallback lambda needs no instance; it forwards the order with a fixed
     * second argument of 1, and the callback receives the manager's Long result.
     */
    public static void submitOrder(CloudStorageOrderBean order, ResponseCallback<Long> callback) {
        MethodTrace.enter(81417);
        CloudStorageOrderManager.INSTANCE.submitDeviceOrder(order, 1, callback);
        MethodTrace.exit(81417);
    }

    private void purchase(int payType, int productId, int amount) {
        MethodTrace.enter(81418);
        // Runs as the deferred action after the agreement dialog, with the same arguments the
        // immediate path would pass.
        this.purchaseCallback.onPay(payType, productId, amount, null);
        MethodTrace.exit(81418);
    }

    public final void injectDeviceInfo(WebView webView) {
        MethodTrace.enter(81416);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isShowAgreement", true);
        // The JSON text is wrapped in single quotes so the page's postDeviceInfo gets it as a
        // JavaScript string; isShowAgreement is always true on this page.
        webView.loadUrl("javascript:postDeviceInfo('" + jsonObject + "')");
        MethodTrace.exit(81416);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        MethodTrace.enter(81415);
        super.onPageFinished(view, url);
        // The page's JS calls are forwarded as js:// navigations, handled in shouldOverrideUrlLoading
        String interfaces =  "javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement, toast : _toast };"
                + " function _pay(message) { console.log(message);"
                + "   window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + \"&arg4=\" + message.isAgree;"
                + "} function _openAgreement()  {"
                + "window.location.href       = \"js://agreement\""
                + "} function _toast(message)  {"
                + "window.location.href       = \"js://toast?arg1=\" + message.toastName + \"&arg2=\" + message.toastText;"
                + "}";
        // The bridge is installed again after every finished load because a new page starts with a
        // fresh window object; the device info call follows it.
        view.loadUrl(interfaces);
        injectDeviceInfo(view);
        // Success, code 0, is reported only when no main-frame error came during this load; e.g. a
        // failed host lookup reports its error code from onReceivedError, and this call then stays
        // silent.
        if (!mainFrameFailed) {
            pageCallback.onPageLoadResult(0, null);
        }
        // Cleared so the next load counts as a success unless it fails again.
        mainFrameFailed = false;
        MethodTrace.exit(81415);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        MethodTrace.enter(81413);
        super.onReceivedError(view, request, error);
        // Only a main-frame failure switches to the fallback page or is reported as the load
        // result.
        if (request.isForMainFrame()) {
            if (activity instanceof BaseMealSelectActivity) {
                ((BaseMealSelectActivity) activity).showFallbackPage();
            }
            mainFrameFailed = true;
            pageCallback.onPageLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
        MethodTrace.exit(81413);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        MethodTrace.enter(81408);
        Uri uri = request.getUrl();
        if (uri.getScheme() != null && uri.getAuthority() != null && "js".equals(uri.getScheme())) {
            if ("webview".equals(uri.getAuthority())) {
                // Parameters are read by position, relying on Uri returning names in order of
                // first appearance: arg1 payType, arg2 itemId, arg3 amount, arg4 isAgree; the page
                // must send at least three of them.
                Object[] parameterNames = uri.getQueryParameterNames().toArray();
                int payType = TPTransformUtils.stringToInt(uri.getQueryParameter((String) parameterNames[0]));
                int productId = TPTransformUtils.stringToInt(uri.getQueryParameter((String) parameterNames[1]));
                int amount = TPTransformUtils.stringToInt(uri.getQueryParameter((String) parameterNames[2]));

                // Without accepted agreement, the activity asks first and pays afterwards
                if (parameterNames.length > 3 && !Boolean.valueOf(uri.getQueryParameter((String) parameterNames[3]))
                        && activity instanceof BaseMealSelectActivity) {
                    ((BaseMealSelectActivity) activity).showUpgradeDialog(() -> purchase(payType, productId, amount));
                } else {
                    // Reached when arg4 is absent, when it reads "true" in any case, or when the
                    // activity is not a BaseMealSelectActivity; Boolean.valueOf treats any other
                    // text, such as "undefined" from a missing JS field, as false and so leads to
                    // the dialog.
                    this.purchaseCallback.onPay(payType, productId, amount, null);
                }
                MethodTrace.exit(81408);
                return true;
            }
            if ("agreement".equals(uri.getAuthority())) {
                // The agreement type is fixed at 3 on this page.
                CloudServiceAgreementActivity.launch(this.activity, 3);
                MethodTrace.exit(81408);
                return true;
            }
            if ("toast".equals(uri.getAuthority())) {
                // Only arg2, the toastText, is shown; arg1, the toastName, is not read, and
                // activities that are not a CommonBaseActivity show nothing.
                Object[] parameterNames = uri.getQueryParameterNames().toArray();
                if (activity instanceof CommonBaseActivity) {
                    ((CommonBaseActivity) activity).showToast(uri.getQueryParameter((String) parameterNames[1]));
                }
                MethodTrace.exit(81408);
                return true;
            }
        }

        // Ordinary page navigation keeps the WebView's default behaviour.
        boolean result = super.shouldOverrideUrlLoading(view, request);
        MethodTrace.exit(81408);
        return result;
    }
}
