/*
 * Shows the sharing detail screen for a surveillance device on a cloud storage plan: it loads the
 * share list, then the device's cloud storage record, and restyles counts, progress and prompts
 * from both. refreshData asks the share manager for the list. On success it calls
 * requestServiceInfo, whose callback refreshes the base's share lists and copies the storage
 * record into deviceBean through fetchCloudServiceInfo. The callback may start the share flow
 * once, then calls refreshShareState, which needs cloudStorageInfo to be set already. deviceBean's
 * service type (3 when a shared cloud service is in use, otherwise 1) chooses between a by-name
 * and a per-device storage lookup and between two visual styles. Lifecycle hooks run the refresh
 * again on restart or on a new intent, unless a finished share or a multi-sensor/NVR flow says
 * otherwise.
 */
package com.jaltatia.tpshareimplmodule.ui;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.tpserviceexportmodule.service.ServiceService;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.velnodor.VelnoDorUtilsKt;
import app.res.ids3.ColorResIds;
import app.res.ids3.DiscoverRes;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.devicehelper.AppMarketUtils;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.CallType;
import shareentry.ShareEntryType;
import tracelog.MethodTrace;
import config.AppConfig;
import kotlin.Unit;

public class ShareSurveillanceDeviceDetailActivity extends BaseShareDeviceDetailActivity {
    public static final String TAG;
    /**
     * Storage record for this device, or the current shared service when the type is 3. It is null
     * until fetchCloudServiceInfo runs, and refreshShareState dereferences it without a check.
     */
    public CloudStorageServiceInfo cloudStorageInfo;
    /**
     * Result of the recovery helper in onCreate, handed back to it in onDestroy so both hooks
     * agree on whether the normal lifecycle ran.
     */
    public boolean createHandled;
    /**
     * Set when the share flow reports completion through onActivityResult. resumeShareStatus
     * consumes it once, skipping that refresh and clearing the flag.
     */
    public boolean shareFinished = false;
    /**
     * Value passed as the second argument to startShare when the login result returns. The error
     * dialog's button 2 sets it true and the share row click sets it false.
     */
    public boolean pendingShareRefresh = false;
    /**
     * Guards the automatic share flow in requestServiceInfo. Nothing shown resets it, so that flow
     * starts at most once per activity instance.
     */
    public boolean shareRequested = false;
    /** The remaining share count, the disabled shares' count and the divider above it, the social share row's icon. */
    public TextView remainCountText;
    public TextView disabledToggleText;
    public View addDivider;
    public ImageView socialShareIcon;

    static {
        MethodTrace.enter(26731);
        TAG = ShareSurveillanceDeviceDetailActivity.class.getSimpleName();
        MethodTrace.exit(26731);
    }

    /**
     * Opens this screen for the given bean, passing the bean and a mode value of 3 as extras. The
     * intent flags are set before the start call.
     */
    public static void launchDetail(Activity activity, ShareDeviceBean shareDeviceBean) {
        MethodTrace.enter(26690);
        Intent intent = new Intent(activity, ShareSurveillanceDeviceDetailActivity.class);
        intent.putExtra("share_common_device_bean", shareDeviceBean);
        intent.putExtra("modify_or_add", 3);
        intent.setFlags(603979776);
        activity.startActivity(intent);
        MethodTrace.exit(26690);
    }

    /**
     * Shows a loading indicator, then asks the service layer for the device's flow card info. The
     * reply goes to onServiceQueried, which hides the indicator again.
     */
    public final void checkLteSupport(DeviceForShare deviceForShare) {
        MethodTrace.enter(26581);
        showLoading("");
        ServiceService serviceService = ServiceLocator.INSTANCE.getServiceService();
        serviceService.requestFlowCardInfo(getCoroutineScope(), deviceForShare.getCloudDeviceID(), (errorCode, infoList) -> onServiceQueried(serviceService, deviceForShare, errorCode, infoList));
        MethodTrace.exit(26581);
    }

