/*
 * Lets the user give a name to a contact that is being added as a friend, or rename an existing
 * friend, and then sends that alias to the sharing manager. A caller starts the screen for a
 * result and passes a contact bean and an add-or-edit flag. onCreate reads those extras first,
 * because initViews uses them to build the title bar, hints and validated text field. The field's
 * validator saves each alias check in sanityResult, and the right title button submits only when
 * the last check passed. On a successful save, or on the left button in add mode, the bean goes
 * back with result code 1.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;

import app.binding3.ConstraintEditBinding;
import app.devicehelper.AppRecoveryUtils;
import app.res.ids3.AttrIds;
import app.resid.ColorIds;
import app.res.ids3.ImageResIds;
import res.R;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class ShareEditFriendNameActivity extends CommonBaseActivity {

    public TitleBar titleBar;
    public TextView hintView;
    public TextView tplinkIdView;
    public TPCommonEditTextCombine editTextCombine;

    /**
     * Chooses add or rename wording and behaviour; readIntentExtras sets it to true when the extra
     * is absent.
     */
    public boolean isAddFriend;
    public ShareContactsBean shareBean;
    /**
     * Stays null until the validator first runs; onClick refuses to submit while it is null or its
     * errorCode is not 0.
     */
    public SanityCheckResult sanityResult;

    /**
     * Set in onCreate and handed back to the recovery helper in onDestroy, so both calls see the
     * same decision.
     */
    public boolean shouldSkipCreate;

    /**
     * Both launchers start this screen with this request code, so the caller's result handler
     * receives 820.
     */
    private static final int ENTER_EDIT_FRIEND_NAME_REQUEST_CODE = 820;
    /**
     * Result code sent with the bean, both after a saved rename and when the add-mode left button
     * closes the screen.
     */
    public static final int EDIT_FRIEND_NAME_RESULT_CODE = 1;

    /**
     * Puts the bean under "share_bean" and the flag under "is_add_friend", the keys that
     * readIntentExtras reads.
     */
    public static void launchFromActivity(Activity activity, ShareContactsBean shareBean, boolean isAddFriend) {
        MethodTrace.enter(20450);
        Intent intent = new Intent(activity, ShareEditFriendNameActivity.class);
        intent.putExtra("share_bean", shareBean);
        intent.putExtra("is_add_friend", isAddFriend);
        activity.startActivityForResult(intent, ENTER_EDIT_FRIEND_NAME_REQUEST_CODE);
        activity.overridePendingTransition(AttrIds.attrSecondary, AttrIds.attrPrimary);
        MethodTrace.exit(20450);
    }

    /**
     * Starts the screen from the fragment so the fragment gets the result; the transition runs
     * only when the fragment is attached to an activity.
     */
    public static void launchFromFragment(Fragment fragment, ShareContactsBean shareBean, boolean isAddFriend) {
        MethodTrace.enter(20461);
        Intent intent = new Intent(fragment.getActivity(), ShareEditFriendNameActivity.class);
        intent.putExtra("share_bean", shareBean);
        intent.putExtra("is_add_friend", isAddFriend);
        fragment.startActivityForResult(intent, ENTER_EDIT_FRIEND_NAME_REQUEST_CODE);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.overridePendingTransition(AttrIds.attrSecondary, AttrIds.attrPrimary);
        }
        MethodTrace.exit(20461);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(20380);
        // The recovery helper may take over this launch; then the normal setup is skipped
        shouldSkipCreate = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (shouldSkipCreate) {
            MethodTrace.exit(20380);
            return;
        }
        // super.onCreate runs only after the recovery check declined to take over this launch.
        super.onCreate(savedInstanceState);
        setContentView(((ConstraintEditBinding) getBinding()).getRoot());

        // Extras must be read before initViews, which picks its texts by isAddFriend and reads
        // shareBean.
        readIntentExtras();
        initViews();
        MethodTrace.exit(20380);
    }


    public ConstraintEditBinding inflateBinding() {
        MethodTrace.enter(20371);
        ConstraintEditBinding inflate = ConstraintEditBinding.inflate(getLayoutInflater());
        MethodTrace.exit(20371);
        return inflate;
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(20465);
        ViewBinding createBinding = inflateBinding();
        MethodTrace.exit(20465);
        return createBinding;
    }

    /**
     * Left empty; the view setup happens in initViews, which onCreate calls.
     */
    @Override
    public void initView() {

    }

    public final void readIntentExtras() {
        MethodTrace.enter(20405);
        Intent intent = getIntent();
        isAddFriend = intent.getBooleanExtra("is_add_friend", true);
        shareBean = intent.getParcelableExtra("share_bean");
        MethodTrace.exit(20405);
    }

    public final void initViews() {
        MethodTrace.enter(20435);
        titleBar = findViewById(R.id.titleBarCommon);
        titleBar
                .updateLeftImage(0, null)
                .updateLeftText(getString(isAddFriend ? ImageResIds.addFriendLeftText : ImageResIds.editNameLeftText), this)
                .updateRightText(getString(ImageResIds.titleRightText),
                        ContextCompat.getColor(this, ColorIds.colorRightText), this)
                .updateDividerVisibility(View.GONE);
        hintView = findViewById(R.id.tv_hint);
        editTextCombine = findViewById(R.id.edit_text_combine);
        editTextCombine.registerStyleWithChooseableUnder(true, null, 0);
        editTextCombine.getClearEditText().setHint(getString(ImageResIds.friendNameHint));
        editTextCombine.setNormalHintView("");

        // The Done key only closes the soft keyboard and does not submit; saving happens through
        // the right title button.
        editTextCombine.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextCombine.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(20294);
                SoftKeyboardUtils.forceCloseSoftKeyboard(ShareEditFriendNameActivity.this);
                MethodTrace.exit(20294);
            }
        });
        editTextCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText et, String validateStr) {
                MethodTrace.enter(20312);
                // Checks the field's current text, not the validateStr argument, and keeps the
                // result for the state callback and for onClick.
                sanityResult = SanityCheckUtilImpl.INSTANCE.sanityCheckFriendAlias(editTextCombine.getText());
                // A negative code gives state 2 (error). Otherwise the state is 1 when the field
                // has focus and 0 when it does not. For example, errorCode -1 gives state 2, and
                // the callback registered below then shows errorMsg.
                if (sanityResult.errorCode < 0) {
                    editTextCombine.setState(2, sanityResult);
                } else if (editTextCombine.hasFocus()) {
                    editTextCombine.setState(1, sanityResult);
                } else {
                    editTextCombine.setState(0, sanityResult);
                }
                SanityCheckResult sanityCheckResult = sanityResult;
                MethodTrace.exit(20312);
                return sanityCheckResult;
            }
        });
        // Registered for state 2 only; it shows the saved error message in the error colour and
        // does nothing if no check has run yet.
        editTextCombine.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(20325);
                if (sanityResult == null) {
                    MethodTrace.exit(20325);
                    return;
                }
                editTextCombine.setErrorView(sanityResult.errorMsg, ColorIds.colorError);
                MethodTrace.exit(20325);
            }
        }, 2);
        editTextCombine.setFocusable(true);
        editTextCombine.setFocusableInTouchMode(true);
        editTextCombine.getClearEditText().requestFocus();
        tplinkIdView = findViewById(R.id.tv_tplinkID_info);
        // The ID line is filled only when a bean arrived; otherwise it keeps its layout text.
        if (shareBean != null) {
            tplinkIdView.setText(getString(ImageResIds.tplinkIdInfo, shareBean.getTPLinkID()));
        }
        if (isAddFriend) {
            hintView.setText(getString(ImageResIds.addFriendTip));
        } else {
            titleBar.getLeftTv().setVisibility(View.VISIBLE);
            ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(this, ColorIds.colorRightText));
            hintView.setText(getString(ImageResIds.editNameTip));
            // Edit mode fills in the current name and puts the cursor after its last character; a
            // 5-character name puts it at position 5.
            editTextCombine.setText(shareBean.getContactName());
            editTextCombine.getClearEditText().setSelection(shareBean.getContactName().length());
        }
        MethodTrace.exit(20435);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(20388);
        // When the recovery helper handles the destroy, super.onDestroy is skipped.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, shouldSkipCreate)) {
            MethodTrace.exit(20388);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(20388);
    }

    @Override
    public void finish() {
        MethodTrace.enter(20397);
        super.finish();
        // Called after super.finish so this pair replaces the default exit animation.
        overridePendingTransition(AttrIds.attrPrimary, AttrIds.attrTertiary);
        MethodTrace.exit(20397);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(20392);
        // Back is ignored while adding a friend
        if (!isAddFriend) {
            super.onBackPressed();
        }
        MethodTrace.exit(20392);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(20444);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        int viewId = v.getId();
        // In add mode the left button returns the bean unchanged with code 1, so no alias is
        // saved. In edit mode it closes without setting a result, so the caller gets the default
        // cancelled result.
        if (viewId == R.id.tv_left) {
            if (isAddFriend) {
                Intent data = new Intent();
                data.putExtra("share_bean", shareBean);
                setResult(EDIT_FRIEND_NAME_RESULT_CODE, data);
            }
            finish();
        } else if (viewId == R.id.tv_right) {
            SoftKeyboardUtils.forceCloseSoftKeyboard(this);
            editTextCombine.getClearEditText().clearFocus();
            // Only an errorCode of exactly 0 lets the save go ahead; positive codes also block it,
            // although the validator does not show them as errors.
            if (sanityResult == null || sanityResult.errorCode != 0) {
                MethodTrace.exit(20444);
                return;
            }
            // The trimmed name is written into the bean before the request is sent, so the bean
            // already holds the new name even if the request fails.
            shareBean.setContactName(editTextCombine.getText().trim());
            // Sends the friend's ID and the new alias; the callback shows the loading view while
            // it waits and handles the outcome.
            ShareManagerImpl.Companion.getInstance().friendReqModifyAlias(shareBean.getTPLinkID(), shareBean.getContactName()
                    , new ShareReqCallback() {

                        @Override
                        public void onLoading() {
                            MethodTrace.enter(20338);
                            showLoading(null);
                            MethodTrace.exit(20338);
                        }

                        @Override
                        public void onFinish(int err) {
                            MethodTrace.enter(20354);
                            dismissLoading();
                            // err 0 returns the updated bean with code 1 and closes the screen.
                            // Any other code shows the network error message and keeps the screen
                            // open so the user can try again.
                            if (err == 0) {
                                Intent data = new Intent();
                                data.putExtra("share_bean", shareBean);
                                setResult(EDIT_FRIEND_NAME_RESULT_CODE, data);
                                finish();
                            } else {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(err));
                            }
                            MethodTrace.exit(20354);
                        }
                    });
        }
        MethodTrace.exit(20444);
    }
}
