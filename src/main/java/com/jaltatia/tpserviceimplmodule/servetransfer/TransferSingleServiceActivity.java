/*
 * Lets the user pick another device and channel to receive one service from the source device,
 * then starts the transfer. start packs the transfer type, source device, channel and service info
 * into the Intent, and readIntentExtras copies the service's name, ID and product ID into fields
 * that the requesters and titles use. On confirm, the target's cached service info decides whether
 * to fetch it again through requestServiceInfo or show the dialog at once. Both paths set
 * serviceOff and statusProductName, which buildCancelDialogMessage reads. Per-row checks over
 * serviceList feed getItemStatusText, and doTransfer hands the selected target and the source to
 * controller.
 */
package com.jaltatia.tpserviceimplmodule.servetransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean;

import app.devicehelper.AppRecoveryUtils;
import app.async.ResponseCallback;
import app.cloudservice.AppState;
import app.res.StringRes;
import app.velnodor.VelnoDorUtilsKt;
import flowcard.FlowCardManager;
import tracelog.MethodTrace;
import transfer.SingleCloudStorageTransferRequester;
import transfer.SingleDeviceTransferRequester;
import transfer.TransferRequester;

import java.util.ArrayList;

public class TransferSingleServiceActivity extends ServiceTransferBaseActivity {

    /**
     * Both constants are set in the static block. The key is the class name plus a fixed suffix.
     * initView adds it to the pending list, and onDestroy passes that list to
     * AppState.onEventNames.
     */
    public static final String className;
    public static final String cloudServiceInfoRequestKey;

    public String serviceId;
    public String productName; //被转移服务名称
    /**
     * Set from the target's service info in onConfirmClick or in the requestServiceInfo callback.
     * It is used only as the last format argument of the replace tip in buildCancelDialogMessage.
     */
    public String statusProductName; //当前状态所对应的服务名称
    public boolean serviceOff; //目标设备的服务是否已关闭，为true时需先重新获取服务信息，确认弹框文字随之修改

    public CloudStorageServiceInfo serviceInfo;
    public int productId;

    /**
     * Holds the result of recoverAndFinish from onCreate so that onDestroy can hand the same flag
     * to restoreActivity.
     */
    public boolean redirected = false;

    static {
        // Every method brackets its body with enter and exit calls that share one id. Each early
        // return calls exit first, so the pairs stay balanced.
        MethodTrace.enter(83005);
        className = TransferSingleServiceActivity.class.getName();
        cloudServiceInfoRequestKey = className + "_cloudReqGetServiceInfo";
        MethodTrace.exit(83005);
    }

