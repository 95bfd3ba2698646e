/*
 * Runs the QR-code step of adding a device. The scan base class hands each barcode to
 * onQRCodeScanned, where the app context sorts it into a local onboarding path or a cloud path.
 * Both paths send an asynchronous request, store the returned id in a field, and finish in
 * appEventListener, which matches incoming event ids against those fields. From the reported bind
 * and online status, control goes to the smart-config activity, to a bind-status screen on the
 * host, or to an error dialog that resumes scanning. The host must be a DeviceAddEntranceActivity,
 * since many steps cast getActivity() to it.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.TPScanQRCodeFragment;
import com.jaltatia.ipc.common.TipsDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.TimeUtils;
import com.jaltatia.zxing.view.ViewfinderView;

public class DeviceAddByQRCodeFragment extends TPScanQRCodeFragment implements View.OnClickListener {

    public static final String TAG = DeviceAddByQRCodeFragment.class.getSimpleName();

    protected ImmersionBar immersionBar;

    /**
     * Read from the arguments in initData. The value 1 and the value 0 pick different button
     * texts, back navigation and no-QR-code actions; any other value keeps the layout's default
     * text, and the no-QR-code button then does nothing.
     */
    private int listType;
    private IPCAppContext appContext;
    /**
     * Each of these three ids holds the value returned by the latest request call of its kind.
     * Only events whose id equals one of them are handled.
     */
    private int deviceStatusReqId;
    private int addDeviceReqId;
    private int cloudStatusReqId;
    private int onboardingType;
    private int ledType;
    private boolean isNetworkError;

    /**
     * Filled in startAddFlow from the host activity and passed as the device id when the add is
     * requested directly.
     */
    private String scannedDeviceId = "";

    /**
     * Passed as the type argument of requestAddDeviceByQRCode from startAddFlow.
     */
    private int defaultAddType = 80;

    private Button noQrcodeButton;

    private TitleBar titleBar;
    private RelativeLayout titleBarLayout;
    private ImageView backImageView;
    private ImageView torchImageView;
    private TextView rightTextView;
    private LinearLayout scanFailMaskLayout;
    private TextView scanHintTextView;
    private RelativeLayout addLayout;
    private TextView checkPermissionTextView;

    /**
     * The comparisons run in order: device status, then add device, then cloud status. Only the
     * first match runs, and events matching no stored id are ignored.
     */
    private IPCAppEvent.AppEventHandler appEventListener = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (deviceStatusReqId == event.id) {
                hideLoading();
                handleOnboardStatus(event);
            } else if (event.id == addDeviceReqId) {
                handleAddDeviceEvent(event);
            } else if (event.id == cloudStatusReqId) {
                hideLoading();
                // A param0 of 0 means the cloud query succeeded. Its lparam is narrowed to int and
                // used as the key for fetching the status array. Any other value shows the failure
                // dialog with the error from param1.
                if (event.param0 == 0) {
                    handleCloudStatus((int) event.lparam);
                } else {
                    showAddResultDialog(event, false);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the arguments, so the fragment must be built through newInstance. Without
        // arguments, getArguments() returns null and the read fails.
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Balances the registration in initData, so no events reach a destroyed fragment.
        appContext.unregisterEventListener(appEventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is a base-class field read after super.onCreateView, so the views that
        // initViews looks up come from the inflated scan layout.
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void startAddFlow() {
        // After the base flow runs, the host is told the add type is 3 and is asked for the device
        // id. Only when the host says to add directly does anything more happen here: a device
        // already added gets a success dialog whose OK finishes the flow, and otherwise an add
        // request is sent.
        super.startAddFlow();

        ((DeviceAddEntranceActivity) getActivity()).setAddDeviceType(3);
        scannedDeviceId = ((DeviceAddEntranceActivity) getActivity()).getDeviceId();
        if (((DeviceAddEntranceActivity) getActivity()).shouldAddDirectly()) {
            if (((DeviceAddEntranceActivity) getActivity()).isDeviceAdded()) {
                TipsDialog.newInstance(
                        getString(R.string.device_add_success),
                        "", false, false)
                        .setButton(2, getString(R.string.device_add_common_ok))
                        .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(int which, TipsDialog dialog) {
                                dialog.dismiss();
                                ((DeviceAddEntranceActivity) getActivity()).finishAdd();
                            }
                        })
                        .show(getFragmentManager(), TAG);
            } else {
                requestAddDeviceByQRCode(defaultAddType, scannedDeviceId);
            }

        }
    }

    /**
     * Stores listType under the same key that initData reads back.
     */
    public static DeviceAddByQRCodeFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt("extra_list_type", listType);
        DeviceAddByQRCodeFragment fragment = new DeviceAddByQRCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ///////////////////////////////////////////////////////////
    ///                  data                               ///
    ///////////////////////////////////////////////////////////

    public void initData() {
        listType = getArguments().getInt("extra_list_type");
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(appEventListener);
    }

    ///////////////////////////////////////////////////////////
    ///                  view                               ///
    ///////////////////////////////////////////////////////////

    @Override
    public void initViews(View contentView) {
        noQrcodeButton = contentView.findViewById(R.id.device_add_no_qrcode_btn);
        // Wireless lists (1) and online lists (0) get their own no-QR-code labels.
        if (listType == 1) {
            noQrcodeButton.setText(getString(R.string.device_add_no_qrcode_wireless_device));
        } else if (listType == 0) {
            noQrcodeButton.setText(getString(R.string.device_add_online_no_qrcode));
        }
        noQrcodeButton.setOnClickListener(this);

        // The host's shared title bar is hidden because this screen draws its own title bar inside
        // the scan layout.
        titleBar = ((DeviceAddEntranceActivity) getActivity()).getTitleBar();
        titleBar.setVisibility(View.GONE);

        titleBarLayout = contentView.findViewById(R.id.qrcode_title_bar_layout);
        backImageView = contentView.findViewById(R.id.qrcode_title_bar_left_back_iv);
        backImageView.setOnClickListener(this);
        rightTextView = contentView.findViewById(R.id.qrcode_title_bar_right_tv);
        rightTextView.setOnClickListener(this);

        scanFailMaskLayout = contentView.findViewById(R.id.device_add_scan_fail_mask_layout);
        checkPermissionTextView = contentView.findViewById(R.id.check_app_permission);
        checkPermissionTextView.setOnClickListener(this);

        addLayout = contentView.findViewById(R.id.device_add_layout);
        torchImageView = contentView.findViewById(R.id.onboard_scan_qrcode_torch_iv);
        scanHintTextView = contentView.findViewById(R.id.device_add_scan_hint_tv);

        // Makes the status bar transparent over the camera preview, going full screen when
        // CommonUtils asks for it.
        immersionBar = ImmersionBar.with(getActivity());
        if (CommonUtils.needFullScreen()) {
            immersionBar.fullScreen(true);
        }
        immersionBar.transparentStatusBar()
                .keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .statusBarDarkFont(false)
                .init();

        // With a transparent status bar, the custom title bar would sit under it. It is pushed
        // down by the system status-bar height, and if that dimension is not found (id 0) the
        // margin is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(resourceId), 0, 0);
            }
        }
        ((DeviceAddEntranceActivity) getActivity()).getEntranceLayout().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch covers only this layout's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.qrcode_title_bar_left_back_iv:
                // List type 1 goes back by popping the fragment back stack. Every other type
                // closes the whole activity.
                if (listType == 1) {
                    getActivity().getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.qrcode_title_bar_right_tv:
                ((DeviceAddEntranceActivity) getActivity()).onTitleRightClicked(listType);
                break;
            case R.id.device_add_no_qrcode_btn:
                // Wireless lists go to manual onboarding. Online lists let the host add a device
                // without a code. Other types do nothing.
                if (listType == 1) {
                    OnBoardingActivity.start(getActivity(), listType);
                } else if (listType == 0) {
                    ((DeviceAddEntranceActivity) getActivity()).addDeviceWithoutQRCode();
                }
                break;
            case R.id.check_app_permission:
                CommonUtils.openAppSettings(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * A positive id means the request is pending: a loading view is shown and the answer arrives
     * in appEventListener. The code -15 is reported as a network error. Any other result, 0
     * included, shows the app context's message for that code. Both failure branches restart
     * scanning.
     */
    private void requestDeviceStatus() {
        LogUtils.debug(TAG, "mGetDeviceStatusID mListType" + listType);
        deviceStatusReqId = appContext.onboardReqGetDeviceStatus(listType);
        if (deviceStatusReqId > 0) {
            showLoading(getString(R.string.scan_qrcode_loading));
        } else if (deviceStatusReqId == -15) {
            isNetworkError = true;
            showToast(getString(R.string.scan_qrcode_network_error));
            restartScan();
        } else {
            showToast(appContext.getErrorMessage(deviceStatusReqId));
            restartScan();
        }
    }

    private void setQRCodeToDevice(String barcode) {
        // The code is handed to the app context first, and a return of 0 is required before the
        // device status can be queried; any other value shows the scan error dialog.
        int returnCode = appContext.onboardSetQRCode(barcode, false);
        LogUtils.debug(TAG, "onboardsetqrcode" + returnCode);
        if (returnCode == 0) {
            requestDeviceStatus();
        } else {
            showScanErrorDialog();
        }
    }

    @Override
    protected void onQRCodeScanned(String barcode) {
        // Barcodes containing this fixed URL fragment are rejected before they are sorted.
        if (barcode.contains("wap.tplinkcloud.com.cn/appdown/ipc")) {
            showScanErrorDialog();
        } else {
            // Kept in the base-class field, because markQRCodeAccepted and
            // requestCloudDeviceStatus read it later instead of taking the barcode as a parameter.
            qrCodeResult = barcode;
            int codeType = appContext.onboardCheckQRCode(barcode);
            // Type 1 takes the local onboarding path. Type 2 takes the cloud path, but only for
            // list type 0; other list types reject it. Any other type is an error.
            switch (codeType) {
                case 1:
                    setQRCodeToDevice(barcode);
                    break;
                case 2:
                    if (listType == 0) {
                        markQRCodeAccepted();
                        requestCloudDeviceStatus();
                    } else {
                        showScanErrorDialog();
                    }
                    break;
                default:
                    showScanErrorDialog();
                    break;
            }
        }
    }

    /**
     * The single button dismisses the dialog and resumes scanning, so the next barcode can be
     * processed.
     */
    private void showScanErrorDialog() {
        TipsDialog.newInstance(
                getString(R.string.scan_qrcode_error_title),
                getString(R.string.scan_qrcode_error_content), false, false)
                .setButton(2,
                        getString(R.string.common_known))
                .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        resumeScan();
                    }
                }).show(getFragmentManager(), TAG);
    }

    @Override
    protected View createScanView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device_add_scanqrcode, container, false);
    }

    @Override
    protected ViewfinderView findViewfinderView(View contentView) {
        viewfinderView = (ViewfinderView) contentView.findViewById(R.id.viewfinder_view);
        return viewfinderView;
    }

    @Override
    protected void showScanFailMask(boolean show) {
        // Showing the mask hides the scanning controls. Hiding it restores the add layout, but the
        // hint and torch reappear only when the device reports a camera flash; otherwise they keep
        // their earlier visibility, for example still GONE after a mask was shown.
        if (show) {
            scanFailMaskLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            scanHintTextView.setVisibility(View.GONE);
            torchImageView.setVisibility(View.GONE);
        }else {
            addLayout.setVisibility(View.VISIBLE);
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                scanHintTextView.setVisibility(View.VISIBLE);
                torchImageView.setVisibility(View.VISIBLE);
            }
            scanFailMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On failure the message comes from the event's param1 and OK resumes scanning. On success OK
     * passes the event's lparam to onDeviceAdded.
     */
    private void showAddResultDialog(final IPCAppEvent.AppEvent event, final boolean isSuccess) {
        TipsDialog.newInstance(
                getString(isSuccess ? R.string.device_add_success : R.string.device_add_failure),
                isSuccess ? "" : appContext.getErrorMessage(event.param1), false, false)
                .setButton(2, getString(R.string.device_add_common_ok))
                .setButtonClickListener(new TipsDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                dialog.dismiss();
                if (isSuccess) {
                    onDeviceAdded(event.lparam);
                } else {
                    resumeScan();
                }
            }
        }).show(getFragmentManager(), TAG);
    }

    ///////////////////////////////////////////////////////////
    ///                  logic                              ///
    ///////////////////////////////////////////////////////////

    private void markQRCodeAccepted() {
        // Writes to the static addDeviceInfo on the host class, so later screens in the add flow
        // can see that this device came from a scanned code, and which code it was.
        DeviceAddEntranceActivity.addDeviceInfo.setScannedByQRCode(true);
        DeviceAddEntranceActivity.addDeviceInfo.setQRCode(qrCodeResult);
    }

    private void handleOnboardStatus(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            // The array is read as online status at index 0 and bind status at index 1. The LED
            // type and onboarding type derived from the set QR code are kept in fields for the
            // next activity; handleCloudStatus also reads ledType.
            int [] data = appContext.onboardOnGetDeviceStatus();
            int status = data[0];
            int bindStatus = data[1];
            ledType = appContext.onboardGetLedTypeByQRCode();
            onboardingType = appContext.onboardGetOnboardingTypeByQRCode();

            LogUtils.debug(TAG, " online : " + status);
            LogUtils.debug(TAG, " bindStatus : " + bindStatus);

            // Bound to someone else (-1) or to this account (1): an offline device still goes to
            // smart config, while an online one shows the host's bind-status screen. Unbound (0):
            // online forces onboarding type 4, offline goes on only with a usable LED type, and
            // any other status is an error.
            switch (bindStatus) {
                case -1: //IPC_ONBOARD_DEV_BIND_BY_OTHER
                    LogUtils.debug(TAG, "IPC_ONBOARD_DEV_BIND_BY_OTHER");
                    if (status == 0) {
                        LogUtils.debug(TAG, "listType" + listType);
                        LogUtils.debug(TAG, "ledStatus" + ledType);
                        AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                    } else {
                        LogUtils.debug(TAG, "binded by others");
                        ((DeviceAddEntranceActivity) getActivity()).showBindStatus(bindStatus, onboardingType);
                    }
                    break;
                case 0: //IPC_ONBOARD_DEV_BIND_BY_NONE
                    LogUtils.debug(TAG, "IPC_ONBOARD_DEV_BIND_BY_NONE");
                    if (status == 1) {
                        // For example, bindStatus 0 with status 1 starts smart config with
                        // onboarding type 4, whatever type the QR code gave.
                        onboardingType = 4;
                        AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                    } else if (status == 0) {     //offline
                        // Asks the app context again instead of reusing ledType. A negative LED
                        // type rejects the code.
                        if (appContext.onboardGetLedTypeByQRCode() < 0) {
                            showScanErrorDialog();
                        } else {
                            LogUtils.debug(TAG, "listType" + listType);
                            LogUtils.debug(TAG, "ledStatus" + ledType);
                            AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                        }
                    } else {
                        LogUtils.debug(TAG, "error online status");
                        showScanErrorDialog();
                    }
                    break;
                case 1: //IPC_ONBOARD_DEV_BIND_BY_SELF
                    LogUtils.debug(TAG, "IPC_ONBOARD_DEV_BIND_BY_SELF");
                    if (status == 0) {
                        LogUtils.debug(TAG, "listType" + listType);
                        LogUtils.debug(TAG, "ledStatus" + ledType);
                        AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                    } else {
                        ((DeviceAddEntranceActivity) getActivity()).showBindStatus(bindStatus, onboardingType);
                    }
                    break;
                default:
                    LogUtils.debug(TAG, "error bind status");
                    showScanErrorDialog();
                    break;
            }

        } else {
            // A failed status event shows the failure dialog, which resumes scanning when
            // dismissed.
            showAddResultDialog(event, false);
        }
    }


    private void handleCloudStatus(int param) {
        // The array gives online status, bind status and a flag at index 2. A flag of 1 selects
        // onboarding type 5, and any other value selects type 2. ledType is never set on this
        // path, so the smart-config activity gets whatever the last local status check left, or 0.
        int[] data = appContext.cloudOnGetDeviceStatusByBarCode(param);
        int status = data[0];
        int bindStatus = data[1];
        onboardingType = data[2] == 1 ? 5 : 2;
        switch (bindStatus) {
            // Unlike the local path, a device bound to someone else always shows the bind-status
            // screen, whether it is online or not.
            case -1: //IPC_ONBOARD_DEV_BIND_BY_OTHER
                ((DeviceAddEntranceActivity) getActivity()).showBindStatus(bindStatus, onboardingType);
                break;
            case 0: //IPC_ONBOARD_DEV_BIND_BY_NONE
                LogUtils.debug(TAG, "IPC_ONBOARD_DEV_BIND_BY_NONE");
                if (status == 1) {
                    // For example, data {1, 0, 1} first gives type 5, then this unbound, online
                    // case overrides it with 6.
                    onboardingType = 6;
                    AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                } else if (status == 0) {     //offline
                    AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                } else {
                    LogUtils.debug(TAG, "error online status");
                    showScanErrorDialog();
                }
                break;
            case 1: //IPC_ONBOARD_DEV_BIND_BY_SELF
                LogUtils.debug(TAG, "IPC_ONBOARD_DEV_BIND_BY_SELF");
                if (status == 0) {
                    LogUtils.debug(TAG, "listType" + listType);
                    LogUtils.debug(TAG, "ledStatus" + ledType);
                    AddDeviceBySmartConfigActivity.start(getActivity(), listType, ledType, onboardingType);
                } else {
                    ((DeviceAddEntranceActivity) getActivity()).showBindStatus(bindStatus, onboardingType);
                }
                break;
            default:
                LogUtils.debug(TAG, "error bind status");
                showScanErrorDialog();
                break;
        }
    }

    /**
     * The account name sent is the fixed string "admin". A negative id shows its error message and
     * restarts scanning. Any other id, 0 included, shows a loading view with no text until
     * appEventListener receives the result.
     */
    private void requestAddDeviceByQRCode(int type, String deviceID) {
        LogUtils.debug(TAG, "listType" + listType);
        addDeviceReqId = appContext.devReqAddDeviceByNewQRCode(type, "admin", deviceID, listType);
        if (addDeviceReqId < 0) {
            showToast(appContext.getErrorMessage(addDeviceReqId));
            restartScan();
        } else {
            showLoading((String) null);
        }
    }

    /**
     * The loading view shown by requestAddDeviceByQRCode is removed first, whatever the outcome.
     */
    private void handleAddDeviceEvent(IPCAppEvent.AppEvent event) {
        hideLoading();
        if (event.param0 == 0) {
            onDeviceAdded(event.lparam);
        } else {
            // handle error
            LogUtils.debug(TAG, "error param0: " + event.param0);
            // When TimeUtils decides from the event that the password must be updated, the
            // password-entry screen opens instead of showing an error, and scanning stays stopped.
            if (TimeUtils.needUpdatePassword(event)) {
                DeviceAddEnterPasswordActivity.startOnboard(getActivity(), true);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
                restartScan();
            }
        }
    }

    private void requestCloudDeviceStatus() {
        // Uses the stored qrCodeResult. A negative id shows its error message and restarts
        // scanning; any other id shows loading until appEventListener handles the cloud status
        // event.
        cloudStatusReqId = appContext.cloudReqGetDeviceStatusByQRCode(qrCodeResult, 0);
        if (cloudStatusReqId < 0) {
            showToast(appContext.getErrorMessage(cloudStatusReqId));
            restartScan();
        } else {
            showLoading(getString(R.string.scan_qrcode_loading));
        }
    }

    /**
     * Marks the device as added on the host before finishing the flow, so the host's isDeviceAdded
     * reports true.
     */
    private void onDeviceAdded(long deviceID) {
        ((DeviceAddEntranceActivity) getActivity()).setDeviceAdded(true);
        ((DeviceAddEntranceActivity) getActivity()).finishAdd();
    }
}
