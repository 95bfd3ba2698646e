/*
 * Shows the signed-in username as a QR code and saves it as a JPEG on request. onCreate builds the
 * bitmap before initView puts it in the image view, and the title bar's right icon calls
 * saveQrcode, which checks storage permissions before writing.
 */
package com.jaltatia.ipc.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.TimeUtils;

import common.lib.util.DisplayUtils;

import java.io.File;

public class AccountQrcodeActivity extends BaseActivity {
    private TitleBar titleBar;

    private ImageView qrcodeIv;
    private TextView accountTv;

    private Bitmap qrcodeBitmap;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, AccountQrcodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_qrcode);
        createQrcode();
        initView();
    }

    private void createQrcode(){
        // Encodes the username into an 800 by 800 bitmap, built once and reused for display and
        // saving.
        qrcodeBitmap = TimeUtils.encodeQrcode(appLoginState.getUsername(), 800, 800, 3);
    }

    private void initView(){
        titleBar = (TitleBar) findViewById(R.id.account_qrcode_title_bar);
        qrcodeIv = (ImageView) findViewById(R.id.account_qrcode_iv);
        accountTv = (TextView) findViewById(R.id.account_qrcode_tv);

        titleBar.setDividerVisibility(View.INVISIBLE);
        titleBar.setLeftBackIconClick(this);
        titleBar.setRightIcon(R.drawable.album_export, this);

        qrcodeIv.setImageBitmap(qrcodeBitmap);
        accountTv.setText(appLoginState.getUsername());
        titleBar.setBackground(this.getResources().getDrawable(R.color.light_gray_1));
    }

    private void saveQrcode() {
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // If either storage permission is missing, only a hint is shown and nothing is written.
        boolean needPermission = !PermissionUtils.hasPermissions(this, permissions);
        if (needPermission) {
            showPermissionHint(getString(R.string.permission_go_setting_content_storage3));
        } else {
            // Writes username.jpg in a Surveillance folder on external storage after deleting any
            // earlier file. deleteExist is true only when no such file existed before, and the
            // toast appears only if the file exists after saving.
            String fileName = appLoginState.getUsername().concat(".jpg");
            File dir = new File(Environment.getExternalStorageDirectory(), "Surveillance");
            boolean deleteExist = !(new File(dir, fileName).exists());
            new File(dir, fileName).delete();
            DisplayUtils.saveBitmap(IPCApplication.instance, qrcodeBitmap, 100, dir, fileName, deleteExist);
            File saveFile = new File(dir, fileName);
            if (saveFile.exists()) {
                showToast(getString(R.string.account_qrcode_save_success));
            }
        }
    }

    private void exit(){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left_back_iv:
                exit();
                break;
            case R.id.title_bar_right_iv:
                saveQrcode();
                break;
            default:
                break;
        }
    }
}
