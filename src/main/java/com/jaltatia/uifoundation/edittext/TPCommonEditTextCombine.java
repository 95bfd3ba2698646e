/*
 * Builds a composite text-entry row around one edit text. The row can also show a left title or
 * icon, a right icon or text, an underline, a hint line below, and a three-level password strength
 * bar. A style method sets up these views and registers one handler per status key (normal, focus,
 * error, password) in a sparse array. ChangeStateListener, which is handed to the edit text,
 * forwards each status change to setState, which looks up the matching handler and runs it with
 * the check result. Styles can be combined, but a later registration replaces an earlier handler
 * for the same key.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.uifoundation.R;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

/**
 * basic edit text view
 * can be register common ui status
 * -> e.g. rightIcon , leftIcon , line under bottom
 */
public class TPCommonEditTextCombine extends LinearLayout {

    /**
     * Tag used for the log lines written by registerState and setState.
     */
    private static final String logTag = TPCommonEditTextCombine.class.getSimpleName();

    /**
     * Negative codes mark failed input checks. setPasswordSecurityView and
     * setPasswordInterceptRules single out INVALID_VALUE (-2) and VALUE_TOO_LONG (-4), and
     * updateEditTextStatus treats any code below zero as an error.
     */
    public static final int INPUT_EC_INVALID_VALUE = -2;
    public static final int INPUT_EC_VALUE_TOO_SHORT = -3;
    public static final int INPUT_EC_VALUE_TOO_LONG = -4;
    public static final int INPUT_EC_WRONG_TYPE = -5;
    public static final int INPUT_EC_INVALID_NAME = -6;
    public static final int INPUT_EC_STRING_EMPTY = -7;

    /**
     * These codes are zero or above, so they carry a strength rather than a failure. ErrorMsgRules
     * accepts exactly these three, and setPasswordSecurityView shows the weak label for 5, middle
     * for 4 and strong for 3.
     */
    public static final int PASSWORD_STRENGTH_STRONG = 3;
    public static final int PASSWORD_STRENGTH_NORMAL = 4;
    public static final int PASSWORD_STRENGTH_WEAK = 5;
    /**
     * Port bounds used by setClearEdtForPort. Values above PORT_MAX_NUMBER are clamped, and
     * PORT_LENGTH, the digit count of 65535, is where the cursor is placed after clamping.
     */
    public static final int PORT_MAX_NUMBER = 65535;
    public static final int PORT_MIN_NUMBER = 1;
    public static final int NUMBER_PERCENT_MAX = 100;
    public static final int PORT_LENGTH = 5;
    public static final int NAME_EMAIL = 1;
    public static final int NAME_PHONE = 2;

    /**
     * Child views are looked up by id in initViews. Each one is non-null only if the inflated
     * layout contains that id.
     */
    private ImageView leftHintIv;
    private TextView leftHintTv;
    private ImageView rightHintIv;
    private TextView rightHintTv;
    /**
     * Inner edit text that holds the text, runs validation and reports status changes; most
     * setters here simply delegate to it.
     */
    private TPCommonEditText clearEditText;
    private View underline;
    private RelativeLayout pwdProgressLayout;
    private TextView pwdWeakTv;
    private TextView pwdMiddleTv;
    private TextView pwdStrongTv;
    private TextView bottomHintTv;
    /**
     * Handler most recently run by setState. A key with no handler leaves it unchanged.
     */
    private TPEditTextCombineState currentState;
    /**
     * Status handlers keyed by the STATUS_ constants. Each key holds one handler, and registering
     * again for a key replaces the earlier one.
     */
    private SparseArray<TPEditTextCombineState> states;
    private Context context;

    /**
     * Optional callback for editor actions. When it is null, handled actions are still consumed,
     * but no callback is made.
     */
    private TPEditorActionListener editorActionListener;

    /**
     * True while the right-icon toggle shows the password in plain text. It starts false to match
     * masked input, and setClearEditTextForDeviceAddWifiPassword resets it to false.
     */
    private boolean passwordVisible = false;

    /**
     * Drawable put into the left icon on error. Zero means setErrorView keeps the current left
     * icon; only registerStyleWithLineLeftImage sets a non-zero value.
     */
    private int errorImageRes;

    /**
     * the Interface Observer for textView
     * if you want to Deal with something at time when input status change
     * you can register your interface to this class
     */
    public interface TPEditTextCombineState {
        /**
         * Runs the view changes for one status. The result is whatever was passed to setState;
         * several handlers ignore it and read the edit text's own stored result instead.
         */
        void apply(SanityCheckResult result);
    }

    /**
     * just like ActionListener for TextView
     */
    public interface TPEditorActionListener {
        /**
         * if user finishes input from the keyboard
         */
        void onEditorActionDone(TextView textView, int actionId, KeyEvent event);
    }

    /**
     * Source-retained marker for parameters that take a STATUS_ key. It adds no runtime check, so
     * any int still passes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ET_STATUS {
    }
    /**
     * Keys into the handler array. Each style method fills some of them, and setState with a key
     * that has no handler logs an error and returns false.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FOCUS = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_PASSWORD = 3;

    /**
     * Layout inflated by initViews. A subclass may return another layout, but it must contain
     * every id that initViews looks up. This method runs during construction, before any subclass
     * field initializers.
     */
    public int getInflateID() {
        return R.layout.view_common_edit_text;
    }

    public TPCommonEditTextCombine(Context context) {
        super(context);
        // Each trace enter is paired with an exit of the same number before every return.
        MethodTrace.enter(2899);
        initViews(context);
        MethodTrace.exit(2899);
    }

