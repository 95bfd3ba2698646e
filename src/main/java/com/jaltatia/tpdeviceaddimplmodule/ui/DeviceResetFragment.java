/*
 * Runs the reset-instructions screen of a device-adding flow. On creation it captures the host
 * activity, the add type and the Bluetooth adapter, then fills a panel's image, description, hint
 * and button text from the LoadingStateHelper device info. The action button either returns a
 * result to the host, opens a Wi-Fi list screen, or starts a permission chain: Bluetooth
 * permissions (Android 12 and later) and Bluetooth being on, then location permission, ending in
 * the host's showStepTwoFragment. Permission callbacks from the base class re-enter that chain.
 * Two denial flags record which denial opened the settings dialog, so the settings and ignore
 * handlers act on it.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import androidx.viewbinding.ViewBinding;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.text.string.StringUtils;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.List;

import app.track2.TrackProxy;
import app.ui.binding5.ItemPanelBinding;
import app.config.state.ConfigStates;
import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;

public class DeviceResetFragment extends BaseDeviceAddFragment<ViewBinding> implements View.OnClickListener {

    public static final String TAG = DeviceResetFragment.class.getSimpleName();

    /**
     * Stays null when the host is not an AddDeviceBySmartConfigActivity; every use in this class
     * is null-checked, so without that host the navigation steps quietly do nothing.
     */
    public AddDeviceBySmartConfigActivity smartConfigActivity;
    public TextView descriptionText;
    public TitleBar titleBar;
    public Button actionButton;
    public ImageView deviceImage;
    public TextView hintText;
    /**
     * Defaults to 1 without a smart-config host; it keys ConfigStates.getConfig and is passed to
     * the screens launched from onClick.
     */
    public int addType;
    /**
     * Copied from the device info category in initViews; it only selects text for device types
     * other than 3 and 4, and only values 0 to 3 change anything.
     */
    public int resetStep;
    /**
     * Null without a host, or when getAdapter finds no Bluetooth hardware; both Bluetooth checks
     * treat null the same as Bluetooth being off.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Set by any denial that is not a Bluetooth-scan denial; once true, checkLocationPermission
     * stops asking and goes straight to step two. It is reset only in initData.
     */
    public boolean locationPermissionDenied;
    /**
     * Marks that the settings dialog was opened for a Bluetooth denial;
     * onJumpToSystemSettingClicked and onIgnoreSettingPermission both clear it.
     */
    public boolean bluetoothPermissionDenied;

    /**
     * The arguments bundle is left empty, because all state comes from the host activity and the
     * LoadingStateHelper singleton.
     */
    public static DeviceResetFragment newInstance() {
        Bundle args = new Bundle();
        DeviceResetFragment fragment = new DeviceResetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so smartConfigActivity and addType are ready when initViews
        // reads them.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are only wired when the base class returns a view; otherwise the view fields stay
        // null and refreshResetState never runs.
        if (view != null) {
            initViews(view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        TrackProxy.instance.onViewClicked(view);
        int id = view.getId();
        // Fetched once per click and shared by the action-button and alternative-action branches.
        LoadingStateHelper.DeviceInfo2 mDeviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        if (id == IdRes.resetActionButton) {
            // The config flag for this add type is cleared before any of the paths below run.
            ConfigStates.getConfig(addType).clearFlag();
            // When the host reports a device-reset session, it gets result 1 and goes back,
            // skipping every permission check.
            if (smartConfigActivity != null && smartConfigActivity.isDevReset()) {
                smartConfigActivity.setResult(1);
                smartConfigActivity.onBackPressed();
                return;
            }
            // Router-like devices that are not local go to the Wi-Fi list screen. Devices where
            // isKindTwentyOneToTwentySeven holds start at the Bluetooth step, and all others start
            // at the location check.
            if (mDeviceInfo.isRouterLike() && !mDeviceInfo.isLocal) {
                WifiConnectChangeActivity.startWithListType(getActivity(), addType);
            } else {
                if (mDeviceInfo.isKindTwentyOneToTwentySeven()) {
                    requestBluetoothPermissionsAndCheck();
                } else {
                    checkLocationPermission();
                }
            }
        } else if (id == IdRes.titleBarLeft) {
            if (smartConfigActivity != null) {
                smartConfigActivity.onBackPressed();
            }
        } else if (id == IdRes.resetAlternativeAction) {
            if (null == smartConfigActivity) {
                return;
            }
            // Marks the device info pending, then launches the adding screen directly, bypassing
            // the Bluetooth and location checks.
            mDeviceInfo.isPending = true;
            ConfigStates.getConfig(addType).clearFlag();
            SmartConfigAddingActivity.launch(smartConfigActivity, addType);
        }
    }

    /**
     * The type argument is ignored. If Bluetooth is still off after the dialog closes, nothing
     * further happens until the button is pressed again.
     */
    private void onBluetoothTipConfirmed(int type, TipsDialog dialog) {
        dialog.dismiss();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            checkLocationPermission();
        }
    }

    @Override
    public ItemPanelBinding initVB(LayoutInflater inflater, ViewGroup container) {
        // Passes false so the inflated panel is not attached to the container; the fragment
        // framework attaches it.
        return ItemPanelBinding.inflateWithParent(inflater, container, false);
    }

    public void initViews(View root) {
        if (smartConfigActivity != null) {
            titleBar = smartConfigActivity.getTitleBar();
            smartConfigActivity.resetTitleBar(titleBar);
            // Registers this fragment as the back image's listener, so the click reaches onClick.
            titleBar.updateLeftImage(DrawableIds.titleBarBack, this);
        }
        descriptionText = (TextView) root.findViewById(IdRes.resetDescription);
        actionButton = (Button) root.findViewById(IdRes.resetActionButton);
        actionButton.setOnClickListener(this);
        deviceImage = (ImageView) root.findViewById(IdRes.resetDeviceImage);
        hintText = (TextView) root.findViewById(IdRes.resetHintText);
        // Must be read before refreshResetState, which falls back to this value for device types
        // other than 3 and 4.
        resetStep = LoadingStateHelper.getInstance().getDeviceInfo().category;
        refreshResetState();
    }

    public void initData() {
        if (getActivity() instanceof AddDeviceBySmartConfigActivity) {
            smartConfigActivity = (AddDeviceBySmartConfigActivity) getActivity();
        }
        addType = 1;
        if (smartConfigActivity != null) {
            addType = smartConfigActivity.getAddType();
            // Only done with a smart-config host; the adapter is fetched once here and reused by
            // every later Bluetooth check.
            BluetoothManager manager = (BluetoothManager) smartConfigActivity.getSystemService(android.content.Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager.getAdapter();
        }
        // Writes a shared static key that other code reading ConfigStates.lastKey will see.
        ConfigStates.lastKey = "SmartConfigRest";
        locationPermissionDenied = false;
        bluetoothPermissionDenied = false;
    }

    /**
     * Sits between the Bluetooth-permission step and the location step. When the adapter is off or
     * missing, it shows the enable-Bluetooth dialog instead of moving on.
     */
    public final void checkBluetoothEnabled() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            checkLocationPermission();
        } else {
            showSuggestionOpenBluetoothDialog();
        }
    }

    public final void requestBluetoothPermissionsAndCheck() {
        // Android 12 (API 31) and later need runtime scan and connect permissions; earlier
        // versions only check that the adapter is on. A requested permission's result comes back
        // through onPermissionGranted or onPermissionDenied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
                checkBluetoothEnabled();
            } else {
                PermissionsUtilsKt.requestPermission(this, this,
                        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            }
        } else {
            checkBluetoothEnabled();
        }
    }

    /**
     * Checks run in this order: already granted goes to step two; first visit shows the tips
     * dialog; an earlier denial goes to step two anyway; otherwise the system request is made.
     * Example: the tips are already known and location was refused, so the third branch proceeds
     * without asking.
     */
    public final void checkLocationPermission() {
        if (PermissionsUtilsKt.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (smartConfigActivity != null) {
                smartConfigActivity.showStepTwoFragment();
            }
        } else if (!isRequestPermissionTipsKnown(getContext(), "permission_tips_known_device_reset_location")) {
            // The tips dialog leads to onRequestPermissionTipsRead, which uses the same key as the
            // check above.
            showRequestPermissionTipsDialog(getString(StringRes.locationPermissionTips));
        } else if (locationPermissionDenied) {
            // Location was already refused once; continue without it
            if (smartConfigActivity != null) {
                smartConfigActivity.showStepTwoFragment();
            }
        } else {
            PermissionsUtilsKt.requestPermission(this, this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public final void refreshResetState() {
        // Returns early when detached, because getString and setColorString need the activity.
        if (getActivity() == null) {
            return;
        }
        LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
        deviceImage.setImageResource(info.getIconRes());
        updateHintView(info);
        // Branch order sets priority. A device that is both local and guest gets the local text,
        // and local or kind 22/23 devices never reach the type switch.
        if (info.isLocalMode()) {
            actionButton.setText(StringRes.resetNextButton);
            descriptionText.setText(StringUtils.setColorString(StringRes.localModeResetDescription, StringRes.resetDescriptionHighlight,
                    getActivity(), ColorRes.highlightColor, null));
        } else if (info.isDeviceKindTwentyTwoOrThree()) {
            boolean isTypeTen = info.isTypeTen();
            if (info.isKindTwentyTwo()) {
                descriptionText.setText(StringUtils.setColorString(isTypeTen ? StringRes.kindTwentyTwoTypeTenResetDescription : StringRes.kindTwentyTwoResetDescription, StringRes.kindTwentyTwoResetHighlight,
                        getActivity(), ColorRes.highlightColor, null));
            } else {
                descriptionText.setText(StringUtils.setColorString(StringRes.kindTwentyThreeResetDescription, StringRes.resetStepHighlight,
                        getActivity(), ColorRes.highlightColor, null));
            }
            // isTypeTen only changes the button for kind 22/23 devices; for kind 22 it also picks
            // the description.
            actionButton.setText(isTypeTen ? StringRes.typeTenResetNextButton : StringRes.resetNextButton);
        } else if (info.isGuestMode()) {
            actionButton.setText(StringRes.guestModeResetButton);
            descriptionText.setText(StringUtils.setColorString(StringRes.guestModeResetDescription, StringRes.resetDescriptionHighlight,
                    getActivity(), ColorRes.highlightColor, null));
        } else {
            // Device type picks the text first; other types fall back to the reset step
            switch (info.type) {
                case 3:
                    if (info.isPrimaryRouter()) {
                        descriptionText.setText(StringUtils.setColorString(StringRes.primaryRouterResetDescription, StringRes.primaryRouterResetHighlight,
                                getActivity(), ColorRes.highlightColor, null));
                    } else {
                        descriptionText.setText(StringUtils.setColorString(StringRes.existingDeviceResetDescription, StringRes.resetStepHighlight,
                                getActivity(), ColorRes.highlightColor, null));
                    }
                    actionButton.setText(getString(StringRes.existingDeviceResetButton));
                    break;
                case 4:
                    descriptionText.setText(StringUtils.setColorString(StringRes.existingDeviceResetDescription, StringRes.resetStepHighlight,
                            getActivity(), ColorRes.highlightColor, null));
                    actionButton.setText(getString(StringRes.existingDeviceResetButton));
                    break;
                default:
                    // A resetStep outside 0 to 3 matches no case, leaving the description and
                    // button as inflated.
                    switch (resetStep) {
                        case 0:
                            descriptionText.setText(StringUtils.setColorString(StringRes.resetStepZeroDescription, StringRes.resetStepHighlight,
                                    getActivity(), ColorRes.highlightColor, null));
                            actionButton.setText(getString(StringRes.resetStepZeroButton));
                            break;
                        case 1:
                            actionButton.setText(getString(StringRes.resetStepOneButton));
                            descriptionText.setText(StringUtils.setColorString(StringRes.resetStepOneDescription, StringRes.resetStepHighlight,
                                    getActivity(), ColorRes.highlightColor, null));
                            break;
                        case 2:
                            actionButton.setText(StringRes.resetStepTwoButton);
                            descriptionText.setText(StringUtils.setColorString(StringRes.resetStepTwoDescription, StringRes.resetStepHighlight,
                                    getActivity(), ColorRes.highlightColor, null));
                            break;
                        case 3:
                            actionButton.setText(StringRes.resetStepThreeButton);
                            descriptionText.setText(StringUtils.setColorString(StringRes.resetStepThreeDescription, StringRes.resetStepHighlight,
                                    getActivity(), ColorRes.highlightColor, null));
                            break;
                    }
            }
        }
    }

    public final void updateHintView(LoadingStateHelper.DeviceInfo2 device) {
        // A null binding leaves the hint in its laid-out state.
        if (getBinding() != null) {
            TextView hintTextView = ((ItemPanelBinding) getBinding()).textView2;
            // The hint shows only in local or guest mode, with guest text taking precedence. For
            // every other device it is set to GONE, not just hidden.
            if (device.isLocalMode() || device.isGuestMode()) {
                TPViewUtils.setVisibility(View.VISIBLE, hintTextView);
                TPViewUtils.setOnClickListenerTo(this, hintTextView);
                if (device.isGuestMode()) {
                    TPViewUtils.setText(hintTextView, StringRes.guestModeHint);
                } else {
                    TPViewUtils.setText(hintTextView, StringRes.localModeHint);
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, hintTextView);
            }
        }
    }

    public final void showSuggestionOpenBluetoothDialog() {
        // Adds a single button of type 2. Its click is forwarded to onBluetoothTipConfirmed, which
        // dismisses the dialog and re-checks the adapter.
        TipsDialog.newInstance(getString(StringRes.openBluetoothTitle), getString(StringRes.openBluetoothContent),
                        false, false)
                .addButton(2, getString(StringRes.openBluetoothButton))
                .setOnClickListener((type, tipsDialog) -> {
                    onBluetoothTipConfirmed(type, tipsDialog);
                })
                .show(getChildFragmentManager(), TAG);
    }

    @Override
    public void onPermissionGranted(@NonNull List<String> permissionsList) {
        // A grant that includes a held BLUETOOTH_SCAN continues to the adapter check. Any other
        // grant, such as the location pair, goes straight to step two.
        if (permissionsList.contains(Manifest.permission.BLUETOOTH_SCAN)
                && PermissionsUtilsKt.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN)) {
            checkBluetoothEnabled();
        } else {
            if (smartConfigActivity != null) {
                smartConfigActivity.showStepTwoFragment();
            }
        }
    }

    @Override
    public void onPermissionDenied(@NonNull List<String> permissionsList, boolean doNotAskAgain) {
        // This branch is taken only when the list names BLUETOOTH_SCAN and that permission is
        // not granted; any other denial falls to the location branch.
        if (permissionsList.contains(Manifest.permission.BLUETOOTH_SCAN)
                && !PermissionsUtilsKt.hasPermissions(this, Manifest.permission.BLUETOOTH_SCAN)) {
            bluetoothPermissionDenied = true;
            showSettingPermissionDialog(getString(StringRes.bluetoothPermissionSettingTips));
        } else {
            // Either way location is marked denied, so the next checkLocationPermission proceeds
            // without asking. The dialog text depends only on whether the location service is
            // switched on.
            if (TPSystemUtils.isLocationServiceEnabled(requireContext())) {
                locationPermissionDenied = true;
                showSettingPermissionDialog(getString(StringRes.locationPermissionSettingTips));
            } else {
                locationPermissionDenied = true;
                showSettingPermissionDialog(getString(StringRes.locationServiceSettingTips));
            }
        }
    }

    @Override
    public void onRequestPermissionTipsRead() {
        // Uses the same key that checkLocationPermission tests, so the tips dialog shows once. The
        // location pair is then requested.
        requestPermissionTipsRead("permission_tips_known_device_reset_location",
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onJumpToSystemSettingClicked() {
        // After a Bluetooth denial this opens the app details page and then does not return, so
        // the location-service check below still runs.
        if (bluetoothPermissionDenied) {
            bluetoothPermissionDenied = false;
            if (smartConfigActivity != null) {
                TPSystemUtils.getAppDetailSettingIntent(smartConfigActivity);
            }
        }
        // With the location service on, the base class handles the jump; with it off, the
        // location-service settings page opens instead.
        if (TPSystemUtils.isLocationServiceEnabled(requireContext())) {
            super.onJumpToSystemSettingClicked();
        } else {
            TPSystemUtils.goToLocationServiceSettingPage(requireContext());
        }
    }

    @Override
    public void onIgnoreSettingPermission() {
        // Only the Bluetooth flag is cleared; locationPermissionDenied keeps its value, so later
        // location checks still skip the request.
        if (bluetoothPermissionDenied) {
            bluetoothPermissionDenied = false;
        }
    }

}
