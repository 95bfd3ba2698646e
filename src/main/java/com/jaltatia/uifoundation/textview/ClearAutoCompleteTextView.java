/*
 * Autocomplete text field that shows a clear icon at its right edge while it holds text, and
 * empties itself when that icon is tapped. Both constructors load the icon and then run init,
 * which registers a text watcher. The watcher redraws the icon after each edit while the view has
 * focus, and onTouchEvent clears the text when a touch is released inside the icon's area. The
 * icon is shown or hidden by swapping the right compound drawable, and clearBtnEnabled can
 * suppress it at any time.
 */
package com.jaltatia.uifoundation.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;

/**
 * 带有清除内容按钮的AutoCompleteTextView
 */
public class ClearAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private final static String TAG = "ClearAutoCompleteTextView";
    private final Drawable clearDrawable;
    /**
     * Starts true. When false, both refresh methods remove the icon and touches in its area fall
     * through to normal handling.
     */
    private boolean clearBtnEnabled = true;

    public static String getLogTag() {
        return TAG;
    }

    public ClearAutoCompleteTextView(Context context) {
        super(context);
        MethodTrace.enter(5216);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_edit_text_clear_button);
        this.clearDrawable = drawable;
        init(context, null);
        MethodTrace.exit(5216);
    }

    /**
     * Shows the icon when there is at least one character and the button is enabled, regardless of
     * focus. An empty field always loses the icon.
     */
    private void applyClearDrawable() {
        MethodTrace.enter(5227);
        if (length() < 1 || !this.clearBtnEnabled) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearDrawable, null);
        }
        MethodTrace.exit(5227);
    }

    /**
     * @param enabled true为显示删除按钮， false为不显示删除按钮
     */
    public void enableClearBtnDrawable(boolean enabled) {
        MethodTrace.enter(5231);
        // Redraws only when the value actually changes, so repeated calls with the same value do
        // nothing.
        if (this.clearBtnEnabled != enabled) {
            this.clearBtnEnabled = enabled;
            applyClearDrawable();
        }
        MethodTrace.exit(5231);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        MethodTrace.enter(5240);
        // Action 1 is ACTION_UP, so clearing happens on release. Because the right compound
        // drawable must be present, taps do nothing while the icon is hidden.
        if (this.clearBtnEnabled && this.clearDrawable != null && motionEvent.getAction() == 1 && getCompoundDrawables()[2] != null) {
            int x10 = (int) motionEvent.getX();
            int y10 = (int) motionEvent.getY();
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            // The hit area is the rightmost dp2px(40) pixels of the full view width, with top and
            // bottom taken from the visible rect. If dp2px returns 120 and the width is 900,
            // releases with x from 780 up to, but not including, 900 clear the text.
            int dp2px = TPScreenUtils.dp2px(40, getContext());
            rect.right = getWidth();
            rect.left = rect.right - dp2px;
            if (rect.contains(x10, y10)) {
                setText("");
                applyClearDrawable();
                requestFocus();
                // Marking the event as cancelled makes the superclass treat the gesture as aborted
                // instead of as a normal release on the text.
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        MethodTrace.exit(5240);
        return onTouchEvent;
    }

    /**
     * Unlike applyClearDrawable, this also requires focus. With text "ab" and the button enabled,
     * an unfocused view loses the icon here but would keep it there.
     */
    public void updateClearBtnDrawable() {
        MethodTrace.enter(5245);
        if (length() < 1 || !this.clearBtnEnabled) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (hasFocus()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        MethodTrace.exit(5245);
    }

    public class ClearTextWatcher implements TextWatcher {
        private ClearTextWatcher() {
            MethodTrace.enter(5200);
            MethodTrace.exit(5200);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            MethodTrace.enter(5207);
            TPLog.d(ClearAutoCompleteTextView.getLogTag(), "afterTextChanged s=" + editable);
            // Only a focused view redraws after an edit, so text set on an unfocused view leaves
            // the icon as it was.
            if (ClearAutoCompleteTextView.this.hasFocus()) {
                ClearAutoCompleteTextView.refreshClearDrawable(ClearAutoCompleteTextView.this);
            }
            MethodTrace.exit(5207);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    public static void refreshClearDrawable(ClearAutoCompleteTextView clearAutoCompleteTextView) {
        MethodTrace.enter(5228);
        clearAutoCompleteTextView.applyClearDrawable();
        MethodTrace.exit(5228);
    }

    private void init(Context context, AttributeSet attributeSet) {
        MethodTrace.enter(5223);
        TPLog.d(TAG, "init");
        this.clearDrawable.setBounds(0, 0, 40, 44);
        setCursorVisible(true);
        // Places the cursor after any text already present.
        setSelection(getText().length());
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Each constructed view gets one watcher, bound to this instance through the inner class.
        addTextChangedListener(new ClearTextWatcher());
        MethodTrace.exit(5223);
    }

    public ClearAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        MethodTrace.enter(5219);
        this.clearBtnEnabled = true;
        this.clearDrawable = ContextCompat.getDrawable(context, R.drawable.selector_edit_text_clear_button);
        init(context, attributeSet);
        MethodTrace.exit(5219);
    }
}
