/*
 * Runs a device-onboarding flow inside one activity. Static launch helpers pack device, Wi-Fi and
 * add-mode extras into an intent. onCreate reads them back through readIntentData and either opens
 * the Wi-Fi selection page directly or first passes a location-permission check that leads to the
 * auto-scan page. Each page is a fragment swapped into one container; reset, wired,
 * security-choose and security pages go on the back stack, while auto-scan replaces without one.
 * readIntentData writes device code and info into the shared LoadingStateHelper singleton, which
 * onCreate and showSelectWifiFragment later read, so it must run before them.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import androidx.viewbinding.ViewBinding;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.devicehelper.AppRecoveryUtils;
import app.ui.binding5.FrameTitleBinding;
import addtype.AddType;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;

import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.List;

/**
 * The view comes from FrameTitleBinding; initTitleBar and the fragment methods then look up
 * feature_title and vg_container in the activity's views.
 */
public class OnBoardingActivity extends BaseDeviceAddActivity<ViewBinding> {

    /**
     * Set in the static initializer to the class's simple name.
     */
    public static final String TAG;

    /**
     * Network from the "wifi_to_connect" extra; null when the launcher did not pass one, and
     * replaceable later through setWifiToConnect.
     */
    public TPWifiScanResult wifiToConnect;
    public OnboardingAutoScanFragment autoScanFragment;
    public OnboardingResetDeviceFragment resetDeviceFragment;
    public OnBoardingWifiSecurityChooseFragment wifiSecurityChooseFragment;
    public OnBoardingWifiSecurityFragment wifiSecurityFragment;
    public OnBoardingSelectWifiFragment selectWifiFragment;

    public boolean pendingFlag;

    /**
     * Read from "offline_reason" with default 0; only launchForOfflineReason supplies it.
     */
    public int offlineReason;
    /**
     * Falls back to -1 when no "device_add_device_id" extra was sent, so -1 means no device id.
     */
    public long deviceAddDeviceId;
    /**
     * Compared against the AddType MESH and WIFI values to choose the first page; defaults to
     * AddType.NONE, which leads to the permission path.
     */
    public int deviceAddType;
    public String deviceAddMac;
    public int deviceAddDevType;
    /**
     * Together with the MESH add type, the value 2 makes readIntentData preset the shared device
     * info.
     */
    public int deviceAddEntry;

    /**
     * Result of recoverAndFinish in onCreate, handed to restoreActivity in onDestroy so both ends
     * of the lifecycle see the same decision.
     */
    public boolean redirected;

    static {
        MethodTrace.enter(60577);
        TAG = OnBoardingActivity.class.getSimpleName();
        MethodTrace.exit(60577);
    }

    /**
     * Sends only the list type, so readIntentData falls back to its defaults for every other
     * field. All launchers except launchClearTop start the activity for a result with request code
     * 504.
     */
    public static void launchForListType(Activity activity, int listType) {
        MethodTrace.enter(60526);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        activity.startActivityForResult(intent, 504);
        MethodTrace.exit(60526);
    }

