/*
 * Runs a WebView page for choosing and paying for a package, with its behaviour picked by an
 * integer serviceType read from the launching Intent. onCreate calls markAsCurrent to read the
 * extras, resolve the device and service info and start the transfer-list check, then initViews
 * builds the title bar and installs a WebViewClient through initWebViewClient and
 * createWebViewClient. Each client hands back an order callback, stored in orderCallback, which
 * submitOrder and submitMultiDeviceOrder use when onPayResult fires; the resulting order and
 * payType then decide whether the order is saved or paid. Title-bar actions, dialogs and tracking
 * parameters all branch on the same serviceType, so markAsCurrent has to run before any of them.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import app.cloudstorage.CloudAIServiceManagerImpl;
import app.cloudstorage.CloudNotificationManager;
import app.cloudstorage.CloudServiceRepository;
import app.cloudstorage.CloudStorageOrderManager;
import app.cloudstorage.CouponManagerImpl;
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl;
import app.cloudstorage.ServeTransApi;
import app.cloudstorage.ServeTransProviderKt;
import app.cloudservice.AppState;
import app.res.ColorRes;
import app.cloudservice.CloudServiceHelper;
import app.cloudservice.ResourceIdsF;
import app.cloudservice.ResultCallback;
import app.res.StringRes;
import app.res.ViewIds;
import app.async.ResponseCallback;
import app.devicehelper.AppUtils;
import app.devicehelper.BridgeNavigator;
import app.devicehelper.HardDiskFormatter;
import app.devicehelper.UiHelper;
import app.flowcard.FlowCardWebClient;
import app.flowcard.FlowCardWebViewClient;
import app.flowcard.FlowCardWebViewClient2;
import app.velnodor.VelnoDorUtilsKt;
import app.velnodor.ServiceListType;
import app.monitor.RouterConfigManager;
import app.track2.TrackProxy;
import aianalysis.AiAnalysisWebClient;
import app.cloud.webview.CloudAIWebViewClient;
import dalrania.DalraNiaWebViewClient;
import cloudservice.CloudServiceWebViewClient;
import cloudservice2.CloudServiceWebView;
import cloudservice2.IntelligenceMenuWebView;
import cloudservice2.SmartCloudServiceWebView;
import cloud.braratra.PurchaseWebViewClient;
import cloud.braratra.UpgradeWebViewClient;
import config.AppConfig;
import flowcard.FlowCardManager;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jaltatia.storage.SPUtils;
import com.jaltatia.tpdatastatistics.DataRecordUtils;
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.ChannelForService;
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanForChooseDevice;
import com.jaltatia.tpserviceimplmodule.bean.ProductInfoBean;
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean;
import com.jaltatia.tpserviceimplmodule.order.OrderActivity;
import com.jaltatia.tpserviceimplmodule.order.OrderBaseActivity;
import com.jaltatia.tpserviceimplmodule.servetransfer.ServeTransferActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base generic over the view binding VB; onCreate sets the root of getBinding() as the
 * content view after markAsCurrent has read the Intent, and before initViews looks up the title
 * bar, WebView and error layout by id.
 */
public abstract class BaseMealSelectActivity<VB extends ViewBinding> extends OrderBaseActivity<VB> {

    /**
     * Callback that the confirm dialogs below run only for the one button each dialog treats as
     * consent; every other button just dismisses the dialog.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Built from the class name so it is the same value in both places that use it: initView3 adds
     * it to getPendingPermissions, and loadTransferList passes it to cloudReqGetTransferDevices.
     */
    public static final String TRANSFER_DEVICES_REQUEST_TAG = BaseMealSelectActivity.class.getName() + "_cloudReqGetTransferDevices";
    /**
     * Fragment-manager tag used by the TipsDialog instances on this page; the coupon notice in
     * checkPurchaseTrigger uses its own tag instead.
     */
    public static final String TAG116 = "com.jaltatia.tpserviceimplmodule.cloudstorage.BaseMealSelectActivity";

    /**
     * Read from extra_device_id; markAsCurrent turns a missing value into an empty string, so
     * later lookups, requests and SP keys get a non-null id.
     */
    public String deviceId;
    /**
     * Read from extra_channel_id, with -1 when the extra is absent; submitMultiDeviceOrder clamps
     * it to 0 with Math.max for the order's single-channel array.
     */
    public int channelId;
    /**
     * Used with the device's cloud id to look up the flow card in getFlowCardInfo;
     * submitMultiDeviceOrder sends an empty string when it is null or empty.
     */
    public String flowCardIccid;
    /**
     * Resolved once in markAsCurrent from deviceId and channelId; title-bar, WebView-client,
     * tracking and order code read it directly, so it must be set before initViews runs.
     */
    public DeviceForService device;
    /**
     * Its source depends on serviceType (repository, Intent, notification cache, provider or AI
     * analysis reply); in batch mode for the other types it stays null, and isServiceActive then
     * returns false.
     */
    public CloudStorageServiceInfo serviceInfo;
    /**
     * Per-device service entries for batch orders; submitOrder turns each entry into one device
     * id, channel, alias and type, and the batch WebView clients take the list or its size.
     */
    public ArrayList<CloudStorageServiceInfo> deviceServiceInfos;
    /**
     * Flow card entries for serviceType 11, 12 and 13; submitOrder builds one order line per card
     * and FlowCardWebClient receives the whole list.
     */
    public ArrayList<FlowCardInfoBeanForChooseDevice> flowCardInfos;
    /**
     * Batch mode skips single-device service lookup, the transfer list, most page tracking and the
     * pay result page (shouldSkipPayResult), and sends onPayResult to submitOrder.
     */
    public boolean isBatch;
    public String flowCardSupplierType;

    /**
     * Chosen by ServeTransProviderKt.getServiceProvider from the final serviceType; it supplies
     * the single-device service info and the transfer list for every type other than 17.
     */
    public ServeTransApi serviceProvider;

    public TitleBar titleBar;
    public WebView webView;
    public LinearLayout errorLayout;
    /**
     * The last client returned by createWebViewClient; shouldHandleExternally and
     * showUpgradeDialogWithType check its runtime class to read flags from it.
     */
    public WebViewClient webViewClient;
    /**
     * Defaults to 0 when extra_service_type is missing and is forced to 14 when extra_service_info
     * is present; most branching in the page is keyed on this value.
     */
    public int serviceType;

    /**
     * Set from the fetchServiceDetail reply, or to "0" when serviceInfo has no service id, before
     * the CloudServiceWebView clients are built with it.
     */
    public String serviceId;
    /**
     * Only read in updateRightButton, where together with isBatch it picks the transfer text
     * colour for serviceType 15.
     */
    public boolean useHighlightTheme = true;
    public boolean isAllSupportAiAssistant;
    public boolean showPresent;

    /**
     * Defaults to 68 when extra_product_id is missing; only the PurchaseWebViewClient for
     * serviceType 1 receives it.
     */
    public int productId;
    /**
     * Passed to UpgradeWebViewClient for serviceType 2, 6 and 14 together with the device's
     * smart-storage support flag.
     */
    public boolean chooseSmartCloudStorage;
    /**
     * Only filled for serviceType 17 from bridge_entry_type, with null normalised to an empty
     * string, and passed to the pay result page.
     */
    public String bridgeEntryType2 = "";
    // 从哪个页面跳转进来的激活支付页/升级支付页
    public int servicePageType;

    /**
     * For serviceType 17 this comes from bridge_has_ai_analysis; for serviceType 0 on accounts
     * that support AI analysis, createWebViewClient sets it from the cached or freshly fetched
     * service state before tracking.
     */
    public boolean hasAiAnalysis;
    /**
     * Read from extra_flow_card_is_show_all_package; when true it suppresses the type-8 page title
     * and version parameter in tracking and is passed to FlowCardWebViewClient.
     */
    public boolean showAllPackage;

    @Override
    public void initView3() {
        // The super call runs first and the transfer-devices tag is added after it, so the tag
        // joins whatever pending set the base class set up.
        super.initView3();
        getPendingPermissions().add(TRANSFER_DEVICES_REQUEST_TAG);
    }

    @Override
    public int getFromPageType() {
        // Reports the page this purchase page was entered from, as stored in servicePageType.
        return servicePageType;
    }

