package app.cloud.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.gson.TPGson;
import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPostInfoBean;
import com.jaltatia.tpserviceimplmodule.bean.CloudAIPostInfoBean;
import com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity;
import com.jaltatia.util.TPTransformUtils;

import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.res.StringRes;
import app.cloudstorage.CloudAIServiceManagerImpl;
import app.cloudstorage.CloudStorageOrderManager;

import cloudservice2.OrderCallback;
import cloudservice2.PayOrderListener;
import cloudservice2.TraceListener;

import tracelog.MethodTrace;

import java.util.HashMap;

public class CloudAIWebViewClient extends WebViewClient {
    public static final String TAG;
    public final WebView webView;
    public final Activity activity;
    public final PayOrderListener orderCallback;
    public final TraceListener errorCallback;
    /**
     * Set only when a main-frame request fails; `onPageFinished` reads it to hold back the success
     * report for that load, then clears it.
     */
    private boolean mainFrameFailed;
    public final CloudStorageServiceInfo serviceInfo;
    /**
     * True only through the batch constructor; it selects `CloudAIBatchPostInfoBean` and
     * `submitOrder` instead of the single-device variants.
     */
    public boolean batchMode;
    /**
     * Defaults to 1 for the single-device constructor; only the batch bean sends it to the page.
     */
    public int batchCount;
    public boolean cloudAIMealNeeded;

    static {
        MethodTrace.enter(22456);
        TAG = CloudAIWebViewClient.class.getName();
        MethodTrace.exit(22456);
    }

    public CloudAIWebViewClient(WebView webView, Activity activity, PayOrderListener callback, TraceListener errorCallback, CloudStorageServiceInfo serviceInfo) {
        MethodTrace.enter(22331);
        // Lets callers submit an order through `pay`, so the batch or single-device routing below
        // applies to them too.
        this.payCallback = (order, orderCallBack) -> this.pay(order, orderCallBack);

        this.webView = webView;
        this.serviceInfo = serviceInfo;
        this.webView.loadUrl(this.getAssistantUrl());
        this.activity = activity;
        this.orderCallback = callback;
        this.errorCallback = errorCallback;
        this.batchMode = false;
        // A null `serviceInfo` gives false here.
        this.cloudAIMealNeeded = serviceInfo != null && serviceInfo.isCloudAIMealNeedPresent();
        this.batchCount = 1;
        MethodTrace.exit(22331);
    }

    public CloudAIWebViewClient(WebView webView, Activity activity, PayOrderListener callback, TraceListener errorCallback, int batchCount, boolean cloudAIMealNeeded) {
        // Passes a null `serviceInfo`, so the delegated constructor computes `cloudAIMealNeeded`
        // as false, and the line below then overwrites it with the caller's value.
        this(webView, activity, callback, errorCallback, null);
        this.batchMode = true;
        this.batchCount = batchCount;
        this.cloudAIMealNeeded = cloudAIMealNeeded;
    }

    public OrderCallback payCallback;

    /**
     * Batch mode uses `submitOrder` and single-device mode uses `submitDeviceOrder`; both pass the
     * same constant 5 and forward the caller's response callback.
     */
    private void pay(CloudStorageOrderBean payOrder, ResponseCallback orderCallBack) {
        MethodTrace.enter(22439);
        if (this.batchMode) {
            CloudStorageOrderManager.INSTANCE.submitOrder(payOrder, 5, orderCallBack);
        } else {
            CloudStorageOrderManager.INSTANCE.submitDeviceOrder(payOrder, 5, orderCallBack);
        }
        MethodTrace.exit(22439);
    }

    /**
     * Runs after the upgrade dialog confirms: with `refundDialog` it chains the refund dialog
     * before paying, otherwise it calls `onPay` at once with a count of 1.
     */
    private void dispatchOrder(boolean refundDialog, int payType, int amount, String deviceType) {
        MethodTrace.enter(22447);
        if (refundDialog) {
            selectMealThenNotify(payType, amount, deviceType);
        } else {
            orderCallback.onPay(payType, amount, 1, deviceType);
        }
        MethodTrace.exit(22447);
    }

