/*
 * Builds one edit-text dialog whose behaviour depends on an integer type. Static factories pack a
 * title, cancel flags, the type and type-specific extras into the fragment arguments, and
 * createView copies them into public fields before the base view is built. updateEditText then
 * switches on that type to set up the text field, the buttons and a hint line. It also installs a
 * validator that fills the inherited mResult and shows error or hint text, and an
 * after-text-changed listener that clamps values and toggles confirm. applyNumberInput normalizes
 * decimal power-limit input when focus leaves the field, and the lifecycle overrides report
 * visibility to TrackProxy.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.tool.sanitycheck.RobotNameType;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtil;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import tracelog.MethodTrace;

import resources.AbstractResIds;
import app.res.ColorRes;
import resources.ResIds;

import app.track2.TrackProxy;

/**
 * Extends PicEditTextDialog. The views mEditText, mConfirmTv, mCancelTv, mTipTv and mJumpableTv,
 * and the fields mEditTextContent and mResult, are not declared here and come from the base class.
 */
public class CommonWithPicEditTextDialog extends PicEditTextDialog {

    /**
     * Assigned once in the static block to the simple class name.
     */
    public static final String TAG;

    /**
     * Mode values for dialogType, passed by callers through each factory's dialogType argument. A
     * value not listed falls to the default paths: null text, null hint, no validator branch, and
     * confirm enabled only when the field is non-empty.
     */
    private static final int DEFAULT_DIALOG_TYPE = 0;
    private static final int PORT_DIALOG_TYPE = 1;
    private static final int WLAN_DIALOG_TYPE = 2;
    private static final int DEVICE_NAME_DIALOG_TYPE = 3;
    private static final int PASSWORD_DIALOG_TYPE = 4;
    private static final int MUSIC_DIALOG_TYPE = 5;
    private static final int MAP_NAME_DIALOG_TYPE = 6;
    private static final int CONFIRM_PASSWORD_DIALOG_TYPE = 7;
    private static final int AREA_NAME_DIALOG_TYPE = 8;
    private static final int CLEANING_TIMES_DIALOG_TYPE = 9;
    private static final int POE_SINGLE_POWER_LIMIT_TYPE = 10;
    private static final int CLOUD_SPACE_NO_TIP_TYPE = 12;
    private static final int CLOUD_SPACE_WITH_TIP_TYPE = 13;
    private static final int DEVICE_RESCUE_PASSWORD_TYPE = 14;
    private static final int MOUSE_JITTER_CORRECTION_TYPE = 15;
    private static final int CAMERA_SPEED_TYPE = 16;
    private static final int CUSTOM_INPUT_TYPE = 17;
    private static final int CLOUD_SPACE_TAG_INPUT_TYPE = 18;
    private static final int MOTION_TRACK_GAIN_TYPE = 19;

    /**
     * Keys for this class's own extras. The other argument keys are written as string literals in
     * the factories and are never read in this class.
     */
    private static final String BUNDLE_KEY_DIALOG_TYPE = "bundle_key_dailog_type";
    private static final String BUNDLE_KEY_SHOW_FORGET_PWD = "bundle_key_show_forgot_pwd";
    private static final String BUNDLE_KEY_POE_SINGLE_POWER_LIMIT = "bundle_key_poe_single_power_limit";
    private static final String BUNDLE_KEY_INPUT_LOWER_LIMIT = "bundle_key_input_lower_limit";
    private static final String BUNDLE_KEY_INPUT_UPPER_LIMIT = "bundle_key_input_upper_limit";
    private static final String BUNDLE_KEY_INPUT_HINT_MESSAGE_ID = "bundle_key_input_hint_msg_id";
    private static final String BUNDLE_KEY_INPUT_EMPTY_HINT_MESSAGE_ID = "bundle_key_input_empty_hint_msg_id";
    private static final String BUNDLE_KEY_CLOUE_SPACE_CURRENT_TAG_NAME = "bundle_key_cloud_space_current_tag_name";
    private static final String BUNDLE_KEY_CLOUE_SPACE_TAG_NAME_LIST = "bundle_key_cloud_space_tag_name_list";

