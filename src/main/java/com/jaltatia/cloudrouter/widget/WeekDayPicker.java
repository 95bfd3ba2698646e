/*
 * Shows seven day labels, Monday to Sunday, as round toggles and keeps the selection as a bitmask
 * in which bit i belongs to the i-th label. A tap flips that label's bit and redraws it, but
 * deselecting is refused with a toast when the number of set bits is already at or below
 * minSelectCount. setSelectMask and state restoration replace the whole mask and redraw every
 * label, and the mask survives recreation through SavedState.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.res.R;

import com.jaltatia.cloudrouter.util.ToastUtil;

public class WeekDayPicker extends LinearLayout {

    /**
     * Bit i (1 << i) is set when dayViews[i] is selected; for example, Monday and Wednesday give 1
     * | 4 = 5. It starts at 0, so every label is first drawn unselected.
     */
    private int selectMask;
    private TextView[] dayViews = new TextView[7];
    @ColorInt private int selectedBackgroundColor;
    @ColorInt private int selectedTextColor;
    @ColorInt private int unselectedBackgroundColor;
    @ColorInt private int unselectedTextColor;
    /**
     * Deselecting is refused while the selected count is at or below this; 0 allows every day to
     * be cleared.
     */
    private int minSelectCount = 1;

    public WeekDayPicker(Context context) {
        this(context, null);
    }

    public WeekDayPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekDayPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        // Inflated with attachToRoot true, so view is this layout itself and the day labels become
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_weekday_picker_cloud_router, this, true);
        view.setBackgroundColor(getResources().getColor(R.color.white));

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeekDayPicker);
        // Each colour falls back to a resource colour when the attribute is not set in XML.
        selectedBackgroundColor = ta.getColor(R.styleable.WeekDayPicker_selectedBackgroundColor, getResources().getColor(R.color.blue_dark));
        selectedTextColor = ta.getColor(R.styleable.WeekDayPicker_selectedTextColor, getResources().getColor(R.color.white));
        unselectedBackgroundColor = ta.getColor(R.styleable.WeekDayPicker_unselectedBackgroundColor, getResources().getColor(R.color.light_gray_6));
        unselectedTextColor = ta.getColor(R.styleable.WeekDayPicker_unselectedTextColor, getResources().getColor(R.color.black_60));
        ta.recycle();

        int[] ids = {
                R.id.week_day_picker_monday, R.id.week_day_picker_tuesday,
                R.id.week_day_picker_wednesday, R.id.week_day_picker_thursday,
                R.id.week_day_picker_friday, R.id.week_day_picker_saturday,
                R.id.week_day_picker_sunday
        };
        String[] repeatDaynames = new String[] {getContext().getString(R.string.host_settings_ruler_repeat_mon_simple),
                getContext().getString(R.string.host_settings_ruler_repeat_tue_simple),
                getContext().getString(R.string.host_settings_ruler_repeat_web_simple),
                getContext().getString(R.string.host_settings_ruler_repeat_thu_simple),
                getContext().getString(R.string.host_settings_ruler_repeat_fri_simple),
                getContext().getString(R.string.host_settings_ruler_repeat_sat_simple),
                getContext().getString(R.string.host_settings_ruler_repeat_sun_simple)};
        for (int i = 0; i < ids.length; ++i) {
            // Copied into a per-iteration local so each click listener keeps its own day index.
            int dayIndex = i;
            dayViews[i] = view.findViewById(ids[i]);
            dayViews[i].setText(repeatDaynames[i]);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            updateDayView(i);
            dayViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = (selectMask & (1 << dayIndex)) != 0;
                    // Selecting is always allowed; only removing a day is checked against
                    // minSelectCount.
                    if (isSelected && getSelectCount() <= minSelectCount) {
                        ToastUtil.show("至少选中一天");
                        return;
                    }
                    // XOR flips only this day's bit.
                    selectMask = selectMask ^ (1 << dayIndex);
                    updateDayView(dayIndex);
                }
            });
        }
    }

    /**
     * Counts set bits by clearing the lowest one on each pass; for example, 5 (101) becomes 4 and
     * then 0, two passes. The loop runs only while mask is positive, so a mask with bit 31 set
     * counts as 0.
     */
    private int getSelectCount() {
        int count = 0;
        int mask = selectMask;
        while (mask > 0) {
            mask = mask & (mask - 1);
            ++count;
        }
        return count;
    }

    public int getSelectMask() {
        return selectMask;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height that is not exact, wrap_content included, is replaced by the fixed picker
        // height from resources.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.week_day_picker_height);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast needs the state built by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectMask = savedState.mask;
        refreshAll();
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.mask = selectMask;
        return savedState;
    }

    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    /**
     * The mask is stored as given; bits 7 and above are never drawn but are counted by
     * getSelectCount.
     */
    public void setSelectMask(int mask) {
        this.selectMask = mask;
        refreshAll();
    }

    private void refreshAll()  {
        for (int i = 0;i < dayViews.length;i++) {
            updateDayView(i);
        }
    }
    private void updateDayView(int dayIndex) {
        boolean isSelected = (selectMask & (1 << dayIndex)) != 0;
        // Each update builds a new circle drawable sized from the resource dimension.
        int viewSize = getContext().getResources().getDimensionPixelOffset(R.dimen.week_day_picker_text_view_size);
        if (isSelected) {
            dayViews[dayIndex].setTextColor(selectedTextColor);
            dayViews[dayIndex].setBackground(createCircleDrawable(viewSize, viewSize, selectedBackgroundColor));
        } else {
            dayViews[dayIndex].setTextColor(unselectedTextColor);
            dayViews[dayIndex].setBackground(createCircleDrawable(viewSize, viewSize, unselectedBackgroundColor));
        }
    }

    private Drawable createCircleDrawable(float width, float height, int color) {
        Shape ovalShape = new OvalShape();
        ovalShape.resize(width, height);
        ShapeDrawable drawable = new ShapeDrawable(ovalShape);
        drawable.setColorFilter(color, PorterDuff.Mode.ADD);
        return drawable;
    }

    /**
     * Carries the mask beside the superclass state; writeToParcel and the Parcel constructor must
     * handle fields in the same order, with the super state first.
     */
    static class SavedState extends BaseSavedState {
        int mask;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            mask = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mask);
        }

        /**
         * Required by Parcelable so the framework can rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
