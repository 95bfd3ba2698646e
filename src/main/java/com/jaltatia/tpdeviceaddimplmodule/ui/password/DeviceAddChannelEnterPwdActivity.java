/*
 * Specializes the shared password-entry page for adding a channel. launch packs the device id,
 * list type, IP and probe bean into the intent. initData lets the base read the list type first,
 * then reads the rest and builds a DeviceAddChannelEnterPwdPresenter from them. A successful login
 * opens the channel success page; a RESULT_FIRST_USER result for request 2904 is passed back to
 * the caller and this page finishes. On create a per-class key is added to the pending
 * permissions, and on destroy that collection is handed to DeviceAddRepository.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddForgetPwdHelpActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddChannelSuccessActivity;
import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean;

import app.devicesetting.DeviceAddChannelEnterPwdPresenter;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import addsource.DeviceAddSource;
import tracelog.MethodTrace;

public class DeviceAddChannelEnterPwdActivity extends DeviceAddEnterPasswordActivity {
    /**
     * Assigned in the static block below, because a static final field without an initializer must
     * be set there.
     */
    public static final String TAG64;

    /**
     * Stays -1 when the intent has no "extra_device_id". It is passed to both the presenter and
     * the success page.
     */
    public long deviceId;

    public static final String DISPLAY_ADD_DEV_KEY;

    /**
     * tester参数，全新的Intent启动，默认为-1
     */
    public int testerIpcVendor = -1;

    public String deviceAddIp;
    public CameraDisplayProbeDeviceBean probeBean;
    /**
     * Result of this class's recovery check in onCreate. onDestroy passes it back to
     * restoreActivity, so both ends agree on whether the normal lifecycle was skipped.
     */
    public boolean shouldFinish2;

    /**
     * Each extra key written here is read back under the same name in initData, and
     * "extra_list_type" is read by the base class. Changing one side without the other silently
     * leaves the default values.
     */
    public static void launch(Activity activity, long devID, int mAddType, String ip, CameraDisplayProbeDeviceBean bean) {
        MethodTrace.enter(69544);
        Intent intent = new Intent(activity, DeviceAddChannelEnterPwdActivity.class);
        intent.putExtra("extra_device_id", devID);
        intent.putExtra("extra_list_type", mAddType);
        intent.putExtra("extra_device_add_ip", ip);
        intent.putExtra("extra_device_add_probebean", bean);
        activity.startActivity(intent);
        MethodTrace.exit(69544);
    }

    @Override
    public void initData() {
        MethodTrace.enter(69518);
        super.initData();
        // super.initData has already set mAddType, which the presenter below needs.
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        deviceAddIp = getIntent().getStringExtra("extra_device_add_ip");
        probeBean = getIntent().getParcelableExtra("extra_device_add_probebean");

        // Replaces the base's null presenter. The base submitPassword and onDestroy then reach
        // this presenter through the shared field.
        presenter = new DeviceAddChannelEnterPwdPresenter(this, mAddType, deviceId, deviceAddIp, probeBean);
        // launch never sets "tester_ipc_vendor", so this stays -1 unless another caller adds that
        // extra.
        testerIpcVendor = getIntent().getIntExtra("tester_ipc_vendor", -1);
        MethodTrace.exit(69518);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(69521);
        // super.initViews must run first because it looks up pwdContainer; calling setVisibility
        // before it would hit a null field.
        super.initViews();
        pwdContainer.setVisibility(View.VISIBLE);
        MethodTrace.exit(69521);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(69498);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_FIRST_USER) {
            if (requestCode == 2904) {
                // 更新已经添加ipc索引路径
                Intent result = new Intent();
                // A null data intent is reported as position -1 instead of throwing.
                result.putExtra("tester_ipc_add_position", data != null ? data.getIntExtra("tester_ipc_add_position", -1) : -1);
                setResult(RESULT_FIRST_USER, result);
                // 销毁
                finish();
            }
        }
        MethodTrace.exit(69498);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(69528);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        // The base already handles the confirm and back clicks in super.onClick. Only the
        // forget-password link is added here.
        if (v.getId() == IdRes.device_add_enter_password_forget_text) {
            // 点击忘记密码
            DeviceAddForgetPwdHelpActivity.startForResult(this, mAddType, DeviceAddSource.NVRAddChannel);
        }
        MethodTrace.exit(69528);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(69503);
        // If recovery says the page should finish, super.onCreate is skipped entirely. No views
        // are built and initView3 does not run.
        shouldFinish2 = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldFinish2) {
            MethodTrace.exit(69503);
            return;
        }

        // The base onCreate repeats the recovery check with its own flag, then calls initData and
        // initViews, which dispatch to the overrides in this class.
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the key is added once the page has been set up.
        initView3();
        MethodTrace.exit(69503);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(69507);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldFinish2)) {
            MethodTrace.exit(69507);
            return;
        }

        super.onDestroy();
        // Called after super.onDestroy, so the presenter has already been released before the
        // pending keys, including DISPLAY_ADD_DEV_KEY, are passed on.
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(69507);
    }

    @Override
    public void onSuccess(int type) {
        MethodTrace.enter(69533);
        // deviceId and mAddType come from this page's intent; type is whatever the presenter
        // reports.
        DeviceAddChannelSuccessActivity.startChannelSuccess(this, deviceId, mAddType, type);
        MethodTrace.exit(69533);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(69534);
        getPendingPermissions().add(DISPLAY_ADD_DEV_KEY);
        MethodTrace.exit(69534);
    }

    static {
        MethodTrace.enter(69548);
        TAG64 = DeviceAddChannelEnterPwdActivity.class.getSimpleName();
        // Built from the simple class name plus "_reqDisplayAddDev", so the key is unique to this
        // class.
        DISPLAY_ADD_DEV_KEY = TAG64 + "_reqDisplayAddDev";
        MethodTrace.exit(69548);
    }
}
