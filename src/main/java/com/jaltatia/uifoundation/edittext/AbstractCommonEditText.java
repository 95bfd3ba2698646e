/*
 * Base edit text that shows a clear button as its right compound drawable and empties the field
 * when a touch is released over the right-most 40 dp. The constructor loads the drawable and sets
 * up the cursor, caret and focusability. The drawable changes only when enableClearBtnDrawable
 * flips the flag or when someone calls updateClearBtnDrawable, which TPCommonEditText does on text
 * and focus changes. getClearBtnDrawableWidth applies the same visibility rule and returns a
 * width, so subclasses can lay out around the button.
 */
package com.jaltatia.uifoundation.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import androidx.core.content.ContextCompat;

/**
 * 输入控件抽象类
 */
public abstract class AbstractCommonEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private static final String logTag = "AbstractCommonEditText";

    protected boolean mEnableClearBtn = true;
    protected Drawable mClearBtnDrawable;


    public AbstractCommonEditText(Context context) {
        this(context, null);
    }

    public AbstractCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Loaded before initView because initView sets its bounds; onTouchEvent also checks it for
        // null before hit-testing.
        mClearBtnDrawable = ContextCompat.getDrawable(context, R.drawable.selector_edit_text_clear_button);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TPLog.d(logTag, "init");

        // Bounds of 40 by 44 dp; the 40 dp width matches the touch zone used in onTouchEvent.
        mClearBtnDrawable.setBounds(0, 0, TPScreenUtils.dp2px(40, context), TPScreenUtils.dp2px(44, context));

        setCursorVisible(true);
        // Places the caret after any text set from XML attributes; getText() is checked for null
        // before its length is read.
        int len = getText() != null ? getText().length() : 0;
        setSelection(len);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Refreshes the drawable only when the flag actually changes, so repeated calls with the same
     * value do nothing.
     */
    public void enableClearBtnDrawable(boolean enableClearBtn) {
        if (mEnableClearBtn != enableClearBtn) {
            mEnableClearBtn = enableClearBtn;
            updateClearBtnDrawable();
        }
    }

    /**
     * Uses the same condition as updateClearBtnDrawable (non-empty, enabled, focused) and returns
     * the intrinsic width or 0; TPCommonEditText.onDraw subtracts it to keep right-side fixed text
     * clear of the button.
     */
    public int getClearBtnDrawableWidth() {
        return length() >= 1 && mEnableClearBtn && hasFocus() ? mClearBtnDrawable.getIntrinsicWidth() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a released touch is tested, and only while a right drawable is actually set, so a
        // hidden button never clears text.
        if (mEnableClearBtn && mClearBtnDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable rightDrawable = getCompoundDrawables()[2];
            if (rightDrawable != null) {
                int evenX = (int) event.getX();
                int evenY = (int) event.getY();
                Rect rect = new Rect();
                // The rect keeps the visible top and bottom but spans the right-most 40 dp of the
                // full width; e.g. if dp2px(40) returns 120, a 1000 px wide view gives left 880
                // and right 1000.
                getLocalVisibleRect(rect);
                rect.right = getWidth();
                rect.left = rect.right - TPScreenUtils.dp2px(40, getContext());
                TPLog.d(logTag, "!!! onTouchEvent # eventX = "+evenX+"; eventY = " + evenY +
                        "; rect(left, right, top, bottom) = (" + rect.left + ", "+rect.right + ", "+rect.top+", "+rect.bottom+")" +
                        "; width = " + getWidth());
                if (rect.contains(evenX, evenY)) {
                    // Clearing and refocusing happen before super runs, and the event is then
                    // rewritten so super does not handle this release as a normal tap on the text.
                    setText("");
                    requestFocus();
                    // 将本次点击改为取消事件
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows the button only for non-empty, enabled, focused fields; every other case removes all
     * four compound drawables, including any left, top or bottom ones set elsewhere.
     */
    public void updateClearBtnDrawable() {
        if (length() >= 1 && mEnableClearBtn) {
            if (hasFocus()) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mClearBtnDrawable, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