    /**
     * Returns Unit because it is the body of the callback lambda. A zero error code plus both flow
     * card checks passing shows a one-button info dialog. Any error, or either check failing,
     * falls back to the share error dialog instead.
     */
    private Unit onServiceQueried(ServiceService serviceService, DeviceForShare deviceForShare, Integer errorCode, ArrayList infoList) {
        MethodTrace.enter(26719);
        dismissLoading();
        if (errorCode.intValue() == 0) {
            FlowCardInfoBean flowCardInfo = serviceService.getFlowCardInfo(deviceForShare.getCloudDeviceID());
            if (VelnoDorUtilsKt.isPortraitOrientation(flowCardInfo) && VelnoDorUtilsKt.isAppSpecificServiceAvailable(flowCardInfo, true)) {
                TipsDialog.newInstance(getString(ImageResIds.resIdLowerW), "", false, false).addButton(2, getString(ImageResIds.resIdLowerN)).setOnClickListener((buttonIndex, dialog) -> dismissTipsDialog(buttonIndex, dialog)).show(getSupportFragmentManager());
            } else {
                showShareErrorDialog();
            }
        } else {
            showShareErrorDialog();
        }
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(26719);
        return unit;
    }

    /**
     * The info dialog's only action, so any button just closes it.
     */
    public static void dismissTipsDialog(int buttonIndex, TipsDialog tipsDialog) {
        MethodTrace.enter(26723);
        tipsDialog.dismiss();
        MethodTrace.exit(26723);
    }

    /**
     * Type 3 reads the account's current shared storage info, and any other type looks up storage
     * by cloud device ID and channel. When a record is found, its state and share user limit are
     * copied into deviceBean. A null result leaves both the field and the bean unchanged.
     */
    public final void fetchCloudServiceInfo() {
        MethodTrace.enter(26577);
        if (deviceBean.getServiceType() == 3) {
            this.cloudStorageInfo = ServiceLocator.INSTANCE.getServiceService().getCurrentCloudStorageInfo();
        } else {
            this.cloudStorageInfo = ServiceLocator.INSTANCE.getServiceService().getCloudStorageInfoByDevice(deviceBean.getCloudDeviceID(), deviceBean.getChannelID());
        }
        CloudStorageServiceInfo cloudStorageServiceInfo = this.cloudStorageInfo;
        if (cloudStorageServiceInfo != null) {
            deviceBean.setShareState(cloudStorageServiceInfo.getState());
            deviceBean.setMaxSharerCount(cloudStorageServiceInfo.getShareUserNum());
        }
        MethodTrace.exit(26577);
    }

    /**
     * Every button closes the dialog. Only button 2 retries, remembering the true refresh flag so
     * the later startShare call receives it.
     */
    private void handleTipsDialogClick(int buttonIndex, TipsDialog tipsDialog) {
        MethodTrace.enter(26697);
        tipsDialog.dismiss();
        if (buttonIndex == 2) {
            this.pendingShareRefresh = true;
            checkLoginAndShare(false, true);
        }
        MethodTrace.exit(26697);
    }

    /**
     * Static bridge used by the share list callback in refreshData to continue into the storage
     * request.
     */
    public static void reloadServiceInfo(ShareSurveillanceDeviceDetailActivity activity) {
        MethodTrace.enter(26727);
        activity.requestServiceInfo();
        MethodTrace.exit(26727);
    }

