/*
 * Drives the service-transfer screen for one device channel on top of ServiceTransferBaseActivity,
 * and most overrides here simply delegate to that base class. launch packs the transfer type,
 * device ID and channel ID into the intent. createEmptyList narrows the cached transfer beans to
 * those from other device channels that still have transferable units and pass isBeanUsable, and
 * initViews shows the empty view when nothing is left. Transfer errors are routed by code to one
 * of two tip dialogs or to a toast, and the multi-channel dialogs can open the cloud meal list for
 * the selected service. onCreate stores whether AppRecoveryUtils intercepted startup, and
 * onDestroy hands that flag back to it.
 */
package com.jaltatia.tpserviceimplmodule.servetransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean;
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import app.devicehelper.AppRecoveryUtils;
import app.cloudservice.AppState;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import transfer.TransferRequester;

import java.util.ArrayList;

/**
 * 服务转让入口页
 */
public class ServeTransferActivity extends ServiceTransferBaseActivity {
    /**
     * Simple class name, used as the fragment tag when either tip dialog is shown.
     */
    public static final String TAG;

    /**
     * Set in initViews and shown only when no transferable service exists for this channel.
     */
    public View emptyView;
    public View listContainer;
    /**
     * Result of recoverAndFinish in onCreate; onDestroy passes it to restoreActivity, so it must
     * be set before any teardown.
     */
    public boolean shouldIntercept;

    static {
        // Each method brackets its body with MethodTrace begin and end under its own id, and calls
        // end on every return path, including early returns.
        MethodTrace.begin(82576);
        TAG = ServeTransferActivity.class.getSimpleName();
        MethodTrace.end(82576);
    }

