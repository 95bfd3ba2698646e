/*
 * Edit text that validates its content on every edit and on focus loss, can roll back rejected
 * edits, reports a numeric state to a listener, can refuse context-menu ids and can draw a fixed
 * text beside the input. Each edit goes through ValidatingTextWatcher, which calls the optional
 * AfterTextChanger, refreshes the clear button, stores doValidate's result in mSanityResult and
 * lets the TPEditTextIntercept decide whether to restore lastValidText. The view is its own focus
 * listener: it forwards to an optional FocusChanger and maps focus and validation to states 0, 1
 * or 2, while edits report state 3.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.jaltatia.log.TPLog;
import com.jaltatia.tool.sanitycheck.SanityCheckResult;
import com.jaltatia.util.TPTransformUtils;

import tracelog.MethodTrace;

/**
 * 通用输入控件
 */
public class TPCommonEditText extends AbstractCommonEditText {

    private static final String logTag2 = "TPCommonEditText";

    /**
     * Optional; without it doValidate returns null and focus loss reports state 0 with the
     * previously stored result.
     */
    protected TPEditTextValidator mValidator;
    /**
     * Last validation result, written by each non-nested edit and by focus loss when a validator
     * is set; getSanityResult returns it.
     */
    protected SanityCheckResult mSanityResult;
    private FocusChanger focusChanger;
    private AfterTextChanger afterTextChanger;
    private TPEditTextIntercept editTextIntercept;
    //拦截用
    private String lastValidText;
    /**
     * Both flags start true in the constructor; onTextContextMenuItem consults them to refuse two
     * specific menu ids.
     */
    private boolean isCopyable;
    private boolean isPastable;

    private ShowErrorMsgRulesDuringInput errorRulesDuringInput;
    private ChangeEditTextCombineState combineStateChanger;

    /**
     * Extra text drawn by onDraw that is not part of the editable content; an empty string draws
     * nothing.
     */
    private String fixedText;
    /**
     * Gravity.LEFT and Gravity.RIGHT select a position in onDraw; any other value, including the
     * initial 0, draws nothing.
     */
    private int fixedTextMode;
    private Paint fixedTextPaint;
    /**
     * Left padding captured before setFixedText widens it, so onDraw places the prefix at the
     * original left edge.
     */
    private int fixedTextLeftPadding;
    private int fixedTextRightPadding;

    public TPCommonEditText(Context context) {
        this(context, null);
    }

