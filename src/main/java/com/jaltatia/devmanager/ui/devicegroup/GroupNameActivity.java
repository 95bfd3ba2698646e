/*
 * Collects one name in a single screen and, depending on an int mode read from the launching
 * intent, renames a device group, starts group creation, renames a family, or passes the name to
 * the repository's fetchDeviceModel. The static launch helpers build the intent, and onCreate runs
 * initData before initViews, because initViews branches on the mode and prefills the fields that
 * initData stored. While the user types, the validator, the after-text hook and the registered
 * edit-text states all update hintText and the right title-bar text, sharing the confirmEnabled
 * and sanityResult fields. Tapping the right text runs submitName, which stops on blocked input
 * and asks the repository for a name clash. It then calls the repository and finishes with a
 * result code once the callback reports errorCode 0.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.ui.binding.EditTextTitleBinding;
import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;
import app.resid.ColorIds;
import app.resources.ResourceIds;
import app.res.ViewIds;
import app.devicelist2.FamilyManageViewModel;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

/**
 * The activity itself is the click listener for the title-bar texts, via initTitleBar and
 * setConfirmEnabled, so every tap on them arrives in onClick below.
 */
public class GroupNameActivity extends CommonBaseActivity {

    /**
     * Set in the constructor from the runtime class's simple name, so log lines carry the name of
     * the concrete class.
     */
    public final String TAG;

    /**
     * Mode values stored under FUNCTION_KEY. initData falls back to EDIT_DEVICE_GROUP_NAME when
     * the extra is absent, and initViews treats any value other than 1, 2 or 3 as the
     * create-family mode.
     */
    public static final int CREATE_DEVICE_GROUP_NAME = 2;
    public static final int EDIT_DEVICE_GROUP_NAME = 1;
    public static final int EDIT_FAMILY_NAME = 3;
    public static final int CREATE_FAMILY_NAME = 4;
    /**
     * Result codes handed to setResult: DEFAULT_RENAME_DEVICE_GROUP after a group rename, and
     * DEFAULT_RENAME_DEVICE in the fourth mode or when a result is forwarded.
     * DEFAULT_CHANGE_FAMILY2 is the incoming result code that onActivityResult looks for.
     */
    public static final int DEFAULT_RENAME_DEVICE = 60301;
    public static final int DEFAULT_RENAME_DEVICE_GROUP = 60302;
    public static final int DEFAULT_CHANGE_FAMILY2 = 60503;
    public static final String FUNCTION_KEY = "function";
    public static final String GROUP_ID_KEY = "group_id";
    public static final String GROUP_NAME_KEY = "group_name";
    public static final String IDENTITY_KEY = "identity";
    public static final String FAMILY_ID_KEY = "family_id";
    public static final String FAMILY_NAME_KEY = "family_name";

    /**
     * Filled only in the two edit modes and left null in the create modes. In EDIT_FAMILY_NAME,
     * groupName holds the family name, so the unchanged-name checks read this one field for both
     * kinds of rename.
     */
    public String groupId;
    public String identity;
    public String groupName;
    public String familyId;

    public int function;
    /**
     * Set only by setConfirmEnabled and true exactly when the right title-bar text has a click
     * listener. The editor-done handler reads it to decide between submitting and just closing the
     * keyboard.
     */
    public boolean confirmEnabled;
    public DeviceListManager repository;
    public FamilyManageViewModel viewModel;
    public TitleBar titleBar;
    public TPCommonEditText editText;
    public TextView hintText;
    public TPCommonEditTextCombine combineEditText;
    /**
     * Last result returned by the validator. It is null until the validator first runs, and it is
     * read again by the key-2 state and by submitName.
     */
    public SanityCheckResult sanityResult;
    /**
     * Records whether recoverAndFinish took over in onCreate; onDestroy passes it back to
     * restoreActivity.
     */
    public boolean handledByGuard;

