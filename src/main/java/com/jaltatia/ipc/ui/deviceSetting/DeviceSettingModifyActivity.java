/*
 * Hosts a single device-setting edit page: it reads the device id, list type, channel id and
 * modify tag from the launching intent, looks up the device bean through the app context and
 * places the fragment built for that tag into the container under the TAG9 fragment tag. The
 * fragment calls back into this activity to send alias, voice-call-mode or HTTP-port requests.
 * Each request id is kept in reqId, and onAppEvent matches the reply by that id, hides the loading
 * view and, on success, sets a result intent and closes the page unless the tag is one that stays
 * open. The static start methods pass the modify tag as the request code, so the caller's
 * onActivityResult can tell which page returned.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.ModifyPasswordAndPortDialog;
import com.jaltatia.ipc.common.TitleBar;

import library.foundation.callback.ActivityResultManager;
import library.foundation.util.Logger;

public class DeviceSettingModifyActivity extends BaseSettingActivity implements View.OnClickListener {
    /**
     * Serves both as the log tag and as the fragment tag that getModifyFragment searches for, so
     * the two must stay the same value.
     */
    private final String TAG9 = DeviceSettingModifyActivity.class.getSimpleName();
    private TitleBar titleBar;
    private DeviceBean deviceBean;
    private ModifyPasswordAndPortDialog passwordPortDialog;
    /**
     * Read from the intent only when a new fragment is placed; otherwise it keeps its default 0,
     * which initEventHandler treats as no result to set.
     */
    private int modifyTag;
    /**
     * Id of the last request sent; a positive value means the request was accepted, any other
     * value is an error code for getErrorMessage.
     */
    private int reqId;
    private boolean fromBottom;
    /**
     * Resolved once in initViews; it ends as an empty string rather than null when no source
     * provides a URI.
     */
    private String snapshotUri = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_device_setting;
    }

    @Override
    protected int getSwipeRefreshId() {
        return R.id.setting_detail_page_swipe_refresh_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        appContext = IPCApplication.instance.getAppContext();
        // Missing extras fall back to -1, and settingMode -1 means the whole device rather than
        // one channel.
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        settingMode = getIntent().getIntExtra("extra_channel_id", -1);
        fromBottom = getIntent().getBooleanExtra("is_from_bottom", false);
        // Must run before the next line, which dereferences deviceBean, so the lookup has to find
        // the device.
        loadDeviceBean();
        deviceKey = deviceBean.getCloudDeviceID();
        snapshotUri = getIntent().getStringExtra("setting_snapshot_uri");
        // Lookup order: the direct extra, then the same key inside the bundle extra, then a cover
        // image. Example: settingMode 2 with channel 2 present gives that channel's cover, with no
        // channel 2 gives "", and settingMode -1 gives the device cover.
        if (snapshotUri == null || snapshotUri.isEmpty()) {
            Bundle bundle = getIntent().getBundleExtra("setting_device_bundle");
            if (bundle != null) {
                snapshotUri = bundle.getString("setting_snapshot_uri");
            }
        }

        if (snapshotUri == null || snapshotUri.isEmpty()) {
            if (settingMode == -1) {
                snapshotUri = deviceBean.getCoverUri();
            } else {
                if (deviceBean.getChannelBeanByID(settingMode) != null) {
                    snapshotUri = deviceBean.getChannelBeanByID(settingMode).getCoverUri();
                } else {
                    snapshotUri = "";
                }
            }
        }
    }


    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.setting_modify_title_bar);
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
        titleBar.setRightImage(0, null);
        showModifyFragment();
    }


    @Override
    protected void onRefresh2() {
        super.onRefresh2();
        // After the base refresh, hides the fragment's toolbar; nothing happens when no fragment
        // is placed yet.
        BaseModifyDeviceSettingInfoFragment fg = getModifyFragment();
        if (fg != null) {
            fg.hideToolbar();
        }
    }

    private void showModifyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        BaseModifyDeviceSettingInfoFragment fragment = getModifyFragment();
        // A fragment already in the manager, such as one the framework restored after recreation,
        // is kept as is, and no second one is added.
        if (fragment != null) {
            return;
        }
        modifyTag = getIntent().getIntExtra("setting_device_modify_tag", -1);
        // May be null when the page was opened through start or startFromFragmentWithSnapshot,
        // which put no bundle extra.
        Bundle bundle = getIntent().getParcelableExtra("setting_device_bundle");
        // Only the listed tags get a fragment. Any other value, including the -1 default and 10,
        // 21, 22 and 50, is only logged and leaves the container empty.
        switch (modifyTag) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20:
            case 23: case 24: case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32:
            case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42:
            case 43: case 44: case 45: case 46: case 47: case 48: case 49:
            case 51: case 52: case 53: case 54: case 55:
            case 101: case 102: case 103: case 104: case 105:
            case 201: case 202: case 203: case 204: case 205: case 206: case 207: case 208: case 209:
            case 401: case 402:
            case 901:
            case 1301:
            case 1401: case 1402:
            case 1501: case 1502: case 1503:
            case 2101: case 2102:
            case 2401: case 2402:
            case 4701: case 4702:
            case 4901: case 4902: case 4903: case 4904: case 4905: case 4906: case 4907:
            case 5001: case 5002: case 5003:
            case 5101: case 5102: case 5103: case 5104: case 5105: case 5106: case 5107:
            case 5501:
                // Registered under TAG9 so getModifyFragment can find it later.
                fm.beginTransaction().replace(R.id.modify_device_setting_container, BaseModifyDeviceSettingInfoFragment.createFragment(modifyTag, bundle), TAG9).commit();
                break;
            default:
                Logger.log(TAG9, "I'm afraid this is a bug");
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation that pairs with the entering animation set by startFromBottom
        // and startFromFragmentBottom.
        if (fromBottom) {
            overridePendingTransition(0, R.anim.view_bottom_out);
        }
    }

    /**
     * Runs after a successful reply. Tags 5, 12 and 3 add their own changed flag, and every
     * nonzero tag also adds setting_need_refresh and sets result code 1. For tag 12, when the
     * fragment's port type is 0, it reloads the device bean to show the new HTTP port and
     * dismisses the dialog stored by changeHttpPort.
     */
    public void initEventHandler() {

        if (modifyTag != 0) {
            Intent it = new Intent();
            if (modifyTag == 5) {
                it.putExtra("setting_voice_call_mode_changed", true);
            } else if (modifyTag == 12) {
                if (((SettingAboutDeviceFragment) getModifyFragment()).getPortType() == 0) {
                    ((SettingAboutDeviceFragment) getModifyFragment()).setPortText(String.valueOf(loadDeviceBean().getHttpPort()));
                }
                getPasswordPortDialog().dismiss();
                it.putExtra("setting_device_port_changed", true);
            } else if (modifyTag == 3) {
                it.putExtra("setting_movement_detecting_sensibility_changed", true);
            }
            it.putExtra("setting_need_refresh", true);
            setResult(1, it);
        }
        // these pages stay open after a successful change
        if (modifyTag != 7
                && modifyTag != 901
                && modifyTag != 14
                && modifyTag != 12
                && modifyTag != 5)
            finish();
    }

    /**
     * Returns the channel id from extra_channel_id, or -1 when that extra is absent.
     */
    public int initSwipeRefresh() {
        return settingMode;
    }

    /**
     * Fetches again on each call and overwrites the cached field, while getDeviceBean only returns
     * the cached value.
     */
    public DeviceBean loadDeviceBean() {
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, settingMode);
        return deviceBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    /**
     * Null until showModifyFragment has placed a fragment.
     */
    public BaseModifyDeviceSettingInfoFragment getModifyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (BaseModifyDeviceSettingInfoFragment) fm.findFragmentByTag(TAG9);
    }

    public int getListType() {
        return listType;
    }


    public void setPasswordPortDialog(ModifyPasswordAndPortDialog dialog) {
        this.passwordPortDialog = dialog;
    }

    public ModifyPasswordAndPortDialog getPasswordPortDialog() {
        return this.passwordPortDialog;
    }

    public void modifyDeviceAlias(String alias) {
        // The deposit flag is sent as 1 or 0. The reply arrives later through onAppEvent, so
        // loading is shown only when the request id is positive.
        reqId = IPCApplication.instance.getAppContext().devReqModifyDeviceAlias(deviceId, alias, listType, settingMode, deviceBean.getType(), deviceBean.isDepositFromOthers() ? 1 : 0);
        if (reqId > 0)
            showLoading("");
        else
            showToast(appContext.getErrorMessage(reqId));
    }

    public void setRefreshing(boolean isRefreshing) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    public void setVoiceCallMode(DeviceBean deviceBean, int callMode) {
        // Uses the id of the bean passed in, not the cached field, together with this page's
        // channel and list type.
        reqId = IPCApplication.instance.getAppContext().devReqSetVoiceCallMode(deviceBean.getDeviceID(), settingMode, callMode, listType);
        if (reqId > 0)
            showLoading("");
        else
            showToast(appContext.getErrorMessage(reqId));
    }

    public void changeHttpPort(long deviceId, int httpPort, ModifyPasswordAndPortDialog dialog) {
        // The dialog is stored before the request so that the success path in initEventHandler can
        // dismiss it; when the request is rejected, it is dismissed here instead.
        setPasswordPortDialog(dialog);
        reqId = IPCApplication.instance.getAppContext().devReqModifyDeviceHttpPort(deviceId, httpPort, listType);
        if (reqId > 0)
            showLoading("");
        else {
            dialog.dismiss();
            showToast(appContext.getErrorMessage(reqId));
        }
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }


    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // The base class handles every event, but this page reacts only to the reply for its own
        // pending request.
        if (reqId != event.id) return;
        dismissLoading();
        Logger.log(TAG9, event.toString());
        // param0 0 means success, and param1 holds a message code. For tag 12, the message is
        // shown as a toast even on success.
        if (event.param0 == 0) {// success
            if (modifyTag == 12) {
                showToast(appContext.getErrorMessage(event.param1));
            }
            initEventHandler();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to ActivityResultManager after the framework handling.
        ActivityResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * The modify tag doubles as the request code, so the caller can match the returned result to
     * the page it opened.
     */
    public static void start(Activity activity, long deviceId, int listType, int modifyTag, int channelId) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivityForResult(intent, modifyTag);
    }


    public static void startWithBundle(Activity activity, long deviceId, int listType, int modifyTag, int channelId, Bundle bundle) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_device_bundle", bundle);
        activity.startActivityForResult(intent, modifyTag);
    }

    /**
     * The entering animation is set right after launch, and finish plays the matching exit
     * animation because of is_from_bottom.
     */
    public static void startFromBottom(Activity activity, long deviceId, int listType, int modifyTag, int channelId, Bundle bundle) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_device_bundle", bundle);
        intent.putExtra("is_from_bottom", true);
        activity.startActivityForResult(intent, modifyTag);
        activity.overridePendingTransition(R.anim.view_bottom_in, 0);
    }


    /**
     * The result goes to the fragment's onActivityResult, not the activity's.
     */
    public static void startFromFragment(Activity activity, Fragment fragment, long deviceId, int channelId, int listType, int modifyTag, Bundle bundle) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_device_bundle", bundle);
        fragment.startActivityForResult(intent, modifyTag);
    }

    /**
     * Same as startFromFragment, plus the bottom slide-in and is_from_bottom, so finish slides the
     * page out.
     */
    public static void startFromFragmentBottom(Activity activity, Fragment fragment, long deviceId, int channelId, int listType, int modifyTag, Bundle bundle) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_device_bundle", bundle);
        intent.putExtra("is_from_bottom", true);
        fragment.startActivityForResult(intent, modifyTag);
        activity.overridePendingTransition(R.anim.view_bottom_in, 0);
    }

    /**
     * The caller must be a DeviceSettingActivity because of the cast. Passing its snapshot URI
     * lets initViews skip the cover fallback, and no bundle extra is added.
     */
    public static void startFromFragmentWithSnapshot(Activity activity, Fragment fragment, long deviceId, int listType, int modifyTag, int channelId) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        DeviceSettingActivity deviceSettingActivity = ((DeviceSettingActivity) activity);
        if (deviceSettingActivity.getSnapshotUri() != null) {
            intent.putExtra("setting_snapshot_uri", deviceSettingActivity.getSnapshotUri());
        }
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_device_modify_tag", modifyTag);
        intent.putExtra("extra_channel_id", channelId);
        fragment.startActivityForResult(intent, modifyTag);
    }


    @Override
    public void onBackPressed() {
        BaseModifyDeviceSettingInfoFragment fg = getModifyFragment();
        // The fragment returns true from onBackPressed to consume the press; with no fragment, the
        // default back handling runs.
        boolean closed = fg != null ? !fg.onBackPressed() : true;
        if (closed) {
            super.onBackPressed();
        }
    }
}
