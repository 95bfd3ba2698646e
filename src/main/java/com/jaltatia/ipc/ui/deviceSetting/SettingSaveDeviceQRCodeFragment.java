/*
 * Shows the current device's QR code on a card beside its alias, serial number and MAC address,
 * and can save that card as a JPEG image. onRestoreState runs initData before initView, because
 * the views are filled from the device and from the 800 by 800 bitmap that initData builds. After
 * the first layout pass, the card is moved once using its measured height. The save button writes
 * the card view to a file named from the alias and MAC, in a "Surveillance" folder on external
 * storage. The bitmap lives as long as the fragment and is recycled in onDestroy.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.view.ViewCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.TimeUtils;
import core.support.util.DisplayUtils;
import core.support.util.ViewUtils;

import java.io.File;

public class SettingSaveDeviceQRCodeFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {


    private TextView nameTv;
    private TextView sequenceNumTv;
    private TextView macTv;
    private ImageView qrCodeIv;
    private TextView hintTv;
    private TextView saveBtn;
    private View cardView;

    private Bitmap qrCodeBitmap;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        initData();
        initView(rootView);
    }

    /**
     * Pins the card to the parent's bottom with a margin of half the leftover height, so it sits
     * midway in the decor view's height when the parent reaches the screen bottom; for a 1920
     * pixel screen and a 600 pixel card the margin is (1920 - 600) / 2 = 660. Both heights are
     * known only after layout, which is why this runs from onGlobalLayout.
     */
    private void alignCardBottom() {
        Window window = getActivity().getWindow();
        int screenHeight = window.getDecorView().getRootView().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (screenHeight - cardView.getHeight()) / 2;
        cardView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                getActivity().finish();
                break;
            case R.id.setting_device_qr_code_save_btn:
                saveQrCodeToStorage();
                break;
            default:
                break;
        }
    }

    /**
     * A deviceListIndex of -1 selects the device's own alias; any other value looks up the channel
     * with that ID, and an empty string is returned when no such channel exists.
     */
    private String getDeviceAlias() {

        String name;
        if (deviceListIndex == -1) {
            name = device.getAlias();
        } else {
            name = device.getChannelBeanByID(deviceListIndex) != null ? device.getChannelBeanByID(deviceListIndex).getAlias() : "";
        }
        return name;
    }

    private void initTitleBar() {

        titleBar.setTitle(getString(R.string.setting_device_qr_code)).setLeftIcon(R.drawable.titlebar_back_light, this).setBgColor(getResources().getColor(R.color.setting_global_bg_color)).setDividerVisibility(View.GONE);
    }

    @Override
    protected
    @LayoutRes
    int getLayoutId() {

        return R.layout.fragment_save_device_qr_code;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The guard skips a bitmap that was never built or was already recycled.
        if (qrCodeBitmap!= null && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
        }
    }

    @Override
    public void onGlobalLayout() {

        // The listener is removed before the move so the margin is applied only once; the layout
        // change made by alignCardBottom would otherwise fire this callback again.
        cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        alignCardBottom();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent msg) {

        super.onAppEvent(msg);
    }

    /****************
     ** Biz ***
     **************/
    private void saveQrCodeToStorage() {

        // Both storage permissions must be granted; otherwise a dialog pointing to the settings is
        // shown and nothing is written.
        if (!PermissionUtils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSettingPermissionDialog(getString(R.string.permission_go_setting_content_storage3));
            return;
        }

        // The hint is swapped and the save button hidden before the card is drawn, and both are
        // put back at the end whether or not a file was written.
        hintTv.setText(getString(R.string.setting_device_save_qr_code_in_saved_pic_hint));
        saveBtn.setVisibility(View.GONE);

        String fileName = getDeviceAlias().concat("_").concat(device.getMac()).concat(".jpg");
        File dir = new File(Environment.getExternalStorageDirectory(), "Surveillance");
        File file = new File(dir, fileName);

        // The last argument is true only when the file does not yet exist. Success is judged
        // afterwards by the file being present with a changed modification time.
        long previousModified = file.lastModified();
        DisplayUtils.saveViewToFile(cardView, IPCApplication.instance, 100, dir, fileName, !file.exists());
        // File.lastModified gives 0 for a missing file, so a first save passes once the file
        // appears, and a repeat save passes only if the time stamp moved; a failed save shows no
        // message at all.
        if (file.exists() && file.lastModified() != previousModified) {
            showToast(getString(R.string.setting_device_save_qr_code_successfully_toast));
        }

        hintTv.setText(getString(R.string.setting_device_save_qr_code_hint));
        saveBtn.setVisibility(View.VISIBLE);
    }

    private void initData() {

        device = activity.getCurrentDevice();
        // Kept in a field rather than a local so that onDestroy can recycle it.
        qrCodeBitmap = TimeUtils.createQRCodeBitmap(device.getQRCode(), 800, 800, 0);
    }

    private void initView(View v) {

        // titleBar
        initTitleBar();
        // nameTv
        nameTv = v.findViewById(R.id.setting_device_qr_code_name_tv);
        ViewUtils.setText(nameTv, getDeviceAlias());
        // sequenceNumTv
        sequenceNumTv = v.findViewById(R.id.setting_device_qr_code_sequence_num_tv);
        ViewUtils.setText(sequenceNumTv, getString(R.string.setting_device_sequence_num_format, device.getSerialNumber() != null && !device.getSerialNumber().isEmpty() ? device.getSerialNumber() : ""));
        // macTv
        macTv = v.findViewById(R.id.setting_device_qr_code_mac_tv);
        ViewUtils.setText(macTv, getString(R.string.setting_device_mac_format, device.getMac()));
        // qrCodeIv
        qrCodeIv = v.findViewById(R.id.setting_device_qr_code_iv);
        qrCodeIv.setImageBitmap(qrCodeBitmap);
        // hintTv
        hintTv = v.findViewById(R.id.setting_device_qr_code_hint_tv);
        // saveBtn
        saveBtn = v.findViewById(R.id.setting_device_qr_code_save_btn);
        ViewUtils.setOnClickListener(this, saveBtn);
        // cardView
        cardView = v.findViewById(R.id.setting_device_qr_code_card);
        ViewCompat.setTranslationZ(cardView, DisplayUtils.dpToPx(4, getActivity()));
        // Registered only after cardView has been found, because onGlobalLayout reads it.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

}
