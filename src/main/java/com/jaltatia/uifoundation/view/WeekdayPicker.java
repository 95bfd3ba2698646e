/*
 * A row of seven day toggles whose selection lives in one int bitmask, bit i for day i from Monday
 * (bit 0) to Sunday (bit 6); 31, for example, selects Monday to Friday. The constructor inflates
 * the row, reads four colors from attributes and wires each day's view to a click handler. That
 * handler flips the day's bit and repaints it, but refuses to clear a day when the count would
 * fall below the minimum. Callers read and write the whole mask with getSelectMask and
 * setSelectMask. The mask survives state saving through SavedState.
 */
package com.jaltatia.uifoundation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class WeekdayPicker extends LinearLayout {
    /**
     * Indexed like the mask bits: dayViews[0] is Monday, dayViews[6] is Sunday.
     */
    private final TextView[] dayViews = new TextView[7];
    private final int selectedBackgroundColor;
    private final int unselectedTextColor;
    private final int selectedTextColor;
    private final int unselectedBackgroundColor;

    /**
     * Bit i set means day i is selected; it starts at 0, so every day shows unselected until
     * setSelectMask or a tap.
     */
    private int selectMask = 0;
    /**
     * Checked only when a tap would clear a selected day; setSelectMask stores any mask as given.
     */
    private int minSelectCount = 1;

    public WeekdayPicker(Context context) {
        this(context, null);
    }

    public WeekdayPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekdayPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(9314);
        setOrientation(HORIZONTAL);
        View root = LayoutInflater.from(context).inflate(R.layout.view_weekday_picker, this, true);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // Each color falls back to a resource color when the attribute is absent; the array is
        // recycled right after, as TypedArray requires.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WeekdayPicker);
        selectedBackgroundColor = arr.getColor(R.styleable.WeekdayPicker_selectedBackgroundColor, ContextCompat.getColor(context, R.color.theme_highlight_on_bright_bg));
        selectedTextColor = arr.getColor(R.styleable.WeekdayPicker_selectedTextColor, ContextCompat.getColor(context, R.color.white));
        unselectedBackgroundColor = arr.getColor(R.styleable.WeekdayPicker_unselectedBackgroundColor, ContextCompat.getColor(context, R.color.light_gray_6));
        unselectedTextColor = arr.getColor(R.styleable.WeekdayPicker_unselectedTextColor, ContextCompat.getColor(context, R.color.black_60));
        arr.recycle();

        // The id and label arrays must stay in the same order as each other and as the mask bits,
        // Monday first.
        final int[] dayIds = {
                R.id.weekday_picker_monday_tv, R.id.weekday_picker_tuesday_tv, R.id.weekday_picker_wednesday_tv, R.id.weekday_picker_thursday_tv,
                R.id.weekday_picker_friday_tv, R.id.weekday_picker_saturday_tv, R.id.weekday_picker_sunday_tv
        };
        final String[] days = {
                getContext().getString(R.string.weekday_picker_monday), getContext().getString(R.string.weekday_picker_tuesday),
                getContext().getString(R.string.weekday_picker_wednesday), getContext().getString(R.string.weekday_picker_thursday),
                getContext().getString(R.string.weekday_picker_friday), getContext().getString(R.string.weekday_picker_saturday),
                getContext().getString(R.string.weekday_picker_sunday)
        };
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = root.findViewById(dayIds[i]);
            dayViews[i].setText(days[i]);
            dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Paints the initial look from the mask, which is still 0 here.
            refreshDay(i);
            // day is a final copy of i so each listener captures its own index.
            final int day = i;
            dayViews[i].setOnClickListener(new OnClickListener() {
                {
                    MethodTrace.enter(8369);
                    MethodTrace.exit(8369);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(8376);
                    // With minSelectCount 1 and mask 4 (only Wednesday), tapping Wednesday finds
                    // it selected with count 1 <= 1 and returns without change. Tapping an
                    // unselected day is never limited.
                    boolean selected = (selectMask & (1 << day)) != 0;
                    // keep at least the minimum number of days selected
                    if (selected && selectCountOf(WeekdayPicker.this) <= minSelectCountOf(WeekdayPicker.this)) {
                        MethodTrace.exit(8376);
                        return;
                    }
                    // XOR flips only this day's bit; the repaint that follows is needed because
                    // toggleMask does not repaint.
                    toggleMask(WeekdayPicker.this, 1 << day);
                    refreshDayOf(WeekdayPicker.this, day);
                    MethodTrace.exit(8376);
                }
            });
        }
        MethodTrace.exit(9314);
    }

    /**
     * Flips every bit set in mask and returns the new mask, with no repaint and no minimum check.
     */
    public static int toggleMask(WeekdayPicker weekdayPicker, int mask) {
        weekdayPicker.selectMask = weekdayPicker.selectMask ^ mask;

        return weekdayPicker.selectMask;
    }

    public static int selectMaskOf(WeekdayPicker weekdayPicker) {

        return weekdayPicker.selectMask;
    }

    public static int selectCountOf(WeekdayPicker weekdayPicker) {
        MethodTrace.enter(9412);
        int selectCount = weekdayPicker.getSelectCount();
        MethodTrace.exit(9412);
        return selectCount;
    }

    public static int minSelectCountOf(WeekdayPicker weekdayPicker) {

        return weekdayPicker.minSelectCount;
    }

    public static void refreshDayOf(WeekdayPicker weekdayPicker, int i) {
        MethodTrace.enter(9415);
        weekdayPicker.refreshDay(i);
        MethodTrace.exit(9415);
    }

    /**
     * Counts set bits by clearing the lowest one each round: 31 goes to 30, 28, 24, 16, then 0,
     * for a count of 5.
     */
    private int getSelectCount() {
        int temp = selectMask;
        int count = 0;
        while (temp > 0) {
            temp &= (temp - 1);
            count++;
        }
        return count;
    }

    private void refreshDays() {
        MethodTrace.enter(9324);
        for (int i = 0; i < dayViews.length; i++) {
            refreshDay(i);
        }
        MethodTrace.exit(9324);
    }

    /**
     * Sets the text color and a new 30dp oval background in either the selected or unselected
     * colors; a fresh drawable is built on every repaint.
     */
    private void refreshDay(int i) {
        MethodTrace.enter(9341);
        boolean selected = (selectMask & (1 << i)) != 0;
        int sizePx = TPScreenUtils.dp2px(30);
        if (selected) {
            dayViews[i].setTextColor(selectedTextColor);
            dayViews[i].setBackground(createOvalDrawable(sizePx, sizePx, selectedBackgroundColor));
        } else {
            dayViews[i].setTextColor(unselectedTextColor);
            dayViews[i].setBackground(createOvalDrawable(sizePx, sizePx, unselectedBackgroundColor));
        }
        MethodTrace.exit(9341);
    }

    /**
     * Takes effect on the next tap; the current selection and display are not changed.
     */
    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    /**
     * Replaces the whole mask and repaints all seven days; only bits 0 to 6 have a view.
     */
    public void setSelectMask(int selectMask) {
        MethodTrace.enter(9430);
        this.selectMask = selectMask;
        refreshDays();
        MethodTrace.exit(9430);
    }

    public int getSelectMask() {

        return selectMask;
    }

    /**
     * Builds an oval sized width by height and colors it with a PorterDuff ADD filter. API 29 and
     * up get the ColorFilter-object overload; older versions get the (int, Mode) one.
     */
    private Drawable createOvalDrawable(float width, float height, int color) {
        MethodTrace.enter(9403);
        Drawable drawable;
        Shape shape = new OvalShape();
        shape.resize(width, height);
        drawable = new ShapeDrawable(shape);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((ShapeDrawable)drawable).setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.ADD));
        } else {
            ((ShapeDrawable)drawable).setColorFilter(color, PorterDuff.Mode.ADD);
        }

        MethodTrace.exit(9403);
        return drawable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(9425);
        // A non-exact height becomes an exact TPScreenUtils.dp2px(48); an exact height from the
        // parent is kept.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(TPScreenUtils.dp2px(48), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodTrace.exit(9425);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        MethodTrace.enter(9421);
        // Hands the parent its own state first, then restores the mask and repaints; the cast
        // expects the SavedState that onSaveInstanceState returned.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());

        selectMask = saved.selectMask;
        refreshDays();
        MethodTrace.exit(9421);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        MethodTrace.enter(9417);
        Parcelable superState = super.onSaveInstanceState();
        SavedState saved = new SavedState(superState);
        saved.selectMask = selectMask;
        MethodTrace.exit(9417);

        return saved;
    }

    /**
     * Carries the mask across saves; writeToParcel writes the parent state and then the int, and
     * the Parcel constructor must read them back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        int selectMask;

        public SavedState(Parcel source) {
            super(source);
            MethodTrace.enter(8414);
            selectMask = source.readInt();
            MethodTrace.exit(8414);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            MethodTrace.enter(8423);
            super.writeToParcel(out, flags);
            out.writeInt(selectMask);
            MethodTrace.exit(8423);
        }

        /**
         * Parcelable needs this to rebuild SavedState from a Parcel; it is assigned in the static
         * block below.
         */
        public static final Creator<SavedState> CREATOR;

        static {
            MethodTrace.enter(8419);
            CREATOR = new Creator<SavedState>() {

                @Override
                public SavedState createFromParcel(Parcel parcel) {
                    MethodTrace.enter(8396);
                    SavedState savedState = new SavedState(parcel);
                    MethodTrace.exit(8396);

                    return savedState;
                }

                @Override
                public SavedState[] newArray(int i) {
                    MethodTrace.enter(8400);
                    SavedState[] savedStates = createArray(i);
                    MethodTrace.exit(8400);

                    return savedStates;
                }

                public SavedState[] createArray(int size) {

                    return new SavedState[size];
                }
            };
            MethodTrace.exit(8419);
        }
    }
}
