/*
 * Scans QR codes for the device-add flow and routes each decoded string to the right next step.
 * The route can be an account-login confirmation, a share or transfer web page, a contact request,
 * a plugin screen, the presenter's status check, or a tips dialog. initData reads the argument
 * flags and creates the DeviceAddController presenter. The presenter then reports back through the
 * DeviceAddView callbacks onStatusChanged, showSuccess and showError, which open dialogs or hand
 * off to the host activity. Device details are passed between steps through the LoadingStateHelper
 * singleton. setDeviceInfo must run before the presenter or showSuccess reads getDeviceInfo.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.querystatus;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.phone.network.TPNetworkUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.scancode.view.ViewfinderView;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus;
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddByTypeActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddNVRLocalTipActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceToSmbCloudWebActivity;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseScanQRCodeFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.crypto.DeviceAddUtils;
import app.ui.binding5.ScanCaptureBinding;
import app.async.ResponseCallback;
import account2.AccountManager;
import app.res.ColorRes;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.ServiceLocator;
import app.res.StringRes;
import kotlin.Unit;
import plugin.launcher.LaunchOptions;
import plugin.launcher.RnPluginLauncher;
import app.loadstate.LoadingStateHelper;
import app.devicehelper.AppUtils;
import device.add.DeviceAddController;
import device.add.DeviceAddPresenter;
import device.add.DeviceAddView;
import app.config.state.ConfigStates;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * Implements DeviceAddView so the presenter can call back into this screen, and
 * OnGlobalLayoutListener so the viewfinder frame is copied from scanFrame only after layout has
 * measured it.
 */
