/*
 * Provides the shared lifecycle for device settings screens. onCreate creates an event handler and
 * binds four setting singletons. It registers the firmware-upgrade bus listener, which onDestroy
 * unregisters. It then sets the content view, wires pull-to-refresh, calls the subclass hooks
 * initViews and initData, and finally observes settingPresenter's UI state. For low-power devices,
 * onResume installs the activity as the network layer's sleep handler and onPause removes it. A
 * sleep callback then leads to a wake-up request through settingPresenter, with a wake-up dialog
 * and a failure dialog offering retry or exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.busevent.BusEvent;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.FirmwareUpgradeEvent;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.AppBroadcastEvent;
import com.jaltatia.tplibcomm.bean.AppEvent;
import com.jaltatia.tplibcomm.bean.AppEventHandler;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import androidx.viewbinding.ViewBinding;
import app.async.DeviceSleepListener;
import app.res.ColorRes;
import app.res.ServiceLocator;
import app.res.StringRes;
import tracelog.MethodTrace;
import app.base.BaseUiViewModel;
import app.event.Callback2;
import app.event.DeviceWakeUpViewModel;

import devicesetting.DeviceOfflineAlarmApi;
import devicesetting.DeviceOfflineSettingImp;
import devicesetting.DeviceSettingApi2;
import devicesetting.DeviceSettingApi3;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DeviceSettingsApi;
import devicesetting.SettingDisplayDevManagerImp;
import devicesetting.SettingMsgDetectionImp;

/**
 * 设置父类Activity
 */
public abstract class BaseSettingActivity<VB extends ViewBinding> extends CommonBaseActivity<VB> implements DeviceSleepListener {

    public static final String TAG = "BaseSettingActivity";

    /**
     * Added to the pending list in initView; the suffix keeps it apart from other tags built on
     * TAG.
     */
    public final String channelInfoRequestTag = TAG + "_reqGetChannelInfo";


    /**
     * Passed with every wake-up request; onDeviceChanged opens the deposit page only while it is
     * 0.
     */
    public int channelId = 0;

    /**
     * Returned by getChannelId, which reads this long field rather than channelId.
     */
    public long deviceChannelId = 0;

    /**
     * Compared against the device id in firmware events and device-change callbacks; while it
     * stays null, only a null id matches.
     */
    public String cloudDeviceId = null;

    public SwipeRefreshLayout refreshLayout;

    public AppEventHandler eventHandler;

    /**
     * Each of the four settingConfig fields is assigned a singleton in onCreate and is null before
     * that.
     */
    public DeviceSettingApi2 settingConfigA;

    public DeviceOfflineAlarmApi settingConfigB;

    public DeviceSettingApi3 settingConfigC;

    public DeviceSettingsApi settingConfigD;


    public int requestIndex;

    /**
     * Must be assigned by the subclass, at the latest inside initViews or initData, for its UI
     * state to be observed; while null, every wake-up request and timer stop is skipped.
     */
    public DeviceWakeUpViewModel settingPresenter;

    public TipsDialog wakeUpDialog;

    public TipsDialog wakeUpErrorDialog;

    /**
     * Supplies the low-power and wake-up flags; while null, supportsLowPower is false and no
     * wake-up request is sent.
     */
    public DeviceForSetting deviceSetting;

    /**
     * Held in a final field so the same listener instance is passed to both register and
     * unregister.
     */
    public final BusEvent<FirmwareUpgradeEvent> firmwareUpgradeBus = this::onFirmwareUpgradeEvent;

    /**
     * Subclasses override this to name their SwipeRefreshLayout; if no view matches the id,
     * refreshLayout stays null and the refresh helpers do nothing.
     */
    public int getRefreshLayoutId() {
        return 0;
    }

