/*
 * An EditText that shows a clear icon as its right compound drawable whenever it holds text, and
 * empties itself when that icon area is tapped. A text watcher keeps the icon in step with the
 * content, and onTouchEvent checks each release against a hit rectangle computed once, after the
 * first layout pass.
 */
package com.jaltatia.tplibcomm.ui.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.jaltatia.phone.screen.TPScreenUtils;

import res.DrawableIds;

import androidx.core.content.ContextCompat;

/**
 * 有清除EditText里文本内容功能的EditText类
 */
public class ClearEditText extends AppCompatEditText {
    public final Drawable clearDrawable;
    /**
     * Hit area for the clear icon: the rightmost clearButtonWidth pixels over the full view
     * height, in view coordinates.
     */
    public final Rect clearButtonBounds;
    public final int clearButtonWidth;
    public boolean clearButtonVisible;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, DrawableIds.clearIcon);
        clearButtonWidth = TPScreenUtils.dp2px(36, context);
        clearButtonBounds = new Rect();
        initView();
        // Posted so that getWidth and getHeight are read after layout, since both are still 0 in
        // the constructor. Example: a width of 600 and a clearButtonWidth of 108 give x from 492
        // to 600.
        post(new Runnable() {
            @Override
            public void run() {
                clearButtonBounds.right = getWidth();
                clearButtonBounds.left = clearButtonBounds.right - clearButtonWidth;
                clearButtonBounds.top = 0;
                clearButtonBounds.bottom = getHeight();
            }
        });
    }

    /**
     * 初始化EditText的相关属性
     */
    public final void initView() {
        setCursorVisible(true);
        // Places the cursor after any text set from XML. The update below shows the icon for that
        // text, because the watcher is only added afterwards.
        if (getText() != null) {
            setSelection(getText().length());
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        updateClearButtonVisibility();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButtonVisibility();
            }
        });
    }

    /**
     * 根据EditText输入框中是否有文本内容来相应更新显示清除按钮
     */
    public final void updateClearButtonVisibility() {
        boolean visible = length() >= 1;
        setClearBtnDrawableVisible(visible);
    }

    /**
     * 当Touch清除按钮时，清空EditText中的内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearButtonVisible && clearDrawable != null) {
            // Only a release inside the icon area counts; down and move events there pass through
            // unchanged.
            boolean consume = event.getAction() == MotionEvent.ACTION_UP
                    && clearButtonBounds.contains((int) event.getX(), (int) event.getY());
            if (consume) {
                setText("");
                // The release is turned into a cancel before the superclass sees it, so it is not
                // handled as a normal tap. Clearing the text also hides the icon through the
                // watcher.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearBtnDrawableVisible(boolean visible) {
        clearButtonVisible = visible;
        if (visible) {
            // Replaces all four compound drawables, so any left, top or bottom drawable is
            // removed.
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

}
