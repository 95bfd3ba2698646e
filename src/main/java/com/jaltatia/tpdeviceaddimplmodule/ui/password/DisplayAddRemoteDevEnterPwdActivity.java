/*
 * Password entry screen for remotely adding a device to a display. It reads the device and target
 * IDs from the intent and builds the presenter from them. On success it opens either a
 * remote-channel success screen or channel selection. When recovery finishes the activity during
 * creation, the flag it returns also governs teardown.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password;

import android.os.Bundle;

import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddRemoteChannelSuccessActivity;

import app.deviceadd.DeviceAddRepository;
import app.deviceadd.ServiceLocator;

import presenter.DisplayAddRemoteDevPresenter;

import app.constants.PlayEntranceType;

import app.devicehelper.AppRecoveryUtils;

/**
 * 远程添加至副屏流程的密码输入页
 */
public class DisplayAddRemoteDevEnterPwdActivity extends DeviceAddEnterPasswordActivity {

    /**
     * Added to the request tags in initRequestTags; onDestroy passes those tags to the repository.
     */
    public static final String REQUEST_TAG = DisplayAddRemoteDevEnterPwdActivity.class.getSimpleName() + "_reqDisplayAddRemoteDev";

    public long deviceId;
    public long targetDeviceId;
    public boolean redirect;

    @Override
    public void initData() {
        super.initData();
        // Both IDs default to -1 when the extra is absent.
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        targetDeviceId = getIntent().getLongExtra("extra_target_device_id", -1L);
        // Needs both IDs, so it must follow the reads above.
        presenter = new DisplayAddRemoteDevPresenter(this, deviceId, targetDeviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 页面被系统重建时直接结束，不再走正常创建流程
        redirect = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (redirect)
            return;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A true result skips both parent teardown and the repository notification below.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, redirect))
            return;
        super.onDestroy();
        DeviceAddRepository.INSTANCE.onEventNames(getRequestTags());
    }

    @Override
    public void initRequestTags() {
        getRequestTags().add(REQUEST_TAG);
    }

    @Override
    public void onSuccess(int channelCnt) {
        // Doorbell-mate devices go to the success screen with the target ID; all others open
        // channel selection from the Home entrance.
        if (DeviceAddRepository.INSTANCE.getDeviceForAdd(deviceId, 0).isDoorbellMate()) {
            DeviceAddRemoteChannelSuccessActivity.start(this, deviceId, channelCnt, 0, targetDeviceId);
        } else {
            ServiceLocator.INSTANCE.getDeviceListService().showChannelSelect(this, deviceId, 0, true, channelCnt, PlayEntranceType.Home);
        }
    }
}