    public TPCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(2789);
        // Set after super returns, because the superclass constructor runs first; both actions
        // start allowed.
        this.isCopyable = true;
        this.isPastable = true;
        // This private initView is separate from the superclass's private initView, which has
        // already run inside super; both run once per instance.
        initView(context, attrs);
        MethodTrace.exit(2789);
    }

    private void initView(Context context, AttributeSet attrs) {
        MethodTrace.enter(2790);
        // lastValidText starts empty, so an edit rejected before any edit has been accepted
        // restores an empty field.
        this.lastValidText = "";
        // Make sure we get focus-lost events.
        setOnFocusChangeListener(this);
        // This watcher is the path by which edits refresh the clear button and run validation.
        addTextChangedListener(new ValidatingTextWatcher());

        fixedText = "";
        fixedTextMode = 0;
        fixedTextPaint = new Paint();
        fixedTextPaint.setAntiAlias(true);
        fixedTextPaint.setDither(true);
        // Copies the input's text size at construction so the fixed text matches it; later text
        // size changes do not update this paint.
        fixedTextPaint.setTextSize(this.getTextSize());
        fixedTextPaint.setColor(Color.GRAY);
        fixedTextLeftPadding = getPaddingLeft();
        fixedTextRightPadding = getPaddingRight();

        // The default interceptor never rejects, so by default every edit is accepted and
        // lastValidText follows the text.
        editTextIntercept = new TPEditTextIntercept() {
            {
                MethodTrace.enter(2782);
                MethodTrace.exit(2782);
            }

            @Override
            public boolean interceptInvalidValue(SanityCheckResult result) {
                return false;
            }
        };
        MethodTrace.exit(2790);
    }

    @Override // com.jaltatia.uifoundation.edittext.AbstractCommonEditText, android.widget.TextView
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(2794);
        // Drawn after super so the fixed text is painted over the normal text rendering.
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(fixedText)) {
            switch (fixedTextMode) {
                case Gravity.LEFT:
                    // Adding getScrollX offsets the canvas scroll of a horizontally scrolling
                    // field, so the prefix stays at the original left padding.
                    canvas.drawText(fixedText, fixedTextLeftPadding + getScrollX(), getBaseline(), fixedTextPaint);
                    break;
                case Gravity.RIGHT:
                    // Reserves the fixed text width plus the right padding plus 5 px; e.g. text 40
                    // px wide with right padding 20 gives 65, so a 600 px view with no clear
                    // button draws it at x = 535 plus the scroll offset.
                    int paddingRight = (int) (getPaint().measureText(fixedText) + getPaddingRight() + 5);
                    // The reserve plus 5 becomes the gap between the text and the compound
                    // drawables, keeping typed text away from the drawn fixed text.
                    setCompoundDrawablePadding(paddingRight + 5);
                    // getClearBtnDrawableWidth moves the text further left by the clear button's
                    // width, but only while that button is shown.
                    canvas.drawText(fixedText, getWidth() - paddingRight - getClearBtnDrawableWidth() + getScrollX(), getBaseline(), fixedTextPaint);
                    break;
                default:
                    break;
            }
        }
        MethodTrace.exit(2794);
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        MethodTrace.enter(2792);
        SanityCheckResult sanityCheckResult;
        // The external FocusChanger hears the change before the clear button and the state are
        // updated.
        if (this.focusChanger != null) {
            this.focusChanger.onFocusChange(v, hasFocus);
        }
        TPLog.d(logTag2, "onFocusChange" + hasFocus + " " + this);
        updateClearBtnDrawable();
        if (!hasFocus) {
            if (this.mValidator != null) {
                sanityCheckResult = this.mValidator.validate(this, TPTransformUtils.editableToString(getText()));
                this.mSanityResult = sanityCheckResult;
                // A null result counts as valid: null or a non-negative errorCode reports state 0,
                // and a negative errorCode reports 2; e.g. errorCode -1 gives state 2.
                if (sanityCheckResult == null || sanityCheckResult.errorCode >= 0) {
                    if (this.combineStateChanger != null) {
                        this.combineStateChanger.changeEditTextCombineState(0, sanityCheckResult);
                    }
                } else if (this.combineStateChanger != null) {
                    this.combineStateChanger.changeEditTextCombineState(2, sanityCheckResult);
                }
            } else if (this.combineStateChanger != null) {
                // Without a validator, focus loss reports state 0 with whatever result the last
                // edit stored.
                this.combineStateChanger.changeEditTextCombineState(0, this.mSanityResult);
            }
        } else if (this.combineStateChanger != null) {
            // Gaining focus reports state 1 with the stored result, without validating again.
            this.combineStateChanger.changeEditTextCombineState(1, this.mSanityResult);
        }
        MethodTrace.exit(2792);
    }

    public boolean onTextContextMenuItem(int id) {
        MethodTrace.enter(2793);
        boolean onTextContextMenuItem;
        // Returning false without calling super drops a refused id while its flag is off; all
        // other ids, and allowed ones, go to the normal handling.
        if (!this.isPastable && id == 16908322) {
            MethodTrace.exit(2793);
            return false;
        } else if (!this.isCopyable && id == 16908321) {
            MethodTrace.exit(2793);
            return false;
        } else {
            onTextContextMenuItem = super.onTextContextMenuItem(id);
            MethodTrace.exit(2793);
            return onTextContextMenuItem;
        }
    }

    /**
     * Both are stored for the watcher, which reports state 3 during input only when both are
     * non-null and a validation result exists.
     */
    public void setErrorTextRulesAndState(ShowErrorMsgRulesDuringInput rulesDuringInput, ChangeEditTextCombineState changeEditTextCombineState) {
        this.errorRulesDuringInput = rulesDuringInput;
        this.combineStateChanger = changeEditTextCombineState;
    }

    /**
     * Gray is the same color the paint starts with in initView.
     */
    public void setFixedText(String fixedText, int fixedTextMode) {
        MethodTrace.enter(2796);
        setFixedText(fixedText, fixedTextMode, Color.GRAY);
        MethodTrace.exit(2796);
    }

    public void setFocusChanger(FocusChanger focusChanger) {
        this.focusChanger = focusChanger;
    }

    public void setInterceptRules(TPEditTextIntercept intercept) {
        this.editTextIntercept = intercept;
    }

    public void setIsCopyable(boolean isCopyable2) {
        this.isCopyable = isCopyable2;
    }

    public void setIsPastable(boolean isPastable2) {
        this.isPastable = isPastable2;
    }

    public void setTextChanger(AfterTextChanger textChanger) {
        this.afterTextChanger = textChanger;
    }

    public void setValidator(TPEditTextValidator validator) {
        this.mValidator = validator;
    }

    /**
     * The type is public but its constructor is private, so only the enclosing view creates it.
     */
    public class ValidatingTextWatcher implements TextWatcher {
        /**
         * True while afterTextChanged writes lastValidText back, because s.replace calls the
         * watchers again from inside this method.
         */
        private boolean replacing;

        private ValidatingTextWatcher() {
            MethodTrace.enter(2785);
            this.replacing = false;
            MethodTrace.exit(2785);
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            MethodTrace.enter(2786);
            TPLog.d(TPCommonEditText.logTag2, "afterTextChanged s=" + s);
            // The callback and the clear-button refresh run before the replacing check, so they
            // also run for the restored text during a rollback.
            if (TPCommonEditText.this.afterTextChanger != null) {
                TPCommonEditText.this.afterTextChanger.afterTextChanged(s);
            }
            TPCommonEditText.this.updateClearBtnDrawable();
            // Ends the nested call caused by s.replace, which would otherwise validate and
            // possibly replace the text again.
            if (this.replacing) {
                MethodTrace.exit(2786);
                return;
            }
            TPCommonEditText tPCommonEditText = TPCommonEditText.this;
            tPCommonEditText.mSanityResult = tPCommonEditText.doValidate();
            // E.g. with lastValidText "12", typing "12a" that the interceptor rejects replaces the
            // whole content with "12", while mSanityResult keeps the result computed for "12a".
            if (TPCommonEditText.this.editTextIntercept.interceptInvalidValue(TPCommonEditText.this.mSanityResult)) {
                this.replacing = true;
                s.replace(0, s.length(), TPCommonEditText.this.lastValidText);
                this.replacing = false;
            } else {
                // Only accepted text becomes the rollback target.
                TPCommonEditText.this.lastValidText = s.toString();
            }
            // State 3 is sent for every validated edit, valid or not, once a result, an input rule
            // and a state changer all exist.
            if (TPCommonEditText.this.mSanityResult != null && TPCommonEditText.this.errorRulesDuringInput != null
                    && TPCommonEditText.this.combineStateChanger != null) {
                TPCommonEditText.this.combineStateChanger.changeEditTextCombineState(3, TPCommonEditText.this.mSanityResult);
            }
            MethodTrace.exit(2786);
        }
    }

    /**
     * Returns null when no validator is set; it does not store the result, its callers do.
     */
    public SanityCheckResult doValidate() {
        MethodTrace.enter(2795);
        SanityCheckResult sanityCheckResult = null;
        TPEditTextValidator tPEditTextValidator = this.mValidator;
        if (tPEditTextValidator != null) {
            sanityCheckResult = tPEditTextValidator.validate(this, TPTransformUtils.editableToString(getText()));
        }
        MethodTrace.exit(2795);
        return sanityCheckResult;
    }

    /**
     * Null before any edit or focus loss with a validator, or when the validator itself returned
     * null.
     */
    public SanityCheckResult getSanityResult() {
        return this.mSanityResult;
    }

    /**
     * LEFT reserves room by widening the left padding by the measured text width plus 5 px, e.g.
     * padding 16 and a 30 px text give 51; RIGHT only records the current right padding and leaves
     * placement to onDraw; invalidate redraws in every case.
     */
    public void setFixedText(String fixedText, int fixedTextMode, int fixColor) {
        MethodTrace.enter(2797);
        this.fixedText = fixedText;
        this.fixedTextMode = fixedTextMode;
        this.fixedTextPaint.setColor(fixColor);
        switch (fixedTextMode) {
            case Gravity.LEFT:
                this.fixedTextLeftPadding = getPaddingLeft();
                setPadding((int) (((float) this.fixedTextLeftPadding) + getPaint().measureText(this.fixedText) + 5.0f), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                break;
            case Gravity.RIGHT:
                this.fixedTextRightPadding = getPaddingRight();
                break;
        }
        invalidate();
        MethodTrace.exit(2797);
    }

    /**
     * Called first on every text change, including the nested change caused by a rollback.
     */
    public interface AfterTextChanger {
        void afterTextChanged(Editable editable);
    }

    /**
     * Receives 0 on valid focus loss, 1 on focus gain, 2 on failed validation at focus loss and 3
     * after each validated edit.
     */
    public interface ChangeEditTextCombineState {
        void changeEditTextCombineState(int i, SanityCheckResult sanityCheckResult);
    }

    public interface FocusChanger {
        void onFocusChange(View view, boolean z);
    }

    public interface ShowErrorMsgRulesDuringInput {
        boolean showErrorRulesDuringInput(SanityCheckResult sanityCheckResult);
    }

    /**
     * Returning true makes the watcher restore lastValidText in place of the new text.
     */
    public interface TPEditTextIntercept {
        boolean interceptInvalidValue(SanityCheckResult sanityCheckResult);
    }
}
