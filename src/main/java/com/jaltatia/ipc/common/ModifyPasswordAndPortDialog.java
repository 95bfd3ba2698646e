/*
 * A fragment dialog with a title, one input field and cancel and confirm buttons, used to edit
 * either a port or a password depending on an integer type. newInstance and setButtonText store
 * everything in the fragment arguments, and createDialogView reads them back when the view is
 * built. Text changes, validation and the keyboard's editor action are all wired to the combined
 * edit field. Button presses go through handleButtonResult, which either hands the field to a
 * registered OnButtonClickListener or dismisses the dialog.
 */
package com.jaltatia.ipc.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.BaseDialog;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import lib.foundation.util.DisplayUtils;
import lib.foundation.util.Logger;

import java.math.BigDecimal;

public class ModifyPasswordAndPortDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = TipsDialog.class.getSimpleName();

    /**
     * 底层弹窗消息监听
     */
    private OnButtonClickListener listener;

    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Holds the result of the most recent checkPort or checkPassword call, set each time the
     * field's validator runs.
     */
    private TPEditTextValidator.SanityCheckResult sanityCheckResult;

    /**
     * A type of 0 selects port input; any other value selects password input.
     */
    public static ModifyPasswordAndPortDialog newInstance(String title, String hint,int type,
                                                  boolean cancelable, boolean cancelableOnTouchOutside) {

        Bundle args = new Bundle();
        args.putString("bundle_key_title", title);
        args.putString("bundle_key_input_hint_text", hint);
        args.putInt("bundle_key_input_type",type);
        args.putBoolean("bundle_key_cancelable", cancelable);
        args.putBoolean("bundle_key_cancelable_on_touch_outside", cancelableOnTouchOutside);

        ModifyPasswordAndPortDialog dialog = new ModifyPasswordAndPortDialog();
        dialog.setArguments(args);
        return dialog;
    }


    private TPCommonEditTextCombine editText;

    @Override
    protected View createDialogView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View layout = inflater.inflate(R.layout.dialog_modify_password_and_port, container, false);



        // Button labels come from the arguments, so setButtonText must be called before this view
        // is created to take effect.
        Bundle args = getArguments();
        final int inputType = args.getInt("bundle_key_input_type");
        bindTitle((TextView) layout.findViewById(R.id.dialog_modify_title_tv), args.getString("bundle_key_title", null));
        editText = layout.findViewById(R.id.dialog_modify_edit_text);
        editText.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        // Port mode gets a port validator, while password mode gets password masking and, below, a
        // show/hide drawable in the bottom hint.
        if(inputType == 0){
            editText.setPortValidator(null,R.string.device_add_enter_port);
        }else{
            editText.setPasswordMode(null,R.string.setting_input_new_password);
        }
        cancelButton = layout.findViewById(R.id.dialog_select_cancel_tv);
        confirmButton = layout.findViewById(R.id.dialog_select_confirm_tv);
        bindButton(cancelButton, args.getString("bundle_key_cancle_text", null));
        bindButton(confirmButton, args.getString("bundle_key_confirm_text", null));

        // Confirm starts disabled and greyed out; the first edit of any kind enables it, whether
        // or not the text is valid.
        confirmButton.setClickable(false);
        confirmButton.setTextColor(getResources().getColor(R.color.black_28));

        editText.setBottomHint(true, args.getString("bundle_key_input_hint_text", ""),
                inputType==0?0:R.drawable.device_add_password_show_off);
        // Only a non-empty error message is shown as a title error, so a passing check leaves any
        // earlier message in place.
        editText.registerState(new TPCommonEditTextCombine.StateCallback() {
            @Override
            public void onStateChanged(TPEditTextValidator.SanityCheckResult result) {
                String message = result.errorMsg;
                if(!message.equals("")) {
                    editText.showTitleError(message,R.color.white);
                }
            }
        }, 2);
        // Ignores the text argument and re-reads the field through checkPort or checkPassword,
        // which also record the result in sanityCheckResult.
        editText.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                SanityCheckResult result;
                if(inputType==0){
                    result = checkPort(ModifyPasswordAndPortDialog.this.editText);
                }else{
                    result = checkPassword(ModifyPasswordAndPortDialog.this.editText);
                }
                return result;
            }
        });
        editText.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                confirmButton.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
                confirmButton.setClickable(true);

                // Values above 65535, the largest TCP/UDP port, are clamped, e.g. typing "70000"
                // turns the text into "65535" with the cursor moved to its end. Numbers too large
                // for an int are clamped the same way.
                if(inputType==0&&DisplayUtils.isNumeric(editable.toString())&&new BigDecimal(editable.toString()).compareTo(BigDecimal.valueOf(65535))>0){
                    editText.setText(String.valueOf(65535));
                    editText.getClearEditText().setSelection(editText.getText().length());
                }
            }
        });
        // Pressing the keyboard action key acts as a confirm press only once an edit has enabled
        // confirm; otherwise it just closes the keyboard.
        editText.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction3(TextView v, int actionId, KeyEvent event) {
                if(confirmButton.isClickable()) {
                    handleButtonResult(1, ModifyPasswordAndPortDialog.this, editText);
                }else {
                    DisplayUtils.hideSoftInput(IPCApplication.INSTANCE, editText);
                }
            }
        });
        // 弹出键盘
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted 300 ms after layout so the keyboard opens once the dialog is on screen.
                DisplayUtils.showSoftInput(getActivity());
            }
        }, 300L);

        return layout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Cancel reports which = 0 and confirm reports which = 1, the same codes used by
            // setButtonText.
            case R.id.dialog_select_cancel_tv: {
                handleButtonResult(0, this, editText);
                break;
            }
            case R.id.dialog_select_confirm_tv: {
                handleButtonResult(1, this, editText);
                break;
            }
            default: {
                Logger.log(TAG, "uncaught onclick event from View : " + id);
            }
        }
    }
    public TPEditTextValidator.SanityCheckResult checkPort(TPCommonEditTextCombine editText){
        String port =  editText.getClearEditText().getText().toString();
        // Sends the raw field text, even if empty, to the application-level port check.
        sanityCheckResult = IPCApplication.INSTANCE.getAppContext().sanityCheckPort(port);
        return sanityCheckResult;
    }

    public TPEditTextValidator.SanityCheckResult checkPassword(TPCommonEditTextCombine editText){
        String psd =  editText.getClearEditText().getText().toString();
        // Password text is checked through the application's cloudSanityCheck with fixed field and
        // check names.
        sanityCheckResult = IPCApplication.INSTANCE.getAppContext().cloudSanityCheck(
                psd, "devicePassword", null,
                "sanityCheckPassword");
        return sanityCheckResult;
    }
    /**
     * A null or empty title hides the title view instead of showing blank text.
     */
    private void bindTitle(TextView titleTextView, @Nullable String title) {
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }
    }

    /**
     * An empty label hides the button, but the click listener is still attached.
     */
    private void bindButton(TextView textView, @Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        }
        textView.setText(text);
        textView.setOnClickListener(this);
    }

    /**
     * Focus is moved to the confirm button and the keyboard is hidden before the result is
     * delivered. When a listener is registered it receives the code and the field and is
     * responsible for dismissing; without one the dialog simply closes.
     */
    private void handleButtonResult(int which, ModifyPasswordAndPortDialog dialog, TPCommonEditTextCombine editText ) {
        confirmButton.setFocusable(true);
        confirmButton.requestFocusFromTouch();
        DisplayUtils.hideSoftInput(IPCApplication.INSTANCE, editText);
        if (listener != null) {
            listener.onButtonClick(which, dialog, editText);
            return;
        }
        //直接关闭时
        dismiss();
    }

    @Override
    protected boolean isDialogCancelable() {
        // Missing flags default to false, so the dialog is not cancelable unless newInstance asked
        // for it.
        return getArguments().getBoolean("bundle_key_cancelable", false);
    }

    @Override
    protected boolean isDialogCanceledOnTouchOutside() {
        return getArguments().getBoolean("bundle_key_cancelable_on_touch_outside", false);
    }

    /**
     * which = 0 sets the cancel label and 1 the confirm label; any other value changes nothing and
     * still returns this for chaining.
     */
    public ModifyPasswordAndPortDialog setButtonText(int which, String text) {
        Bundle args = getArguments();
        switch (which) {
            case 0:{
                args.putString("bundle_key_cancle_text", text);
                break;
            }
            case 1:{
                args.putString("bundle_key_confirm_text", text);
                break;
            }
            default: {
                return this;
            }
        }
        // Writes the updated bundle back to the arguments; it is read by createDialogView.
        this.setArguments(args);
        return this;
    }

    /**
     * Returns this so it can be chained after newInstance and setButtonText.
     */
    public ModifyPasswordAndPortDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Callback for button presses; which is 0 for cancel and 1 for confirm or the keyboard action
     * key.
     */
    public interface OnButtonClickListener {
         void onButtonClick(int which,ModifyPasswordAndPortDialog dialog,TPCommonEditTextCombine edittext);
    }
}
