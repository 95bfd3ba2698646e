package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.cloudstorage.CloudStorageOrderManager;
import app.cloudstorage.CloudStorageServiceManagerImpl;
import cloudservice2.OrderCallback;
import cloudservice2.PayOrderListener;
import cloudservice2.TraceListener;

import com.google.gson.reflect.TypeToken;
import com.jaltatia.gson.TPGson;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceimplmodule.bean.CloudItemInfoBean;
import com.jaltatia.tpserviceimplmodule.bean.CloudMealBatchRechargeInfoBean;
import com.jaltatia.tpserviceimplmodule.bean.CloudMealDeviceInfo;
import com.jaltatia.util.TPTransformUtils;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class CloudStorageWebViewClient extends WebViewClient {

    public static final String TAG;

    static {
        MethodTrace.enter(38483);
        TAG = CloudStorageWebViewClient.class.getName();
        MethodTrace.exit(38483);
    }

    public final WebView webView;

    public final PayOrderListener payCallback;
    public final TraceListener pageCallback;
    /**
     * Set by a main-frame error, then read and cleared by the next onPageFinished.
     */
    private boolean mainFrameFailed;

    public final Activity activity;

    public final ArrayList<CloudStorageServiceInfo> serviceList;

    public final boolean supportFreeFlow;

    /**
     * Filled by handleJsCall from the page's item list and read by submitOrder; it is cleared on
     * every pay call.
     */
    public final ArrayList<CloudItemInfoBean> itemList = new ArrayList<>();

    /**
     * Rewritten on each pay call from the sixth query parameter, and defaults to false when that
     * parameter is absent.
     */
    public boolean isAI;

    public final boolean hasAgreement;

    public final boolean isAIEnabled;

    public CloudStorageWebViewClient(WebView webView, Activity activity, PayOrderListener payCallback,
                                     TraceListener pageCallback,
                                     ArrayList<CloudStorageServiceInfo> serviceList, boolean isAIEnabledByWebAndDB) {
        MethodTrace.enter(38297);

        this.webView = webView;
        this.serviceList = serviceList;
        boolean supportFreeFlow = false;
        // Only the first service's device and channel decide the free-flow page for the whole
        // list; an empty or null list keeps the standard page.
        if (serviceList != null && !serviceList.isEmpty()) {
            supportFreeFlow = AppState.INSTANCE.getDevInfoService().getDevice(
                serviceList.get(0).getCloudDeviceID(), serviceList.get(0).getChannelID(), 0)
                .isSupportLifeFreeFlowCloudStorage();
        }
        // Must be assigned before getUrl runs, since getUrl reads it, and buildQuery reads
        // serviceList, which is set above.
        this.supportFreeFlow = supportFreeFlow;
        webView.loadUrl(getUrl());

        this.activity = activity;

        this.payCallback = payCallback;
        this.pageCallback = pageCallback;

        this.hasAgreement = AppState.INSTANCE.isAppInForeground();
        this.isAIEnabled = isAIEnabledByWebAndDB && AppState.INSTANCE.isPendingRefresh();
        MethodTrace.exit(38297);
    }

    /**
     * Passes an order request on to submitOrder, which uses the isAI flag and item list left by
     * the most recent pay call.
     */
    public OrderCallback orderCallback = (orderRequest, response) -> {
        submitOrder(orderRequest, response);
    };

    private void submitOrder(CloudStorageOrderBean orderRequest, ResponseCallback response) {
        MethodTrace.enter(38478);
        // An AI pay call selects order type 5; any other call selects 0. A non-empty item list
        // switches to the call that carries the items.
        int orderType = isAI ? 5 : 0;
        if (itemList.isEmpty()) {
            CloudStorageOrderManager.INSTANCE.submitOrder(orderRequest, orderType, response);
        } else {
            CloudStorageOrderManager.INSTANCE.submitOrderWithItems(orderRequest, itemList, orderType, response);
        }
        MethodTrace.exit(38478);

    }

    /**
     * Runs as the upgrade dialog's callback, so payment is reported only after the user goes
     * through that dialog.
     */
    private void notifyPayResult(int payType, int itemId, String deviceName) {
        MethodTrace.enter(38480);
        payCallback.onPay(payType, itemId, 1, deviceName);
        MethodTrace.exit(38480);
    }

    /**
     * Gives "?num=" plus the service count, for example "?num=3" for three services, or an empty
     * string when the list is null.
     */
    public String buildQuery() {
        MethodTrace.enter(38324);
        String query = "";
        if (serviceList != null) {
            query = "?num=" + serviceList.size();
        }
        MethodTrace.exit(38324);
        return query;
    }

    /**
     * For example, with free flow off and two services, the URL is the getAccountId value followed
     * by "/pages/order-type-3.html?num=2".
     */
    public String getUrl() {
        MethodTrace.enter(38311);
        String url;
        String paymentPage;
        if (supportFreeFlow) {
            paymentPage = "/pages/tcss/packageforflow.html";
        } else {
            paymentPage = "/pages/order-type-3.html";
        }
        url = CloudStorageServiceManagerImpl.INSTANCE.getAccountId() + paymentPage + buildQuery();
        MethodTrace.exit(38311);
        return url;
    }

    public boolean isAI() {
        return isAI;
    }

    /**
     * Uses the value of the first query parameter, which is arg1 in the injected _openAgreement
     * script. "AI" gives agreement type 5; any other value, or no parameters at all, gives 1.
     */
    public final void handleAgreement(Uri uri) {
        MethodTrace.enter(38467);
        String argText;
        Object[] keys = uri.getQueryParameterNames().toArray();
        if (keys.length > 0) {
            argText = uri.getQueryParameter((String) keys[0]);
        } else {
            argText = "";
        }
        int agreeType = 1;
        if (TextUtils.equals(argText, "AI")) {
            agreeType = 5;
        }
        CloudServiceAgreementActivity.launch(activity, agreeType);
        MethodTrace.exit(38467);
    }

    /**
     * Sends one device and channel pair per service, plus the account token and the flags set in
     * the constructor, to the page's postDeviceInfo function as a JSON string in single quotes.
     * customizeBean lets a subclass change the bean before it is serialized.
     */
    public final void postDeviceInfo4(WebView view) {
        MethodTrace.enter(38445);
        ArrayList<CloudMealDeviceInfo> devices = new ArrayList<>();
        if (serviceList != null) {
            for (CloudStorageServiceInfo service : serviceList) {
                devices.add(new CloudMealDeviceInfo(service.getCloudDeviceID(), service.getChannelID()));
            }
        }
        CloudMealBatchRechargeInfoBean infoBean = new CloudMealBatchRechargeInfoBean(devices,
                AppState.INSTANCE.getAccountService().getToken(),
                hasAgreement, false, "batch", devices.size(),
                isAIEnabled);
        infoBean = customizeBean(infoBean);
        String deviceChain = TPGson.toJson(infoBean);

        if (deviceChain != null) {
            String javaScriptCode = "javascript:postDeviceInfo('" + deviceChain + "')";
            view.loadUrl(javaScriptCode);
        }
        MethodTrace.exit(38445);
    }

    public final Boolean handleJsCall(Uri url) {
        MethodTrace.enter(38395);
        if ("js".equals(url.getScheme())) {
            if ("webview".equals(url.getAuthority())) {
                // Parameters are read by position, and Android's Uri keeps their order. Positions
                // 0 to 6 are arg1 to arg7 from _pay, and arg3 (amount) is never read. A repeated
                // name collapses into one key and shifts the later positions.
                Object[] keys = url.getQueryParameterNames().toArray();
                // With four or fewer parameters the call is still consumed, but nothing is
                // recorded or reported.
                if (keys.length <= 3) {
                    MethodTrace.exit(38395);
                    return true;
                }
                int payType = TPTransformUtils.stringToInt(url.getQueryParameter((String) keys[0]));
                int itemId = TPTransformUtils.stringToInt(url.getQueryParameter((String) keys[1]));
                String deviceName = url.getQueryParameter((String) keys[3]);
                isAI = false;
                if (keys.length > 5) {
                    // Boolean.valueOf accepts "true" in any case; anything else, including
                    // "undefined", gives false.
                    isAI = Boolean.valueOf(url.getQueryParameter((String) keys[5]));
                }
                // Cleared before parsing, so a pay call without items never reuses the previous
                // call's list.
                itemList.clear();
                if (keys.length > 6) {
                    String itemListJson = Uri.decode(url.getQueryParameter((String) keys[6]));
                    List<CloudItemInfoBean> tempList = TPGson.fromJson(itemListJson,
                            new TypeToken<List<CloudItemInfoBean>>() {
                            }.getType());
                    if (tempList != null) {
                        itemList.addAll(tempList);
                    }
                }
                // The agreement check needs a fifth parameter. Without one, or when it reads true,
                // payment is reported right away.
                if (keys.length > 4) {
                    boolean isAgree = Boolean.valueOf(url.getQueryParameter((String) keys[4]));
                    if (!isAgree && activity instanceof BaseMealSelectActivity) {
                        ((BaseMealSelectActivity) activity).showUpgradeDialog(() ->
                                notifyPayResult(payType, itemId, deviceName));
                        MethodTrace.exit(38395);
                        return true;
                    }
                }
                // 普通通知
                payCallback.onPay(payType, itemId, 1, deviceName);
                MethodTrace.exit(38395);
                return true;
            } else if ("agreement".equals(url.getAuthority())) {
                handleAgreement(url);
                MethodTrace.exit(38395);
                return true;
            }
        }
        MethodTrace.exit(38395);
        return null;
    }

    /**
     * Hook that returns the bean unchanged; subclasses can override it to change what
     * postDeviceInfo4 sends.
     */
    public CloudMealBatchRechargeInfoBean customizeBean(CloudMealBatchRechargeInfoBean entity) {
        return entity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        MethodTrace.enter(38415);
        super.onPageFinished(view, url);
        // 向JavaScript注册NativeMethod
        String js = "javascript:"
                + "var android"
                + " = window.android"
                + " = { pay : _pay, openAgreement : _openAgreement };"
                + " function _pay(message) {"
                + " console.log(message); "
                + "  var itemListJsonStr = \"\";"
                + "   if (message.itemList) { itemListJsonStr = JSON.stringify(message.itemList); } "
                + "  window.location.href       = \"js://webview?arg1=\" "
                + "+ message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + \""
                + "&arg4=\" + message.deviceType + \"&arg5=\" + message.isAgree + \"&arg6=\" + message.isAI + \""
                + "&arg7=\" + itemListJsonStr;"
                + "}"
                + " function _openAgreement(message) {"
                + " console.log(message); "
                + "  window.location.href       = \"js://agreement?arg1=\" "
                + "+ message.agreeType;"
                + "}";
        // The bridge is defined before device info is posted, and both run as javascript: URLs in
        // the page that just finished loading.
        view.loadUrl(js);
        postDeviceInfo4(view);
        // A finish after a main-frame error reports nothing more, since onReceivedError already
        // sent the error code. Clearing the flag lets the next load report success again.
        if (!mainFrameFailed) {
            pageCallback.onPageLoadResult(0, null);
        }
        mainFrameFailed = false;
        MethodTrace.exit(38415);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        MethodTrace.enter(38407);
        super.onReceivedError(view, request, error);
        // Only a failed main frame switches to the fallback page or is reported as the page
        // result.
        if (request.isForMainFrame()) {
            if (activity instanceof BaseMealSelectActivity) {
                ((BaseMealSelectActivity) activity).showFallbackPage();
            }
            mainFrameFailed = true;
            pageCallback.onPageLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
        MethodTrace.exit(38407);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        MethodTrace.enter(38335);
        // A null result means the URL is not a bridge call, so the default WebViewClient decision
        // applies.
        Boolean result = handleJsCall(request.getUrl());
        if (result != null) {
            MethodTrace.exit(38335);
            return result;
        }
        boolean isOverride = super.shouldOverrideUrlLoading(view, request);
        MethodTrace.exit(38335);
        return isOverride;
    }
}