    private void initSwipeRefresh() {
        // Runs after setContentView in onCreate, because the lookup needs the inflated layout.
        refreshLayout = findViewById(getRefreshLayoutId());
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(ColorRes.refreshScheme);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MethodTrace.enter(96725);
                    onRefreshData();
                    MethodTrace.exit(96725);
                }
            });
        }
    }

    /**
     * Hook called on pull-to-refresh; empty by default.
     */
    public void onRefreshData() {

    }

    public void dismissDialogs() {
        // Only the wake-up dialog is hidden here; the wake-up error dialog is left as it is.
        if (wakeUpDialog != null) {
            wakeUpDialog.dismiss();
        }
        if (settingPresenter != null) {
            settingPresenter.stopWakeUpTimer();
        }
    }

    public void setRefreshEnabled(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }

    /**
     * 监听固件升级信息
     */
    private void onFirmwareUpgradeEvent(FirmwareUpgradeEvent event) {
        // Only events of type 12 are handled; all other types are ignored.
        if (event.getEventType() == 12) {
            // The dialog is suppressed when push is enabled, when the event is for another device,
            // or when the device is offline.
            if (BaseApplication.instance.isPushEnabled()) {
                return;
            }
            if (!TextUtils.equals(cloudDeviceId, event.getCloudDeviceID()) || !BaseApplication.instance.isDeviceOnline()) {
                return;
            }
            showFirmwareUpgradeDialog();
        }
    }



    public void showFirmwareUpgradeDialog() {
        // Button 2 starts a background sync and closes the dialog.
        TipsDialog firmwareUpgradeDialog = TipsDialog.newInstance(getString(StringRes.firmwareUpgradeTip), "", true, false)
                .addButton(2, getString(StringRes.firmwareUpgradeConfirm))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                        MethodTrace.enter(96723);
                        BaseApplication.instance.startBackgroundSync();
                        tipsDialog.dismiss();
                        MethodTrace.exit(96723);
                    }
                });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(firmwareUpgradeDialog, TAG);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved, since bus events can arrive while it is not in the foreground.
        transaction.commitAllowingStateLoss();
    }

    public long getChannelId() {
        return deviceChannelId;
    }

    private void handleSettingState(BaseUiViewModel.BaseUiModel t) {
        // Each of the three fields is applied on its own; a model with both a loading message and
        // the dismiss flag shows the loading indicator and then dismisses it.
        if (t.getLoadingMessage() != null) {
            showLoading(t.getLoadingMessage());
        }
        if (t.isDismissLoading()) {
            dismissLoading();
        }
        if (t.getToastMessage() != null) {
            showToast(t.getToastMessage());
        }
    }

    /**
     * Hook receiving every event that eventHandler gets on the main thread; empty by default.
     */
    public void onAppEvent(AppEvent event){}

    public final void initEventHandler() {
        // Runs first in onCreate, so eventHandler exists before initViews and initData.
        eventHandler = new AppEventHandler() {
            @Override
            public void onEventMainThread(AppEvent event) {
                MethodTrace.enter(96724);
                onAppEvent(event);
                MethodTrace.exit(96724);
            }
        };
    }

    public void initViews(){}

    public void initData(){}

    /**
     * 是否支持低功耗
     */
    public boolean supportsLowPower() {
        if (deviceSetting != null) {
            return deviceSetting.isSupportLowPower();
        }
        return false;
    }

    public void requestSettingData(boolean requireResultBack, boolean intercept, Callback2 callback2) {
        // Does nothing, and never calls the callback, when the presenter or the device is missing.
        if (settingPresenter != null && deviceSetting != null) {
            settingPresenter.requestWakeUpWithCallback(deviceSetting, channelId, requireResultBack, intercept, callback2);
        }
    }

    public void requestWakeUp(boolean isLowPowerObserver) {
        if (settingPresenter != null && deviceSetting != null) {
            // The low-power flag is passed through, and the final argument is always false here.
            settingPresenter.requestWakeUp(deviceSetting, channelId, isLowPowerObserver, false);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEventHandler();
        settingConfigA = DeviceSettingManagerImpl.INSTANCE;
        settingConfigB = DeviceOfflineSettingImp.INSTANCE;
        settingConfigC = SettingDisplayDevManagerImp.INSTANCE;
        settingConfigD = SettingMsgDetectionImp.INSTANCE;
        BaseApplication.instance.getBusManager().register(FirmwareUpgradeEvent.class, firmwareUpgradeBus);
        // Content must be set before initSwipeRefresh and the subclass hooks, which look up views.
        setContentView(getBinding().getRoot());
        initSwipeRefresh();
        initViews();
        initData();

        // Checked only once, after the hooks; a presenter assigned later is not observed.
        if (settingPresenter != null) {
            settingPresenter.getBaseUiStateLiveData().observe(this, this::handleSettingState);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.instance.getBusManager().unregister(FirmwareUpgradeEvent.class, firmwareUpgradeBus);
    }

    @Override
    public void onDeviceSleep() {
        // Only the app's most recent activity reacts, so screens further back in the stack send no
        // wake-up requests.
        if (BaseApplication.instance.getLastActivity() == this) {
            // 设备休眠,需要唤醒请求
            if (deviceSetting != null && deviceSetting.isDeviceWakeUpEnable()) {
                requestWakeUp(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same supportsLowPower check as onResume, so the handler is removed only if it
        // was installed, provided deviceSetting has not changed in between.
        if (supportsLowPower()) {
            TPNetworkContext.INSTANCE.removeDeviceSleepHandler(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (supportsLowPower()) {
            TPNetworkContext.INSTANCE.setDeviceSleepHandler(this);
        }
    }

    @Override
    public void onBroadcastEvent(AppBroadcastEvent event) {
        super.onBroadcastEvent(event);
    }

    @Override
    public void onDeviceChanged(String cloudDeviceId) {
        super.onDeviceChanged(cloudDeviceId);
        // Reacts only to a change for this screen's device while channelId is 0.
        if (TextUtils.equals(cloudDeviceId, this.cloudDeviceId) && channelId == 0) {
            ServiceLocator.INSTANCE.getDepositService().openDepositPage(this, TAG);
        }
    }

    @Override
    public void initView() {
        // device channel info request
        getPendingPermissions().add(channelInfoRequestTag);
    }

    //低功耗唤醒弹窗
    public void showWakeUpDialog(int messageId) {
        // Built once and reused on later calls; the messageId argument does not affect the text.
        if (wakeUpDialog == null) {
            wakeUpDialog = TipsDialog.newInstance(getString(StringRes.wakeUpTip), null, true, false);
            wakeUpDialog.addButton(2, getString(StringRes.wakeUpCancel));
            wakeUpDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                    MethodTrace.enter(96726);
                    // Button 2 hides the dialog, stops the wake-up timer and closes the screen.
                    if (which == 2) {
                        dismissDialogs();
                        finish();
                    }
                    MethodTrace.exit(96726);
                }
            });
        }
        wakeUpDialog.show(this.getSupportFragmentManager(), "tag_wakeUp");
    }

    /***************************************//**
     * 唤醒设备失败弹窗处理
     */

    public void showWakeUpErrorDialog() {
        // Built once and reused; button 1 closes the screen and button 2 retries the wake-up.
        if (wakeUpErrorDialog == null) {
            wakeUpErrorDialog = TipsDialog.newInstance(getString(StringRes.wakeUpFailedTip), null, true, false);
            wakeUpErrorDialog.addButton(1, getString(StringRes.wakeUpFailedExit));
            wakeUpErrorDialog.addButton(2, getString(StringRes.wakeUpRetry));
            wakeUpErrorDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int which, TipsDialog tipsDialog) {
                    MethodTrace.enter(96727);
                    // Dismissed first, so a retry that fails again can show the same instance
                    // anew.
                    tipsDialog.dismiss();
                    if (which == 2) {
                        requestWakeUp(false);
                    } else if (which == 1) {
                        finish();
                    }
                    MethodTrace.exit(96727);
                }
            });
        }
        wakeUpErrorDialog.show(this.getSupportFragmentManager(), "tag_wakeUp_err");
    }

}
