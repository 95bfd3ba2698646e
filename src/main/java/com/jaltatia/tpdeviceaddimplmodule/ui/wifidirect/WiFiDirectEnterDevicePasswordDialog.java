/*
 * Shows a full-screen dialog where the user types a device password and hands it to a
 * PasswordConfirmListener. createView inflates the layout, clears checkResult, sets the field's
 * validator, Done-key action and text watcher, then sets up the title bar's cancel and confirm
 * actions and opens the keyboard on the field. The confirm button and the keyboard Done action
 * share one path: hide the keyboard, then pass the text on only if checkResult, which the
 * validator writes, is non-null with a non-negative error code. These callbacks call the listener,
 * so setListener must run before the user can tap them.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.wifidirect;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.dialog.BaseDialog;
import com.jaltatia.uifoundation.edittext.TPCommonEditText;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.edittext.TPEditTextValidator;
import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.res.StringRes;
import app.res.ColorRes;
import app.deviceadd.DrawableIds;

import app.ui.binding5.SingleEditBinding;

import androidx.core.content.ContextCompat;

/**
 * ClassName  WiFiDirectEnterDevicePasswordDialog
 * Description 输入直连设备密码的对话框
 */
public class WiFiDirectEnterDevicePasswordDialog extends BaseDialog {
    /**
     * Receives cancel and confirmed-password events; it is set through setListener.
     */
    public PasswordConfirmListener listener;

    public SingleEditBinding binding;

    public TPCommonEditTextCombine passwordEdit;
    public TitleBar titleBar;
    /**
     * Last result stored by the validator; it is null until the validator first runs, and both
     * confirm paths read it to decide whether to deliver the password.
     */
    public SanityCheckResult checkResult;
    public View rootView;

    public interface PasswordConfirmListener {
        void onCancel();

        void onPasswordConfirmed(String password);
    }

    public void setListener(PasswordConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the keyboard and moves focus to the title bar so the password field loses focus; the
     * title bar is made focusable first because a view that is not focusable cannot take focus.
     */
    public void clearInputFocus() {
        MethodTrace.enter(75720);
        SoftKeyboardUtils.hideSoftInput(BaseApplication.instance, passwordEdit);
        titleBar.setFocusable(true);
        titleBar.requestFocusFromTouch();
        MethodTrace.exit(75720);
    }

    public final void setupPasswordInput() {
        MethodTrace.enter(75708);
        passwordEdit.setClearEdtForPasswordCommon(
                null,
                StringRes.passwordEditHint);
        passwordEdit.registerStyleWithLineLeftHint(
                getString(StringRes.devicePasswordLabel),
                true,
                DrawableIds.passwordLineIcon);
        passwordEdit.setShowRealTimeErrorMsg(false);
        passwordEdit.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText view, String text) {
                MethodTrace.enter(75654);
                // Every call stores a fresh result with error code 0, which passes the errorCode <
                // 0 check in both confirm paths.
                checkResult = new SanityCheckResult(0, "");
                SanityCheckResult retValue = checkResult;
                MethodTrace.exit(75654);
                return retValue;
            }
        });
        passwordEdit.setEditorActionListener(new TPCommonEditTextCombine.TPEditorActionListener() {
            @Override
            public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(75667);
                // The confirm text is enabled only while the field is non-empty, so Done after
                // typing "1234" goes on to confirm, while Done on an empty field only closes the
                // keyboard.
                if (titleBar.getRightText().isEnabled()) {
                    clearInputFocus();
                    // Nothing is delivered if the validator has not run yet (null) or reported a
                    // negative code; the keyboard is already hidden either way.
                    if (checkResult == null || checkResult.errorCode < 0) {
                        MethodTrace.exit(75667);
                        return;
                    }
                    listener.onPasswordConfirmed(passwordEdit.getText());
                } else {
                    // 输入框未输入密码完成，只关闭键盘
                    SoftKeyboardUtils.hideSoftInput(BaseApplication.instance, passwordEdit);
                }
                MethodTrace.exit(75667);
            }
        });
        passwordEdit.setTextChanger(new TPCommonEditText.AfterTextChanger() {
            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(75675);
                // Keeps the confirm state in step with the text: "" gives false and "a" gives
                // true.
                titleBar.getRightText().setEnabled(!s.toString().isEmpty());
                MethodTrace.exit(75675);
            }
        });
        MethodTrace.exit(75708);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(75697);
        // binding and rootView are rebuilt each time the view is created, and onDestroyView clears
        // binding again.
        binding = SingleEditBinding.inflate(inflater, container, false);
        rootView = binding.getRootLayout();
        // init data in the beginning
        checkResult = null;
        // init ui
        passwordEdit = binding.inputField;
        setupPasswordInput();

        titleBar = binding.titleBar;
        titleBar.updateLeftImage(0, null);
        titleBar.updateLeftText(getString(StringRes.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75645);
                TrackProxy.instance.onViewClicked(v);
                // Cancel reports only to the listener and leaves the password and checkResult
                // untouched.
                listener.onCancel();
                MethodTrace.exit(75645);
            }
        });
        titleBar.updateRightText(getString(StringRes.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(75653);
                TrackProxy.instance.onViewClicked(v);
                clearInputFocus();
                if (checkResult == null || checkResult.errorCode < 0) {
                    MethodTrace.exit(75653);
                    return;
                }
                listener.onPasswordConfirmed(passwordEdit.getText());
                MethodTrace.exit(75653);
            }
        });
        titleBar.updateDividerVisibility(View.INVISIBLE);

        ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(requireContext(), ColorRes.titleRightTextColor));
        // Starts disabled to match the empty field; the text watcher enables it once text appears.
        titleBar.getRightText().setEnabled(false);

        // Focus and keyboard go to the inner edit text so the user can type at once.
        passwordEdit.getClearEditText().setFocusable(true);
        passwordEdit.getClearEditText().requestFocusFromTouch();
        SoftKeyboardUtils.showSoftInput(BaseApplication.instance, passwordEdit);
        View retView = rootView;
        MethodTrace.exit(75697);
        return retView;
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(75701);
        super.onDestroyView();
        // Drops the binding along with the view; createView recreates it.
        binding = null;
        MethodTrace.exit(75701);
    }

    @Override
    public void setLayoutParams(Dialog dialog) {
        MethodTrace.enter(75715);
        Window window = dialog.getWindow();
        // When the dialog has no window, nothing is changed.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Zero decor padding plus MATCH_PARENT lets the content fill the whole screen, while
            // the transparent background and 0.6 dim show the screen behind, darkened.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.6F);
        }
        MethodTrace.exit(75715);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(75731);
        // Visibility events are reported to TrackProxy before the superclass handles them.
        TrackProxy.instance.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(75731);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(75737);
        TrackProxy.instance.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(75737);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(75740);
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(75740);
    }
}
