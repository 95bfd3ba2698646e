/*
 * Shows a QR code bitmap in a small centered dialog. The bitmap is passed in through newInstance
 * and kept in a field, then put into the image view when the view is created. onStart shapes the
 * dialog window, and onDestroy takes the image out of the view. Resume, pause and hidden changes
 * are reported to TrackProxy before the superclass handles them.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.track2.TrackProxy;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import app.res.ResourceIds2;
import app.resources.StyleRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

public class SettingPublicAccountQrCodeDialogFragment extends SafeStateDialogFragment {

    /**
     * Set once in the static block below to the simple class name.
     */
    public static final String TAG;

    static {
        MethodTrace.begin(103015);
        TAG = SettingPublicAccountQrCodeDialogFragment.class.getSimpleName();
        MethodTrace.end(103015);
    }

    /**
     * Set only by the one-argument constructor and not stored in the fragment arguments. An
     * instance built with the no-argument constructor, as the framework does when it recreates
     * fragments, has null here and shows no bitmap.
     */
    public Bitmap qrBitmap;
    public ImageView qrImageView;

    public SettingPublicAccountQrCodeDialogFragment(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    /**
     * Lets the framework create the fragment; qrBitmap stays null.
     */
    public SettingPublicAccountQrCodeDialogFragment() {
    }

    public static SettingPublicAccountQrCodeDialogFragment newInstance(Bitmap qrBitmap) {
        MethodTrace.begin(103014);
        SettingPublicAccountQrCodeDialogFragment dialogFragment = new SettingPublicAccountQrCodeDialogFragment(qrBitmap);
        MethodTrace.end(103014);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.begin(103009);

        View rootView = inflater.inflate(ResourceIds2.dialogPublicAccountQrCode, container, false);

        if (getDialog() != null) {
            // Requested while building the view, before content is set on the dialog, since window
            // features must be requested before that.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setupQrImage(rootView);

        MethodTrace.end(103009);
        return rootView;
    }

    /**
     * 设置二维码图片内容
     *
     * @param root 根视图
     */
    public final void setupQrImage(View root) {
        MethodTrace.begin(103012);
        qrImageView = root.findViewById(ViewIds.qrCodeIv);
        // With a null bitmap, the image view is left as it was inflated.
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
        }
        MethodTrace.end(103012);
    }

    @Override
    public void onDestroy() {
        MethodTrace.begin(103011);
        // Takes the bitmap out of the image view before the fragment is destroyed; the bitmap
        // itself is not recycled here.
        qrImageView.setImageBitmap(null);
        super.onDestroy();
        MethodTrace.end(103011);
    }

    @Override
    public void onStart() {
        MethodTrace.begin(103010);
        super.onStart();
        // Window settings are applied in onStart, when the dialog and its window already exist.
        configureWindow();
        MethodTrace.end(103010);
    }

    /**
     * 配置Dialog窗口属性：居中显示、自适应大小、背景色等
     */
    public final void configureWindow() {
        MethodTrace.begin(103013);

        // Returns early when the fragment is shown without a dialog.
        if (getDialog() == null) {
            MethodTrace.end(103013);
            return;
        }

        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            // Sets the dim level behind the dialog to 0.3 on the 0 to 1 scale.
            layoutParams.dimAmount = 0.3f;

            window.setWindowAnimations(StyleRes.dialogWindowAnimation);

            // The changed attributes take effect only once written back with setAttributes. The
            // transparent window background leaves the inflated layout as the only visible
            // surface.
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        MethodTrace.end(103013);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.begin(103018);
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.end(103018);
    }

    @Override
    public void onPause() {
        MethodTrace.begin(103017);
        // Pause is reported as hidden and resume as shown, each before calling super.
        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();
        MethodTrace.end(103017);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(103016);
        TrackProxy.instance.onFragmentShown(this);
        super.onResume();
        MethodTrace.end(103016);
    }
}
