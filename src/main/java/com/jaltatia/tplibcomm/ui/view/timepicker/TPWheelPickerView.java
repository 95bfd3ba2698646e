/*
 * A time selection panel of three wheel pickers, with an optional row showing a start time and an
 * end time as "HH:mm" text. Static lists supply zero-padded hours, minutes and seconds plus two
 * half-day labels. Callers add WheelColumn models and set the flags, then call initPickers, which
 * reads them once to configure the wheels, wire the listeners and, if the time row is shown, pick
 * the mode. Mode 1 edits the start text and mode 2 the end text. Turning the first two wheels
 * writes into the active text, while setMode and setTime move the wheels from that text through
 * syncPickerPositions. When judgeNextDay is set, a "next day" label is shown whenever the end is
 * not after the start.
 */
package com.jaltatia.tplibcomm.ui.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.wheelpicker.WheelPicker;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;
import app.deviceadd.IdRes;
import res.LayoutIds;

import tracker.ClickTracker;

import androidx.core.content.ContextCompat;

public class TPWheelPickerView extends LinearLayout {
    /**
     * Filled once when the class loads and shared by every instance.
     */
    public static ArrayList<String> amPmList;
    public static ArrayList<String> hourList;
    public static ArrayList<String> hour12List;
    public static ArrayList<String> minuteList;
    public static ArrayList<String> secondList;