    public final String getAssistantUrl() {
        MethodTrace.enter(22340);
        CloudAIServiceManagerImpl cloudAIService = CloudAIServiceManagerImpl.INSTANCE;
        // Appends the path to the account id, so an id of `abc` gives `abc/assistant/list`.
        String assistantUrl = cloudAIService.getAccountId() + "/assistant/list";
        MethodTrace.exit(22340);
        return assistantUrl;
    }

    public final void postDeviceInfo(WebView webView) {
        MethodTrace.enter(22419);
        String json;
        // The batch bean, which includes `batchCount`, is used in batch mode and whenever there is
        // no service info; the second flag is always true.
        if (this.batchMode || this.serviceInfo == null) {
            json = TPGson.toJson(new CloudAIBatchPostInfoBean(this.cloudAIMealNeeded, true, this.batchCount));
        } else {
            json = TPGson.toJson(new CloudAIPostInfoBean(this.cloudAIMealNeeded, true));
        }
        if (json != null) {
            // The JSON is placed inside a single-quoted JavaScript string literal passed to the
            // page's `postDeviceInfo` function.
            webView.loadUrl("javascript:postDeviceInfo('" + json + "')");
        }
        MethodTrace.exit(22419);
    }

    public final void selectMealThenPay(int payType, int amount, String deviceType, boolean refundDialog) {
        MethodTrace.enter(22433);
        // When the activity is not a `BaseMealSelectActivity` no dialog is shown, and no pay
        // follows.
        if (activity instanceof BaseMealSelectActivity) {
            ((BaseMealSelectActivity) activity).showUpgradeDialog(()->dispatchOrder(refundDialog, payType, amount, deviceType));
        }
        MethodTrace.exit(22433);
    }
    public final void selectMealThenNotify(int payType, int amount, String deviceType) {
        MethodTrace.enter(22424);
        // Like `selectMealThenPay`, nothing happens unless the activity is a
        // `BaseMealSelectActivity`; `notifyResult` runs only from the refund dialog's callback.
        if (activity instanceof BaseMealSelectActivity) {
            ((BaseMealSelectActivity) activity).showRefundDialog(()->notifyResult(payType, amount, deviceType));
        }
        MethodTrace.exit(22424);
    }

