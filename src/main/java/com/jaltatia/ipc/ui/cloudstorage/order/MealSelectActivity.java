/*
 * Lets the user choose a paid package on a web page and submits the chosen order. initData reads
 * the intent extras, looks up the device and its current service info according to serviceType,
 * and begins a data record. initViews then sets up the title bar for that type and installs a
 * WebViewClient from createWebViewClient, which also supplies the OrderHelper used for commits.
 * When the page reports a choice through orderCallback, submitOrder or submitBatchOrder builds a
 * CloudStorageOrderBean and commits it, and appEventHandler matches the returned request id to
 * start payment. resultCallback closes the data record with recordParams, which a background
 * thread fills with the resolved shop host address.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppProvider;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWebViewActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.servetransfer.ServeTransferActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.TimeUtils;
import common.library.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 套餐选择
 */
public class MealSelectActivity extends BaseOrderActivity {

    /**
     * Serves as the tag for the tips dialog and as the shared lock guarding recordParams between
     * cloudIpThread and the main-thread callbacks.
     */
    public static final String CLASS_NAME = MealSelectActivity.class.getName();

    /**
     * Passed to SingleDeviceWebClient when the device supports multiple sensors; submitOrder
     * compares orderTypeExtra with it to order every channel of the device at once.
     */
    public static final String TYPE_BINOCULAR = "binocular";
    public static final String TYPE_OTHER     = "other";

    /**
     * True only when started through startBatch; it selects the batch client and submitBatchOrder,
     * and skips the single-device service info lookup.
     */
    private boolean                        isBatch;
    private ArrayList<CloudStorageServiceInfo> batchDeviceInfos;
    private DeviceBean device;
    private int        serviceType;
    private int        channelId;
    private TitleBar   titleBar;
    private WebView    webView;
    /**
     * Request id returned by the last commitOrder call; appEventHandler treats an event with this
     * id as the order result.
     */
    private int        commitResult;
    private long deviceId;
    /**
     * Id from DataRecordUtils.beginRecord; reset to 0 once the record is finished, so neither a
     * later result nor onDestroy acts on it again.
     */
    private int        dataRecordId;

    /**
     * Replaced every time createWebViewClient builds a client, including on refresh, so commits
     * always go through the helper of the current client; null until initViews runs.
     */
    private OrderHelper orderHelper   = null;
    /**
     * Extra fields sent when the data record is finished; initData seeds "cloudIP" as empty so the
     * key is present even if the resolver thread has not finished.
     */
    private Map<String, String> recordParams = new HashMap<>();

    /**
     * Resolves the shop host off the main thread because the lookup may block. The host is the
     * text after the last '/' of the shop URL, so for a URL ending in "/abc" the text "abc" is
     * resolved; with no '/' the whole URL is used. A Thread can be started only once, so initViews
     * must run only once per instance.
     */
    private Thread cloudIpThread = new Thread() {
        @Override
        public void run() {
            String shopUrl = appLoginState.cloudStorageGetShopUrl();
            String cloudIP = shopUrl.substring(shopUrl.lastIndexOf("/") + 1);
            cloudIP = DisplayUtils.resolveHostAddress(cloudIP);
            // Same lock as resultCallback, so the record is never finished while this put is in
            // progress.
            synchronized (CLASS_NAME) {
                recordParams.put("cloudIP", cloudIP);
            }
        }
    };
    private LinearLayout failLayout;
    private int          productId;

