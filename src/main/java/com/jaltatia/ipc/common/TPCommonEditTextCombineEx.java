/*
 * Builds an input row whose focus and error appearance is drawn by a pluggable
 * StatusChangeListener, which is told status 0 (unfocused), 1 (focused) or 2 (error). A focus
 * listener on the inner edit text reports status 1 when the field gains focus. When the field
 * loses focus, the optional SanityChecker runs first: a result with a negative errorCode becomes
 * status 2 with its message, and anything else becomes status 0. checkAndShowError runs the same
 * check on demand, and attaching a visible view reports status 0. ColorStatusStyle and
 * IconStatusStyle are ready-made listeners that recolor the underline and hint, and
 * IconStatusStyle also swaps the left icon.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.foundation.input.TPEditTextValidator.SanityCheckResult;

/**
 * 公用输入框控件，焦点及错误状态的展示交由 StatusChangeListener 处理
 */
public class TPCommonEditTextCombineEx extends com.jaltatia.foundation.input.TPCommonEditTextCombine {

    /**
     * Optional validator used on focus loss and by checkAndShowError; when it is null, validation
     * is skipped and the text counts as valid.
     */
    private SanityChecker sanityChecker;
    /**
     * setErrorString, and checkAndShowError once a checker is set, call this without a null check,
     * so it must be set before either is used.
     */
    private StatusChangeListener statusChangeListener;

    public TPCommonEditTextCombineEx(Context context) {
        super(context);
        // Runs after the superclass constructor so that getClearEditText already returns the
        // inflated edit text.
        setupFocusListener();
    }

    public TPCommonEditTextCombineEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocusListener();
    }

    private void setupFocusListener() {
        // Setting this replaces any focus listener previously placed on the inner edit text.
        getClearEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With no status listener, focus changes do nothing at all, and even validation is
                // skipped.
                if (statusChangeListener == null) {
                    return;
                }

                if (hasFocus) {
                    statusChangeListener.onStatusChanged(TPCommonEditTextCombineEx.this, 1, null);
                } else {
                    // sanity check
                    if (sanityChecker != null) {
                        SanityCheckResult sanityCheckResult = sanityChecker.validate(getClearEditText().getText().toString());
                        // Only a non-null result with a negative code counts as an error. For
                        // example, errorCode -3 reports status 2 with its message, while errorCode
                        // 0 or a null result falls through to status 0.
                        if (sanityCheckResult != null && sanityCheckResult.errorCode < 0) {
                            setErrorString(sanityCheckResult.errorMsg);
                            return;
                        }
                    }

                    // no error
                    statusChangeListener.onStatusChanged(TPCommonEditTextCombineEx.this, 0, null);
                }
            }
        });
    }

    // Return true if text is error
    public boolean checkAndShowError() {
        // Without a checker nothing is reported and the text counts as valid.
        if (sanityChecker == null) {
            return false;
        }

        SanityCheckResult sanityCheckResult = sanityChecker.validate(getClearEditText().getText().toString());
        boolean hasError = sanityCheckResult != null && sanityCheckResult.errorCode < 0;
        if (hasError) {
            // Focus is requested before the error is reported. If the focus change reports status
            // 1, status 2 still arrives last and the message stays visible.
            requestFocus();
            setErrorString(sanityCheckResult.errorMsg);
        } else {
            // Passes an empty description; the bundled styles ignore the description for status 0.
            statusChangeListener.onStatusChanged(TPCommonEditTextCombineEx.this, 0, "");
        }
        return hasError;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a visible view whose listener is already set gets the initial status 0. A listener
        // set after attachment gets no initial status.
        if (getVisibility() == View.VISIBLE && statusChangeListener != null) {
            // 可见时初始化为未聚焦状态
            statusChangeListener.onStatusChanged(TPCommonEditTextCombineEx.this, 0, null);
        }
    }

    public void setErrorString(String error) {
        // Reports status 2 with the given text; the bundled styles show that text in the
        // under-hint view.
        statusChangeListener.onStatusChanged(TPCommonEditTextCombineEx.this, 2, error);
    }

    public void setSanityChecker(SanityChecker sanityChecker) {
        this.sanityChecker = sanityChecker;
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public interface SanityChecker {
        /**
         * A null return is treated as "no error", the same as a non-negative errorCode.
         */
        @Nullable
        SanityCheckResult validate(String input);
    }

    /**
     * status: 0 未聚焦，1 聚焦，2 错误
     */
    public interface StatusChangeListener {
        /**
         * desc carries the error message for status 2 and is null or empty for statuses 0 and 1.
         */
        void onStatusChanged(TPCommonEditTextCombineEx editTextCombine, int status, @Nullable String desc);
    }

    /**
     * Draws each status using only colors: the underline changes color, and the hint is hidden for
     * statuses 0 and 1 and shown in the error color for status 2.
     */
    public static class ColorStatusStyle implements StatusChangeListener {

        private int normalLineColorRes;
        private int focusLineColorRes;
        private int errorColorRes;

        public ColorStatusStyle(@ColorRes int normalLineColorRes,
                                @ColorRes int focusLineColorRes,
                                @ColorRes int errorColorRes) {
            this.normalLineColorRes = normalLineColorRes;
            this.focusLineColorRes = focusLineColorRes;
            this.errorColorRes = errorColorRes;
        }

        @Override
        public void onStatusChanged(TPCommonEditTextCombineEx object, int status, @Nullable String desc) {
            // Any status other than 0, 1 or 2 matches no case and leaves the view unchanged.
            switch (status) {
                case 0:
                    object.getUnderLine().setBackgroundColor(ContextCompat.getColor(object.getContext(), normalLineColorRes));
                    object.getUnderHintTv().setVisibility(GONE);
                    break;
                case 1:
                    object.getUnderLine().setBackgroundColor(ContextCompat.getColor(object.getContext(), focusLineColorRes));
                    object.getUnderHintTv().setVisibility(GONE);
                    break;
                case 2:
                    object.getUnderHintTv().setVisibility(VISIBLE);
                    object.getUnderLine().setBackgroundColor(ContextCompat.getColor(object.getContext(), errorColorRes));
                    object.getUnderHintTv().setTextColor(ContextCompat.getColor(object.getContext(), errorColorRes));
                    object.getUnderHintTv().setText(desc);
                    break;
            }
        }

    }

    /**
     * Works like ColorStatusStyle, but also swaps the left icon to the normal, focus or error
     * drawable for each status.
     */
    public static class IconStatusStyle implements StatusChangeListener {

        private int normalIconRes;
        private int normalLineColorRes;
        private int focusIconRes;
        private int focusLineColorRes;
        private int errorIconRes;
        private int errorColorRes;

        public IconStatusStyle(@DrawableRes int normalIconRes,
                               @ColorRes int normalLineColorRes,
                               @DrawableRes int focusIconRes,
                               @ColorRes int focusLineColorRes,
                               @DrawableRes int errorIconRes,
                               @ColorRes int errorColorRes) {
            this.normalIconRes = normalIconRes;
            this.normalLineColorRes = normalLineColorRes;
            this.focusIconRes = focusIconRes;
            this.focusLineColorRes = focusLineColorRes;
            this.errorIconRes = errorIconRes;
            this.errorColorRes = errorColorRes;
        }

        @Override
        public void onStatusChanged(TPCommonEditTextCombineEx object, int status, @Nullable String desc) {
            switch (status) {
                case 0:
                    // Status 0 restores the normal icon, replacing the focus or error icon set by
                    // an earlier status.
                    object.getLeftHintIv().setImageResource(normalIconRes);
                    object.getUnderLine().setBackgroundColor(ContextCompat.getColor(object.getContext(), normalLineColorRes));
                    object.getUnderHintTv().setVisibility(GONE);
                    break;
                case 1:
                    object.getUnderLine().setBackgroundColor(ContextCompat.getColor(object.getContext(), focusLineColorRes));
                    object.getLeftHintIv().setImageResource(focusIconRes);
                    object.getUnderHintTv().setVisibility(GONE);
                    break;
                case 2:
                    object.getUnderHintTv().setVisibility(VISIBLE);
                    object.getLeftHintIv().setImageResource(errorIconRes);
                    object.getUnderLine().setBackgroundColor(ContextCompat.getColor(object.getContext(), errorColorRes));
                    object.getUnderHintTv().setTextColor(ContextCompat.getColor(object.getContext(), errorColorRes));
                    object.getUnderHintTv().setText(desc);
                    break;
            }
        }

    }

}
