/*
 * Adds focus-driven status display to the combined edit text. A SanityChecker judges the inner
 * edit text's content, and a StatusChangeListener turns STATUS_NORMAL, STATUS_FOCUS and
 * STATUS_ERROR into underline color, hint text and icon changes. Both constructors install a focus
 * listener on the inner edit text: it reports FOCUS on gain, and on loss reports ERROR with the
 * checker's message when errorCode is negative, or NORMAL otherwise. hasWarning runs the same
 * check on demand, and onAttachedToWindow sends an initial NORMAL; SimpleETListener and
 * SimpleImageETListener are ready-made listeners built from resource ids.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.util.TPTransformUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

/**
 * 加强版[TPCommonEditTextCombine]
 */
public class TPCommonEditTextCombineEx extends TPCommonEditTextCombine {

    public static final int STATUS_FOCUS = 1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_ERROR = 2;

    // region >>> interface
    public interface SanityChecker {
        /**
         * A null result or a non-negative errorCode means acceptable text; a negative errorCode
         * marks an error whose errorMsg is shown.
         */
        SanityCheckResult sanityCheck(@NonNull String str);
    }

    public interface StatusChangeListener {
        /**
         * errorMsg is null or empty for FOCUS and NORMAL; for ERROR it carries the checker's
         * message.
         */
        void onStatusChange(@NonNull TPCommonEditTextCombineEx var1, int status, @Nullable String errorMsg);
    }

    // endregion

    // region >>> class
    public static class SimpleETListener implements StatusChangeListener {

        /**
         * Color resource ids, resolved through ContextCompat.getColor at each status change rather
         * than at construction.
         */
        private final int normalLineColor;
        private final int focusLineColor;
        private final int errorLineColor;

        public SimpleETListener(int normalLineColor, int focusLineColor, int errorLineColor) {
            MethodTrace.enter(2989);
            this.normalLineColor = normalLineColor;
            this.focusLineColor = focusLineColor;
            this.errorLineColor = errorLineColor;
            MethodTrace.exit(2989);
        }

        /**
         * FOCUS and NORMAL recolor the underline and hide the under-hint; ERROR shows the hint,
         * colors it and the underline with the error color and sets its text; any other status
         * value leaves the views unchanged.
         */
        public void onStatusChange(@NonNull TPCommonEditTextCombineEx commonEditTextCombineEx, int status, @Nullable String errorMsg) {
            MethodTrace.enter(2990);
            switch(status) {
                case STATUS_FOCUS:
                    commonEditTextCombineEx.getUnderLine().setBackgroundColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.focusLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setVisibility(View.GONE);
                    break;
                case STATUS_NORMAL:
                    commonEditTextCombineEx.getUnderLine().setBackgroundColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.normalLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setVisibility(View.GONE);
                    break;
                case STATUS_ERROR:
                    commonEditTextCombineEx.getUnderHintTv().setVisibility(View.VISIBLE);
                    commonEditTextCombineEx.getUnderLine().setBackgroundColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.errorLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setTextColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.errorLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setText(errorMsg);
                    break;
            }
            MethodTrace.exit(2990);
        }
    }

    /**
     * Works like SimpleETListener and also sets a per-status drawable resource on the left hint
     * image.
     */
    public static class SimpleImageETListener implements StatusChangeListener {
        private final int normalIconRes;
        private final int normalLineColor;
        private final int focusIconRes;
        private final int focusLineColor;
        private final int errorIconRes;
        private final int errorLineColor;

        public SimpleImageETListener(int normalIconRes, int normalLineColor, int focusIconRes, int focusLineColor,
                                     int errorIconRes, int errorLineColor) {
            MethodTrace.enter(2991);
            this.normalIconRes = normalIconRes;
            this.normalLineColor = normalLineColor;
            this.focusIconRes = focusIconRes;
            this.focusLineColor = focusLineColor;
            this.errorIconRes = errorIconRes;
            this.errorLineColor = errorLineColor;
            MethodTrace.exit(2991);
        }