    /**
     * Copied out of the arguments in createView. Every listener installed in updateEditText reads
     * these fields when it fires, so they always see the values from the most recent createView.
     */
    public int dialogType;
    public int poePowerLimit;
    public boolean showForgotPwd;
    public int inputLowerLimit;
    public int inputUpperLimit;
    public int inputHintMsgId;
    public int inputEmptyHintMsgId;
    public String cloudCurrentTagName;
    public ArrayList<String> cloudTagNames;

    static {
        MethodTrace.enter(76558);
        TAG = CommonWithPicEditTextDialog.class.getSimpleName();
        MethodTrace.exit(76558);
    }

    /**
     * Minimal factory with only title, cancel flags and type. Every extra that createView reads
     * then takes its default: POE limit 20, limits and message ids 0, empty current tag name, and
     * no tag list.
     */
    public static CommonWithPicEditTextDialog newInstanceTitleOnly(String msg1, boolean cancelable, boolean outsideCancelable, int dialogType) {
        MethodTrace.enter(76492);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76492);
        return dialog;
    }

    /**
     * Same as the title-only factory, plus a tip string stored under a literal key.
     */
    public static CommonWithPicEditTextDialog newInstanceBasic(String msg1, String msg2, boolean cancelable, boolean outsideCancelable, int dialogType) {
        MethodTrace.enter(76493);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putString("bundle_key_tip", msg2);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76493);
        return dialog;
    }

    /**
     * Adds initial edit-text content under a literal key, alongside the title, cancel flags and
     * type.
     */
    public static CommonWithPicEditTextDialog newInstanceWithContent(String msg1, boolean cancelable, boolean outsideCancelable, int dialogType, String content) {
        MethodTrace.enter(76495);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString("bundle_key_edit_text_content", content);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76495);
        return dialog;
    }

    /**
     * CUSTOM_INPUT_TYPE and MOTION_TRACK_GAIN_TYPE are the types whose code reads these limits.
     * For CUSTOM_INPUT_TYPE, inputRangeMsgId is formatted with the lower and upper limit and
     * inputEmptyMsgId is loaded for empty text, so both must be real string resources.
     * MOTION_TRACK_GAIN_TYPE uses only the limits.
     */
    public static CommonWithPicEditTextDialog newInstanceWithRange(String msg1, int inputEmptyMsgId, int inputRangeMsgId, int inputLowerLimit, int inputUpperLimit, boolean cancelable, boolean outsideCancelable, int dialogType, String content) {
        MethodTrace.enter(76498);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putInt(BUNDLE_KEY_INPUT_EMPTY_HINT_MESSAGE_ID, inputEmptyMsgId);
        args.putInt(BUNDLE_KEY_INPUT_HINT_MESSAGE_ID, inputRangeMsgId);
        args.putInt(BUNDLE_KEY_INPUT_LOWER_LIMIT, inputLowerLimit);
        args.putInt(BUNDLE_KEY_INPUT_UPPER_LIMIT, inputUpperLimit);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString("bundle_key_edit_text_content", content);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76498);
        return dialog;
    }

    /**
     * Adds a tip, an image resource and two layout flags (hide the edit field, wrap the image).
     * They are stored under literal keys that this class does not read.
     */
    public static CommonWithPicEditTextDialog newInstanceWithTip(String msg1, String msg2, int bgRes, boolean cancelable, boolean outsideCancelable, int dialogType, boolean gone, boolean bgWrapContent) {
        MethodTrace.enter(76510);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putString("bundle_key_tip", msg2);
        args.putInt("bundle_key_image", bgRes);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putBoolean("bundle_hide_edit", gone);
        args.putBoolean("bundle_wrap_content_image", bgWrapContent);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76510);
        return dialog;
    }

    /**
     * Adds content, help text and showForgotPwd. The flag has an effect only for
     * PASSWORD_DIALOG_TYPE and CONFIRM_PASSWORD_DIALOG_TYPE, where createView shows mJumpableTv.
     */
    public static CommonWithPicEditTextDialog newInstanceWithHelp(String msg1, boolean cancelable, boolean outsideCancelable, int dialogType, String content, String helpText, boolean showForgotPwd) {
        MethodTrace.enter(76505);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString("bundle_key_edit_text_content", content);
        args.putString("bundle_key_help_text", helpText);
        args.putBoolean(BUNDLE_KEY_SHOW_FORGET_PWD, showForgotPwd);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76505);
        return dialog;
    }

    /**
     * Adds the upper bound used by POE_SINGLE_POWER_LIMIT_TYPE. The hint text and applyNumberInput
     * both clamp against it, and createView substitutes 20 when it was not passed.
     */
    public static CommonWithPicEditTextDialog newInstanceWithPoeLimit(String msg1, boolean cancelable, boolean outsideCancelable, int dialogType, String content, int poePowerLimit) {
        MethodTrace.enter(76502);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString("bundle_key_edit_text_content", content);
        args.putInt(BUNDLE_KEY_POE_SINGLE_POWER_LIMIT, poePowerLimit);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76502);
        return dialog;
    }

    /**
     * Adds the tag being edited and the existing tag names for CLOUD_SPACE_TAG_INPUT_TYPE. The
     * validator rejects a name already in the list unless it equals the current name, so keeping a
     * tag's own name stays valid.
     */
    public static CommonWithPicEditTextDialog newInstanceWithCloudTags(String msg1, boolean cancelable, boolean outsideCancelable, int dialogType, String content, String currentTagName, ArrayList<String> tagNames) {
        MethodTrace.enter(76508);
        Bundle args = new Bundle();
        args.putString("bundle_key_title", msg1);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", outsideCancelable);
        args.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        args.putString("bundle_key_edit_text_content", content);
        args.putString(BUNDLE_KEY_CLOUE_SPACE_CURRENT_TAG_NAME, currentTagName);
        args.putSerializable(BUNDLE_KEY_CLOUE_SPACE_TAG_NAME_LIST, tagNames);
        CommonWithPicEditTextDialog dialog = new CommonWithPicEditTextDialog();
        dialog.setArguments(args);
        MethodTrace.exit(76508);
        return dialog;
    }

    /**
     * Reads every extra back from the arguments, using defaults when the bundle or a key is
     * missing. It then builds the base view and adjusts the "more" link and touch handling. The
     * fields are set before super.createView, so they already hold this dialog's type and limits
     * during the base build and in every listener installed afterwards.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(76481);
        Bundle arg = getArguments();
        dialogType = arg != null ? arg.getInt(BUNDLE_KEY_DIALOG_TYPE, DEFAULT_DIALOG_TYPE) : DEFAULT_DIALOG_TYPE;
        showForgotPwd = arg != null ? arg.getBoolean(BUNDLE_KEY_SHOW_FORGET_PWD, false) : false;
        poePowerLimit = arg != null ? arg.getInt(BUNDLE_KEY_POE_SINGLE_POWER_LIMIT, 20) : 20;
        inputLowerLimit = arg != null ? arg.getInt(BUNDLE_KEY_INPUT_LOWER_LIMIT, 0) : 0;
        inputUpperLimit = arg != null ? arg.getInt(BUNDLE_KEY_INPUT_UPPER_LIMIT, 0) : 0;
        inputHintMsgId = arg != null ? arg.getInt(BUNDLE_KEY_INPUT_HINT_MESSAGE_ID, 0) : 0;
        inputEmptyHintMsgId = arg != null ? arg.getInt(BUNDLE_KEY_INPUT_EMPTY_HINT_MESSAGE_ID, 0) : 0;
        cloudCurrentTagName = arg != null ? arg.getString(BUNDLE_KEY_CLOUE_SPACE_CURRENT_TAG_NAME, "") : "";
        // The list was stored with putSerializable and is read back as a string list. A bundle
        // without the key yields null, which the validator's null check tolerates; a null bundle
        // gives an empty list instead.
        cloudTagNames = arg != null ? arg.getStringArrayList(BUNDLE_KEY_CLOUE_SPACE_TAG_NAME_LIST) : new ArrayList<String>();

        View view = super.createView(inflater, container);

        // The "more" link is visible only when the caller asked for it and the type is one of the
        // two password types. For example, showForgotPwd true with DEVICE_NAME_DIALOG_TYPE still
        // leaves it GONE.
        int showMoreVisibility = showForgotPwd
                && (dialogType == PASSWORD_DIALOG_TYPE || dialogType == CONFIRM_PASSWORD_DIALOG_TYPE) ? View.VISIBLE : View.GONE;
        TPViewUtils.setVisibility(showMoreVisibility, mJumpableTv);
        mJumpableTv.setText(ResIds.ID_COMMON_MORE_CONTENT);

        // The touch listener is attached only if the dialog and its window already exist here.
        // Otherwise, tapping the window does not clear the field's focus.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MethodTrace.enter(76335);
                    // For the POE type, a touch down anywhere on the window clears the field's
                    // focus. The POE focus changer set in updateEditText runs applyNumberInput
                    // whenever focus is lost.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (dialogType == POE_SINGLE_POWER_LIMIT_TYPE) {
                            mEditText.clearFocus();
                        }
                    }

                    MethodTrace.exit(76335);
                    // Returning false leaves the event unconsumed, so normal touch handling
                    // continues.
                    return false;
                }
            });
        }

        MethodTrace.exit(76481);

        return view;

    }

    /**
     * Configures the field for the current dialogType in three stages. A switch sets text, input
     * type, suffix and initial button state; an if-chain picks the hint line; then one validator
     * and one after-text listener are shared by all types and branch on dialogType each time they
     * run.
     */
    @Override
    public void updateEditText() {
        MethodTrace.enter(76489);
        switch (dialogType) {
            case PORT_DIALOG_TYPE:
                // The port field starts with the default HTTP port. The focus changer below
                // refills it whenever focus leaves an empty field, so the port is never left
                // blank.
                mEditText.setClearEdtForPort(null, ResIds.ID_COMMON_PORT_HINT);
                mEditText.getClearEditText().setText(getString(ResIds.ID_LAN_IP_ADDRESS_DEFAULT_HTTP_PORT));
                mEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        MethodTrace.enter(76357);
                        if (!hasFocus && mEditText.getText().isEmpty()) {
                            mEditText.setText(getString(ResIds.ID_LAN_IP_ADDRESS_DEFAULT_HTTP_PORT));
                        }
                        MethodTrace.exit(76357);
                    }
                });
                break;
            case WLAN_DIALOG_TYPE:
                // Confirm starts enabled only if the field already has text; the after-text
                // listener keeps it in step while the user types.
                mConfirmTv.setEnabled(!mEditText.getText().isEmpty());
                mEditText.setClearEditTextForDeviceAddWifiPassword(null, ResIds.ID_DEVICE_ADD_WIFI_PWD_HINT_TEXT);
                break;
            case DEVICE_NAME_DIALOG_TYPE:
            case MAP_NAME_DIALOG_TYPE:
            case CLOUD_SPACE_TAG_INPUT_TYPE:
                mConfirmTv.setEnabled(!mEditText.getText().isEmpty());
                mEditText.setTextOfClearEdt(mEditTextContent, 0);
                break;
            case PASSWORD_DIALOG_TYPE:
            case CONFIRM_PASSWORD_DIALOG_TYPE:
                mConfirmTv.setEnabled(!mEditText.getText().isEmpty());
                mEditText.setClearEdtForPasswordCommon(null, ResIds.ID_DEVICE_ADD_WIFI_PWD_ENTER_HINT_TEXT);
                // Password types show a right-side icon. The under-field hint is visible only
                // while the field is unfocused and the hint has text, and is GONE otherwise.
                mEditText.getRightHintIv().setVisibility(View.VISIBLE);
                mEditText.getRightHintIv().setImageResource(AbstractResIds.ID_ADVANCE_LOWER_N_ICO);
                mEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        MethodTrace.enter(76343);
                        boolean isEmpty = TextUtils.isEmpty(mEditText.getUnderHintTv().getText());
                        TPViewUtils.setVisibility(!hasFocus && !isEmpty ? View.VISIBLE : View.GONE, mEditText.getUnderHintTv());
                        MethodTrace.exit(76343);
                    }
                });
                // The confirm-password type differs from the plain password type only by this
                // confirm label.
                if (dialogType == CONFIRM_PASSWORD_DIALOG_TYPE) {
                    mConfirmTv.setText(getString(ResIds.ID_DEVICE_ADD_WIFI_PWD_RECONFIRM_HINT_TEXT));
                }
                break;
            case MUSIC_DIALOG_TYPE:
                // Music keeps confirm enabled even when empty. The after-text listener skips this
                // type, so nothing disables it later.
                mConfirmTv.setEnabled(true);
                mEditText.setTextOfClearEdt(mEditTextContent, 0);
                break;
            case CLEANING_TIMES_DIALOG_TYPE:
                mConfirmTv.setEnabled(!mEditText.getText().isEmpty());
                mEditText.setTextOfClearEdt(mEditTextContent, 0);
                // The cleaning count takes digits only, with a percent suffix. The validator
                // accepts 1 to 99, and the after-text listener caps typed values at 99.
                mEditText.getClearEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
                mEditText.getClearEditText().setFixedText("%", 5);
                break;
            case POE_SINGLE_POWER_LIMIT_TYPE:
                mEditText.getClearEditText().setFixedText(getString(ResIds.ID_ATTR_POE_POWER_UNIT), 5);
                mEditText.setTextOfClearEdt(mEditTextContent, 0);
                // POE power allows a decimal point. When focus is lost, applyNumberInput clamps
                // the value into 0.1 to poePowerLimit and trims it to one decimal place.
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mEditText.setFocusChanger(new TPCommonEditText.FocusChanger() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        MethodTrace.enter(76365);
                        if (!hasFocus) {
                            applyNumberInput(mEditText.getText(), poePowerLimit);
                        }
                        MethodTrace.exit(76365);
                    }
                });
                break;
            case CLOUD_SPACE_NO_TIP_TYPE:
                // Both cloud-space notice types hide cancel and relabel confirm, leaving a single
                // button. The validator has no branch for them.
                TPViewUtils.setText(mConfirmTv, getString(ResIds.ID_DELETE));
                TPViewUtils.setVisibility(View.GONE, mCancelTv);
                break;
            case CLOUD_SPACE_WITH_TIP_TYPE:
                TPViewUtils.setText(mConfirmTv, getString(ResIds.ID_BTN_RETURN));
                TPViewUtils.setVisibility(View.GONE, mCancelTv);
                TPViewUtils.setVisibility(View.VISIBLE, mTipTv);
                break;
            case DEVICE_RESCUE_PASSWORD_TYPE:
                // Rescue password reuses the Wi-Fi password field style, relabels confirm as next,
                // and shows the tip text.
                TPViewUtils.setEnabled(!mEditText.getText().isEmpty(), mConfirmTv);
                TPViewUtils.setText(mConfirmTv, getString(ResIds.ID_TC_NEXT));
                mEditText.setClearEditTextForDeviceAddWifiPassword(null, ResIds.ID_DEVICE_ADD_WIFI_PWD_HINT_TEXT);

                TPViewUtils.setVisibility(View.VISIBLE, mTipTv);

                break;
            case MOUSE_JITTER_CORRECTION_TYPE:
            case CAMERA_SPEED_TYPE:
            case MOTION_TRACK_GAIN_TYPE:
            case CUSTOM_INPUT_TYPE:
                // Four numeric types share this setup: digits only, a fixed suffix, and confirm
                // enabled only for non-empty text. Their ranges differ and are enforced in the
                // validator.
                TPViewUtils.setEnabled(!mEditText.getText().isEmpty(), mConfirmTv);
                mEditText.getClearEditText().setFixedText(getString(ResIds.ID_CLEANING_TIMES_HINT), 5);
                mEditText.setTextOfClearEdt(mEditTextContent, 0);
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                // Any type without a case passes null as the field text instead of
                // mEditTextContent.
                mEditText.setTextOfClearEdt(null, 0);
                break;
        }

        // Chooses the hint line per type; a type with no entry gets null. The same strings are
        // reused as tipMsg in the validator, so the hint shown after valid input matches the first
        // one.
        if (dialogType == DEVICE_NAME_DIALOG_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_NUM_INPUT_HINT));
        } else if (dialogType == MUSIC_DIALOG_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_ALEXA_PLAYER_DIALOG_HINT));
        } else if (dialogType == MAP_NAME_DIALOG_TYPE || dialogType == AREA_NAME_DIALOG_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_NUM_INPUT_HINT));
        } else if (dialogType == CLEANING_TIMES_DIALOG_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_CLEANING_TIMES_TIP));
        } else if (dialogType == POE_SINGLE_POWER_LIMIT_TYPE) {
            // The POE hint is formatted with a fixed minimum of 0.1 and the current limit. For
            // example, a limit of 20 gives a range of 0.1 to 20, the same bounds applyNumberInput
            // enforces.
            mEditText.setDialogStyle(String.format(getString(ResIds.ID_POE_POWER_LIMIT_INPUT_RANGE_MAX_LENGTH), 0.1f, poePowerLimit));
        } else if (dialogType == MOUSE_JITTER_CORRECTION_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_CLOUD_ACCOUNT_EMPTY));
        } else if (dialogType == CAMERA_SPEED_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_CAMERA_SPEED_EDITEXT_HINT));
        } else if (dialogType == CUSTOM_INPUT_TYPE) {
            // The caller's message id is formatted with both limits, for example 1 and 10, so it
            // must accept two arguments.
            mEditText.setDialogStyle(getString(inputHintMsgId, inputLowerLimit, inputUpperLimit));
        } else if (dialogType == CLOUD_SPACE_TAG_INPUT_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_CLOUD_SPACE_TAG_DIALOG_DES));
        } else if (dialogType == MOTION_TRACK_GAIN_TYPE) {
            mEditText.setDialogStyle(getString(ResIds.ID_MOTION_TRACK_GAIN_INPUT_RANGE_HINT, inputLowerLimit, inputUpperLimit));
        } else {
            mEditText.setDialogStyle(null);
        }

        // The validator checks the field's text, writes the inherited mResult and returns it.
        // Types without a branch here (default, POE, both cloud-space notice types, rescue
        // password) leave mResult as it already was and return that value.
        mEditText.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.enter(76444);
                String tipMsg = "";
                SanityCheckUtil checkUtil = SanityCheckUtilImpl.INSTANCE;
                if (dialogType == PORT_DIALOG_TYPE) {
                    // An empty port is checked as the default port, matching the focus changer
                    // that refills an empty field.
                    mResult = checkUtil.sanityCheckPort(text.isEmpty() ? getString(ResIds.ID_LAN_IP_ADDRESS_DEFAULT_HTTP_PORT) : text);
                } else if (dialogType == WLAN_DIALOG_TYPE) {
                    mResult = checkUtil.sanityCheckWlanDefaultAp(text);
                } else if (dialogType == PASSWORD_DIALOG_TYPE || dialogType == CONFIRM_PASSWORD_DIALOG_TYPE) {
                    // Password input is accepted without checking
                    mResult = new SanityCheckResult(0, "");
                } else if (dialogType == DEVICE_NAME_DIALOG_TYPE) {
                    mResult = checkUtil.sanityCheckDeviceNameMax32(text);
                    tipMsg = getString(ResIds.ID_NUM_INPUT_HINT);
                } else if (dialogType == MUSIC_DIALOG_TYPE) {
                    mResult = checkUtil.sanityCheckMusicPlayer(text);
                    tipMsg = getString(ResIds.ID_ALEXA_PLAYER_DIALOG_HINT);
                } else if (dialogType == MAP_NAME_DIALOG_TYPE) {
                    mResult = checkUtil.sanityCheckRobotName(text, RobotNameType.MAP);
                    tipMsg = getString(ResIds.ID_NUM_INPUT_HINT);
                } else if (dialogType == AREA_NAME_DIALOG_TYPE) {
                    mResult = checkUtil.sanityCheckRobotName(text, RobotNameType.AREA);
                    tipMsg = getString(ResIds.ID_NUM_INPUT_HINT);
                } else if (dialogType == CLEANING_TIMES_DIALOG_TYPE) {
                    // Cleaning count accepts 1 to 99, the same cap that the after-text listener
                    // holds the text to.
                    mResult = checkUtil.sanityCheckNumberRangeLimit(text, 1, 99);
                } else if (dialogType == MOUSE_JITTER_CORRECTION_TYPE) {
                    // Empty text gets error code -1 and its own message before any range check. An
                    // out-of-range value, 0 to 300 here, keeps the check's error code but has its
                    // message replaced with the hint text.
                    if (text.isEmpty()) {
                        mResult = new SanityCheckResult(-1, getString(ResIds.ID_MOUSE_JITTER_CORRECTION_EMPTY_HINT));
                    } else {
                        mResult = checkUtil.sanityCheckNumberRangeLimit(text, 0, 300);
                        if (mResult.errorCode != 0) {
                            mResult.errorMsg = getString(ResIds.ID_CLOUD_ACCOUNT_EMPTY);
                        }
                    }
                    tipMsg = getString(ResIds.ID_CLOUD_ACCOUNT_EMPTY);
                } else if (dialogType == CAMERA_SPEED_TYPE) {
                    // Same pattern as mouse jitter, but the range is 1 to 300 and the empty-field
                    // message is separate from the range hint.
                    if (text.isEmpty()) {
                        mResult = new SanityCheckResult(-1, getString(ResIds.ID_CAMERA_SPEED_EDITEXT_EMPTY_HINT));
                    } else {
                        mResult = checkUtil.sanityCheckNumberRangeLimit(text, 1, 300);
                        if (mResult.errorCode != 0) {
                            mResult.errorMsg = getString(ResIds.ID_CAMERA_SPEED_EDITEXT_HINT);
                        }
                    }
                    tipMsg = getString(ResIds.ID_CAMERA_SPEED_EDITEXT_HINT);
                } else if (dialogType == MOTION_TRACK_GAIN_TYPE) {
                    // Uses the caller's limits and leaves tipMsg empty. This type is not in the
                    // display list below, so its error reaches the caller only through the
                    // returned result.
                    mResult = checkUtil.sanityCheckNumberRangeLimit(text, inputLowerLimit, inputUpperLimit);
                    if (mResult.errorCode != 0) {
                        mResult.errorMsg = getString(ResIds.ID_MOTION_TRACK_GAIN_INPUT_RANGE_HINT, inputLowerLimit, inputUpperLimit);
                    }
                } else if (dialogType == CUSTOM_INPUT_TYPE) {
                    // tipMsg is formatted first so it can serve both as the normal hint and as the
                    // replacement range error; empty text instead shows the caller's empty-field
                    // message.
                    tipMsg = getString(inputHintMsgId, inputLowerLimit, inputUpperLimit);
                    if (text.isEmpty()) {
                        mResult = new SanityCheckResult(-1, getString(inputEmptyHintMsgId));
                    } else {
                        mResult = checkUtil.sanityCheckNumberRangeLimit(text, inputLowerLimit, inputUpperLimit);
                        if (mResult.errorCode != 0) {
                            mResult.errorMsg = tipMsg;
                        }
                    }
                } else if (dialogType == CLOUD_SPACE_TAG_INPUT_TYPE) {
                    tipMsg = getString(ResIds.ID_CLOUD_SPACE_TAG_DIALOG_DES);
                    mResult = checkUtil.sanityCheckDalraNiaTagName(text);
                    // Marks a duplicate with error code -2, which the display step treats as an
                    // error. For example, with tags a and b and current name a, typing a passes
                    // and typing b fails.
                    if (cloudTagNames != null && cloudTagNames.contains(text) && !text.equals(cloudCurrentTagName)) {
                        mResult.errorCode = -2;
                        mResult.errorMsg = getString(ResIds.ID_CLOUD_SPACE_MANAGE_TAG_EXITS_HINT);
                    }
                }

                // Only these types render feedback under the field. An error code below zero shows
                // errorMsg in the error colour; anything else restores the normal hint. Port,
                // WLAN, cleaning and motion-gain results are only returned, never shown here.
                if (dialogType == DEVICE_NAME_DIALOG_TYPE || dialogType == MUSIC_DIALOG_TYPE
                        || dialogType == MAP_NAME_DIALOG_TYPE || dialogType == AREA_NAME_DIALOG_TYPE
                        || dialogType == MOUSE_JITTER_CORRECTION_TYPE || dialogType == CAMERA_SPEED_TYPE
                        || dialogType == CUSTOM_INPUT_TYPE
                        || dialogType == CLOUD_SPACE_TAG_INPUT_TYPE) {
                    if (mResult != null && mResult.errorCode < 0) {
                        mEditText.setErrorView(mResult.errorMsg, ColorRes.ERROR_TEXT);
                    } else {
                        mEditText.setNormalHintView(tipMsg);
                    }
                }
                MethodTrace.exit(76444);
                return mResult;
            }
        });

        // Runs after each edit to clamp values and keep confirm in step with the text.
        mEditText.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                MethodTrace.enter(76459);
                if (dialogType == PORT_DIALOG_TYPE) {
                    // BigInteger is used so that a digit string too long for an int still compares
                    // correctly. For example, 70000 is replaced with 65535.
                    if (TPTransformUtils.isNumberString(editable.toString())
                            && new BigInteger(editable.toString()).compareTo(BigInteger.valueOf(65535)) > 0) {
                        mEditText.setText(String.valueOf(65535));
                        // Moves the cursor to the end, after the replacement text.
                        mEditText.getClearEditText().setSelection(mEditText.getText().length());
                    }
                } else if (dialogType == CLEANING_TIMES_DIALOG_TYPE) {
                    // Confirm is enabled for any non-empty text first and then narrowed. A number
                    // of 100 or more becomes 99, and 0 disables confirm, matching the validator's
                    // 1 to 99 range.
                    mConfirmTv.setEnabled(editable.length() != 0);
                    if (TPTransformUtils.isNumberString(editable.toString())) {
                        if (TPTransformUtils.stringToInt(editable.toString()) >= 100) {
                            mEditText.setText(String.valueOf(99));
                            mEditText.getClearEditText().setSelection(mEditText.getText().length());
                        } else if (TPTransformUtils.stringToInt(editable.toString()) == 0) {
                            mConfirmTv.setEnabled(false);
                        }
                    }

                } else if (dialogType != MUSIC_DIALOG_TYPE) {
                    mConfirmTv.setEnabled(editable.length() != 0);
                }
                MethodTrace.exit(76459);
            }
        });

        MethodTrace.exit(76489);
    }

    /**
     * Normalizes decimal input and writes the result back into the field. content must not be
     * null, because equals and substring are called on it directly. One of three shapes is
     * repaired first: "." becomes "0", a trailing dot is dropped (12. becomes 12), and a leading
     * dot gets a zero (.5 becomes 0.5).
     */
    public final void applyNumberInput(String content, int limit) {
        MethodTrace.enter(76491);
        String formatStr = content;
        if (formatStr.equals(".")) {
            formatStr = "0";
        } else if (!formatStr.isEmpty() && ".".equals(formatStr.substring(formatStr.length() - 1))) {
            formatStr = formatStr.substring(0, formatStr.length() - 1);
        } else if (!formatStr.isEmpty() && ".".equals(formatStr.substring(0, 1))) {
            formatStr = "0" + formatStr;
        }
        // Text that isNumber rejects after normalization is left as typed.
        if (TPTransformUtils.isNumber(formatStr)) {
            float value = TPTransformUtils.stringToFloat(formatStr);
            // Anything below the minimum becomes 0.1. For example, a lone dot becomes "0" and then
            // 0.1.
            if (value < 0.1f) {
                value = 0.1f;
                mEditText.setText(String.valueOf(value));
            } else if (value > limit) {
                // Above the limit, the whole-number limit is written. For example, 25.5 with a
                // limit of 20 becomes 20.
                mEditText.setText(String.valueOf(limit));
            } else {
                // In range, the pattern 0.# with US symbols keeps at most one decimal and always
                // uses a dot, whatever the device locale. For example, 3.14 becomes 3.1 and 5.0
                // becomes 5.
                DecimalFormat decimalFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
                String result = decimalFormat.format(value);
                mEditText.setText(result);
            }
        }
        MethodTrace.exit(76491);
    }

    /**
     * Reports the fragment as shown to TrackProxy before the base resume runs.
     */
    @Override
    public void onResume() {
        MethodTrace.enter(76560);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(76560);
    }

    /**
     * Reports the fragment as hidden to TrackProxy before the base pause runs.
     */
    @Override
    public void onPause() {
        MethodTrace.enter(76561);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(76561);
    }

    /**
     * Forwards the new hidden state to TrackProxy, then lets the base class handle it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(76562);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(76562);
    }

}
