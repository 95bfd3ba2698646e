/*
 * Hosts a QR-code scanning fragment inside a plain frame. It passes the fragment the add-contact
 * flag, cloud device id and channel id read from the launch intent. The caller's selected contacts
 * are only stored and exposed through getSelectedContacts. When a dialog this activity listens to
 * is dismissed, it restarts the fragment's preview and decoding and clears its presenter. Back
 * finishes the screen without setting a result.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import app.devicehelper.AppRecoveryUtils;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

import app.binding3.LinearFrameBinding;

import java.util.ArrayList;

import res.R;

import tracelog.MethodTrace;

public class ShareAddFromQRCodeActivity extends CommonBaseActivity implements DialogInterface.OnDismissListener {
    public static final String TAG;
    public boolean interrupted;
    public boolean fromAddContact;
    public String cloudDeviceId;
    public int channelId;

    /**
     * Taken straight from the intent with no empty default, so it is null when the caller passes
     * no list.
     */
    public ArrayList<ShareContactsBean> selectedContacts;

    static {
        MethodTrace.enter(19072);
        TAG = ShareAddFromQRCodeActivity.class.getSimpleName();
        MethodTrace.exit(19072);
    }

    /**
     * Uses request code 813. The selection and device extras share their keys with the contacts
     * screen.
     */
    public static void startWithParams(Activity activity, ArrayList<ShareContactsBean> selected, boolean fromAddContact, String cloudDeviceId, int channelId) {
        MethodTrace.enter(19059);
        Intent intent = new Intent(activity, ShareAddFromQRCodeActivity.class);
        intent.putParcelableArrayListExtra("selected_id", selected);
        intent.putExtra("extra_from_add_contact", fromAddContact);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivityForResult(intent, 813);
        MethodTrace.exit(19059);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(19070);
        ViewBinding ret = this.inflateBinding();
        MethodTrace.exit(19070);
        return ret;
    }

    public LinearFrameBinding inflateBinding() {
        MethodTrace.enter(19014);
        LinearFrameBinding ret = LinearFrameBinding.inflate(getLayoutInflater());
        MethodTrace.exit(19014);
        return ret;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(19024);
        // A true result skips super.onCreate and all view setup, and onDestroy later receives the
        // same flag.
        this.interrupted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.interrupted) {
            MethodTrace.exit(19024);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((LinearFrameBinding) getBinding()).getRoot());
        loadIntentExtras();
        showQRCodeFragment();
        MethodTrace.exit(19024);
    }

    public void showQRCodeFragment() {
        MethodTrace.enter(19043);
        // Replaces the container on every onCreate that passes recovery, including recreation, so
        // any fragment already restored there is swapped for a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.share_add_from_qr_code_root, ShareAddFromQRCodeFragment.newInstance(
                this.fromAddContact, this.cloudDeviceId, this.channelId), TAG).commit();
        setupStatusBarDarkFont(false);
        MethodTrace.exit(19043);
    }

    public void loadIntentExtras() {
        MethodTrace.enter(19037);
        selectedContacts = getIntent().getParcelableArrayListExtra("selected_id");
        fromAddContact = getIntent().getBooleanExtra("extra_from_add_contact", false);
        cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        // Holds -1 when the launch intent has no channel extra.
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        MethodTrace.exit(19037);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(19034);
        // No request code is handled here beyond the base class.
        super.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(19034);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(19047);
        closeActivity();
        MethodTrace.exit(19047);
    }

    public final void closeActivity() {
        MethodTrace.enter(19049);
        // No setResult precedes finish, so the caller sees a canceled result for request 813.
        this.finish();
        MethodTrace.exit(19049);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(19030);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.interrupted)) {
            MethodTrace.exit(19030);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(19030);
    }

    public ArrayList<ShareContactsBean> getSelectedContacts() {
        return this.selectedContacts;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MethodTrace.enter(19066);
        // The cast expects the fragment under TAG to be the QR fragment. A null result, before any
        // fragment is added, skips the restart.
        ShareAddFromQRCodeFragment fragment = (ShareAddFromQRCodeFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            fragment.restartPreviewAndDecode();
            // The presenter is cleared only after preview and decoding have been restarted.
            fragment.setPresenter(null);
        }
        MethodTrace.exit(19066);
    }
}
