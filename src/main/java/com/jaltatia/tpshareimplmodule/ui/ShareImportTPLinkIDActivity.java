/*
 * A screen for adding a contact by typed account ID (email or phone), or by picking from the
 * address book or scanning a QR code. onCreate reads the intent extras and wires the views;
 * focusing the input slides the header and content up into an edit mode, and cancel slides them
 * back. On the editor's done action, verifyAndAddTpLinkId uses the validator's stored checkResult
 * and rejects the user's own account and, outside add-contact mode, known IDs. It then asks the
 * server about the ID. Depending on fromAddContact and the answer, it invites the person, sends an
 * application for a cloud device, or adds an anonymous friend. Results from the screens it opens
 * decide whether it returns result code 1 to its caller.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.R;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.AppUtils;
import app.async.ResponseCallback;
import app.binding3.FormBinding;
import config.AppConfig;
import kotlin.Unit;
import share2.ShareHelper;
import app.res.ids3.ServiceLocator;
import contact.cloud.ShareRequestHelper;
import shareentry.ShareEntryType;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

@Route(path = "/Share/ShareImportTPLinkIDActivity")
public class ShareImportTPLinkIDActivity extends CommonBaseActivity<ViewBinding> {
    /**
     * Simple class name, set once in the static block and used as the fragment tag for the invite
     * dialog.
     */
    public static final String TAG;

    /**
     * Read from the share_entry_type extra; null when the extra is absent.
     */
    public ShareEntryType entryType;

    /**
     * Chooses between the two flows. When true, the title uses the add-contact text, the duplicate
     * check is skipped, an accepted ID goes to submitApply, and the contact and QR screens get the
     * device and channel.
     */
    public boolean fromAddContact;

    /**
     * Cloud device the application is sent for; submitApply does nothing when this is empty or
     * null.
     */
    public String cloudDeviceId;

    /**
     * Defaults to -1 when the launching intent has no extra_channel_id.
     */
    public int channelId;

    public TitleBar titleBar;

    public TextView subtitleText;

    public TextView cancelButton;

    public ConstraintLayout contentLayout;

    public View tipsView;

    public LinearLayout optionsLayout;

    public LinearLayout contactsOptionLayout;

    public LinearLayout qrOptionLayout;

    public TPCommonEditTextCombine inputCombine;

    /**
     * IDs already shared, fetched once in readIntentExtras and scanned for duplicates in
     * verifyAndAddTpLinkId.
     */
    public ArrayList<ShareContactsBean> existingContacts;

    /**
     * Written by the input validator on each check. null means no check has run yet, so
     * verification stays silent.
     */
    public SanityCheckResult checkResult;

    /**
     * The raw text of the input field as last accepted by verifyAndAddTpLinkId; submitApply,
     * addAnonymousFriend and onApplyResult all read it afterwards.
     */
    public String tpLinkId;

    /**
     * Kept in a field so the asynchronous onFinish callback can pass the same bean to the
     * name-edit screen.
     */
    public ShareContactsBean anonymousBean;

    /**
     * Set to 1 by showEditMode and 0 by exitEditMode.
     */
    public int viewState;

    /**
     * Set when request 801 comes back with result 1, so a later back press still reports result 1
     * to the caller.
     */
    public boolean hasResult;

    /**
     * Records which permission the last request was for. The granted, denied and cancelled
     * callbacks only act on the contacts case when it holds READ_CONTACTS.
     */
    public String pendingPermission;

    /**
     * Result of recoverAndFinish in onCreate, passed back in onDestroy so both lifecycle ends take
     * the same path.
     */
    public boolean redirected;

    static {
        // Each method brackets its body with MethodTrace.enter and exit using one id, and calls
        // exit before every early return as well.
        MethodTrace.enter(21414);
        TAG = ShareImportTPLinkIDActivity.class.getSimpleName();
        MethodTrace.exit(21414);
    }

    public static void launch(Activity activity) {
        MethodTrace.enter(21347);
        // Both launchers use request code 812, so a caller's onActivityResult sees the same code
        // for either.
        activity.startActivityForResult(new Intent(activity, ShareImportTPLinkIDActivity.class), 812);
        MethodTrace.exit(21347);
    }

    public static void launchWithSelected(Activity activity, ArrayList<ShareContactsBean> selected) {
        MethodTrace.enter(21358);
        Intent intent = new Intent(activity, ShareImportTPLinkIDActivity.class);
        // Passes the chosen contacts as a parcelable list under the selected_id key.
        intent.putParcelableArrayListExtra("selected_id", selected);
        activity.startActivityForResult(intent, 812);
        MethodTrace.exit(21358);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(21379);
        // Delegates to inflateBinding; onCreate later casts getBinding() back to FormBinding to
        // get the root view.
        FormBinding binding = inflateBinding();
        MethodTrace.exit(21379);
        return binding;
    }

    public final void readIntentExtras() {
        MethodTrace.enter(21172);
        // A missing extra yields null here, false for fromAddContact and -1 for channelId, so a
        // bare launch() still gets usable defaults.
        this.entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        this.fromAddContact = getIntent().getBooleanExtra("extra_from_add_contact", false);
        this.cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        this.channelId = getIntent().getIntExtra("extra_channel_id", -1);
        // Clears any earlier result so a new screen does not act on an old check.
        this.checkResult = null;
        this.existingContacts = ShareManagerImpl.Companion.getInstance().getSharedIDs();
        MethodTrace.exit(21172);
    }

    public FormBinding inflateBinding() {
        MethodTrace.enter(21134);
        FormBinding binding = FormBinding.inflate(getLayoutInflater());
        MethodTrace.exit(21134);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(21198);
        // The mask, cancel button and both option rows share the activity's onClick, which
        // dispatches on the view id.
        findViewById(R.id.share_import_tp_link_id_mask).setOnClickListener(this);
        this.titleBar = findViewById(R.id.share_import_tp_link_id_title_layout);
        this.titleBar.updateLeftImage(R.drawable.title_bar_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(20994);
                TrackProxy.INSTANCE.onViewClicked(view);
                ShareImportTPLinkIDActivity.this.onBackPressed();
                MethodTrace.exit(20994);
            }
        }).updateCenterText(getString(fromAddContact ? R.string.share_import_id_title_add_contact : R.string.share_import_id_title), true, 0, null);
        this.titleBar.getRightText().setClickable(false);
        this.subtitleText = findViewById(R.id.share_import_tp_link_id_id_info_desc);
        this.cancelButton = findViewById(R.id.share_import_tp_link_id_cancel);
        this.cancelButton.setOnClickListener(this);
        this.contentLayout = findViewById(R.id.share_import_tp_link_id_main_layout);
        this.tipsView = findViewById(R.id.share_import_tp_link_id_share_tips);
        this.optionsLayout = findViewById(R.id.share_import_tp_link_id_options_layout);
        this.contactsOptionLayout = findViewById(R.id.share_import_tp_link_id_from_contact);
        this.contactsOptionLayout.setOnClickListener(this);
        this.qrOptionLayout = findViewById(R.id.share_import_tp_link_id_from_qr);
        this.qrOptionLayout.setOnClickListener(this);
        this.inputCombine = findViewById(R.id.share_import_tp_link_id_edittext);
        this.inputCombine.getClearEditText().setHint(getString(R.string.share_import_id_input_hint));
        this.inputCombine.getLeftHintIv().setVisibility(View.VISIBLE);
        this.inputCombine.getLeftHintIv().setImageResource(R.drawable.input_account_icon);
        // Sets the keyboard action whose done callback below closes the keyboard and runs
        // verification.
        this.inputCombine.getClearEditText().setImeOptions(6);
        this.inputCombine.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView textView, int actionId, KeyEvent keyEvent) {
                MethodTrace.enter(21007);
                SoftKeyboardUtils.forceCloseSoftKeyboard(ShareImportTPLinkIDActivity.this);
                ShareImportTPLinkIDActivity.this.verifyAndAddTpLinkId();
                MethodTrace.exit(21007);
            }
        });
        this.inputCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(21023);
                ShareImportTPLinkIDActivity.this.checkResult = null;
                // Stores the email-or-phone check for the current region in checkResult, which
                // verifyAndAddTpLinkId and hasError read later. So the check must have run at
                // least once before the done action can go on.
                ShareImportTPLinkIDActivity.this.checkResult = SanityCheckUtilImpl.INSTANCE.sanityCheckEmailOrPhone(ShareImportTPLinkIDActivity.this.inputCombine.getText(), AppConfig.getInstance().getRegion());
                SanityCheckResult sanityCheckResult = ShareImportTPLinkIDActivity.this.checkResult;
                MethodTrace.exit(21023);
                return sanityCheckResult;
            }
        });
        this.inputCombine.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                MethodTrace.enter(21036);
                // For states 0 and 1 alike, the under-field hint is hidden.
                ShareImportTPLinkIDActivity.this.inputCombine.getUnderHintTv().setVisibility(View.GONE);
                MethodTrace.exit(21036);
            }
        }, 0);
        this.inputCombine.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                MethodTrace.enter(21047);
                ShareImportTPLinkIDActivity.this.inputCombine.getUnderHintTv().setVisibility(View.GONE);
                MethodTrace.exit(21047);
            }
        }, 1);
        this.inputCombine.setFocusChanger(new TPCommonEditText.FocusChanger() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                MethodTrace.enter(21051);
                // Only gaining focus enters edit mode. Losing focus does nothing; leaving edit
                // mode goes through the cancel button.
                if (hasFocus) {
                    ShareImportTPLinkIDActivity.this.showEditMode();
                }
                MethodTrace.exit(21051);
            }
        });
        this.inputCombine.setFocusable(true);
        this.inputCombine.setFocusableInTouchMode(true);
        // Starts in the default layout: options and tips visible, cancel hidden, field empty and
        // unfocused.
        exitEditMode();
        MethodTrace.exit(21198);
    }

    @Override
    public void onPermissionGranted(List<String> list) {
        MethodTrace.enter(21361);
        // The retry re-checks both the pending permission and the actual grant before it opens the
        // picker.
        retryContactsPermission();
        MethodTrace.exit(21361);
    }

    @Override
    public void onPermissionDenied(List<String> list, boolean hasDenied) {
        MethodTrace.enter(21370);
        // Any pending permission other than READ_CONTACTS, including null, gets the default denial
        // text.
        if (TextUtils.equals(this.pendingPermission, "android.permission.READ_CONTACTS")) {
            showPermissionDialog(getString(R.string.permission_denied_contacts));
        } else {
            showPermissionDialog(getString(R.string.permission_denied_default));
        }
        MethodTrace.exit(21370);
    }

    @Override
    public void onPermissionCancelled() {
        MethodTrace.enter(21378);
        if (TextUtils.equals(this.pendingPermission, "android.permission.READ_CONTACTS")) {
            // Asks again with the tips preference key, only when the cancelled request was for
            // contacts.
            requestPermissions("permission_tips_known_share_friend_contact", "android.permission.READ_CONTACTS");
        }
        MethodTrace.exit(21378);
    }

    public final void retryContactsPermission() {
        MethodTrace.enter(21330);
        // Both conditions are needed: a grant for some other permission, or a contacts flag
        // without the grant, opens nothing.
        if (TextUtils.equals(this.pendingPermission, "android.permission.READ_CONTACTS") && PermissionsUtilsKt.hasPermissions(this, "android.permission.READ_CONTACTS")) {
            openContactPicker();
        }
        MethodTrace.exit(21330);
    }

    // True when the last sanity check returned a negative code, which marks failed input.
    public final boolean hasError() {
        // Copied into a local so the null test and the field read use the same object.
        SanityCheckResult sanityCheckResult = this.checkResult;
        return sanityCheckResult != null && sanityCheckResult.errorCode < 0;
    }

    /**
     * Goes on only when a check has run and hasError() is false, that is, when the last check did
     * not leave a negative errorCode. Otherwise it stops, showing the check's message if a check
     * has run. With no check yet, it returns silently.
     */
    public final void verifyAndAddTpLinkId() {
        MethodTrace.enter(21305);
        if (this.checkResult == null || hasError()) {
            // Both bail-out cases end here: with no check nothing is shown; with a failed check
            // its errorMsg is toasted.
            SanityCheckResult sanityCheckResult = this.checkResult;
            if (sanityCheckResult != null) {
                showToast(sanityCheckResult.errorMsg);
            }
            MethodTrace.exit(21305);
            return;
        }
        String enteredId = TPTransformUtils.editableToString(this.inputCombine.getClearEditText().getText());
        this.tpLinkId = enteredId;
        // The own-account check runs before the duplicate scan, so entering your own ID always
        // gives the own-account message.
        if (enteredId.equals(ServiceLocator.INSTANCE.getAccountService().getCurrentAccount())) {
            showToast(getString(R.string.share_import_id_is_own_account));
            MethodTrace.exit(21305);
            return;
        }
        // In add-contact mode the known IDs are not scanned, so an existing ID still goes on to
        // the server check.
        if (!this.fromAddContact) {
            Iterator<ShareContactsBean> it = this.existingContacts.iterator();
            while (it.hasNext()) {
                // Exact, case-sensitive String match against each stored ID; the first match stops
                // with the already-added toast.
                if (it.next().getTPLinkID().equals(this.tpLinkId)) {
                    showToast(getString(R.string.share_import_id_already_added));
                    MethodTrace.exit(21305);
                    return;
                }
            }
        }
        ShareManagerImpl.Companion.getInstance().checkUsername(this.tpLinkId, new ResponseCallback<Integer>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(21075);
                // The loading view shown here is cleared on every response branch except the
                // data-1 path, which hands it to submitApply or addAnonymousFriend.
                ShareImportTPLinkIDActivity.this.showLoading(ShareImportTPLinkIDActivity.this.getString(R.string.share_import_id_checking));
                MethodTrace.exit(21075);
            }

            // A code other than 0 means the lookup failed. On 0, data picks the branch: 0 opens the
            // invite dialog, 1 submits an application or adds a friend, 2 shows the rejected
            // toast, and any other value only clears the loading view. On the 1 path the loading
            // view stays up until submitApply or addAnonymousFriend returns.
            public void handleResponse(int errorCode, Integer data, String error) {
                MethodTrace.enter(21091);
                if (errorCode == 0) {
                    // data is unboxed only when errorCode is 0, so a null value on a failed call is never
                    // read.
                    if (data.intValue() != 0) {
                        if (data.intValue() != 1) {
                            if (data.intValue() != 2) {
                                ShareImportTPLinkIDActivity.this.dismissLoading();
                            } else {
                                ShareImportTPLinkIDActivity.this.dismissLoading();
                                ShareImportTPLinkIDActivity.this.showToast(ShareImportTPLinkIDActivity.this.getString(R.string.share_import_id_check_rejected));
                            }
                        } else if (ShareImportTPLinkIDActivity.this.fromAddContact) {
                            ShareImportTPLinkIDActivity.this.submitApply();
                        } else {
                            ShareImportTPLinkIDActivity.this.addAnonymousFriend();
                        }
                    } else {
                        ShareImportTPLinkIDActivity.this.dismissLoading();
                        ShareImportTPLinkIDActivity.this.showInviteDialog();
                    }
                } else {
                    ShareImportTPLinkIDActivity.this.dismissLoading();
                    ShareImportTPLinkIDActivity.this.showToast(ShareImportTPLinkIDActivity.this.getString(R.string.share_import_id_check_failed));
                }
                MethodTrace.exit(21091);
            }

            @Override
            public void callback(int errorCode, Integer data, String error) {
                MethodTrace.enter(21095);
                handleResponse(errorCode, data, error);
                MethodTrace.exit(21095);
            }
        });
        MethodTrace.exit(21305);
    }

    public final void submitApply() {
        MethodTrace.enter(21324);
        // TextUtils.isEmpty treats null and "" alike; when either value is missing, no request is
        // sent.
        if (!TextUtils.isEmpty(this.cloudDeviceId) && !TextUtils.isEmpty(this.tpLinkId)) {
            // Sends an add-contact request for this device and channel with type "account" and the
            // entered ID; the three null arguments are left unset. The lambda routes the reply to
            // onApplyResult.
            ShareRequestHelper.INSTANCE.cloudReqAddContact(getCoroutineScope(), this.cloudDeviceId, this.channelId, "account", this.tpLinkId, null, null, null, (code, contactRecordId, ownerUserName) -> onApplyResult(code, contactRecordId, ownerUserName));
            MethodTrace.exit(21324);
        } else {
            MethodTrace.exit(21324);
        }
    }

    /**
     * Negative codes are request errors and are shown as a network message. Zero or more opens the
     * "contact-applied" bridge page, with contactRecordId used as the record id. It returns null because the
     * Kotlin callback expects Unit.
     */
    private Unit onApplyResult(Integer code, String contactRecordId, String ownerUserName) {
        MethodTrace.enter(21387);
        // Ends the loading view that the username check began before branching on the code.
        dismissLoading();
        if (code.intValue() < 0) {
            // For example, code -1 shows whatever message TPNetworkContext maps to -1, and no page
            // opens.
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(code.intValue()));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("extra_cloud_device_id", this.cloudDeviceId);
            bundle.putInt("extra_channel_id", this.channelId);
            bundle.putString("extra_contact_name", this.tpLinkId);
            bundle.putString("extra_contact_record_id", contactRecordId);
            // The bundle carries the device, channel, entered ID as contact name, and the returned
            // record id; ownerUserName is not used.
            AppUtils.openBridgePage("contact-applied", bundle);
        }
        MethodTrace.exit(21387);
        return null;
    }

    public final void addAnonymousFriend() {
        MethodTrace.enter(21314);
        // The bean is built from the entered ID, and its own ID and contact name are what the
        // request sends.
        this.anonymousBean = ShareContactsBean.buildAnonymousBean(this.tpLinkId);
        ShareManagerImpl.Companion.getInstance().friendReqAddFriend(this.anonymousBean.getTPLinkID(), this.anonymousBean.getContactName(), new ShareReqCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(21109);
                ShareImportTPLinkIDActivity.this.dismissLoading();
                if (errorCode < 0) {
                    ShareImportTPLinkIDActivity.this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                } else {
                    // Passes the stored anonymousBean and true to the name-edit screen once the
                    // friend request succeeds.
                    ShareEditFriendNameActivity.launchFromActivity(ShareImportTPLinkIDActivity.this, ShareImportTPLinkIDActivity.this.anonymousBean, true);
                }
                MethodTrace.exit(21109);
            }
        });
        MethodTrace.exit(21314);
    }

    public final void showEditMode() {
        MethodTrace.enter(21258);
        this.viewState = 1;
        // Each of the three views moves up by the content layout's current Y. For example, with
        // the content at Y 240, all three animate to translationY -240 over 300 ms, bringing the
        // content to the top.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(this.titleBar, "translationY", -this.contentLayout.getY());
        ObjectAnimator subtitleAnimator = ObjectAnimator.ofFloat(this.subtitleText, "translationY", -this.contentLayout.getY());
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(this.contentLayout, "translationY", -this.contentLayout.getY());
        titleAnimator.setDuration(300L);
        subtitleAnimator.setDuration(300L);
        contentAnimator.setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnimator, subtitleAnimator, contentAnimator);
        animatorSet.start();
        // The cancel button appears and the option rows and tips are hidden at once, while the
        // slide animation runs.
        TPViewUtils.setVisibility(View.VISIBLE, this.cancelButton);
        TPViewUtils.setVisibility(View.GONE, this.optionsLayout, this.tipsView);
        MethodTrace.exit(21258);
    }

    public final void showInviteDialog() {
        MethodTrace.enter(21291);
        final TipsDialog inviteDialog = TipsDialog.newInstance(getString(R.string.share_invite_dialog_title), null, true, false);
        inviteDialog.addButton(1, getString(R.string.common_cancel));
        inviteDialog.addButton(2, getString(R.string.share_invite_dialog_share));
        inviteDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonIndex, TipsDialog dialog) {
                MethodTrace.enter(21060);
                // Any button other than index 2, the share button, only closes the dialog.
                if (buttonIndex != 2) {
                    inviteDialog.dismiss();
                } else {
                    // Opens a share sheet for the app download URL, then closes the invite dialog.
                    new ShareHelper(ShareImportTPLinkIDActivity.this, ShareManagerImpl.Companion.getInstance().getAppDownloadUrl()).showShareDialog();
                    inviteDialog.dismiss();
                }
                MethodTrace.exit(21060);
            }
        });
        inviteDialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(21291);
    }

    public final void exitEditMode() {
        MethodTrace.enter(21285);
        this.viewState = 0;
        // Animates the same three views back to zero translation, undoing showEditMode.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(this.titleBar, "translationY", 0.0f);
        ObjectAnimator subtitleAnimator = ObjectAnimator.ofFloat(this.subtitleText, "translationY", 0.0f);
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(this.contentLayout, "translationY", 0.0f);
        titleAnimator.setDuration(300L);
        subtitleAnimator.setDuration(300L);
        contentAnimator.setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnimator, subtitleAnimator, contentAnimator);
        animatorSet.start();
        TPViewUtils.setVisibility(View.VISIBLE, this.optionsLayout, this.tipsView);
        TPViewUtils.setVisibility(View.GONE, this.cancelButton);
        // Clearing the text and focus and closing the keyboard leaves no half-typed ID behind when
        // edit mode ends.
        this.inputCombine.getClearEditText().setText("");
        this.inputCombine.getClearEditText().clearFocus();
        this.inputCombine.clearFocus();
        SoftKeyboardUtils.forceCloseSoftKeyboard(this);
        MethodTrace.exit(21285);
    }

    public final void openContactPicker() {
        MethodTrace.enter(21335);
        // The add-contact flow needs the device and channel; the other flow passes the current
        // shared IDs so the picker knows what is already added.
        if (this.fromAddContact) {
            ShareAddFromContactsActivity.startWithDevice(this, true, this.cloudDeviceId, this.channelId);
        } else {
            ShareAddFromContactsActivity.startForSelection(this, ShareManagerImpl.Companion.getInstance().getSharedIDs());
        }
        MethodTrace.exit(21335);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(21157);
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code other than 1 is ignored, whatever the request was.
        if (resultCode != 1) {
            MethodTrace.exit(21157);
            return;
        }
        if (requestCode == 801) {
            // Request 801 finishes nothing. It only marks that result 1 should be returned when
            // the user leaves.
            this.hasResult = true;
        } else if (requestCode != 813) {
            // Requests 813 and 820 both pass result 1 straight back and close this screen; other
            // request codes are ignored.
            if (requestCode == 820) {
                setResult(1);
                finish();
            }
        } else {
            setResult(1);
            finish();
        }
        MethodTrace.exit(21157);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(21162);
        if (this.hasResult) {
            // setResult must run before super.onBackPressed finishes the activity, or the caller
            // would not receive it.
            setResult(1);
        }
        super.onBackPressed();
        MethodTrace.exit(21162);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(21233);
        TrackProxy.INSTANCE.onViewClicked(view);
        int viewId = view.getId();
        // Ids not matched here, such as the mask, only get the click tracking call.
        if (viewId == R.id.share_import_tp_link_id_cancel) {
            exitEditMode();
        } else if (viewId == R.id.share_import_tp_link_id_from_contact) {
            if (PermissionsUtilsKt.hasPermissions(this, "android.permission.READ_CONTACTS")) {
                openContactPicker();
            } else {
                // Set before either branch so the later permission callbacks know the request was
                // for contacts.
                this.pendingPermission = "android.permission.READ_CONTACTS";
                // Until the tips preference is true, a tip is shown instead of requesting the
                // permission directly.
                if (!getBooleanPref(this, "permission_tips_known_share_friend_contact")) {
                    showErrorTip(getString(R.string.permission_tip_contacts));
                } else {
                    PermissionsUtilsKt.requestPermission(this, this, "android.permission.READ_CONTACTS");
                }
            }
        } else if (viewId == R.id.share_import_tp_link_id_from_qr) {
            // The QR screen gets the shared IDs and the same flow parameters as the contact
            // picker.
            ShareAddFromQRCodeActivity.startWithParams(this, ShareManagerImpl.Companion.getInstance().getSharedIDs(), this.fromAddContact, this.cloudDeviceId, this.channelId);
        }
        MethodTrace.exit(21233);
    }

    @Override
    public void onCreate(Bundle bundle) {
        MethodTrace.enter(21141);
        // When recoverAndFinish returns true, the rest of onCreate, including super.onCreate, is
        // skipped.
        this.redirected = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.redirected) {
            MethodTrace.exit(21141);
            return;
        }
        super.onCreate(bundle);
        // setContentView must come first, because initViews looks up every view by id.
        setContentView(((FormBinding) getBinding()).getRoot());
        readIntentExtras();
        initViews();
        MethodTrace.exit(21141);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(21144);
        // The redirected flag from onCreate is passed back; when restoreActivity returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.redirected)) {
            MethodTrace.exit(21144);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(21144);
    }
}
