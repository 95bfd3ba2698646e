/*
 * Shows a one-field dialog that collects either a device port or a device password, depending on
 * an input type stored in the fragment arguments along with the title, hint, button labels and
 * cancel flags. createDialog builds those arguments and setButtonText adds the button labels
 * before any view exists; createView reads them back to set up the field, its validator and the
 * two buttons. The validator runs the port or password sanity check and keeps the result in
 * sanityResult, and the registered state shows any non-empty error message under the field.
 * Cancel, confirm and the keyboard's done key all go through handleAction, which hides the
 * keyboard and passes control to the listener, or dismisses the dialog when no listener is set.
 */
package com.jaltatia.tpdevicesettingimplmodule.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.dialog.BaseDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.util.TPTransformUtils;

import java.math.BigDecimal;

import app.track2.TrackProxy;

import app.res.ColorRes;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

/**
 * Serves as the click listener for both buttons; onClick routes each click by view id.
 */
public class ModifyPasswordAndPortDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = TipsDialog.class.getSimpleName();

    public TPCommonEditTextCombine inputCombine;
    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * Gets which 0 for cancel and 1 for confirm; when it is null, handleAction dismisses the
     * dialog instead.
     */
    public OnActionListener listener;

    /**
     * Holds the result of the latest checkPort or checkPassword call, so a listener can read it
     * from the dialog; it is null until the first check runs.
     */
    public SanityCheckResult sanityResult;

    public interface OnActionListener {
        void onAction(int which, ModifyPasswordAndPortDialog dialog, TPCommonEditTextCombine inputCombine);
    }

    /**
     * Every setting goes into the arguments Bundle rather than into fields, so createView and the
     * two cancel getters read it back from there.
     */
    public static ModifyPasswordAndPortDialog createDialog(String title, String inputHint, final int type,
                                                           boolean isCancelable, boolean canceledOnTouchOutside) {
        MethodTrace.begin(80260);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_title", title);
        bundle.putString("bundle_key_input_hint_text", inputHint);
        bundle.putInt("bundle_key_input_type", type);
        bundle.putBoolean("bundle_key_cancelable", isCancelable);
        bundle.putBoolean("bundle_key_cancelable_on_touch_outside", canceledOnTouchOutside);
        ModifyPasswordAndPortDialog dialog = new ModifyPasswordAndPortDialog();
        dialog.setArguments(bundle);
        MethodTrace.end(80260);
        return dialog;
    }

    /**
     * Only which 0 (cancel) and 1 (confirm) are stored; any other value returns without change.
     * Call it after createDialog, because without arguments the text is dropped. A second call for
     * the same button overwrites the first. createView reads the labels once, so calls made after
     * the view is built do not change the buttons shown.
     */
    public ModifyPasswordAndPortDialog setButtonText(int which, String text) {
        MethodTrace.begin(80264);
        Bundle bundle = getArguments();
        String key = null;
        switch (which) {
            case 0:
                key = "bundle_key_cancle_text";
                break;
            case 1:
                key = "bundle_key_confirm_text";
                break;
            default:
                MethodTrace.end(80264);
                return this;
        }
        if (bundle != null)
            bundle.putString(key, text);
        setArguments(bundle);
        MethodTrace.end(80264);
        return this;
    }

    /**
     * Hides the keyboard and moves focus to the confirm button before notifying, so the input has
     * already lost focus when the listener runs. The listener decides whether to dismiss. Relies
     * on createView having run, because confirmButton is assigned there.
     */
    public final void handleAction(final int which, ModifyPasswordAndPortDialog dialog, TPCommonEditTextCombine inputCombine) {
        MethodTrace.begin(80255);
        SoftKeyboardUtils.hideSoftInput(BaseApplication.instance, inputCombine);
        confirmButton.setFocusable(true);
        confirmButton.requestFocusFromTouch();
        if (listener != null)
            listener.onAction(which, dialog, inputCombine);
        else
            dismiss();
        MethodTrace.end(80255);
    }

    /**
     * Runs the device password check on the field's current text as a String and also stores the
     * result in sanityResult.
     */
    public SanityCheckResult checkPassword(TPCommonEditTextCombine ipt) {
        MethodTrace.begin(80234);
        sanityResult = SanityCheckUtilImpl.INSTANCE.sanityCheckDevicePassword(TPTransformUtils.editableToString(ipt.getClearEditText().getText()));
        MethodTrace.end(80234);
        return sanityResult;
    }

    /**
     * Works like checkPassword but runs the port check.
     */
    public SanityCheckResult checkPort(TPCommonEditTextCombine ipt) {
        MethodTrace.begin(80236);
        sanityResult = SanityCheckUtilImpl.INSTANCE.sanityCheckPort(TPTransformUtils.editableToString(ipt.getClearEditText().getText()));
        MethodTrace.end(80236);
        return sanityResult;
    }

    public ModifyPasswordAndPortDialog setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An empty or null label hides the button, but the text and click listener are still set on
     * it.
     */
    public final void bindButton(TextView button, String buttonText) {
        MethodTrace.begin(80240);
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
        }
        button.setText(buttonText);
        button.setOnClickListener(this);
        MethodTrace.end(80240);
    }

    /**
     * Unlike bindButton, this leaves the view's text untouched when the string is empty.
     */
    public final void setTextOrHide(TextView titleTv, String titleStr) {
        MethodTrace.begin(80238);
        if (TextUtils.isEmpty(titleStr)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(titleStr);
        }
        MethodTrace.end(80238);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(80232);
        View root = inflater.inflate(LayoutIds.modifyPasswordAndPortDialog, container, false);
        // With no arguments Bundle, the dialog falls back to port mode with no title, no button
        // labels and an empty hint.
        Bundle arg = getArguments();
        // 0 means port input, anything else means password input
        final int type = arg != null ? arg.getInt("bundle_key_input_type") : 0;
        TextView titleTv = root.findViewById(ViewIds.dialogTitle);
        String titleStr = arg != null ? arg.getString("bundle_key_title", null) : null;
        setTextOrHide(titleTv, titleStr);
        inputCombine = root.findViewById(ViewIds.dialogInput);
        inputCombine.getUnderHintTv().setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.errorHintColor));
        if (type == 0) {
            inputCombine.setClearEdtForPort(null, StringRes.portInputHint);
        } else {
            inputCombine.setClearEdtForPasswordCommon(null, StringRes.passwordInputHint);
        }

        cancelButton = root.findViewById(ViewIds.dialogCancel);
        confirmButton = root.findViewById(ViewIds.dialogConfirm);
        bindButton(cancelButton, arg != null ? arg.getString("bundle_key_cancle_text", null) : null);
        bindButton(confirmButton, arg != null ? arg.getString("bundle_key_confirm_text", null) : null);
        // This must come after bindButton, because setOnClickListener makes a view clickable
        // again. Confirm starts unclickable and greyed out until the first text change. The
        // done-key handler checks isClickable to choose between confirming and only hiding the
        // keyboard.
        confirmButton.setClickable(false);
        confirmButton.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.disabledButtonText));

        // Password mode passes an icon for the area under the field, and port mode passes 0.
        inputCombine.registerStyleWithChooseableUnder(true, arg != null ? arg.getString("bundle_key_input_hint_text", "") : "",
                type != 0 ? ResourceIds.passwordUnderIcon : 0);
        // An empty error message leaves the under-field view unchanged.
        inputCombine.registerState(new TPCommonEditTextCombine.TPEditTextCombineState() {
            @Override
            public void apply(SanityCheckResult sanityCheckResult) {
                MethodTrace.begin(80157);
                String errorMsg = sanityCheckResult.errorMsg;
                if (!errorMsg.isEmpty()) {
                    inputCombine.setErrorView(errorMsg, ColorRes.errorHintColor);
                }
                MethodTrace.end(80157);
            }
        }, 2);
        // Ignores the text argument and re-reads the field through checkPort or checkPassword,
        // which also updates sanityResult.
        inputCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                MethodTrace.begin(80167);
                SanityCheckResult result = type == 0 ? checkPort(inputCombine) : checkPassword(inputCombine);
                MethodTrace.end(80167);
                return result;
            }
        });
        inputCombine.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.begin(80177);
                // Any text change enables confirm, including one that clears the field. Nothing in
                // this class disables it again.
                confirmButton.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.enabledButtonText));
                confirmButton.setClickable(true);
                // cap the port value at 65535
                if ((type == 0) && (TPTransformUtils.isNumberString(s.toString()))) {
                    // isNumberString accepts digits only; the value is compared as a BigDecimal
                    // so that a digit string past the int range is clamped too. Setting the text
                    // here fires this callback again; on that pass the value is 65535, so the
                    // check stops there. The caret is moved to the end after the replacement.
                    if (new BigDecimal(s.toString()).compareTo(BigDecimal.valueOf(65535)) > 0) {
                        // For example, 70000 or 99999999999 is replaced by 65535, while 65535
                        // itself compares equal and is kept.
                        inputCombine.setText(String.valueOf(65535));
                        inputCombine.getClearEditText().setSelection(inputCombine.getText().length());
                    }
                }
                MethodTrace.end(80177);
            }
        });
        inputCombine.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.begin(80185);
                // Mirrors the confirm button: while it is still disabled, the done key only hides
                // the keyboard.
                if (confirmButton.isClickable()) {
                    handleAction(1, ModifyPasswordAndPortDialog.this, inputCombine);
                } else {
                    SoftKeyboardUtils.hideSoftInput(BaseApplication.instance, inputCombine);
                }
                MethodTrace.end(80185);
            }
        });

        // Opens the keyboard after 300 ms. The activity check skips this if the fragment has been
        // detached by then.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                MethodTrace.begin(80194);
                if (getActivity() != null) {
                    SoftKeyboardUtils.forceOpenSoftKeyboard(getActivity());
                }
                MethodTrace.end(80194);
            }
        }, 300L);

        MethodTrace.end(80232);
        return root;
    }

    @Override
    public boolean getCancelable() {
        MethodTrace.begin(80243);
        // Defaults to false when the arguments or the key are missing, so a dialog not built
        // through createDialog reports that it is not cancelable. The touch-outside getter below
        // follows the same rule.
        boolean isCancelable = getArguments() != null && getArguments().getBoolean("bundle_key_cancelable", false);
        MethodTrace.end(80243);
        return isCancelable;
    }

    @Override
    public boolean getCanceledOnTouchOutside() {
        MethodTrace.begin(80246);
        boolean canceledOnTouchOutside = getArguments() != null && getArguments().getBoolean("bundle_key_cancelable_on_touch_outside", false);
        MethodTrace.end(80246);
        return canceledOnTouchOutside;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(80249);
        // Reports the click for tracking before routing by id. Clicks from ids other than the two
        // buttons are only logged.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.dialogCancel) {
            handleAction(0, this, inputCombine);
        } else if (id == ViewIds.dialogConfirm) {
            handleAction(1, this, inputCombine);
        } else {
            TPLog.d(TAG, "uncaught onclick event from View : " + v.getId());
        }
        MethodTrace.end(80249);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.begin(80279);
        // Each lifecycle override reports the visibility change for tracking before calling the
        // superclass.
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.end(80279);
    }

    @Override
    public void onPause() {
        MethodTrace.begin(80278);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.end(80278);
    }

    @Override
    public void onResume() {
        MethodTrace.begin(80276);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.end(80276);
    }
}