        public void onStatusChange(@NonNull TPCommonEditTextCombineEx commonEditTextCombineEx, int status, @Nullable String errorMsg) {
            MethodTrace.enter(2992);
            switch (status) {
                case STATUS_FOCUS:
                    commonEditTextCombineEx.getUnderLine().setBackgroundColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.focusLineColor));
                    commonEditTextCombineEx.getLeftHintIv().setImageResource(this.focusIconRes);
                    commonEditTextCombineEx.getUnderHintTv().setVisibility(View.GONE);
                    break;
                case STATUS_NORMAL:
                    commonEditTextCombineEx.getLeftHintIv().setImageResource(this.normalIconRes);
                    commonEditTextCombineEx.getUnderLine().setBackgroundColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.normalLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setVisibility(View.GONE);
                    break;
                case STATUS_ERROR:
                    commonEditTextCombineEx.getUnderHintTv().setVisibility(View.VISIBLE);
                    commonEditTextCombineEx.getLeftHintIv().setImageResource(this.errorIconRes);
                    commonEditTextCombineEx.getUnderLine().setBackgroundColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.errorLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setTextColor(ContextCompat.getColor(
                            commonEditTextCombineEx.getContext(), this.errorLineColor));
                    commonEditTextCombineEx.getUnderHintTv().setText(errorMsg);
                    break;
            }
            MethodTrace.exit(2992);
        }
    }


    /**
     * Source-only marker for lint that limits annotated int values to the three status constants.
     */
    @IntDef({STATUS_FOCUS, STATUS_NORMAL, STATUS_ERROR} )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ET_STATUS { }

    // endregion


    private SanityChecker sanityChecker;
    /**
     * When null, the focus listener and onAttachedToWindow send nothing, and hasWarning only
     * returns its result.
     */
    private StatusChangeListener statusChangeListener;

    public TPCommonEditTextCombineEx(@NonNull Context context) {
        super(context);
        MethodTrace.enter(3001);
        // Runs after the parent constructor, whose inner edit text this listener attaches to.
        this.setupFocusListener();
        MethodTrace.exit(3001);
    }

    public TPCommonEditTextCombineEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(3002);
        this.setupFocusListener();
        MethodTrace.exit(3002);
    }

    private void setupFocusListener() {
        MethodTrace.enter(3003);
        // A View keeps a single focus listener, so this replaces any listener previously set on
        // the inner edit text.
        this.getClearEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            {
                MethodTrace.enter(2995);
                MethodTrace.exit(2995);
            }

            public void onFocusChange(View v, boolean hasFocus) {
                SanityCheckResult res;
                MethodTrace.enter(2997);
                // The listener is read at each focus change, so setting it after construction
                // still takes effect.
                if (TPCommonEditTextCombineEx.this.statusChangeListener == null) {
                    MethodTrace.exit(2997);
                    return;
                }

                // Gaining focus never runs the checker.
                if (hasFocus) {
                    TPCommonEditTextCombineEx.this.statusChangeListener.onStatusChange(
                            TPCommonEditTextCombineEx.this, STATUS_FOCUS, null);
                } else {
                    // An error needs a checker, a non-null result and a negative errorCode; e.g.
                    // errorCode -2 reports ERROR with its message, while 0 or a null result falls
                    // through to NORMAL.
                    if (TPCommonEditTextCombineEx.this.sanityChecker != null &&
                            (res = TPCommonEditTextCombineEx.this.sanityChecker.sanityCheck(
                                    TPTransformUtils.editableToString(TPCommonEditTextCombineEx.this.getClearEditText().getText()))) != null
                                    && res.errorCode < 0) {
                        // setErrorString sends STATUS_ERROR; returning here skips the NORMAL
                        // report below.
                        TPCommonEditTextCombineEx.this.setErrorString(res.errorMsg);
                        MethodTrace.exit(2997);
                        return;
                    }
                    TPCommonEditTextCombineEx.this.statusChangeListener.onStatusChange(
                            TPCommonEditTextCombineEx.this, STATUS_NORMAL, null);
                }
                MethodTrace.exit(2997);
            }
        });
        MethodTrace.exit(3003);
    }

    /**
     * 通过[sanityChecker]检查是否存在[warning]信息
     * @return true-存在warning
     */
    public boolean hasWarning() {
        MethodTrace.enter(3014);
        boolean isWarn;

        // Without a checker there is never a warning and no status is sent.
        if (this.sanityChecker == null) {
            MethodTrace.exit(3014);
            return false;
        }

        SanityCheckResult res = this.sanityChecker.sanityCheck(
                TPTransformUtils.editableToString(TPCommonEditTextCombineEx.this.getClearEditText().getText()));
        // A null result is no warning, matching the focus-loss rule.
        isWarn = res != null && res.errorCode < 0;
        if (isWarn) {
            // Focus is requested before reporting, so ERROR comes after any status that a
            // resulting focus change sends.
            requestFocus();
            if (this.statusChangeListener != null) {
                setErrorString(res.errorMsg);
            }
        } else if (this.statusChangeListener != null) {
            // Passing the check resets the display to NORMAL with an empty message.
            this.statusChangeListener.onStatusChange(this, STATUS_NORMAL, "");
        }
        MethodTrace.exit(3014);

        return isWarn;
    }

    /**
     * Sends an initial NORMAL when attached while visible, so the listener's styling applies
     * before any focus change; a listener set after attachment gets no such call.
     */
    public void onAttachedToWindow() {
        MethodTrace.enter(3009);
        super.onAttachedToWindow();
        if (getVisibility() != VISIBLE || statusChangeListener == null) {
            MethodTrace.exit(3009);
            return;
        }
        statusChangeListener.onStatusChange(this, STATUS_NORMAL, null);
        MethodTrace.exit(3009);
    }

    /**
     * 显示错误信息[msg]
     *
     * @param msg 错误信息
     */
    public void setErrorString(String msg) {
        // Expects a listener set through setStatusChangeListener; the listener alone decides how
        // msg is shown.
        MethodTrace.enter(3010);
        this.statusChangeListener.onStatusChange(this, STATUS_ERROR, msg);
        MethodTrace.exit(3010);
    }

    /**
     * 设置focus状态显示
     */
    public void setFocusView() {
        // Has the same expectation as setErrorString; sends FOCUS with an empty message without
        // moving actual focus.
        MethodTrace.enter(3012);
        this.statusChangeListener.onStatusChange(this, STATUS_FOCUS, "");
        MethodTrace.exit(3012);
    }

    /**
     * Read at each focus loss and each hasWarning call; null turns checking off.
     */
    public void setSanityChecker(SanityChecker checker) {
        this.sanityChecker = checker;
    }

    public void setStatusChangeListener(StatusChangeListener changeListener) {
        this.statusChangeListener = changeListener;
    }
}