    public TPCommonEditTextCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(2900);
        initViews(context);
        MethodTrace.exit(2900);
    }

    private void initViews(Context context) {
        MethodTrace.enter(2902);
        // With attachToRoot true, the layout's children are added directly to this LinearLayout,
        // so the findViewById lookups below must come after this call.
        LayoutInflater.from(context).inflate(getInflateID(), this, true);
        this.context = context;

        errorImageRes = 0;

        states = new SparseArray<>();

        leftHintTv = findViewById(R.id.common_edit_text_left_hint_tv);
        leftHintIv = findViewById(R.id.common_edit_text_left_hint_iv);
        clearEditText = findViewById(R.id.common_edit_text_commonedit);
        rightHintIv = findViewById(R.id.common_edit_text_right_hint_iv);
        rightHintTv = findViewById(R.id.common_edit_text_right_hint_tv);
        underline = findViewById(R.id.common_edit_text_underline);
        pwdProgressLayout = findViewById(R.id.common_edit_text_pwd_progress);
        pwdWeakTv = findViewById(R.id.common_edit_text_pwd_weak);
        pwdMiddleTv = findViewById(R.id.common_edit_text_pwd_middle);
        pwdStrongTv = findViewById(R.id.common_edit_text_pwd_strong);
        bottomHintTv = findViewById(R.id.common_edit_text_bottom_tv);

        // DONE is the default IME action. shouldHandleAction also compares action ids against
        // getImeOptions, so setImeOptions changes which enter-key events count as handled.
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                // This instance initializer only records the trace pair when the anonymous
                // listener is created.
                MethodTrace.enter(2837);
                MethodTrace.exit(2837);
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(2839);
                // Returning true consumes the action whether or not a listener is set. Actions
                // that are not handled return false so the default behavior runs.
                if (shouldHandleAction(actionId, event)) {
                    if (editorActionListener != null) {
                        editorActionListener.onEditorActionDone(v, actionId, event);
                    }
                    MethodTrace.exit(2839);
                    return true;
                } else {
                    MethodTrace.exit(2839);
                    return false;
                }
            }
        });

        // Any tap on the right icon toggles masking, whatever image a style has placed there.
        rightHintIv.setOnClickListener(new OnClickListener() {
            {
                MethodTrace.enter(2872);
                MethodTrace.exit(2872);
            }

            @Override
            public void onClick(View v) {
                MethodTrace.enter(2874);
                Editable editable = clearEditText.getText();
                // The cursor is returned to the end of the text after the transformation swap; a
                // null Editable gives index 0.
                int index = editable != null ? editable.length() : 0;
                if (!passwordVisible) {
                    // HideReturnsTransformationMethod shows the typed characters in plain text.
                    clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    clearEditText.setSelection(index);
                    rightHintIv.setImageResource(R.drawable.eye_fill);
                    passwordVisible = true;
                } else {
                    clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    clearEditText.setSelection(index);
                    rightHintIv.setImageResource(R.drawable.eye_slash_fill);
                    passwordVisible = false;
                }
                MethodTrace.exit(2874);
            }
        });

        // Keeps input on one line, which fits the row layout and the enter-key handling above.
        clearEditText.setSingleLine();


        // Real-time error rules are on for every new instance; setDialogStyle turns them off.
        setShowRealTimeErrorMsg(true);
        MethodTrace.exit(2902);
    }

    public void setEditorActionListener(TPEditorActionListener listener) {
        this.editorActionListener = listener;
    }

    /**
     * Because && binds tighter than ||, this reads as (a key-down event whose action is IME_NULL
     * or equals the IME options) or DONE or NEXT or PREVIOUS. So DONE, NEXT and PREVIOUS are
     * handled with or without an event, and a null event only counts for those three. An enter key
     * arriving as IME_NULL is handled on ACTION_DOWN but not on ACTION_UP.
     */
    private boolean shouldHandleAction(int actionId, KeyEvent event) {
        MethodTrace.enter(2905);
        boolean handle = event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (actionId == EditorInfo.IME_NULL || actionId == clearEditText.getImeOptions())
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_PREVIOUS;
        MethodTrace.exit(2905);
        return handle;
    }

    /**
     * Dialog look: real-time error rules are off, and the hint line and underline are shown on a
     * white background. The hint is shown in grey for both normal and focus, and focus only
     * differs in underline color. No password handler is registered, so setState(STATUS_PASSWORD,
     * ...) returns false unless another style adds one.
     */
    public void setDialogStyle(final String hint) {
        MethodTrace.enter(2919);
        setShowRealTimeErrorMsg(false);

        bottomHintTv.setVisibility(VISIBLE);
        underline.setVisibility(VISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        bottomHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2875);
                MethodTrace.exit(2875);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2876);
                // A null hint is shown as empty text rather than being passed on as null.
                bottomHintTv.setText(hint == null ? "" : hint);
                bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2876);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2878);
                MethodTrace.exit(2878);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2879);
                bottomHintTv.setText(hint == null ? "" : hint);
                Editable textInputEditable = clearEditText.getText();
                int index = textInputEditable != null ? textInputEditable.length() : 0;
                // Focus also moves the cursor to the end of the text, or to index 0 for a null
                // Editable.
                clearEditText.setSelection(index);
                bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                MethodTrace.exit(2879);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2880);
                MethodTrace.exit(2880);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2881);
                // The error text comes from the edit text's stored result, not from the result
                // argument. With no stored result, the views stay as they were.
                if (clearEditText.getSanityResult() != null) {
                    bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_alert));
                    underline.setBackgroundColor(ContextCompat.getColor(context, R.color.edittext_alert));
                    bottomHintTv.setText(clearEditText.getSanityResult().errorMsg);
                }
                MethodTrace.exit(2881);
            }
        }, STATUS_ERROR);
        MethodTrace.exit(2919);
    }

    /**
     * Underline-only style. Focus colors the underline and hides the hint line, normal restores
     * the underline color, and password status drives the strength bar. No STATUS_ERROR handler is
     * registered here.
     */
    public void registerStyleWithUnderLine() {
        MethodTrace.enter(2920);
        underline.setVisibility(VISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2882);
                MethodTrace.exit(2882);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2883);
                // Cursor moves to the end of the current text on focus.
                clearEditText.setSelection(TPTransformUtils.editableToString(clearEditText.getText()).length());
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                bottomHintTv.setVisibility(GONE);
                MethodTrace.exit(2883);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2891);
                MethodTrace.exit(2891);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2892);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2892);
            }
        }, STATUS_NORMAL);
        registerPasswordStatus();
        MethodTrace.exit(2920);
    }

    /**
     * Same as registerStyleWithUnderLine, plus a right icon when rightHintRes is non-zero and an
     * error handler. That handler shows the edit text's error message on a white hint background.
     */
    public void registerStyleWithUnderLineAndRightImage(int rightHintRes) {
        MethodTrace.enter(2921);
        underline.setVisibility(VISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));

        if (rightHintRes != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightHintRes);
        }

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2806);
                MethodTrace.exit(2806);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2807);
                // getText() here is this class's method, so the index is the length of the current
                // text as a String.
                clearEditText.setSelection(getText().length());
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                bottomHintTv.setVisibility(GONE);
                MethodTrace.exit(2807);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2810);
                MethodTrace.exit(2810);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2811);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2811);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2804);
                MethodTrace.exit(2804);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2805);
                if (clearEditText.getSanityResult() != null) {
                    setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
                MethodTrace.exit(2805);
            }
        }, STATUS_ERROR);
        registerPasswordStatus();
        MethodTrace.exit(2921);
    }

    /**
     * Defaults isFocusTitle to false, so the left title keeps its normal color on focus.
     */
    public void registerStyleWithLineLeftHint(String leftHint, boolean isDivideUnderLine, int rightHintRes) {
        MethodTrace.enter(2922);
        this.registerStyleWithLineLeftHint(leftHint, isDivideUnderLine, false, rightHintRes);
        MethodTrace.exit(2922);
    }

    public void registerStyleWithLineLeftHint(String leftHint, boolean isDivideUnderLine, boolean isFocusTitle, int rightHintRes) {
        MethodTrace.enter(2923);
        // 96 is the default left title width in dp.
        this.registerStyleWithLineLeftHint(leftHint, isDivideUnderLine, isFocusTitle, rightHintRes, 96);
        MethodTrace.exit(2923);
    }

    /**
     * Left-title style. The title is black at setup, takes the title-normal color on normal
     * status, and takes the title-focus color on focus only when isFocusTitle is set. When not
     * divided, the underline is INVISIBLE rather than GONE, so it keeps its space. Errors go
     * through setErrorView, which also swaps the left icon if an error icon was set earlier.
     */
    public void registerStyleWithLineLeftHint(String leftHint, boolean isDivideUnderLine, boolean isFocusTitle, int rightHintRes, int leftHintWidth) {
        MethodTrace.enter(2925);
        underline.setVisibility(isDivideUnderLine ? VISIBLE : View.INVISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        leftHintTv.setText(leftHint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black));
        // MATCH_PARENT and WRAP_CONTENT are passed through unchanged, and any other value is
        // treated as dp and converted to pixels. For example, 96 becomes 96 dp in pixels.
        if (leftHintWidth != ViewGroup.LayoutParams.WRAP_CONTENT && leftHintWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
            leftHintTv.getLayoutParams().width = TPScreenUtils.dp2px(leftHintWidth, context);
        } else {
            leftHintTv.getLayoutParams().width = leftHintWidth;
        }

        if (rightHintRes != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightHintRes);
        }

        // Each lambda delegates to a private helper; the password handler is added by
        // registerPasswordStatus.
        this.registerState(result -> applyNormalStatus(result), STATUS_NORMAL);
        this.registerState(result -> applyFocusStatus(isFocusTitle, result), STATUS_FOCUS);
        this.registerState(result -> showSanityError(result), STATUS_ERROR);
        registerPasswordStatus();
        MethodTrace.exit(2925);
    }

    /**
     * Left title with the value text aligned to the end. Focus and normal look the same: both hide
     * the hint line and use the normal underline color. Errors use setErrorViewWithoutLeftHint, so
     * the left icon is never swapped, and no password handler is registered.
     */
    public void registerStyleWithLineLeftHintRightEnt(String leftHint, boolean isDivideUnderLine) {
        MethodTrace.enter(2933);
        underline.setVisibility(isDivideUnderLine ? VISIBLE : View.INVISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        leftHintTv.setText(leftHint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black_80));
        leftHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        clearEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Registers the normal handler for this style; it keeps the row free of the hint line.
        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2808);
                MethodTrace.exit(2808);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2809);
                bottomHintTv.setVisibility(GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2809);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2812);
                MethodTrace.exit(2812);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2813);
                bottomHintTv.setVisibility(GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2813);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2816);
                MethodTrace.exit(2816);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2817);
                if (clearEditText.getSanityResult() != null) {
                    setErrorViewWithoutLeftHint(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
                MethodTrace.exit(2817);
            }
        }, STATUS_ERROR);
        MethodTrace.exit(2933);
    }

    /**
     * Left-icon style with one drawable per status. leftErrorRes is stored in errorImageRes so
     * that setErrorView, called by the error handler, swaps in the error icon; the normal and
     * focus handlers put their own icon back. A zero leftErrorRes keeps whatever icon is showing
     * when an error occurs.
     */
    public void registerStyleWithLineLeftImage(int leftNormalRes, int leftFocusRes, int leftErrorRes, int rightHintRes) {
        MethodTrace.enter(2934);
        underline.setVisibility(VISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        errorImageRes = leftErrorRes;
        leftHintIv.setImageResource(leftNormalRes);
        leftHintIv.setVisibility(VISIBLE);
        if (rightHintRes != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightHintRes);
        }

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2818);
                MethodTrace.exit(2818);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2819);
                // Hiding the hint line here clears any error message left by an earlier error
                // state.
                dismissTPCommonEditTextHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                getLeftHintIv().setImageResource(leftNormalRes);
                MethodTrace.exit(2819);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2820);
                MethodTrace.exit(2820);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2821);
                dismissTPCommonEditTextHint();
                getUnderLine().setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                getLeftHintIv().setImageResource(leftFocusRes);
                MethodTrace.exit(2821);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2824);
                MethodTrace.exit(2824);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2825);
                if (clearEditText.getSanityResult() != null) {
                    setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
                MethodTrace.exit(2825);
            }
        }, STATUS_ERROR);
        registerPasswordStatus();
        MethodTrace.exit(2934);
    }

    /**
     * Hint-line style. A non-null hint is shown at setup and in normal and focus, each with its
     * own text color; a null hint hides the line. The error handler uses the result argument: it
     * shows that result's message, or empty text for a null result, and never reads the edit
     * text's stored result.
     */
    public void registerStyleWithChooseableUnder(boolean isDivideUnderLine, final String hint, int rightHintRes) {
        MethodTrace.enter(2937);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        // Unlike the left-title styles, an undivided underline here is GONE and takes no space.
        underline.setVisibility(isDivideUnderLine ? VISIBLE : GONE);
        if (hint != null) {
            bottomHintTv.setVisibility(VISIBLE);
            bottomHintTv.setText(hint);
        }
        if (rightHintRes != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightHintRes);
        }

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2828);
                MethodTrace.exit(2828);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2830);
                bottomHintTv.setVisibility(hint == null ? GONE : VISIBLE);
                bottomHintTv.setText(hint);
                bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_normal));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2830);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2831);
                MethodTrace.exit(2831);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2832);
                bottomHintTv.setVisibility(hint == null ? GONE : VISIBLE);
                bottomHintTv.setText(hint);
                bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_focus));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                MethodTrace.exit(2832);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2834);
                MethodTrace.exit(2834);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2836);
                bottomHintTv.setVisibility(VISIBLE);
                bottomHintTv.setText(result == null ? "" : result.errorMsg);
                bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
                MethodTrace.exit(2836);
            }
        }, STATUS_ERROR);
        MethodTrace.exit(2937);
    }

    /**
     * Same as registerStyleWithChooseableUnder plus the password handler. The two calls fill
     * different keys, so neither overwrites the other.
     */
    public void registerStyleWithPasswordHintAndChoosableUnder(boolean isDivideUnderLine, final String hint, int rightHintRes) {
        MethodTrace.enter(2938);
        registerStyleWithChooseableUnder(isDivideUnderLine, hint, rightHintRes);
        registerPasswordStatus();
        MethodTrace.exit(2938);
    }

    /**
     * Adds the password handler, which passes the result's errorCode to setPasswordSecurityView.
     * It reads a field of the result, so setState(STATUS_PASSWORD, ...) needs a non-null result.
     */
    public void registerPasswordStatus() {
        MethodTrace.enter(2939);
        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2841);
                MethodTrace.exit(2841);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2842);
                setPasswordSecurityView(result.errorCode);
                MethodTrace.exit(2842);
            }
        }, STATUS_PASSWORD);
        MethodTrace.exit(2939);
    }

    /**
     * Margin variant with a 16 dp title in 96 dp of width and a light gray underline in both
     * normal and focus. Those two states call setNormalEntryUnderLineView(true, isMargin), which
     * gives a zero right margin and 0.5 dp height, and a zero left margin only when isMargin is
     * true. The error handler passes (false, true), giving 16 dp left and right margins and 1 dp
     * height before setErrorView colors the line.
     */
    public void registerStyleWithMarginLineLeftHint(String leftHint, boolean isDivideUnderLine, int rightHintRes, boolean isMargin) {
        MethodTrace.enter(2952);
        underline.setVisibility(isDivideUnderLine ? VISIBLE : View.INVISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_6));
        setNormalEntryUnderLineView(true, isMargin);
        leftHintTv.setText(leftHint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black_80));
        leftHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        leftHintTv.getLayoutParams().width = TPScreenUtils.dp2px(96, context);
        if (rightHintRes != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightHintRes);
        }

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2861);
                MethodTrace.exit(2861);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2862);
                setNormalEntryUnderLineView(true,isMargin);
                bottomHintTv.setVisibility(GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_6));
                MethodTrace.exit(2862);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2863);
                MethodTrace.exit(2863);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2864);
                setNormalEntryUnderLineView(true, isMargin);
                bottomHintTv.setVisibility(GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_6));
                MethodTrace.exit(2864);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2867);
                MethodTrace.exit(2867);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2868);
                if (clearEditText.getSanityResult() != null) {
                    setNormalEntryUnderLineView(false, true);
                    setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
                MethodTrace.exit(2868);
            }
        }, STATUS_ERROR);
        registerPasswordStatus();
        MethodTrace.exit(2952);
    }

    /**
     * The first argument picks thin and edge-to-edge versus thicker and inset; the second decides
     * whether the left margin is touched at all. For example, (true, true) gives 0 left, 0 right
     * and 0.5 dp height, while (false, false) gives 16 dp right, 1 dp height and leaves the left
     * margin as it was. The cast requires the underline's layout params to be MarginLayoutParams.
     */
    public void setNormalEntryUnderLineView(boolean isMargin, boolean isRightNeeded) {
        MethodTrace.enter(2949);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) underline.getLayoutParams();
        if (isRightNeeded) {
            marginLayoutParams.leftMargin = isMargin ? 0 : TPScreenUtils.dp2px(16,getContext());
        }
        marginLayoutParams.rightMargin = isMargin ? 0 : TPScreenUtils.dp2px(16,getContext());
        underline.setLayoutParams(marginLayoutParams);
        ViewGroup.LayoutParams layoutParams = underline.getLayoutParams();
        // The thin line is half a dp converted to pixels; the inset line is one dp.
        layoutParams.height = TPScreenUtils.dp2px(isMargin ? 0.5f : 1, getContext());
        underline.setLayoutParams(layoutParams);
        MethodTrace.exit(2949);
    }

    /**
     * Like registerStyleWithLineLeftHint, but with the underline sized by
     * setNormalEntryUnderLineView. On error it passes (false, isMargin). With isMargin true, both
     * margins become 16 dp. With isMargin false, only the right margin does, and the left margin
     * keeps its previous value.
     */
    public void normalEntryRegisterStyleWithLineLeftHint(String leftHint, boolean isDivideUnderLine, int rightHintRes, boolean isMargin) {
        MethodTrace.enter(2951);
        underline.setVisibility(isDivideUnderLine ? VISIBLE : View.INVISIBLE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        setNormalEntryUnderLineView(true, isMargin);
        leftHintTv.setText(leftHint);
        leftHintTv.setVisibility(VISIBLE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.black));
        leftHintTv.getLayoutParams().width = TPScreenUtils.dp2px(96, context);

        if (rightHintRes != 0) {
            rightHintIv.setVisibility(VISIBLE);
            rightHintIv.setImageResource(rightHintRes);
        }

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2847);
                MethodTrace.exit(2847);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2848);
                setNormalEntryUnderLineView(true, isMargin);
                bottomHintTv.setVisibility(GONE);
                leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_normal));
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
                MethodTrace.exit(2848);
            }
        }, STATUS_NORMAL);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2850);
                MethodTrace.exit(2850);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2852);
                setNormalEntryUnderLineView(true, isMargin);
                bottomHintTv.setVisibility(GONE);
                underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
                MethodTrace.exit(2852);
            }
        }, STATUS_FOCUS);

        this.registerState(new TPEditTextCombineState() {
            {
                MethodTrace.enter(2858);
                MethodTrace.exit(2858);
            }

            @Override
            public void apply(SanityCheckResult result) {
                MethodTrace.enter(2859);
                if (clearEditText.getSanityResult() != null) {
                    setNormalEntryUnderLineView(false, isMargin);
                    setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
                }
                MethodTrace.exit(2859);
            }
        }, STATUS_ERROR);
        registerPasswordStatus();
        MethodTrace.exit(2951);
    }

    /**
     * Normal handler for registerStyleWithLineLeftHint; it ignores the result and resets the title
     * and underline colors.
     */
    private void applyNormalStatus(SanityCheckResult result) {
        MethodTrace.enter(2912);
        bottomHintTv.setVisibility(GONE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_normal));
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        MethodTrace.exit(2912);
    }

    /**
     * Focus handler; the title color changes only when isFocusTitle was set at registration.
     */
    private void applyFocusStatus(boolean isFocusTitle, SanityCheckResult result) {
        MethodTrace.enter(2910);
        bottomHintTv.setVisibility(GONE);
        if (isFocusTitle) {
            leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_focus));
        }
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
        MethodTrace.exit(2910);
    }

    /**
     * Reads the edit text's stored result instead of the argument; if that stored result is null,
     * nothing changes.
     */
    private void showSanityError(SanityCheckResult result) {
        MethodTrace.enter(2908);
        if (clearEditText.getSanityResult() != null) {
            setErrorView(clearEditText.getSanityResult().errorMsg, R.color.white);
        }
        MethodTrace.exit(2908);
    }


    /**
     * Sets the text, then sets the hint and its grey color only for a non-zero string resource;
     * zero keeps the current hint.
     */
    public void setTextOfClearEdt(String strTxt, int hintTxt) {
        MethodTrace.enter(2940);
        this.clearEditText.setText(strTxt);
        if (hintTxt != 0) {
            this.getClearEditText().setHint(hintTxt);
            this.getClearEditText().setHintTextColor(ContextCompat.getColor(this.context, R.color.text_black_28));
        }
        MethodTrace.exit(2940);
    }

    public TextView getLeftHintTv() {
        return this.leftHintTv;
    }

    /**
     * One listener is installed on both the left title and the left icon.
     */
    public void setOnClickListenerForLeftHintTvAndIv(View.OnClickListener clickListener) {
        MethodTrace.enter(2929);
        TPViewUtils.setOnClickListenerTo(clickListener, this.leftHintTv, this.leftHintIv);
        MethodTrace.exit(2929);
    }

    public RelativeLayout getPwdHintLayout() {
        return this.pwdProgressLayout;
    }

    /**
     * Port field setup. Null content and a zero hint id leave the text and hint unchanged, but the
     * grey hint color is always applied. The validator replaces any earlier one on the edit text.
     */
    public void setClearEdtForPort(String content, int hintContent) {
        MethodTrace.enter(2943);
        if (content != null) {
            this.clearEditText.setText(content);
        }
        if (hintContent != 0) {
            this.clearEditText.setHint(hintContent);
        }
        clearEditText.setHintTextColor(ContextCompat.getColor(context, R.color.text_black_28));
        this.clearEditText.setValidator(new TPEditTextValidator() {
            {
                MethodTrace.enter(2844);
                MethodTrace.exit(2844);
            }

            @Override
            public SanityCheckResult validate(TPCommonEditText commonEditText, String text) {
                MethodTrace.enter(2845);
                // Example: typing 70000 is numeric and above 65535, so the text becomes the
                // port_max string and the cursor moves to index 5, which requires that string to
                // be at least five characters long. Values up to 65535 and non-numeric text are
                // left alone.
                if (TPTransformUtils.isNumberString(text) && Integer.parseInt(text) > PORT_MAX_NUMBER) {
                    clearEditText.setText(TPCommonEditTextCombine.this.getContext().getString(R.string.port_max));
                    clearEditText.setSelection(PORT_LENGTH);
                }
                MethodTrace.exit(2845);
                // The validator always returns null; its only effect is rewriting the text.
                return null;
            }
        });
        MethodTrace.exit(2943);
    }

    /**
     * Masked password field with the eye-slash icon shown. passwordVisible is reset so that the
     * first tap on the right icon reveals the text.
     */
    public void setClearEditTextForDeviceAddWifiPassword(String content, int hintContent) {
        MethodTrace.enter(2944);
        setClearEdtForPasswordCommon(content, hintContent);
        // Masking is applied again here after setClearEdtForPasswordCommon, which set both masking
        // and the input type.
        clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        rightHintIv.setVisibility(VISIBLE);
        rightHintIv.setImageResource(R.drawable.eye_slash_fill);
        passwordVisible = false;
        MethodTrace.exit(2944);
    }

    /**
     * Null content and a zero hint id are skipped; the hint color is set only together with a
     * hint. The input type is text with the password variation.
     */
    public void setClearEdtForPasswordCommon(String content, int hintContent) {
        MethodTrace.enter(2945);
        if (content != null) {
            this.clearEditText.setText(content);
        }
        if (hintContent != 0) {
            this.clearEditText.setHintTextColor(ContextCompat.getColor(this.context, R.color.text_black_28));
            this.clearEditText.setHint(hintContent);
        }
        this.clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.clearEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        MethodTrace.exit(2945);
    }

    public void setClearEdtForPassword(String content, int hintContent) {
        MethodTrace.enter(2947);
        // The cursor is placed at the end of the text as it stands before the new content replaces
        // it.
        this.clearEditText.setSelection(this.getText().length());
        setClearEditTextForDeviceAddWifiPassword(content, hintContent);
        MethodTrace.exit(2947);
    }

    /**
     * Neutral hint look: hides the strength bar and shows the hint in grey under a focus-colored
     * underline.
     */
    public void setNormalHintView(String hint) {
        MethodTrace.enter(2946);
        pwdProgressLayout.setVisibility(GONE);
        bottomHintTv.setVisibility(VISIBLE);
        bottomHintTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_54));
        bottomHintTv.setText(hint);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
        MethodTrace.exit(2946);
    }

    /**
     * Error look shared by most styles. It hides the strength bar, shows the message in the alert
     * color on the given background color resource, colors the underline, and swaps the left icon
     * when errorImageRes is non-zero.
     */
    public void setErrorView(String errorMessage, int backgroundColorResId) {
        MethodTrace.enter(2955);
        pwdProgressLayout.setVisibility(GONE);
        bottomHintTv.setVisibility(VISIBLE);
        bottomHintTv.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));
        bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
        bottomHintTv.setText(errorMessage);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
        if (errorImageRes != 0) {
            leftHintIv.setImageResource(errorImageRes);
        }
        MethodTrace.exit(2955);
    }

    /**
     * Same as setErrorView, except the left icon is never touched.
     */
    public void setErrorViewWithoutLeftHint(String errorMessage, int backgroundColorResId) {
        MethodTrace.enter(2956);
        pwdProgressLayout.setVisibility(GONE);
        bottomHintTv.setVisibility(VISIBLE);
        bottomHintTv.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));
        bottomHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_under_hint_tv_alert));
        bottomHintTv.setText(errorMessage);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_alert));
        MethodTrace.exit(2956);
    }

    /**
     * Public counterpart of applyNormalStatus, for callers that set the look directly.
     */
    public void setNormalStatusView() {
        MethodTrace.enter(2932);
        bottomHintTv.setVisibility(GONE);
        leftHintTv.setTextColor(ContextCompat.getColor(context, R.color.edittext_title_normal));
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_normal));
        MethodTrace.exit(2932);
    }

    /**
     * Focus look without touching the title color.
     */
    public void setStatusFocusView() {
        MethodTrace.enter(2930);
        bottomHintTv.setVisibility(GONE);
        underline.setBackgroundColor(ContextCompat.getColor(context, R.color.underline_edittext_underline_focus));
        MethodTrace.exit(2930);
    }

    /**
     * Shows fixed grey text at the right of the row.
     */
    public void setRightHintText(String rightStr) {
        MethodTrace.enter(2953);
        rightHintTv.setVisibility(VISIBLE);
        rightHintTv.setText(rightStr);
        rightHintTv.setTextColor(ContextCompat.getColor(context, R.color.black_28));
        MethodTrace.exit(2953);
    }

    /**
     * Maps a code to the strength bar. Codes 5, 4 and 3 show exactly one of the weak, middle and
     * strong labels. Codes -4 and -2 return at once, leaving the bar and hint line as they are,
     * and any other code hides the bar. After that, a code of zero or more also hides the hint
     * line, so 0 hides both, while -3 hides the bar but keeps an error message visible.
     */
    public void setPasswordSecurityView(int errorCode) {
        MethodTrace.enter(2958);
        if (errorCode == PASSWORD_STRENGTH_WEAK) {
            setPasswordStrengthViews(VISIBLE, GONE, GONE);
        } else if (errorCode == PASSWORD_STRENGTH_NORMAL) {
            setPasswordStrengthViews(GONE, VISIBLE, GONE);
        } else if (errorCode == PASSWORD_STRENGTH_STRONG) {
            setPasswordStrengthViews(GONE, GONE, VISIBLE);
        } else if (errorCode == INPUT_EC_VALUE_TOO_LONG || errorCode == INPUT_EC_INVALID_VALUE) {
            MethodTrace.exit(2958);
            return;
        } else {
            pwdProgressLayout.setVisibility(GONE);
        }

        if (errorCode >= 0) {
            dismissTPCommonEditTextHint();
        }
        MethodTrace.exit(2958);
    }

    public void dismissTPCommonEditTextHint() {
        MethodTrace.enter(2965);
        bottomHintTv.setVisibility(GONE);
        MethodTrace.exit(2965);
    }

    /**
     * Shows the bar and sets each label's visibility; callers pass VISIBLE for exactly one of
     * them.
     */
    private void setPasswordStrengthViews(int weakIdVisibility, int mediumIdVisibility, int strongIdVisibility) {
        MethodTrace.enter(2906);
        pwdProgressLayout.setVisibility(VISIBLE);
        pwdWeakTv.setVisibility(weakIdVisibility);
        pwdMiddleTv.setVisibility(mediumIdVisibility);
        pwdStrongTv.setVisibility(strongIdVisibility);
        MethodTrace.exit(2906);
    }

    public void setLeftHintIv(int leftResId) {
        MethodTrace.enter(2962);
        leftHintIv.setImageResource(leftResId);
        leftHintIv.setVisibility(VISIBLE);
        MethodTrace.exit(2962);
    }

    /**
     * An empty string hides the title; otherwise the title is shown with the text. isEmpty is
     * called on the argument, so it must not be null.
     */
    public void setLeftHintTv(String leftHint) {
        MethodTrace.enter(2927);
        if (!leftHint.isEmpty()) {
            TPViewUtils.setVisibility(VISIBLE, leftHintTv);
            TPViewUtils.setText(leftHintTv, leftHint);
        } else {
            TPViewUtils.setVisibility(GONE, leftHintTv);
        }
        MethodTrace.exit(2927);
    }

    public void setLeftHintTv(boolean visible) {
        MethodTrace.enter(2963);
        if (visible) {
            leftHintTv.setVisibility(VISIBLE);
        } else {
            leftHintTv.setVisibility(GONE);
        }
        MethodTrace.exit(2963);
    }

    public ImageView getLeftHintIv() {
        return leftHintIv;
    }

    public ImageView getRightHintIv() {
        return rightHintIv;
    }

    public View getUnderLine() {
        return underline;
    }

    public TextView getUnderHintTv() {
        return bottomHintTv;
    }

    public void setImeOptions(int imeOptions) {
        MethodTrace.enter(2961);
        clearEditText.setImeOptions(imeOptions);
        MethodTrace.exit(2961);
    }

    public void setHintText(int hintContent) {
        MethodTrace.enter(2964);
        clearEditText.setHint(hintContent);
        MethodTrace.exit(2964);
    }

    /**
     * Current text as a String, converted from the edit text's Editable.
     */
    public String getText() {
        MethodTrace.enter(2966);
        String editTextContent = TPTransformUtils.editableToString(clearEditText.getText());
        MethodTrace.exit(2966);
        return editTextContent;
    }

    public void setText(String content) {
        MethodTrace.enter(2967);
        clearEditText.setText(content);
        MethodTrace.exit(2967);
    }

    public void setInputType(int type) {
        MethodTrace.enter(2968);
        clearEditText.setInputType(type);
        MethodTrace.exit(2968);
    }

    /**
     * 设置输入拦截规则
     */
    public void setInterceptRules(TPCommonEditText.TPEditTextIntercept interceptRules) {
        MethodTrace.enter(2969);
        clearEditText.setInterceptRules(interceptRules);
        MethodTrace.exit(2969);
    }

    /**
     * 设置本地有效性校验规则
     */
    public void setValidator(TPEditTextValidator validatorRules) {
        MethodTrace.enter(2971);
        clearEditText.setValidator(validatorRules);
        MethodTrace.exit(2971);
    }

    //======
    //密码输入时拦截无效值和超长值
    //======
    public void setPasswordInterceptRules() {
        MethodTrace.enter(2970);
        setInterceptRules(new TPCommonEditText.TPEditTextIntercept() {
            {
                MethodTrace.enter(2869);
                MethodTrace.exit(2869);
            }

            @Override
            public boolean interceptInvalidValue(SanityCheckResult result) {
                // Only INVALID_VALUE (-2) and VALUE_TOO_LONG (-4) are intercepted. A null result
                // and every other code, strength codes included, return false.
                if (result != null && (result.errorCode == INPUT_EC_INVALID_VALUE || result.errorCode == INPUT_EC_VALUE_TOO_LONG)) {
                    return true;

                }
                return false;
            }
        });
        MethodTrace.exit(2970);
    }

    public void setFocusChanger(TPCommonEditText.FocusChanger focusChanger) {
        MethodTrace.enter(2975);
        this.clearEditText.setFocusChanger(focusChanger);
        MethodTrace.exit(2975);
    }

    public void setTextChanger(TPCommonEditText.AfterTextChanger afterTextChanger) {
        MethodTrace.enter(2973);
        clearEditText.setTextChanger(afterTextChanger);
        MethodTrace.exit(2973);
    }

    public SanityCheckResult doValidate() {
        MethodTrace.enter(2976);
        // Runs the edit text's own validation and returns its result unchanged.
        SanityCheckResult sanityCheckResult = clearEditText.doValidate();
        MethodTrace.exit(2976);
        return sanityCheckResult;
    }

    public TPCommonEditText getClearEditText() {
        return this.clearEditText;
    }


    /**
     * 实时显示输错提示文案
     */
    public void setShowRealTimeErrorMsg(boolean showRealTimeMsg) {
        MethodTrace.enter(2977);
        if (showRealTimeMsg) {
            // Both branches pass a new ChangeStateListener, so status handlers keep running either
            // way. Only the rules object differs, with null turning off the during-input rules.
            clearEditText.setErrorTextRulesAndState(new ErrorMsgRules(), new ChangeStateListener());
        } else {
            clearEditText.setErrorTextRulesAndState(null, new ChangeStateListener());
        }
        MethodTrace.exit(2977);
    }

    /**
     * Stateless rules object. It returns true only for the three password strength codes, and
     * false for null and for every error code.
     */
    public static class ErrorMsgRules implements TPCommonEditText.ShowErrorMsgRulesDuringInput {

        @Override
        public boolean showErrorRulesDuringInput(SanityCheckResult errorInputResult) {
            if (errorInputResult != null &&
                    (errorInputResult.errorCode == PASSWORD_STRENGTH_WEAK
                            || errorInputResult.errorCode == PASSWORD_STRENGTH_NORMAL
                            || errorInputResult.errorCode == PASSWORD_STRENGTH_STRONG)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Inner, non-static class so that it can call this view's setState; the private constructor
     * limits creation to this class.
     */
    public class ChangeStateListener implements TPCommonEditText.ChangeEditTextCombineState {
        private ChangeStateListener() {
            MethodTrace.enter(2814);
            MethodTrace.exit(2814);
        }

        @Override
        public void changeEditTextCombineState(int state, SanityCheckResult result) {
            MethodTrace.enter(2815);
            // The status key and result go straight to setState; its boolean result is dropped
            // here.
            setState(state, result);
            MethodTrace.exit(2815);
        }
    }

    /**
     * Stores or replaces the handler for a key and always returns true. Replacing logs at debug
     * level, and any int is accepted as a key, not just the four STATUS_ values.
     */
    public boolean registerState(TPEditTextCombineState editTextCombineState, @ET_STATUS int index) {
        MethodTrace.enter(2979);
        if (states.get(index) != null) {
            TPLog.d(logTag, String.format(Locale.getDefault(), "State with index : %d already exists , default replace it", index));
        }
        states.put(index, editTextCombineState);
        MethodTrace.exit(2979);
        return true;
    }

    public boolean setState(@ET_STATUS int index, SanityCheckResult result) {
        MethodTrace.enter(2978);
        // The key must have been registered by a style or registerState; otherwise the lookup
        // returns null.
        TPEditTextCombineState state = states.get(index);
        if (state == null) {
            TPLog.e(logTag, String.format(Locale.getDefault(), "State with index : %d does not exists", index));
            MethodTrace.exit(2978);
            return false;
        }
        // currentState is set before the handler runs, and only when a handler exists.
        currentState = state;
        state.apply(result);
        MethodTrace.exit(2978);
        return true;
    }

    /**
     * Applies a result without using the handler table. A negative code shows the error view. Zero
     * or more shows the message as a neutral hint, then resets the underline to the normal color
     * over the focus color that setNormalHintView used, and resets the title to black. For
     * example, code 4 with message m shows m in grey under a normal underline. The result must be
     * non-null.
     */
    public void updateEditTextStatus(SanityCheckResult result) {
        MethodTrace.enter(2980);
        if (result.errorCode < 0) {
            setErrorView(result.errorMsg, R.color.white);
        } else {
            setNormalHintView(result.errorMsg);
            underline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.underline_edittext_underline_normal));
            leftHintTv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        MethodTrace.exit(2980);
    }
}