    public static void launchForOfflineReason(Activity activity, int listType, int reason, long deviceId) {
        MethodTrace.enter(60535);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("offline_reason", reason);
        intent.putExtra("device_add_device_id", deviceId);
        activity.startActivityForResult(intent, 504);
        MethodTrace.exit(60535);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities above an existing instance and hands it the
     * intent through onNewIntent instead of creating a new one; no extras are sent and no result
     * is requested.
     */
    public static void launchClearTop(Activity activity) {
        MethodTrace.enter(60542);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.exit(60542);
    }

    /**
     * No "device_add_entry" extra is sent, so the entry reads 0 and readIntentData's MESH preset
     * branch does not run for this launch.
     */
    public static void launchWithDevice(Activity activity, int listType, int deviceAddType, String deviceAddMac, int deviceAddDevType) {
        MethodTrace.enter(60549);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("list_type", listType);
        intent.putExtra("extra_sacn_device_add_type", deviceAddType);
        intent.putExtra("extra_device_add_mac", deviceAddMac);
        intent.putExtra("extra_device_add_dev_type", deviceAddDevType);
        activity.startActivityForResult(intent, 504);
        MethodTrace.exit(60549);
    }

    /**
     * The scan result travels as a Serializable extra, matching getSerializableExtra in
     * readIntentData; no add type is sent, so routing rests on the shared device info.
     */
    public static void launchWithWifi(Activity activity, int listType, TPWifiScanResult wifiScanResult) {
        MethodTrace.enter(60554);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("wifi_to_connect", wifiScanResult);
        activity.startActivityForResult(intent, 504);
        MethodTrace.exit(60554);
    }

    /**
     * The only launcher that sends the model and entry extras; for example, a MESH add type with
     * entry 2 and device type 11 makes readIntentData choose the device info by model substring.
     */
    public static void launchWithDeviceModel(Activity activity, int listType, int deviceAddType, String deviceAddMac, int deviceAddDevType, String deviceModel, int deviceAddEntry) {
        MethodTrace.enter(60565);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("extra_sacn_device_add_type", deviceAddType);
        intent.putExtra("extra_device_add_mac", deviceAddMac);
        intent.putExtra("extra_device_add_dev_type", deviceAddDevType);
        intent.putExtra("extra_device_add_dev_model", deviceModel);
        intent.putExtra("device_add_entry", deviceAddEntry);
        activity.startActivityForResult(intent, 504);
        MethodTrace.exit(60565);
    }

    /**
     * With the WIFI add type, onCreate opens the Wi-Fi selection page directly and keeps this
     * network.
     */
    public static void launchWithWifiResult(Activity activity, int listType, int deviceAddType, TPWifiScanResult TPWifiScanResult) {
        MethodTrace.enter(60572);
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("extra_sacn_device_add_type", deviceAddType);
        intent.putExtra("wifi_to_connect", TPWifiScanResult);
        activity.startActivityForResult(intent, 504);
        MethodTrace.exit(60572);
    }

    /**
     * Delegates to inflateBinding, which inflates with the activity's layout inflater.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(60574);
        FrameTitleBinding inflate = inflateBinding();
        MethodTrace.exit(60574);
        return inflate;
    }

    /**
     * After the base handling, opens the auto-scan page directly without checking the permissions
     * again.
     */
    @Override
    public void onRationalePositive() {
        MethodTrace.enter(60412);
        super.onRationalePositive();
        showAutoScanFragment();
        MethodTrace.exit(60412);
    }

    /**
     * When location services are off, the system location settings page opens instead of the app
     * settings page.
     */
    @Override
    public void openAppSettings() {
        MethodTrace.enter(60407);
        finish();
        if (TPSystemUtils.isLocationServiceEnabled(this)) {
            super.openAppSettings();
        } else {
            TPSystemUtils.goToLocationServiceSettingPage(this);
        }
        MethodTrace.exit(60407);
    }

    /**
     * Asks for both location permissions again, using the same tips key that
     * checkLocationPermissionAndScan reads with getBooleanPref.
     */
    @Override
    public void onPermissionCancelled() {
        MethodTrace.enter(60411);
        requestPermissions("permission_tips_known_auto_scan_device_location", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MethodTrace.exit(60411);
    }

    public long getDeviceAddDeviceId() {
        return deviceAddDeviceId;
    }

    public TPWifiScanResult getWifiToConnect() {
        return wifiToConnect;
    }

    public String getDeviceAddMac() {
        return deviceAddMac;
    }

    public int getDeviceAddType() {
        return deviceAddType;
    }

    /**
     * Defaults when extras are absent: device id -1, list type 1 into mAddType, offline reason 0,
     * add type NONE, device type 0, entry 0; mTag receives the model string.
     */
    public void readIntentData() {
        MethodTrace.enter(60452);
        deviceAddDeviceId = getIntent().getLongExtra("device_add_device_id", -1L);
        mAddType = getIntent().getIntExtra("list_type", 1);
        offlineReason = getIntent().getIntExtra("offline_reason", 0);
        deviceAddType = getIntent().getIntExtra("extra_sacn_device_add_type", AddType.NONE.getValue());
        deviceAddMac = getIntent().getStringExtra("extra_device_add_mac");
        deviceAddDevType = getIntent().getIntExtra("extra_device_add_dev_type", 0);
        wifiToConnect = (TPWifiScanResult) getIntent().getSerializableExtra("wifi_to_connect");
        mTag = getIntent().getStringExtra("extra_device_add_dev_model");
        // Turns a missing MAC into an empty string so getDeviceAddMac never returns null.
        if (deviceAddMac == null) {
            deviceAddMac = "";
        }
        wifiToConnect = (TPWifiScanResult) getIntent().getSerializableExtra("wifi_to_connect");
        deviceAddEntry = getIntent().getIntExtra("device_add_entry", 0);
        // Only a MESH add with entry 2 presets the shared helper: device types 13, 10 and 11 each
        // set a code equal to the type plus a fixed device string, and any other type sets code 0
        // with its own string.
        if (deviceAddType == AddType.MESH.getValue() && deviceAddEntry == 2) {
            if (deviceAddDevType == 13) {
                LoadingStateHelper.getInstance().setCode(13);
                LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000D0H0", false, mAddType);
            } else if (deviceAddDevType == 10) {
                LoadingStateHelper.getInstance().setCode(10);
                LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000005M381", false, mAddType);
            } else if (deviceAddDevType == 11) {
                LoadingStateHelper.getInstance().setCode(11);
                // The null checks guard contains; a null or unmatched model falls through to the
                // last string, and the "TL-DB635A" test runs before the double-stream one.
                if (mTag != null && mTag.contains("TL-DB635A")) {
                    LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000005M431", false, mAddType);
                } else if (mTag != null && mTag.contains("TL-DB687A-DOUBLE-STREAM")) {
                    LoadingStateHelper.getInstance().setDeviceInfo("TP20000000000000000AM831", false, mAddType);
                } else {
                    LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000F040", false, mAddType);
                }
            } else {
                LoadingStateHelper.getInstance().setCode(0);
                LoadingStateHelper.getInstance().setDeviceInfo("TP100000000000000001000", false, mAddType);
            }
        }
        // Whenever a model extra is present it overwrites the shared model name, whether or not
        // the preset branch ran; this relies on getDeviceInfo returning an object.
        if (mTag != null) {
            LoadingStateHelper.getInstance().getDeviceInfo().modelName = mTag;
        }
        MethodTrace.exit(60452);
    }

    public FrameTitleBinding inflateBinding() {
        MethodTrace.enter(60374);
        FrameTitleBinding frameTitleBinding = FrameTitleBinding.inflate(getLayoutInflater());

        MethodTrace.exit(60374);
        return frameTitleBinding;
    }

    /**
     * Hides the divider with INVISIBLE, so it keeps its layout space.
     */
    public void initTitleBar() {
        MethodTrace.enter(60455);
        setTitleBar((TitleBar) findViewById(IdRes.feature_title));
        getTitleBar().updateDividerVisibility(View.INVISIBLE);

        MethodTrace.exit(60455);
    }

    public void setWifiToConnect(TPWifiScanResult wifiToConnect) {
        this.wifiToConnect = wifiToConnect;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * 展示自动配网的 Fragment
     */
    public void showAutoScanFragment() {
        // Reuses an instance already registered under the tag, so repeated calls from permission
        // grant, rationale or onNewIntent do not stack copies; it is added without a back-stack
        // entry, and onBackPressed finishes the activity from it.
        MethodTrace.enter(60486);
        autoScanFragment = (OnboardingAutoScanFragment) getSupportFragmentManager().findFragmentByTag(OnboardingAutoScanFragment.TAG);
        if (autoScanFragment == null) {
            autoScanFragment = OnboardingAutoScanFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.vg_container,
                        autoScanFragment,
                        OnboardingAutoScanFragment.TAG)
                .commit();
        MethodTrace.exit(60486);
    }

    /**
     * Three outcomes: permissions held opens auto-scan; tips key not yet set shows an error tip
     * instead of asking; only once the key is true is the system permission request made, with
     * this activity as the callback.
     */
    public void checkLocationPermissionAndScan() {
        MethodTrace.enter(60477);
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showAutoScanFragment();
        } else {
            if (!getBooleanPref(this, "permission_tips_known_auto_scan_device_location")) {
                showErrorTip(getString(StringRes.onboarding_auto_scan_requirement_location));
            } else {
                PermissionsUtilsKt.requestPermission(this, this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        MethodTrace.exit(60477);
    }

    /**
     * 显示重置设备的 Fragment
     */
    public void showResetDeviceFragment() {
        MethodTrace.enter(60489);
        // A new instance is made on every call, unlike the auto-scan page, and the transaction is
        // pushed so back returns to the previous page.
        resetDeviceFragment = OnboardingResetDeviceFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.vg_container, resetDeviceFragment, OnboardingResetDeviceFragment.TAG)
                .addToBackStack(null)
                .commit();
        MethodTrace.exit(60489);
    }

    /** The wired connection page (the reprepare page's other add mode), pushed on the back stack as the reset page is. */
    public void showConnectWiredFragment() {
        // Tagged with the simple class name and not kept in a field.
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.vg_container, new OnboardingConnectWiredDeviceFragment(), OnboardingConnectWiredDeviceFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    public void showWifiSecurityChooseFragment() {
        MethodTrace.enter(60498);
        // Fresh instance each call, pushed on the back stack under its TAG.
        wifiSecurityChooseFragment = OnBoardingWifiSecurityChooseFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.vg_container, wifiSecurityChooseFragment, OnBoardingWifiSecurityChooseFragment.TAG)
                .addToBackStack(null)
                .commit();
        MethodTrace.exit(60498);
    }

    public void showWifiSecurityFragment() {
        MethodTrace.enter(60504);
        // Registered under its TAG so onBackPressed can find it and let it return a selection
        // instead of popping.
        wifiSecurityFragment = OnBoardingWifiSecurityFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.vg_container, wifiSecurityFragment, OnBoardingWifiSecurityFragment.TAG)
                .addToBackStack(null)
                .commit();
        MethodTrace.exit(60504);
    }

    /**
     * 选择 Wi-Fi 的 Fragment
     */
    public void showSelectWifiFragment() {
        MethodTrace.enter(60495);
        // Added without a tag, so it cannot be found with findFragmentByTag.
        selectWifiFragment = OnBoardingSelectWifiFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(IdRes.vg_container, selectWifiFragment);
        // No back-stack entry for MESH, WIFI or skipAutoScan, the cases in which onCreate opens
        // this page first; with nothing to pop, back falls to super.onBackPressed, which closes
        // the activity.
        if (deviceAddType != AddType.MESH.getValue() && !LoadingStateHelper.getInstance().getDeviceInfo().skipAutoScan && (deviceAddType != AddType.WIFI.getValue())) {
            ft.addToBackStack(null);
        }
        ft.commit();
        MethodTrace.exit(60495);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(60391);
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 3001 reopens Wi-Fi selection regardless of resultCode or data.
        if (requestCode == 3001) {
            showSelectWifiFragment();
        }
        MethodTrace.exit(60391);
    }

    /**
     * Looks fragments up by tag instead of the fields, so it checks what the manager actually
     * holds; the auto-scan check comes first, then the security page, then default back-stack
     * handling.
     */
    @Override
    public void onBackPressed() {
        MethodTrace.enter(60465);
        OnboardingAutoScanFragment onboardingAutoScanFragment =
                (OnboardingAutoScanFragment) getSupportFragmentManager().findFragmentByTag(OnboardingAutoScanFragment.TAG);
        OnBoardingWifiSecurityFragment wifiSecurityFragment =
                (OnBoardingWifiSecurityFragment) getSupportFragmentManager().findFragmentByTag(OnBoardingWifiSecurityFragment.TAG);
        if (onboardingAutoScanFragment != null && onboardingAutoScanFragment.isVisible()) {
            finish();
        } else if (wifiSecurityFragment != null && wifiSecurityFragment.isVisible()) {
            wifiSecurityFragment.returnWithSelection();
        } else {
            super.onBackPressed();
        }
        MethodTrace.exit(60465);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(60390);
        // When recovery reports a redirect, all setup is skipped and only the flag is kept for
        // onDestroy.
        redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (redirected) {
            MethodTrace.exit(60390);

            return;
        }
        super.onCreate(savedInstanceState);
        // Must precede the routing below, which reads deviceAddType, mAddType and the helper's
        // device info filled here.
        readIntentData();
        initTitleBar();

        // Routes in order: device type 13 with skipAutoScan and list type 0, then MESH, then WIFI,
        // then skipAutoScan with valid info all open Wi-Fi selection; for example,
        // launchForListType with no preset info falls to the permission path.
        if (LoadingStateHelper.getInstance().getDeviceInfo().type == 13 && LoadingStateHelper.getInstance().getDeviceInfo().skipAutoScan && mAddType == 0) {
            setWifiToConnect(wifiToConnect);
            showSelectWifiFragment();
        } else if (deviceAddType == AddType.MESH.getValue()) { // 只判断了Mesh
            showSelectWifiFragment();
        } else if (deviceAddType == AddType.WIFI.getValue()) {
            setWifiToConnect(wifiToConnect);
            showSelectWifiFragment();
        } else if (LoadingStateHelper.getInstance().getDeviceInfo().skipAutoScan && LoadingStateHelper.getInstance().getDeviceInfo().isValid()) {
            setWifiToConnect(wifiToConnect);
            showSelectWifiFragment();
        } else {
            checkLocationPermissionAndScan(); // 权限申请
        }
        MethodTrace.exit(60390);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(60392);
        // restoreActivity receives the redirect flag; when it returns true, the rest of the
        // destroy handling is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, redirected)) {
            MethodTrace.exit(60392);

            return;
        }
        super.onDestroy();
        MethodTrace.exit(60392);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.enter(60417);
        super.onNewIntent(intent);
        // The new intent's extras are not read here; routing uses the add type kept from the first
        // launch.
        if (deviceAddType == AddType.MESH.getValue() || deviceAddType == AddType.WIFI.getValue()) {
            showSelectWifiFragment();
        } else {
            checkLocationPermissionAndScan();
        }
        MethodTrace.exit(60417);
    }

    @Override
    public void onPermissionDenied(List<String> perms, boolean isPermanentlyDenied) {
        MethodTrace.enter(60402);
        // The message depends only on whether location services are on; the denied list and the
        // permanent flag are not consulted.
        if (TPSystemUtils.isLocationServiceEnabled(this)) {
            showPermissionDialog(getString(StringRes.onboarding_auto_scan_location_permission_denied_when_location_open));
        } else {
            showPermissionDialog(getString(StringRes.devicelist_auto_scan_location_permission_denied_when_location_close));
        }
        MethodTrace.exit(60402);
    }


    @Override
    public void onPermissionGranted(List<String> perms) {
        MethodTrace.enter(60397);
        // Checks both permissions again, so a grant callback that covers only one of them still
        // ends in the dialog instead of the scan.
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showAutoScanFragment();
        } else {
            if (TPSystemUtils.isLocationServiceEnabled(this)) {
                showPermissionDialog(getString(StringRes.onboarding_auto_scan_location_permission_denied_when_location_open));
            } else {
                showPermissionDialog(getString(StringRes.devicelist_auto_scan_location_permission_denied_when_location_close));
            }
        }
        MethodTrace.exit(60397);
    }
}
