/*
 * Runs the camera scanning step for adding a device, built on the TPScanQRCodeFragment base. On
 * creation it checks camera permission. Its views are the title bar, the action buttons and a
 * viewfinder frame taken from a placeholder view. Each scanned code pauses scanning and is
 * classified with the app context. A recognized code is stored with BaseAddDeviceProducer and then
 * either starts the add presenter or opens a local tip screen. Unusable codes show an error dialog
 * that restarts the preview. Errors reported through AddStatusView restart the scan. The other
 * buttons lead to ID entry, add-by-type, or picking an image from the album.
 */
package com.jaltatia.ipc.ui.device.add.querystatus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.gyf.barlibrary.ImmersionBar;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.TPScanQRCodeFragment;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.DeviceAddByTypeActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddNVRLocalTipActivity;
import com.jaltatia.ipc.ui.device.add.state.AddDeviceStateManager;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.zxing.view.ViewfinderView;

import base.foundation.util.DisplayUtils;
import base.foundation.util.ViewUtils;

import java.util.List;

//扫描二维码添加入口
public class DeviceAddByQRCodeFragment extends TPScanQRCodeFragment implements View.OnClickListener,
        AddStatusView, ViewTreeObserver.OnGlobalLayoutListener, PermissionUtils.PermissionCallback {

    /**
     * The host activity uses this as the fragment's tag, and the error dialog is shown under it.
     */
    public static final String TAG = DeviceAddByQRCodeFragment.class.getSimpleName();

    protected ImmersionBar immersionBar;

    private AddStatusPresenter addPresenter;
    private IPCAppContext appContext;
    /**
     * The list type taken from the host activity. It is passed to the presenter, to the producer
     * and to the screens opened from here.
     */
    private int addType;

    //view
    private TitleBar titleBar;
    private LinearLayout scanFailMaskLayout;
    private TextView checkPermissionTv;
    private ImageView torchIv;
    private TextView scanHintTv;
    private TextView pickAlbumTv;
    private TextView deviceIdTv;
    private RelativeLayout deviceAddLayout;
    /**
     * Once layout has run, this view's on-screen rectangle becomes the viewfinder's frame.
     */
    private View frameRectPlaceholder;

    private void setupStatusBar() {
        this.immersionBar = ImmersionBar.a(getActivity());
        if (DisplayUtils.isDarkStatusBarSupported()) {
            this.immersionBar.b(true);
        }

        this.immersionBar.e();
        ImmersionBar bar = this.immersionBar;
        bar.a(false, 16);
        bar = this.immersionBar;
        bar.c(false);
        this.immersionBar.c();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // The platform status-bar height is looked up by name. An id of 0 means it was not found,
        // and the title bar margin is left unchanged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Moves the title bar down by the status bar height so it starts below the system bar.
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(resourceId), 0, 0);
        }

        titleBar.setLayoutParams(layoutParams);
    }

    private void showScanErrorDialog() {
        // Every caller has already paused scanning, so the single button (id 2) both dismisses the
        // dialog and restarts the preview.
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.scan_qrcode_error_title), getString(R.string.scan_qrcode_error_content), false, false)
                .addButton(2, getString(R.string.common_known));
        tipsDialog.setOnTipsDialogClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                dialog.dismiss();
                restartPreview();
            }
        });
        tipsDialog.show(getParentFragmentManager(), TAG);
    }

    private Drawable createSelectorDrawable(@DrawableRes int normalResId, @DrawableRes int pressedResId) {
        Drawable normalDrawable = getResources().getDrawable(normalResId);
        Drawable pressedDrawable = getResources().getDrawable(pressedResId);
        // The normal and pressed drawables are each passed twice to build one state-list drawable
        // for the compound icon.
        return DisplayUtils.createStateListDrawable(normalDrawable, pressedDrawable, normalDrawable, pressedDrawable);
    }

    private void initNoQrcodeButton(View view) {
        Button noQrcodeBtn = (Button) view.findViewById(R.id.device_add_no_qrcode_btn);
        noQrcodeBtn.setText(getString(R.string.device_add_online_no_qrcode));
        noQrcodeBtn.setOnClickListener(this);

        // The button is hidden when the producer does not support adding by type.
        if (!BaseAddDeviceProducer.getInstance().supportDeviceAddByType()) {
            noQrcodeBtn.setVisibility(View.GONE);
        }
    }

    public static DeviceAddByQRCodeFragment newInstance() {
        Bundle args = new Bundle();
        DeviceAddByQRCodeFragment fragment = new DeviceAddByQRCodeFragment();
        // Arguments are empty; all data comes from the host activity in initData.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void showNoDeviceQrcodeTip() {
        showToast(getString(R.string.device_add_qrcode_recognized_result_no_device_qrcode));
    }

    @Override
    protected void onQrCodeScanned(String qrCode) {
        // Pausing first stops new results from arriving while this one is handled. Every path ends
        // in the error dialog, the presenter or another screen.
        pauseScan();
        // A code containing this fixed text goes straight to the error dialog, before anything is
        // stored.
        if (qrCode.contains("wap.tplinkcloud.com.cn/appdown/ipc")) {
            showScanErrorDialog();
            return;
        }
        // qrCodeText is an inherited field.
        this.qrCodeText = qrCode;
        int checkResult = appContext.onboardCheckQRCode(qrCode);
        // Check result 1 goes through the full device check in handleQrCodeDevice. Result 2 is
        // stored and then added directly on list type 0, while other list types open the local tip
        // screen. Any other result shows the error dialog.
        switch (checkResult) {
            case 1: {
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(qrCode, false, addType);
                handleQrCodeDevice(qrCode);
                break;
            }
            case 2: {
                BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd(qrCode, false, addType);
                if (addType == 0) {
                    addPresenter.startAdd();
                } else {
                    DeviceAddNVRLocalTipActivity.launch(getActivity());
                }
                break;
            }
            default:
                showScanErrorDialog();
                break;
        }
    }

    @Override
    protected ViewfinderView initViewfinder(View view) {
        // viewfinderView is an inherited field assigned here; initView and onGlobalLayout read it
        // later.
        viewfinderView = view.findViewById(R.id.viewfinder_view);
        return viewfinderView;
    }

    @Override
    public void goNextStep() {
        ((DeviceAddByQrcodeActivity) getActivity()).routeByBindState();
    }

    public void initData() {
        // The cast requires DeviceAddByQrcodeActivity as the host.
        addType = ((DeviceAddByQrcodeActivity) getActivity()).getSource();
        addPresenter = new AddStatusPresenterImpl(this, addType);
        appContext = IPCApplication.instance.getAppContext();
        // Without camera permission, the explanation dialog is shown first if it has not been
        // acknowledged yet; otherwise the permission is requested directly. The grant or denial
        // comes back through the PermissionCallback methods below.
        boolean isPermissionGranted = PermissionUtils.hasPermission(DeviceAddByQRCodeFragment.this, Manifest.permission.CAMERA);
        if (!isPermissionGranted) {
            if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_device_add_camera")) {
                showRequestPermissionTipsDialog(getString(R.string.permission_request_tips_content_camera));
            } else {
                PermissionUtils.requestPermission(DeviceAddByQRCodeFragment.this, DeviceAddByQRCodeFragment.this, Manifest.permission.CAMERA);
            }
        }
    }

    @Override
    public void initView(View view) {
        initNoQrcodeButton(view);

        // titleBar must be assigned before setupStatusBar, which reads its layout params.
        titleBar = view.findViewById(R.id.add_by_qrcode_title_bar);
        titleBar.setLeftBackIcon(R.drawable.selector_titlebar_back_dark, this)
                .setDividerVisibility(View.GONE)
                .setBarBackgroundColor(getResources().getColor(R.color.transparent));

        scanFailMaskLayout = view.findViewById(R.id.device_add_scan_fail_mask_layout);
        checkPermissionTv = view.findViewById(R.id.check_app_permission);
        checkPermissionTv.setOnClickListener(this);
        deviceAddLayout = view.findViewById(R.id.device_add_layout);

        torchIv = view.findViewById(R.id.onboard_scan_qrcode_torch_iv);
        scanHintTv = view.findViewById(R.id.device_add_scan_hint_tv);
        deviceIdTv = view.findViewById(R.id.device_add_by_qr_code_device_id_tv);
        pickAlbumTv = view.findViewById(R.id.device_add_by_qr_code_pick_from_album_tv);

        deviceIdTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                createSelectorDrawable(R.drawable.device_id_dark_nor, R.drawable.device_id_dark_prs),
                null,
                null);
        pickAlbumTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                createSelectorDrawable(R.drawable.album_dark_nor, R.drawable.album_dark_prs),
                null,
                null);
        // Both icon labels send their clicks to onClick.
        ViewUtils.setOnClickListener(this, new View[]{deviceIdTv, pickAlbumTv});

        setupStatusBar();
        frameRectPlaceholder = view.findViewById(R.id.device_add_qrcode_frame_rect_placeholder);
        // The frame rect can only be read after layout, so it is copied in onGlobalLayout.
        viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void showAddError(int error) {
        // -15 gets a fixed network message; other codes get the app context's message for that
        // code.
        if (error == -15) {
            showToast(getString(R.string.scan_qrcode_network_error));
        } else {
            showToast(appContext.getErrorMessage(error));
        }
        // Resumes the scanning that onQrCodeScanned paused.
        restartScan();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                getActivity().onBackPressed();
                break;
            case R.id.device_add_no_qrcode_btn:
                // The current step is ended before a different add screen is opened.
                AddDeviceStateManager.forListType(addType).endStep();
                DeviceAddByTypeActivity.start(getActivity(), addType, 0);
                break;
            case R.id.device_add_by_qr_code_device_id_tv:
                AddDeviceStateManager.forListType(addType).endStep();
                DeviceAddByIDInputActivity.start(getActivity(), addType);
                break;
            case R.id.device_add_by_qr_code_pick_from_album_tv:
                pickFromAlbum();
                break;
            case R.id.check_app_permission:
                DisplayUtils.openAppSettings(getActivity());
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The return value of super.onCreateView is ignored; initView works on the inherited
        // rootView, which is also returned.
        super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.a();
        }
        // Releases the presenter created in initData.
        addPresenter.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener on its first call makes this run once, after the placeholder has a
        // real size. The isAlive check avoids calling methods on a dead observer.
        if (viewfinderView.getViewTreeObserver().isAlive()) {
            viewfinderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            Rect placeholderRect = new Rect();
            frameRectPlaceholder.getGlobalVisibleRect(placeholderRect);
            viewfinderView.setFrameRect(placeholderRect);
        }
    }

    @Override
    public void onLoadingEnd() {
        dismissLoading();
    }

    @Override
    public void onLoadingStart() {
        showLoading(getString(R.string.scan_qrcode_loading));
    }

    @Override
    protected void onMyResume() {
        super.onMyResume();
        AddDeviceStateManager.pageName = "QRCode";
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean isPermanent) {
        // isPermanent is not consulted; any denial shows the failure mask and the settings dialog.
        setScanFailVisible(true);
        showSettingPermissionDialog(getString(R.string.permission_go_setting_content_camera));
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // The camera starts only once permission is granted.
        startCamera();
    }


    @Override
    protected void onRequestPermissionTipsReaded() {
        // Uses the same preference key that initData checks.
        requestPermissionTipsReaded("permission_tips_known_device_add_camera", Manifest.permission.CAMERA);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_device_add_scanqrcode, container, false);
    }

    @Override
    protected void setScanFailVisible(boolean isScanFail) {
        if (isScanFail) {
            scanFailMaskLayout.setVisibility(View.VISIBLE);
            deviceAddLayout.setVisibility(View.GONE);
            scanHintTv.setVisibility(View.GONE);
            torchIv.setVisibility(View.GONE);
        } else {
            deviceAddLayout.setVisibility(View.VISIBLE);
            // The hint and torch are made visible only when the device reports a camera flash;
            // otherwise they keep their previous visibility.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                scanHintTv.setVisibility(View.VISIBLE);
                torchIv.setVisibility(View.VISIBLE);
            }

            scanFailMaskLayout.setVisibility(View.GONE);
        }
    }

    private void handleQrCodeDevice(String qrCode) {
        // Follows the same checks as the ID entry path, but passes false and shows the error
        // dialog instead of a toast.
        int result = appContext.onboardSetQRCode(qrCode, false);
        int deviceType = appContext.onboardGetDeviceTypeByQRCode();
        if (result == 0 && deviceType == 1 && addType == 1) {
            DeviceAddNVRLocalTipActivity.launch(getActivity());
        } else if (result == 0 && BaseAddDeviceProducer.getInstance().supportDeviceType(deviceType)) {
            addPresenter.startAdd();
        } else {
            showScanErrorDialog();
        }
    }
}