    /**
     * Only starts the activity with three extras; the base class is expected to read them back
     * under these exact keys, so renaming a key here breaks that lookup.
     */
    public static void launch(Activity context, int serveTransType, String deviceId, int channelId) {
        MethodTrace.begin(82575);
        Intent intent = new Intent(context, ServeTransferActivity.class);
        intent.putExtra("serve_trans_type", serveTransType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        context.startActivity(intent);
        MethodTrace.end(82575);
    }

    /**
     * These overrides only forward to the base implementation between trace calls, so behaviour
     * matches the base class.
     */
    @Override
    public TransferRequester createCloudAiTask() {
        MethodTrace.begin(82551);
        TransferRequester createCloudAiTask = super.createCloudAiTask();
        MethodTrace.end(82551);
        return createCloudAiTask;
    }

    @Override
    public TransferRequester createCloudTask() {
        MethodTrace.begin(82528);
        TransferRequester createCloudTask = super.createCloudTask();
        MethodTrace.end(82528);
        return createCloudTask;
    }

    @Override
    public TransferRequester createShareTask() {
        MethodTrace.begin(82526);
        TransferRequester createShareTask = super.createShareTask();
        MethodTrace.end(82526);
        return createShareTask;
    }

    @Override
    public String getAiTitle() {
        MethodTrace.begin(82553);
        String aiTitle = super.getAiTitle();
        MethodTrace.end(82553);
        return aiTitle;
    }

    @Override
    public String getCloudTitle() {
        MethodTrace.begin(82544);
        String cloudTitle = super.getCloudTitle();
        MethodTrace.end(82544);
        return cloudTitle;
    }

    @Override
    public String buildCancelDialogMessage() {
        MethodTrace.begin(82546);
        String buildCancelDialogMessage = super.buildCancelDialogMessage();
        MethodTrace.end(82546);
        return buildCancelDialogMessage;
    }

    @Override
    public ArrayList<ServeTransBean> createEmptyList() {
        MethodTrace.begin(82557);
        // The lookup always passes 0 as its third argument, and the returned device's cloud ID is
        // compared against each cached bean below.
        DeviceForService deviceForService = AppState.INSTANCE.getDevInfoService().getDevice(deviceId, channelId, 0);
        String cloudDeviceID = deviceForService.getCloudDeviceID();
        ArrayList<ServeTransBean> emptyServiceList = new ArrayList<>();
        for (ServeTransBean transferBean : transferStrategy.listCachedServeTrans()) {
            // A bean is kept when it belongs to a different device or channel, still has
            // transferable units, and passes isBeanUsable; for current device A channel 1, beans
            // (A,1,3) and (A,2,0) are dropped and (B,1,2) is kept if usable.
            if ((!transferBean.getDeviceID().equals(cloudDeviceID) || transferBean.getChannelID() != channelId)
                    && transferBean.getTransferableNum() > 0
                    && isBeanUsable(deviceForService, transferBean)) {
                emptyServiceList.add(transferBean);
            }
        }
        MethodTrace.end(82557);
        return emptyServiceList;
    }

    @Override
    public String getShareTitle() {
        MethodTrace.begin(82527);
        String shareTitle = super.getShareTitle();
        MethodTrace.end(82527);
        return shareTitle;
    }

    @Override
    public void onTransferError(int errorCode, String errorMessage) {
        MethodTrace.begin(82542);
        dismissLoading();
        // Each pair of codes selects one dialog, and the first code of the pair selects its
        // single-channel form; any other code, including 0, falls through to the generic failure
        // toast.
        if (errorCode == -82135 || errorCode == -82136) {
            showServiceTipsDialog(errorCode == -82135);
        } else if (errorCode == -82141 || errorCode == -82142) {
            showTransferTipsDialog(errorCode == -82141);
        } else {
            showToast(getString(StringRes.serve_transfer_failed));
        }
        MethodTrace.end(82542);
    }

    @Override
    public void initViews() {
        MethodTrace.begin(82536);
        super.initViews();
        emptyView = findViewById(ViewIds.empty_view);
        listContainer = findViewById(ViewIds.content_layout);
        // With no else branch, a non-empty list leaves all three views at whatever visibility they
        // already have.
        if (createEmptyList().isEmpty()) {
            TPViewUtils.setVisibility(View.VISIBLE, emptyView);
            TPViewUtils.setVisibility(View.GONE, titleView, listContainer);
        }
        MethodTrace.end(82536);
    }

    @Override
    public void doTransfer() {
        MethodTrace.begin(82549);
        super.doTransfer();
        MethodTrace.end(82549);
    }

    // Only transfer type 0 filters beans by whether they carry a lifetime free-flow package
    public final boolean isBeanUsable(DeviceForService deviceForService, ServeTransBean transferBean) {
        MethodTrace.begin(82560);
        // With serviceType 0 and a non-null device, a device supporting lifetime free-flow storage
        // accepts only beans that carry it, and any other device accepts only beans that lack it.
        if (serviceType != 0 || deviceForService == null) {
            MethodTrace.end(82560);
            return true;
        } else if (deviceForService.isSupportLifeFreeFlowCloudStorage()) {
            boolean hasLifeTimeFreeVelnoDor = transferBean.hasLifeTimeFreeVelnoDor();
            MethodTrace.end(82560);
            return hasLifeTimeFreeVelnoDor;
        } else {
            boolean z = !transferBean.hasLifeTimeFreeVelnoDor();
            MethodTrace.end(82560);
            return z;
        }
    }

    public void openCloudMealList() {
        MethodTrace.begin(82572);
        // Opens the meal list for the currently selected entry of serviceList rather than for this
        // activity's deviceId and channelId, so selectedIndex must be a valid index when a buy
        // button is pressed.
        CloudMealListActivity.launch(this, serviceList.get(selectedIndex).getDeviceID(), serviceList.get(selectedIndex).getChannelID(), serviceType, true, false, false);
        MethodTrace.end(82572);
    }

    public void showServiceTipsDialog(boolean isSingleChannel) {
        MethodTrace.begin(82564);
        int tipsStringRes = isSingleChannel ? StringRes.service_tips_message_single : StringRes.service_tips_message_multi;
        // The message is formatted with the display name of this activity's own device and
        // channel, not the selected service's.
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.serve_transfer_tips_title), getString(tipsStringRes, getDeviceDisplayName(deviceId, channelId)), null, false, false);
        if (isSingleChannel) {
            // The single-channel form has only a confirm button under action 2, which just closes
            // the dialog.
            tipsDialog.addButton(2, getString(StringRes.tips_confirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int action, TipsDialog exceedDialog) {
                    MethodTrace.begin(82498);
                    exceedDialog.dismiss();
                    MethodTrace.end(82498);
                }
            });
        } else {
            // Action 1 is cancel and action 2 is buy; only buy opens the meal list, and both
            // dismiss the dialog afterwards.
            tipsDialog.addButton(1, getString(StringRes.common_cancel)).addButton(2, getString(StringRes.cloud_meal_buy)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int action, TipsDialog exceedDialog) {
                    MethodTrace.begin(82508);
                    if (action == 2) {
                        ServeTransferActivity.this.openCloudMealList();
                    }
                    exceedDialog.dismiss();
                    MethodTrace.end(82508);
                }
            });
        }
        // The dialog is added through the support fragment manager under TAG.
        tipsDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.end(82564);
    }

    public void showTransferTipsDialog(boolean isSingleChannel) {
        MethodTrace.begin(82568);
        int tipsStringRes = isSingleChannel ? StringRes.transfer_tips_message_single : StringRes.transfer_tips_message_multi;
        // Same layout as showServiceTipsDialog, using the transfer message strings instead of the
        // service ones.
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(StringRes.serve_transfer_tips_title), getString(tipsStringRes, getDeviceDisplayName(deviceId, channelId)), null, false, false);
        if (isSingleChannel) {
            tipsDialog.addButton(2, getString(StringRes.tips_confirm)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int action, TipsDialog exceedDialog) {
                    MethodTrace.begin(82511);
                    exceedDialog.dismiss();
                    MethodTrace.end(82511);
                }
            });
        } else {
            tipsDialog.addButton(1, getString(StringRes.common_cancel)).addButton(2, getString(StringRes.cloud_meal_buy)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int action, TipsDialog exceedDialog) {
                    MethodTrace.begin(82517);
                    if (action == 2) {
                        ServeTransferActivity.this.openCloudMealList();
                    }
                    exceedDialog.dismiss();
                    MethodTrace.end(82517);
                }
            });
        }
        tipsDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.end(82568);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(82525);
        // When this returns true, super.onCreate is skipped entirely, so the base class builds no
        // views for this instance.
        shouldIntercept = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldIntercept) {
            MethodTrace.end(82525);
        } else {
            super.onCreate(savedInstanceState);
            MethodTrace.end(82525);
        }
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(82578);
        // A true result from the recovery helper skips the base class teardown, mirroring the
        // skipped base setup in onCreate.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldIntercept)) {
            MethodTrace.end(82578);
            return;
        }
        super.onDestroy();
        MethodTrace.end(82578);
    }
}