    @Override
    public int getResultPageType() {
        // The result page type is the serviceType itself, so it reflects the override to 14 made
        // in markAsCurrent.
        return serviceType;
    }

    @Override
    public String getExtraInfo() {
        // Picks the extra info string sent with orders; types without a branch fall back to the
        // base class value.
        switch (serviceType) {
            case 0:
            case 15:
                // Both notice entry events map to one fixed name; any other event uses the
                // helper's page name built from serviceInfo, servicePageType and serviceType.
                String enId = getEntranceEvent();
                if (TextUtils.equals(enId, getString(StringRes.cloud_storage_setting_abnormal_notice))
                    || TextUtils.equals(enId, getString(StringRes.cloud_storage_setting_body_track_abnormal_notice))) {
                    return "paidDoorbellFromUpgrade";
                }
                return CloudServiceHelper.INSTANCE.buildServicePageName(serviceInfo, servicePageType, serviceType);
            case 17:
                return getAiEntranceEvent();
            case 16:
                String entranceEvent = getEntranceEvent();
                // Compared against localized strings, so the match depends on the same string
                // resources having been saved as the entrance event.
                if (TextUtils.equals(entranceEvent, getString(StringRes.cloud_storage_setting_notice))) {
                    return "deviceSettingNotice";
                } else if (TextUtils.equals(entranceEvent, getString(StringRes.cloud_service_all_func_persion))) {
                    return "mine";
                } else {
                    return super.getExtraInfo();
                }
            case 8:
                // Only a device whose flow card passes isCurrentDeviceValid gets a flow name,
                // chosen by AppState's single-selection flag; otherwise the base class value is
                // used.
                if (isCurrentDeviceValid()) {
                    return AppState.INSTANCE.isSingleSelection() ? "newFlowPurchasePage" : "oldFlowPurchasePage";
                } else {
                    return super.getExtraInfo();
                }
            default:
                return super.getExtraInfo();
        }
    }

    @Override
    public void onPaymentHandled() {
        // Opens the order result page with the device's cloud id, channel, pay state and source,
        // the current order, the entry type and the AI analysis flag.
        BridgeNavigator.openOrderPayResult(this, device.getCloudDeviceID(), channelId,
                17, payState, paySource, order, bridgeEntryType2, hasAiAnalysis);
    }

    @Override
    public void markAsCurrent() {
        // Reads every Intent extra into fields; the steps run in order because later ones depend
        // on earlier ones, for example the provider needs the final serviceType and the service
        // info needs the provider.
        super.markAsCurrent();
        deviceId = getIntent().getStringExtra("extra_device_id");
        if (deviceId == null) {
            deviceId = "";
        }
        flowCardSupplierType = getIntent().getStringExtra("extra_flow_card_supplier_type");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        deviceServiceInfos = getIntent().getParcelableArrayListExtra("extra_device_infos");
        flowCardInfos = getIntent().getParcelableArrayListExtra("extra_flow_card_infos");
        isBatch = getIntent().getBooleanExtra("extra_is_batch", false);
        flowCardIccid = getIntent().getStringExtra("extra_flow_card_iccid");
        // The device is looked up after deviceId has been made non-null, using the channel from
        // the Intent.
        device = AppState.INSTANCE.getDevInfoService().getDevice(deviceId != null ? deviceId : "", channelId, 0);

        productId = getIntent().getIntExtra("extra_product_id", 68);
        // A missing bridge_pay_entry is derived: extra_flow_card_show_ignore true gives 3, false
        // gives 2; then 2 becomes 6 when extra_auto_finish_meal_select is set. Example: no entry,
        // no ignore, auto-finish on gives 2 and then 6.
        paySource = getIntent().getIntExtra("bridge_pay_entry", -1);
        if (paySource == -1) {
            boolean showIgnore = getIntent().getBooleanExtra("extra_flow_card_show_ignore", false);
            paySource = showIgnore ? 3 : 2;
        }
        if (paySource == 2 && getIntent().getBooleanExtra("extra_auto_finish_meal_select", false)) {
            paySource = 6;
        }

        serviceType = getIntent().getIntExtra("extra_service_type", 0);

        // Any extra_service_info wins over extra_service_type: serviceType becomes 14 and the
        // parcelled info becomes serviceInfo further down.
        CloudStorageServiceInfo temp = getIntent().getParcelableExtra("extra_service_info");
        if (temp != null) {
            serviceType = 14;
        }

        servicePageType = getIntent().getIntExtra("extra_service_page_type", -1);
        isAllSupportAiAssistant = getIntent().getBooleanExtra("extra_is_all_support_ai_assistant", false);
        showPresent = getIntent().getBooleanExtra("extra_is_show_present", false);
        chooseSmartCloudStorage = getIntent().getBooleanExtra("extra_choose_smart_cloud_storage", false);
        serviceProvider = ServeTransProviderKt.getServiceProvider(serviceType);
        // Flow card types 11, 12 and 13 force paySource to 4, overriding whatever was derived
        // above.
        if (serviceType == 11
            || serviceType == 12
            || serviceType == 13) {
            paySource = 4;
        }
        // Service info source by type: 7 from the repository's selected service, 14 from the
        // Intent, 16 converted from the notification cache (null if nothing is cached), otherwise
        // from the provider for a single device; batch mode leaves it null.
        if (serviceType == 7) {
            serviceInfo = CloudServiceRepository.INSTANCE.getSelectedService();
        } else if (serviceType == 14) {
            serviceInfo = temp;
        } else if (serviceType == 16) {
            CloudNotificationServiceInfo cloudNotificationServiceInfo = CloudNotificationManager.INSTANCE.getCachedServiceInfo();
            serviceInfo = cloudNotificationServiceInfo != null ?
                    cloudNotificationServiceInfo.toCloudStorageServiceInfo() : null;
        } else if (!isBatch) {
            serviceInfo = serviceProvider.getCloudStorageServiceInfo(device.getCloudDeviceID(), channelId);
        }

        showAllPackage = getIntent().getBooleanExtra("extra_flow_card_is_show_all_package", false);

        // For type 17 the transfer list waits for the AI analysis service info, because
        // isServiceActive reads serviceInfo; for all other types it is checked at once.
        if (serviceType == 17) {
            bridgeEntryType2 = getIntent().getStringExtra("bridge_entry_type");
            hasAiAnalysis = getIntent().getBooleanExtra("bridge_has_ai_analysis", false);
            // A non-empty entry type is mapped to a string resource and stored as the AI analysis
            // entrance event, which getEntranceEvent reads back for type 17.
            if (bridgeEntryType2 != null && !bridgeEntryType2.isEmpty()) {
                SPUtils.putString(this, "ai_analysis_entrance_event", getString(CloudServiceHelper.INSTANCE.getEntryTypeIndex(bridgeEntryType2)));
            } else {
                bridgeEntryType2 = "";
            }
            AiAnalysisServiceManagerImpl.INSTANCE.cloudReqGetServiceInfo(getCoroutineScope(), deviceId, channelId, false, false, new ResponseCallback<AiAnalysisServiceInfo>() {
                @Override
                public void onRequest() {
                }

                @Override
                public void callback(int errorCode, AiAnalysisServiceInfo serviceInfo, String errorMessage) {
                    // Only a successful reply replaces serviceInfo and starts the transfer-list
                    // check; on error both stay as they were and no transfer button is set up.
                    if (errorCode == 0) {
                        BaseMealSelectActivity.this.serviceInfo = serviceInfo.toCloudStorageServiceInfo();
                        loadTransferListIfEligible();
                    }
                }
            });
        } else {
            loadTransferListIfEligible();
        }
    }

    @Override
    public boolean shouldSkipPayResult() {
        // Batch purchases skip the pay result page.
        return isBatch;
    }

    @Override
    public boolean isCurrentDeviceValid() {
        // Valid means the flow card found by getFlowCardInfo passes
        // VelnoDorUtilsKt.checkFlowCardLastCard.
        return VelnoDorUtilsKt.checkFlowCardLastCard(getFlowCardInfo());
    }

    @Override
    public void recordPageEvent(HashMap<String, String> params) {
    }