    private void notifyResult(int payType, int amount, String deviceType){
        MethodTrace.enter(22452);
        orderCallback.onPay(payType, amount, 1, deviceType);
        MethodTrace.exit(22452);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        MethodTrace.enter(22413);
        super.onPageFinished(webView, url);
        String js = "javascript:var android = window.android = { pay : _pay, openAgreement : _openAgreement }; " +
                "function _pay(message) { console.log(message);   " +
                "window.location.href       = \"js://webview?arg1=\" + message.payType + \"&arg2=\" + message.itemId + \"&arg3=\" + message.amount + \"&arg4=\"" +
                " + message.deviceType+ \"&arg5=\" + message.isAgree;} function _openAgreement()  " +
                "{window.location.href       = \"js://agreement\"}";
        webView.loadUrl(js);

        // Device info is posted again after every finished page, right after the bridge is
        // injected.
        postDeviceInfo(webView);
        // Reports code 0 with a null message only when no main-frame error came first; resetting
        // the flag keeps one failure from suppressing the next load's report.
        if (!mainFrameFailed) {
            errorCallback.onPageLoadResult(0, null);
        }
        mainFrameFailed = false;
        MethodTrace.exit(22413);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        MethodTrace.enter(22408);
        super.onReceivedError(view, request, error);
        // Errors on sub-resources are ignored; only a main-frame failure shows the fallback page
        // and reports the WebView error code and description.
        if (request.isForMainFrame()) {
            if (activity instanceof BaseMealSelectActivity) {
                ((BaseMealSelectActivity) activity).showFallbackPage();
            }
            mainFrameFailed = true;
            errorCallback.onPageLoadResult(error.getErrorCode(), error.getDescription().toString());
        }
        MethodTrace.exit(22408);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        MethodTrace.enter(22402);
        Uri uri = request.getUrl();
        //if it's a pay event, a js request to start pay action would be sent.
        if ("js".equals(uri.getScheme())) {

            //pay order
            if ("webview".equals(uri.getAuthority())) {
                // Parameters are read by position from `getQueryParameterNames`, which keeps the
                // order they appear in the URL, so this depends on the argument order built in
                // `onPageFinished`.
                Object[] keys = uri.getQueryParameterNames().toArray();
                // With three or fewer parameters the request is still consumed (true is returned)
                // but nothing is paid.
                if (keys.length <= 3) {
                    MethodTrace.exit(22402);
                    return true;
                }
                int payType = TPTransformUtils.stringToInt(uri.getQueryParameter((String) keys[0]));
                // The statistic is recorded only for a logged-in account; `dety` is added only
                // when the host activity is a `BaseMealSelectActivity` and `serviceInfo` exists,
                // with device type 0 mapped to `ipc` and anything else to `nvr`.
                if (AppState.INSTANCE.getAccountService().isLoggedIn()) {
                    HashMap<String, String> dataMap = new HashMap<>(2);
                    if (activity instanceof BaseMealSelectActivity && serviceInfo != null) {
                        String deviceId = ((BaseMealSelectActivity) activity).deviceId;
                        //ipc /nvr
                        String deviceTypeStatistic = AppState.INSTANCE.getDevInfoService().getDevice(deviceId, -1, 0).getType() == 0 ? "ipc" : "nvr";
                        dataMap.put("dety", deviceTypeStatistic);
                    }
                    // The entrance id comes from shared preferences and falls back to an empty
                    // string.
                    dataMap.put("enid", SPUtils.getString(activity, "cloud_ai_entrance_event", ""));
                    DataRecordUtils.INSTANCE.trackPayEvent(activity, activity.getString(StringRes.payEventNameRes), payType, dataMap);
                }
                // Amount is parsed from the second query parameter and device type from the
                // fourth.
                int amount = TPTransformUtils.stringToInt(uri.getQueryParameter((String) keys[1]));
                String deviceType = uri.getQueryParameter((String) keys[3]);

                boolean refundDialog = false;
                // The refund path needs single-device mode, a state other than 3, and more than
                // 365 remaining days; for example, state 1 with 400 days left sets it.
                if (!this.batchMode && this.serviceInfo != null && this.serviceInfo.getState() != 3 && this.serviceInfo.getRemainDay() > 365L) {
                    refundDialog = true;
                }
                // A fifth parameter that is not `true` (case-insensitive) opens the upgrade dialog
                // first. For example, `arg5=false` goes to `selectMealThenPay`, while `arg5=true`
                // falls through to the refund check.
                if (keys.length > 4 && !Boolean.valueOf(uri.getQueryParameter((String) keys[4]))) {
                    selectMealThenPay(payType, amount, deviceType, refundDialog);
                    MethodTrace.exit(22402);
                    return true;
                } else {
                    if (refundDialog) {
                        selectMealThenNotify(payType, amount, deviceType);
                        MethodTrace.exit(22402);
                        return true;
                    }
                }
                // Reached when no dialog is needed: either the agreement flag is `true` or there
                // are only four parameters, and no refund applies.
                orderCallback.onPay(payType, amount, 1, deviceType);
                MethodTrace.exit(22402);
                return true;

            } else if ("agreement".equals(uri.getAuthority())) {
                // show agreement file
                CloudServiceAgreementActivity.launch(activity, 5);
                MethodTrace.exit(22402);
                return true;
            }
        }
        boolean handled = super.shouldOverrideUrlLoading(view, request);
        MethodTrace.exit(22402);
        return handled;
    }
}
