/*
 * Hosts the QR-code step of adding a device. Static starters put the list type and flags into an
 * intent; onCreate reads them, resets the shared config state for that list type, and then shows
 * DeviceAddByQRCodeFragment in the frame container with the values read. When the intent already
 * carries a pair ID and a device status with a QR code, readIntentExtras instead loads that device
 * into the shared loading state, hands over to the smart-config flow and finishes. Back press
 * clears the shared ConfigStates and observers. onCreate and onDestroy both defer to
 * AppRecoveryUtils through the isIntercepted flag.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.querystatus;

import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceBySmartConfigActivity;
import app.crypto.DeviceAddUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity;

import app.config.state.ConfigStates;
import app.deviceadd.IdRes;
import app.devicehelper.AppRecoveryUtils;
import app.devicenotify.DeviceAddSuccessObservable;
import app.loadstate.LoadingStateHelper;
import app.ui.binding5.FrameContainerBinding;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

import java.util.HashMap;

/**
 * The route path lets this screen be opened through ARouter by this string, and the page name
 * labels it for page-event recording.
 */
@PageRecord(name = "AddDevice")
@Route(path = "/DeviceAdd/DeviceAddByQrcodeActivity")
public class DeviceAddByQrcodeActivity extends BaseDeviceAddActivity<ViewBinding> {
    /**
     * Read from extra_cloud_device_id and passed on to the fragment; it is null when the extra is
     * missing.
     */
    public String cloudDeviceId;
    /**
     * Defaults to -1 when extra_channel_id is absent.
     */
    public int channelId;
    public boolean isDeviceByType = false;
    public boolean fromAddContact;
    /**
     * True when AppRecoveryUtils took over in onCreate; onDestroy passes it back to
     * restoreActivity.
     */
    public boolean isIntercepted;

