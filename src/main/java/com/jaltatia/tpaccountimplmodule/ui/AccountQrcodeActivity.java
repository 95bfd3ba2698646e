/*
 * Shows the signed-in cloud account's user id as a QR code and lets the user save that image to
 * the photo album. onCreate stops early if the recovery helper finishes the activity. Otherwise it
 * builds an 800 by 800 bitmap from AccountManager.INSTANCE and then fills the views, so qrModel
 * and qrBitmap are set before anything reads them. Tapping the title bar's right image saves the
 * image only if both storage permissions are held; otherwise saving waits for onPermissionGranted
 * after a tip dialog or a system request.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.image.bitmap.TPBitmapUtils;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.scancode.utils.QRCodeUtils;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.view.TitleBar;

import java.util.List;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import app.motor.DrawableRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import app.binding6.TitleValueBinding;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

import androidx.viewbinding.ViewBinding;

@Route(path = "/Account/AccountQrcodeActivity")
public class AccountQrcodeActivity extends CommonBaseActivity<ViewBinding> {
    public final String TAG = AccountQrcodeActivity.class.getSimpleName();
    public final String sourceTag = "Surveillance";
    /**
     * Both sizes go straight to QRCodeUtils.createQRImage, and because they are equal the
     * generated image is square.
     */
    public final int qrWidth = 800;     // 生成的二维码宽或高
    public final int qrHeight = 800;
    public final int qrMargin = 3;    // 二维码边距


    /**
     * Set by recoverAndFinish in onCreate and handed back to restoreActivity in onDestroy, so both
     * calls see the same outcome.
     */
    public boolean recovered;
    public TitleBar titleBar;
    public ImageView qrImageView;
    public TextView contentText;

    /**
     * Both are null until initQrCode runs in onCreate; initViews and saveQrImageToAlbum read them
     * without a null check.
     */
    public Bitmap qrBitmap;
    public CloudAccountService qrModel;

    public AccountQrcodeActivity() {
        MethodTrace.begin(24727);
        MethodTrace.end(24727);
    }

    /**
     * Left empty; the views are set up by initViews, which onCreate calls after initQrCode.
     */
    @Override
    public void initView() {

    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.begin(24808);
        // onCreate casts getBinding() to TitleValueBinding, so changing the type inflated here
        // also means changing that cast.
        TitleValueBinding binding = inflateBinding();
        MethodTrace.end(24808);
        return binding;
    }

    public TitleValueBinding inflateBinding() {
        MethodTrace.begin(24752);
        TitleValueBinding binding = TitleValueBinding.inflate(getLayoutInflater());
        MethodTrace.end(24752);
        return binding;
    }

    public final void initViews() {
        MethodTrace.begin(24750);
        titleBar = findViewById(ViewIds.qrcodeTitleBar);
        qrImageView = findViewById(ViewIds.qrcodeImage);
        contentText = findViewById(ViewIds.qrcodeText);

        titleBar.updateDividerVisibility(View.INVISIBLE);
        // Passing this lets both title bar images report to onClick, which tells them apart by
        // view id.
        titleBar.updateLeftImage(this);
        titleBar.updateRightImage(DrawableRes.saveIcon, this);

        qrImageView.setImageBitmap(qrBitmap);
        // The text is the same user id that initQrCode encoded into the image.
        contentText.setText(qrModel.getCloudUserId());

        titleBar.setBackground(ContextCompat.getDrawable(this, ColorRes.titleBarBackground));
        MethodTrace.end(24750);
    }

    public final void checkStoragePermission() {
        MethodTrace.begin(24778);
        // Saving needs both write and read storage permissions; holding only one of them still
        // takes this branch.
        if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            // If the stored preference is false, a tip dialog is shown instead of the system
            // prompt, and onPermissionAction starts the request once the user acts on it.
            if (!getBooleanPref(this, "permission_tips_known_external_storage")) {
                showErrorDialog(getString(ResourceIds.storagePermissionTip), "android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                PermissionsUtilsKt.requestPermission(this, this, "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");
            }
            // Returns without saving; the save resumes in onPermissionGranted when both
            // permissions end up held.
            MethodTrace.end(24778);
            return;
        }
        saveQrImageToAlbum();
        MethodTrace.end(24778);
    }

    public final void saveQrImageToAlbum() {
        MethodTrace.begin(24782);
        // The bitmap is written as a JPEG at quality 100, with the user id passed as the last
        // argument; a null or empty path means nothing was stored, and then no message appears.
        String path = TPBitmapUtils.insertImageAsJpgToAlbum(this, qrBitmap, 100, qrModel.getCloudUserId());
        if (!TextUtils.isEmpty(path)) {
            showToast(getString(ResourceIds.saveToAlbumSuccess));
        }
        MethodTrace.end(24782);
    }

    public final void closeActivity() {
        MethodTrace.begin(24784);
        finish();
        MethodTrace.end(24784);
    }

    @Override
    public void onPermissionAction(String permission) {
        MethodTrace.begin(24806);
        // Permission names other than the two storage ones are ignored here.
        if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")
                || TextUtils.equals(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
            requestPermissions("permission_tips_known_external_storage", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
        }
        MethodTrace.end(24806);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(24767);
        // The click is reported to the tracking proxy before it is dispatched by view id.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.titleBarLeftImage) {
            closeActivity();
        } else if (id == ViewIds.titleBarRightImage) {
            checkStoragePermission();
        }
        MethodTrace.end(24767);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(24733);
        // When the helper finishes the activity, super.onCreate and all setup are skipped.
        recovered = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (recovered) {
            MethodTrace.end(24733);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((TitleValueBinding) getBinding()).getRootLayout());
        // initQrCode must come before initViews: swapped, qrModel would still be null and
        // qrModel.getCloudUserId() would throw a NullPointerException.
        initQrCode();
        initViews();
        MethodTrace.end(24733);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(24814);
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, recovered)) {
            MethodTrace.end(24814);
            return;
        }
        super.onDestroy();
        MethodTrace.end(24814);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean requestPermission) {
        MethodTrace.begin(24793);
        // The permissions are checked again, so the denial dialog appears only while one of the
        // two is still missing.
        if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            showPermissionDialog(getString(ResourceIds.storagePermissionDenied));
        }
        MethodTrace.end(24793);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        MethodTrace.begin(24798);
        if (PermissionsUtilsKt.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            saveQrImageToAlbum();
        }
        MethodTrace.end(24798);
    }

    public final void initQrCode() {
        MethodTrace.begin(24758);
        qrModel = AccountManager.INSTANCE;
        // Encodes the current cloud user id at 800 by 800 pixels with a margin of 3.
        qrBitmap = QRCodeUtils.createQRImage(qrModel.getCloudUserId(), qrWidth, qrHeight, qrMargin);
        MethodTrace.end(24758);
    }
}