    public GroupNameActivity() {
        tracelog.MethodTrace.enter(36100);
        TAG = getClass().getSimpleName();
        tracelog.MethodTrace.exit(36100);
    }

    /**
     * All four launch helpers use request code 603, so the caller sees this screen's result under
     * that code. This variant starts from the fragment, so the fragment's onActivityResult
     * receives it.
     */
    public static void launchCreateGroup(Fragment fragment) {
        tracelog.MethodTrace.enter(36173);
        Intent intent = new Intent(fragment.getActivity(), GroupNameActivity.class);
        intent.putExtra(FUNCTION_KEY, CREATE_DEVICE_GROUP_NAME);
        fragment.startActivityForResult(intent, 603);
        tracelog.MethodTrace.exit(36173);
    }

    /**
     * devId is stored under IDENTITY_KEY and later passed as the identity argument to
     * renameDevice.
     */
    public static void launchEditGroup(
            Activity context, String groupId, String groupName, String devId) {
        tracelog.MethodTrace.enter(36184);
        Intent intent = new Intent(context, GroupNameActivity.class);
        intent.putExtra(FUNCTION_KEY, EDIT_DEVICE_GROUP_NAME);
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(GROUP_NAME_KEY, groupName);
        intent.putExtra(IDENTITY_KEY, devId);
        context.startActivityForResult(intent, 603);
        tracelog.MethodTrace.exit(36184);
    }

    public static void launchEditFamily(
            Activity context, String familyName, String familyId, String devId) {
        tracelog.MethodTrace.enter(36199);
        Intent intent = new Intent(context, GroupNameActivity.class);
        intent.putExtra(FUNCTION_KEY, EDIT_FAMILY_NAME);
        intent.putExtra(FAMILY_NAME_KEY, familyName);
        intent.putExtra(FAMILY_ID_KEY, familyId);
        intent.putExtra(IDENTITY_KEY, devId);
        context.startActivityForResult(intent, 603);
        tracelog.MethodTrace.exit(36199);
    }

    public static void launchCreateFamily(Activity context) {
        tracelog.MethodTrace.enter(36209);
        Intent intent = new Intent(context, GroupNameActivity.class);
        intent.putExtra(FUNCTION_KEY, CREATE_FAMILY_NAME);
        context.startActivityForResult(intent, 603);
        tracelog.MethodTrace.exit(36209);
    }

    /**
     * Left empty; views are set up by initViews, which onCreate calls after initData.
     */
    @Override
    public void initView() {

    }

    /**
     * onCreate casts getBinding() to EditTextTitleBinding, so this must keep returning that
     * binding type.
     */
    @Override
    public ViewBinding createBinding() {
        tracelog.MethodTrace.enter(36433);
        ViewBinding binding = inflateBinding();
        tracelog.MethodTrace.exit(36433);
        return binding;
    }

    public EditTextTitleBinding inflateBinding() {
        tracelog.MethodTrace.enter(36118);
        EditTextTitleBinding binding = EditTextTitleBinding.inflate(getLayoutInflater());
        tracelog.MethodTrace.exit(36118);
        return binding;
    }

    /**
     * Must run before initViews, which branches on function and reads groupName to prefill the
     * field.
     */
    public final void initData() {
        tracelog.MethodTrace.enter(36254);
        repository = DeviceListManagerProvider.getDeviceListManager();
        viewModel = new ViewModelProvider(this).get(FamilyManageViewModel.class);

        Intent intent = getIntent();
        function = intent.getIntExtra(FUNCTION_KEY, EDIT_DEVICE_GROUP_NAME);

        if (function == EDIT_DEVICE_GROUP_NAME) {
            groupId = intent.getStringExtra(GROUP_ID_KEY);
            identity = intent.getStringExtra(IDENTITY_KEY);
            groupName = intent.getStringExtra(GROUP_NAME_KEY);
        }
        else if (function == EDIT_FAMILY_NAME) {
            identity = intent.getStringExtra(IDENTITY_KEY);
            familyId = intent.getStringExtra(FAMILY_ID_KEY);
            groupName = intent.getStringExtra(FAMILY_NAME_KEY);
        }

        TPLog.d(TAG, "mFunction: " + function + " groupId: " + groupId + " groupName:"
                + groupName);
        tracelog.MethodTrace.exit(36254);
    }

