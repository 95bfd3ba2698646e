/*
 * Shows a horizontal row of seven tappable day labels, Monday to Sunday, and keeps the selection
 * as a bitmask where bit i stands for dayViews[i]. The constructor builds the labels and reads the
 * four colours, falling back to theme colours. Each label gets a click listener that flips its bit
 * unless that would drop the count below minSelectCount. Every change to the mask is followed by
 * updateDayView or updateAllDayViews, which repaint the text colour and the circular background.
 * The mask is carried across instance-state save and restore through SavedState.
 */
package com.jaltatia.tplibcomm.ui.view.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ColorRes;
import res.DimenIds;
import app.deviceadd.IdRes;
import res.LayoutIds;
import resid.StringIds;
import res.StyleableAttrs;

import androidx.core.content.ContextCompat;

import tracker.ClickTracker;

public class WeekDayPicker extends LinearLayout {

    /**
     * Adds only the mask to the superclass state, so the Parcel constructor must read fields in
     * the same order that writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        public int selectMask;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            selectMask = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectMask);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Sizes dayViews and the constructor loop, so it must equal the seven entries in both the id
     * array and the text array.
     */
    private static final int WEEK_DAY_COUNT = 7;

    public final int selectedBackgroundColor;
    public final int selectedTextColor;
    public final int unselectedBackgroundColor;
    public final int unselectedTextColor;

    public final TextView[] dayViews = new TextView[WEEK_DAY_COUNT];
    /**
     * Starts at 0, so every day shows as unselected until setSelectMask or a tap sets a bit.
     */
    public int selectMask = 0;
    /**
     * A tap on a selected day is ignored while the selected count is at or below this value. For
     * example, with 1 and only Monday selected (mask 1), tapping Monday changes nothing.
     */
    public int minSelectCount = 1;

    public WeekDayPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekDayPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Because attachToRoot is true, inflate returns this picker itself, so the background
        // colour and the findViewById lookups apply to this view.
        View root = LayoutInflater.from(context).inflate(LayoutIds.time_setting_view_week_day_picker, this, true);
        root.setBackgroundColor(ContextCompat.getColor(context, ColorRes.common_background_color));
        // Each colour falls back to a ColorRes value when the attribute is absent; the TypedArray
        // is recycled once all four are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.WeekDayPicker);
        selectedBackgroundColor = typedArray.getColor(StyleableAttrs.WeekDayPicker_weekDayPicker_selectedBackgroundColor,
                ContextCompat.getColor(context, ColorRes.common_color_theme));
        selectedTextColor = typedArray.getColor(StyleableAttrs.WeekDayPicker_weekDayPicker_selectedTextColor,
                ContextCompat.getColor(context, ColorRes.common_background_color));
        unselectedBackgroundColor = typedArray.getColor(StyleableAttrs.WeekDayPicker_weekDayPicker_unselectedBackgroundColor,
                ContextCompat.getColor(context, ColorRes.common_gray_2));
        unselectedTextColor = typedArray.getColor(StyleableAttrs.WeekDayPicker_weekDayPicker_unselectedTextColor,
                ContextCompat.getColor(context, ColorRes.common_black_1));
        typedArray.recycle();

