/*
 * Standalone edit text, not based on AbstractCommonEditText, that shows a clear button whenever it
 * holds text, regardless of focus, and empties itself when a touch ends inside a 36 dp strip at
 * its right edge. A text watcher added during construction refreshes the button after every edit.
 * setClearBtnDrawableVisible keeps the clearBtnVisible flag and the compound drawable in step. The
 * hit strip is filled from getWidth and getHeight in a runnable posted from the constructor; until
 * that runnable runs, the rect is empty and never contains a touch point.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class ClearEditText extends AppCompatEditText {
    private final Drawable clearBtnDrawable;
    /**
     * Hit area for the clear button in view coordinates; the posted runnable sets it once and
     * later size changes do not recompute it.
     */
    private final Rect clearBtnRect;
    private final int clearBtnWidth;
    /**
     * Mirrors whether the clear drawable is currently set; onTouchEvent reads this flag instead of
     * inspecting the compound drawables.
     */
    private boolean clearBtnVisible;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the AppCompat edit text style attribute so default edit text styling still
        // applies when the view is inflated from XML.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(2747);
        clearBtnDrawable = ContextCompat.getDrawable(context, R.drawable.selector_edit_text_clear_button);
        clearBtnWidth = TPScreenUtils.dp2px(36, context);
        clearBtnRect = new Rect();
        initEditText();
        post(new Runnable() { // from class: com.jaltatia.uifoundation.edittext.ClearEditText.1
            {
                MethodTrace.enter(2740);
                MethodTrace.exit(2740);
            }

            @Override // java.lang.Runnable
            public void run() {
                MethodTrace.enter(2741);
                // Right edge at the full width, left edge clearBtnWidth before it, spanning the
                // full height; e.g. a 720 x 120 px view with a 108 px button width gives (612, 0,
                // 720, 120).
                ClearEditText.this.clearBtnRect.right = ClearEditText.this.getWidth();
                ClearEditText.this.clearBtnRect.left = ClearEditText.this.clearBtnRect.right - ClearEditText.this.clearBtnWidth;
                ClearEditText.this.clearBtnRect.top = 0;
                ClearEditText.this.clearBtnRect.bottom = ClearEditText.this.getHeight();
                MethodTrace.exit(2741);
            }
        });
        MethodTrace.exit(2747);
    }

    /**
     * Static entry point that the anonymous watcher uses to reach the private visibility update.
     */
    public static void refreshClearBtnVisibility(ClearEditText text) {
        MethodTrace.enter(2752);
        text.updateClearBtnVisibility();
        MethodTrace.exit(2752);
    }

    private void initEditText() {
        MethodTrace.enter(2749);
        setCursorVisible(true);
        if (getText() != null) {
            setSelection(getText().length());
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Sets the initial button state for text present at construction, before the watcher
        // exists to do so.
        updateClearBtnVisibility();
        addTextChangedListener(new TextWatcher() { // from class: com.jaltatia.uifoundation.edittext.ClearEditText.2
            {
                MethodTrace.enter(2742);
                MethodTrace.exit(2742);
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(2743);
                // Runs after each edit, including setText("") from onTouchEvent, so clearing the
                // text also hides the button.
                ClearEditText.refreshClearBtnVisibility(ClearEditText.this);
                MethodTrace.exit(2743);
            }
        });
        MethodTrace.exit(2749);
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(2754);
        // For events whose action equals 1, the button must be shown and the point must lie inside
        // clearBtnRect; the action is then replaced before super sees the event, so super no
        // longer handles it as that action.
        if (clearBtnVisible && clearBtnDrawable != null && event.getAction() == 1 && clearBtnRect.contains((int) event.getX(), (int) event.getY())) {
            setText("");
            event.setAction(3);
        }
        boolean onTouchEvent = super.onTouchEvent(event);
        MethodTrace.exit(2754);
        return onTouchEvent;
    }

    public void setClearBtnDrawableVisible(boolean visible) {
        MethodTrace.enter(2753);
        this.clearBtnVisible = visible;
        if (visible) {
            setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, this.clearBtnDrawable, (Drawable) null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        }
        MethodTrace.exit(2753);
    }

    /**
     * Visibility depends only on length, so an empty field never shows the button and any text
     * always shows it.
     */
    private void updateClearBtnVisibility() {
        MethodTrace.enter(2751);
        setClearBtnDrawableVisible(length() >= 1);
        MethodTrace.exit(2751);
    }
}
