package com.jaltatia.filelistplaybackimpl.facemanage;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import app.base.BaseUiViewModel;
import app.res.StringRes;

/**
 * Base of the face album and people album setting screens of one device channel, in the order of
 * the view model activities: the screen's binding (createViewBinding) is set first, then its view
 * model (createViewModel), the device, channel and list type of the launch intent (initData, before
 * the screen's own data), its views (initView) and last its observers (observeViewModel: the view
 * model's loading and toast state, then initObserver and observeData).
 */
public abstract class BaseSdcardSettingActivity extends CommonBaseActivity<ViewBinding> {
    public String deviceId = "";
    public int channelId = -1;
    public int listType;
    /** Any album other than the default one (album type 1), as the screens set it from their intent. */
    public boolean isCloudAlbum;
    /** The device channel the screen sets up, read in initData: its record plan and storage. */
    public DeviceForCloudStorage recordPlanInfo;
    private BaseUiViewModel viewModel;

    public abstract ViewBinding createViewBinding();

    protected abstract BaseUiViewModel createViewModel();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public ViewBinding createBinding() {
        return createViewBinding();
    }

    /** The binding that createViewBinding made. */
    public ViewBinding getViewBinding() {
        return getBinding();
    }

    /** The screen's view model, as the screen creates it. */
    public BaseUiViewModel createPresenter() {
        return createViewModel();
    }

    public BaseUiViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = createViewModel();
        initData(savedInstanceState);
        initView(savedInstanceState);
        observeViewModel();
    }

    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String id = intent.getStringExtra("extra_cloud_device_id");
        this.deviceId = id != null ? id : "";
        this.channelId = intent.getIntExtra("extra_channel_id", -1);
        this.listType = intent.getIntExtra("extra_list_type", 0);
        this.recordPlanInfo = ((DeviceInfoServiceForCloudStorage) ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage").navigation())
                .getCloudStorageDevice(this.deviceId, this.channelId, this.listType);
    }

    public DeviceSettingService getDeviceSettingService() {
        return (DeviceSettingService) ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation();
    }

    /** Whether the device has a usable SD card; without one the screen tells so and the caller does nothing. */
    public boolean checkSdcardStatus() {
        boolean usable = getDeviceSettingService().checkDeviceStorageStatus(this.recordPlanInfo.getDevID(), this.channelId, this.listType);
        if (!usable) {
            showToast(getString(R.string.face_list_sdcard_abnormal_tips));
        }
        return usable;
    }

    /** The face list's name of checkSdcardStatus. */
    public boolean checkSdcardState() {
        return checkSdcardStatus();
    }

    /** The SD card is usable but it does not record: the screen asks for its recording. */
    public void showSdcardTips() {
        showDisableRecordDialog();
    }

    /** Recording is off: a tip that offers the record plan setting. */
    public void showDisableRecordDialog() {
        TipsDialog.newInstance(getString(R.string.face_compare_please_enable_sdcard_record_tips), "", false, false)
                .addButton(2, getString(StringRes.record_plan_go_enable))
                .addButton(1, getString(StringRes.camera_setting_cancel))
                .setOnClickListener((tag, dialog) -> {
                    if (tag == 2) {
                        jumpToRecordPlanSetting();
                    }
                    dialog.dismiss();
                })
                .show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    /** Opens the device channel's SD card record plan page. */
    public void jumpToRecordPlanSetting() {
        getDeviceSettingService().startModifyActivityWithBundle(this, this.recordPlanInfo.getDeviceID(), this.listType, 46, this.channelId, new Bundle());
    }

    /** The permission that an error dialog's confirm asks for: the screen requests it (showPermissionTips). */
    @Override
    public void onPermissionAction(String permission) {
        showPermissionTips(permission);
    }

    public void showPermissionTips(String permission) {
    }

    /** A loading message shows the loader first, so a state with both a message and the dismiss flag ends hidden. */
    public void observeViewModel() {
        this.viewModel.getBaseUiStateLiveData().observe(this, uiModel -> {
            if (uiModel.getLoadingMessage() != null) {
                showLoading(uiModel.getLoadingMessage());
            }
            if (uiModel.isDismissLoading()) {
                dismissLoading();
            }
            if (uiModel.getToastMessage() != null) {
                showToast(uiModel.getToastMessage());
            }
        });
        initObserver();
    }

    /** The screen's own observers, added after the view model's UI state is observed. */
    public void initObserver() {
        observeData();
    }

    public void observeData() {
    }

    /** The cloud device id under the face list screens' name. */
    public String getMCloudDeviceID() {
        return this.deviceId;
    }

    public boolean isNonDefaultAlbum() {
        return this.isCloudAlbum;
    }

    public void setNonDefaultAlbum(boolean nonDefaultAlbum) {
        this.isCloudAlbum = nonDefaultAlbum;
    }
}
