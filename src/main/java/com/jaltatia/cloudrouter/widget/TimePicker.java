/*
 * A time-of-day picker built from an inflated layout with an hour NumberPicker, a minute
 * NumberPicker and an AM/PM control that is either a Button or a third NumberPicker. In 24-hour
 * mode the hour picker spans 0 to 23. In 12-hour mode it spans 1 to 12, the isAm flag holds the
 * half of the day, and getCurrentHour and setCurrentHour convert between that pair and a 0-23
 * hour. Value listeners keep the flag and the hour consistent when minutes or hours wrap, then
 * notify the time-changed listener and send an accessibility event. Instance state saves and
 * restores the 0-23 hour and the minute.
 */
package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import app.ui.res.AttrRes;
import app.deviceadd.IdRes;
import app.core.base.LayoutRes2;
import app.core.base.StringRes2;

public class TimePicker extends FrameLayout {
    /**
     * A no-op listener, installed in the constructor so that a listener is set until the caller
     * replaces it.
     */
    private static final OnTimeChangedListener EMPTY_LISTENER = new OnTimeChangedListener() {
        public void onTimeChanged(com.jaltatia.cloudrouter.widget.TimePicker view, int hourOfDay, int minute) {
        }
    };
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private final TextView divider;
    private final Button amPmButton;
    private final EditText hourInput;
    private final EditText minuteInput;
    private final EditText amPmInput;
    /**
     * AM/PM labels from the default locale's date symbols. Index 0 is shown for AM and index 1 for
     * PM, matching updateAmPmControl.
     */
    private final String[] amPmStrings;
    private boolean is24HourView;
    /**
     * Only meaningful in 12-hour mode, where it says which half of the day the hour picker value
     * belongs to.
     */
    private boolean isAm;
    private Locale locale;
    private OnTimeChangedListener onTimeChangedListener;
    /**
     * Scratch calendar used for the initial time and for accessibility text. It is replaced only
     * when the locale changes.
     */
    private Calendar calendar;
    /**
     * Tracked separately so that setEnabled can skip its work when the state does not change.
     */
    private boolean enabled = true;

    public TimePicker(Context context) {
        this(context, null);
    }

    private void setCurrentLocale(Locale locale) {
        // The first call always creates the calendar, because this.locale starts as null. After
        // that, the calendar is rebuilt only when a configuration change brings a different
        // locale.
        if (!locale.equals(this.locale)) {
            this.locale = locale;
            this.calendar = Calendar.getInstance(locale);
        }

    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Fills the event with this picker's own time text and returns true, so the child pickers
        // do not add their own text.
        this.onPopulateAccessibilityEvent(event);
        return true;
    }

    public int getBaseline() {
        // Aligns the whole picker on the baseline of the hour picker's text.
        return this.hourPicker.getBaseline();
    }

    public Integer getCurrentHour() {
        int currentHour = this.hourPicker.getValue();
        if (this.is24HourView()) {
            return Integer.valueOf(currentHour);
        } else {
            // Maps the 1-12 picker value back to 0-23. For example, 12 AM gives 0, 5 AM gives 5,
            // 12 PM gives 12 % 12 + 12 = 12, and 3 PM gives 15.
            return this.isAm ? Integer.valueOf(currentHour % 12) : Integer.valueOf(currentHour % 12 + 12);
        }
    }

    public Integer getCurrentMinute() {
        return Integer.valueOf(this.minutePicker.getValue());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setCurrentLocale(newConfig.locale);
    }

    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(com.jaltatia.cloudrouter.widget.TimePicker.class.getName());
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(com.jaltatia.cloudrouter.widget.TimePicker.class.getName());
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // The flag bits depend on is24HourView, so the spoken time follows the picker's current
        // mode.
        int flags = 1;
        if (this.is24HourView) {
            flags |= 128;
        } else {
            flags |= 64;
        }

