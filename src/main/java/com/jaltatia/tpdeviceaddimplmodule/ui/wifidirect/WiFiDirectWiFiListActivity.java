/*
 * Shows the Wi-Fi networks found by a filtered scan, joins the one the user taps, and then
 * continues adding a device along one of three paths chosen by jumpFrom from the launch intent.
 * The single Wi-Fi subscriber feeds every scan and connect event into onWifiEvent. Events are
 * matched against scanReqId and connectReqId, so only the latest request of each kind is acted on.
 * With jumpFrom 1 or 2, the flow routes straight to the next screen. Otherwise it discovers a
 * device on the joined network, retrying for 30 seconds, and logs in with an empty password, then
 * with one the user types. After a successful login it records the SSID and checks the device's
 * Wi-Fi password status.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.deviceinfoliststorage.DevLoginResponse;
import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.network.TPWifiManager;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddActivatePwdActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddFishSetInstallActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.WifiScanResultAdapter;
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddPwdActivity;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.CommonRefreshHeader;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType;
import androidx.viewbinding.ViewBinding;
import app.config.state.ConfigStates;
import app.crypto.DeviceAddUtils;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DeviceInfoCallback;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LoginCallback;
import app.deviceadd.OnvifDeviceListener;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.UiHelper;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.track2.TrackProxy;
import app.ui.binding5.SmartRefreshBinding;

/**
 * Serves as the adapter's item listener, the pull-to-refresh listener and the device password
 * dialog listener, and also as the click listener for three text views handled in onClick.
 */
public class WiFiDirectWiFiListActivity extends CommonBaseActivity implements WifiScanResultAdapter.OnItemClickListener, OnRefreshListener, WiFiDirectEnterDevicePasswordDialog.PasswordConfirmListener {
    /**
     * Used as the log tag, as the prefix of the three request tags and as the fragment tag for
     * every dialog shown here.
     */
    public static final String TAG = WiFiDirectWiFiListActivity.class.getSimpleName();
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public WifiScanResultAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView and refilled in place on each
     * scan result, so it must not be reassigned after that.
     */
    public ArrayList<TPWifiScanResult> wifiScanResults;
    /**
     * Guards startScan so that overlapping refresh triggers start only one scan; finishRefresh
     * clears it.
     */
    public boolean scanInProgress;
    /**
     * Ids returned by TPWifiManager for the last scan and the last connect; events carrying any
     * other reqID are ignored, and each new connect call overwrites connectReqId.
     */
    public int scanReqId, connectReqId;

    public LinearLayout emptyView;
    public TextView hintView;

    public TPWifiManager.WifiEventSubscriber wifiEventSubscriber;
    /**
     * Set on item click and read later by connect-error dialogs, password retries and the login
     * success branch that stores the SSID.
     */
    public TPWifiScanResult selectedWifi;

    /**
     * These three tags are registered in registerRequestTags and passed to the matching repository
     * calls.
     */
    public static final String apPwdStatusReqTag = TAG + "_reqGetApPwdStatus";
    public static final String discoverReqTag = TAG + "_reqDiscoverDevice";
    public static final String addDeviceReqTag = TAG + "_reqAddDeviceToLocal";
    /**
     * 0 when started through start(); the values 1 and 2 select the direct routing paths in
     * startDeviceAdd and enable the target SSID and preset password handling.
     */
    public int jumpFrom;
    /**
     * Read from the intent and only consulted when jumpFrom is 1 or 2; targetSsid must appear in a
     * scan before results are shown, and settingPwd is used as the connect password.
     */
    public String targetSsid, settingPwd;
    /**
     * Set once when discovery begins; retries from onError keep the original value, so the
     * 30-second window is measured from the first attempt.
     */
    public long startTime;