    public static void startSingleTop(Activity activity, int list_type) {
        MethodTrace.enter(71255);
        Intent intent = new Intent(activity, DeviceAddByQrcodeActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an instance already on the back stack has the screens
        // above it closed and receives this intent, instead of a new instance being created, so
        // its onCreate does not run again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_list_type", list_type);
        activity.startActivity(intent);
        MethodTrace.exit(71255);
    }

    /**
     * Goes back to scanning from a later step of an add (reset, mesh, failure screens): the scan
     * screen already on the stack is reused and the steps above it are closed, as in startSingleTop.
     */
    public static void startNewTask(Activity activity, int list_type) {
        startSingleTop(activity, list_type);
    }

    public static void startByType(Activity activity, int list_type, boolean isDeviceByType) {
        MethodTrace.enter(71262);
        // No flags are set here, so the clear-top reuse that startSingleTop and startForResult ask
        // for does not apply.
        Intent intent = new Intent(activity, DeviceAddByQrcodeActivity.class);
        intent.putExtra("extra_list_type", list_type);
        intent.putExtra("device_add_device_is_by_type", isDeviceByType);
        activity.startActivity(intent);
        MethodTrace.exit(71262);
    }

    public static void startForResult(Fragment fragment, int list_type) {
        MethodTrace.enter(71268);
        Intent intent = new Intent(fragment.getActivity(), DeviceAddByQrcodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_list_type", list_type);
        // The result comes back to the fragment's onActivityResult with request code 516;
        // fragment.getActivity() must be non-null, so the fragment has to be attached when this is
        // called.
        fragment.startActivityForResult(intent, 516);
        MethodTrace.exit(71268);
    }

    @Override
    public void recordPageEvent(HashMap<String, String> map) {
        MethodTrace.enter(71215);
        // Adds isNewUE set to "true" to every page event of this screen before the base records
        // it.
        map.put("isNewUE", Boolean.TRUE.toString());
        super.recordPageEvent(map);
        MethodTrace.exit(71215);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(71271);
        FrameContainerBinding binding = inflateFrameBinding();
        MethodTrace.exit(71271);
        return binding;
    }

    public FrameContainerBinding inflateFrameBinding() {
        MethodTrace.enter(71201);
        FrameContainerBinding binding = FrameContainerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(71201);
        return binding;
    }

    public final void readIntentExtras() {
        MethodTrace.enter(71242);
        cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        // Missing extras fall back to channel -1, list type 1, and false for both flags.
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        mAddType = getIntent().getIntExtra("extra_list_type", 1);
        isDeviceByType = getIntent().getBooleanExtra("device_add_device_is_by_type", false);
        fromAddContact = getIntent().getBooleanExtra("extra_from_add_contact", false);

        // The shared config for this list type is reset on each creation, and helper tracking
        // starts only when the list type is 0; onBackPressed undoes both with the same split.
        ConfigStates.getConfig(mAddType).reset();
        ConfigStates.getHelperState().startTracking(mAddType == 0);

        String pairId = getIntent().getStringExtra("device_add_pair_id");
        long mainDeviceId = getIntent().getLongExtra("device_add_pair_main_device_id", -1);
        DeviceAddStatus deviceAddStatus = getIntent().getParcelableExtra("device_add_device_status");
        // The direct path needs all three: a non-empty pair ID, a status object, and a non-empty
        // QR code in it. For example, a pair ID with a status whose QR code is empty falls through
        // to the normal scan screen.
        if (!TextUtils.isEmpty(pairId) && deviceAddStatus != null && !TextUtils.isEmpty(deviceAddStatus.getQrcode())) {
            DevAddContext.INSTANCE.setQrCode(deviceAddStatus.getQrcode());
            LoadingStateHelper.getInstance().setDeviceInfo(deviceAddStatus.getQrcode(), false, mAddType);
            DeviceAddUtils.INSTANCE.applyDeviceSubTypeStatus(deviceAddStatus);
            // mainDeviceId falls back to -1 when its extra is missing; both pair fields are
            // written after setDeviceInfo and the subtype status have been applied.
            LoadingStateHelper.getInstance().getDeviceInfo().mainDeviceId = mainDeviceId;
            LoadingStateHelper.getInstance().getDeviceInfo().pairId = pairId;
            // Starts the smart-config flow without the reset page and closes this screen.
            startAddProcess(false);
            finish();
        }
        MethodTrace.exit(71242);
    }

    public final void showDeviceAddFragment() {
        MethodTrace.enter(71250);
        // replace swaps out whatever fragment is in the container. The fragment gets the values
        // readIntentExtras stored, so that call must come first. The tag lets the fragment be
        // looked up later by TAG.
        getSupportFragmentManager().beginTransaction().replace(
                IdRes.frame_container_layout,
                DeviceAddByQRCodeFragment.newInstance(
                        cloudDeviceId, channelId, mAddType, fromAddContact, isDeviceByType),
                DeviceAddByQRCodeFragment.TAG).commit();
        MethodTrace.exit(71250);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(71199);
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is acted on; any other result leaves the screen open.
        if (resultCode == 1) {
            if (requestCode == 1006) {
                // A null data intent counts as a failed login: request 1006 with result 1 and no
                // data leaves the screen open.
                boolean loginSuccess = (data != null) && data.getBooleanExtra("account_login_success", false);
                if (loginSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("account_login_success", loginSuccess);
                    // Passes the login success back to the caller with the same result code 1
                    // before closing.
                    setResult(1, intent);
                    finish();
                }
            } else if (requestCode == 514 || requestCode == 515) {
                // Request codes 514 and 515 close this screen on result 1 without setting a result
                // of their own.
                finish();
            }
        }

        MethodTrace.exit(71199);
    }

    /**
     * The device the code names is known and may be added: its fragment hands over to the smart-config add
     * flow for this list type (showReset: open it at the device reset page), as the Bluetooth screen does.
     */
    public void startAddProcess(boolean showReset) {
        AddDeviceBySmartConfigActivity.startForReset(this, mAddType, showReset);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(71210);
        // The base handles back first. After it, the shared state is reset: observers are dropped,
        // the retry count goes back to 1, the last value is emptied, and this type's config flags
        // are cleared before flag 1 is set again.
        super.onBackPressed();
        DeviceAddSuccessObservable.INSTANCE.unregisterAll();
        ConfigStates.retryCount = 1;
        ConfigStates.lastValue = "";
        ConfigStates.getConfig(mAddType).clearFlag();
        ConfigStates.getConfig(mAddType).resetFlag(1);
        // Helper state is only reset for list type 0, matching readIntentExtras, which only starts
        // helper tracking for that type.
        if (mAddType == 0) {
            ConfigStates.getHelperState().reset();
        }
        MethodTrace.exit(71210);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(71204);
        // The assignment stores the recovery result. When AppRecoveryUtils handles this launch,
        // super.onCreate and all setup are skipped and only the flag remains for onDestroy.
        if (isIntercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(71204);
            return;
        }
        super.onCreate(savedInstanceState);
        readIntentExtras();
        showDeviceAddFragment();
        MethodTrace.exit(71204);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(71276);
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(71276);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(71276);
    }
}
