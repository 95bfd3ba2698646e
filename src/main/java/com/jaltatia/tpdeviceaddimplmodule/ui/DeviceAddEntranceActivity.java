/*
 * Acts as the entry screen for adding devices and swaps fragments in frameContent. It starts on
 * auto discovery and can move to detail input or a discovery-error page, which both go on the back
 * stack. pageState records the visible page (0 after reading extras, 1 for detail, 2 for auto
 * discovery) and decides whether back pops or finishes. resultChanged decides whether the screen
 * returns result 1 on exit. Results and passwords from child screens reach the registered
 * ResultCallback. The static instance field exposes the live activity from onCreate until
 * onDestroy. The request names queued in initView3 are passed to DevAddContext and
 * DeviceAddRepository on destroy.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.AddQrcodeDevEnterPwdActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import java.lang.ref.WeakReference;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.ui.binding5.LinearFrameBinding;
import app.config.state.ConfigStates;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.devicenotify.DeviceAddSuccessObservable;
import deviceaddtype.DeviceActivateType;
import tracelog.MethodTrace;

/**
 * Registered under this ARouter path so other modules can open it by path without a class
 * reference.
 */
@Route(path = "/DeviceAdd/DeviceAddEntranceActivity")
public class DeviceAddEntranceActivity extends BaseDeviceAddActivity {

    public interface ResultCallback {
        void onPasswordSet(int resultCode, String devicePassword);
    }

    /**
     * onAddResult and the 3001 dialog both call this without a null check, so setCallback must
     * have run before either can happen.
     */
    public ResultCallback callback;

    public static final String TAG;
    /**
     * Set in onCreate and cleared in onDestroy; it stays null while the screen is blocked by the
     * recovery check.
     */
    public static DeviceAddEntranceActivity instance;

    public DeviceAddByAutomaticallyDiscoverFragment autoDiscoverFragment;
    public DeviceAddAutoDiscoverErrorFragment autoDiscoverErrorFragment;
    public DeviceAddByDeviceDetailInputFragment.DeviceAddParams detailListener;
    public DeviceAddByDeviceDetailInputFragment deviceDetailFragment;

    /**
     * Built from TAG in the static block, for example
     * "DeviceAddEntranceActivity_reqDiscoverDevice".
     */
    public static final String REQ_DISCOVER_DEVICE;
    public static final String REQ_ADD_ONBOARD_DEVICE;
    public static final String REQ_ADD_DEVICE_TO_LOCAL;
    public static final String REQ_GET_CHANNEL_INFO;

    public int resultCode = 80;
    public String devicePassword = "";
    public boolean resultChanged;
    /**
     * onBackPressed treats 6 the same as 1, popping the back stack instead of finishing.
     */
    public int pageState;//1:device detail 2:auto discover

    public int deviceType;

    /**
     * Holds the divider sized in setupTitleBar; get() can return null once the view has been
     * collected.
     */
    public WeakReference<View> viewRef;
    public boolean pending = false;

    public boolean securityBlocked;

    static {
        MethodTrace.enter(44964);
        TAG = DeviceAddEntranceActivity.class.getSimpleName();
        REQ_DISCOVER_DEVICE = TAG + "_reqDiscoverDevice";
        REQ_ADD_ONBOARD_DEVICE = TAG + "_reqAddOnboardDevice";
        REQ_ADD_DEVICE_TO_LOCAL = TAG + "_reqAddDeviceToLocal";
        REQ_GET_CHANNEL_INFO = TAG + "_reqGetChannelInfo";
        instance = null;
        MethodTrace.exit(44964);
    }