    /**
     * Only the service-info extra is read back in this class, in readIntentExtras. The other three
     * keys are not read here.
     */
    public static void start(Activity activity, int transType, String deviceId, int channelId, CloudStorageServiceInfo serviceInfo) {
        MethodTrace.enter(83004);
        Intent intent = new Intent(activity, TransferSingleServiceActivity.class);
        intent.putExtra("serve_trans_type", transType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_info", serviceInfo);
        activity.startActivity(intent);
        MethodTrace.exit(83004);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(82925);
        super.initViews();
        MethodTrace.exit(82925);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void readIntentExtras() {
        MethodTrace.enter(82924);
        super.readIntentExtras();
        // When the extra is missing, the name and ID become empty strings and the product ID
        // becomes 0. Titles and requesters then get non-null values.
        serviceInfo = getIntent().getParcelableExtra("extra_service_info");
        if (serviceInfo != null) {
            productName = serviceInfo.getProductName();
            serviceId = serviceInfo.getServiceID();
            productId = serviceInfo.getProductID();
        } else {
            productName = "";
            serviceId = "";
            productId = 0;
        }
        MethodTrace.exit(82924);
    }

    @Override
    public void onLoadMore() {
        MethodTrace.enter(82928);
        super.onLoadMore();
        MethodTrace.exit(82928);
    }

    @Override
    public TransferRequester createCloudAiTask() {
        MethodTrace.enter(82945);
        // The cloud AI requester and the cloud storage requester are built from the same three
        // values: the service ID from the extras, and the source device and channel.
        TransferRequester requester = new SingleDeviceTransferRequester(serviceId, deviceId, channelId);
        MethodTrace.exit(82945);
        return requester;
    }

    @Override
    public TransferRequester createShareTask() {
        MethodTrace.enter(82931);
        TransferRequester requester = super.createShareTask();
        MethodTrace.exit(82931);
        return requester;
    }

    @Override
    public String getShareTitle() {
        MethodTrace.enter(82935);
        String title = super.getShareTitle();
        MethodTrace.exit(82935);
        return title;
    }

    @Override
    public String getAiTitle() {
        MethodTrace.enter(82947);
        String title = getString(StringRes.service_transfer_title, productName);
        MethodTrace.exit(82947);
        return title;
    }

    @Override
    public void initView() {
        MethodTrace.enter(82917);
        super.initView();
        // Registers this screen's service-info key in the pending list. onDestroy hands the whole
        // list to AppState.onEventNames.
        getPendingPermissions().add(cloudServiceInfoRequestKey);
        MethodTrace.exit(82917);
    }

    @Override
    public TransferRequester createCloudTask() {
        MethodTrace.enter(82937);
        TransferRequester requester = new SingleCloudStorageTransferRequester(serviceId, deviceId, channelId);
        MethodTrace.exit(82937);
        return requester;
    }

    @Override
    public String getCloudTitle() {
        MethodTrace.enter(82941);
        String title = getString(StringRes.service_transfer_title, productName);
        MethodTrace.exit(82941);
        return title;
    }

    @Override
    public ArrayList<ServeTransBean> createEmptyList() {
        MethodTrace.enter(82973);
        // Gets the source device's cloud ID. A cached entry is dropped only when both its device
        // ID and its channel match the source, so other channels of the same device stay
        // selectable. For example, with source D on channel 1, the entries (D,1), (D,2) and (E,1)
        // leave (D,2) and (E,1).
        String fromDeviceId = AppState.INSTANCE.getDevInfoService().getDevice(deviceId, -1, 0).getCloudDeviceID();
        ArrayList<ServeTransBean> serveTransBeans = new ArrayList<>();
        //清除来源设备
        for (ServeTransBean bean : transferStrategy.listCachedServeTrans()) {
            if (bean.getDeviceID().equals(fromDeviceId) && bean.getChannelID() == channelId) {
                continue;
            }
            serveTransBeans.add(bean);
        }
        MethodTrace.exit(82973);
        return serveTransBeans;
    }

    @Override
    public String buildCancelDialogMessage() {
        MethodTrace.enter(82956);
        // When serviceType is 0 and the selected target's in-use flow card has an active package,
        // the flow card notice goes first. serviceOff then picks the closed tip or the confirm
        // tip, and this branch returns early.
        boolean deviceFreeSolution = serviceType == 0
                && VelnoDorUtilsKt.hasActiveAppPackage(getFlowCardInfo(selectedIndex));
        String result;
        if (deviceFreeSolution) {
            if (serviceOff) {
                result = getString(StringRes.flow_card_transfer_notice) + getString(StringRes.service_transfer_closed_tip);
            } else {
                result = getString(StringRes.flow_card_transfer_notice) + getString(StringRes.service_transfer_confirm_tip,
                        getDeviceDisplayName(deviceId, channelId),
                        productName,
                        serviceList.get(selectedIndex).getAlias());
            }
            MethodTrace.exit(82956);
            return result;
        }
        // Outside the flow card case, the replace tip is used when serviceOff is set and
        // serviceType is 0. The AI-closed tip is used when serviceOff is set and serviceType is 5.
        // Every other combination falls back to the confirm tip. The format arguments come in this
        // order: source display name, transferred product name, target alias, and for the replace
        // tip the target's current product name.
        boolean serviceTransfer = serviceOff && (serviceType == 0
                || serviceType == 5);
        if (serviceTransfer) {
            if (serviceType != 5) {
                result = getString(StringRes.service_transfer_replace_tip,
                        getDeviceDisplayName(deviceId, channelId),
                        productName,
                        serviceList.get(selectedIndex).getAlias(),
                        statusProductName);
            } else {
                result = getString(StringRes.service_transfer_ai_closed_tip,
                        getDeviceDisplayName(deviceId, channelId),
                        productName,
                        serviceList.get(selectedIndex).getAlias());
            }
        } else {
            result = getString(StringRes.service_transfer_confirm_tip,
                    getDeviceDisplayName(deviceId, channelId),
                    productName,
                    serviceList.get(selectedIndex).getAlias());
        }
        MethodTrace.exit(82956);
        return result;
    }

    @Override
    public String getCenterTitle() {
        MethodTrace.enter(82957);
        String centerTitle = getString(StringRes.service_transfer_select_device);
        MethodTrace.exit(82957);
        return centerTitle;
    }

    @Override
    public void onConfirmClick() {
        MethodTrace.enter(82965);
        // If the target's info is not cached, or the cache says it was never fetched, the info is
        // requested. If the cached state is 0, it is requested again before any dialog, so the
        // dialog reflects fresh data. Otherwise the dialog shows at once with serviceOff false.
        ServeTransBean targetDevice = serviceList.get(selectedIndex);
        CloudStorageServiceInfo targetServiceInfo = transferStrategy
                .getCloudStorageServiceInfo(targetDevice.getDeviceID(), targetDevice.getChannelID());
        if (targetServiceInfo == null || !targetServiceInfo.hasGetInfo()) {
            requestServiceInfo(targetDevice.getDeviceID(), targetDevice.getChannelID());
        } else {
            // serviceOff is true only when the target's state equals 0. Any other state counts as
            // on.
            serviceOff = targetServiceInfo.getState() == 0;
            statusProductName = targetServiceInfo.getProductName();
            if (serviceOff) {
                requestServiceInfo(targetDevice.getDeviceID(), targetDevice.getChannelID());
            } else {
                showConfirmDialog();
            }
        }
        MethodTrace.exit(82965);
    }

    @Override
    public void doTransfer() {
        MethodTrace.enter(82960);
        if (controller != null) {
            ServeTransBean toBean = serviceList.get(selectedIndex);
            if (toBean != null) {
                // The target device and channel are passed first, and the source device and
                // channel second.
                controller.transfer(toBean.getDeviceID(), toBean.getChannelID(), deviceId, channelId);
            }
        }
        MethodTrace.exit(82960);
    }

    @Override
    public String getItemStatusText(int position) {
        MethodTrace.enter(82976);
        String itemStatusText;
        // The checks run in a fixed order and the first match wins. A row that is both
        // lifetime-free-flow unsupported and continuous-record unsupported shows only the lifetime
        // text. A row that matches none gets an empty string.
        if (isPaidFlowEligible(position)) {
            itemStatusText = getString(StringRes.transfer_status_lifetime_free_flow_device);
        } else if (isLifetimeFreeFlowDisabled(position)) {
            itemStatusText = getString(StringRes.transfer_status_lifetime_free_flow_unsupported);
        } else if (hasUnusableFlowCard(position)) {
            itemStatusText = getString(StringRes.transfer_status_flow_card);
        } else if (isAiAssistantUnsupported(position)) {
            itemStatusText = getString(StringRes.transfer_status_ai_assistant_unsupported);
        } else if (isContinuousRecordUnsupported(position)) {
            itemStatusText = getString(StringRes.transfer_status_continuous_record_unsupported);
        } else {
            itemStatusText = "";
        }
        MethodTrace.exit(82976);
        return itemStatusText;
    }

    public final DeviceForService getDeviceForService(int position) {
        MethodTrace.enter(82983);
        // A position at or past the end of the list gives null. isLifeFreeFlowSupported treats
        // null as unsupported.
        if (position >= serviceList.size()) {
            MethodTrace.exit(82983);
            return null;
        }
        ServeTransBean serveTransBean = serviceList.get(position);
        DeviceForService deviceForService = AppState.INSTANCE.getDevInfoService().getDevice(serveTransBean.getDeviceID(), serveTransBean.getChannelID(), 0);
        MethodTrace.exit(82983);
        return deviceForService;
    }

    public FlowCardInfoBean getFlowCardInfo(int position) {
        MethodTrace.enter(83000);
        // Out of range, this returns a fresh empty bean rather than null, so the VelnoDorUtilsKt
        // helpers always receive an object.
        if (position >= serviceList.size()) {
            MethodTrace.exit(83000);
            return new FlowCardInfoBean();
        }

        ServeTransBean serveTransBean = serviceList.get(position);
        DeviceForService deviceForService = AppState.INSTANCE.getDevInfoService().getDevice(
                serveTransBean.getDeviceID(), serveTransBean.getChannelID(), 0);
        // The card is looked up by the target device's cloud ID, not by its list position.
        FlowCardInfoBean flowCardInfoBean = FlowCardManager.Companion.getInstance().getInUseCard(deviceForService.getCloudDeviceID());
        MethodTrace.exit(83000);
        return flowCardInfoBean;
    }

    /**
     * This is the mirror of isPaidFlowEligible. It is true when the transferred service is a
     * lifetime free-flow service but the target does not support one. Both checks require
     * serviceType 0 and non-null service info.
     */
    public final boolean isLifetimeFreeFlowDisabled(int position) {
        MethodTrace.enter(82997);
        boolean result = position < serviceList.size()
                && serviceType == 0
                && serviceInfo != null
                && serviceInfo.isLifetimeFreeFlowCloudStorageService()
                && !isLifeFreeFlowSupported(position);
        MethodTrace.exit(82997);
        return result;
    }

    /**
     * True when the transferred service is not a lifetime free-flow service but the target does
     * support one. getItemStatusText checks this condition first.
     */
    public final boolean isPaidFlowEligible(int position) {
        MethodTrace.enter(82994);
        boolean result = position < serviceList.size()
                && serviceType == 0
                && serviceInfo != null
                && !serviceInfo.isLifetimeFreeFlowCloudStorageService()
                && isLifeFreeFlowSupported(position);
        MethodTrace.exit(82994);
        return result;
    }

    public final boolean isSmartCloudService() {
        MethodTrace.enter(82982);
        boolean result = serviceType == 0
                && serviceInfo != null
                && serviceInfo.isSmartCloudStorageService();
        MethodTrace.exit(82982);
        return result;
    }

    public final boolean isLifeFreeFlowSupported(int position) {
        MethodTrace.enter(82991);
        DeviceForService deviceForService = getDeviceForService(position);
        // Support needs three things: a known device, the device's lifetime free-flow flag, and a
        // lifetime-restricted service on that device's in-use flow card.
        boolean result = deviceForService != null
                && deviceForService.isSupportLifeFreeFlowCloudStorage()
                && VelnoDorUtilsKt.hasLifetimeRestrictedService(getFlowCardInfo(position));
        MethodTrace.exit(82991);
        return result;
    }

    public final boolean hasUnusableFlowCard(int position) {
        MethodTrace.enter(82987);
        // The || short-circuits, so the flow card is fetched a second time only when the first
        // helper returns false.
        boolean result = position < serviceList.size()
                && serviceType == 0
                && (VelnoDorUtilsKt.isServiceAvailable(getFlowCardInfo(position), true)
                || VelnoDorUtilsKt.hasLifetimeAllowedService(getFlowCardInfo(position), true));
        MethodTrace.exit(82987);
        return result;
    }

    public final boolean isAiAssistantUnsupported(int position) {
        MethodTrace.enter(82985);
        if (position >= serviceList.size()) {
            MethodTrace.exit(82985);
            return false;
        }
        boolean result = false;
        // The AI assistant check applies only when the transferred service is a smart cloud
        // service under serviceType 0. For any other service it reports false.
        if (isSmartCloudService()) {
            DeviceForService deviceForService = getDeviceForService(position);
            result = deviceForService != null && !deviceForService.isSupportAIAssistant();
        }
        MethodTrace.exit(82985);
        return result;
    }

    public final boolean isContinuousRecordUnsupported(int position) {
        MethodTrace.enter(82980);
        if (position >= serviceList.size()) {
            MethodTrace.exit(82980);
            return false;
        }
        ServeTransBean serveTransBean = serviceList.get(position);
        // True only when the transferred product is a continuous one and the target device lacks
        // support for a continuous recording upload plan.
        boolean result = serviceType == 0
                && serviceInfo != null
                && serviceInfo.isContinuousProduct()
                && !AppState.INSTANCE.getDevInfoService().getDevice(serveTransBean.getDeviceID(), serveTransBean.getChannelID(), 0).isSupportCloudContinuousRecordUploadPlan();
        MethodTrace.exit(82980);
        return result;
    }

    public final void requestServiceInfo(String deviceId, int channelId) {
        MethodTrace.enter(83001);
        // The loading indicator appears in onRequest and is dismissed first in callback, whatever
        // the result.
        transferStrategy.createCloudRequest(getCoroutineScope(), deviceId, channelId, new ResponseCallback<CloudStorageServiceInfo>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(82896);
                showLoading("");
                MethodTrace.exit(82896);
            }

            @Override
            public void callback(int i, CloudStorageServiceInfo cloudStorageServiceInfo, String s) {
                MethodTrace.enter(82903);
                dismissLoading();
                if (i == 0) {
                    // selectedIndex is read when the response arrives, and the info is taken from
                    // transferStrategy's cache rather than from the callback argument. If that
                    // cache entry is still null, no dialog appears and no toast is shown.
                    ServeTransBean targetDevice = serviceList.get(selectedIndex);
                    CloudStorageServiceInfo targetServiceInfo = transferStrategy
                            .getCloudStorageServiceInfo(targetDevice.getDeviceID(), targetDevice.getChannelID());
                    if (targetServiceInfo != null) {
                        serviceOff = targetServiceInfo.getState() == 0;
                        statusProductName = targetServiceInfo.getProductName();
                        showConfirmDialog();
                    }
                } else {
                    // A non-zero code shows the returned message as a toast and leaves serviceOff
                    // and statusProductName unchanged.
                    showToast(s);
                }
                MethodTrace.exit(82903);
            }
        });
        MethodTrace.exit(83001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(82915);
        // Stop here when the activity was redirected for state recovery
        redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (redirected) {
            MethodTrace.exit(82915);
            return;
        }
        super.onCreate(savedInstanceState);
        // serviceOff is reset on every creation, so a dialog built before any target info is read
        // uses the non-off branches.
        serviceOff = false;
        MethodTrace.exit(82915);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(82919);
        // When restoreActivity returns true for the stored flag, the method returns before the
        // pending list is reported and before super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, redirected)) {
            MethodTrace.exit(82919);
            return;
        }
        // The pending list, which includes this screen's service-info key, is reported before the
        // base class is torn down.
        AppState.INSTANCE.onEventNames(getPendingPermissions());
        super.onDestroy();
        MethodTrace.exit(82919);
    }
}