    @Override
    public void onPayResult(int deviceChannel, int payMode, int js, String flowCardIccId, boolean autoEnable) {
        // payType is stored before any branch so the order callbacks, which read it after the
        // order is created, know whether to save or pay.
        payType = deviceChannel;
        // For pay type 10 the flow stops unless checkWeChatInstalled returns true.
        if (deviceChannel == 10 && !checkWeChatInstalled()) {
            return;
        }

        // Batch goes to submitOrder; serviceType 0 with the "multi" marker builds one order over
        // every channel of the device; everything else pays for the single device.
        if (isBatch) {
            submitOrder(payMode, js);
        } else if (serviceType == 0 && TextUtils.equals(flowCardIccId, "multi")) {
            submitMultiDeviceOrder(payMode, js, flowCardIccId, autoEnable, this, device, channelId);
        } else {
            // The product check only runs for type 6 on a device that supports smart cloud storage
            // whose current active service is not smart storage; otherwise the order is created
            // directly.
            boolean needCheck = serviceType == 6
                    && device.isSupportSmartCloudStorage()
                    && serviceInfo != null && serviceInfo.hasService()
                    && !serviceInfo.isSmartCloudStorageService();
            if (needCheck) {
                fetchProductInfo(payMode, productInfoBean ->
                        checkProductAndPurchase(payMode, js, flowCardIccId, autoEnable, productInfoBean));
            } else {
                createAndPayOrder(payMode, js, flowCardIccId, autoEnable, this, device, channelId);
            }
        }
    }

    @Override
    public void onPageChanged(String pageName) {
        super.onPageChanged(pageName);
        // Reaching the "servicePurchase" page closes this activity after the base class has
        // handled the change.
        if (pageName.equals("servicePurchase")) {
            finish();
        }
    }

    private void checkProductAndPurchase(int deviceChannel, int payMode, String flowCardType, boolean hasOpenAutoRenew,
            ProductInfoBean productInfoBean) {
        if (productInfoBean.isSmartCloudStorageProduct()) {
            // A smart-storage product first needs the remaining days of the current service,
            // fetched without extra loading handling because loading is already showing.
            fetchRemainDays(false, remainDays ->
                    purchaseAfterCheck(deviceChannel, payMode, flowCardType, hasOpenAutoRenew, remainDays));
        } else {
            dismissLoading();
            createAndPayOrder(deviceChannel, payMode, flowCardType, hasOpenAutoRenew, this, device, channelId);
        }
    }

    private void purchaseAfterCheck(int deviceChannel, int payMode, String flowCardType, boolean hasOpenAutoRenew, Integer remainDays) {
        // More than 3 remaining days shows a dialog and creates no order; example: 5 days shows
        // the dialog, 3 days goes straight to createAndPayOrder.
        dismissLoading();
        if (remainDays > 3) {
            showRemainDaysDialog(remainDays);
        } else {
            createAndPayOrder(deviceChannel, payMode, flowCardType, hasOpenAutoRenew, this, device, channelId);
        }
    }

    public final void submitOrder(int repeatBuy, int autoRenew) {
        // Called from onPayResult with payMode and js. The order starts with single empty entries
        // in its arrays; the device arrays are then replaced by one entry per selected device or
        // flow card.
        CloudStorageOrderBean order = new CloudStorageOrderBean(0, payType, 0.0, 0L, "", new String[]{""}, new int[]{0},
                new String[]{""}, repeatBuy, "", 0, 0, autoRenew, "", "", "", "", "", "", "", "", "", "", 0, new int[]{0}, "", new String[]{""}, false);
        // Flow card batch: every line uses channel 0, the device alias, the card's ICCID and
        // supplier, and a product id mapped per supplier, e.g. 109 for a non-yiyuan supplier
        // becomes 138.
        if (serviceType == 11 || serviceType == 12 || serviceType == 13) {
            String[] deviceIDs = new String[flowCardInfos.size()];
            String[] deviceAlias = new String[flowCardInfos.size()];
            String[] iccIDs = new String[flowCardInfos.size()];
            int[] channelIDs = new int[flowCardInfos.size()];
            String[] suppliers = new String[flowCardInfos.size()];
            int[] productIDs = new int[flowCardInfos.size()];
            for (int i = 0 ; i < flowCardInfos.size() ; i++) {
                DeviceForService device = AppState.INSTANCE.getDevInfoService().getDevice(flowCardInfos.get(i).getCloudDeviceId(),
                        0, 0);
                deviceIDs[i] = flowCardInfos.get(i).getCloudDeviceId();
                channelIDs[i] = 0;
                deviceAlias[i] = device.getAlias();
                iccIDs[i] = flowCardInfos.get(i).getIccID();
                suppliers[i] = flowCardInfos.get(i).getSupplier();
                productIDs[i] = mapProductId(flowCardInfos.get(i).getSupplier(), repeatBuy);
            }
            order.setDeviceIDs(deviceIDs);
            order.setChannelIDs(channelIDs);
            order.setDeviceAlias(deviceAlias);
            order.setIccIDs(iccIDs);
            order.setSuppliers(suppliers);
            order.setProductIDs(productIDs);
        } else {
            // Other batch types: one line per service entry with its own channel; the alias is the
            // device alias for type-0 devices without multiple sensors, otherwise the helper's
            // channel display name.
            String[] deviceIDs = new String[deviceServiceInfos.size()];
            String[] deviceAlias = new String[deviceServiceInfos.size()];
            int[] channelIDs = new int[deviceServiceInfos.size()];
            int[] deviceType = new int[deviceServiceInfos.size()];
            for (int i = 0 ; i < deviceServiceInfos.size() ; i++) {
                int channelID = deviceServiceInfos.get(i).getChannelID();
                DeviceForService device = AppState.INSTANCE.getDevInfoService().getDevice(deviceServiceInfos.get(i).getCloudDeviceID(),
                        channelID, 0);
                deviceIDs[i] = deviceServiceInfos.get(i).getCloudDeviceID();
                channelIDs[i] = channelID;
                deviceAlias[i] = device.getType() == 0 && !device.isSupportMultiSensor() ?
                        device.getAlias() : CloudServiceHelper.INSTANCE.getChannelDisplayName(device, channelID);
                deviceType[i] = device.getType();
            }
            order.setDeviceIDs(deviceIDs);
            order.setChannelIDs(channelIDs);
            order.setDeviceAlias(deviceAlias);
            order.setDeviceType(deviceType);
        }
        // Without an order callback from the WebView client nothing is sent and no loading is
        // shown.
        if (orderCallback != null) {
            orderCallback.createOrder(order, new ResponseCallback<Long>() {
                @Override
                public void onRequest() {
                    showLoading(null);
                }

                @Override
                public void callback(int errorCode, Long result, String errorMsg) {
                    dismissLoading();
                    // On success the order is taken from CloudStorageOrderManager's current order,
                    // not from the returned Long; pay type 10 saves it as pending, 20 pays at
                    // once, any other type stops there.
                    if (errorCode == 0) {
                        BaseMealSelectActivity.this.order = CloudStorageOrderManager.INSTANCE.getCurrentOrder();
                        if (payType == 10) {
                            savePendingOrder(BaseMealSelectActivity.this.order);
                        } else if (payType == 20) {
                            payOrder(BaseMealSelectActivity.this.order, BaseMealSelectActivity.this, payHandler);
                        }
                    } else {
                        // Failures only show the server message; the loading indicator has already
                        // been dismissed above.
                        showToast(errorMsg);
                    }
                }
            });
        }
    }