    /**
     * Replaced by the discovered device's id, after which every getDeviceForAdd and
     * checkApPassword lookup uses that device.
     */
    public long deviceId = -1;
    public WiFiDirectEnterDevicePasswordDialog passwordDialog;
    /**
     * Placeholder bean until discovery assigns the found device; the port retry dialog changes the
     * port on whatever bean this field holds.
     */
    public DeviceBeanFromOnvif deviceBean = new DeviceBeanFromOnvif("", -1, 80, 0, "", "", 0, false, "", 0, 0, "", "", "", -1, 0, 0);
    /**
     * Holds the password last confirmed in the device password dialog; it stays empty for the
     * first login after discovery, and a non-empty value on login success marks the wireless
     * password status.
     */
    public String wifiPassword = "";
    /**
     * Result of recoverAndFinish; onCreate skips setup when it is true, and onDestroy passes it to
     * restoreActivity.
     */
    public boolean blocked;
    /**
     * Main-looper handler used only for delayed discovery retries, so onDestroy can drop them all
     * at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    static {
        tracelog.MethodTrace.enter(76371);
        tracelog.MethodTrace.exit(76371);
    }

    public WiFiDirectWiFiListActivity() {
        tracelog.MethodTrace.enter(76198);
        tracelog.MethodTrace.exit(76198);
    }

    /**
     * Sends no extras, so initData falls back to jumpFrom 0 and deviceId -1, and the discovery
     * path is taken after connecting.
     */
    public static void start(Activity activity) {
        tracelog.MethodTrace.enter(76275);
        activity.startActivity(new Intent(activity, WiFiDirectWiFiListActivity.class));
        tracelog.MethodTrace.exit(76275);
    }

    /**
     * The extra keys here must match the ones read back in initData.
     */
    public static void startWithParams(Activity activity, int jumpFrom, long deviceId, String settingSsid, String settingPwd) {
        tracelog.MethodTrace.enter(76284);
        Intent intent = new Intent(activity, WiFiDirectWiFiListActivity.class);
        intent.putExtra("extra_wifi_list_jump_from", jumpFrom);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("setting_ssid", settingSsid);
        intent.putExtra("setting_pwd", settingPwd);
        activity.startActivity(intent);
        tracelog.MethodTrace.exit(76284);
    }

    @Override
    public ViewBinding createBinding() {
        // onCreate casts getBinding() to SmartRefreshBinding, so this must keep returning that
        // type.
        tracelog.MethodTrace.enter(76326);
        SmartRefreshBinding binding = inflateViewBinding();
        tracelog.MethodTrace.exit(76326);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tracelog.MethodTrace.enter(76204);
        // When recovery reports the activity as blocked, none of the setup below runs and the flag
        // is kept for onDestroy.
        blocked = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (blocked) {
            tracelog.MethodTrace.exit(76204);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((SmartRefreshBinding) getBinding()).getRootLayout());
        // initData runs first so the list and the Wi-Fi subscriber exist before initView builds
        // the adapter and starts the first scan.
        initData();
        initView();
        tracelog.MethodTrace.exit(76204);
    }