    public static void startForDeviceType(Activity activity, int listType, int deviceType) {
        MethodTrace.enter(44927);
        Intent intent = new Intent(activity, DeviceAddEntranceActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_device_type", deviceType);
        // Request code 501 lets the caller tell this screen's result apart from others.
        activity.startActivityForResult(intent, 501);
        MethodTrace.exit(44927);
    }

    public static void start(Activity activity) {
        MethodTrace.enter(44936);
        Intent intent = new Intent(activity, DeviceAddEntranceActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward with
        // the screens above it cleared, instead of a new copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.exit(44936);
    }

    public static void startWithListType(Activity activity, int listType) {
        MethodTrace.enter(44943);
        Intent intent = new Intent(activity, DeviceAddEntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_list_type", listType);
        activity.startActivityForResult(intent, 501);
        MethodTrace.exit(44943);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(44945);
        LinearFrameBinding inflate = inflateBinding();
        MethodTrace.exit(44945);
        return inflate;
    }

    public void onAddResult(int resultCode, String devicePassword) {
        MethodTrace.enter(44897);
        this.resultCode = resultCode;
        this.devicePassword = devicePassword;
        // The values are stored before the callback runs, so getResultCode and devicePassword
        // already hold the new result while it runs.
        callback.onPasswordSet(resultCode, devicePassword);
        this.resultCode = resultCode;
        this.devicePassword = devicePassword;
        MethodTrace.exit(44897);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(44754);
        securityBlocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (securityBlocked) {
            MethodTrace.exit(44754);
            return;
        }
        super.onCreate(savedInstanceState);
        // instance must be set and the extras read before showAutoDiscover, because the discovery
        // fragment is created from mAddType and deviceType.
        instance = this;
        readIntentExtras();
        setupTitleBar();
        showAutoDiscover(mAddType);
        MethodTrace.exit(44754);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(44782);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 502:
                // A result of 1 from request 502 marks the result as changed only while auto
                // discovery is showing; that makes back return result 1.
                if (resultCode == 1) {
                    if (pageState == 2) {
                        resultChanged = true;
                    }
                }
                break;
            case 504:
                // A result of 1 from request 504 puts auto discovery back in frameContent.
                if (resultCode == 1) {
                    showAutoDiscover(mAddType);
                }
                break;
            case 3001:
                if (resultCode == 1) {
                    // Both buttons take the same path: dismiss, store the password from
                    // "extra_device_add_set_pwd", and pass it with the current result code to the
                    // callback.
                    TipsDialog.newInstance(getString(StringRes.entrance_tips_title), getString(StringRes.entrance_tips_content), false, false)
                            .addButton(2, getString(StringRes.entrance_tips_positive))
                            .addButton(1, getString(StringRes.entrance_tips_negative))
                            .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                                @Override
                                public void onButtonClickListener(int which, TipsDialog dialog) {
                                    MethodTrace.enter(44710);
                                    dialog.dismiss();
                                    setDevicePassword(data.getStringExtra("extra_device_add_set_pwd"));
                                    callback.onPasswordSet(getResultCode(), devicePassword);
                                    MethodTrace.exit(44710);
                                }
                            })
                            .show(getSupportFragmentManager(), TAG);
                }
                break;
        }
        MethodTrace.exit(44782);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(44792);
        // On the detail page (1) or page 6, back returns to the previous fragment and the activity
        // stays open.
        if (pageState == 6 || pageState == 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            if (resultChanged)
                setResult(1);
            // Leaving from auto discovery with add type 1 also resets the helper state.
            if (pageState == 2 && mAddType == 1) {
                ConfigStates.getHelperState().reset();
            }
            // Every add-success observer is unregistered before finish.
            DeviceAddSuccessObservable.INSTANCE.unregisterAll();
            finish();
        }
        MethodTrace.exit(44792);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(44844);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == IdRes.device_add_entrance_use_equipment_device) {
        } else if (id == IdRes.device_add_entrance_contact_manufacture) {
        } else if (id == IdRes.fragment_back) {
            // The back control finishes directly, without the helper reset or the observer cleanup
            // that onBackPressed does.
            if (resultChanged)
                setResult(1);
            finish();
        }
        MethodTrace.exit(44844);
    }

    public void setDetailListener(DeviceAddByDeviceDetailInputFragment.DeviceAddParams detailListener) {
        this.detailListener = detailListener;
    }

    public View getTargetView() {
        MethodTrace.enter(44830);
        // Valid only after setupTitleBar has set viewRef.
        View view = viewRef.get();
        MethodTrace.exit(44830);
        return view;
    }

    public LinearFrameBinding inflateBinding() {
        MethodTrace.enter(44744);
        LinearFrameBinding inflate = LinearFrameBinding.inflate(getLayoutInflater());
        MethodTrace.exit(44744);
        return inflate;
    }

    public void setupTitleBar() {
        MethodTrace.enter(44827);
        // The bar is stored through setTitleBar so that getTitleBar and other users find the same
        // instance.
        setTitleBar(findViewById(IdRes.frameTitleBar));
        getTitleBar().updateDividerVisibility(View.INVISIBLE);
        viewRef = new WeakReference<>(findViewById(IdRes.frameDivider));
        // The divider is given the status-bar height, so the content starts below the status bar.
        viewRef.get().getLayoutParams().height = TPScreenUtils.getStatusBarHeight(this);
        TPLog.d(TAG, "status bar height" + TPScreenUtils.getStatusBarHeight(this));
        MethodTrace.exit(44827);
    }

    public void readIntentExtras() {
        MethodTrace.enter(44811);
        // Missing extras fall back to add type 1 and device type 17; the page state and the result
        // flag start cleared on each create.
        mAddType = getIntent().getIntExtra("extra_list_type", 1);
        deviceType = getIntent().getIntExtra("extra_device_type", 17);
        setPageState(0);
        setResultChanged(false);
        MethodTrace.exit(44811);
    }

    public void setPageState(int state) {
        pageState = state;
    }

    public void setResultChanged(boolean resultChanged) {
        this.resultChanged = resultChanged;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * 设备手动输入的详细信息框
     */
    public void showDeviceDetailInput(int type) {
        MethodTrace.enter(44850);
        // The detail fragment replaces the current one on the back stack, so back (page 1) pops to
        // the screen before it.
        setPageState(1);
        deviceDetailFragment = DeviceAddByDeviceDetailInputFragment.newInstance(type, detailListener, deviceType);
        getSupportFragmentManager().beginTransaction().replace(IdRes.frameContent, deviceDetailFragment)
                .addToBackStack(null).commit();
        MethodTrace.exit(44850);
    }

    public void showAutoDiscoverError(int type) {
        MethodTrace.enter(44872);
        // pageState is left as it was, so back from here follows whatever page was set before.
        autoDiscoverErrorFragment = DeviceAddAutoDiscoverErrorFragment.newInstance(type);
        getSupportFragmentManager().beginTransaction().replace(IdRes.frameContent, autoDiscoverErrorFragment)
                .addToBackStack(null).commit();
        MethodTrace.exit(44872);
    }

    public void showAutoDiscover(int type) {
        MethodTrace.enter(44867);
        setPageState(2);
        // A fragment already registered under its TAG, for example after recreation or a 504
        // result, is reused instead of built again. It replaces the content without a back-stack
        // entry, so back from here finishes the activity.
        autoDiscoverFragment = (DeviceAddByAutomaticallyDiscoverFragment) getSupportFragmentManager()
                .findFragmentByTag(DeviceAddByAutomaticallyDiscoverFragment.TAG);
        if (autoDiscoverFragment == null) {
            autoDiscoverFragment = DeviceAddByAutomaticallyDiscoverFragment.newInstance(type, deviceType);
        }
        getSupportFragmentManager().beginTransaction().replace(IdRes.frameContent, autoDiscoverFragment, DeviceAddByAutomaticallyDiscoverFragment.TAG).commit();
        MethodTrace.exit(44867);
    }

    @Override
    public void initView3() {
        MethodTrace.enter(44804);
        // Request names queued here are later passed to DevAddContext and DeviceAddRepository in
        // onDestroy.
        getPendingPermissions().add(REQ_DISCOVER_DEVICE);
        getPendingPermissions().add(REQ_ADD_ONBOARD_DEVICE);
        getPendingPermissions().add(REQ_ADD_DEVICE_TO_LOCAL);
        MethodTrace.exit(44804);
    }

    /** The found device refused the login: offer to add it as an ONVIF device, with its password. */
    public void showOnvifConfirmDialog(final DeviceBeanFromOnvif device) {
        TipsDialog.newInstance(getString(StringRes.onvif_device_add), "", false, false)
                .addButton(2, getString(StringRes.common_confirm))
                .addButton(1, getString(StringRes.common_cancel))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        // Only the confirm button (2) opens password entry, for the ONVIF device
                        // with Local activation; cancel just dismisses.
                        if (which == 2) {
                            AddQrcodeDevEnterPwdActivity.launchFromOnvif(DeviceAddEntranceActivity.this, device, mAddType, DeviceActivateType.Local);
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /** Opens the dialer on the service number. */
    public void showCallServiceDialog() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(getString(StringRes.servicePhoneUri)));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(44798);
        // When restoreActivity returns true, the cleanup below is skipped and instance is not
        // cleared.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, securityBlocked)) {
            MethodTrace.exit(44798);
            return;
        }
        super.onDestroy();
        instance = null;
        DevAddContext.INSTANCE.onEventNames(getPendingPermissions());
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        MethodTrace.exit(44798);
    }

}