    public final void submitMultiDeviceOrder(int payMode, int autoRenew, String flowCardType, boolean hasOpenAutoRenew, Activity activity, DeviceForService targetDevice, int targetChannelId) {
        // Without an order callback from the WebView client no order is built.
        if (orderCallback == null) {
            return;
        }
        // NVRs and multi-sensor devices are labelled with the channel display name, other devices
        // with their alias; the label goes only into the initial single entry.
        String deviceAlias = targetDevice.isNVR() || targetDevice.isSupportMultiSensor() ?
                CloudServiceHelper.INSTANCE.getChannelDisplayName(targetDevice, targetChannelId) : targetDevice.getAlias();
        // The initial arrays hold just the target device and clamped channel (e.g. -1 becomes 0);
        // the loop below replaces them with one entry for every channel in the device's channel
        // list.
        CloudStorageOrderBean order = new CloudStorageOrderBean(0, payType, 0.0, 0L, "",
                new String[]{targetDevice.getCloudDeviceID()}, new int[]{Math.max(targetChannelId, 0)}, new String[]{deviceAlias},
                payMode, "", 0, 0, autoRenew, "",
                "", "", "", "", "",
                "", "", "", "", 0,
                new int[]{0},
                TextUtils.isEmpty(flowCardIccid) ? "" : flowCardIccid, new String[0],
                hasOpenAutoRenew, getExtraInfo());

        List<? extends ChannelForService> channelForServiceList = targetDevice.getChannelList();
        String[] deviceIDs = new String[channelForServiceList.size()];
        String[] deviceAliasList = new String[channelForServiceList.size()];
        int[] channelIDs = new int[channelForServiceList.size()];
        int[] deviceTypes = new int[channelForServiceList.size()];
        // Each channel gets the same device id and type; the alias is the device alias for an IPC
        // without multiple sensors, otherwise the channel display name. An empty channel list
        // leaves all four arrays empty.
        for (int i = 0; i < channelForServiceList.size(); i++) {
            int channelID = channelForServiceList.get(i).getChannelID();
            deviceIDs[i] = targetDevice.getCloudDeviceID();
            channelIDs[i] = channelID;
            deviceAliasList[i] = targetDevice.isIPC() && !targetDevice.isSupportMultiSensor() ?
                    targetDevice.getAlias()
                    : CloudServiceHelper.INSTANCE.getChannelDisplayName(targetDevice, channelID);
            deviceTypes[i] = targetDevice.getType();
        }
        order.setDeviceIDs(deviceIDs);
        order.setChannelIDs(channelIDs);
        order.setDeviceAlias(deviceAliasList);
        order.setDeviceType(deviceTypes);

        orderCallback.createOrder(order, new ResponseCallback<Long>() {
            @Override
            public void onRequest() {
                showLoading(null);
            }

            @Override
            public void callback(int errorCode, Long result, String errorMsg) {
                dismissLoading();
                if (errorCode == 0) {
                    BaseMealSelectActivity.this.order = CloudStorageOrderManager.INSTANCE.getCurrentOrder();
                    if (payType == 10) {
                        savePendingOrder(BaseMealSelectActivity.this.order);
                    } else if (payType == 20) {
                        // Payment uses the activity passed in by the caller, while
                        // savePendingOrder and the loading calls use this activity.
                        payOrder(BaseMealSelectActivity.this.order, activity, payHandler);
                    }
                } else {
                    showToast(errorMsg);
                }
            }
        });
    }

