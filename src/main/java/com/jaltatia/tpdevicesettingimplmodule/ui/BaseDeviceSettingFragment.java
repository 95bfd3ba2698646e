/*
 * Provides the shared base for device setting screens hosted in a DeviceSettingActivity. On
 * creation it fills the service fields from singleton instances and takes the device and device
 * type from the host activity. Subclasses launch DeviceSettingModifyActivity through the
 * openModify helpers, passing this fragment, and must implement refreshView. When a result comes
 * back with code 1 and the setting_need_refresh flag, the device is reloaded from the activity,
 * refreshView runs, and the flag is passed on as the activity's own result.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import app.devicehelper.AppUtils;

import app.res.StringRes;

import androidx.viewbinding.ViewBinding;

import devicesetting.DeviceSettingApi2;
import devicesetting.DeviceSettingApi3;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.DeviceSettingService2;
import devicesetting.SettingDisplayDevManagerImp;
import devicesetting.DoorbellSettingProvider;
import devicesetting.PetDetectionContract;
import devicesetting.PetDetectionImp;
import devicesetting.PluginProfileApi;
import devicesetting.PluginProfileImp;
import devicesetting.SecurityBulletinApi;
import devicesetting.SecurityBulletinImp;
import devicesetting.SettingTimeMiniatureImpl;
import devicesetting.TimeMiniatureRepo;

public abstract class BaseDeviceSettingFragment<VB extends ViewBinding> extends CommonBaseFragment<VB> {
    public final String tag = this.getClass().getSimpleName();
    /**
     * Taken from the activity on creation, or from the settings manager when there is no activity;
     * reloadDevice replaces it later.
     */
    public DeviceForSetting device;
    public DeviceSettingActivity activity;
    public TimeMiniatureRepo settingProvider;
    public DeviceSettingService2 settingStore;
    public SecurityBulletinApi settingCache;
    public PluginProfileApi settingConfig;
    public PetDetectionContract settingDispatcher;
    /**
     * Stays -1 when there was no host activity at creation.
     */
    public int deviceType;
    public DeviceSettingApi2 settingRepo;
    public DeviceSettingApi3 settingHelper;

    private void initData(Bundle savedInstanceState) {
        // The cast requires the host to be a DeviceSettingActivity; any other host throws
        // ClassCastException here.
        activity = (DeviceSettingActivity) getActivity();
        settingRepo = DeviceSettingManagerImpl.INSTANCE;
        settingStore = DoorbellSettingProvider.INSTANCE;
        settingConfig = PluginProfileImp.INSTANCE;
        settingDispatcher = PetDetectionImp.INSTANCE;
        settingProvider = SettingTimeMiniatureImpl.INSTANCE;
        settingCache = SecurityBulletinImp.INSTANCE;
        settingHelper = SettingDisplayDevManagerImp.INSTANCE;
        device = (activity != null) ? activity.getDevice() : settingRepo.getDeviceSettingForSelf();
        deviceType = activity != null ? activity.getDeviceType() : -1;
    }

    public void onSettingChanged() {
    }

    /**
     * Flags both the setting screen and the device list for refresh under result code 1, the same
     * code onActivityResult accepts. It needs a host activity, because activity is dereferenced
     * without a check.
     */
    public void setRefreshResult() {
        Intent intent = new Intent();
        intent.putExtra("setting_need_refresh", true);
        intent.putExtra("devicelist_refresh", true);
        activity.setResult(1, intent);
    }

    public void reloadDevice() {
        this.device = activity.getRefreshedDevice();
    }

    public void openModifyPage(int modifyInfoType) {
        DeviceSettingModifyActivity.startModifyActivityFromFragment(activity, this, device.getDeviceID(), activity.getDeviceType(), modifyInfoType, activity.getChannelId());
    }

    /**
     * Passes docTypeFromAlarm in the position where openModifyPageWithBundle passes the channel
     * id, and sends no extra bundle.
     */
    public void openModifyPageWithType(int modifyInfoType, int docTypeFromAlarm) {
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), docTypeFromAlarm, activity.getDeviceType(), modifyInfoType, null);
    }

    public void openModifyPageWithBundle(int modifyInfoType, Bundle bundle) {
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, device.getDeviceID(), activity.getChannelId(), activity.getDeviceType(), modifyInfoType, bundle);
    }

    /**
     * The device is reloaded before refreshView so the view is drawn from the updated device.
     */
    public void refreshAfterChange() {
        //for activity / fragment refreshing
        reloadDevice();
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for result code 1 carrying the flag. The result passed on sets
        // only setting_need_refresh, not the devicelist_refresh that setRefreshResult adds.
        if (resultCode == 1) {
            if (data != null && data.getBooleanExtra("setting_need_refresh", false)) {
                refreshAfterChange();
                Intent intent = new Intent();
                intent.putExtra("setting_need_refresh", true);
                activity.setResult(1, intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the host activity is available. Until this point every
        // service field and device is still null.
        initData(savedInstanceState);
    }

    public abstract void refreshView();

    public void showConfirmTips() {
        // Shows a tips dialog with one confirm-labelled button on the parent fragment manager,
        // using this class's simple name as the tag.
        TipsDialog.newInstance(
                getString(StringRes.confirmTipsTitle),
                getString(StringRes.confirmTipsContent),
                true, true
        ).addButton(2, getString(StringRes.confirmTipsButton))
                .show(getParentFragmentManager(), tag);
    }

    /**
     * A null bindInfo passes null for both the account type and the user name. The dialog goes to
     * the child fragment manager with an empty tag.
     */
    public void onBindFailTips(DeviceBindAccountTypeBean bindInfo) {
        AppUtils.showBindDialog(bindInfo != null ? bindInfo.getAccountType() : null,
                bindInfo != null ? bindInfo.getFuzzyCloudUserName() : null,
                getChildFragmentManager(), "", null);
    }
}