        // Both arrays are index-aligned Monday first, matching the bit order documented on
        // getSelectMask.
        int[] weekDayIds = new int[]{
                IdRes.week_day_monday,
                IdRes.week_day_tuesday,
                IdRes.week_day_wednesday,
                IdRes.week_day_thursday,
                IdRes.week_day_friday,
                IdRes.week_day_saturday,
                IdRes.week_day_sunday,
        };
        String[] weekDayTexts = new String[]{
                getContext().getString(StringIds.schedule_monday),
                getContext().getString(StringIds.schedule_tuesday),
                getContext().getString(StringIds.schedule_wednesday),
                getContext().getString(StringIds.schedule_thursday),
                getContext().getString(StringIds.schedule_friday),
                getContext().getString(StringIds.schedule_saturday),
                getContext().getString(StringIds.schedule_sunday),
        };
        for (int i = 0; i < WEEK_DAY_COUNT; i++) {
            dayViews[i] = root.findViewById(weekDayIds[i]);
            dayViews[i].setText(weekDayTexts[i]);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            // Paints the initial look from the current mask before any tap can change it.
            updateDayView(i);
            // The loop variable cannot be captured by the anonymous listener, so a final copy
            // fixes this label's bit index.
            final int dayIndex = i;
            dayViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.INSTANCE.trackViewClick(v);
                    boolean selected = (selectMask & (1 << dayIndex)) != 0;
                    if (selected && getSelectCount() <= minSelectCount) {   // 已选数量已达最低要求
                        return;
                    }
                    // XOR flips only this day's bit. For example, mask 0b101 (Mon, Wed) with a tap
                    // on Tuesday (index 1) becomes 0b111.
                    selectMask ^= (1 << dayIndex);  // 翻转
                    updateDayView(dayIndex);
                }
            });
        }
    }

    /**
     * Builds a new oval of the given size tinted by adding the colour through a colour filter;
     * from API 29 it passes a PorterDuffColorFilter object instead of the older (color, mode)
     * overload.
     */
    public final Drawable createCircleDrawable(float width, float height, int color) {
        OvalShape ovalShape = new OvalShape();
        ovalShape.resize(width, height);

        ShapeDrawable drawable = new ShapeDrawable(ovalShape);
        if (Build.VERSION.SDK_INT >= 29) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.ADD));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.ADD);
        }
        return drawable;
    }

    public final void updateDayView(int weekDayIndex) {
        boolean selected = (selectMask & (1 << weekDayIndex)) != 0;
        // Reads the diameter on every call and builds a fresh drawable, so each repaint replaces
        // the background outright.
        int selectButtonDiameter = getContext().getResources().getDimensionPixelOffset(DimenIds.add_timeplan_week_day_size);
        if (selected) {
            dayViews[weekDayIndex].setTextColor(selectedTextColor);
            dayViews[weekDayIndex].setBackground(createCircleDrawable(selectButtonDiameter, selectButtonDiameter, selectedBackgroundColor));
        } else {
            dayViews[weekDayIndex].setTextColor(unselectedTextColor);
            dayViews[weekDayIndex].setBackground(createCircleDrawable(selectButtonDiameter, selectButtonDiameter, unselectedBackgroundColor));
        }
    }

    public final void updateAllDayViews() {
        for (int i = 0; i < dayViews.length; i++) {
            updateDayView(i);
        }
    }

    /**
     * Days that are selected, one bit per day.
     * BIT6 BIT5 BIT4 BIT3 BIT2 BIT1 BIT0
     * Sun  Sat  Fri  Thu  Wed  Tue  Mon
     */
    public int getSelectMask() {
        return selectMask;
    }

    /**
     * Takes the mask as given and repaints every label; minSelectCount is applied only to taps.
     */
    public void setSelectMask(int selectMask) {
        this.selectMask = selectMask;
        updateAllDayViews();
    }

    /**
     * Counts set bits by clearing the lowest one per pass. For example, 0b1011 becomes 0b1010,
     * then 0b1000, then 0, giving 3.
     */
    private int getSelectCount() {
        int selectCount = 0;
        int selectMaskCache = selectMask;
        while (selectMaskCache > 0) {
            selectMaskCache &= selectMaskCache - 1;
            selectCount++;
        }

        return selectCount;
    }

    public void setMinSelectCount(int minCount) {
        this.minSelectCount = minCount;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode comes from the height spec, so when the height is not EXACTLY it is forced to
        // the dimension resource; the width spec passes through unchanged.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelOffset(DimenIds.common_root_view_size_96_127),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; the super state is restored first,
        // then the mask, then every label is repainted.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectMask = savedState.selectMask;
        updateAllDayViews();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState saveState = new SavedState(superState);
        saveState.selectMask = this.selectMask;
        return saveState;
    }
}
