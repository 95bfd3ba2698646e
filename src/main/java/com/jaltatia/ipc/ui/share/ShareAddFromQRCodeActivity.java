/*
 * Hosts ShareAddFromQRCodeFragment under TAG and exposes the caller's selected contacts through
 * getSelectedContacts. It is also a dialog's dismiss listener. On dismiss, it tells the fragment
 * and clears the fragment's invitation sender. Both calls look the fragment up by TAG, so it must
 * still be attached under that tag. Back only finishes, setting no result.
 */
package com.jaltatia.ipc.ui.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseActivity;

import java.util.ArrayList;

public class ShareAddFromQRCodeActivity extends BaseActivity implements DialogInterface.OnDismissListener {


    private static final String TAG = ShareAddFromQRCodeActivity.class
            .getSimpleName();

    /*
     * Extras
     */
    private ArrayList<ShareContactsBean> selectedContacts;

    public static void start(BaseActivity activity, ArrayList<ShareContactsBean> selectedContacts) {
        Intent intent = new Intent(activity, ShareAddFromQRCodeActivity.class);
        intent.putParcelableArrayListExtra("selected_id", selectedContacts);
        // Starts the screen with request code 813.
        activity.startActivityForResult(intent, 813);
    }


    private void finishScreen() {
        finish();
    }


    public ArrayList<ShareContactsBean> getSelectedContacts() {
        return selectedContacts;
    }

    public void readIntentData() {
        // Holds whatever the caller passed under "selected_id". It is null when the extra is
        // absent.
        selectedContacts = getIntent().getParcelableArrayListExtra("selected_id");
    }

    public void setupFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_for_qrcode_layout, ShareAddFromQRCodeFragment.newInstance(), TAG)
                .commit();

        immersionBar.e();
        immersionBar.c(false);
        immersionBar.c();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finishScreen();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_add_from_qrcode);

        readIntentData();

        setupFragment();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so every click does nothing.
        switch (v.getId()) {

            default:
                break;
        }

    }


    /**
     * Each call repeats findFragmentByTag and casts the result, so the cast throws if another
     * fragment type holds TAG.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ShareAddFromQRCodeFragment) getSupportFragmentManager().findFragmentByTag(TAG)).onDialogDismiss();
        ((ShareAddFromQRCodeFragment) getSupportFragmentManager().findFragmentByTag(TAG)).setInvitationSender((InvitationSender) null);
    }

}