        // Writes the current hour and minute into the calendar, using the same field indices the
        // constructor reads them from, then formats that time as the announced text.
        this.calendar.set(11, this.getCurrentHour().intValue());
        this.calendar.set(12, this.getCurrentMinute().intValue());
        String selectedDateUtterance = DateUtils.formatDateTime(this.getContext(), this.calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state object that onSaveInstanceState below produces.
        com.jaltatia.cloudrouter.widget.TimePicker.SavedState ss = (com.jaltatia.cloudrouter.widget.TimePicker.SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring goes through the setters, so the saved 0-23 hour is converted again for the
        // current mode and the listener is notified.
        this.setCurrentHour(Integer.valueOf(ss.getHour()));
        this.setCurrentMinute(Integer.valueOf(ss.getMinute()));
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saves the hour in 0-23 form, so the saved value does not depend on the display mode.
        return new com.jaltatia.cloudrouter.widget.TimePicker.SavedState(superState, this.getCurrentHour().intValue(), this.getCurrentMinute().intValue());
    }

    public void setCurrentHour(Integer currentHour) {
        // A null hour leaves the time unchanged.
        if (currentHour != null && currentHour != this.getCurrentHour()) {
            // The 12-hour conversion works as follows: 0 becomes 12 AM, 1-11 stay AM, 12 stays 12
            // PM, and 13-23 drop by 12, so 18 becomes 6 PM.
            if (!this.is24HourView()) {
                if (currentHour.intValue() >= 12) {
                    this.isAm = false;
                    if (currentHour.intValue() > 12) {
                        currentHour = Integer.valueOf(currentHour.intValue() - 12);
                    }
                } else {
                    this.isAm = true;
                    if (currentHour.intValue() == 0) {
                        currentHour = Integer.valueOf(12);
                    }
                }

                // Refreshes the AM/PM control before the picker value changes, so the listener
                // sees the new half of the day.
                this.updateAmPmControl();
            }

            this.hourPicker.setValue(currentHour.intValue());
            this.notifyTimeChanged();
        }
    }

    public void setCurrentMinute(Integer currentMinute) {
        if (currentMinute != this.getCurrentMinute()) {
            this.minutePicker.setValue(currentMinute.intValue());
            this.notifyTimeChanged();
        }
    }

    public void setEnabled(boolean enabled) {
        // Does nothing when the state is unchanged. Otherwise every child control follows the new
        // state, and the divider is skipped when the layout has none.
        if (this.enabled != enabled) {
            super.setEnabled(enabled);
            this.minutePicker.setEnabled(enabled);
            if (this.divider != null) {
                this.divider.setEnabled(enabled);
            }

            this.hourPicker.setEnabled(enabled);
            // Exactly one of amPmPicker and amPmButton is non-null, as chosen in the constructor.
            if (this.amPmPicker != null) {
                this.amPmPicker.setEnabled(enabled);
            } else {
                this.amPmButton.setEnabled(enabled);
            }

            this.enabled = enabled;
        }
    }

    public boolean is24HourView() {
        return this.is24HourView;
    }

    public void setIs24HourView(Boolean is24HourView) {
        if (this.is24HourView != is24HourView.booleanValue()) {
            // The hour is read before the flag flips, because getCurrentHour's conversion depends
            // on the mode. It is then written back into the new range.
            int currentHour = this.getCurrentHour().intValue();
            this.is24HourView = is24HourView.booleanValue();
            this.updateHourControl();
            this.setCurrentHour(Integer.valueOf(currentHour));
            this.updateAmPmControl();
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, AttrRes.timePickerStyle);
    }

    private void notifyTimeChanged() {
        // Sent on every time change, including changes made through the setters, before the
        // listener is called.
        this.sendAccessibilityEvent(4);
        if (this.onTimeChangedListener != null) {
            this.onTimeChangedListener.onTimeChanged(this, this.getCurrentHour().intValue(), this.getCurrentMinute().intValue());
        }
    }

    private void updateAmPmControl() {
        if (this.is24HourView()) {
            if (this.amPmPicker != null) {
                this.amPmPicker.setVisibility(View.GONE);
            } else {
                this.amPmButton.setVisibility(View.GONE);
            }
        } else {
            // Index 0 selects AM and 1 selects PM, both in the picker and in amPmStrings.
            int index = this.isAm ? 0 : 1;
            if (this.amPmPicker != null) {
                this.amPmPicker.setValue(index);
                this.amPmPicker.setVisibility(View.VISIBLE);
            } else {
                this.amPmButton.setText(this.amPmStrings[index]);
                this.amPmButton.setVisibility(View.VISIBLE);
            }
        }

        this.sendAccessibilityEvent(4);
    }

    private void updateHourControl() {
        // The range decides which conversion applies: 0-23 with two-digit labels in 24-hour mode,
        // and 1-12 with plain numbers otherwise.
        if (this.is24HourView()) {
            this.hourPicker.setMinValue(0);
            this.hourPicker.setMaxValue(23);
            this.hourPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        } else {
            this.hourPicker.setMinValue(1);
            this.hourPicker.setMaxValue(12);
            this.hourPicker.setFormatter(null);
        }

    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This must come first, because it creates the calendar that supplies the initial hour and
        // minute below.
        this.setCurrentLocale(Locale.getDefault());
        int layoutResourceId = LayoutRes2.time_picker_holo;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        inflater.inflate(layoutResourceId, this, true);
        this.hourPicker = (NumberPicker)this.findViewById(IdRes.hour);
        this.hourPicker.setOnValueChangedListener(new NumberPicker.ValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                TimePicker.this.hideSoftInput();
                if (!TimePicker.this.is24HourView()) {
                    // The 12-hour picker steps between 11 and 12 only when crossing noon or
                    // midnight, in either direction, so that step flips AM and PM. The wrap from
                    // 12 to 1 does not flip.
                    if (oldVal == 11 && newVal == 12 || oldVal == 12 && newVal == 11) {
                        TimePicker.this.isAm = !TimePicker.this.isAm;
                        TimePicker.this.updateAmPmControl();
                    }
                }

                TimePicker.this.notifyTimeChanged();
            }
        });
        this.hourInput = (EditText)this.hourPicker.findViewById(IdRes.np__numberpicker_input);
        this.hourInput.setImeOptions(5);
        this.divider = (TextView)this.findViewById(IdRes.divider);
        if (this.divider != null) {
            this.divider.setText(StringRes2.time_picker_separator);
        }

