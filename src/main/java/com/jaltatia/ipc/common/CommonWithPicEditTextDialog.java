/*
 * Shows a dialog fragment with a title, tip, help text, an optional image and one input field. An
 * integer dialog type in the arguments bundle chooses how that field behaves. The newInstance
 * factories fill the bundle; onCreateDialogView reads it, binds the views, calls setupEditText and
 * opens the soft keyboard after 200 ms. setupEditText sets the hint, validator, text watcher and
 * editor action for the chosen type. The validator stores its latest result in sanityResult;
 * confirmInput reads it and either calls the ConfirmListener or shows the error. Listeners are set
 * through chained setters, and dismissal notifies the DismissListener.
 */
package com.jaltatia.ipc.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import lib.base.util.DisplayUtils;
import lib.base.util.Logger;
import lib.base.util.ViewUtils;

import java.math.BigInteger;

public class CommonWithPicEditTextDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used to log clicks from views whose id onClick does not handle.
     */
    public static final String TAG = CommonWithPicEditTextDialog.class.getSimpleName();

    protected TextView titleTv;
    protected TextView guideTv;
    protected TPCommonEditTextCombine editTextCombine;
    protected ImageView picImage;
    private TextView helpTv;
    private TextView forgotPasswordBtn;
    protected TextView cancelBtn;
    protected TextView confirmBtn;

    /**
     * Read from "bundle_key_dailog_type". Values 1 to 5 each get their own setup and check in
     * setupEditText; any other value, including the default 0, gets a plain field with no check.
     */
    private int dialogType;
    private boolean showForgotPwd;

    /**
     * Last result from the field's validator. It is null until the validator runs, and
     * confirmInput treats null as valid.
     */
    private TPEditTextValidator.SanityCheckResult sanityResult;

    private DismissListener dismissListener;

    /**
     * Must be set before the confirm button or the keyboard action can run confirmInput, because
     * it is called there without a null check.
     */
    protected ConfirmListener confirmListener;
    protected ForgotPasswordListener forgotPasswordListener;

    @Override
    protected boolean dialogCancelable() {
        // getArguments is read without a null check, so the dialog must be built by a newInstance
        // factory; if a flag is missing, it reads as false.
        return getArguments().getBoolean("bundle_key_cancelable", false);
    }

    @Override
    protected boolean dialogCancelableOnTouchOutside() {
        return getArguments().getBoolean("bundle_key_cancelable_on_touch_outside", false);
    }

    public TPCommonEditTextCombine getEditTextCombine() {
        return editTextCombine;
    }

    public void setupEditText() {
        // Only types 3 and 5 use this text; it is "" when the argument is absent.
        String editTextContent = this.getArguments().getString("bundle_key_edit_text_content", "");
        editTextCombine.showFocusState();
        if (dialogType == 2) {
            // Confirm starts enabled only if the field already has text; for types other than 1
            // and 5, the text watcher below keeps this in step.
            confirmBtn.setEnabled(editTextCombine.getText().length() != 0);
            editTextCombine.setPasswordVisible((String)null,
                    R.string.onboarding_device_add_enter_password_hint);
        } else if (dialogType == 4) {
            confirmBtn.setEnabled(editTextCombine.getText().length() != 0);
            editTextCombine.setPasswordMode(null, R.string.video_auth_dialog_title);
            editTextCombine.getRightHintIv().setVisibility(View.VISIBLE);
            editTextCombine.getRightHintIv().setImageResource(R.drawable.device_add_password_show_off);
            editTextCombine.setFocusChanger(new TPCommonEditText.FocusChanger() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The under-hint is hidden while the field has focus and shown again when
                    // focus leaves.
                    ViewUtils.setVisibility(hasFocus ? View.GONE : View.VISIBLE, editTextCombine.getUnderHintTv());
                }
            });
        } else if (dialogType == 1) {
            editTextCombine.setPortValidator(null,
                    R.string.device_add_enter_port);
            // The port field starts with a default value from a string resource. Leaving it empty
            // restores that value on blur, and the validator also checks an empty field as that
            // value.
            editTextCombine.getClearEditText().setText(getString(R.string.device_add_detail_input_port_edt));
            editTextCombine.setFocusChanger(new TPCommonEditText.FocusChanger() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        if (editTextCombine.getText().isEmpty()) {
                            editTextCombine.setText(getString(R.string.device_add_detail_input_port_edt));
                        }
                    }
                }
            });
        } else if (dialogType == 3) {
            editTextCombine.setTextWithHint(editTextContent, 0);
            confirmBtn.setEnabled(editTextCombine.getText().length() != 0);
        } else if (dialogType == 5) {
            // Type 5 keeps confirm enabled whatever the text, and the text watcher leaves it alone
            // for this type.
            confirmBtn.setEnabled(true);
            editTextCombine.setTextWithHint(editTextContent, 0);
        } else {
            editTextCombine.setTextWithHint(null, 0);
        }
        // Only type 5 passes a tips string to the dialog style; every other type passes null.
        if (dialogType == 5) {
            editTextCombine.setDialogStyle(getString(R.string.music_modify_sheet_name_tips));
        } else {
            editTextCombine.setDialogStyle(null);
        }

        editTextCombine.getClearEditText().setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                IPCAppContext context = IPCApplication.instance.getAppContext();
                if (dialogType == 1) {
                    // Each type calls its own check on the app context. For types outside 1 to 5
                    // nothing is assigned, so the result from the last check, or null, is
                    // returned.
                    sanityResult = context.sanityCheckPort((text.equals("") ? getString(R.string.device_add_detail_input_port_edt) : text));
                } else if (dialogType == 2) {
                    sanityResult = context.devSanityCheck(text, "key", "default_ap", "wlan");
                } else if (dialogType == 4) {
                    sanityResult = context.cloudSanityCheck(text, "devicePassword",
                            null, "sanityCheckPassword");
                } else if (dialogType == 3) {
                    sanityResult = context.devSanityCheck(text, "name", "set_preset", "preset");
                } else if (dialogType == 5) {
                    sanityResult = context.devSanityCheck(text, "name", "set_music_sheet", "music_player");
                }

                return sanityResult;
            }
        });

        editTextCombine.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                if (dialogType == 1) {
                    // Numeric input above 65535, the highest TCP/UDP port, is clamped and the
                    // cursor moved to the end. The value is compared as a BigInteger so that input
                    // too long for int is also clamped.
                    if (DisplayUtils.isNumeric((s.toString())) && new BigInteger(s.toString()).compareTo(BigInteger.valueOf(65535)) > 0) {
                        editTextCombine.setText(String.valueOf(65535));
                        editTextCombine.getClearEditText().setSelection(editTextCombine.getText().length());
                    }
                } else if (dialogType != 5){
                    // Types other than 1 and 5 enable confirm exactly when the field is non-empty;
                    // type 1 changes the text only when clamping.
                    confirmBtn.setEnabled(s.length() != 0);
                }
            }
        });

        editTextCombine.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // The keyboard action confirms only when the button is enabled; otherwise it just
                // hides the keyboard.
                if (confirmBtn.isEnabled()) {
                    confirmInput();
                } else {
                    DisplayUtils.hideSoftInput(IPCApplication.instance, editTextCombine);
                }
            }
        });

        ((LinearLayout.LayoutParams) editTextCombine.getUnderHintTv().getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    private void confirmInput() {
        // Moves focus from the field to the confirm button and hides the keyboard before the
        // stored result is read.
        confirmBtn.setFocusable(true);
        confirmBtn.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(IPCApplication.instance, editTextCombine);

        // An error code of zero or more counts as success. The dialog does not dismiss itself
        // here, so closing it is left to the listener.
        if (sanityResult == null || sanityResult.errorCode >= 0) {
            confirmListener.onConfirm(this);
        } else {
            editTextCombine.showTitleError(sanityResult.errorMsg, R.color.white);
        }
    }

    private void forgotPassword() {
        if (forgotPasswordListener != null) {
            forgotPasswordListener.onForgotPassword(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_with_elements_cancel_btn:
                dismiss();
                break;

            case R.id.dialog_with_elements_confirm_btn:
                confirmInput();
                break;

            case R.id.dialog_with_elements_forgot_password_btn:
                forgotPassword();
                break;

            default:
                // Clicks from views with any other id are only logged.
                Logger.log(TAG, "uncaught onclick event from View : " + v.getId());
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closes the soft keyboard before the fragment goes away, since onCreateDialogView opened
        // it.
        DisplayUtils.closeSoftInput(getActivity());

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    protected void updateImageVisibility(int image) {
        // Only hides the image for 0; any other value leaves the view as the layout defines it and
        // sets no drawable.
        if (image == 0) {
            picImage.setVisibility(View.GONE);
        }
    }

    protected void setImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = picImage.getLayoutParams();
        // LayoutParams sizes are in pixels; requestLayout makes the new size take effect.
        layoutParams.width = width;
        layoutParams.height = height;
        picImage.requestLayout();
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_with_title_pic_edittext, container, false);
        Bundle args = getArguments();
        titleTv = view.findViewById(R.id.dialog_with_elements_title_tv);
        guideTv = view.findViewById(R.id.dialog_with_elements_guide_tv);
        helpTv = view.findViewById(R.id.dialog_with_elements_help_tv);
        editTextCombine = view.findViewById(R.id.dialog_with_elements_edittext_iv);
        picImage = view.findViewById(R.id.dialog_with_elements_pic_iv);
        forgotPasswordBtn = view.findViewById(R.id.dialog_with_elements_forgot_password_btn);
        cancelBtn = view.findViewById(R.id.dialog_with_elements_cancel_btn);
        confirmBtn = view.findViewById(R.id.dialog_with_elements_confirm_btn);

        // The key is spelled the same way in every newInstance factory, so the two must change
        // together.
        dialogType = args.getInt("bundle_key_dailog_type", 0);
        showForgotPwd = args.getBoolean("bundle_key_show_forgot_pwd", false);

        // Only a null title hides the view; an empty string leaves it visible and blank.
        if (args.getString("bundle_key_title") == null) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(args.getString("bundle_key_title"));
        }

        if (args.getString("bundle_key_tip") == null) {
            guideTv.setVisibility(View.GONE);
        } else {
            guideTv.setText(args.getString("bundle_key_tip"));
        }

        String helpStr = args.getString("bundle_key_help_text");
        // Help text shows only if it is non-empty and the layout has the help view; otherwise the
        // view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(helpStr) && helpTv != null) {
            helpTv.setVisibility(View.VISIBLE);
            helpTv.setText(helpStr);
        }

        // Cleared before setupEditText, so a result from an earlier view of this fragment cannot
        // be used to confirm.
        sanityResult = null;

        setupEditText();

        updateImageVisibility(args.getInt("bundle_key_image",
                0));

        // The forgot-password button appears only for type 4 with the flag set; its click listener
        // is attached either way.
        ViewUtils.setVisibility((showForgotPwd && dialogType == 4) ? View.VISIBLE : View.GONE,
                forgotPasswordBtn);
        ViewUtils.setOnClickListener(this, forgotPasswordBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The Handler is tied to the thread that creates the view, and the keyboard opens 200 ms
        // after the view is created.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                DisplayUtils.openSoftInput(getActivity());
            }
        },200);

        return view;
    }

    /**
     * Each factory stores only the keys it takes, so omitted ones fall back to the defaults read
     * later. With no tip, the guide is hidden; with no help text, it stays hidden; with no
     * content, the field starts as ""; with no flag, the forgot button is hidden.
     */
    public static CommonWithPicEditTextDialog newInstance(@Nullable String title, boolean cancelable, boolean cancelableOnTouchOutside, int dialogType) {
        Bundle args = new Bundle();
        args.putString("bundle_key_title", title);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", cancelableOnTouchOutside);
        args.putInt("bundle_key_dailog_type", dialogType);
        CommonWithPicEditTextDialog fragment = new CommonWithPicEditTextDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonWithPicEditTextDialog newInstance(@Nullable String title, String tip, boolean cancelable, boolean cancelableOnTouchOutside, int dialogType) {
        Bundle args = new Bundle();
        args.putString("bundle_key_title", title);
        args.putString("bundle_key_tip", tip);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", cancelableOnTouchOutside);
        args.putInt("bundle_key_dailog_type", dialogType);
        CommonWithPicEditTextDialog fragment = new CommonWithPicEditTextDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonWithPicEditTextDialog newInstance(@Nullable String title, boolean cancelable, boolean cancelableOnTouchOutside, int dialogType, String editTextContent) {
        Bundle args = new Bundle();
        args.putString("bundle_key_title", title);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", cancelableOnTouchOutside);
        args.putInt("bundle_key_dailog_type", dialogType);
        args.putString("bundle_key_edit_text_content", editTextContent);
        CommonWithPicEditTextDialog fragment = new CommonWithPicEditTextDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that can turn on the forgot-password button; the button still needs dialog
     * type 4.
     */
    public static CommonWithPicEditTextDialog newInstance(@Nullable String title, boolean cancelable, boolean cancelableOnTouchOutside, int dialogType, String editTextContent, String helpText, boolean showForgortPwd) {
        Bundle args = new Bundle();
        args.putString("bundle_key_title", title);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", cancelableOnTouchOutside);
        args.putInt("bundle_key_dailog_type", dialogType);
        args.putString("bundle_key_edit_text_content", editTextContent);
        args.putString("bundle_key_help_text", helpText);
        args.putBoolean("bundle_key_show_forgot_pwd", showForgortPwd);
        CommonWithPicEditTextDialog fragment = new CommonWithPicEditTextDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each setter returns this dialog so calls can be chained after newInstance.
     */
    public CommonWithPicEditTextDialog setDismissListener(DismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
        return this;
    }

    public CommonWithPicEditTextDialog setConfirmListener(ConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
        return this;
    }

    public CommonWithPicEditTextDialog setForgotPasswordListener(ForgotPasswordListener onForgotPasswordListener) {
        this.forgotPasswordListener = onForgotPasswordListener;
        return this;
    }

    public interface ForgotPasswordListener {
        void onForgotPassword(CommonWithPicEditTextDialog dialog);
    }

    /**
     * Receives this dialog once confirmInput accepts the stored validation result.
     */
    public interface ConfirmListener {
        void onConfirm(CommonWithPicEditTextDialog dialog);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