public class DeviceAddByQRCodeFragment extends BaseScanQRCodeFragment implements DeviceAddView, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Used as the fragment-manager tag for every TipsDialog this screen shows.
     */
    public static final String TAG;
    public ImageButton flashButton;
    public RelativeLayout scanLayout;
    public LinearLayout tipsLayout;
    public TextView appSettingsText;
    public ImageButton addByIdButton;
    public ImageButton albumButton;
    public TitleBar titleBar;
    public ImmersionBar immersionBar;
    /**
     * Filled from the arguments in initData and passed on to the ID-input activity, the
     * share-contact request and the bridge-page bundles.
     */
    public String cloudDeviceId;
    /**
     * Defaults to -1 when the bundle lacks the key, but stays 0 if there is no bundle at all.
     */
    public int channelId;
    /**
     * Value 0 enables the network-status UI, the login and share QR handling and the presenter
     * status check. Value 1 adds the unsupported-category tips in addDeviceByScan and the local
     * tip screen in showError.
     */
    public int listType;
    public View scanFrameView;
    public DeviceAddController presenter;
    /**
     * Set together with fromAddContact in initData; both change the scan texts, hide the
     * add-by-type button and alter how showSuccess and showError behave.
     */
    public boolean isDeviceByType = false;
    public boolean fromAddContact;

    static {
        MethodTrace.begin(71180);
        TAG = DeviceAddByQRCodeFragment.class.getSimpleName();
        MethodTrace.end(71180);
    }

    /**
     * The argument keys written here must match the keys initData reads back, or the flags fall
     * back to their defaults.
     */
    public static DeviceAddByQRCodeFragment newInstance(String deviceId, int channelId, int listType, boolean fromAddContact, boolean deviceByType) {
        MethodTrace.begin(71113);
        Bundle args = new Bundle();
        args.putString("extra_cloud_device_id", deviceId);
        args.putInt("extra_channel_id", channelId);
        args.putInt("extra_list_type", listType);
        args.putBoolean("extra_from_add_contact", fromAddContact);
        args.putBoolean("device_add_device_is_by_type", deviceByType);
        DeviceAddByQRCodeFragment fragment = new DeviceAddByQRCodeFragment();
        fragment.setArguments(args);
        MethodTrace.end(71113);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        MethodTrace.begin(70866);
        // Runs before the by-type and contact checks below, so those checks can still hide the
        // button even when LoadingStateHelper supports it.
        initAddByTypeButton(rootView);
        titleBar = rootView.findViewById(IdRes.titleBar);
        titleBar.updateLeftImage(DrawableIds.titleBarBack, this)
                .updateDividerVisibility(View.GONE);
        if (getActivity() != null) {
            titleBar.updateBackground(ContextCompat.getColor(getActivity(), ColorRes.titleBarBackground));
        }
        tipsLayout = rootView.findViewById(IdRes.permissionTipsLayout);
        appSettingsText = rootView.findViewById(IdRes.appSettings);
        appSettingsText.setOnClickListener(this);
        scanLayout = rootView.findViewById(IdRes.scanLayout);
        flashButton = rootView.findViewById(IdRes.flashlight);
        addByIdButton = rootView.findViewById(IdRes.addById);
        albumButton = rootView.findViewById(IdRes.album);
        TPViewUtils.setOnClickListenerTo(this, addByIdButton, albumButton);
        // Must come after titleBar is found above, because initImmersionBar reads and rewrites the
        // title bar's layout params.
        initImmersionBar();
        scanFrameView = rootView.findViewById(IdRes.scanFrame);
        if (getActivity() != null) {
            ViewGroup.LayoutParams params = scanFrameView.getLayoutParams();
            // The frame is the screen width minus 96dp, capped at 360dp. For example, a 1080px
            // screen at density 3 gives 1080 − 288 = 792px, which is under the 1080px cap. A
            // 1440px screen at density 2 gives 1248px, which is capped to 720px.
            int displayWidth = TPScreenUtils.getScreenSize((getActivity()))[0] - TPScreenUtils.dp2px(96);
            if (displayWidth > TPScreenUtils.dp2px(360)) {
                displayWidth = TPScreenUtils.dp2px(360);
            }
            // Width and height get the same value, so the scan frame is always square when an
            // activity is attached.
            params.width = params.height = displayWidth;
        }
        // The frame rect cannot be read until layout finishes, so onGlobalLayout copies it later
        // and then unregisters itself.
        viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (isDeviceByType) {
            TPViewUtils.setText((TextView) rootView.findViewById(IdRes.scanTitle), StringRes.scanQrcodeTitle);
            TPViewUtils.setText((TextView) rootView.findViewById(IdRes.scanHint), StringRes.scanByTypeHint);
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(IdRes.scanHint));
        }
        // Checked after the by-type branch, so when both flags are set the contact hint overwrites
        // the by-type hint.
        if (fromAddContact) {
            TPViewUtils.setText((TextView) rootView.findViewById(IdRes.scanTitle), StringRes.scanQrcodeTitle);
            TPViewUtils.setText((TextView) rootView.findViewById(IdRes.scanHint), StringRes.scanContactHint);
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(IdRes.scanHint));
        }
        if (isDeviceByType || fromAddContact) {
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(IdRes.addByTypeButton));
        }
        MethodTrace.end(70866);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(71115);
        ScanCaptureBinding binding = createBinding(inflater, container);
        MethodTrace.end(71115);
        return binding;
    }

    public ScanCaptureBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(70804);
        ScanCaptureBinding binding = ScanCaptureBinding.inflateWithParent(inflater, container, false);
        MethodTrace.end(70804);
        return binding;
    }

    @Override
    public void initData() {
        MethodTrace.begin(70833);
        Bundle bundle = getArguments();
        if (bundle != null) {
            cloudDeviceId = bundle.getString("extra_cloud_device_id");
            channelId = bundle.getInt("extra_channel_id", -1);
            listType = bundle.getInt("extra_list_type", -1);
            isDeviceByType = bundle.getBoolean("device_add_device_is_by_type", false);
            fromAddContact = bundle.getBoolean("extra_from_add_contact", false);
        }
        // Created before the permission check so that onDestroy's reset always has a presenter
        // once initData has run.
        presenter = new DeviceAddPresenter(this, listType);
        // On the first denial a tips dialog explains the camera need. Once the tips key is marked
        // known, later launches request the permission directly.
        if (!PermissionsUtilsKt.hasPermissions(DeviceAddByQRCodeFragment.this, "android.permission.CAMERA")) {
            if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_camera")) {
                showRequestPermissionTipsDialog(getString(StringRes.cameraPermissionTips), "android.permission.CAMERA");
            } else {
                PermissionsUtilsKt.requestPermission(this, DeviceAddByQRCodeFragment.this, "android.permission.CAMERA");
            }
        }
        MethodTrace.end(70833);
    }

    public final void initImmersionBar() {
        MethodTrace.begin(70890);
        immersionBar = ImmersionBar.with(this);
        if (TPSystemUtils.isEMUI3_1()) {
            immersionBar.fullScreen(true);
        }
        immersionBar.transparentStatusBar()
                .keyboardEnable(false, 16)
                .statusBarDarkFont(false)
                .init();
        // The cast assumes the title bar sits in a RelativeLayout. The top margin equals the
        // status-bar height so the bar clears the transparent status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        if (getActivity() != null) {
            layoutParams.setMargins(0, TPScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        titleBar.setLayoutParams(layoutParams);
        MethodTrace.end(70890);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.begin(70910);
        TrackProxy.instance.onViewClicked(view);
        // The base class gets every click before the IDs below are matched.
        super.onClick(view);
        if (view.getId() == IdRes.addByTypeButton) {
            // The phase is reported and this list type's config is reset before leaving, so the
            // next flow does not inherit the previous attempt's state.
            ConfigStates.getHelperState().reportPhase("AddByType", false);
            ConfigStates.getConfig(listType).reset();
            DeviceAddByTypeActivity.start(getActivity(), listType, 0);
        } else if (view.getId() == IdRes.titleBarLeft) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == IdRes.album) {
            pickImageFromGallery();
        } else if (view.getId() == IdRes.addById) {
            ConfigStates.getHelperState().reportPhase("AddByID", false);
            ConfigStates.getConfig(listType).reset();
            if (getActivity() != null) {
                DeviceAddByIDInputActivity.launchWithDetails(getActivity(), cloudDeviceId, channelId, listType, fromAddContact, isDeviceByType);
            }
        } else if (view.getId() == IdRes.appSettings) {
            if (getActivity() != null) {
                TPSystemUtils.getAppDetailSettingIntent(getActivity());
            }
        }
        MethodTrace.end(70910);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(70807);
        super.onDestroy();
        // Releases presenter state; this relies on initData having created the presenter.
        presenter.reset();
        MethodTrace.end(70807);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.begin(70809);
        super.onDestroyView();
        MethodTrace.end(70809);
    }

    @Override
    public void onMyResume() {
        MethodTrace.begin(70811);
        super.onMyResume();
        // Records QR scanning as the last add method each time the screen resumes.
        ConfigStates.lastKey = "QRCode";
        MethodTrace.end(70811);
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.begin(70816);
        // The listener removes itself on the first live pass, so the viewfinder rect is set once
        // here. Later updates come from updateNetworkStatus.
        if (viewfinderView.getViewTreeObserver().isAlive()) {
            viewfinderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            Rect rect = new Rect();
            scanFrameView.getGlobalVisibleRect(rect);
            viewfinderView.setFrameRect(rect);
        }
        MethodTrace.end(70816);
    }

    @Override
    public void onStatusChanged(int errorCode, DeviceAddStatus deviceStatus, DeviceAddStatus subDeviceStatus, String text) {
        MethodTrace.begin(71094);
        // Loading is dismissed before any branch, so every outcome starts with no spinner.
        dismissLoading();
        if (errorCode == 0 && deviceStatus != null) {
            // With no sub-device status or empty text, only the main device status is applied.
            if (TextUtils.isEmpty(text) || subDeviceStatus == null) {
                DeviceAddUtils.INSTANCE.applyDeviceAddStatus(deviceStatus);
                showSuccess();
            } else {
                // An unbound sub-device (bind status 0) opens a three-button choice: button 2 adds
                // the sub-device, button 0 adds the main device, and button 1 cancels. The
                // button-0 label stays empty unless the device is a core type or type 12.
                if (subDeviceStatus.getBindStatus() == 0) {
                    LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
                    String buttonText = "";
                    if (info.isCoreType()) {
                        buttonText = getString(StringRes.parentAddOption);
                    } else if (info.type == 12) {
                        buttonText = getString(StringRes.specialTypeAddOption);
                    }
                    int red = ColorRes.buttonHighlight;
                    TipsDialog.newInstance(getString(StringRes.bindDialogTitle), "", false, false)
                            .addButton(2, getString(StringRes.addSubDevice), red, Typeface.DEFAULT_BOLD)
                            .addButton(0, buttonText, ColorRes.buttonNormal)
                            .addButton(1, getString(StringRes.cancel), ColorRes.buttonNormal).setButtonStyle(1)
                            .setOnClickListener((which, dialog) -> onBindConfirmClick(subDeviceStatus, deviceStatus, text, which, dialog))
                            .show(DeviceAddByQRCodeFragment.this.getParentFragmentManager(), DeviceAddByQRCodeFragment.TAG);
                } else {
                    // A sub-device that is already bound skips the dialog. The main device is
                    // added and its pair result is queried with the same text.
                    DeviceAddUtils.INSTANCE.applyDeviceAddStatus(deviceStatus);
                    showSuccess();
                    DeviceAddRepository.INSTANCE.queryPairResult(getMainScope(), text, null);
                }
            }
        } else {
            showError(errorCode);
        }
        MethodTrace.end(71094);
    }

    /**
     * The deviceId argument is the text that onStatusChanged received. It is used only for the
     * pair-result query in the button-0 branch.
     */
    private void onBindConfirmClick(DeviceAddStatus subDeviceStatus, DeviceAddStatus deviceStatus, String deviceId, int which, TipsDialog dialog) {
        MethodTrace.begin(71159);
        dialog.dismiss();
        if (which == 2) {
            String qrcode = subDeviceStatus.getQrcode();
            // When the sub-device has no QR code, only the dismissal happens and no next step is
            // taken.
            if (!TextUtils.isEmpty(qrcode)) {
                DevAddContext.INSTANCE.setQrCode(qrcode);
                LoadingStateHelper.getInstance().setDeviceInfo(qrcode, false, listType);
                DeviceAddUtils.INSTANCE.applyDeviceAddStatus(subDeviceStatus);
                showSuccess();
            }
        } else if (which == 0) {
            DeviceAddUtils.INSTANCE.applyDeviceAddStatus(deviceStatus);
            showSuccess();
            DeviceAddRepository.INSTANCE.queryPairResult(getMainScope(), deviceId, null);
        } else {
            // Cancel leaves the screen only when the host is DeviceAddByQrcodeActivity; otherwise
            // the dialog just closes.
            if (getActivity() instanceof DeviceAddByQrcodeActivity) {
                getActivity().onBackPressed();
            }
        }
        MethodTrace.end(71159);
    }

    @Override
    public void onCameraUnavailable(boolean unavailable) {
        MethodTrace.begin(71033);
        // An unavailable camera swaps the scan area for the permission tips. The flash button is
        // shown again only when the device has a camera flash.
        if (unavailable) {
            tipsLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        } else {
            scanLayout.setVisibility(View.VISIBLE);
            if (getActivity() != null && getActivity().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                flashButton.setVisibility(View.VISIBLE);
            }
            tipsLayout.setVisibility(View.GONE);
        }
        // Passes true while the camera is unavailable, so the offline border and network tips
        // never appear on top of the permission tips. Otherwise the real connectivity decides.
        updateNetworkStatus(unavailable || TPNetworkUtils.hasNetworkConnection(requireContext()));
        MethodTrace.end(71033);
    }

    @Override
    public ViewfinderView createViewfinderView(View rootView) {
        MethodTrace.begin(71024);
        viewfinderView = rootView.findViewById(IdRes.viewfinder);
        MethodTrace.end(71024);
        return viewfinderView;
    }

    @Override
    public void updateNetworkStatus(boolean available) {
        MethodTrace.begin(71022);
        // Only list type 0 shows network state. Other list types return without touching the
        // border or restarting the preview.
        if (listType != 0) {
            MethodTrace.end(71022);
            return;
        }
        if (available) {
            viewfinderView.setBorderLineColor(ContextCompat.getColor(requireContext(), ColorRes.borderNormal));
            TPViewUtils.setVisibility(View.GONE, rootView.findViewById(IdRes.networkTips));
        } else {
            viewfinderView.setBorderLineColor(ContextCompat.getColor(requireContext(), ColorRes.borderOffline));
            TPViewUtils.setVisibility(View.VISIBLE, rootView.findViewById(IdRes.networkTips));
        }
        // The frame rect is copied again and decoding restarts, so the scanner resumes with the
        // updated border.
        Rect rect = new Rect();
        scanFrameView.getGlobalVisibleRect(rect);
        viewfinderView.setFrameRect(rect);
        restartPreviewAndDecode();
        MethodTrace.end(71022);
    }

    @Override
    public void showLoading3() {
        MethodTrace.begin(71044);
        showLoading(getString(StringRes.loadingTips));
        MethodTrace.end(71044);
    }

    @Override
    public void hideLoading() {
        MethodTrace.begin(71046);
        dismissLoading();
        MethodTrace.end(71046);
    }

    @Override
    public void showDecodeFailure() {
        MethodTrace.begin(71039);
        showToast(getString(StringRes.qrcodeDecodeFailed));
        MethodTrace.end(71039);
    }

    @Override
    public void onScanResult(String result) {
        MethodTrace.begin(70985);
        // The scan phase is reported and feedback plays for every decoded string, before it is
        // classified.
        ConfigStates.getHelperState().reportPhase("Scan", true);
        playBeepAndVibrate();
        // The checks run in order: login QR, share or transfer link, contact mode, then the
        // repository status code. Both of the first two require list type 0 and a logged-in
        // account, so in other list types those strings fall through to later checks.
        if (isPlatformLoginQrcode(result)) {
            // the qrcodeId parameter follows the fixed-length login URL prefix
            queryDeviceByQrcode(result.substring(70, 102));
            MethodTrace.end(70985);
            return;
        }
        if (isShareOrTransferQrcode(result)) {
            // With an empty account name the user is told an account is needed. If the string
            // contains both markers, the transfer message wins.
            if (TextUtils.isEmpty(ServiceLocator.INSTANCE.getAccountService().getAccountName())) {
                if (result.contains("transferDeviceH5")) {
                    showTipsDialog(getString(StringRes.transferNeedAccount), "");
                } else if (result.contains("shareDeviceH5")) {
                    showTipsDialog(getString(StringRes.shareNeedAccount), "");
                }
            } else {
                if (getActivity() != null) {
                    DeviceToSmbCloudWebActivity.start(getActivity(), result);
                }
            }
            MethodTrace.end(70985);
            return;
        }
        // Contact mode accepts only a supported device whose info type is 0. Anything else gets
        // the retry-capable error dialog.
        if (fromAddContact) {
            resultText = result;
            DevAddContext.INSTANCE.setQrCode(result);
            LoadingStateHelper.getInstance().setDeviceInfo(result, false, listType);
            LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
            if (DeviceAddUtils.isSupportedTpDevice(info) && info.type == 0) {
                presenter.startStatusCheck();
            } else {
                showDefaultError();
            }

            MethodTrace.end(70985);
            return;
        }
        resultText = result;
        DevAddContext.INSTANCE.setQrCode(result);
        // The repository's code picks the branch. Code 0 goes to a status check, or to the local
        // tip screen when the list type is not 0. Code 1 goes to addDeviceByScan. Code 2 is
        // classified by characters. Any other code shows the unrecognized-QR dialog.
        int status = DeviceAddRepository.INSTANCE.getAddStatusCode(result);
        switch (status) {
            case 0:
                LoadingStateHelper.getInstance().setDeviceInfo(result, false, listType);
                if (listType == 0) {
                    presenter.startStatusCheck();
                } else {
                    DeviceAddNVRLocalTipActivity.start(getActivity());
                }
                break;
            case 1:
                LoadingStateHelper.getInstance().setDeviceInfo(result, false, listType);
                addDeviceByScan(result);
                break;
            case 2:
                // the characters at index 20 and 21 select the device category
                int hang = "45679BCDEFGHL".indexOf(Character.toUpperCase(result.charAt(20))) == -1 ? 1 : 0;
                boolean side = ((result.charAt(20) == 'i' || result.charAt(20) == 'I') && listType == 0);
                boolean kPlug = ((result.charAt(20) == 'a' || result.charAt(20) == 'A'));
                // The branch order below matters. With list type 0, a string with "K3" at index 20
                // takes the adapter branch, while "K1" is excluded from the hang branch and gets
                // the unsupported dialog. With list type 1, "K3" is neither adapter nor adapter2,
                // so it reaches addDeviceByScan through hang.
                boolean adapter = result.charAt(20) == 'K' && (result.charAt(21) == '3' || result.charAt(21) == '4') && listType == 0;
                boolean adapter2 = result.charAt(20) == 'K' && (result.charAt(21) == '1' || result.charAt(21) == '2') && listType == 0;
                // One options object with the scanned code and the current home ID is shared by
                // every plugin branch.
                LaunchOptions options = new LaunchOptions();
                options.setQrCode(result);
                options.setHomeId(ServiceLocator.INSTANCE.getDeviceListService().getCurrentHomeId());
                if (side) {
                    LoadingStateHelper.getInstance().setDeviceInfo(result, false, listType);
                    LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
                    // When the device info has the flag-two bit set, the device is added directly
                    // by name; otherwise the smart-lock plugin opens.
                    if (deviceInfo.isFlagTwoSet()) {
                        presenter.addDevice(getMainScope(), deviceInfo.name);
                    } else {
                        options.setBaseInfo(true, "", 1);
                        RnPluginLauncher.openSmartLockFromFragment(this, options);
                    }
                } else if (kPlug) {
                    options.setBaseInfo(listType == 0, "", 13);
                    RnPluginLauncher.openRouterFromFragment(this, options);
                } else if (adapter) {
                    options.setBaseInfo(listType == 0, "", 3);
                    RnPluginLauncher.openChargeFromFragment(this, options);
                } else if (hang != 0 && !adapter2) {
                    LoadingStateHelper.getInstance().setDeviceInfo(result, false, listType);
                    addDeviceByScan(result);
                } else {
                    showTipsDialog(getString(StringRes.qrcodeNotSupported), "");
                }
                break;
            default:
                showTipsDialog(getString(StringRes.unrecognizedQrcodeTitle), getString(StringRes.unrecognizedQrcodeContent));
                break;
        }
        MethodTrace.end(70985);
    }

    /**
     * All five conditions must hold, including a length of exactly 120. That length guarantees
     * substring(70, 102) in onScanResult yields a 32-character ID without going out of range.
     */
    public final boolean isPlatformLoginQrcode(String result) {
        MethodTrace.begin(71001);
        boolean rs = listType == 0
                && ServiceLocator.INSTANCE.getAccountService().isLoggedIn()
                && result.length() == 120
                && result.contains("https://account-login-server.example:443/biz/v1/qrcode/login?qrcodeId=")
                && result.contains("&type=qrcode_login");
        MethodTrace.end(71001);
        return rs;
    }

    /**
     * Shows a dialog with a single confirm button. onTipsDialogClick identifies the by-type tip by
     * comparing its title text, so every other title just restarts scanning.
     */
    public final void showTipsDialog(String title, String content) {
        MethodTrace.begin(70989);
        TipsDialog.newInstance(title, content, false, false)
                .addButton(2, getString(StringRes.confirm))
                .setOnClickListener((which, dialog) -> {
                    onTipsDialogClick(title, which, dialog);
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(70989);
    }

    /**
     * Uses the same list-type and login gate as the login check, then matches either page marker
     * anywhere in the string.
     */
    public final boolean isShareOrTransferQrcode(String result) {
        MethodTrace.begin(71010);
        boolean rs = listType == 0
                && ServiceLocator.INSTANCE.getAccountService().isLoggedIn()
                && (result.contains("transferDeviceH5") || result.contains("shareDeviceH5"));
        MethodTrace.end(71010);
        return rs;
    }

    /**
     * Loading shows when the request starts and hides on every result. Success opens account
     * modification with the same ID. Codes -20692 and -20693 show the invalid-QR tip. Code -1 with
     * no connection switches to the offline UI. Any other failure shows the generic login failure.
     */
    public final void queryDeviceByQrcode(String qrcodeId) {
        MethodTrace.begin(71013);
        AccountManager.INSTANCE.qrcodeLogin(getMainScope(), qrcodeId, new ResponseCallback() {
            @Override
            public void onRequest() {
                MethodTrace.begin(70742);
                showLoading3();
                MethodTrace.end(70742);
            }

            public void onResult(int errorCode, String data, String msg) {
                MethodTrace.begin(70754);
                hideLoading();
                if (errorCode == 0) {
                    if (getActivity() != null) {
                        ServiceLocator.INSTANCE.getAccountService().startAccountModify(getActivity(), qrcodeId);
                    }
                } else if (errorCode == -20692 || errorCode == -20693) {
                    showTipsDialog(getString(StringRes.qrcodeLoginInvalid), "");
                } else if (errorCode == -1 && !TPNetworkUtils.hasNetworkConnection(requireContext())) {
                    updateNetworkStatus(false);
                } else {
                    showTipsDialog(getString(StringRes.deviceNotSupportedTitle), getString(StringRes.qrcodeLoginFailedContent));
                }
                MethodTrace.end(70754);
            }

            @Override
            public void callback(int errorCode, Object data, String msg) {
                MethodTrace.begin(70760);
                // The untyped callback casts data to String and forwards it, so onResult holds all
                // of the result handling.
                onResult(errorCode, (String) data, msg);
                MethodTrace.end(70760);
            }
        });
        MethodTrace.end(71013);
    }

    /**
     * Reads the device info that the caller stored just before. In list type 1, core, router-like,
     * type 12 and special-26 devices are refused with a tip. Supported devices are added directly
     * when flag two is set, or status-checked otherwise. Unsupported devices get the add-contact
     * tips on tablets and the not-supported dialog elsewhere.
     */
    public final void addDeviceByScan(String data) {
        MethodTrace.begin(70926);
        LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
        boolean needTips = listType == 1 && (info.isCoreType() || info.isRouterLike() || info.type == 12 || info.isSpecialTwentySix());
        if (needTips) {
            showTipsDialog(getString(StringRes.listTypeNotSupported), "");
            MethodTrace.end(70926);
            return;
        }
        if (DeviceAddUtils.isSupportedTpDevice(info)) {
            if (info.isFlagTwoSet()) {
                presenter.addDevice(getMainScope(), info.name);
            } else {
                presenter.startStatusCheck();
            }
        } else {
            if (BaseApplication.instance.isTablet()) {
                showAddContactTips();
            } else {
                showTipsDialog(getString(StringRes.deviceNotSupportedTitle), getString(StringRes.deviceNotSupportedContent));
            }
        }
        MethodTrace.end(70926);
    }

    @Override
    public ImageView getFlashlightButton() {
        MethodTrace.begin(71027);
        // Looks the button up from rootView on each call instead of using the flashButton field.
        ImageView button = rootView.findViewById(IdRes.flashlight);
        MethodTrace.end(71027);
        return button;
    }

    @Override
    public TextView getFlashlightLabel() {
        return null;
    }

    @Override
    public void onRequestPermissionTipsRead() {
        MethodTrace.begin(71035);
        // Uses the same key that initData checks with isRequestPermissionTipsKnown, together with
        // the camera permission.
        requestPermissionTipsRead("permission_tips_known_camera", "android.permission.CAMERA");
        MethodTrace.end(71035);
    }

    /**
     * Does nothing without an activity. Contact mode goes to the share-contact request. A by-type
     * success shows a tip whose confirm goes back. Protocol 2 with code 11 or code 9, and all
     * remaining cases, split into starting the host's add process or showing a not-supported tip.
     */
    @Override
    public void showSuccess() {
        MethodTrace.begin(71070);
        if (getActivity() != null) {
            LoadingStateHelper.DeviceInfo2 info = LoadingStateHelper.getInstance().getDeviceInfo();
            if (fromAddContact) {
                checkDeviceInfoAndAdd(info);
                MethodTrace.end(71070);
                return;
            }
            if (isDeviceByType && info.errorCode == 0) {
                showTipsDialog(getString(StringRes.scanByTypeTips), "");
            } else if (info.protocol == 2 && LoadingStateHelper.getInstance().getCode() == 11) {
                if (LoadingStateHelper.getInstance().isGroupedCode(info.type)) {
                    if (getActivity() instanceof DeviceAddByQrcodeActivity) {
                        ((DeviceAddByQrcodeActivity) getActivity()).startAddProcess(true);
                    }
                } else {
                    if (BaseApplication.instance.isTablet()) {
                        showAddContactTips();
                    } else {
                        showTipsDialog(getString(StringRes.deviceNotSupportedTitle), getString(StringRes.deviceNotSupportedContent));
                    }
                }
            } else if (info.protocol == 2 && LoadingStateHelper.getInstance().getCode() == 9) {
                int count = info.errorCount;
                // Only error code 1 with zero errors triggers the extra server lookup by parsed QR
                // ID; other protocol-2, code-9 results start the host's add process directly.
                if (info.errorCode == 1 && count == 0) {
                    checkAndAddDevice(DeviceAddUtils.parseQrCodeId(info.name));
                } else if (getActivity() instanceof DeviceAddByQrcodeActivity) {
                    ((DeviceAddByQrcodeActivity) getActivity()).startAddProcess(true);
                }
            } else {
                if (LoadingStateHelper.getInstance().isGroupedCode(info.type)) {
                    if (getActivity() instanceof DeviceAddByQrcodeActivity) {
                        ((DeviceAddByQrcodeActivity) getActivity()).startAddProcess(true);
                    }
                } else {
                    showTipsDialog(getString(StringRes.qrcodeNotSupported), "");
                }
            }
        }
        MethodTrace.end(71070);
    }

    /**
     * Zero errors count as failure here and show the retry dialog. Otherwise the parsed ID is sent
     * as a share-contact request with this screen's device and channel, under a blank loading
     * indicator.
     */
    public final void checkDeviceInfoAndAdd(LoadingStateHelper.DeviceInfo2 info) {
        MethodTrace.begin(71109);
        if (info.errorCount == 0) {
            showDefaultError();
            MethodTrace.end(71109);
            return;
        }
        String qrCodeID = DeviceAddUtils.parseQrCodeId(info.name);
        showLoading("");
        ServiceLocator.INSTANCE.getShareService().reqAddShareContact(getMainScope(), cloudDeviceId, channelId, "device", qrCodeID, (errorCode, contactId, contactName) -> {
            return onContactAddResult(info, qrCodeID, errorCode, contactId, contactName);
        });
        MethodTrace.end(71109);
    }

    /**
     * Returns Unit because the Kotlin callback expects it. On success with errorCount 1, the alias
     * of the first device in list 0 whose QR code contains the ID is added, and the success page
     * opens. Other successes open the applied page with the contact details. Code -27107 has its
     * own text, four other codes use the network error message, and the rest get the default
     * error.
     */
    private Unit onContactAddResult(LoadingStateHelper.DeviceInfo2 info, String qrCodeID, Integer errorCode, String contactId, String contactName) {
        MethodTrace.begin(71139);
        dismissLoading();
        if (errorCode == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", cloudDeviceId);
            bundle.putInt("extra_channel_id", channelId);
            if (info.errorCount == 1) {
                // Takes only the first matching device. If none matches, the bundle goes out
                // without an alias.
                for (DeviceForList deviceInfo : ServiceLocator.INSTANCE.getDeviceListService().getDeviceList(0)) {
                    if (deviceInfo.getQRCode().contains(qrCodeID)) {
                        bundle.putString("extra_device_alias", deviceInfo.getAlias());
                        break;
                    }
                }
                AppUtils.openBridgePage("contact-device-add-success", bundle);
            } else {
                bundle.putString("extra_contact_name", contactName);
                bundle.putString("extra_contact_record_id", contactId);
                AppUtils.openBridgePage("contact-applied", bundle);
            }
        } else {
            if (errorCode == -27107) {
                showErrorTips(getString(StringRes.contactAddFailedTips));
            } else if (errorCode == -27103 || errorCode == -27113 || errorCode == -27114 || errorCode == -27116) {
                showErrorTips(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
            } else {
                showDefaultError();
            }
        }
        Unit res = Unit.INSTANCE;
        MethodTrace.end(71139);
        return res;
    }

    /**
     * Contact mode always shows the retry dialog. Error code 0 in list type 1 with exactly one
     * Wi-Fi count opens the local tip screen and returns. Every other case, including code 0 when
     * that test fails, shows a toast and schedules a preview restart.
     */
    @Override
    public void showError(int errorCode) {
        MethodTrace.begin(71077);
        if (fromAddContact) {
            showDefaultError();
            MethodTrace.end(71077);
            return;
        }
        if (errorCode == 0) {
            if (listType == 1 && DeviceAddRepository.INSTANCE.getWifiCount() == 1) {
                DeviceAddNVRLocalTipActivity.start(getActivity());
                MethodTrace.end(71077);
                return;
            }
        }
        if (errorCode == -15) {
            showToast(getString(StringRes.addErrorTips));
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        scheduleRestartPreview();
        MethodTrace.end(71077);
    }

    public final void initAddByTypeButton(View rootView) {
        MethodTrace.begin(70877);
        Button addByTypeButton = rootView.findViewById(IdRes.addByTypeButton);
        addByTypeButton.setText(getString(StringRes.addByType));
        addByTypeButton.setOnClickListener(this);
        // Hidden when LoadingStateHelper reports no support; initViews may hide it again for
        // by-type or contact mode.
        if (!LoadingStateHelper.getInstance().isSupported()) {
            addByTypeButton.setVisibility(View.GONE);
        }
        MethodTrace.end(70877);
    }

    public final void showDefaultError() {
        MethodTrace.begin(70998);
        showErrorTips("");
        MethodTrace.end(70998);
    }

    private void onTipsDialogClick(String title, int which, TipsDialog dialog) {
        MethodTrace.begin(71175);
        dialog.dismiss();
        // The title string identifies which dialog was closed. The by-type tip leaves the screen,
        // and any other tip resumes decoding.
        if (TextUtils.equals(title, getString(StringRes.scanByTypeTips))) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            restartPreviewAndDecode();
        }
        MethodTrace.end(71175);
    }

    public final void showErrorTips(String error) {
        MethodTrace.begin(70997);
        // An empty error falls back to the default message, which is what showDefaultError relies
        // on.
        String message = TextUtils.isEmpty(error) ? getString(StringRes.defaultErrorMessage) : error;
        TipsDialog.newInstance(getString(StringRes.errorDialogTitle), message, false, false)
                .addButton(1, getString(StringRes.cancel))
                .addButton(2, getString(StringRes.retry))
                .setOnClickListener((which, dialog) -> {
                    onDeviceNotFoundClick(which, dialog);
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(70997);
    }

    private void onDeviceNotFoundClick(int which, TipsDialog dialog) {
        MethodTrace.begin(71168);
        dialog.dismiss();
        // Retry feeds the name stored in LoadingStateHelper's device info back into onScanResult
        // for a fresh classification. Cancel resumes decoding. Any other button value only closes
        // the dialog.
        if (which == 2) {
            onScanResult(LoadingStateHelper.getInstance().getDeviceInfo().name);
        } else if (which == 1) {
            restartPreviewAndDecode();
        }
        MethodTrace.end(71168);
    }

    public final void showAddContactTips() {
        MethodTrace.begin(71016);
        TipsDialog.newInstance(getString(StringRes.addTipsTitle), "", false, false)
                .addButton(2, getString(StringRes.addTipsConfirm), ColorRes.buttonHighlight)
                .addButton(1, getString(StringRes.cancel))
                .setOnClickListener((which, dialog) -> {
                    onBindTipsClick(which, dialog);
                })
                .show(getParentFragmentManager(), TAG);
        MethodTrace.end(71016);
    }

    private void onBindTipsClick(int which, TipsDialog dialog) {
        MethodTrace.begin(71164);
        dialog.dismiss();
        // Cancel falls back to the not-supported tip. Any other button detaches the host activity
        // when it is a CommonBaseActivity.
        if (which == 1) {
            showTipsDialog(getString(StringRes.deviceNotSupportedTitle), getString(StringRes.deviceNotSupportedContent));
        } else {
            if (getActivity() instanceof CommonBaseActivity) {
                BaseApplication.instance.detachActivity((CommonBaseActivity) getActivity());
            }
        }
        MethodTrace.end(71164);
    }

    public final void queryDeviceStatus(String recordId) {
        MethodTrace.begin(71103);
        // Second step of the checkAndAddDevice chain. The loading shown there stays up until
        // onAddResult dismisses it.
        DeviceAddRepository.INSTANCE.queryQrDeviceStatus(getMainScope(), recordId, (errorCode, bindStatus, dupFlag) -> {
            return onAddResult(errorCode, bindStatus, dupFlag);
        });
        MethodTrace.end(71103);
    }

    private Unit onAddResult(Integer errorCode, Integer bindStatus, Integer dupFlag) {
        MethodTrace.begin(71147);
        dismissLoading();
        if (errorCode == 0) {
            // A duplicate flag of 1 with bind status 0 means the device is reported as already
            // added, so only a tip is shown. Every other success starts the host's add process.
            if (dupFlag == 1 && bindStatus == 0) {
                showTipsDialog(getString(StringRes.qrcodeDeviceAddedTips), "");
            } else {
                if (getActivity() instanceof DeviceAddByQrcodeActivity) {
                    ((DeviceAddByQrcodeActivity) getActivity()).startAddProcess(true);
                }
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit rs = Unit.INSTANCE;
        MethodTrace.end(71147);
        return rs;
    }

    public final void checkAndAddDevice(String deviceId) {
        MethodTrace.begin(71099);
        // Loading starts here and is dismissed in onBindStatusResult on failure or a non-"1" flag.
        // Otherwise it stays up until onAddResult.
        showLoading("");
        DeviceAddRepository.INSTANCE.queryQrDeviceInfo(getMainScope(), deviceId, (errorCode, flag) -> {
            return onBindStatusResult(deviceId, errorCode, flag);
        });
        MethodTrace.end(71099);
    }

    private Unit onBindStatusResult(String deviceId, Integer errorCode, String flag) {
        MethodTrace.begin(71153);
        if (errorCode == 0) {
            // Only a flag equal to "1" continues to the status query; any other flag, including
            // null, shows the unsupported tip.
            if (!TextUtils.equals("1", flag)) {
                dismissLoading();
                showTipsDialog(getString(StringRes.qrcodeNotSupported), "");
            } else {
                queryDeviceStatus(deviceId);
            }
        } else {
            dismissLoading();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        }
        Unit rs = Unit.INSTANCE;
        MethodTrace.end(71153);
        return rs;
    }
}