    /**
     * Events arrive on the main thread and are routed by request id to the order or transfer
     * handler; other ids are ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == commitResult) {
                handleOrderEvent(event);
            } else if (event.id == transferRequestId) {
                handleTransferEvent(event);
            }
        }
    };
    private CloudStorageServiceInfo serviceInfo;

    /**
     * Called by the web client when the user picks a package. payType is stored before the
     * availability check so handleOrderEvent later knows which payment path to take; for type 10
     * nothing is submitted when payment is not available.
     */
    private OrderCallback orderCallback = new OrderCallback() {
        @Override
        public void onOrderSelected(int type, int removeDays, int useCoupon, String orderTypeExtra) {
            payType = type;
            if (payType == 10 && !isPayAvailable()) {
                return;
            }
            if (isBatch) {
                submitBatchOrder(removeDays, useCoupon);
            } else {
                submitOrder(removeDays, useCoupon, orderTypeExtra);
            }
        }
    };
    /**
     * A failure reason is stored only for a nonzero result code with a non-null reason. The record
     * is finished at most once because dataRecordId is cleared afterwards.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(int resultCode, String failedReason) {
            if (resultCode != 0 && failedReason != null) {
                synchronized (CLASS_NAME) {
                    recordParams.put("failedReason", failedReason);
                }
            }
            if (dataRecordId > 0) {
                synchronized (CLASS_NAME) {
                    DataRecordUtils.finishRecord(dataRecordId, resultCode, recordParams);
                }
                dataRecordId = 0;
            }
        }
    };
    /**
     * Id of the pending transferred-devices request; it stays 0 for service types that send no
     * such request.
     */
    private int transferRequestId;

    /**
     * Picks the transfer request that matches serviceType; types other than 0, 1, 2 and 5 send
     * nothing. The reply arrives in handleTransferEvent.
     */
    private void requestTransferredDevices() {
        switch (serviceType) {
            case 0:
                transferRequestId = appLoginState.cloudStorageReqGetTransferedDevicesByPage(false);
                break;
            case 1:
            case 2:
                transferRequestId = appLoginState.paidShareReqGetTransferedDevicesByPage(false);
                break;
            case 5:
                transferRequestId = appLoginState.cloudAIReqGetTransferedDevicesByPage(false);
                break;
        }
    }

    /**
     * Needs the fields set by initData and the content view already set, because it reads
     * serviceType, serviceInfo, isBatch and device.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.meal_select_titbar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
        if (serviceType == 6) {
            titleBar.setCenterText(getString(R.string.cloud_service_upgrade_file_duration));
            titleBar.setRightIcon(R.drawable.help_light_grey, this);
        } else if (serviceType == 8) {
            titleBar.setCenterText("");
            titleBar.setDividerVisibility(View.GONE);
            // With the ignore flag the back arrow is hidden and the right text opens the
            // not-recharge dialog instead.
            if (getIntent().getBooleanExtra("extra_flow_card_show_ignore", false)) {
                titleBar.setRightTextClick(getString(R.string.flow_card_not_recharge_title), v -> showNotRechargeDialog());
                titleBar.getLeftIv().setVisibility(View.GONE);
            }
        } else if (serviceType == 9) {
            titleBar.setDividerVisibility(View.GONE);
            // A missing or empty iccid adds an order action on the right; otherwise the title is
            // cleared.
            if (TextUtils.isEmpty(getIntent().getStringExtra("extra_flow_card_iccid"))) {
                titleBar.setRightTextClick(getString(R.string.order), v -> OrderActivity.startBackToFormer(this, 0, 8, true));
            } else {
                titleBar.setCenterText("");
            }
        } else if (serviceType == 10) {
            titleBar.setCenterText(getString(R.string.flow_card_package_upgrade));
            titleBar.setRightIcon(R.drawable.help_light_grey, v -> CommonWebViewActivity.startWithOptions(this, appLoginState.cloudStorageGetShopUrl()
                    + "/pages/card-upgrade-service-introduce.html", "", R.drawable.selector_close_page, false));
            titleBar.setDividerVisibility(View.GONE);
        } else {
            titleBar.setCenterText(getString(R.string.meal_select));
            titleBar.setRightIcon(0, null);
        }
        // Only a single device with an active service asks for transferred devices; the reply
        // decides whether the transfer action appears.
        if (hasActiveService() && !isBatch) {
            requestTransferredDevices();
        }

        webView = (WebView) findViewById(R.id.meal_select_webview);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        // Fixing text zoom at 100 keeps the page layout independent of the system font scale; the
        // page needs JavaScript and DOM storage enabled.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Started here so host resolution runs in parallel with the page load.
        cloudIpThread.start();
        webView.setWebViewClient(createWebViewClient(webView));

        failLayout = (LinearLayout) findViewById(R.id.fail_layout);
        failLayout.setVisibility(View.GONE);
        // The refresh button is handled in onClick, which hides this layout and installs a new
        // client.
        failLayout.findViewById(R.id.refresh_iv).setOnClickListener(this);
    }

    /**
     * Type 6 never counts as active. Otherwise the info must be fetched and its state must be 3 or
     * 5, or probation in use with no unused package; for example state 4 with probation in use
     * counts with 0 unused packages but not with 2.
     */
    private boolean hasActiveService() {
        if (serviceType == 6) {
            return false;
        }
        return this.serviceInfo != null && this.serviceInfo.hasGetInfo() && (
                this.serviceInfo.getState() == 3 ||
                this.serviceInfo.getState() == 5 ||
                (this.serviceInfo.isProbationInUse() && this.serviceInfo.getUnusedPackageNum() == 0));
    }

