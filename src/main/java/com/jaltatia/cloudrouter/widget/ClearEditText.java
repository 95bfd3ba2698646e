package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

/**
 * The router widgets' text field with a clear button: the clear button is the shared one of
 * tplibcomm's ClearEditText; this adds the side the button is drawn on and a focus listener.
 */
public class ClearEditText extends com.jaltatia.tplibcomm.ui.view.edittext.ClearEditText {
    /** Sides of the clear button, in the order of the compound drawables. */
    private static final int RIGHT = 2;

    private int locationOfClear;
    private boolean locationSet;

    public interface FocusChangeListener extends View.OnFocusChangeListener {
    }

    /** Told of each change of the text. */
    public interface TextChangeListener extends TextWatcher {
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The side of the clear button: 0 left, 1 top, 2 right (as set up), 3 bottom. */
    public void setLocationOfClear(int location) {
        locationOfClear = location;
        locationSet = true;
        updateClearButtonVisibility();
    }

    public void setTextChanger(TextChangeListener listener) {
        addTextChangedListener(listener);
    }

    public void setFocusChanger(FocusChangeListener listener) {
        setOnFocusChangeListener(listener);
    }

    @Override
    public void setClearBtnDrawableVisible(boolean visible) {
        int side = locationSet ? locationOfClear : RIGHT;
        if (side == RIGHT) {
            super.setClearBtnDrawableVisible(visible);
            return;
        }
        clearButtonVisible = visible;
        Drawable[] drawables = new Drawable[4];
        if (visible) {
            drawables[side] = clearDrawable;
        }
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
