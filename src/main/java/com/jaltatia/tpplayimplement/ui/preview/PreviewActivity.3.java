package com.jaltatia.tpplayimplement.ui.preview;


import app.base.BaseUiViewModel;
import app.device.DeviceInfo2;
import app.device.JoyStickListener;
import app.device.ValueListener;
import app.async.ResponseCallback;
import app.devicehelper.UiHelper;
import app.velnodor.VelnoDorUtilsKt;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.motor.DrawableRes;
import app.motor.ServiceRegistry;
import app.res.StringRes;
import com.jaltatia.tpaccountexportmodule.core.AccountService;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.tpplayimplement.ui.chart.PassengerDataMainActivity;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import kotlin.Pair;

import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;

import tracelog.MethodTrace;

/**
 * Preview screen for the selected device channel. It relays feature clicks, joystick, zoom,
 * custom-feature reordering and dialog events to the view model, and every public method is
 * wrapped in MethodTrace enter/exit pairs with its own id.
 */
@PageRecord(name = "Preview")
public class PreviewActivity extends BasePreviewActivity implements FeatureController.OnFeatureClickListener,
        FeatureController.OnDrawListener, TouchButton.OnUpdateButtonStatus, JoyStick.DirectionEventListener,
        JoyStickListener, DialogInterface.OnDismissListener, MultipleZoomSeekBar.ResponseOnTouch,
        FeatureController.OnFooterClickListener, PreviewCustomFeatureView.ItemMovedListener,
        ValueListener {

    public int currentChannelIndex;
    public int currentWindowIndex;
    public PreviewCustomFeatureView customFeatureView;
    public TextView statusText;
    public Context appContext;
    public int windowMode;
    public View contentView;
    public TPSettingCheckBox autoCheckBox;
    public TPSettingCheckBox audioCheckBox2;
    public TPSettingCheckBox cbOption2;
    public AbstractCountDownTimer countDownTimer;



    public boolean isDevicePlaying;



    public final boolean canShowFeature(int uiFeatureId) {
        return true;
    }

    public final void openHeatMap() {
        MethodTrace.enter(81625);
        int currentChannelIndex = getSelectedChannelIndex();
        DeviceInfo2 nowDeviceInfo = getSelectedDeviceInfo();
        // Devices with heat-map support open the embedded page, type 5. Others open the passenger
        // data chart for the same device and channel.
        if (nowDeviceInfo.isDeviceSupportHeatMap()) {
            getViewModel().startEmbeddedPage(currentChannelIndex, 5);
        } else {
            PassengerDataMainActivity.startPage(this, nowDeviceInfo.getDevID(), nowDeviceInfo.getChannelID(), getViewModel().getListType(), null);
        }
        MethodTrace.exit(81625);
    }

    public final void openDeviceDetail() {
        MethodTrace.enter(81620);
        DeviceInfo2 deviceInfo = getSelectedDeviceInfo();
        // List type 5 opens hub settings and returns early, so the smart-lock and child-channel
        // checks never run for it.
        if (getViewModel().getListType() == 5) {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startHubDeviceSetting(this, deviceInfo.getDeviceID(), getViewModel().getListType(), deviceInfo.getChannelID());
            MethodTrace.exit(81620);
            return;
        }
        if (deviceInfo.isSmartLock()) {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setBaseInfo(true, deviceInfo.getMac(), 5);
            launchOptions.setHomeId(getViewModel().getHomeId(getSelectedChannelIndex()));
            RnPluginLauncher.openSmartLock(this, launchOptions);
            MethodTrace.exit(81620);
            return;
        }
        // A child channel id other than -1 means a child device is selected, so settings open for
        // the child's id, list type and channel rather than the parent's.
        if (getViewModel().getChildChannelId() != -1) {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startDeviceSetting(this, getViewModel().getChildDeviceId(), getViewModel().getChildListType(), getViewModel().getChildChannelId());
        } else {
            ServiceRegistry.INSTANCE.getDeviceSettingService()
                    .startDeviceSetting(this, deviceInfo.getDeviceID(), getViewModel().getListType(), deviceInfo.getChannelID());
        }
        MethodTrace.exit(81620);
    }

    public final String buildSimInfoText(Pair<Integer, String> simInfo) {
        MethodTrace.enter(82981);
        String simInfoStr;
        // The SIM slot prefix is added only when the device can report SIM config and the index is
        // positive. Index 2 with "4G" gives the formatted slot text followed by "4G"; index 0
        // gives "4G" alone.
        if (getViewModel().getDeviceCapability().isSupportGetSIMConfig() && getViewModel().getSimCardIndex() > 0) {
            simInfoStr = getString(StringRes.simCardIndexFormat, getViewModel().getSimCardIndex()) + simInfo.getSecond();
        } else {
            simInfoStr = simInfo.getSecond();
        }
        MethodTrace.exit(82981);
        return simInfoStr;
    }

    public final void startCountDown(long startDelay, long interval) {
        MethodTrace.enter(82988);
        // A null timer means no countdown runs. Otherwise each call resets the delay and interval
        // before restarting.
        if (countDownTimer != null) {
            countDownTimer.setTPCountDownTimerParams(startDelay, interval);
            countDownTimer.start();
        }
        MethodTrace.exit(82988);
    }

    public final void selectChannel(int tabType) {
        MethodTrace.enter(83076);
        // This path runs only when a window was already selected and a real tab is chosen, and it
        // just moves the main window. Otherwise -1 on either side toggles the main window,
        // disabling it when tabType is -1.
        if (currentWindowIndex != -1 && tabType != -1) {
            getViewModel().updateMainWindow(tabType);
        } else {
            getViewModel().setMainWindowEnabled(tabType != -1, tabType);
        }
        // The field is updated only after the branch above, because the branch tests the previous
        // selection.
        currentWindowIndex = tabType;
        highlightTab(tabType);
        MethodTrace.exit(83076);
    }

    @Override
    public BaseUiViewModel createViewModel() {
        MethodTrace.enter(83110);
        PreviewViewModel previewViewModel = createPreviewViewModel();
        MethodTrace.exit(83110);
        return previewViewModel;
    }

    @Override
    public void updateFeatureStatus(boolean showFeature) {
        MethodTrace.enter(82355);
        super.updateFeatureStatus(showFeature);

        int channelIndex = getSelectedChannelIndex();
        int modeId = getFeatureModeId(channelIndex);
        int channelStatus = getViewModel().getChannelInfo(getSelectedChannelIndex(), false).channelStatus;
        // Talk-back is offered only for channel status 2 or 3. Any other status leaves the mic
        // feature disabled in both orientations.
        final boolean audioAvailable = channelStatus == 2 || channelStatus == 3;
        // Portrait shows the mic through feature id 12 of the feature bar, while landscape uses
        // the cbOption2 check box icons, so both must be kept in step.
        if (!isLandscape()) {
            if (featureController != null) {
                boolean featureEnabled = canShowFeature(modeId) && audioAvailable;
                featureController.setFeatureEnabledAndChecked(12, featureEnabled, showFeature);
            }
        } else {
            boolean hasBidirectAudio = canShowFeature(modeId) && audioAvailable;
            UiHelper.updateCheckBoxes(hasBidirectAudio, showFeature,
                    new int[]{DrawableRes.previewMicIcon},
                    new int[]{DrawableRes.previewMicCheckedIcon},
                    new int[]{DrawableRes.previewMicDisabledIcon},
                    cbOption2);
        }
        MethodTrace.exit(82355);
    }

    @Override
    public void onValueChanged(int currentZoomValue) {
        MethodTrace.enter(82363);
        getViewModel().onZoomValueChanged(currentZoomValue);
        MethodTrace.exit(82363);
    }

    public final boolean isCalreRioEnabled() {
        MethodTrace.enter(82147);
        DeviceInfo2 deviceInfo = getSelectedDeviceInfo();
        FlowCardInfoBean flowCardInfoBean = ServiceRegistry.INSTANCE.getServiceService().getFlowCardInfo(deviceInfo.getCloudDeviceID());
        // Cloud record is enabled only for devices that are not "other" devices or that support
        // reboot, and that have no lifetime-allowed flow card. Only then does channel-switch
        // support decide the result; in every other case it is false.
        boolean result = (!deviceInfo.isOtherDevice() || deviceInfo.isSupportDeviceReboot()) && !VelnoDorUtilsKt.hasLifetimeAllowedDevice(flowCardInfoBean, true) ? deviceInfo.isSupportChannelSwitch() : false;
        MethodTrace.exit(82147);
        return result;
    }

    @Override
    public void onOrderChanged() {
        MethodTrace.enter(82362);
        if (featureController != null) {
            // Sort and selection are applied before setKeepPriority, so the user order replaces
            // the default priority. The sort is saved even when featureController is null.
            featureController.arrangeFeatures(customFeatureView.getFeatureSort());
            featureController.updateSelection(customFeatureView.getFeatureSelected());
            featureController.setKeepPriority(true);
        }
        getViewModel().saveFeatureSort(appContext, customFeatureView.getFeatureSort());
        MethodTrace.exit(82362);
    }

    public final ResponseCallback<String> createUnbindCallback(final TipsDialog dialog) {
        MethodTrace.enter(81127);
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(80378);
                showLoading("");
                MethodTrace.exit(80378);
            }

            @Override
            public void callback(int errorCode, String data, String msg) {
                MethodTrace.enter(80386);
                handleResult(errorCode, data, msg);
                MethodTrace.exit(80386);
            }

            // The loading indicator is closed on both outcomes. Only success, errorCode 0, closes
            // the dialog and moves on to account security verification; failures keep the dialog
            // open and show the server message.
            private void handleResult(int errorCode, String data, String msg) {
                MethodTrace.enter(80385);
                dismissLoading2();
                if (errorCode == 0) {
                    dialog.dismiss();
                    AccountService accountService = ServiceRegistry.INSTANCE.getAccountService();
                    accountService.startSecurityVerify(PreviewActivity.this, accountService.getAccountName(), 3);
                } else {
                    showToast(msg);
                }
                MethodTrace.exit(80385);
            }
        };
        MethodTrace.exit(81127);
        return callback;
    }



    public final void startVoiceCall() {
        MethodTrace.enter(82626);
        // Audio capture starts before the checks, so it runs even when no new call is placed.
        startAudioCapture(1);
        // No second call is started on a channel that is already calling, and window mode 3 never
        // starts a call.
        if (!getViewModel().isVoiceCalling(getSelectedChannelIndex()) && windowMode != 3) {
            getViewModel().startVoiceCall(getSelectedChannelIndex(), getSelectedDeviceInfo().getDeviceVoiceCallMode(), windowMode, currentWindowIndex);
        }
        MethodTrace.exit(82626);
    }



}