    /**
     * Button 1 dismisses the dialog and closes the page; button 2 only dismisses it, keeping the
     * user on the recharge page.
     */
    private void showNotRechargeDialog() {
        TipsDialog.newInstance(getString(R.string.flow_card_not_recharge_content), null, true, true)
            .addButton(2, getString(R.string.flow_card_not_recharge_back_to_recharge))
            .addButton(1, getString(R.string.flow_card_not_recharge_ignore))
            .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                @Override
                public void onButtonClick(int which, TipsDialog dialog) {
                    dialog.dismiss();
                    if (which == 1) {
                        finish();
                    }
                }
            }).show(getSupportFragmentManager(), CLASS_NAME);
    }

    @Override
    public String getDeviceTypeName() {
        return device.getType() == 0 ? "ipc" : "nvr";
    }

    @Override
    protected void initData() {
        // Must run before setContentView and initViews. The listener is registered before any
        // request is sent so no reply is missed, productId defaults to 68 when absent, and
        // orderConfirmMode is 3 with the ignore flag and 2 otherwise.
        super.initData();
        recordParams.put("cloudIP", "");
        appLoginState.registerEventListener(appEventHandler);
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        batchDeviceInfos = getIntent().getParcelableArrayListExtra("extra_device_infos");
        isBatch = getIntent().getBooleanExtra("extra_is_batch", false);
        device = appLoginState.devGetDeviceBeanById(deviceId, 0);
        productId = getIntent().getIntExtra("extra_product_id", 68);
        orderConfirmMode = getIntent().getBooleanExtra("extra_flow_card_show_ignore", false) ? 3 : 2;
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        // A negative channel id is looked up as channel 0. In batch mode, and for types 8, 9 and
        // 10, serviceInfo stays null. Types 1 and 2 share the lookup but use different record
        // names.
        String dataRecordClassName;
        switch (serviceType) {
            case 5:
                serviceInfo = appLoginState.cloudGetCurServiceInfo(
                    device.getCloudDeviceID(), channelId >= 0 ? channelId : 0, 5);
                dataRecordClassName = "Kernel.CloudAIProduct";
                break;
            case 1:
            case 2:
                serviceInfo = appLoginState.paidShareGetCurServiceInfo(
                        device.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
                dataRecordClassName = serviceType == 1
                        ? "Kernel.ShareServiceProduct" : "Kernel.ShareUpgradeProduct";
                break;
            case 0:
            case 6:
                if (!isBatch) {
                    serviceInfo = appLoginState.cloudStorageGetCurServiceInfo(
                            device.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
                }
                dataRecordClassName = "Kernel.CloudStorageProduct";
                break;
            case 8:
                dataRecordClassName = "Kernel.FlowCardProduct";
                break;
            default:
                dataRecordClassName = "Kernel.CloudStorageProduct";
        }
        // Begun here and either finished in resultCallback or cleared in onDestroy.
        dataRecordId = DataRecordUtils.beginRecord(dataRecordClassName, appLoginState.getUsername());
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    /**
     * Loads the blank page resource first so the failed page is cleared before it is hidden behind
     * the fail layout.
     */
    public void showFailLayout() {
        webView.loadUrl(getString(R.string.webview_blank));
        webView.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.refresh_iv:
                failLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // A new client is built rather than reloading, which also replaces orderHelper.
                webView.setWebViewClient(createWebViewClient(webView));
                break;
            // Only type 6 registers this activity as the right icon listener, so this branch opens
            // the upgrade introduction for that type.
            case R.id.title_bar_right_iv:
                CloudServiceUpgradeIntroductionActivity.start(this,
                        appLoginState.cloudStorageGetShopUrl() + "/pages/upgrade-service-introduce.html");
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A page recreated from saved state whose intent carries extra_to_finish closes at once,
        // before initData runs.
        if (savedInstanceState != null && getIntent().getBooleanExtra("extra_to_finish", false)) {
            finish();
            return;
        }

        initData();
        setContentView(R.layout.activity_meal_select);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String pageId;
        switch (serviceType) {
            case 5:
                pageId = "purchase_cloud_ai";
                break;
            case 1:
                pageId = "purchase_paid_share";
                break;
            case 2:
                pageId = "upgrade_paid_share";
                break;
            case 6:
                pageId = "upgrade_cloud_storage";
                break;
            case 0:
            default:
                pageId = "purchase_cloud_storage";
        }
        IPCAppProvider.getInstance().onPageExit(pageId);
        if (dataRecordId > 0) {
            DataRecordUtils.clearRecord(dataRecordId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("extra_to_finish", false)) {
            Intent toFinish = new Intent();
            toFinish.putExtra("extra_to_finish", true);
            setResult(Activity.RESULT_FIRST_USER, toFinish);
            finish();
        }
    }

    /**
     * A zero param0 means success; the transfer action appears only if the service is still active
     * and the list is not empty. Types 0 and 5 are passed on unchanged and all others as 1, so
     * type 2 opens transfer with 1. Any failure clears the right text.
     */
    private void handleTransferEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            if (hasActiveService() && appLoginState.cloudStorageGetTransferDevices().size() > 0) {
                titleBar.setRightTextWithClick(getString(R.string.serve_transfer_name),
                        this.getResources().getColor(R.color.black_80),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int type = serviceType == 0 ||
                                        serviceType == 5 ? serviceType : 1;
                                ServeTransferActivity.start(
                                        MealSelectActivity.this, type, deviceId, channelId);
                            }
                        });
            }
        } else {
            titleBar.setRightText("");
        }
    }

    /**
     * Hides the loading shown by the submit methods. On success the latest order is fetched and
     * paid with startPay for pay type 10 or startPayWithHandler for 20; any other pay type does
     * nothing. Error -10 with lparam -82118 shows the message for param1, and every other failure
     * shows the generic commit failure.
     */
    private void handleOrderEvent(IPCAppEvent.AppEvent event) {
        hideLoading();
        if (event.param0 == 0) {
            latestOrder = appLoginState.cloudStorageGetLatestOrder();
            if (payType == 10) {
                startPay(latestOrder);
            } else if (payType == 20) {
                startPayWithHandler(latestOrder, this, payHandler);
            }
        } else if (event.param0 == -10 && event.lparam == -82118L) {
            showToast(appLoginState.getErrorMessage(event.param1));
        } else {
            showToast(getString(R.string.order_commit_fail));
        }
    }

    /**
     * Each branch builds the client for one service type and takes its order helper; an unlisted
     * type returns null and leaves orderHelper as it was. Types 2 and 6 share UpgradeWebClient.
     */
    private WebViewClient createWebViewClient(WebView webView) {
        WebViewClient client;
        switch (serviceType) {
            case 6:
            case 2:
                UpgradeWebClient upgradeClient = new UpgradeWebClient(webView, appLoginState, serviceInfo, this, serviceType, orderCallback, resultCallback);
                client = upgradeClient;
                orderHelper = upgradeClient.orderHelper;
                break;
            case 1:
                NVRDetectValidatePwdViewModel nvrClient = new NVRDetectValidatePwdViewModel(webView, appLoginState, this, orderCallback, resultCallback, productId);
                client = nvrClient;
                orderHelper = nvrClient.orderHelper;
                break;
            case 5:
                CloudAiWebClient cloudAiClient = new CloudAiWebClient(webView, appLoginState, this, orderCallback, resultCallback, serviceInfo);
                client = cloudAiClient;
                orderHelper = cloudAiClient.orderHelper;
                break;
            case 8:
            case 9:
                FlowCardInfoBean flowCardInfoBean = appLoginState.cloudGetFlowCardInfo(device.getCloudDeviceID());
                // The flag is the ignore extra for type 8 and whether the iccid is empty for type
                // 9; the package count is 0 when no flow card info exists.
                FlowCardWebClient flowCardClient = new FlowCardWebClient(
                        webView,
                        serviceType == 8
                            ? getIntent().getBooleanExtra("extra_flow_card_show_ignore", false)
                            : TextUtils.isEmpty(getIntent().getStringExtra("extra_flow_card_iccid")),
                        flowCardInfoBean == null ? 0 : flowCardInfoBean.getActualPackageNum(),
                        appLoginState,
                        this,
                        orderCallback,
                        resultCallback,
                        serviceType);
                client = flowCardClient;
                orderHelper = flowCardClient.getOrderHelper();
                break;
            case 10:
                // The product id is read with default 0 here, unlike the productId field, which
                // defaults to 68.
                PackageUpgradeWebClient packageUpgradeClient = new PackageUpgradeWebClient(
                        webView,
                        getIntent().getIntExtra("extra_product_id", 0),
                        getIntent().getLongExtra("extra_flow_card_start_time_stamp", 0L),
                        getIntent().getStringExtra("extra_flow_card_bindid"),
                        appLoginState,
                        this,
                        orderCallback,
                        resultCallback);
                client = packageUpgradeClient;
                orderHelper = packageUpgradeClient.getOrderHelper();
                break;
            case 0:
                // Only type 0 distinguishes batch from single device; the batch client gets the
                // number of devices.
                if (isBatch) {
                    BatchWebClient batchClient = new BatchWebClient(webView, appLoginState, this, orderCallback, resultCallback,
                            batchDeviceInfos.size());
                    client = batchClient;
                    orderHelper = batchClient.orderHelper;
                } else {
                    SingleDeviceWebClient singleDeviceClient = new SingleDeviceWebClient(
                            webView,
                            appLoginState,
                            this,
                            orderCallback,
                            resultCallback,
                            serviceInfo,
                            device.isSupportMultiSensor() ? TYPE_BINOCULAR : TYPE_OTHER);
                    client = singleDeviceClient;
                    orderHelper = singleDeviceClient.orderHelper;
                }
                break;
            default:
                return null;
        }
        return client;
    }

    /**
     * Builds parallel arrays indexed like batchDeviceInfos, so entry i of every array describes
     * the same device. A device of type 0 without multiple sensors uses its own alias; any other
     * uses the channel alias. The bean is created with placeholder fields and the arrays are set
     * afterwards. A positive commitResult is a request id and shows loading until
     * handleOrderEvent; otherwise it is an error code shown as a toast.
     */
    private void submitBatchOrder(int removeDays, int useCoupon) {
        String[] cloudIds = new String[batchDeviceInfos.size()];
        String[] alias = new String[batchDeviceInfos.size()];
        int[] channelIds = new int[batchDeviceInfos.size()];
        int[] deviceTypes = new int[batchDeviceInfos.size()];
        for (int i = 0; i < batchDeviceInfos.size(); i++) {
            channelIds[i] = batchDeviceInfos.get(i).getChannelID();
            DeviceBean tmpDevice = appLoginState.devGetDeviceBeanByCloudId(batchDeviceInfos.get(i).getCloudDeviceID(), 0, channelIds[i]);
            cloudIds[i] = batchDeviceInfos.get(i).getCloudDeviceID();
            alias[i] = tmpDevice.getType() == 0 && !tmpDevice.isSupportMultiSensor()
                    ? tmpDevice.getAlias() : TimeUtils.getDeviceChannelAlias(tmpDevice, channelIds[i]);
            deviceTypes[i] = tmpDevice.getType();
        }
        CloudStorageOrderBean orderBean = new CloudStorageOrderBean(0, payType, 0.0, 0L, "",
                "", 0, new String[]{""}, removeDays,
                "", 0, 0, useCoupon, "", "", "", "", "", "", "", "", "", "",
                0, new int[]{0}, "");
        orderBean.setDeviceIDs(cloudIds);
        orderBean.setChannelIDs(channelIds);
        orderBean.setDeviceAlias(alias);
        orderBean.setDeviceType(deviceTypes);
        commitResult = orderHelper.commitOrder(orderBean);
        if (commitResult > 0) {
            showLoading(null);
        } else {
            showToast(appLoginState.getErrorMessage(commitResult));
        }
    }

    /**
     * Uses the device alias for a non-NVR single-sensor device and the channel alias otherwise; a
     * null iccid becomes "" and a negative channel becomes 0.
     */
    private void submitOrder(int removeDays, int useCoupon, String orderTypeExtra) {
        String alias = (!device.isNVR() && !device.isSupportMultiSensor())
                ? device.getAlias() : TimeUtils.getDeviceChannelAlias(device, channelId);
        String iccid = getIntent().getStringExtra("extra_flow_card_iccid");
        if (iccid == null) {
            iccid = "";
        }
        CloudStorageOrderBean orderBean = new CloudStorageOrderBean(0, payType, 0.0,
                0L, "", device.getCloudDeviceID(), channelId < 0 ? 0 : channelId,
                new String[]{alias}, removeDays, "",
                0, 0, useCoupon, "", "", "", "",
                "", "", "", "", "",
                "", 0, new int[]{0}, iccid);
        // For the binocular type the order covers every channel in the device's list under the
        // device alias, with negative ids clamped, so channels -1 and 1 become 0 and 1. An empty
        // or null list keeps the single channel from the constructor.
        if (TextUtils.equals(orderTypeExtra, TYPE_BINOCULAR)) {
            orderBean.setDeviceAlias(device.getAlias());
            if (device.getChannelList() != null && device.getChannelList().size() > 0) {
                int[] channelIds = new int[device.getChannelList().size()];
                for (int i = 0; i < device.getChannelList().size(); i++) {
                    int channelId = ((ChannelBean) device.getChannelList().get(i)).getChannelID();
                    channelIds[i] = channelId < 0 ? 0 : channelId;
                }
                orderBean.setChannelIDs(channelIds);
            }
        }
        commitResult = orderHelper.commitOrder(orderBean);
        if (commitResult > 0) {
            showLoading(null);
        } else {
            showToast(appLoginState.getErrorMessage(commitResult));
        }
    }

    /**
     * Without a product id, initData falls back to 68; no result is returned to the caller.
     */
    public static void start(Activity activity, long deviceId, int channelId, int serviceType) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivity(intent);
    }

    /**
     * No device id is sent, so deviceId is 0; createWebViewClient uses the batch client only for
     * service type 0.
     */
    public static void startBatch(Activity activity, ArrayList<CloudStorageServiceInfo> batchDeviceInfos, int serviceType) {

        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putParcelableArrayListExtra("extra_device_infos", batchDeviceInfos);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_is_batch", true);
        activity.startActivity(intent);
    }

    public static void startWithProduct(Activity activity, long deviceId, int channelId,
                                        int serviceType, int productId) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_product_id", productId);
        activity.startActivity(intent);
    }

    /**
     * Opens type 8 for a result; the ignore flag hides the back arrow, adds the not-recharge
     * action and sets confirm mode 3.
     */
    public static void startFlowCardForResult(Activity activity, long deviceId, int channelId, String iccid,
                                              boolean showIgnoreWarning) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", 8);
        intent.putExtra("extra_flow_card_iccid", iccid);
        intent.putExtra("extra_flow_card_show_ignore", showIgnoreWarning);
        activity.startActivityForResult(intent, 1609);
    }

    /**
     * Opens type 9 for a result; an empty iccid adds the order action to the title bar.
     */
    public static void startFlowCardOrder(Activity activity, long deviceId, int channelId, String iccid) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", 9);
        intent.putExtra("extra_flow_card_iccid", iccid);
        activity.startActivityForResult(intent, 1609);
    }

    /**
     * Opens type 10 for a result; the bind id, product id and start time go to
     * PackageUpgradeWebClient, and submitOrder reads the iccid.
     */
    public static void startFlowCardPackageUpgrade(Activity activity, long deviceId, int channelId, String iccid,
                                                   String bindId, int productId, long startTimeStamp) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", 10);
        intent.putExtra("extra_flow_card_iccid", iccid);
        intent.putExtra("extra_flow_card_bindid", bindId);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_flow_card_start_time_stamp", startTimeStamp);
        activity.startActivityForResult(intent, 1609);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP closes the activities above an existing instance and delivers the
     * intent to onNewIntent, which closes the page.
     */
    public static void restartToFinish(Activity activity) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_to_finish", true);
        activity.startActivity(intent);
    }
}
