/*
 * Hosts the device-onboarding steps as fragments swapped into one frame layout and acts as their
 * navigation point: each step calls a show method here and reads shared state such as the Wi-Fi
 * scan result and the offline reason. onCreate reads the extras and sets up the title bar. It then
 * either hands off to AddDeviceRouter when devType is 7 and fromWifiChange is set, or gates the
 * first step on location permission. The auto-scan step is added without a back-stack entry and
 * later steps are pushed, so Back walks them in reverse.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.util.PermissionUtils;

import java.util.List;

public class OnBoardingActivity extends DeviceAddBaseActivity implements PermissionUtils.PermissionCallback {
    /**
     * Read once from the launching intent, 0 by default; OnBoardingReprepareDeviceFragment checks
     * it to decide whether to skip the network choice.
     */
    private int offlineReason;
    /**
     * True only when the launch set extra_is_from_wifi_change; onCreate combines it with devType
     * to choose the router path.
     */
    private boolean fromWifiChange;

    @Override
    protected void onPostSetup() {
        super.onPostSetup();
        showAutoScanFragment();
    }

    @Override
    protected void onFinishPage() {
        finish();
        super.onFinishPage();
    }

    /**
     * Uses the same tips key and permission pair as checkLocationPermission.
     */
    @Override
    protected void requestPermissionConfig() {
        requestPermissionsWithTips("permission_tips_known_auto_scan_device_location", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    public void onLocationStateChanged(boolean isEnabled) {
    }

    /**
     * Held here so that a later step can read what an earlier step stored.
     */
    public void setWifiScanResult(TPWifiScanResult wifiScanResult) {
        this.wifiScanResult = wifiScanResult;
    }

    @Override
    public int getSource() {
        return source;
    }

    public TPWifiScanResult getWifiScanResult() {
        return wifiScanResult;
    }

    public int getOfflineReason() {
        return offlineReason;
    }

    /**
     * Must run before anything reads source or offlineReason. list_type defaults to 1 and
     * offline_reason to 0; start(Activity) sets neither, so a fresh launch from it uses both
     * defaults.
     */
    protected void readIntentExtras() {
        source = getIntent().getIntExtra("list_type", 1);
        offlineReason = getIntent().getIntExtra("offline_reason", 0);
        fromWifiChange = getIntent().getBooleanExtra("extra_is_from_wifi_change", false);
    }

    public void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.device_add_onbording_titlebar);
        setTitleBar(titleBar);
        getTitleBar().setDividerVisibility(View.INVISIBLE);
    }

    /**
     * Reuses an instance already registered under the tag, so repeated calls from onPostSetup,
     * checkLocationPermission and onPermissionGranted do not stack copies. No back-stack entry is
     * added, which makes this the root step that onBackPressed checks.
     */
    public void showAutoScanFragment() {
        autoScanFragment = (OnboardingAutoScanFragment) getSupportFragmentManager().findFragmentByTag(OnboardingAutoScanFragment.TAG);
        if (autoScanFragment == null) {
            autoScanFragment = OnboardingAutoScanFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_onboarding_framelayout, autoScanFragment, OnboardingAutoScanFragment.TAG)
                .commit();
    }

    /**
     * When both location permissions are held, the scan step shows at once. Otherwise the tips
     * dialog appears until its key is marked known, and only then are the permissions requested
     * directly, with the outcome arriving in onPermissionGranted or onPermissionDenied.
     */
    public void checkLocationPermission() {
        if (PermissionUtils.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION")) {
            showAutoScanFragment();
        } else {
            if (!isPermissionTipsKnown(this, "permission_tips_known_auto_scan_device_location")) {
                showPermissionRequestTipsDialog(getString(R.string.permission_request_tips_content_location));
            } else {
                PermissionUtils.requestPermissions(this, this, "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION");
            }
        }
    }

    /**
     * Creates a fresh instance on each call and pushes it, so Back returns to the previous step.
     */
    public void showResetDeviceFragment() {
        resetDeviceFragment = OnboardingResetDeviceFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_onboarding_framelayout, resetDeviceFragment, OnboardingResetDeviceFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Added without a tag, so findFragmentByTag cannot find it later.
     */
    public void showConnectWiredFragment() {
        connectWiredFragment = OnboardingConnectWiredDeviceFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_onboarding_framelayout, connectWiredFragment)
                .addToBackStack(null)
                .commit();
    }

    public void showWifiSecurityChooseFragment() {
        wifiSecurityChooseFragment = OnBoardingWifiSecurityChooseFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_onboarding_framelayout, wifiSecurityChooseFragment, OnBoardingWifiSecurityChooseFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Back on the visible scan step closes the activity instead of leaving an empty container. The
     * Wi-Fi security step handles Back itself, and any other step is popped by the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = (OnboardingAutoScanFragment) getSupportFragmentManager().
                findFragmentByTag(OnboardingAutoScanFragment.TAG);
        OnBoardingWifiSecurityFragment fragment2 = (OnBoardingWifiSecurityFragment) getSupportFragmentManager().
                findFragmentByTag(OnBoardingWifiSecurityFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            finish();
        } else if (fragment2 != null && fragment2.isVisible()) {
            fragment2.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        readIntentExtras();
        initTitleBar();
        // This path hands off to AddDeviceRouter with 4 and skips the location permission gate.
        if (BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType == 7 && fromWifiChange) {
            AddDeviceRouter.start(this, 4);
        } else {
            checkLocationPermission();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reached when start(Activity) reuses this instance through CLEAR_TOP with SINGLE_TOP. The
     * extras are not re-read, so source and offlineReason keep their first values; only the
     * permission gate runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        checkLocationPermission();
    }

    /**
     * A permanent and a one-time denial lead to the same settings dialog.
     */
    @Override
    public void onPermissionDenied(List<String> perms, boolean hasPermanentlyFailed) {
        showPermissionSettingDialog(getString(R.string.permission_go_setting_content_location));
    }

    /**
     * Checks again that both permissions are held instead of trusting perms; if either is still
     * missing, the flow ends by finishing.
     */
    @Override
    public void onPermissionGranted(List<String> perms) {
        if (PermissionUtils.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")) {
            showAutoScanFragment();
        } else {
            finish();
        }
    }

    public void showWifiSecurityFragment() {
        wifiSecurityFragment = OnBoardingWifiSecurityFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_onboarding_framelayout, wifiSecurityFragment, OnBoardingWifiSecurityFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * commitAllowingStateLoss lets this run after state has been saved, but the transaction can
     * then be lost if the activity is recreated; it also has no tag.
     */
    public void showSelectWifiFragment() {
        selectWifiFragment = OnBoardingSelectWifiFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_add_onboarding_framelayout, selectWifiFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Both listType launches expect a result under request code 504, which the caller's
     * onActivityResult must match.
     */
    public static void start(Activity activity, int listType) {
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        activity.startActivityForResult(intent, 504);
    }

    public static void start(Activity activity, int listType, int offlineReason) {
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("offline_reason", offlineReason);
        activity.startActivityForResult(intent, 504);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    private TPWifiScanResult wifiScanResult;
    private OnboardingConnectWiredDeviceFragment connectWiredFragment;
    private OnboardingResetDeviceFragment resetDeviceFragment;
    private OnboardingAutoScanFragment autoScanFragment;
    private OnBoardingWifiSecurityFragment wifiSecurityFragment;
    private OnBoardingSelectWifiFragment selectWifiFragment;
    private OnBoardingWifiSecurityChooseFragment wifiSecurityChooseFragment;
}