    @Override
    public void onDestroy() {
        tracelog.MethodTrace.enter(76210);
        // Passes the flag stored in onCreate; a true result skips the remaining teardown.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.blocked)) {
            tracelog.MethodTrace.exit(76210);
            return;
        }
        super.onDestroy();
        // The null check covers a destroy that happens before initData registered the subscriber.
        if (wifiEventSubscriber != null) {
            TPWifiManager.getInstance(getApplicationContext()).unRegisterSubscriber(wifiEventSubscriber);
        }
        // Hands the same tag collection that registerRequestTags filled to both the repository and
        // DevAddContext.
        DeviceAddRepository.INSTANCE.onEventNames(getPendingPermissions());
        DevAddContext.INSTANCE.onEventNames(getPendingPermissions());
        // Removes any pending discovery retry so discoverDevice is not called after destruction.
        handler.removeCallbacksAndMessages(null);
        tracelog.MethodTrace.exit(76210);
    }

    public final void initData() {
        tracelog.MethodTrace.enter(76214);
        wifiScanResults = new ArrayList<>();
        jumpFrom = getIntent().getIntExtra("extra_wifi_list_jump_from", 0);
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        targetSsid = getIntent().getStringExtra("setting_ssid");
        settingPwd = getIntent().getStringExtra("setting_pwd");
        // Kept in a field so the exact same instance can be unregistered in onDestroy.
        wifiEventSubscriber = event -> onWifiEvent(event);
        TPWifiManager.getInstance(getApplicationContext()).registerSubscriber(wifiEventSubscriber);
        tracelog.MethodTrace.exit(76214);
    }

    public SmartRefreshBinding inflateViewBinding() {
        tracelog.MethodTrace.enter(76200);
        SmartRefreshBinding binding = SmartRefreshBinding.inflate(getLayoutInflater());
        tracelog.MethodTrace.exit(76200);
        return binding;
    }

    public final void initView() {
        tracelog.MethodTrace.enter(76264);
        // Tags are registered before any request that uses them can be issued.
        registerRequestTags();
        TitleBar titleBar = (TitleBar) findViewById(IdRes.wifiListTitleBar);
        titleBar.updateLeftImage(DrawableIds.backIcon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracelog.MethodTrace.enter(76060);
                TrackProxy.instance.onViewClicked(view);
                WiFiDirectWiFiListActivity.this.finish();
                tracelog.MethodTrace.exit(76060);
            }
        });
        titleBar.updateDividerVisibility(4);
        SmartRefreshLayout smartRefreshLayout = findViewById(IdRes.wifiListRefreshLayout);
        this.refreshLayout = smartRefreshLayout;
        smartRefreshLayout.setRefreshHeader(new CommonRefreshHeader(this));
        this.refreshLayout.setOnRefreshListener(this);
        // Starts the first scan as soon as the screen opens, without waiting for a pull gesture.
        autoRefresh();
        this.recyclerView = (RecyclerView) findViewById(IdRes.wifiListRecyclerView);
        // The adapter reads the shared wifiScanResults list, which is why onWifiEvent only needs
        // to notify it after refilling.
        WifiScanResultAdapter wifiScanResultAdapter = new WifiScanResultAdapter(this, this.wifiScanResults, this, false);
        this.adapter = wifiScanResultAdapter;
        this.recyclerView.setAdapter(wifiScanResultAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.emptyView = (LinearLayout) findViewById(IdRes.wifiListEmptyLayout);
        ((TextView) findViewById(IdRes.openAppSettingsTv)).setOnClickListener(this);
        ((TextView) findViewById(IdRes.openLocationSettingsTv)).setOnClickListener(this);
        ((TextView) findViewById(IdRes.helpTv)).setOnClickListener(this);
        this.hintView = (TextView) findViewById(IdRes.wifiListHintTv);
        tracelog.MethodTrace.exit(76264);
    }

    public final void autoRefresh() {
        tracelog.MethodTrace.enter(76238);
        // The final argument requests the header animation only, so the scan is started explicitly
        // on the next line instead of through onRefresh.
        this.refreshLayout.autoRefresh(0, 0, 0.0f, true);
        startScan();
        tracelog.MethodTrace.exit(76238);
    }

    public final void finishRefresh() {
        tracelog.MethodTrace.enter(76239);
        // Clearing the guard here lets the next pull start a new scan.
        this.scanInProgress = false;
        this.refreshLayout.finishRefresh();
        tracelog.MethodTrace.exit(76239);
    }

    public final void startScan() {
        tracelog.MethodTrace.enter(76242);
        if (!this.scanInProgress) {
            this.scanInProgress = true;
            // IpcWifiMatcher limits the results to matching SSIDs; a negative id is treated as a
            // failed start, so the guard and spinner are reset at once instead of waiting for an
            // event.
            this.scanReqId = TPWifiManager.getInstance(getApplicationContext()).scan(new IpcWifiMatcher(), null);
            if (this.scanReqId < 0) {
                finishRefresh();
            }
        }
        tracelog.MethodTrace.exit(76242);
    }

    /**
     * With show true, the hint becomes INVISIBLE, the empty view VISIBLE and the list GONE; with
     * false, the hint and list are visible and the empty view is gone.
     */
    public final void showEmptyState(boolean show) {
        tracelog.MethodTrace.enter(76235);
        this.hintView.setVisibility(show ? 4 : 0);
        this.emptyView.setVisibility(show ? 0 : 8);
        this.recyclerView.setVisibility(show ? 8 : 0);
        tracelog.MethodTrace.exit(76235);
    }

    @Override
    public void onClick(View view) {
        tracelog.MethodTrace.enter(76270);
        TrackProxy.instance.onViewClicked(view);
        super.onClick(view);
        int id = view.getId();
        // Opens the app's detail settings, the help screen or the location settings, depending on
        // which text view was tapped.
        if (id == IdRes.openAppSettingsTv) {
            TPSystemUtils.getAppDetailSettingIntent(this);
        } else if (id == IdRes.helpTv) {
            WiFiDirectHelpActivity.start(this);
        } else if (id == IdRes.openLocationSettingsTv) {
            TPSystemUtils.goToLocationServiceSettingPage(this);
        }
        tracelog.MethodTrace.exit(76270);
    }

    // msgID 0 carries scan results, msgID 1 carries connect results
    private void onWifiEvent(TPWifiManager.WifiEvent event) {
        // Scan results refresh the list and the empty state; connect results either continue the
        // add flow or report the failure.
        tracelog.MethodTrace.enter(76347);
        int msgId = event.msgID;
        if (msgId == 0) {
            // Results from earlier or foreign scan requests fall through untouched.
            if (event.reqID == this.scanReqId) {
                finishRefresh();
                // Cleared before checking param1, so a failed scan leaves an empty list rather
                // than stale entries.
                this.wifiScanResults.clear();
                if (event.param1 == 0) {
                    // Starts true and is set false only when the iterator runs out without an SSID
                    // match.
                    boolean targetFound = true;
                    // Runs the target check only when jumpFrom is 1 or 2 and targetSsid is
                    // non-empty. For example, with target "A" and payload [B, A], the match is
                    // found and both B and A are listed; with payload [B], the empty state is
                    // shown and the list stays empty.
                    if (this.jumpFrom != 1 && this.jumpFrom != 2 ? false : !TextUtils.isEmpty(this.targetSsid)) {
                        Iterator<TPWifiScanResult> it = event.payload.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                targetFound = false;
                                break;
                            } else if (TextUtils.equals(this.targetSsid, it.next().getSsid())) {
                                break;
                            }
                        }
                        if (targetFound) {
                            this.wifiScanResults.addAll(event.payload);
                            showEmptyState(false);
                        } else {
                            showEmptyState(true);
                        }
                    } else {
                        this.wifiScanResults.addAll(event.payload);
                        showEmptyState(false);
                    }
                } else {
                    showEmptyState(true);
                }
                // Runs for every branch of a matching scan event, including failures, so the
                // adapter reflects the cleared list.
                this.adapter.notifyDataSetChanged();
            }
        } else if (msgId == 1 && event.reqID == this.connectReqId) {
            // Result -3 asks for the Wi-Fi password again, 0 continues the add flow, -2 is logged
            // as a timeout, and any other code shows the same dialog as the timeout case.
            if (event.param1 == -3) {
                dismissLoading();
                TPLog.d(TAG, "wifi auth error");
                showWifiPasswordInput();
            } else if (event.param1 == 0) {
                // Loading stays visible here; the jumpFrom 1 branch dismisses it, and the
                // discovery branch keeps it through discovery and login.
                startDeviceAdd();
            } else if (event.param1 != -2) {
                dismissLoading();
                UiHelper.showWifiDialog(this, TAG, this.selectedWifi.getSsid());
            } else {
                TPLog.d(TAG, "wifi connect timeout");
                dismissLoading();
                UiHelper.showWifiDialog(this, TAG, this.selectedWifi.getSsid());
            }
        }
        tracelog.MethodTrace.exit(76347);
    }

    public final void startDeviceAdd() {
        // jumpFrom 1 routes the stored device at once, jumpFrom 2 returns to the device list, and
        // any other value starts discovery on the joined network.
        tracelog.MethodTrace.enter(76220);
        if (this.jumpFrom == 1) {
            dismissLoading();
            // Looks up the stored device with list type 2, the same type used for every device
            // lookup in this file.
            DeviceForDeviceAdd deviceForDeviceAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(this.deviceId, 2);
            // A device that supports media encryption but has no stored password goes to the
            // password page first. Otherwise handleDeviceType decides between the fisheye install
            // page and the device list.
            if (deviceForDeviceAdd.isSupportMediaEncrypt() && TextUtils.isEmpty(deviceForDeviceAdd.getPassword())) {
                DeviceAddPwdActivity.start(this, 3, this.deviceId, 2, true);
            } else if (handleDeviceType(deviceForDeviceAdd).booleanValue()) {
                DeviceAddFishSetInstallActivity.start(this, 2, this.deviceId, false);
            } else {
                ServiceLocator.INSTANCE.getDeviceListService().backToDeviceList(this, true);
            }
        } else if (this.jumpFrom == 2) {
            ServiceLocator.INSTANCE.getDeviceListService().backToDeviceList(this, true);
        } else {
            // Set only here, so retries triggered by onError share this start time.
            this.startTime = System.currentTimeMillis();
            discoverDevice();
        }
        tracelog.MethodTrace.exit(76220);
    }

    public final void checkApPassword(String devId, int listType) {
        // Queries device info under apPwdStatusReqTag and routes on success; the lookup inside
        // uses the deviceId field, not the devId argument.
        tracelog.MethodTrace.enter(76313);
        DeviceAddRepository.INSTANCE.queryDeviceInfoAsync(devId, listType, new DeviceInfoCallback() {
            @Override
            public void onLoading() {
                tracelog.MethodTrace.enter(76101);
                WiFiDirectWiFiListActivity.this.showLoading(null);
                tracelog.MethodTrace.exit(76101);
            }

            @Override
            public void onSuccess(DevResponse devResponse) {
                tracelog.MethodTrace.enter(76108);
                WiFiDirectWiFiListActivity.this.dismissLoading();
                DeviceForDeviceAdd deviceForDeviceAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(WiFiDirectWiFiListActivity.this.deviceId, 2);
                // A device without a configured Wi-Fi password goes to the set-password screen and
                // skips the routing below.
                if (!deviceForDeviceAdd.hasConfigWifiPassword()) {
                    WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                    WiFiDirectSetWiFiPasswordActivity.start(activity, activity.deviceId);
                    tracelog.MethodTrace.exit(76108);
                    return;
                }
                // The same routing as the jumpFrom 1 branch of startDeviceAdd: the password page,
                // the fisheye install page, or back to the list.
                if (deviceForDeviceAdd.isSupportMediaEncrypt() && TextUtils.isEmpty(deviceForDeviceAdd.getPassword())) {
                    WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                    DeviceAddPwdActivity.start(activity, 3, activity.deviceId, 2, true);
                } else if (WiFiDirectWiFiListActivity.this.handleDeviceType(deviceForDeviceAdd).booleanValue()) {
                    WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                    DeviceAddFishSetInstallActivity.start(activity, 2, activity.deviceId, false);
                } else {
                    ServiceLocator.INSTANCE.getDeviceListService().backToDeviceList(WiFiDirectWiFiListActivity.this, true);
                }
                tracelog.MethodTrace.exit(76108);
            }
        }, apPwdStatusReqTag);
        tracelog.MethodTrace.exit(76313);
    }

    public final Boolean handleDeviceType(DeviceForDeviceAdd deviceForDeviceAdd) {
        // Doorbells and multi-sensor devices get their storage initialised and return false; only
        // devices that are neither return their fisheye flag. Because of this order, a fisheye
        // doorbell returns false.
        tracelog.MethodTrace.enter(76324);
        Boolean result = false;
        if (deviceForDeviceAdd.isDoorBell()) {
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, 1, this.deviceId, -1);
        } else if (deviceForDeviceAdd.isSupportMultiSensor()) {
            // Falls back to -1 as the main channel when no sync-play channel is stored for the
            // device.
            int syncPlayMainChannelId = TPDeviceInfoStorageContext.INSTANCE.getSyncPlayMainChannelId(deviceForDeviceAdd.getDevID(), -1);
            DeviceAddRepository.INSTANCE.initDeviceStorage(this, 0, this.deviceId, syncPlayMainChannelId);
        } else {
            result = Boolean.valueOf(deviceForDeviceAdd.isSupportFishEye());
        }
        tracelog.MethodTrace.exit(76324);
        return result;
    }

    public final void showWifiPasswordInput() {
        tracelog.MethodTrace.enter(76296);
        // On confirm the dialog closes and the entered text is used for a new connect attempt on
        // selectedWifi.
        CommonWithPicEditTextDialog.newInstanceTitleOnly(getString(StringRes.inputWifiPasswordTitle), true, false, 2).setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(PicEditTextDialog picEditTextDialog) {
                tracelog.MethodTrace.enter(76073);
                picEditTextDialog.dismiss();
                WiFiDirectWiFiListActivity.this.connectWithPassword(TPTransformUtils.editableToString(picEditTextDialog.getEditText().getClearEditText().getText()));
                tracelog.MethodTrace.exit(76073);
            }
        }).show(getSupportFragmentManager(), TAG);
        tracelog.MethodTrace.exit(76296);
    }

    public void connectWithPassword(String password) {
        // Stores the password on the selected scan result and records the connect id, so
        // onWifiEvent can match the outcome; loading stays shown until that event arrives.
        tracelog.MethodTrace.enter(76222);
        this.selectedWifi.setPassword(password);
        this.connectReqId = TPWifiManager.getInstance(getApplicationContext()).connect(this.selectedWifi, true);
        showLoading(null);
        tracelog.MethodTrace.exit(76222);
    }

    @Override
    public void onItemClick(int position) {
        tracelog.MethodTrace.enter(76292);
        // The position indexes the shared list, so it matches what the adapter last displayed.
        this.selectedWifi = this.wifiScanResults.get(position);
        boolean usePresetPwd = true;
        // usePresetPwd ends true only when jumpFrom is 1 or 2 and settingPwd is non-empty.
        if (this.jumpFrom != 1 && this.jumpFrom != 2) {
            usePresetPwd = false;
        }
        if (TextUtils.isEmpty(this.settingPwd)) {
            usePresetPwd = false;
        }
        // When the phone is already on the chosen SSID, no connect is issued and the add flow
        // continues directly.
        if (TPWifiManager.getInstance(getApplicationContext()).isWifiConnected() && this.selectedWifi.getSsid().equals(TPWifiManager.getInstance(getApplicationContext()).getCurrentSSID())) {
            startDeviceAdd();
        } else if (this.selectedWifi.getAuth() == 0 && !usePresetPwd) {
            this.selectedWifi.setPassword(null);
            this.connectReqId = TPWifiManager.getInstance(getApplicationContext()).connect(this.selectedWifi, true);
            showLoading(null);
        } else if (usePresetPwd) {
            connectWithPassword(this.settingPwd);
        } else if (Build.VERSION.SDK_INT >= 29) {
            showWifiPasswordInput();
        } else {
            this.connectReqId = TPWifiManager.getInstance(getApplicationContext()).connect(this.selectedWifi, false);
            if (this.connectReqId != -1) {
                showLoading(null);
            } else {
                showToast(getString(StringRes.wifiConnectFailed));
            }
        }
        tracelog.MethodTrace.exit(76292);
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        tracelog.MethodTrace.enter(76244);
        // Hides the empty state while scanning; the scan result event decides it again.
        showEmptyState(false);
        startScan();
        tracelog.MethodTrace.exit(76244);
    }

    @Override
    public void onCancel() {
        tracelog.MethodTrace.enter(76223);
        // Clearing the dialog field here means the next special login error reopens the dialog
        // instead of only showing a toast.
        dismissPasswordDialog();
        tracelog.MethodTrace.exit(76223);
    }

    public final void loginDevice(DeviceBeanFromOnvif deviceBeanFromOnvif, String password) {
        // Logs in to the bean's IP and port as "admin" with the given password, under
        // addDeviceReqTag; the callback branches on the returned error code.
        tracelog.MethodTrace.enter(76316);
        DeviceAddRepository.INSTANCE.addDeviceByIpDefault(deviceBeanFromOnvif.getIp(), deviceBeanFromOnvif.getPort(), "admin", password, "", 0, 0, 2, deviceBeanFromOnvif.getFeatureType(), new LoginCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onLoginSuccess(DevLoginResponse devLoginResponse) {
                tracelog.MethodTrace.enter(76164);
                WiFiDirectWiFiListActivity.this.dismissLoading();
                // The raw error code is stored before branching, and it is reset only on success.
                ConfigStates.getHelperState().setResultCode(devLoginResponse.getError());
                // On success the password dialog is closed, the wireless password status and SSID
                // are recorded for the device, and checkApPassword takes over routing.
                if (devLoginResponse.getError() == 0) {
                    ConfigStates.getHelperState().reset();
                    TPLog.d(TAG, "device add success");
                    WiFiDirectWiFiListActivity.this.dismissPasswordDialog();
                    DeviceForCover deviceForAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(WiFiDirectWiFiListActivity.this.deviceId, 2);
                    // The first login after discovery uses an empty password and wifiPassword
                    // starts empty, so the status is set only after a login through the password
                    // dialog.
                    if (!WiFiDirectWiFiListActivity.this.wifiPassword.equals("")) {
                        DevAddContext.INSTANCE.setWirelessPwdStatus(deviceForAdd.getDevID(), 2, 1);
                    }
                    DevAddContext.INSTANCE.setDevSsid(deviceForAdd.getDevID(), 2, WiFiDirectWiFiListActivity.this.selectedWifi.getSsid());
                    WiFiDirectWiFiListActivity.this.checkApPassword(deviceForAdd.getDevID(), 2);
                } else if (DeviceAddUtils.isSpecialErrorCode(devLoginResponse.getError())) {
                    if (WiFiDirectWiFiListActivity.this.passwordDialog != null) {
                        int max = Math.max(devLoginResponse.getRemainTime(), 0);
                        WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                        activity.showToast((max <= 0 || max > 3) ? activity.getString(StringRes.loginPwdError) : activity.getString(StringRes.loginPwdErrorRemainTimes, String.valueOf(max)));
                    } else {
                        WiFiDirectWiFiListActivity.this.showPasswordDialog();
                    }
                } else if (devLoginResponse.getError() == -40414) {
                    WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                    DeviceAddActivatePwdActivity.startActivityWithSsid(activity, deviceBeanFromOnvif, 2, ActivateEnterType.WifiDirect, activity.selectedWifi.getSsid());
                } else if (devLoginResponse.getError() != -2 && devLoginResponse.getError() != -15) {
                    if (devLoginResponse.getError() == -30) {
                        final String string = WiFiDirectWiFiListActivity.this.getString(StringRes.errorDialogContentArg);
                        final TipsDialog errorDialog = TipsDialog.newInstance(WiFiDirectWiFiListActivity.this.getString(StringRes.errorDialogTitle), WiFiDirectWiFiListActivity.this.getString(StringRes.errorDialogContent, string), true, true);
                        errorDialog.addButton(2, WiFiDirectWiFiListActivity.this.getString(StringRes.dialogOkButton));
                        errorDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                            @Override
                            public void onButtonClickListener(int buttonIndex, TipsDialog tipsDialog) {
                                tracelog.MethodTrace.enter(76131);
                                errorDialog.dismiss();
                                tracelog.MethodTrace.exit(76131);
                            }
                        }).show(WiFiDirectWiFiListActivity.this.getSupportFragmentManager(), TAG);
                        // Returning here keeps the generic toast below from appearing as well.
                        tracelog.MethodTrace.exit(76164);
                        return;
                    }
                    WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                    activity.showToast(TPNetworkContext.INSTANCE.getErrorMessage(devLoginResponse.getError()));
                } else {
                    TipsDialog.newInstance(WiFiDirectWiFiListActivity.this.getString(StringRes.connectFailedTitle), WiFiDirectWiFiListActivity.this.getString(StringRes.connectFailedContent), false, false).addButton(1, WiFiDirectWiFiListActivity.this.getString(StringRes.modifyPortButton)).addButton(2, WiFiDirectWiFiListActivity.this.getString(StringRes.dialogOkButton)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int buttonIndex, TipsDialog tipsDialog) {
                            tracelog.MethodTrace.enter(76123);
                            tipsDialog.dismiss();
                            // Index 1 is the button added with id 1, so only that choice opens the
                            // port input; the other button just closes the dialog.
                            if (buttonIndex == 1) {
                                CommonWithPicEditTextDialog.newInstanceTitleOnly(WiFiDirectWiFiListActivity.this.getString(StringRes.inputPortTitle), true, false, 1).setOnConfirmClickListener(new PicEditTextDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(PicEditTextDialog picEditTextDialog) {
                                        tracelog.MethodTrace.enter(76119);
                                        picEditTextDialog.dismiss();
                                        String editableToString = TPTransformUtils.editableToString(picEditTextDialog.getEditText().getClearEditText().getText());
                                        // An empty entry keeps the current port and retries as
                                        // before. Text that is not a valid int also keeps the
                                        // current port.
                                        if (!editableToString.isEmpty()) {
                                            try {
                                                // Input "8080" sets port 8080 on the deviceBean
                                                // field before the retry; input "abc" only logs, and
                                                // the old port is kept.
                                                WiFiDirectWiFiListActivity.this.deviceBean.setPort(Integer.parseInt(editableToString));
                                            } catch (NumberFormatException e) {
                                                TPLog.d(TAG, "invalid port input");
                                            }
                                        }
                                        WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                                        // The retry uses the deviceBean field, which discovery
                                        // sets to the same object it logged in with, and the last
                                        // password confirmed in the dialog.
                                        activity.loginDevice(activity.deviceBean, WiFiDirectWiFiListActivity.this.wifiPassword);
                                        tracelog.MethodTrace.exit(76119);
                                    }
                                }).show(WiFiDirectWiFiListActivity.this.getSupportFragmentManager(), TAG);
                            }
                            tracelog.MethodTrace.exit(76123);
                        }
                    }).show(WiFiDirectWiFiListActivity.this.getSupportFragmentManager(), TAG);
                }
                tracelog.MethodTrace.exit(76164);
            }
        }, addDeviceReqTag);
        tracelog.MethodTrace.exit(76316);
    }

    public final void showPasswordDialog() {
        // At most one dialog is shown; the field stays non-null while it is open, which
        // loginDevice uses to choose a toast over reopening.
        tracelog.MethodTrace.enter(76298);
        if (this.passwordDialog == null) {
            this.passwordDialog = new WiFiDirectEnterDevicePasswordDialog();
            this.passwordDialog.setListener(this);
            this.passwordDialog.show(getSupportFragmentManager(), TAG);
        }
        tracelog.MethodTrace.exit(76298);
    }

    public final void dismissPasswordDialog() {
        // Nulling the field lets showPasswordDialog create a fresh dialog later.
        tracelog.MethodTrace.enter(76301);
        WiFiDirectEnterDevicePasswordDialog dialog = this.passwordDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.passwordDialog = null;
        }
        tracelog.MethodTrace.exit(76301);
    }

    @Override
    public void onPasswordConfirmed(String password) {
        // The password is stored before logging in so the success branch can see it. The dialog
        // stays open until success, so repeated wrong passwords produce toasts.
        tracelog.MethodTrace.enter(76227);
        this.wifiPassword = password;
        showLoading("");
        loginDevice(this.deviceBean, this.wifiPassword);
        tracelog.MethodTrace.exit(76227);
    }

    // Discovery is only retried within 30 seconds of the first attempt
    public final void discoverDevice() {
        tracelog.MethodTrace.enter(76310);
        // For example, with a first attempt at T, an error at T+27s retries at T+29s, which is
        // still inside the window. An error after that retries at T+31s, which shows the failure
        // toast and stops.
        if (System.currentTimeMillis() - this.startTime < 30000) {
            // Discovery uses list type 2 and discoverReqTag; loading appears when discovery
            // starts.
            DeviceAddRepository.INSTANCE.registerDeviceCallback(2, new OnvifDeviceListener() {
                @Override
                public void onStart() {
                    tracelog.MethodTrace.enter(76083);
                    WiFiDirectWiFiListActivity.this.showLoading(null);
                    tracelog.MethodTrace.exit(76083);
                }

                @Override
                public void onError(int errorCode) {
                    tracelog.MethodTrace.enter(76096);
                    WiFiDirectWiFiListActivity.this.dismissLoading();
                    if (WiFiDirectWiFiListActivity.this.isDestroyed()) {
                        tracelog.MethodTrace.exit(76096);
                        return;
                    }
                    // Retries after 2 seconds through the handler, so onDestroy can cancel a
                    // pending retry; the destroyed check above skips scheduling altogether.
                    WiFiDirectWiFiListActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tracelog.MethodTrace.enter(76081);
                            WiFiDirectWiFiListActivity.this.discoverDevice();
                            tracelog.MethodTrace.exit(76081);
                        }
                    }, 2000L);
                    tracelog.MethodTrace.exit(76096);
                }

                @Override
                public void onDevicesFound(ArrayList<DeviceBeanFromOnvif> arrayList) {
                    tracelog.MethodTrace.enter(76094);
                    if (WiFiDirectWiFiListActivity.this.isDestroyed()) {
                        tracelog.MethodTrace.exit(76094);
                        return;
                    }
                    TPLog.d(TAG, "device discover success");
                    // Exactly one found device is adopted and logged in with an empty password.
                    // Zero or several devices end with a failure toast and no retry.
                    if (arrayList.size() == 1) {
                        TPLog.d(TAG, "start login device");
                        DeviceBeanFromOnvif deviceBeanFromOnvif = arrayList.get(0);
                        // Later lookups in the login success branch and checkApPassword read this
                        // new id.
                        WiFiDirectWiFiListActivity.this.deviceId = deviceBeanFromOnvif.getId();
                        WiFiDirectWiFiListActivity.this.deviceBean = deviceBeanFromOnvif;
                        WiFiDirectWiFiListActivity.this.loginDevice(deviceBeanFromOnvif, "");
                    } else {
                        WiFiDirectWiFiListActivity.this.dismissLoading();
                        WiFiDirectWiFiListActivity activity = WiFiDirectWiFiListActivity.this;
                        activity.showToast(activity.getString(StringRes.discoverDeviceFailed));
                        TPLog.d(TAG, WiFiDirectWiFiListActivity.this.getString(StringRes.discoverDeviceFailed));
                    }
                    tracelog.MethodTrace.exit(76094);
                }
            }, discoverReqTag);
        } else {
            showToast(getString(StringRes.discoverDeviceFailed));
        }
        tracelog.MethodTrace.exit(76310);
    }

    public void registerRequestTags() {
        // Adds the three request tags to the collection from getPendingPermissions, the same
        // collection that onDestroy passes on.
        tracelog.MethodTrace.enter(76254);
        getPendingPermissions().add(apPwdStatusReqTag);
        getPendingPermissions().add(discoverReqTag);
        getPendingPermissions().add(addDeviceReqTag);
        tracelog.MethodTrace.exit(76254);
    }

    public static class IpcWifiMatcher extends TPWifiManager.DefaultWifiMatcher {
        /**
         * Passes one SSID prefix to DefaultWifiMatcher, which the scan in startScan uses to filter
         * results.
         */
        public IpcWifiMatcher() {
            super(new String[]{"TP-LINK_IPC_"});
            tracelog.MethodTrace.enter(76171);
            tracelog.MethodTrace.exit(76171);
        }

        @Override
        public boolean match(TPWifiScanResult tPWifiScanResult) {
            tracelog.MethodTrace.enter(76173);
            // Delegates unchanged to the parent matcher.
            boolean match = super.match(tPWifiScanResult);
            tracelog.MethodTrace.exit(76173);
            return match;
        }
    }
}
