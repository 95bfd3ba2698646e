/*
 * Password screen for a device found by LAN discovery, built on DeviceAddEnterPasswordActivity.
 * launch packs the discovered bean, list type and remaining error time into the intent. initData
 * reads the bean back and builds a DeviceAddPwdPresenter around it, so setupPasswordInput, onClick
 * and onSuccess depend on initData having run first. onCreate and onDestroy are guarded by
 * AppRecoveryUtils, so an interrupted instance skips the normal lifecycle. On login success the
 * device is looked up by MAC in DeviceAddRepository and either continues to the cloud tip screen
 * or falls back to the login-failed path.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddForgetPwdHelpActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessCloudTipActivity;

import app.track2.TrackProxy;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import devicesetting.DeviceAddPwdPresenter;

import addsource.DeviceAddSource;

import tracelog.MethodTrace;

/**
 * Password entry for a device auto-discovered in the LAN.
 */
public class AddAutoDiscoverDevPwdActivity extends DeviceAddEnterPasswordActivity {
    /**
     * Prefix for the request keys below, for example
     * "AddAutoDiscoverDevPwdActivity_reqAddOnboardDevice".
     */
    public static final String SIMPLE_NAME;
    public static final String REQ_ADD_ONBOARD_KEY;
    public static final String REQ_ADD_TO_LOCAL_KEY;

    public DeviceBeanFromOnvif onvifDeviceBean;
    public boolean isInterrupted;

    static {
        MethodTrace.enter(69055);
        SIMPLE_NAME = AddAutoDiscoverDevPwdActivity.class.getSimpleName();
        REQ_ADD_ONBOARD_KEY = SIMPLE_NAME + "_reqAddOnboardDevice";
        REQ_ADD_TO_LOCAL_KEY = SIMPLE_NAME + "_reqAddDeviceToLocal";
        MethodTrace.exit(69055);
    }

    /**
     * Started for result with request code 502, so the caller tells this screen's result apart in
     * onActivityResult; err is stored as "pwd_err_remain_time" for the base class.
     */
    public static void launch(Activity activity, DeviceBeanFromOnvif onvifBean, int type, int err) {
        MethodTrace.enter(69051);
        Intent intent = new Intent(activity, AddAutoDiscoverDevPwdActivity.class);
        intent.putExtra("extra_list_type", type);
        intent.putExtra("bundle_onvif_device_bean", onvifBean);
        intent.putExtra("pwd_err_remain_time", err);
        activity.startActivityForResult(intent, 502);
        MethodTrace.exit(69051);
    }

    @Override
    public void onDeviceAddConfirmed(int type, String uuid) {
        MethodTrace.enter(69042);
        // The base class handles the confirmation first, then the typed password is sent to the
        // presenter with the confirmed type.
        super.onDeviceAddConfirmed(type, uuid);
        presenter.loginDevice(passwordInput.getText(), type);
        MethodTrace.exit(69042);
    }

    @Override
    public void initData() {
        MethodTrace.enter(69011);
        super.initData();
        // Must be read before the presenter is built, because the presenter receives this bean and
        // later methods call isNVR, getQrCode and getMac on it.
        onvifDeviceBean = getIntent().getParcelableExtra("bundle_onvif_device_bean");
        presenter = new DeviceAddPwdPresenter(getCoroutineScope(), this, mAddType, onvifDeviceBean);
        MethodTrace.exit(69011);
    }

    @Override
    public void setupPasswordInput() {
        MethodTrace.enter(69019);
        super.setupPasswordInput();
        // NVRs replace the default label with the NVR system-password hint; other devices keep the
        // base styling.
        if (onvifDeviceBean.isNVR()) {
            passwordInput.registerStyleWithLineLeftHint(getString(StringRes.device_add_nvr_system_password),
                    true, DrawableIds.input_line);
        }
        MethodTrace.exit(69019);
    }

    @Override
    public void initViews() {
        MethodTrace.enter(69012);
        super.initViews();
        tipView.setVisibility(View.VISIBLE);
        MethodTrace.exit(69012);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(69037);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        // The source depends on mAddType: 1 maps to Local and any other value to Qrcode; the
        // discovered bean's QR code is passed to the help screen.
        if (v.getId() == IdRes.tp_device_add_forgot_camera_password) {
            DeviceAddForgetPwdHelpActivity
                    .startWithQrCode(this, mAddType,
                            mAddType == 1 ? DeviceAddSource.Local : DeviceAddSource.Qrcode, onvifDeviceBean.getQrCode());
        }
        MethodTrace.exit(69037);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(69057);
        // The recovery check runs before super.onCreate; when it reports an interruption, the base
        // setup is skipped entirely.
        isInterrupted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (isInterrupted) {
            MethodTrace.exit(69057);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(69057);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(69003);
        // The key is collected in the pending list that onDestroy hands to DevAddContext and
        // DeviceAddRepository.
        getPendingPermissions().add(REQ_ADD_ONBOARD_KEY);
        MethodTrace.exit(69003);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(69008);
        // When restoreActivity returns true, both super.onDestroy and the event dispatch are
        // skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isInterrupted)) {
            MethodTrace.exit(69008);
            return;
        }
        super.onDestroy();
        DevAddContext.INSTANCE.onEventNames(getPendingPermissions());
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(69008);
    }

    @Override
    public void onSuccess(int type) {
        MethodTrace.enter(69031);
        DeviceAddRepository repository = DeviceAddRepository.INSTANCE;
        // Looks the device up by the bean's MAC; a returned device ID of -1 means no matching
        // entry exists.
        DeviceForDeviceAdd forAddDeviceWithThisMac = repository.getDeviceForAddByDevId(onvifDeviceBean.getMac(), mAddType, -1);
        if (forAddDeviceWithThisMac.getDeviceID() == -1) {
            // With no entry found, the flow is treated as a failed login with a null response and
            // type -1.
            onLoginFailed(null, -1);
        } else {
            super.onSuccess(type);
            ServiceLocator.INSTANCE.getDeviceListService().setAddType(forAddDeviceWithThisMac.getDevID(), mAddType);
            DeviceAddEntranceActivity activity = DeviceAddEntranceActivity.instance;
            // The entrance screen's static instance can be null when that screen is not alive, so
            // it is flagged only when present.
            if (activity != null) {
                activity.setResultChanged(true);
                DeviceAddEntranceActivity.instance.pending = true;
            }
            repository.onStateChanged(true, forAddDeviceWithThisMac.getDevID());
            // The cloud tip screen receives the numeric device ID, while setAddType and
            // onStateChanged above use getDevID.
            DeviceAddSuccessCloudTipActivity.launch(this, forAddDeviceWithThisMac.getDeviceID(), mAddType);
        }
        MethodTrace.exit(69031);
    }
}
