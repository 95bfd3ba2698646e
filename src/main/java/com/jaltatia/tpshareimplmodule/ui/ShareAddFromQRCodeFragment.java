/*
 * Runs the camera QR scanner used to add a sharing contact and decides what to do with each
 * scanned account string. The base scanning fragment calls onScanResult with the decoded text,
 * which is stored in resultText and shared by every later step. That method rejects the user's own
 * account and, when not opened from the add-contact flow, any account already in the host
 * activity's selected list. It then asks the share manager for the account's status, and depending
 * on the answer shows an invite dialog, sends a cloud add request, adds an anonymous friend, or
 * reports that the contact exists. The remaining methods wire the layout, camera-permission
 * prompts, flashlight placement and click handling.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.phone.system.TPSystemUtils;
import com.jaltatia.scancode.view.ViewfinderView;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.BaseScanQRCodeFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;

import java.util.List;

import app.res.ids3.R;
import app.res.ids3.ServiceLocator;

import contact.cloud.ShareRequestHelper;

import tracelog.MethodTrace;

import app.binding4.ScanCodeBinding;

import share2.ShareHelper;

import app.track2.TrackProxy;

import app.async.ResponseCallback;

import app.devicehelper.AppUtils;

/**
 * Listens for global layout once, so that the flashlight row can be positioned after the root view
 * has real heights.
 */