    /**
     * Shared by every mode except create-group: hides the left image, shows cancel routed to
     * onClick, and shows confirm in the disabled color with no listener, so it ignores taps until
     * setConfirmEnabled(true).
     */
    public final void initTitleBar() {
        tracelog.MethodTrace.enter(36349);
        titleBar.updateLeftImage(0, null)
                .updateLeftText(getString(ResourceIds.cancel), ContextCompat.getColor(this,ColorIds.titleLeftText),
                        this)
                .updateRightText(getString(ResourceIds.confirm),
                        ContextCompat.getColor(this,ColorIds.confirmTextDisabled));
        tracelog.MethodTrace.exit(36349);
    }

    public final void initViews() {
        tracelog.MethodTrace.enter(36334);
        titleBar = findViewById(ViewIds.titleBar);

        combineEditText = findViewById(ViewIds.nameEditText);
        editText = combineEditText.getClearEditText();

        // Create-group builds its title bar inline, labels the right text "next" instead of
        // confirm, and clears the field so nothing is prefilled.
        if (function == EDIT_DEVICE_GROUP_NAME) {
            initTitleBar();
            titleBar.updateCenterText(getString(ResourceIds.editGroupNameTitle), true, 0, null);
        }
        else if (function == CREATE_DEVICE_GROUP_NAME) {
            titleBar.updateCenterText(getString(ResourceIds.createGroupTitle), true, 0, null)
                    .updateLeftText(getString(ResourceIds.cancel), this)
                    .updateLeftImage(0, null)
                    .updateRightText(getString(ResourceIds.next), ContextCompat.getColor(this,ColorIds.confirmTextDisabled));
            TPViewUtils.setText(editText, "");
        }
        else if (function == EDIT_FAMILY_NAME) {
            initTitleBar();
            titleBar.updateCenterText(getString(ResourceIds.editFamilyNameTitle), true, 0, null);
        }
        else {
            initTitleBar();
            titleBar.updateCenterText(getString(ResourceIds.createFamilyTitle), true, 0, null);
        }

        // On the keyboard's done action, an enabled confirm is clicked programmatically, which
        // reaches onClick with the right-text id and runs submitName; otherwise the keyboard is
        // only closed.
        combineEditText.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                tracelog.MethodTrace.enter(35840);
                if (confirmEnabled) {
                    titleBar.getRightText().performClick();
                }
                else {
                    SoftKeyboardUtils.forceCloseSoftKeyboard(GroupNameActivity.this);
                }
                tracelog.MethodTrace.exit(35840);
            }
        });

        // The state registered under key 1 always restores the normal prompt, whatever result it
        // receives.
        combineEditText.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                tracelog.MethodTrace.enter(35850);
                setErrorText(getString(ResourceIds.nameInputHint), ColorIds.hintNormal);
                tracelog.MethodTrace.exit(35850);
            }
        }, 1);

        // The key-2 state disables confirm when the field is empty. Otherwise it shows the stored
        // validator result's errorMsg in the error color, whatever its errorCode, or the normal
        // prompt if no result exists yet.
        combineEditText.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult result) {
                tracelog.MethodTrace.enter(35881);
                if (editText.getText() == null || editText.getText().length() == 0) {
                    setErrorText(getString(ResourceIds.nameInputHint), ColorIds.hintNormal);
                    setConfirmEnabled(false, ColorIds.confirmTextDisabled);
                }
                else if (sanityResult != null) {
                    setErrorText(sanityResult.errorMsg, ColorIds.hintError);
                }
                else {
                    setErrorText(getString(ResourceIds.nameInputHint), ColorIds.hintNormal);
                }
                tracelog.MethodTrace.exit(35881);
            }
        }, 2);

        // Stores each check in sanityResult, where a negative errorCode means invalid. For
        // example, errorCode -1 shows errorMsg in the error color and disables confirm, while 0
        // shows the prompt and enables it.
        combineEditText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                tracelog.MethodTrace.enter(35915);
                sanityResult = SanityCheckUtilImpl.INSTANCE.sanityCheckGroupName(text);
                if (sanityResult.errorCode < 0) {
                    setErrorText(sanityResult.errorMsg, ColorIds.hintError);
                    setConfirmEnabled(false, ColorIds.confirmTextDisabled);
                }
                else {
                    setErrorText(getString(ResourceIds.nameInputHint), ColorIds.hintNormal);
                    setConfirmEnabled(true, ColorIds.confirmTextEnabled);
                }
                SanityCheckResult sanityCheckResult = sanityResult;
                tracelog.MethodTrace.exit(35915);
                return sanityCheckResult;
            }
        });

        // Disables confirm for an empty field, or when renaming and the text equals the original
        // name. Editing group "Kitchen", typing "Kitchen" again disables confirm, while "Kitchen2"
        // enables it.
        editText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                tracelog.MethodTrace.enter(35944);
                boolean isInvalid = (isRenaming() && groupName.equals(editable.toString()))
                        || editable.toString().isEmpty();

                if (isInvalid) {
                    setErrorText(getString(ResourceIds.nameInputHint), ColorIds.hintNormal);
                    setConfirmEnabled(false, ColorIds.confirmTextDisabled);
                }
                else {
                    setConfirmEnabled(true, ColorIds.confirmTextEnabled);
                }
                tracelog.MethodTrace.exit(35944);
            }
        });

        hintText = findViewById(ViewIds.nameHintText);

        // Prefills the original name only in edit modes and puts the cursor after its last
        // character.
        if (groupName != null) {
            TPViewUtils.setText(editText, groupName);
            editText.setSelection(groupName.length());
        }

        combineEditText.getClearEditText().requestFocus();
        tracelog.MethodTrace.exit(36334);
    }

    /**
     * True for modes 1 and 3, the only modes where groupName is read from the intent and then
     * dereferenced by the equality checks.
     */
    public final boolean isRenaming() {
        return function == EDIT_DEVICE_GROUP_NAME || function == EDIT_FAMILY_NAME;
    }

    /**
     * color is a color resource id, resolved through ContextCompat before it is applied to
     * hintText.
     */
    public final void setErrorText(String msg, int color) {
        tracelog.MethodTrace.enter(36353);
        TPViewUtils.setText(hintText, msg);
        TPViewUtils.setTextColor(hintText, ContextCompat.getColor(this,color));
        tracelog.MethodTrace.exit(36353);
    }

    /**
     * The listener is attached only when enabling, so a disabled right text does nothing on tap;
     * confirmEnabled is kept in step for the editor-done handler.
     */
    public final void setConfirmEnabled(boolean isEnabled, int color) {
        tracelog.MethodTrace.enter(36372);
        confirmEnabled = isEnabled;
        TPViewUtils.setOnClickListenerTo(isEnabled ? this : null,
                titleBar.getRightText());
        TPViewUtils.setTextColor((TextView) titleBar.getRightText(), ContextCompat.getColor(this,color));
        tracelog.MethodTrace.exit(36372);
    }

    /**
     * Only request 605 with result DEFAULT_CHANGE_FAMILY2 is handled: its data is passed on
     * unchanged under DEFAULT_RENAME_DEVICE and the screen closes. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tracelog.MethodTrace.enter(36138);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 605 && resultCode == DEFAULT_CHANGE_FAMILY2) {
            setResult(DEFAULT_RENAME_DEVICE, data);
            finish();
        }
        tracelog.MethodTrace.exit(36138);
    }

    /**
     * The left image or text finishes without setResult, so the caller gets Android's default
     * canceled result. The right text hides the keyboard before submitting.
     */
    @Override
    public void onClick(View v) {
        tracelog.MethodTrace.enter(36152);
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();

        if (id == ViewIds.titleBarLeftImage || id == ViewIds.titleBarLeftText) {
            finish();
        }
        else if (id == ViewIds.titleBarRightText) {
            SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.getRightText(), this);
            submitName();
        }
        tracelog.MethodTrace.exit(36152);
    }

    /**
     * Rechecks the input on submit because the programmatic click from the editor-done handler
     * also lands here.
     */
    public final void submitName() {
        tracelog.MethodTrace.enter(36429);
        String nameInput = TPTransformUtils.editableToString(editText.getText());
        boolean isNameDuplicated = isRenaming() && groupName.equals(nameInput);

        // Nothing to submit when the name is empty, invalid or unchanged
        boolean isBlocked = nameInput.isEmpty()
                || (sanityResult != null && sanityResult.errorCode < 0)
                || isNameDuplicated;

        if (isBlocked) {
            tracelog.MethodTrace.exit(36429);
            return;
        }

        // Modes 1 and 2 ask repository.isDeviceShared with the name, the other modes ask
        // isDeviceOnline. A true answer shows the name-exists message, disables confirm, and stops
        // before any request.
        boolean isConflictingName;
        if (function == EDIT_DEVICE_GROUP_NAME || function == CREATE_DEVICE_GROUP_NAME) {
            isConflictingName = repository.isDeviceShared(nameInput);
        }
        else {
            isConflictingName = repository.isDeviceOnline(nameInput);
        }

        if (isConflictingName) {
            setErrorText(getString(ResourceIds.nameAlreadyExists), ColorIds.nameExistsText);
            setConfirmEnabled(false, ColorIds.confirmTextDisabled);
            tracelog.MethodTrace.exit(36429);
            return;
        }

        // The group rename passes groupId with flag false, while the family rename below passes
        // familyId with flag true. On errorCode 0, the text re-read from the field is returned
        // under GROUP_NAME_KEY.
        if (function == EDIT_DEVICE_GROUP_NAME) {
            repository.renameDevice(groupId, identity, nameInput, false,
                    new ResponseCallback() {
                        @Override
                        public void onRequest() {
                            tracelog.MethodTrace.enter(35960);
                            // The loading shown here is dismissed in onResult whether the request
                            // succeeds or fails.
                            showLoading(null);
                            tracelog.MethodTrace.exit(35960);
                        }

                        public void onResult(int errorCode, String result, String errorMsg) {
                            tracelog.MethodTrace.enter(35984);
                            dismissLoading();
                            if (errorCode == 0) {
                                Intent intent = new Intent();
                                intent.putExtra(GROUP_NAME_KEY, TPTransformUtils.editableToString(editText.getText()));
                                GroupNameActivity.this.setResult(DEFAULT_RENAME_DEVICE_GROUP, intent);
                                GroupNameActivity.this.finish();
                            }
                            else {
                                // On failure the screen stays open with the input kept, so the
                                // user can retry after the toast.
                                showToast(errorMsg);
                            }
                            tracelog.MethodTrace.exit(35984);
                        }

                        // Adapts the generic callback to onResult by casting its second argument
                        // to String.
                        @Override
                        public void callback(int result, Object onRequest, String ErrorMsg) {
                            tracelog.MethodTrace.enter(35989);
                            onResult(result, (String) onRequest, ErrorMsg);
                            tracelog.MethodTrace.exit(35989);
                        }
                    });
        }
        else if (function == CREATE_DEVICE_GROUP_NAME) {
            // Create-group sends no request and does not finish; the name goes to
            // GroupSelectCameraActivity.startCustomGroup instead.
            GroupSelectCameraActivity.startCustomGroup(this, nameInput);
        }
        else if (function == EDIT_FAMILY_NAME) {
            repository.renameDevice(familyId, identity, nameInput, true,
                    new ResponseCallback() {
                        @Override
                        public void onRequest() {
                            tracelog.MethodTrace.enter(36001);
                            showLoading("");
                            tracelog.MethodTrace.exit(36001);
                        }

                        public void onResult(int errorCode, String result, String errorMsg) {
                            tracelog.MethodTrace.enter(36016);
                            dismissLoading();
                            if (errorCode == 0) {
                                Intent intent = new Intent();
                                intent.putExtra(FAMILY_NAME_KEY, TPTransformUtils.editableToString(editText.getText()));
                                // A family rename finishes with the literal result code 1 and the
                                // new name under FAMILY_NAME_KEY.
                                GroupNameActivity.this.setResult(1, intent);
                                GroupNameActivity.this.finish();
                            }
                            else {
                                showToast(errorMsg);
                            }
                            tracelog.MethodTrace.exit(36016);
                        }

                        @Override
                        public void callback(int result, Object onRequest, String ErrorMsg) {
                            tracelog.MethodTrace.enter(36023);
                            onResult(result, (String) onRequest, ErrorMsg);
                            tracelog.MethodTrace.exit(36023);
                        }
                    });
        }
        else {
            // The fourth mode sends the name to fetchDeviceModel. On errorCode 0 it returns the
            // captured nameInput, not a re-read of the field, under FAMILY_NAME_KEY with code
            // DEFAULT_RENAME_DEVICE.
            repository.fetchDeviceModel(nameInput, new ResponseCallback() {
                @Override
                public void onRequest() {
                    tracelog.MethodTrace.enter(36042);
                    showLoading(null);
                    tracelog.MethodTrace.exit(36042);
                }

                public void onResult(int errorCode, String result, String errorMsg) {
                    tracelog.MethodTrace.enter(36061);
                    dismissLoading();
                    if (errorCode == 0) {
                        Intent intent = new Intent();
                        intent.putExtra(FAMILY_NAME_KEY, nameInput);
                        GroupNameActivity.this.setResult(DEFAULT_RENAME_DEVICE, intent);
                        GroupNameActivity.this.finish();
                    }
                    else {
                        showToast(errorMsg);
                    }
                    tracelog.MethodTrace.exit(36061);
                }

                @Override
                public void callback(int result, Object onRequest, String ErrorMsg) {
                    tracelog.MethodTrace.enter(36065);
                    onResult(result, (String) onRequest, ErrorMsg);
                    tracelog.MethodTrace.exit(36065);
                }
            });
        }
        tracelog.MethodTrace.exit(36429);
    }

    /**
     * The recovery guard runs before super.onCreate; when it returns true, the flag is kept for
     * onDestroy and no view or data setup happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        tracelog.MethodTrace.enter(36113);
        AppRecoveryUtils guard = AppRecoveryUtils.INSTANCE;
        if (handledByGuard = guard.recoverAndFinish(this)) {
            tracelog.MethodTrace.exit(36113);
            return;
        }

        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initViews looks up views, and initData must
        // fill function before initViews branches on it.
        setContentView(((EditTextTitleBinding) getBinding()).getRoot());
        initData();
        initViews();
        tracelog.MethodTrace.exit(36113);
    }

    /**
     * The guard sees the flag from onCreate; if restoreActivity returns true, the method returns
     * before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        tracelog.MethodTrace.enter(36124);
        AppRecoveryUtils guard = AppRecoveryUtils.INSTANCE;
        if (guard.restoreActivity(this, handledByGuard)) {
            tracelog.MethodTrace.exit(36124);
            return;
        }
        super.onDestroy();
        tracelog.MethodTrace.exit(36124);
    }
}
