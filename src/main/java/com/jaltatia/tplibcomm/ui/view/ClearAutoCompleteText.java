/*
 * An autocomplete text field that shows a clear icon at its right end while it holds text and
 * clearing is enabled, and empties itself when that end is tapped. A TextWatcher refreshes the
 * icon after each edit, but only while the field has focus. setClearEnabled and
 * updateClearIconWithFocus refresh the icon on demand, and the latter also hides it when focus is
 * lost. onTouchEvent only treats a tap as a clear while a right-hand drawable is actually shown.
 */
package com.jaltatia.tplibcomm.ui.view;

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

import res.DrawableIds;

import androidx.core.content.ContextCompat;

public class ClearAutoCompleteText extends AppCompatAutoCompleteTextView {

    private static final String TAG = ClearAutoCompleteText.class.getSimpleName();

    private boolean mClearEnabled = true;
    private final Drawable mClearDrawable;

    public ClearAutoCompleteText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded before init runs, because init sets its bounds.
        mClearDrawable = ContextCompat.getDrawable(context, DrawableIds.input_delet);
        init(context, attrs);
    }

    public void setClearEnabled(boolean enabled) {
        if (mClearEnabled != enabled) {
            mClearEnabled = enabled;
            updateClearIconVisibility();
        }
    }

    private void init(Context context, AttributeSet attrs) {

        TPLog.d(TAG, "init");
        mClearDrawable.setBounds(0, 0, 40, 44);

        setCursorVisible(true);
        // Puts the caret after any text that was already set from the XML attributes.
        setSelection(getText().length());

        setFocusable(true);
        setFocusableInTouchMode(true);

        addTextChangedListener(new ClearTextWatcher());
    }

    private void updateClearIconVisibility() {
        // Shows the icon only when there is at least one character and clearing is enabled;
        // otherwise all compound drawables are removed.
        if (length() >= 1 && mClearEnabled) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mClearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Same rule as updateClearIconVisibility, but the icon also requires focus, so an unfocused
     * field with text shows no icon.
     */
    public void updateClearIconWithFocus() {
        if (length() >= 1 && mClearEnabled) {
            if (hasFocus()) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mClearDrawable, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private class ClearTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            TPLog.d(TAG,"afterTextChanged s="+s);
            // Edits made while the field is unfocused, such as setText from code, leave the icon
            // as it was.
            if(hasFocus()){
                updateClearIcon(ClearAutoCompleteText.this);
            }
        }
    }

    private static void updateClearIcon(ClearAutoCompleteText editText) {
        editText.updateClearIconVisibility();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearEnabled && mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable in the left, top, right, bottom order.
            if (getCompoundDrawables()[2] != null) {
                boolean touchable = false;
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect bounds = new Rect();
                getLocalVisibleRect(bounds);
                bounds.right = bounds.right = getWidth();
                // The hit area is the rightmost 40 dp of the view's width. For example, with a
                // width of 1000 px and 40 dp coming to 120 px, left is 880, so a release with x
                // from 880 to 999 inside the visible vertical range clears the text.
                bounds.left = bounds.right - TPScreenUtils.dp2px(40, getContext());
                touchable = bounds.contains(x,y);
                if (touchable) {
                    setText("");
                    updateClearIconVisibility();
                    requestFocus();
                    // The action is rewritten before the event reaches super, so the base view
                    // handles the release as a cancelled gesture rather than a normal tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
