/*
 * Shows a device's QR code on a card with its name and details, and lets the user save that card
 * as an image. initData picks the device, and for the add-contact flow it swaps in a device looked
 * up by cloud id and keeps the uuid and expiry. createQrCode then builds the bitmap and, for NVR
 * channels, the serial number that initViews shows. initViews must therefore run after initData. A
 * one-shot global layout listener places the card once its height is known. Saving checks the
 * storage permissions first, requesting them through the tips dialog or the permission callbacks
 * when needed, and then renders the card view to a file.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.scancode.utils.QRCodeUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BasicInfoDetail;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ChannelForCover;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import androidx.core.view.ViewCompat;

import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import app.track2.TrackProxy;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import androidx.viewbinding.ViewBinding;

import ui.binding2.DeviceQrCodeBinding;

import devicesetting.DeviceSettingManagerImpl;

import tracelog.MethodTrace;

/**
 * 保存设备二维码
 */
public class SettingSaveDeviceQRCodeFragment extends BaseModifyDeviceSettingInfoFragment<ViewBinding> implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG;
    public Bitmap qrBitmap;
    public TextView nameText, hintText, serialText, infoText;
    public ImageView qrImageView;
    public TextView saveButton;
    public View qrContainer;
    /**
     * Written by createQrCode only on the NVR-channel branches. initViews shows it in place of the
     * device serial for those channels.
     */
    public String serialNumber = "";

    /**
     * Set from the arguments. It switches the title, the text fields, the hint strings and the QR
     * content over to the add-contact flow.
     */
    public boolean fromAddContact;
    public String cloudDeviceId = "";
    public int channelId = -1;
    public String deviceUuid = "";
    /**
     * Expiry in epoch milliseconds. It is put into the contact URL as a decimal string and shown
     * as a formatted date in initViews.
     */
    public long expireTime;

    static {
        MethodTrace.enter(103353);
        TAG = SettingSaveDeviceQRCodeFragment.class.getSimpleName();
        MethodTrace.exit(103353);
    }

    @Override
    public void onSettingViewCreated(Bundle savedInstanceState) {
        MethodTrace.enter(103332);
        super.onSettingViewCreated(savedInstanceState);
        initData();
        initViews(rootView);
        MethodTrace.exit(103332);
    }

    /**
     * Aligns the card to the parent bottom with a bottom margin of half the free height. For
     * example, a root height of 2000 and a card height of 800 give a margin of 600. It needs real
     * heights, which is why it is called from onGlobalLayout.
     */
    public final void adjustQrPosition() {
        MethodTrace.enter(103343);
        if (getActivity() != null) {
            int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int margin = (screenHeight - qrContainer.getHeight()) / 2;
            layoutParams.bottomMargin = margin;
            qrContainer.setLayoutParams(layoutParams);
        }
        MethodTrace.exit(103343);
    }

    /**
     * The QR payload for the add-contact flow carries the device uuid, the factory model and the
     * expiry. deviceForSetting must be non-null here.
     */
    public final String buildContactUrl() {
        MethodTrace.enter(103345);
        // Each query value is passed raw, and appendQueryParameter encodes it once when the URI
        // is built.
        Uri uri = Uri.parse("https://service.example/public/wechat/act-wuliancontact")
                .buildUpon()
                .appendQueryParameter("uuid", deviceUuid)
                .appendQueryParameter("productModel", deviceForSetting.getFactoryDeviceModel())
                .appendQueryParameter("expireTimeMs", String.valueOf(expireTime))
                .build();
        String encodedUrl = uri.toString();
        MethodTrace.exit(103345);
        return encodedUrl;
    }

    /**
     * A category of -1 means the device itself, so its own alias is used. Any other value is
     * looked up as a channel id. An unknown channel gives an empty string.
     */
    public final String getDeviceAlias() {
        MethodTrace.enter(103341);
        if (deviceSettingCategory == -1) {
            String alias = deviceForSetting.getAlias();
            MethodTrace.exit(103341);
            return alias;
        }
        ChannelForCover channelForCover = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
        if (channelForCover != null) {
            String alias = channelForCover.getAlias();
            MethodTrace.exit(103341);
            return alias;
        }
        MethodTrace.exit(103341);
        return "";
    }

    /**
     * Chooses what the QR code encodes. An NVR channel added with type 1 uses the QR and serial of
     * the device registered under that channel. Other NVR channels use the barcode from the
     * basic-info detail. Everything else uses the contact URL or the device's own QR code. Bitmaps
     * are 800x800.
     */
    public final void createQrCode() {
        MethodTrace.enter(103344);
        ChannelForSetting channelForSetting = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
        String qrSource;
        if (channelForSetting != null && isNvrChannel()) {
            if (channelForSetting.getChannelDevAddType() == 1) {
                DeviceForSetting recoverDevice = settingStateProvider.findDeviceForSetting(channelForSetting.getDeviceIdUnderChannel(), -1, 0);
                qrSource = recoverDevice.getQRCode();
                serialNumber = recoverDevice.getSerialNumber();
            } else {
                BasicInfoDetail basicInfoDetail = SettingManagerContext.INSTANCE.getBasicInfoDetail();
                // With no basic-info detail, the method returns early and leaves qrBitmap null, so
                // initViews shows no image.
                if (basicInfoDetail == null) {
                    MethodTrace.exit(103344);
                    return;
                }

                qrSource = basicInfoDetail.getBarcode();

                if (!TextUtils.isEmpty(qrSource)) {
                    // The bitmap is built here because this branch returns before the shared call
                    // at the end.
                    qrBitmap = QRCodeUtils.createQRImage(qrSource, 800, 800, 0);
                    // Characters 3 to 19 (17 characters) become the serial only when the barcode
                    // is longer than 20. Otherwise serialNumber stays empty and the serial row is
                    // hidden.
                    if (qrSource.length() > 20) {
                        serialNumber = qrSource.substring(3, 20);
                    }
                }
                MethodTrace.exit(103344);
                return;
            }
        } else {
            qrSource = fromAddContact ? buildContactUrl() : deviceForSetting.getQRCode();
        }
        qrBitmap = QRCodeUtils.createQRImage(qrSource, 800, 800, 0);
        MethodTrace.exit(103344);
    }

    public final boolean isNvrChannel() {
        MethodTrace.enter(103346);
        // True only when the category is an NVR channel and the device itself is an NVR.
        boolean isNvr = deviceForSetting.isNVRChannelDevice(deviceSettingCategory) && deviceForSetting.isNVR();
        MethodTrace.exit(103346);
        return isNvr;
    }

    public DeviceQrCodeBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(103333);
        DeviceQrCodeBinding binding = DeviceQrCodeBinding.inflate(inflater, parent, false);
        MethodTrace.exit(103333);
        return binding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup parent) {
        MethodTrace.enter(103352);
        DeviceQrCodeBinding binding = inflateBinding(inflater, parent);
        MethodTrace.exit(103352);
        return binding;
    }

    public final void initViews(View view) {
        MethodTrace.enter(103339);
        initTitleBar();

        nameText = view.findViewById(ViewIds.qrCodeNameText);
        TPViewUtils.setText(nameText, fromAddContact ? getString(StringRes.addContactQrCodeTitle) : getDeviceAlias());

        hintText = view.findViewById(ViewIds.qrCodeHintText);
        serialText = view.findViewById(ViewIds.qrCodeSerialText);
        infoText = view.findViewById(ViewIds.qrCodeInfoText);
        if (fromAddContact) {
            TPViewUtils.setText(serialText, getString(StringRes.deviceModelFormat, deviceForSetting.getFactoryDeviceModel()));
            // The expiry timestamp is formatted as a readable date for the expiry line.
            DateFormat format = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss");
            String dateString = format.format(new Date(expireTime));
            TPViewUtils.setText(infoText, getString(StringRes.qrCodeExpireTimeFormat, dateString));
            TPViewUtils.setText(hintText, getString(StringRes.addContactQrCodeHint));
        } else {
            ChannelForSetting channelForSetting = deviceForSetting.getChannelBeanByID(deviceSettingCategory);
            // For NVR channels, the serial and MAC come from createQrCode's result and the
            // channel. Otherwise they come from the device, and a missing channel falls back to
            // the device's MAC.
            String serialNo = isNvrChannel() ? serialNumber : deviceForSetting.getSerialNumber();
            String mac = isNvrChannel() && channelForSetting != null ? channelForSetting.getMac() : deviceForSetting.getMac();
            if (TextUtils.isEmpty(serialNo)) {
                TPViewUtils.setVisibility(View.GONE, serialText);
            } else {
                TPViewUtils.setText(serialText, getString(StringRes.serialNumberFormat, serialNo));
            }
            TPViewUtils.setText(infoText, getString(StringRes.macAddressFormat, mac));
        }

        qrImageView = view.findViewById(ViewIds.qrCodeImage);
        // May be null when createQrCode returned early.
        qrImageView.setImageBitmap(qrBitmap);
        saveButton = view.findViewById(ViewIds.qrCodeSaveButton);
        TPViewUtils.setOnClickListenerTo(this, saveButton);
        qrContainer = view.findViewById(ViewIds.qrCodeContainer);
        if (getActivity() != null) {
            ViewCompat.setElevation(qrContainer, TPScreenUtils.dp2px(4, getActivity()));
        }

        // Registered on the root so the card is positioned after its first layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(103339);
    }

    /**
     * The saved hint is shown and the save button hidden while the card is rendered to a bitmap
     * file, and both are restored afterwards.
     */
    public final void saveQrCode() {
        MethodTrace.enter(103342);
        hintText.setText(getString(fromAddContact ? StringRes.addContactQrCodeSavedHint : StringRes.deviceQrCodeSavedHint));
        saveButton.setVisibility(View.GONE);
        // The file name is alias_mac, passed through toValidFileName to strip characters not
        // allowed in file names.
        String tail = getDeviceAlias().concat("_").concat(deviceForSetting.getMac());
        String fileName = TPFileUtils.INSTANCE.toValidFileName(tail);
        String path = TPBitmapUtils.convertViewToBitmapV2(qrContainer, BaseApplication.instance, 100, fileName);
        // The success toast appears only when a path came back, and there is no message on
        // failure.
        if (!TextUtils.isEmpty(path)) {
            showToast(getString(StringRes.qrCodeSaveSuccess));
        }
        hintText.setText(getString(fromAddContact ? StringRes.addContactQrCodeHint : StringRes.deviceQrCodeHint));
        saveButton.setVisibility(View.VISIBLE);
        MethodTrace.exit(103342);
    }

    public final void initData() {
        MethodTrace.enter(103338);
        // The activity's device is loaded first. The add-contact flow below may replace it.
        deviceForSetting = settingActivity.refreshDeviceSetting();
        Bundle args = getArguments();
        if (args != null) {
            fromAddContact = args.getBoolean("extra_from_add_contact", false);
            if (fromAddContact) {
                cloudDeviceId = args.getString("extra_cloud_device_id");
                channelId = args.getInt("extra_channel_id");
                deviceUuid = args.getString("extra_device_uuid");
                expireTime = args.getLong("extra_expire_time");
                deviceForSetting = DeviceSettingManagerImpl.INSTANCE.getDeviceSettingByName(cloudDeviceId, channelId, 0);
            }
        }
        // Runs last because it needs deviceForSetting and the argument fields set above.
        createQrCode();
        MethodTrace.exit(103338);
    }

    public final void initTitleBar() {
        MethodTrace.enter(103340);
        titleBar.updateCenterText(getString(fromAddContact ? StringRes.addContactQrCodeTitle : StringRes.deviceQrCodeTitle))
                .updateLeftImage(ResourceIds.titleBarLeftIcon, this)
                .updateDividerVisibility(View.GONE);
        MethodTrace.exit(103340);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(103336);
        super.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(103336);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(103348);
        TrackProxy.INSTANCE.onViewClicked(v);
        // The back icon closes the activity. The save button saves at once only when both storage
        // permissions are held. Otherwise it requests them directly if the tips were already
        // acknowledged, or shows the tips dialog first.
        if (v.getId() == ViewIds.titleBarLeftImage) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == ViewIds.qrCodeSaveButton) {
            if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                saveQrCode();
            } else {
                boolean result = isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_external_storage");
                if (result) {
                    PermissionsUtilsKt.requestPermission(this, this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    showRequestPermissionTipsDialog(getString(StringRes.storagePermissionTips), "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
        }
        MethodTrace.exit(103348);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(103335);
        super.onDestroy();
        // The QR bitmap is recycled once, and only if it exists and was not already recycled.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        MethodTrace.exit(103335);
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(103347);
        // Unregistering first makes the card placement run on the first layout pass only.
        qrContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        adjustQrPosition();
        MethodTrace.exit(103347);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean isAllDenied) {
        MethodTrace.enter(103349);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(103349);
            return;
        }
        if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            showSettingPermissionDialog(getString(StringRes.storagePermissionSettingTips));
        }
        MethodTrace.exit(103349);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.enter(103350);
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(103350);
            return;
        }

        // Both permissions are checked again, because the grant callback may cover only part of
        // the request.
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            saveQrCode();
        }
        MethodTrace.exit(103350);
    }

    @Override
    public void onRequestPermissionTipsRead(String permission) {
        MethodTrace.enter(103351);
        // Once the storage tips have been read, the acknowledged flag is stored under its key and
        // both permissions are requested.
        if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE") || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
            requestPermissionTipsRead("permission_tips_known_external_storage", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
        MethodTrace.exit(103351);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(103334);
        super.onResume();
        MethodTrace.exit(103334);
    }
}