public class ShareAddFromQRCodeFragment extends BaseScanQRCodeFragment
        implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Log and dialog tag, set to the simple class name in the static block below.
     */
    public static final String TAG;
    // View
    public ImageView mBackIcon;
    /**
     * Opens the gallery picker so a QR image can be decoded instead of scanning live.
     */
    public TextView mRetryText;
    /**
     * Title bar that gets a top margin equal to the status bar height and carries the one-shot
     * layout listener.
     */
    public RelativeLayout mTitleBar;
    /**
     * Shown only when onCameraUnavailable receives true; hidden otherwise.
     */
    public LinearLayout mScanLayout;
    public TextView mSettingsText;
    /**
     * Shown in place of the scan layout when onCameraUnavailable receives false.
     */
    public RelativeLayout mManualLayout;
    /**
     * Shown only when the camera is unavailable and the device reports a flash; it is also
     * repositioned in onGlobalLayout.
     */
    public LinearLayout mFlashLayout;
    // Presenter
    public ShareHelper mPresenter;
    // Data
    public ShareContactsBean mAnonymousBean;

    /**
     * True when the fragment was opened from the add-contact flow; then status 1 sends a cloud
     * account request instead of an anonymous add, and the selected-contacts duplicate check is
     * skipped.
     */
    public boolean mFromAddContact;
    /**
     * Target of the cloud add request; when empty, requestAddByAccount returns without sending
     * anything.
     */
    public String mCloudDeviceID;

    /**
     * Read from the arguments with -1 as the default when the key is absent.
     */
    public int mChannelID;

    static {
        MethodTrace.enter(19357);
        TAG = ShareAddFromQRCodeFragment.class.getSimpleName();
        MethodTrace.exit(19357);
    }

    /**
     * Packs the three values under the same keys that initData reads back, so a change to a key
     * here must be matched there.
     */
    public static ShareAddFromQRCodeFragment newInstance(boolean fromAddContact, String cloudDeviceID, int channelID) {
        MethodTrace.enter(19317);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_from_add_contact", fromAddContact);
        bundle.putString("extra_cloud_device_id", cloudDeviceID);
        bundle.putInt("extra_channel_id", channelID);
        ShareAddFromQRCodeFragment fragment = new ShareAddFromQRCodeFragment();
        fragment.setArguments(bundle);
        MethodTrace.exit(19317);
        return fragment;
    }

    @Override
    public ViewfinderView createViewfinderView(View view) {
        MethodTrace.enter(19246);
        viewfinderView = view.findViewById(R.id.qr_code_view_finder);
        MethodTrace.exit(19246);
        return viewfinderView;
    }

    @Override
    public ImageView getFlashlightButton() {
        MethodTrace.enter(19250);
        ImageView iv = (ImageView) rootView.findViewById(R.id.qr_flashlight_iv);
        MethodTrace.exit(19250);
        return iv;
    }

    @Override
    public TextView getFlashlightLabel() {
        MethodTrace.enter(19248);
        TextView tv = (TextView) rootView.findViewById(R.id.qr_flashlight_tv);
        MethodTrace.exit(19248);
        return tv;
    }

    @Override
    public void onScanResult(String result) {
        MethodTrace.enter(19263);
        playBeepAndVibrate();
        resultText = result;
        // check own id
        String myID = ServiceLocator.INSTANCE.getAccountService().getCurrentAccount();
        // Reading the current account first means a scan of the user's own ID never reaches the
        // network check.
        if (myID.equals(resultText)) {
            showToast(getString(R.string.share_add_contact_cannot_add_self));
            scheduleRestartPreview();
            MethodTrace.exit(19263);
            return;
        }
        // check contacts id
        if (!mFromAddContact) {
            // Casts the host to ShareAddFromQRCodeActivity, so in this mode the fragment must be
            // hosted by that activity. The scan is compared by exact equality against each
            // selected contact's ID.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                List<ShareContactsBean> contacts = ((ShareAddFromQRCodeActivity) activity).getSelectedContacts();
                for (ShareContactsBean contact : contacts) {
                    if (contact.getTPLinkID().equals(resultText)) {
                        showToast(getString(R.string.share_contact_add_contact_exist));
                        scheduleRestartPreview();
                        MethodTrace.exit(19263);
                        return;
                    }
                }
            }
        }
        // The loading indicator opened in onRequest is dismissed in each branch that finishes
        // here; for status 1 it stays up until the add request's own callback dismisses it.
        ShareManagerImpl.Companion.getInstance().checkUsername(resultText, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(19113);
                showLoading(getString(R.string.common_loading));
                MethodTrace.exit(19113);
            }

            @Override
            public void callback(int errorCode, Integer status, String message) {
                MethodTrace.enter(19129);
                // A negative error code shows a retry dialog whose button restarts preview and
                // decoding, and a preview restart is also scheduled.
                if (errorCode < 0) {
                    dismissLoading();
                    TipsDialog.newInstance(getString(R.string.share_qr_code_decode_failed), null, false, false)
                            .addButton(2, getString(R.string.common_retry))
                            .setOnClickListener((v, tipsDialog) -> {
                                MethodTrace.enter(19137);
                                tipsDialog.dismiss();
                                restartPreviewAndDecode();
                                MethodTrace.exit(19137);
                            }).show(getChildFragmentManager(), TAG);
                    scheduleRestartPreview();
                } else {
                    // Status 0 offers to invite the user, 1 proceeds with adding, and 2 means the
                    // contact already exists; other values fall through with no action.
                    switch (status) {
                        case 0:
                            dismissLoading();
                            showAddContactDialog();
                            break;
                        case 1:
                            if (mFromAddContact) {
                                requestAddByAccount();
                            } else {
                                addAnonymousContact();
                            }
                            break;
                        case 2:
                            dismissLoading();
                            showToast(getString(R.string.share_contact_already_exist_tip));
                            scheduleRestartPreview();
                            break;
                    }
                }
                MethodTrace.exit(19129);
            }
        });
        MethodTrace.exit(19263);
    }

    @Override
    public void initViews(View view) {
        MethodTrace.enter(19230);
        mBackIcon = (ImageView) view.findViewById(R.id.qr_back_iv);
        mBackIcon.setImageResource(R.drawable.common_back_icon);
        mBackIcon.setOnClickListener(this);
        mRetryText = (TextView) view.findViewById(R.id.qr_retry_tv);
        mRetryText.setOnClickListener(this);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.qr_code_rl);
        mFlashLayout = (LinearLayout) view.findViewById(R.id.share_scan_flash_ll);
        mManualLayout = (RelativeLayout) view.findViewById(R.id.share_scan_manual_rl);
        mScanLayout = (LinearLayout) view.findViewById(R.id.share_scan_qr_code_ll);
        mSettingsText = (TextView) view.findViewById(R.id.qr_setting_tv);
        mSettingsText.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        if (getActivity() != null) {
            // Pushes the title bar below the status bar; skipped when the fragment is not
            // attached, leaving the margin unchanged.
            layoutParams.setMargins(0, TPScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        mTitleBar.getViewTreeObserver().addOnGlobalLayoutListener(this);
        MethodTrace.exit(19230);
    }

    @Override
    public void showDecodeFailure() {
        MethodTrace.enter(19290);
        showToast(getString(R.string.share_qr_code_decode_failed));
        MethodTrace.exit(19290);
    }

    @Override
    public void onCameraUnavailable(boolean isOpenCamera) {
        MethodTrace.enter(19288);
        if (isOpenCamera) {
            mScanLayout.setVisibility(View.VISIBLE);
            mManualLayout.setVisibility(View.GONE);
            mFlashLayout.setVisibility(View.GONE);
        } else {
            mScanLayout.setVisibility(View.GONE);
            mManualLayout.setVisibility(View.VISIBLE);
            Context context = getActivity();
            // The flash row is shown only if the device has a camera flash; otherwise it keeps its
            // earlier visibility.
            if (context != null && context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                mFlashLayout.setVisibility(View.VISIBLE);
            }
        }
        MethodTrace.exit(19288);
    }

    @Override
    public void initData() {
        MethodTrace.enter(19217);
        // Without camera permission, a tips dialog is shown first until the stored "known" flag is
        // set, after which the permission is requested directly.
        if (!PermissionsUtilsKt.hasPermissions(this, "android.permission.CAMERA")) {
            if (!isRequestPermissionTipsKnown(getActivity(), "permission_tips_known_camera")) {
                showRequestPermissionTipsDialog(getString(R.string.share_permission_tips_content), "android.permission.CAMERA");
            } else {
                PermissionsUtilsKt.requestPermission(this, this, "android.permission.CAMERA");
            }
        }
        Bundle bundle = getArguments();
        // Arguments are read after the permission check; without a bundle, the fields keep their
        // defaults (false, null, 0).
        if (bundle != null) {
            mFromAddContact = bundle.getBoolean("extra_from_add_contact", false);
            mCloudDeviceID = bundle.getString("extra_cloud_device_id");
            mChannelID = bundle.getInt("extra_channel_id", -1);
        }
        MethodTrace.exit(19217);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(19321);
        ScanCodeBinding binding = createBinding(inflater, container);
        MethodTrace.exit(19321);
        return binding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(19192);
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on; any other result, including cancellation, returns after
        // the base handling.
        if (resultCode != 1) {
            MethodTrace.exit(19192);
            return;
        }
        // For request 820 the host activity is finished with result 1, passing the success back to
        // whoever opened it.
        if (requestCode == 820) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(1);
                activity.finish();
            }
        }
        MethodTrace.exit(19192);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(19305);
        TrackProxy.INSTANCE.onViewClicked(v);
        // The base onClick runs before the view-specific handling below.
        super.onClick(v);
        int viewID = v.getId();
        Activity activity = getActivity();
        if (viewID == R.id.qr_back_iv) {
            if (activity != null) {
                activity.finish();
            }
        } else if (viewID == R.id.qr_retry_tv) {
            pickImageFromGallery();
        } else if (viewID == R.id.qr_setting_tv) {
            if (activity != null) {
                // Hands the activity to the helper that builds the app-details settings screen so
                // the user can grant camera permission there.
                TPSystemUtils.getAppDetailSettingIntent(activity);
            }
        }
        MethodTrace.exit(19305);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(19183);
        super.onDestroy();
        MethodTrace.exit(19183);
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(19180);
        super.onDestroyView();
        MethodTrace.exit(19180);
    }

    @Override
    public void updateNetworkStatus(boolean isOnline) {
        // no-op
    }

    @Override
    public void onGlobalLayout() {
        MethodTrace.enter(19203);
        // Removing the listener in its first call makes the margin adjustment run once rather than
        // on every layout pass.
        if (mTitleBar.getViewTreeObserver().isAlive()) {
            mTitleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (mFlashLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlashLayout.getLayoutParams();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Top margin is half the root height plus half of 224dp plus half the flash row
                // height; for a 1920px root, 3x density (224dp = 672px) and a 120px row: 960 + 336
                // + 60 = 1356px.
                layoutParams.topMargin = rootView.getHeight() / 2 + TPScreenUtils.dp2px(224, activity) / 2
                        + mFlashLayout.getHeight() / 2;
            }
            mFlashLayout.setLayoutParams(layoutParams);
        }
        MethodTrace.exit(19203);
    }

    public ScanCodeBinding createBinding(LayoutInflater layoutInflater, ViewGroup container) {
        MethodTrace.enter(19176);
        ScanCodeBinding binding = ScanCodeBinding.inflate(layoutInflater, container, false);
        MethodTrace.exit(19176);
        return binding;
    }

    /**
     * Setting a presenter beforehand means the invite button in showAddContactDialog will not
     * build or show a new share dialog.
     */
    public void setPresenter(ShareHelper presenter) {
        mPresenter = presenter;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Invite dialog
    ///////////////////////////////////////////////////////////////////////////
    public final void showAddContactDialog() {
        MethodTrace.enter(19239);
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.share_add_user_dialog_title), null, false, false);
        tipsDialog.addButton(1, getString(R.string.note_cancel));
        tipsDialog.addButton(2, getString(R.string.share_invite_contact_good_button_text));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int id, TipsDialog dialog) {
                MethodTrace.enter(19100);
                // Any button other than the invite button (id 2) dismisses the dialog and resumes
                // scanning.
                if (id != 2) {
                    tipsDialog.dismiss();
                    restartPreviewAndDecode();
                } else {
                    // The share dialog is created and shown only when no presenter exists yet;
                    // after invite, scanning is not restarted here.
                    if (mPresenter == null) {
                        mPresenter = new ShareHelper((CommonBaseActivity) getActivity(),
                                ShareManagerImpl.Companion.getInstance().getAppDownloadUrl());
                        mPresenter.showShareDialog();
                    }
                    tipsDialog.dismiss();
                }
                MethodTrace.exit(19100);
            }
        });
        tipsDialog.show(getChildFragmentManager(), TAG);
        MethodTrace.exit(19239);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Add Contacts with account
    ///////////////////////////////////////////////////////////////////////////
    public final void requestAddByAccount() {
        MethodTrace.enter(19276);
        // Both the cloud device ID and the scanned account are required; if either is empty the
        // method returns without a request.
        if (TextUtils.isEmpty(mCloudDeviceID) || TextUtils.isEmpty(resultText)) {
            MethodTrace.exit(19276);
            return;
        }
        ShareRequestHelper.INSTANCE.cloudReqAddContact(getMainScope(), mCloudDeviceID, mChannelID,
                "account", resultText, null, null, null, (errorCode, recordID, extra) -> {
                    MethodTrace.enter(19331);
                    dismissLoading();
                    // A failure shows the network error message and schedules a preview restart so
                    // the user can scan again.
                    if (errorCode < 0) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                        scheduleRestartPreview();
                    } else {
                        // On success the device, channel, scanned name and returned record ID are
                        // passed to the "contact-applied" bridge page.
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_cloud_device_id", mCloudDeviceID);
                        bundle.putInt("extra_channel_id", mChannelID);
                        bundle.putString("extra_contact_name", resultText);
                        bundle.putString("extra_contact_record_id", recordID);
                        AppUtils.openBridgePage("contact-applied", bundle);
                    }
                    MethodTrace.exit(19331);
                    return null;
                });
        MethodTrace.exit(19276);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Anonymous add
    ///////////////////////////////////////////////////////////////////////////
    public final void addAnonymousContact() {
        MethodTrace.enter(19269);
        // The anonymous bean is kept in a field so the async callback can pass the same bean on to
        // the name-editing screen.
        mAnonymousBean = ShareContactsBean.buildAnonymousBean(resultText);
        ShareManagerImpl.Companion.getInstance().friendReqAddFriend(mAnonymousBean.getTPLinkID(), mAnonymousBean.getContactName(), new ShareReqCallback() {
            @Override
            public void onLoading() {
                // no-op
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(19153);
                dismissLoading();
                // A negative code shows the network error and resumes scanning; otherwise the user
                // is sent to edit the new friend's name.
                if (errorCode < 0) {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                    scheduleRestartPreview();
                } else {
                    ShareEditFriendNameActivity.launchFromFragment(ShareAddFromQRCodeFragment.this, mAnonymousBean, true);
                }
                MethodTrace.exit(19153);
            }
        });

        MethodTrace.exit(19269);
    }
}