        this.minutePicker = (NumberPicker)this.findViewById(IdRes.minute);
        this.minutePicker.setMinValue(0);
        this.minutePicker.setMaxValue(59);
        this.minutePicker.setOnLongPressUpdateInterval(100L);
        this.minutePicker.setFormatter(NumberPicker.getTwoDigitFormatter());
        this.minutePicker.setOnValueChangedListener(new NumberPicker.ValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                TimePicker.this.hideSoftInput();
                int minValue = TimePicker.this.minutePicker.getMinValue();
                int maxValue = TimePicker.this.minutePicker.getMaxValue();
                // A jump from the maximum minute to the minimum (59 to 0) means the minutes
                // wrapped forward, so the hour advances. For example, 11:59 AM becomes 12:00 PM,
                // and an hour of 12 or 23 wraps to 1 or 0.
                if (oldVal == maxValue && newVal == minValue) {
                    int newHour = TimePicker.this.hourPicker.getValue() + 1;
                    if (!TimePicker.this.is24HourView() && newHour == 12) {
                        TimePicker.this.isAm = !TimePicker.this.isAm;
                        TimePicker.this.updateAmPmControl();
                    }
                    if (newHour > TimePicker.this.hourPicker.getMaxValue()) {
                        newHour = TimePicker.this.hourPicker.getMinValue();
                    }
                    TimePicker.this.hourPicker.setValue(newHour);
                } else if (oldVal == minValue && newVal == maxValue) {
                    int newHour = TimePicker.this.hourPicker.getValue() - 1;
                    if (!TimePicker.this.is24HourView() && newHour == 11) {
                        TimePicker.this.isAm = !TimePicker.this.isAm;
                        TimePicker.this.updateAmPmControl();
                    }
                    if (newHour < TimePicker.this.hourPicker.getMinValue()) {
                        newHour = TimePicker.this.hourPicker.getMaxValue();
                    }
                    TimePicker.this.hourPicker.setValue(newHour);
                }

                TimePicker.this.notifyTimeChanged();
            }
        });
        this.minuteInput = (EditText)this.minutePicker.findViewById(IdRes.np__numberpicker_input);
        this.minuteInput.setImeOptions(5);
        this.amPmStrings = (new DateFormatSymbols()).getAmPmStrings();
        View amPmView = this.findViewById(IdRes.amPm);
        // The layout decides the kind of AM/PM control: a Button toggles on click, and anything
        // else is treated as a two-value NumberPicker.
        if (amPmView instanceof Button) {
            this.amPmPicker = null;
            this.amPmInput = null;
            this.amPmButton = (Button)amPmView;
            this.amPmButton.setOnClickListener(new OnClickListener() {
                public void onClick(View button) {
                    button.requestFocus();
                    TimePicker.this.isAm = !TimePicker.this.isAm;
                    TimePicker.this.updateAmPmControl();
                    TimePicker.this.notifyTimeChanged();
                }
            });
        } else {
            this.amPmButton = null;
            this.amPmPicker = (NumberPicker)amPmView;
            this.amPmPicker.setMinValue(0);
            this.amPmPicker.setMaxValue(1);
            this.amPmPicker.setDisplayedValues(this.amPmStrings);
            this.amPmPicker.setOnValueChangedListener(new NumberPicker.ValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    TimePicker.this.hideSoftInput();
                    picker.requestFocus();
                    // With only two values, any change is a switch, so the flag toggles whatever
                    // newVal is.
                    TimePicker.this.isAm = !TimePicker.this.isAm;
                    TimePicker.this.updateAmPmControl();
                    TimePicker.this.notifyTimeChanged();
                }
            });
            this.amPmInput = (EditText)this.amPmPicker.findViewById(IdRes.np__numberpicker_input);
            this.amPmInput.setImeOptions(6);
        }

        // The ranges and the AM/PM control are set before the initial time, so setCurrentHour
        // converts into the right range.
        this.updateHourControl();
        this.updateAmPmControl();
        this.setOnTimeChangedListener(EMPTY_LISTENER);
        // Starts at the hour and minute that the calendar, created for the default locale, holds.
        this.setCurrentHour(Integer.valueOf(this.calendar.get(11)));
        this.setCurrentMinute(Integer.valueOf(this.calendar.get(12)));
        if (!this.isEnabled()) {
            this.setEnabled(false);
        }

        this.onSetupComplete();
        // The accessibility-importance calls exist only from API level 16.
        if (Build.VERSION.SDK_INT >= 16) {
            if (this.getImportantForAccessibility() == 0) {
                this.setImportantForAccessibility(1);
            }
        }

    }

    private void onSetupComplete() {
    }

    private void hideSoftInput() {
        // Checks the hour, minute and AM/PM inputs in turn. For the first one the input method is
        // active on, it clears focus and hides the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager)this.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive(this.hourInput)) {
                this.hourInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            } else if (inputMethodManager.isActive(this.minuteInput)) {
                this.minuteInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            } else if (inputMethodManager.isActive(this.amPmInput)) {
                this.amPmInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }

    }

    /**
     * Parcelable state that carries the 0-23 hour and the minute alongside the base view state.
     */
    private static class SavedState extends View.BaseSavedState {
        public static final Creator<com.jaltatia.cloudrouter.widget.TimePicker.SavedState> CREATOR = new Creator() {
            public com.jaltatia.cloudrouter.widget.TimePicker.SavedState createFromParcel(Parcel in) {
                return new com.jaltatia.cloudrouter.widget.TimePicker.SavedState(in);
            }

            public com.jaltatia.cloudrouter.widget.TimePicker.SavedState[] newArray(int size) {
                return new com.jaltatia.cloudrouter.widget.TimePicker.SavedState[size];
            }
        };
        private final int hour;
        private final int minute;

        public int getHour() {
            return this.hour;
        }

        public int getMinute() {
            return this.minute;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order the Parcel constructor reads them. Changing one
            // order without the other would swap hour and minute.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.hour);
            dest.writeInt(this.minute);
        }

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        private SavedState(Parcel in) {
            super(in);
            this.hour = in.readInt();
            this.minute = in.readInt();
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(com.jaltatia.cloudrouter.widget.TimePicker view, int hourOfDay, int minute);
    }
}