    static {
        // Holds the two half-day labels.
        amPmList = new ArrayList<>(3);
        amPmList.add("上午");
        amPmList.add("下午");

        // "00" to "23", so a position equals the hour it shows.
        hourList = new ArrayList<>(24);
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add("" + i);
            }
        }

        // "00" to "11".
        hour12List = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            if (i < 10) {
                hour12List.add("0" + i);
            } else {
                hour12List.add("" + i);
            }
        }

        // "00" to "59", so a position equals the minute it shows; secondList below is built the
        // same way.
        minuteList = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add("" + i);
            }
        }

        secondList = new ArrayList<>(60);
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                secondList.add("0" + i);
            } else {
                secondList.add("" + i);
            }
        }
    }

    public OnWheelItemChangeListener wheelItemChangeListener;
    /**
     * Built in initPickers and null before it; entry i is the i-th wheel.
     */
    public ArrayList<WheelPicker> wheelPickers;
    public boolean judgeNextDay = false;
    public boolean enableSelectStartTime = true;
    public boolean showDialogDivider = true;
    /**
     * Must be set before initPickers. The start, end, title and next-day views are looked up only
     * when it is true.
     */
    public boolean showSelectedTime;
    public View dividerView;
    public TextView nextDayView;
    /**
     * Column models in wheel order; getCurrentTime reads the first three.
     */
    public final ArrayList<WheelColumn> wheelColumns;
    public boolean darkStyle = false;
    public boolean curtain;
    public int textColor;
    public int selectedTextColor;
    public TextView startTitleView;
    public TextView startTimeView;
    public TextView endTitleView;
    public TextView endTimeView;
    /**
     * 1 selects the start time and 2 the end time.
     */
    public int currentMode = 1;

    public TPWheelPickerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TPWheelPickerView(Context context, AttributeSet attributeSet, int defStyleAttrs) {
        super(context, attributeSet, defStyleAttrs);
        wheelColumns = new ArrayList<>(4);
        this.showSelectedTime = false;
        // With attachToRoot true, inflate returns this view, so the background is applied to the
        // picker itself.
        LayoutInflater.from(context).inflate(LayoutIds.view_wheel_picker, this, true).setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.picker_background));
    }

    public String[] getCurrentTime() {
        return new String[]{wheelColumns.get(0).getCurrentValue(), wheelColumns.get(1).getCurrentValue(), wheelColumns.get(2).getCurrentValue()};
    }

    /**
     * For example, "08:30" gives {"08", "30"}.
     */
    public String[] getEndTime() {
        return endTimeView.getText().toString().split(":");
    }

    public String[] getStartTime() {
        return startTimeView.getText().toString().split(":");
    }

    public void addWheelColumn(List<String> list, int i, boolean z, boolean z2) {
        wheelColumns.add(new WheelColumn(list, i, z, z2));
    }

    /**
     * Does nothing when the mode is unchanged and force is false; initPickers forces the call to
     * apply the colors the first time. The active side gets the accent color and the other the
     * inactive color. Modes other than 1 and 2 change no colors but still resync the wheels. Needs
     * the time row views.
     */
    public final void setMode(int i, boolean z) {
        if (i != this.currentMode || z) {
            this.currentMode = i;
            int color = ContextCompat.getColor(getContext(), ColorRes.accent);
            int i2 = this.currentMode;
            if (i2 != 1) {
                if (i2 == 2) {
                    TPViewUtils.setTextColor(this.startTitleView, ContextCompat.getColor(getContext(), ColorRes.inactive_text));
                    TPViewUtils.setTextColor(this.startTimeView, ContextCompat.getColor(getContext(), ColorRes.inactive_text));
                    TPViewUtils.setTextColor(this.endTitleView, color);
                    TPViewUtils.setTextColor(this.endTimeView, color);
                }
            } else {
                TPViewUtils.setTextColor(this.startTitleView, color);
                TPViewUtils.setTextColor(this.startTimeView, color);
                TPViewUtils.setTextColor(this.endTitleView, ContextCompat.getColor(getContext(), ColorRes.inactive_text));
                TPViewUtils.setTextColor(this.endTimeView, ContextCompat.getColor(getContext(), ColorRes.inactive_text));
            }
            // Moves the wheels to the time shown by the newly active side.
            syncPickerPositions();
        }
    }

    /**
     * A null part keeps that part of the active text: with "08:30", ("09", null) gives "09:30".
     */
    public final void updateTimeText(String str, String str2) {
        TextView textView = this.currentMode == 1 ? this.startTimeView : this.endTimeView;
        String charSequence = textView.getText().toString();
        if (str == null) {
            str = charSequence.split(":")[0];
        }
        if (str2 == null) {
            str2 = charSequence.split(":")[1];
        }
        // An end time of 24 is only kept as 24:00; any other minute wraps the hour to 00
        if (this.currentMode == 2 && "24".equals(str) && !"00".equals(str2)) {
            // For example, 24 with 15 becomes 00:15, while 24 with 00 stays 24:00.
            str = "00";
        }
        TPViewUtils.setText(textView, str + ":" + str2);
    }

    /**
     * Seven visible rows and colors from the application context; initPickers overrides the colors
     * afterwards in dark style.
     */
    public final void setupPicker(WheelPicker wheelPicker, List<String> list, boolean z) {
        wheelPicker.setData(list);
        wheelPicker.setCyclic(z);
        wheelPicker.setVisibleItemCount(7);
        wheelPicker.setSelectedItemTextColor(ContextCompat.getColor(BaseApplication.appContext, ColorRes.primary_text));
        wheelPicker.setItemTextColor(ContextCompat.getColor(BaseApplication.appContext, ColorRes.wheel_item_text));
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(ContextCompat.getColor(BaseApplication.appContext, ColorRes.wheel_indicator));
        wheelPicker.setIndicatorSize(TPScreenUtils.dp2px(1, BaseApplication.appContext));
    }

    public void setHorizontalPadding(Context context, int i) {
        // Sets only left and right padding on the wheel container.
        findViewById(IdRes.wheel_picker_container).setPadding(i, 0, i, 0);
    }

    public final void updateNextDayVisibility() {
        int i;
        String charSequence = this.startTimeView.getText().toString();
        // Both times are converted to minutes since midnight: start 22:00 is 1320 and end 06:00 is
        // 360. Since 1320 >= 360, the label gets 0 (View.VISIBLE); otherwise it gets 8
        // (View.GONE). Equal times also show it, and an end of 24:00 (1440) always hides it.
        int intValue = Integer.valueOf(charSequence.split(":")[0]).intValue() * 60 + Integer.valueOf(charSequence.split(":")[1]).intValue();
        String charSequence2 = this.endTimeView.getText().toString();
        if (intValue >= (Integer.valueOf(charSequence2.split(":")[0]).intValue() * 60) + Integer.valueOf(charSequence2.split(":")[1]).intValue()) {
            i = 0;
        } else {
            i = 8;
        }
        TPViewUtils.setVisibility(i, this.nextDayView);
    }

    /**
     * Ignored unless the time row is shown. Here i is 1 for the start and 2 for the end, and the
     * wheels move only when i is the active mode.
     */
    public void setTime(int i, String str, String str2) {
        if (this.showSelectedTime) {
            if (i != 1) {
                if (i == 2) {
                    TPViewUtils.setText(this.endTimeView, str + ":" + str2);
                }
            } else {
                TPViewUtils.setText(this.startTimeView, str + ":" + str2);
            }
            if (i == this.currentMode) {
                syncPickerPositions();
            }
            if (this.judgeNextDay) {
                updateNextDayVisibility();
            }
        }
    }

    public void initPickers() {
        // Exactly three wheels are always collected, whatever the column count.
        this.wheelPickers = new ArrayList<>(this.wheelColumns.size());
        WheelPicker wheelPicker = (WheelPicker) findViewById(IdRes.first_wheel_picker);
        this.wheelPickers.add(wheelPicker);
        WheelPicker wheelPicker2 = (WheelPicker) findViewById(IdRes.second_wheel_picker);
        this.wheelPickers.add(wheelPicker2);
        WheelPicker wheelPicker3 = (WheelPicker) findViewById(IdRes.third_wheel_picker);
        this.wheelPickers.add(wheelPicker3);
        for (int i = 0; i < this.wheelColumns.size(); i++) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE. Data is set before the selected
            // position so that the position refers to the new list.
            this.wheelPickers.get(i).setVisibility(this.wheelColumns.get(i).isVisible() ? 0 : 8);
            setupPicker(this.wheelPickers.get(i), this.wheelColumns.get(i).getData(), this.wheelColumns.get(i).isCyclic());
            this.wheelPickers.get(i).setSelectedItemPosition(this.wheelColumns.get(i).getSelectedIndex());
            // Dark-style colors replace the ones setupPicker just applied, so setDarkStyle must
            // come before this call.
            if (this.darkStyle) {
                this.wheelPickers.get(i).setItemTextColor(this.textColor);
                this.wheelPickers.get(i).setSelectedItemTextColor(this.selectedTextColor);
                this.wheelPickers.get(i).setCurtain(this.curtain);
            }
        }
        this.dividerView = findViewById(IdRes.dialog_divider);
        this.dividerView.setVisibility(this.showDialogDivider ? 0 : 8);
        LinearLayout linearLayout = (LinearLayout) findViewById(IdRes.selected_time_layout);
        TPViewUtils.setVisibility(this.showSelectedTime ? 0 : 8, linearLayout);
        if (this.showSelectedTime) {
            this.startTitleView = (TextView) findViewById(IdRes.start_time_title);
            this.startTimeView = (TextView) findViewById(IdRes.start_time_text);
            this.endTitleView = (TextView) findViewById(IdRes.end_time_title);
            this.endTimeView = (TextView) findViewById(IdRes.end_time_text);
            this.nextDayView = (TextView) findViewById(IdRes.next_day_text);
            if (this.enableSelectStartTime) {
                // Forced because currentMode already starts at 1, which would otherwise skip the
                // initial coloring and sync.
                setMode(1, true);
                findViewById(IdRes.start_time_layout).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ClickTracker.INSTANCE.trackClick(view);
                        TPWheelPickerView.this.setMode(1, false);
                    }
                });
            } else {
                // The start side stays fixed: the view opens on the end time and the start layout
                // cannot be tapped.
                setMode(2, true);
                findViewById(IdRes.start_time_layout).setEnabled(false);
            }
            findViewById(IdRes.end_time_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ClickTracker.INSTANCE.trackClick(view);
                    TPWheelPickerView.this.setMode(2, false);
                }
            });
            if (this.judgeNextDay) {
                updateNextDayVisibility();
            }
        }
        // Each wheel notifies the external listener and records its position in the column. The
        // first two also rewrite their half of the active time.
        this.wheelPickers.get(0).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (TPWheelPickerView.this.wheelItemChangeListener != null) {
                    TPWheelPickerView.this.wheelItemChangeListener.onWheelItemSelected(0, position, String.valueOf(data));
                }
                TPWheelPickerView.this.wheelColumns.get(0).setSelectedIndex(position);
                if (TPWheelPickerView.this.showSelectedTime) {
                    // A null minute keeps the minute already in the text.
                    TPWheelPickerView.this.updateTimeText(TPWheelPickerView.this.wheelColumns.get(0).getCurrentValue(), null);
                    if (TPWheelPickerView.this.judgeNextDay) {
                        TPWheelPickerView.this.updateNextDayVisibility();
                    }
                }
            }
        });
        this.wheelPickers.get(1).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (TPWheelPickerView.this.wheelItemChangeListener != null) {
                    TPWheelPickerView.this.wheelItemChangeListener.onWheelItemSelected(1, position, String.valueOf(data));
                }
                TPWheelPickerView.this.wheelColumns.get(1).setSelectedIndex(position);
                if (TPWheelPickerView.this.showSelectedTime) {
                    TPWheelPickerView.this.updateTimeText(null, TPWheelPickerView.this.wheelColumns.get(1).getCurrentValue());
                    if (TPWheelPickerView.this.judgeNextDay) {
                        TPWheelPickerView.this.updateNextDayVisibility();
                    }
                }
            }
        });
        // The third wheel does not touch the time row.
        this.wheelPickers.get(2).setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (TPWheelPickerView.this.wheelItemChangeListener != null) {
                    TPWheelPickerView.this.wheelItemChangeListener.onWheelItemSelected(2, position, String.valueOf(data));
                }
                TPWheelPickerView.this.wheelColumns.get(2).setSelectedIndex(position);
            }
        });
    }

    /**
     * Reads the active text and moves wheel 0 to the hour and wheel 1 to the minute, using the
     * value as the position: "08:30" gives 8 and 30. An end of 24 puts the hour wheel on position
     * 0.
     */
    public final void syncPickerPositions() {
        String charSequence;
        if (this.currentMode == 1) {
            charSequence = this.startTimeView.getText().toString();
        } else {
            charSequence = this.endTimeView.getText().toString();
        }
        if (this.currentMode == 2 && Integer.valueOf(charSequence.split(":")[0]).intValue() == 24) {
            this.wheelPickers.get(0).setSelectedItemPosition(0);
        } else {
            this.wheelPickers.get(0).setSelectedItemPosition(Integer.valueOf(charSequence.split(":")[0]).intValue());
        }
        this.wheelPickers.get(1).setSelectedItemPosition(Integer.valueOf(charSequence.split(":")[1]).intValue());
    }

    /**
     * Only the background and alpha change now; the wheel colors are applied in initPickers, so
     * this must be called before it.
     */
    public void setDarkStyle(Context context) {
        this.darkStyle = true;
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.dark_background));
        setAlpha(0.8f);
        this.textColor = ContextCompat.getColor(getContext(), ColorRes.dark_wheel_item_text);
        this.selectedTextColor = ContextCompat.getColor(getContext(), ColorRes.picker_background);
        this.curtain = false;
    }

    public void setEnableSelectStartTime(boolean z) {
        this.enableSelectStartTime = z;
    }

    public void setJudgeNextDay(boolean z) {
        this.judgeNextDay = z;
    }

    public void setShowDialogDivider(boolean z) {
        this.showDialogDivider = z;
    }

    public void setShowSelectedTimeLayout(boolean z) {
        this.showSelectedTime = z;
    }

    /**
     * Used only in dark style, when initPickers applies it.
     */
    public void setTextColor(int i) {
        this.textColor = i;
    }

    public void setWheelItemChangeListener(OnWheelItemChangeListener onWheelItemChangeListener) {
        this.wheelItemChangeListener = onWheelItemChangeListener;
    }

    /**
     * Model for one wheel: its data, starting index, whether it wraps, and whether it is shown.
     * The selected index is updated as the wheel turns.
     */
    public static class WheelColumn {
        public final List<String> data;
        public final boolean cyclic;
        public int selectedIndex;
        public boolean visible;

        public WheelColumn(List<String> list, int i, boolean z, boolean z2) {
            this.data = list;
            this.cyclic = z;
            this.selectedIndex = i;
            this.visible = z2;
        }

        public List<String> getData() {
            return this.data;
        }

        /**
         * Throws if selectedIndex is outside data.
         */
        public String getCurrentValue() {
            return this.data.get(this.selectedIndex);
        }

        public int getSelectedIndex() {
            return this.selectedIndex;
        }

        public boolean isCyclic() {
            return this.cyclic;
        }

        public boolean isVisible() {
            return this.visible;
        }

        public void setSelectedIndex(int i) {
            this.selectedIndex = i;
        }
    }

    /**
     * column is 0, 1 or 2 for the wheel that changed; item is the selected data as a string.
     */
    public interface OnWheelItemChangeListener {
        void onWheelItemSelected(int column, int position, String item);
    }
}