    public final void fetchRemainDays(boolean needDismissLoading, ResultCallback<Integer> callback) {
        // needDismissLoading controls both showing and dismissing the loading indicator, so a
        // caller that already shows loading passes false and ends it itself.
        CloudAIServiceManagerImpl.INSTANCE.createCloudRequest(getCoroutineScope(), deviceId, channelId, new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                if (needDismissLoading) {
                    BaseMealSelectActivity.this.showLoading("");
                }
            }

            @Override
            public void callback(int errorCode, CloudStorageServiceInfo cloudStorageServiceInfo, String errorMsg) {
                if (needDismissLoading) {
                    BaseMealSelectActivity.this.dismissLoading();
                }
                int remainDays;
                // No reply object or no active service counts as 0 days; otherwise the remaining
                // days are cast to int before being passed to the callback.
                if (cloudStorageServiceInfo != null && cloudStorageServiceInfo.hasService()) {
                    remainDays = (int) cloudStorageServiceInfo.getRemainDay();
                } else {
                    remainDays = 0;
                }
                callback.accept(remainDays);
            }
        });
    }

    public final void fetchServiceDetail(String serviceId, ResponseCallback<String> callback) {
        // The service id reply goes straight to the caller's callback; initWebViewClient uses it
        // to build the client.
        CloudStorageOrderManager.INSTANCE.queryServiceById(getCoroutineScope(), serviceId, callback);
    }

    public final void fetchProductInfo(int payMode, ResultCallback<ProductInfoBean> callback) {
        // Loading is shown here but only dismissed on failure; on success the callback owns the
        // indicator and must dismiss it, as checkProductAndPurchase does.
        showLoading("");
        CloudStorageOrderManager.INSTANCE.queryProductInfo(getCoroutineScope(), payMode, (errorCode, productInfoBean) -> {
            if (errorCode == 0) {
                callback.accept(productInfoBean);
            } else {
                dismissLoading();
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
            return Unit.INSTANCE;
        });
    }

    public final boolean isDalraNiaType() {
        // True for types 7 and 14; isServiceActive uses it to exclude these types from the
        // transfer entry.
        return serviceType == 7 || serviceType == 14;
    }

    public final boolean isPackageServiceType() {
        // True for types 8 through 13; these are also excluded in isServiceActive.
        return serviceType == 8 || serviceType == 9
                || serviceType == 10 || serviceType == 11
                || serviceType == 12 || serviceType == 13;
    }

    public final void loadTransferListIfEligible() {
        // The transfer list is loaded only for a single device whose service isServiceActive
        // considers active.
        if (isServiceActive() && !isBatch) {
            loadTransferList(false);
        }
    }

    public final void loadTransferList(boolean forceRefresh) {
        // The reply first looks at the cached transferable list: type 17 reads it from the AI
        // analysis manager, other types from the provider for this device and channel.
        ResponseCallback<Integer> callback = new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Integer packageNum, String errorMsg) {
                // A reply that arrives after the activity is destroyed is dropped before it can
                // touch the title bar.
                if (isDestroyed()) {
                    return;
                }
                List<ServeTransBean> transBeans = serviceType == 17 ?
                        AiAnalysisServiceManagerImpl.INSTANCE.getTransferableDeviceList() :
                        serviceProvider.listServeTransDevices(deviceId, channelId);
                // A successful reply with packages but an empty cached list triggers one forced
                // refresh; a forced reply meeting the same condition updates the button instead.
                if (!forceRefresh && errorCode >= 0 && transBeans.isEmpty() && packageNum != 0) {
                    loadTransferList(true);
                } else {
                    updateRightButton(errorCode);
                }
            }
        };

        // Type 17 requests the transferable list page from the AI analysis manager; other types go
        // through the provider with the shared request tag.
        if (serviceType == 17) {
            AiAnalysisServiceManagerImpl.INSTANCE.cloudReqGetTransferableDeviceListByPage(forceRefresh, callback);
        } else {
            serviceProvider.cloudReqGetTransferDevices(forceRefresh, callback, TRANSFER_DEVICES_REQUEST_TAG);
        }
    }

    public void initWebViewClient(WebView webView, int serviceType) {
        // Types 0 and 15 for a single device need the service id before the client can be built;
        // all other cases build it at once.
        if ((this.serviceType == 0 || this.serviceType == 15) && !isBatch) {
            if (serviceInfo != null && serviceInfo.getServiceID() != null) {
                // The client is only set if the detail request succeeds; on failure a toast is
                // shown and the WebView keeps its previous client.
                fetchServiceDetail(serviceInfo.getServiceID(), new ResponseCallback<String>() {
                    @Override
                    public void onRequest() {
                        showLoading(null);
                    }

                    @Override
                    public void callback(int errorCode, String serviceId, String errorMsg) {
                        dismissLoading();
                        if (errorCode == 0) {
                            BaseMealSelectActivity.this.serviceId = serviceId;
                            webView.setWebViewClient(createWebViewClient(webView, serviceType));
                        } else {
                            showToast(errorMsg);
                        }
                    }
                });
            } else {
                // Without a service id the value "0" is used and the client is built at once.
                serviceId = "0";
                webView.setWebViewClient(createWebViewClient(webView, serviceType));
            }
        } else {
            webView.setWebViewClient(createWebViewClient(webView, serviceType));
        }
    }

    public void updateRightButton(int errorCode) {
        // The transfer text appears only when the request succeeded and canShowPurchaseEntry
        // allows it; for type 15 with the highlight theme or in batch mode it uses the selected
        // colour, otherwise the active-process colour. Any other case clears the text.
        if (errorCode == 0 && canShowPurchaseEntry()) {
            titleBar.updateRightText(getString(StringRes.cloud_meal_transfer_devices),
                    ContextCompat.getColor(this, serviceType == 15 &&
                            (useHighlightTheme || isBatch)
                            ? ColorRes.cloud_storage_service_text_selected
                            : ColorRes.cloud_storage_active_process),
                    this::onRightTextClick);
        } else {
            titleBar.updateRightText("");
        }
    }

    public void initTitleBar() {
        // The back image uses this activity as click listener, so onClick handles it through its
        // view id.
        titleBar = findViewById(ViewIds.titleBar);
        titleBar.updateLeftImage(ResourceIdsF.common_titlebar_back_btn_selector, this);
        titleBar.getLeftIv().setTag(getString(StringRes.expandable_text_collapse));
        if (serviceType == 6) {
            titleBar.updateCenterText(getString(StringRes.cloud_storage_title));
            titleBar.updateRightImage(ResourceIdsF.cloud_service_purchase_title_help, this);
            titleBar.updateDividerVisibility(View.GONE);


            // The upgrade reminder shows on every visit to a type-6 page until the user presses
            // its button, when onUpgradeRemindClick saves the flag.
            boolean remindTag = SPUtils.getBoolean(this, "cloud_storage_upgrade_remind_dialog", false);
            if (!remindTag) {
                showUpgradeRemindDialog();
            }
        } else if (serviceType == 8
            || serviceType == 11
            || serviceType == 12
            || serviceType == 13) {
            titleBar.updateCenterText("");
            titleBar.updateDividerVisibility(View.GONE);

            // When ignoring is offered the back arrow is hidden, so the ignore text and its dialog
            // are the way out; otherwise the right text is hidden.
            if (getIntent().getBooleanExtra("extra_flow_card_show_ignore", false)) {
                titleBar.updateRightText(getString(StringRes.flow_card_ignore), this::onIgnoreClick);
                titleBar.getLeftIv().setVisibility(View.GONE);
            } else {
                titleBar.getRightText().setVisibility(View.GONE);
            }
        } else if (serviceType == 10) {
            titleBar.updateCenterText(getString(StringRes.cloud_meal));
            titleBar.updateRightImage(ResourceIdsF.cloud_service_purchase_title_help, this::onCardUpgradeIntroClick);
            titleBar.updateDividerVisibility(View.GONE);
        } else if (serviceType == 9) {
            titleBar.updateDividerVisibility(View.GONE);
            titleBar.updateRightText(getString(StringRes.complete_upgrade), this::onUpgradeClick);
        } else if (serviceType == 7) {
            titleBar.updateCenterText("");
            titleBar.updateRightImage(0, null);
            titleBar.updateDividerVisibility(View.GONE);
        } else if (serviceType == 14) {
            titleBar.updateCenterText(getString(StringRes.cloud_meal));
            titleBar.updateRightImage(ResourceIdsF.cloud_service_purchase_title_help, this::onSpaceUpgradeIntroClick);
            titleBar.updateDividerVisibility(View.GONE);
        } else {
            titleBar.updateCenterText(getString(StringRes.cloud_meal_select));
            titleBar.updateRightImage(0, null);
            titleBar.updateDividerVisibility(View.GONE);
        }
    }

    public void initViews() {
        // The title bar is set up first because applyStatusBarStyle styles it; the WebView
        // settings are applied before initWebViewClient installs the client. dismissAndReload runs
        // this whole method again.
        initTitleBar();

        webView = findViewById(ViewIds.webView);
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        // Text zoom is fixed at 100 percent, and JavaScript and DOM storage are turned on before
        // any client loads the page.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        initWebViewClient(webView, serviceType);
        applyStatusBarStyle(serviceType);

        errorLayout = findViewById(ViewIds.load_error_miss_layout);
        errorLayout.setVisibility(View.GONE);
        // The retry view reaches onClick, which hides the error layout and builds the client
        // again.
        errorLayout.findViewById(ViewIds.miss_page_retry_tv).setOnClickListener(this);
    }

    public WebViewClient createWebViewClient(WebView webView, int serviceType) {
        // Each branch sets orderCallback from the client it builds; client stays null for type 7
        // without serviceInfo and for any type without a branch, and null is then set on the
        // WebView.
        WebViewClient client = null;
        // "multi" only for an IPC that supports multiple sensors; every other device is "other".
        String channelType = device.isIPC() && device.isSupportMultiSensor() ? "multi" : "other";
        if (serviceType == 0) {
            if (isBatch) {
                CloudStorageWebViewClient cloudStorageWebViewClient = new CloudStorageWebViewClient(webView,
                        this, payOrderListener, traceListener,
                        deviceServiceInfos, isAllSupportAiAssistant);
                // Batch type 0 uses the list-based client; a single device uses
                // CloudServiceWebView with the device's capability flags.
                orderCallback = cloudStorageWebViewClient.orderCallback;
                client = cloudStorageWebViewClient;
            } else {
                CloudServiceWebView cloudServiceWebView = new CloudServiceWebView(webView,
                        this, payOrderListener, traceListener,
                        serviceInfo, channelType, serviceId, deviceId, channelId,
                        device.getFactoryDeviceModel(), device.isSupportCloudContinuousRecordUploadPlan(),
                        device.isSupportSmartCloudStorage(), false,
                        servicePageType, device.isSupportLifeFreeFlowCloudStorage());

                orderCallback = cloudServiceWebView.getOrderSubmitter();
                client = cloudServiceWebView;
            }
        } else if (serviceType == 1) {
            PurchaseWebViewClient purchaseWebViewClient = new PurchaseWebViewClient(webView,
                    this, payOrderListener, traceListener, productId);
            orderCallback = purchaseWebViewClient.orderCallback;
            client = purchaseWebViewClient;
        } else if (serviceType == 2
                || serviceType == 6
                || serviceType == 14) {
            UpgradeWebViewClient upgradeWebViewClient = new UpgradeWebViewClient(webView,
                    serviceInfo, this, serviceType, payOrderListener, traceListener,
                    device.isSupportSmartCloudStorage(), chooseSmartCloudStorage,
                    device.isSupportLifeFreeFlowCloudStorage());
            orderCallback = upgradeWebViewClient.orderCallback;
            client = upgradeWebViewClient;
        } else if (serviceType == 5) {
            // Batch mode passes only the number of devices and the present flag; a single device
            // passes its service info.
            CloudAIWebViewClient aiWebViewClient;
            if (isBatch) {
                aiWebViewClient = new CloudAIWebViewClient(webView,
                        this, payOrderListener, traceListener,
                        deviceServiceInfos.size(), showPresent);
            } else {
                aiWebViewClient = new CloudAIWebViewClient(webView,
                        this, payOrderListener, traceListener, serviceInfo);
            }
            orderCallback = aiWebViewClient.payCallback;
            client = aiWebViewClient;
        } else if (serviceType == 7) {
            if (serviceInfo != null) {
                DalraNiaWebViewClient dalraNiaWebViewClient = new DalraNiaWebViewClient(webView,
                        this, payOrderListener, traceListener, serviceInfo);
                orderCallback = dalraNiaWebViewClient.getOrderSubmitter();
                client = dalraNiaWebViewClient;
            }
        } else if (serviceType == 8 || serviceType == 9) {
            FlowCardWebViewClient flowCardWebViewClient = new FlowCardWebViewClient(webView,
                    flowCardIccid, getFlowCardInfo().getPackageList().size(), this, payOrderListener, traceListener, serviceType,
                    flowCardSupplierType, getFlowCardInfo(), device.getCloudDeviceID(), showAllPackage);
            orderCallback = flowCardWebViewClient.getOrderCallback();
            // For a device with a cloud id, its state is refreshed with loading shown;
            // showErrorIfFailed dismisses it and shows a toast only on failure.
            if (!device.getCloudDeviceID().isEmpty()) {
                showLoading("");
                CloudStorageOrderManager.INSTANCE.refreshDeviceStates(getCoroutineScope(), Collections.singletonList(device.getCloudDeviceID()), (Function1<Integer, Unit>) this::showErrorIfFailed);
            }
            client = flowCardWebViewClient;
        } else if (serviceType == 10) {
            String bindId = getIntent().getStringExtra("extra_flow_card_bindid");
            FlowCardWebViewClient2 flowCardWebViewClient2 = new FlowCardWebViewClient2(webView,
                    getIntent().getIntExtra("extra_product_id", 0),
                    getIntent().getLongExtra("extra_flow_card_start_time_stamp", 0L),
                    bindId != null ? bindId : "",
                    this, payOrderListener, traceListener
            );
            orderCallback = flowCardWebViewClient2.getOrderCallback();
            client = flowCardWebViewClient2;
        } else if (serviceType == 11 || serviceType == 12 ||
                serviceType == 13) {
            FlowCardWebClient flowCardWebClient = new FlowCardWebClient(this, webView, getCoroutineScope(), flowCardInfos,
                    serviceType, payOrderListener);
            orderCallback = flowCardWebClient.getOrderCallback();
            // The client's batch-select listener refreshes the selected device states through
            // submitFlowCards before it continues.
            flowCardWebClient.setBatchSelectListener((list, callback) -> submitFlowCards(list, callback));
            client = flowCardWebClient;
        } else if (serviceType == 15) {
            if (isBatch) {
                IntelligenceMenuWebView intelligenceMenuWebView =
                        new IntelligenceMenuWebView( webView,
                                this, payOrderListener, traceListener,
                                deviceServiceInfos);
                orderCallback = intelligenceMenuWebView.orderCallback;
                client = intelligenceMenuWebView;
            } else {
                CloudServiceWebView smartCloudServiceWebView = new SmartCloudServiceWebView(webView,
                        this, payOrderListener, traceListener,
                        serviceInfo, channelType, serviceId, deviceId, channelId,
                        device.getFactoryDeviceModel(), device.isSupportCloudContinuousRecordUploadPlan(),
                        false, servicePageType,
                        device.isSupportLifeFreeFlowCloudStorage());
                orderCallback = smartCloudServiceWebView.getOrderSubmitter();
                client = smartCloudServiceWebView;
            }
        } else if (serviceType == 16) {
            CloudServiceWebViewClient notificationWebViewClient = new CloudServiceWebViewClient(webView, this, payOrderListener, serviceInfo);
            orderCallback = notificationWebViewClient.getPayCallback();
            client = notificationWebViewClient;
        } else if (serviceType == 17) {
            // Batch mode with a non-empty list uses the first entry's device and channel;
            // otherwise the page's own device and channel. The count is the list size, or 1 when
            // there is no list.
            boolean isBatchNew = isBatch && deviceServiceInfos != null && !deviceServiceInfos.isEmpty();
            final String newDeviceId = isBatchNew ? deviceServiceInfos.get(0).getCloudDeviceID() : deviceId;
            final int newChannelId = isBatchNew ? deviceServiceInfos.get(0).getChannelID() : channelId;
            AiAnalysisWebClient aiAssistantWebViewClient = new AiAnalysisWebClient(webView, this, payOrderListener,
                    newDeviceId, newChannelId, true, isBatch,
                    deviceServiceInfos != null ? deviceServiceInfos.size() : 1, hasAiAnalysis, false, null, null);
            orderCallback = aiAssistantWebViewClient.getOrderCallback();
            client = aiAssistantWebViewClient;
        }

        // For type 0 on accounts with AI analysis, tracking waits until hasAiAnalysis is known:
        // from the cache, or after a fetch whose result is read back from the cache whatever the
        // error code.
        if (serviceType == 0 && device.isSupportAIAnalysisInAccount()) {
            AiAnalysisServiceInfo aiAnalysisServiceInfo = AiAnalysisServiceManagerImpl.INSTANCE.getCachedServiceInfo(deviceId, channelId);
            if (aiAnalysisServiceInfo == null) {
                AiAnalysisServiceManagerImpl.INSTANCE.cloudReqGetServiceInfo(getCoroutineScope(), deviceId, channelId, false, false, new ResponseCallback<AiAnalysisServiceInfo>() {
                    @Override
                    public void onRequest() {
                    }

                    @Override
                    public void callback(int errorCode, AiAnalysisServiceInfo data, String errorMsg) {
                        AiAnalysisServiceInfo analysisServiceInfo = AiAnalysisServiceManagerImpl.INSTANCE.getCachedServiceInfo(deviceId, channelId);
                        hasAiAnalysis = analysisServiceInfo != null && analysisServiceInfo.isActive();
                        reportPageEvent(serviceType);
                    }
                });
            } else {
                hasAiAnalysis = aiAnalysisServiceInfo.isActive();
                reportPageEvent(serviceType);
            }
        } else {
            reportPageEvent(serviceType);
        }
        // The client is stored before returning so the flag checks that read webViewClient see the
        // one just built.
        this.webViewClient = client;
        return client;
    }

    @Override
    public boolean shouldHandleExternally() {
        // True for type 17, or when the current client is a CloudServiceWebView that reports the
        // AI analysis choice as selected.
        return serviceType == 17
                || (webViewClient instanceof CloudServiceWebView && ((CloudServiceWebView) webViewClient).getIsSelectAiAnalysis());
    }

    public void reportPageEvent(int serviceType) {
        String title = "";
        // Batch pages are not tracked unless they are type 17.
        if (isBatch && serviceType != 17) {
            return;
        }
        switch (serviceType) {
            case 0:
            case 15:
                title = getString(StringRes.title_cloud_service_main);
                break;
            case 5:
                title = getString(StringRes.cloud_ai_analysis_title);
                break;
            case 7:
                title = getString(StringRes.cloud_space_service_title);
                break;
            case 1:
            case 3:
                title = getString(StringRes.cloud_storage_visitor_purchase_name);
                break;
            case 17:
                title = getString(StringRes.ai_assistant_card_title_cloud_service);
                break;
            case 16:
                title = getString(StringRes.cloud_storage_default_display_name_cloud_melvirex_notice);
                break;
            case 8:
                // Type 8 only tracks when the flow card is valid and not all packages are shown;
                // otherwise title stays empty and nothing is recorded.
                if (isCurrentDeviceValid() && !showAllPackage) {
                    title = getString(StringRes.service_desc_title);
                }
                break;
            default:
                break;
        }
        // Types without a title, or with an empty title, record no show event.
        if (!TextUtils.isEmpty(title)) {
            DataRecordUtils.INSTANCE.trackActivityShow(BaseMealSelectActivity.this, getTrackParams(), title);
        }
    }

    public HashMap<String, String> getTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        // Builds the tracking parameters for the same types that reportPageEvent handles; type 0
        // and 15 use the helper's page name with type -1, so it differs from the name getExtraInfo
        // builds.
        switch (serviceType) {
            case 0:
            case 15:
                CloudServiceHelper helper = CloudServiceHelper.INSTANCE;
                helper.fillDeviceParams(params, device, true, null);
                String fromPage = helper.buildServicePageName(serviceInfo, servicePageType, -1);
                if (!TextUtils.isEmpty(fromPage)) {
                    params.put("fromPage", fromPage);
                }
                params.put("isIntelligent", String.valueOf(serviceType == 15));
                params.put("hasAiAnalysis", String.valueOf(hasAiAnalysis));
                break;
            case 16:
                params.put("enid", getEntranceEvent());
                break;
            case 1:
            case 3:
            case 5:
                params.put("enid", getEntranceEvent());
                break;
            case 17:
                // Device type and subtype are only added for a single device; batch pages send
                // just the entrance event and AI analysis flag.
                if (!isBatch && device.getType() == 0) {
                    params.put("dety", "ipc");
                }
                if (!isBatch && device.isBatteryDoorbell()) {
                    params.put("devSubType", "batteryDoorbell");
                }
                params.put("enid", getEntranceEvent());
                params.put("hasAiAnalysis", String.valueOf(hasAiAnalysis));
                break;
            case 8:
                if (isCurrentDeviceValid() && !showAllPackage) {
                    // The version is added only when the helper returns a non-empty value.
                    String version = CloudServiceHelper.INSTANCE.getServiceVersion();
                    if (!TextUtils.isEmpty(version)) {
                        params.put("version", version);
                    }
                }
                break;
            default:
                break;
        }
        return params;
    }

    public final FlowCardInfoBean getFlowCardInfo() {
        // Looks up the card by the device's cloud id and flowCardIccid, so a null device cannot be
        // used here.
        return FlowCardManager.Companion.getInstance().findCard(device.getCloudDeviceID(), flowCardIccid);
    }

    public boolean isServiceActive() {
        // No service info means not active, which keeps the transfer entry hidden.
        if (serviceInfo == null)
            return false;
        // Active means state 3 or 5, or a probation in use with no unused packages left; type 17
        // stops here, while other types also need a non dual doorbell device, an info fetch, and a
        // type outside 6, 16, 7/14 and 8–13.
        boolean flag = serviceInfo.getState() == 3
                || serviceInfo.getState() == 5
                || (serviceInfo.isProbationInUse() && serviceInfo.getUnusedPackageNum() == 0);
        if (serviceType == 17) {
            return flag;
        }
        flag &= !device.isDoorbellDualDevice();
        return serviceType != 6
                && serviceType != 16
                && !isDalraNiaType() && !isPackageServiceType() && serviceInfo.hasGetInfo() && flag;
    }

    public final void showRemainDaysDialog(long remainDay) {
        // The remaining days are put into the message; its single button only dismisses the
        // dialog, so no order is created.
        TipsDialog.newInstance(getString(StringRes.cloud_storage_renew_duplicate, String.valueOf(remainDay)),
                        null, false, false)
                .addButton(2, getString(StringRes.common_confirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG116);
    }

    public final void showIgnoreDialog(FlowCardInfoBean flowCardSupplierType) {
        // For a last card without a free package the page closes at once without asking; otherwise
        // a warning is shown, worded differently for OblaVik devices.
        if (VelnoDorUtilsKt.checkFlowCardLastCard(flowCardSupplierType) && !flowCardSupplierType.getHasFreePackage()) {
            finish();
            return;
        }
        TipsDialog.newInstance(device.isOblaVik() ? getString(StringRes.cloud_meal_ignore_warn_solar) : getString(StringRes.cloud_meal_ignore_warn), null, true, true)
                .addButton(2, getString(StringRes.cloud_meal_still_ignore))
                .addButton(1, getString(StringRes.cloud_meal_cancel_ignore))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        // Button 2 is "still ignore", which leaves the page; button 1 cancels.
                        if (which == 2) {
                            finish();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG116);
    }

    public void showUpgradeDialog(ConfirmCallback callback) {
        showUpgradeDialogWithType(callback, false);
    }

    public void showUpgradeDialogWithType(ConfirmCallback callback, boolean showStorageName) {
        // The agreement text type starts as serviceType but becomes 5 or 0 when the current client
        // is one of the two cloud clients, based on whether that client reports AI.
        int type = serviceType;
        if (webViewClient instanceof CloudServiceWebView) {
            type = ((CloudServiceWebView) webViewClient).getIsAiService() ?
                    5 : 0;
        } else if (webViewClient instanceof CloudStorageWebViewClient) {
            type = ((CloudStorageWebViewClient) webViewClient).isAI() ?
                    5 : 0;
        }
        TipsDialog.newInstance(getString(StringRes.cloud_storage_upgrade_confirm),
                        UiHelper.buildAgreementSpan(this, type, showStorageName), false, false)
                .addButton(2, getString(StringRes.common_cancel))
                .addButton(1, getString(StringRes.common_agree))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        // Button 1 carries the agree label and is the one that runs the callback.
                        if (1 == which) {
                            callback.onConfirm();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG116);
    }

    public void showConfirmDialog(ConfirmCallback callback) {
        // The click is handled by onConfirmDialogClick, which runs the callback only for button 2.
        TipsDialog.newInstance(getString(StringRes.cloud_storage_upgrade_confirm),
                        getString(StringRes.cloud_meal_invalid_upgrade_tips), null, false, false)
        .addButton(2, getString(StringRes.cloud_storage_cancel))
        .addButton(1, getString(StringRes.right_view_confirm))
        .setOnClickListener((which, tipsDialog) -> onConfirmDialogClick(callback, which, tipsDialog))
        .show(getSupportFragmentManager(), TAG116);
    }

    public void showRefundDialog(ConfirmCallback callback) {
        // The callback runs only for button 2; button 1 just dismisses the dialog.
        TipsDialog.newInstance(getString(StringRes.cloud_storage_refund_enable),
                        null, false, false)
                .addButton(2, getString(StringRes.cloud_storage_refund_ok))
                .addButton(1, getString(StringRes.single_car_upgrade_bundle_refund_yes))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        if (2 == which) {
                            callback.onConfirm();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG116);
    }

    public final void showUpgradeRemindDialog() {
        // Pressing its button saves the reminder flag through onUpgradeRemindClick, so
        // initTitleBar does not show it again.
        TipsDialog.newInstance(getString(StringRes.cloud_storage_upgrade_confirm),
                        getString(StringRes.cloud_storage_upgrade_remind_dialog_content), false, false)
                .addButton(2, getString(StringRes.common_confirm))
                .setOnClickListener(this::onUpgradeRemindClick).show(getSupportFragmentManager(), TAG116);
    }

    public void showFallbackPage() {
        // Loads the string resource as a URL into the WebView, then hides the WebView and shows
        // the error layout with its retry view.
        webView.loadUrl(getString(StringRes.cloud_service_js_load_borrow_failed));
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void applyStatusBarStyle(int serviceType) {
        // Only types 15, 0 and 17, or pay source 9, can be styled, and only when the app config
        // enables an immersive status bar; type 15 gets the dark style and night background, the
        // rest light.
        boolean applied = false;
        if (serviceType == 15 || serviceType == 0 ||
            serviceType == 17 || paySource == 9) {
            applied = AppConfig.getInstance().isImmersiveStatusBar();
        }
        if (!applied) {
            return;
        }
        int backgroundRes = serviceType == 15
                ? ResourceIdsF.common_status_night_bg : ResourceIdsF.common_status_light_bg;
        AppUtils.setTitleBarStyle(this, titleBar,
                serviceType == 15 ? HardDiskFormatter.DARK : HardDiskFormatter.LIGHT, backgroundRes);
    }

    public String getCloudDeviceId() {
        // Returns the deviceId from the Intent, which is an empty string when the extra was
        // missing.
        return deviceId;
    }

    @Override
    public void onBackPressed() {
        // Back triggers the coupon check only when the helper allows the purchase trigger and the
        // page matches the device: type 15 for smart-storage devices, type 0 for others; otherwise
        // the page closes.
        if (CloudServiceHelper.INSTANCE.isPurchaseTriggerAvailable(deviceId, channelId, "appPurchasePageTrigger")
            && (device.isSupportSmartCloudStorage() ?
                (serviceType == 15)
                : (serviceType == 0))) {
            checkPurchaseTrigger();
        } else {
            finish();
        }
    }

    public final void checkPurchaseTrigger() {
        // Any error or a missing count or value closes the page; a coupon shows a notice with the
        // count and value, and confirming it reloads the page instead of closing it.
        showLoading("");
        ((CouponManagerImpl) CouponManagerImpl.Companion.getInstance()).addStorageCoupon(getCoroutineScope(), deviceId, channelId,
                "appPurchasePageTrigger", device.isSupportSmartCloudStorage(), (errorCode, couponNum, couponValue) -> {
            dismissLoading();
            if (errorCode != 0 || couponNum == null || couponValue == null) {
                finish();
            } else {
                TipsDialog.newInstance(getString(StringRes.cloud_storage_coupon_notice),
                                String.format(getString(StringRes.cloud_storage_coupon_notice_content), couponNum, couponValue), false, false)
                        .addButton(2, getString(StringRes.common_confirm)).setOnClickListener((which, tipsDialog) -> dismissAndReload(which, tipsDialog)).show(getSupportFragmentManager(), "tag_dialog_cloud_storage_coupon");
            }
            return Unit.INSTANCE;
        });
    }

    private void dismissAndReload(int which, TipsDialog tipsDialog) {
        // Rebuilds the title bar and WebView client through initViews, so the page reloads after
        // the coupon is granted.
        tipsDialog.dismiss();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to TrackProxy before being dispatched by view id.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.titlebar_back_iv) {
            onBackPressed();
        } else if (id == ViewIds.miss_page_retry_tv) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Retry hides the error layout and builds the client again, including a new
            // service-detail request for types 0 and 15.
            initWebViewClient(webView, serviceType);
        } else if (id == ViewIds.titlebar_right_image_first_iv) {
            String urlPath = CloudServiceHelper.INSTANCE.getSecurityUrl() + "/pages/upgrade-service-introduce.html";
            CloudServiceUpgradeIntroductionActivity.launch(this, urlPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance launched with extra_to_finish closes without reading the Intent or
        // inflating the layout.
        if (savedInstanceState != null && getIntent().getBooleanExtra("extra_to_finish", false)) {
            finish();
        } else {
            markAsCurrent();
            setContentView(getBinding().getRoot());
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Defaults to the cloud storage key; types 1, 2, 5, 6, 7 and 14 remove their own router
        // track key instead.
        String serviceTypeKey = "purchase_cloud_storage";
        switch (serviceType) {
            case 1: {
                serviceTypeKey = "purchase_paid_share";
                break;
            }
            case 2: {
                serviceTypeKey = "upgrade_paid_share";
                break;
            }
            case 5: {
                serviceTypeKey = "purchase_cloud_ai";
                break;
            }
            case 6: {
                serviceTypeKey = "upgrade_cloud_storage";
                break;
            }
            case 7: {
                serviceTypeKey = "purchase_cloud_space";
                break;
            }
            case 14: {
                serviceTypeKey = "upgrade_cloud_space";
                break;
            }
            default:
                break;
        }
        RouterConfigManager.getInstance().removeTrackInfo(serviceTypeKey);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent carrying extra_to_finish returns RESULT_FIRST_USER with the same flag set,
        // then closes the page.
        if (intent != null && intent.getBooleanExtra("extra_to_finish", false)) {
            Intent data = new Intent();
            data.putExtra("extra_to_finish", true);
            setResult(Activity.RESULT_FIRST_USER, data);
            finish();
        }
    }

    // Maps flow card product ids between the "yiyuan" supplier and the other suppliers.
    public final int mapProductId(String supplier, int originalProductId) {
        // The two tables are inverses, e.g. yiyuan 130 gives 111 and any other supplier turns 111
        // back into 130; ids outside the table pass through unchanged.
        int mappedProductId = originalProductId;
        if (TextUtils.equals(supplier, "yiyuan")) {
            switch (originalProductId) {
                case 130:
                    mappedProductId = 111;
                    break;
                case 138:
                    mappedProductId = 109;
                    break;
                case 139:
                    mappedProductId = 110;
                    break;
                case 140:
                    mappedProductId = 113;
                    break;
                case 141:
                    mappedProductId = 114;
                    break;
                case 142:
                    mappedProductId = 115;
                    break;
                default:
                    mappedProductId = originalProductId;
                    break;
            }
        } else {
            switch (originalProductId) {
                case 109:
                    mappedProductId = 138;
                    break;
                case 110:
                    mappedProductId = 139;
                    break;
                case 111:
                    mappedProductId = 130;
                    break;
                case 113:
                    mappedProductId = 140;
                    break;
                case 114:
                    mappedProductId = 141;
                    break;
                case 115:
                    mappedProductId = 142;
                    break;
                default:
                    mappedProductId = originalProductId;
                    break;
            }
        }
        return mappedProductId;
    }

    private Unit submitFlowCards(List<String> list, final Function0<Unit> callback) {
        // Shows loading, refreshes the listed devices, then continues the client's flow through
        // callback only if the refresh succeeds; a failure shows the network error message.
        showLoading(getString(StringRes.cloud_storage_update_device_list));
        CloudStorageOrderManager.INSTANCE.refreshDeviceStates(getCoroutineScope(), list, (Function1<Integer, Unit>) ((Function1<Integer, Unit>) errorCode -> {
            dismissLoading();
            if(errorCode == 0){
                callback.invoke();
            }else{
                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            }
            return Unit.INSTANCE;
        }));
        return Unit.INSTANCE;
    }

    private Unit showErrorIfFailed(Integer errorCode) {
        // Ends the loading started before the device refresh and shows the network error message
        // only for a non-zero code.
        dismissLoading();
        if(errorCode != 0){
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        return Unit.INSTANCE;
    }

    public static void onConfirmDialogClick(ConfirmCallback callback, int which, TipsDialog tipsDialog) {
        // Always dismisses; the callback runs only when button 2 was pressed.
        tipsDialog.dismiss();
        if (2 == which) {
            callback.onConfirm();
        }
    }

    private void onRightTextClick(View v) {
        // The title-bar transfer text opens the transfer flow for the current type.
        openServiceTransfer();
    }

    private void onIgnoreClick(View v) {
        // Uses the current flow card, so showIgnoreDialog may close the page without a dialog.
        showIgnoreDialog(getFlowCardInfo());
    }

    private void onUpgradeClick(View v) {
        // Starts the order page with the fixed arguments 0, 8 and true.
        OrderActivity.startOrderBackToFormer(this, 0,
                8, true);
    }


    private void onCardUpgradeIntroClick(View v) {
        String urlPath = CloudServiceHelper.INSTANCE.getSecurityUrl()
                + "/pages/card-upgrade-service-introduce.html";
        // Opens the card upgrade introduction page under the helper's security URL in the
        // read-only WebView activity.
        ReadWebViewActivity.start(this, urlPath, "", ResourceIdsF.action_bar_more_menu_btn_selector, false);
    }

    private void onSpaceUpgradeIntroClick(View v) {
        String urlPath = CloudServiceHelper.INSTANCE.getSecurityUrl()
                + "/pages/upgrade-space-introduce.html";
        ReadWebViewActivity.start(this, urlPath, "", ResourceIdsF.action_bar_more_menu_btn_selector, false);
    }

    private void onUpgradeRemindClick(int which, TipsDialog tipsDialog) {
        tipsDialog.dismiss();
        // Only button 2 saves the flag that stops the upgrade reminder from showing again.
        if (which == 2) {
            SPUtils.putBoolean(this, "cloud_storage_upgrade_remind_dialog", true);
        }
    }

    public void openServiceTransfer() {
        if(serviceType == 17){
            // Type 17 uses the bridge navigator, with the AI analysis list type when paySource is
            // 9; other types use ServeTransferActivity, with types 0, 15 and 5 passed as they are
            // and all others sent as 1.
            int type = paySource == 9 ? ServiceListType.AiAnalysisServiceList.ordinal() : ServiceListType.ServicePurchase.ordinal();
            BridgeNavigator.openServiceTransfer(device.getCloudDeviceID(), channelId, serviceType, type);
        }else{
            int entryType = serviceType != 0 && serviceType != 15 && serviceType != 5 ? 1 : serviceType;
            ServeTransferActivity.launch(this, entryType, deviceId, channelId);
        }
    }

    public boolean canShowPurchaseEntry() {
        // Type 17 needs an active service and a non-empty transferable list; other types need an
        // active service, a provider, and an in-use flow card that isServiceAvailable does not
        // accept.
        if (serviceType == 17) {
            return isServiceActive() && !AiAnalysisServiceManagerImpl.INSTANCE.getTransferableDeviceList().isEmpty();
        }
        FlowCardInfoBean flowCardInfoBean = FlowCardManager.Companion.getInstance().getInUseCard(device.getCloudDeviceID());
        return isServiceActive() && serviceProvider != null
                && !VelnoDorUtilsKt.isServiceAvailable(flowCardInfoBean, true);
    }

    public final String getEntranceEvent() {
        // Each type reads its own saved entrance event key, with an empty string when unset; types
        // without a key, such as 6 and 8, always get an empty string.
        switch (serviceType) {
            case 15:
            case 0:
                return SPUtils.getString(this, "cloud_storage_entrance_event", "");
            case 1:
            case 3:
                return SPUtils.getString(this, "share_pay_entrance_event", "");
            case 5:
                return SPUtils.getString(this, "cloud_ai_entrance_event", "");
            case 7:
                return SPUtils.getString(this, "cloud_space_entrance_event", "");
            case 17:
                return SPUtils.getString(this, "ai_analysis_entrance_event", "");
            case 16:
                return SPUtils.getString(this, "cloud_reminder_entrance_event", "");
        }
        return "";
    }

}