    /**
     * Second stage of refreshData. It builds one callback and sends it to whichever storage
     * request matches the service type, so both lookups end in the same result handling.
     */
    public final void requestServiceInfo() {
        MethodTrace.enter(26571);
        ResponseCallback responseCallback = new ResponseCallback() {
            public void handleResult(int errorCode, CloudStorageServiceInfo cloudStorageServiceInfo, String error) {
                MethodTrace.enter(26459);
                // When the entry type is set and both share lists are empty, this default of true
                // is what starts the flow automatically.
                boolean shouldStartShare = true;
                if (errorCode == 0) {
                    ShareSurveillanceDeviceDetailActivity.this.refreshShareInfos();
                    ShareSurveillanceDeviceDetailActivity.syncCloudServiceInfo(ShareSurveillanceDeviceDetailActivity.this);
                    // shouldStartShare stays true only when an entry type is set and both share lists are empty;
                    // otherwise the no-channel check decides whether the share flow starts
                    // automatically.
                    if (ShareSurveillanceDeviceDetailActivity.this.entryType == null || !ShareSurveillanceDeviceDetailActivity.this.enabledShareInfos.isEmpty() || !ShareSurveillanceDeviceDetailActivity.this.socialShareInfos.isEmpty()) {
                        shouldStartShare = ShareSurveillanceDeviceDetailActivity.this.isNoChannelDevice();
                    }
                    // Either the share flow is started, once, with the current entry type and
                    // multi-sensor flag, or the one-shot entry state is cleared. Clearing it makes
                    // later refreshes decide only through the no-channel check. An NVR settings
                    // entry keeps its type.
                    if (shouldStartShare && !ShareSurveillanceDeviceDetailActivity.this.shareRequested) {
                        ShareSurveillanceDeviceDetailActivity.this.shareRequested = true;
                        ShareManagerImpl.Companion.getInstance().startShareFlowWithLogin(ShareSurveillanceDeviceDetailActivity.this.getCoroutineScope(), ShareSurveillanceDeviceDetailActivity.this.entryType, ShareSurveillanceDeviceDetailActivity.this, null, ShareSurveillanceDeviceDetailActivity.this.deviceBean, ShareSurveillanceDeviceDetailActivity.this.isMultiSensorOrNvr, -1L);
                    } else {
                        ShareSurveillanceDeviceDetailActivity.this.isMultiSensorOrNvr = false;
                        if (ShareSurveillanceDeviceDetailActivity.this.entryType != ShareEntryType.SHARE_NVR_SETTING) {
                            ShareSurveillanceDeviceDetailActivity.this.entryType = null;
                        }
                    }
                    // Runs on both branches so the screen is always redrawn. When a flow was just
                    // started, the add prompt stays hidden.
                    ShareSurveillanceDeviceDetailActivity.this.refreshShareState(shouldStartShare);
                } else {
                    // A failed storage request shows the network error text and swaps the content
                    // for the error view.
                    ShareSurveillanceDeviceDetailActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    ShareSurveillanceDeviceDetailActivity.this.showErrorView();
                }
                MethodTrace.exit(26459);
            }

            @Override
            public void callback(int errorCode, Object data, String error) {
                MethodTrace.enter(26465);
                // The cast assumes the service returns a CloudStorageServiceInfo as its data
                // object.
                handleResult(errorCode, (CloudStorageServiceInfo) data, error);
                MethodTrace.exit(26465);
            }

            @Override
            public void onRequest() {
                MethodTrace.enter(26438);
                ShareSurveillanceDeviceDetailActivity.this.showLoadingView();
                MethodTrace.exit(26438);
            }
        };
        if (deviceBean.getServiceType() == 3) {
            // For type 3 the storage is requested by name instead of per device, and the request
            // is tagged with TAG.
            ServiceLocator.INSTANCE.getServiceService().requestCloudStorageByName(getCoroutineScope(), responseCallback, TAG + "_companyShareReqGetCurService");
        } else {
            ServiceLocator.INSTANCE.getServiceService().requestCloudStorageInfoAsync(getCoroutineScope(), deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), responseCallback);
        }
        MethodTrace.exit(26571);
    }

    /**
     * Two-button dialog shown with TAG as its fragment tag. Its click handler retries the share on
     * button 2.
     */
    public final void showShareErrorDialog() {
        MethodTrace.enter(26584);
        TipsDialog.newInstance(getString(ImageResIds.resIdLowerY), getString(ImageResIds.resIdLowerX), "", true, false).addButton(2, getString(ImageResIds.resIdLowerB), ColorResIds.resIdLowerU).addButton(1, getString(ImageResIds.resIdLowerC), ColorResIds.resIdLowerD).setOnClickListener((buttonIndex, dialog) -> handleTipsDialogClick(buttonIndex, dialog)).show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(26584);
    }

    /**
     * Asks the market helper to show its rating prompt for a successful camera share.
     */
    public final void showShareSuccessDialog() {
        MethodTrace.enter(26683);
        AppMarketUtils.INSTANCE.showScoreDialog(this, getSupportFragmentManager(), CallType.SHARE_IPC_SUCCESS);
        MethodTrace.exit(26683);
    }

    /**
     * Static bridge used inside the storage callback to refresh cloudStorageInfo before
     * refreshShareState reads it.
     */
    public static void syncCloudServiceInfo(ShareSurveillanceDeviceDetailActivity activity) {
        MethodTrace.enter(26729);
        activity.fetchCloudServiceInfo();
        MethodTrace.exit(26729);
    }

    /**
     * After the base has read the extras, the service type is reset from the shared cloud service
     * check, overriding any type carried in the bean.
     */
    @Override
    public void parseIntentExtras() {
        MethodTrace.enter(26533);
        super.parseIntentExtras();
        if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(deviceBean.getCloudDeviceID(), deviceBean.getChannelID())) {
            deviceBean.setServiceType(3);
        } else {
            deviceBean.setServiceType(1);
        }
        MethodTrace.exit(26533);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(26542);
        super.initViews();
        // The base's rows under this screen's names; the smart home detail shows the disabled
        // shares' count in subtitleText too.
        remainCountText = detailText;
        disabledToggleText = subtitleText;
        // The divider above the add row is looked up from mainView by ID, not taken from a base
        // field.
        addDivider = mainView.findViewById(TextResIds.topDividerView);
        socialShareIcon = shareIcon;
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // Channel 0 is used for the share device lookup. The share row is hidden for battery
        // doorbells and for devices whose flow card info passes the lifetime check.
        DeviceForCover deviceForCover = serviceLocator.getDevInfoShareService().getShareDevice(deviceBean.getCloudDeviceID(), 0);
        ServiceService serviceService = serviceLocator.getServiceService();
        FlowCardInfoBean flowCardInfo = serviceService.getFlowCardInfo(deviceBean.getCloudDeviceID());
        if (deviceForCover.isBatteryDoorbell() || VelnoDorUtilsKt.hasLifetimeAllowedDevice(flowCardInfo, true)) {
            TPViewUtils.setVisibility(View.GONE, shareLayout);
        }
        MethodTrace.exit(26542);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(26516);
        super.onActivityResult(requestCode, resultCode, intent);
        // A finish result sets shareFinished before closing, so a following resumeShareStatus
        // skips its refresh.
        if (requestCode == 800 && resultCode == 80001) {
            this.shareFinished = true;
            finish();
        } else if (requestCode == 205 && resultCode == 1) {
            // Return from the login step continues the share, carrying the flag chosen by
            // whichever path called checkLoginAndShare.
            startShare(false, this.pendingShareRefresh);
        } else if (requestCode == 827 && resultCode == 1) {
            // Only a multi-linkage share closes this screen. Its rating flag is passed back to the
            // caller with result 1.
            if (intent != null && intent.getBooleanExtra("is_multi_linkage_share", false)) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("is_show_app_market_socre_dialog", intent.getBooleanExtra("is_show_app_market_socre_dialog", false));
                setResult(1, resultIntent);
                finish();
            }
        }
        MethodTrace.exit(26516);
    }

    @Override
    public void onItemClick(int position) {
        MethodTrace.enter(26667);
        // The position must index enabledShareInfos, the list the adapter is given in
        // refreshShareState.
        ShareSettingPeriodAndPermissionActivity.start(this, enabledShareInfos.get(position), false);
        MethodTrace.exit(26667);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.enter(26532);
        super.onNewIntent(intent);
        // The rating flag comes from getIntent(), while the bean and the success flag come from
        // the delivered intent.
        boolean showScoreDialog = getIntent().getBooleanExtra("is_show_app_market_socre_dialog", false);
        if (isMultiSensorOrNvr) {
            ShareDeviceBean shareDeviceBean = intent.getParcelableExtra("share_common_device_bean");
            boolean multiChannelShareSuccess = intent.getBooleanExtra("is_multi_channel_share_success", false);
            if (shareDeviceBean != null) {
                // A successful multi-channel share returns to the caller. Otherwise the delivered
                // bean replaces deviceBean, the views are rebuilt, the data is reloaded, and the
                // rating prompt is shown.
                if (multiChannelShareSuccess) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("is_show_app_market_socre_dialog", showScoreDialog);
                    setResult(1, resultIntent);
                    finish();
                } else {
                    deviceBean = shareDeviceBean;
                    initViews();
                    refreshData();
                    showShareSuccessDialog();
                }
            } else {
                // Without a bean, the current device is refreshed in place before the rating
                // prompt.
                resumeShareStatus();
                showShareSuccessDialog();
            }
        } else if (showScoreDialog) {
            showShareSuccessDialog();
        }
        MethodTrace.exit(26532);
    }

    @Override
    public void onRestart() {
        MethodTrace.enter(26521);
        super.onRestart();
        // Multi-sensor/NVR screens refresh through onNewIntent instead, so the restart refresh is
        // skipped for them.
        if (!isMultiSensorOrNvr) {
            resumeShareStatus();
        }
        MethodTrace.exit(26521);
    }

    public final void resumeShareStatus() {
        MethodTrace.enter(26677);
        // The service type is recomputed before refreshing, because the user may have switched to
        // or from a shared cloud service while away.
        if (!this.shareFinished) {
            if (ServiceLocator.INSTANCE.getServiceService().isUsingSharedCloudService(deviceBean.getCloudDeviceID(), deviceBean.getChannelID())) {
                deviceBean.setServiceType(3);
            } else {
                deviceBean.setServiceType(1);
            }
            refreshData();
        } else {
            this.shareFinished = false;
        }
        MethodTrace.exit(26677);
    }

    @Override
    public void refreshData() {
        MethodTrace.enter(26560);
        // First stage of loading. Only a successful share list fetch moves on to the storage
        // request, and a failure shows the error view instead.
        ShareManagerImpl.Companion.getInstance().shareReqGetShareList(false, new ShareReqCallback() {
            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(26428);
                if (errorCode == 0) {
                    ShareSurveillanceDeviceDetailActivity.reloadServiceInfo(ShareSurveillanceDeviceDetailActivity.this);
                } else {
                    ShareSurveillanceDeviceDetailActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    ShareSurveillanceDeviceDetailActivity.this.showErrorView();
                }
                MethodTrace.exit(26428);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(26420);
                ShareSurveillanceDeviceDetailActivity.this.showLoadingView();
                MethodTrace.exit(26420);
            }
        });
        MethodTrace.exit(26560);
    }

    @Override
    public void refreshShareState(boolean refresh) {
        MethodTrace.enter(26664);
        // Type 3 uses one fixed style, and the other types choose between two styles by cloud
        // state 1 or not. In both cases the base's serviceType field is loaded with the share user
        // limit. That limit is the capacity used below and the maximum passed to the manage
        // screen.
        if (this.cloudStorageInfo.getServiceType() == 3) {
            settingText.setText(getString(ImageResIds.resIdX));
            shareIcon.setImageResource(DrawableResources.resIdP);
            tipText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableResources.resIdD));
            manageText.setTextColor(ContextCompat.getColor(this, ColorResIds.resIdLowerM));
            progressButton.setActiveColor(ColorResIds.resIdLowerE);
            deleteText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableResources.resIdL));
            deleteText.setTextColor(ContextCompat.getColor(this, ColorResIds.resIdLowerK));
            deleteText.setText(getString(ImageResIds.resIdLowerA0));
            serviceType = this.cloudStorageInfo.getShareUserNum();
        } else {
            if (this.cloudStorageInfo.getState() == 1) {
                settingText.setText(getString(ImageResIds.resIdLowerF0));
                tipText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableResources.resIdF));
                shareIcon.setImageResource(DrawableResources.resIdQ);
                manageText.setTextColor(ContextCompat.getColor(this, ColorResIds.resIdLowerO));
                progressButton.setActiveColor(ColorResIds.resIdLowerR);
                deleteText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableResources.resIdM));
                deleteText.setTextColor(ContextCompat.getColor(this, ColorResIds.resIdLowerL));
            } else {
                settingText.setText(getString(ImageResIds.resIdZ));
                tipText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableResources.resIdE));
                shareIcon.setImageResource(DrawableResources.resIdLowerN);
                manageText.setTextColor(ContextCompat.getColor(this, ColorResIds.resIdLowerN));
                progressButton.setActiveColor(ColorResIds.resIdLowerQ);
                deleteText.setBackground(androidx.core.content.ContextCompat.getDrawable(this, DrawableResources.resIdN));
                deleteText.setTextColor(ContextCompat.getColor(this, ColorResIds.resIdLowerJ));
            }
            serviceType = this.cloudStorageInfo.getShareUserNum();
            // The delete row's text depends on the limit, with separate strings for 100, for 5,
            // and for any other value.
            if (serviceType == 100) {
                deleteText.setText(getString(ImageResIds.resIdLowerA0));
            } else if (serviceType == 5) {
                deleteText.setText(getString(ImageResIds.resIdLowerD0));
            } else {
                deleteText.setText(getString(ImageResIds.resIdLowerE0));
            }
            if (deviceBean.isDoorbellDualDevice() || !AppConfig.getInstance().isShareSupported()) {
                TPViewUtils.setVisibility(View.GONE, deleteText);
            }
        }
        // The title bar icon opens the options popup. onClick later closes it when its manage
        // entry is chosen.
        titleBar.updateRightImage(DrawableResources.resIdLowerY, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(26471);
                TrackProxy.INSTANCE.onViewClicked(view);
                ShareSurveillanceDeviceDetailActivity.this.popupWindow = ShareSurveillanceDeviceDetailActivity.this.new OptionsPopupWindow(view.getContext(), true);
                ShareSurveillanceDeviceDetailActivity.this.popupWindow.showAsDropDown(view);
                MethodTrace.exit(26471);
            }
        });
        int enabledCount = enabledShareInfos.size();
        // Remaining slots are the limit minus enabled shares, clamped at zero. With a limit of 5
        // and 3 enabled, 2 are shown; with 7 enabled, 0 is shown.
        int remainCount = serviceType - enabledCount;
        int disabledCount = disabledShareInfos.size();
        manageText.setText(String.valueOf(enabledCount));
        if (remainCount < 0) {
            remainCount = 0;
        }
        remainCountText.setText(String.valueOf(remainCount));
        // The add prompt and its dialog only appear when no share flow is being started (refresh false),
        // the cloud state is 3 and the service type is 1; every other combination hides addText.
        if (refresh || this.cloudStorageInfo.getState() != 3 || this.cloudStorageInfo.getServiceType() != 1) {
            addText.setVisibility(View.GONE);
        } else if (AppConfig.getInstance().isSharingEnabled() && DiscoverRes.isDiscovered(deviceBean.getCloudDeviceID(), deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID())) {
            deleteText.setText(getString(ImageResIds.resIdLowerA0));
            addText.setText(getString(ImageResIds.resIdF0));
            addText.setVisibility(View.VISIBLE);
            // The message mentions the share user limit only when some shares are disabled.
            TipsDialog.newInstance(disabledCount > 0 ? getString(ImageResIds.resIdH0, Integer.valueOf(this.cloudStorageInfo.getShareUserNum())) : getString(ImageResIds.resIdG0), "", true, false).addButton(2, getString(ImageResIds.resIdI0)).addButton(1, getString(ImageResIds.resIdLowerG)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int buttonIndex, TipsDialog tipsDialog) {
                    MethodTrace.enter(26486);
                    // Button 1 restores the delete text and hides the add prompt, and button 2
                    // opens the cloud order page. Any button clears the discovered flag, so this
                    // branch and its dialog do not run again for the device.
                    if (buttonIndex != 1) {
                        if (buttonIndex == 2) {
                            ServiceLocator.INSTANCE.getServiceService().openCloudOrderPage(ShareSurveillanceDeviceDetailActivity.this, ShareSurveillanceDeviceDetailActivity.this.deviceBean.getCloudDeviceID(), ShareSurveillanceDeviceDetailActivity.this.deviceBean.getChannelID(), true);
                        }
                    } else {
                        ShareSurveillanceDeviceDetailActivity.this.deleteText.setText(ShareSurveillanceDeviceDetailActivity.this.getString(ImageResIds.resIdLowerD0));
                        ShareSurveillanceDeviceDetailActivity.this.addText.setVisibility(View.GONE);
                    }
                    DiscoverRes.setDiscovered(ShareSurveillanceDeviceDetailActivity.this.deviceBean.getCloudDeviceID(), ShareSurveillanceDeviceDetailActivity.this.deviceBean.isIPCWithoutChannel() ? -1 : ShareSurveillanceDeviceDetailActivity.this.deviceBean.getChannelID(), false);
                    tipsDialog.dismiss();
                    MethodTrace.exit(26486);
                }
            }).show(getSupportFragmentManager(), "delete_device_share");
        }
        // The divider, the disabled count and the add divider are shown or hidden together.
        if (disabledCount > 0) {
            TPViewUtils.setVisibility(View.VISIBLE, divider, disabledToggleText, addDivider);
            disabledToggleText.setText(String.valueOf(disabledCount));
        } else {
            TPViewUtils.setVisibility(View.GONE, divider, disabledToggleText, addDivider);
        }
        // Progress is enabled shares over the limit as a percentage: 3 of 5 gives 60.
        progressButton.setProgress(((float) enabledCount) / serviceType * 100.0f, true);
        shareAdapter.setSharers(enabledShareInfos);
        shareAdapter.notifyDataSetChanged();
        // The social share row's icon and text reflect whether any social shares exist.
        if (socialShareInfos.isEmpty()) {
            socialShareIcon.setImageResource(DrawableResources.resIdS);
            shareText.setText(getString(ImageResIds.resIdB0));
        } else {
            socialShareIcon.setImageResource(DrawableResources.resIdT);
            shareText.setText(getString(ImageResIds.resIdE0));
        }
        // Replaces the loading or error view with the content once everything is filled in.
        TPViewUtils.setVisibility(View.GONE, emptyLayout);
        TPViewUtils.setVisibility(View.VISIBLE, mainView);
        MethodTrace.exit(26664);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(26557);
        TrackProxy.INSTANCE.onViewClicked(view);
        super.onClick(view);
        int id = view.getId();
        // The share row starts the login check with a false refresh flag, unlike the error
        // dialog's retry.
        if (id == TextResIds.resIdL) {
            this.pendingShareRefresh = false;
            checkLoginAndShare(false, false);
        } else if (id == TextResIds.resIdLowerU0) {
            // Opens the manage screen with every device share and the share user limit held in
            // serviceType.
            ShareDetailsManageActivity.startWithMaxCount(this, deviceShareInfos, false, serviceType);
            popupWindow.dismiss();
        } else if (id == TextResIds.resIdM) {
            DeviceForShare deviceForShare = ServiceLocator.INSTANCE.getDevInfoShareService().getShareDevice(deviceBean.getCloudDeviceID(), 0);
            // LTE devices check their flow card before showing anything, while other devices go
            // straight to the share error dialog.
            if (deviceForShare.isSupportLTE()) {
                checkLteSupport(deviceForShare);
            } else {
                showShareErrorDialog();
            }
        } else if (id == TextResIds.resIdLowerL0) {
            // Opens the cloud notification page for this device, channel and service type.
            ServiceLocator.INSTANCE.getServiceService().openCloudNotificationPage(this, deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), deviceBean.getServiceType(), false);
        }
        MethodTrace.exit(26557);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(26735);
        boolean recoverAndFinish = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        this.createHandled = recoverAndFinish;
        // Creation is skipped when the recovery helper has already handled this activity
        if (recoverAndFinish) {
            MethodTrace.exit(26735);
            return;
        }
        super.onCreate(bundle);
        MethodTrace.exit(26735);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(26741);
        // When the recovery helper handles destruction, the base onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.createHandled)) {
            MethodTrace.exit(26741);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(26741);
    }
}
