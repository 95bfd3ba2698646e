/*
 * Shows a date picker as a dialog fragment and holds the chosen date in calendar. Through
 * DatePickerController it answers the month views' questions about selection, limits, highlights,
 * week start, time zone and decoration. Builder creates and configures an instance, and
 * onCreateView places a SimpleDayPickerView inside the animator. A tap flows through onDayClick:
 * canSelectDate is checked, calendar is updated, the date-change listeners run, and then onDateSet
 * runs. onSaveInstanceState writes the state into a Bundle, and restoring it is split between
 * onCreate and onCreateView.
 */
package com.jaltatia.datepickerlibrary.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.datepickerlibrary.R;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import util.DatePickerUtils;
import com.jaltatia.datepicker.AbstractDayMessageHandler;
import util.SpacingItemDecoration;

public class TPDatePickerDialog extends SafeStateDialogFragment implements DatePickerController {

    /**
     * These formats are static, so they are shared by every dialog, and setTimeZone on any one
     * instance changes their zone for all. The locale is fixed when the class loads.
     */
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    /**
     * Built in onCreate, so it stays null until the first dialog has been created.
     */
    public static SimpleDateFormat weekdayFormat;

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate and onCreateView.
     */
    public static final String KEY_SELECTED_YEAR = "year";
    public static final String KEY_SELECTED_MONTH = "month";
    public static final String KEY_SELECTED_DAY = "day";
    private static final String KEY_WEEK_START = "week_start";
    private static final String KEY_HIGHLIGHTED_DAYS = "highlighted_days";
    private static final String KEY_DISMISS = "dismiss";
    private static final String KEY_TIMEZONE = "timezone";
    private static final String KEY_DATERANGELIMITER = "daterangelimiter";
    public static final String KEY_VIEW_TYPE = "view_type";
    public static final String KEY_ROW_DECORATION = "row_decoration";
    public static final String KEY_CHOOSE_COLOR = "choose_color";

    public static final int DEFAULT_PICKER_TYPE = 0;

    /**
     * The initializer runs during construction while timeZone is still null, so getTimeZone()
     * gives the default zone here. setTimeZone or restored state changes the zone later.
     */
    public Calendar calendar = DatePickerUtils.normalize(Calendar.getInstance(getTimeZone()));

    /**
     * A set, so registering one listener twice calls it once; the order of calls is unspecified.
     */
    public final HashSet<OnDateChangedListener> dateChangeListeners = new HashSet<>();

    public OnDateSetListener dateSetListener;
    public AccessibleDateAnimator animator;

    /**
     * Taken from the new calendar's first day of week, then saved and restored with the rest of
     * the state.
     */
    public int weekStart = calendar.getFirstDayOfWeek();
    public int viewType = DEFAULT_PICKER_TYPE;
    public HashSet<Calendar> highlightedDays = new HashSet<>();
    public DialogInterface.OnDismissListener dismissListener;
    public boolean dismissOnPause = false;
    public DefaultDateRangeLimiter defaultLimiter;
    /**
     * The chained assignment makes both fields refer to one limiter. addDisabledDay and
     * addSelectableDay go through defaultLimiter while every query uses dateRangeLimiter, so the
     * two share state only while they are the same object.
     */
    public DateRangeLimiter dateRangeLimiter = defaultLimiter = new DefaultDateRangeLimiter();
    public TimeZone timeZone;
    /**
     * Returned to the month views by getDayDecorator; its message state picks the text color and
     * dot of each day.
     */
    public AbstractDayMessageHandler dayDecorator;
    public boolean showRowDecoration;
    /**
     * Whatever the Builder passed; the Builder's default is the resource id
     * R.color.datepicker_choose_color, not a resolved color value.
     */
    public int chooseColor;
    public OnMonthScrollListener scrollListener;

    /**
     * onMonthScrolled fires on every scroll step of the day picker, and onMonthScrollIdle fires
     * each time scrolling comes to rest.
     */
    public interface OnMonthScrollListener {
        void onMonthScrolled(int year, int month);
        void onMonthScrollIdle(int year, int month);
    }

    /**
     * canSelectDate is asked before a tap changes anything; false leaves the date untouched and
     * onDateSet is not called.
     */
    public interface OnDateSetListener {
        void onDateSet(TPDatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
        boolean canSelectDate(int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    public BaseDayPickerView dayPickerView;

    /**
     * Month is zero-based as in Calendar.MONTH. No listener is notified here, since Builder.build
     * calls this before any view exists.
     */
    public void initialize(OnDateSetListener callBack,
                           int year, int month, int day, AbstractDayMessageHandler dayDecorator) {
        this.dayDecorator = dayDecorator;
        dateSetListener = callBack;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void notifyDateSet(int year, int month, int day) {
        if (dateSetListener != null) {
            dateSetListener.onDateSet(TPDatePickerDialog.this, year, month, day);
        }
    }

    /**
     * With no dateSetListener every tap is accepted. The calendar is updated before
     * notifyDateChanged so listeners read the new date, and onDateSet follows last.
     */
    @Override
    public void onDayClick(int year, int month, int day) {
        if (dateSetListener == null || dateSetListener.canSelectDate(year, month, day)) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            notifyDateChanged();
            notifyDateSet(year, month, day);
        }
    }

    /**
     * Needs dayPickerView, which exists only after onCreateView has run.
     */
    public void refreshDayPicker() {
        dayPickerView.refresh();
    }

    /**
     * Copies only the instant, so this calendar keeps its own time zone and its fields are read in
     * that zone.
     */
    public void setDate(Calendar calendar) {
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        notifyDateChanged();
    }

    /**
     * Safe to call before the view exists; the picker is told only once onCreateView has created
     * it.
     */
    public void addDisabledDay(Calendar day) {
        defaultLimiter.addDisabledDay(day);
        if (dayPickerView != null) {
            dayPickerView.notifyLimitChanged();
        }
    }

    public void addSelectableDay(Calendar calendar) {
        defaultLimiter.addSelectableDay(calendar);
        if (dayPickerView != null) {
            dayPickerView.notifyLimitChanged();
        }
    }

    @Override
    public boolean getRowDecoration() {
        return showRowDecoration;
    }

    public void setDateMillis(long date) {
        calendar.setTimeInMillis(date);
        notifyDateChanged();
    }

    /**
     * The three static formats change for every instance; weekdayFormat takes its zone in onCreate
     * instead.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        calendar.setTimeZone(timeZone);
        yearFormat.setTimeZone(timeZone);
        monthFormat.setTimeZone(timeZone);
        dayFormat.setTimeZone(timeZone);
    }

    public final void notifyDateChanged() {
        for (OnDateChangedListener listener : dateChangeListeners) {
            listener.onDateChanged();
        }
    }

    @Override
    public int getChooseColor() {
        return chooseColor;
    }

    @Override
    public void addDateChangeListener(OnDateChangedListener listener) {
        dateChangeListeners.add(listener);
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * Rebuilds the content in place by calling onCreateView with a null Bundle, so the saved-state
     * branch is skipped and a new picker and animator replace the old ones.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup container = (ViewGroup) getView();
        if (container == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // removeAllViewsInLayout clears the old content without requesting a layout pass before
        // the new view is added.
        container.removeAllViewsInLayout();
        View newView = onCreateView(activity.getLayoutInflater(), container, null);
        container.addView(newView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // The time zone, year, month and day are restored here; the rest of the state is
        // restored in onCreateView.
        if (savedInstanceState != null) {
            // If nothing was saved under the key this is null, and getTimeZone() then falls back
            // to the default zone. The zone is set before the date fields so they are read in the
            // restored zone.
            timeZone = (TimeZone) savedInstanceState.getSerializable(KEY_TIMEZONE);
            calendar.setTimeZone(getTimeZone());
            calendar.set(Calendar.YEAR, savedInstanceState.getInt(KEY_SELECTED_YEAR));
            calendar.set(Calendar.MONTH, savedInstanceState.getInt(KEY_SELECTED_MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, savedInstanceState.getInt(KEY_SELECTED_DAY));
        }
        // The pattern is the locale's best form of the skeleton "EEEMMMdd" (weekday, short month,
        // two-digit day), rebuilt on each onCreate.
        weekdayFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEMMMdd"), Locale.getDefault());
        weekdayFormat.setTimeZone(getTimeZone());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must run before the dialog gets its content, which is why it
        // happens here and not later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the state not handled in onCreate; the highlighted-days cast is unchecked.
        if (savedInstanceState != null) {
            weekStart = savedInstanceState.getInt(KEY_WEEK_START);
            highlightedDays = (HashSet<Calendar>) savedInstanceState.getSerializable(KEY_HIGHLIGHTED_DAYS);

            dismissOnPause = savedInstanceState.getBoolean(KEY_DISMISS);
            timeZone = (TimeZone) savedInstanceState.getSerializable(KEY_TIMEZONE);

            dateRangeLimiter = savedInstanceState.getParcelable(KEY_DATERANGELIMITER);
            viewType = savedInstanceState.getInt(KEY_VIEW_TYPE);
            showRowDecoration = savedInstanceState.getBoolean(KEY_ROW_DECORATION);
            chooseColor = savedInstanceState.getInt(KEY_CHOOSE_COLOR);
            // Keeps defaultLimiter on the same object as the restored limiter when it is a
            // DefaultDateRangeLimiter; otherwise a separate empty one takes its place.
            if (dateRangeLimiter instanceof DefaultDateRangeLimiter) {
                defaultLimiter = (DefaultDateRangeLimiter) dateRangeLimiter;
            } else {
                defaultLimiter = new DefaultDateRangeLimiter();
            }
        }
        // Runs on every view creation, including rebuilds after a configuration change.
        defaultLimiter.setController(this);
        View view = inflater.inflate(R.layout.date_picker_dialog, container, false);
        // The date is replaced by what the limiter returns for it before the picker and animator
        // read it.
        calendar = dateRangeLimiter.getLimitedDate(calendar);

        FragmentActivity activity = getActivity();
        // A new picker on every call; the old one is dropped with the old view.
        dayPickerView = new SimpleDayPickerView(activity, this);
            dayPickerView.addItemDecoration(new SpacingItemDecoration(0));
            dayPickerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (scrollListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Both callbacks report the month the picker currently shows, read at the
                        // moment of the event.
                        scrollListener.onMonthScrollIdle(dayPickerView.getCurrentYear(), dayPickerView.getCurrentMonth());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (scrollListener != null) {
                        scrollListener.onMonthScrolled(dayPickerView.getCurrentYear(), dayPickerView.getCurrentMonth());
                    }
                }
            });
        // Portrait and landscape use different panel colors, applied only when an activity is
        // attached.
        int backgroundColorRes = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                R.color.bg_panel_alpha : R.color.bg_panel_alpha_landscape;
        if (activity != null) {
            view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        }

        animator = (AccessibleDateAnimator) view.findViewById(R.id.animator);
        animator.addView(dayPickerView);
        // Both the fade-in and the fade-out last 300 ms.
        animator.setDateMillis(calendar.getTimeInMillis());
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        animator.setInAnimation(fadeIn);

        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        animator.setOutAnimation(fadeOut);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            // With dismissOnPause set, the dialog closes whenever its fragment pauses.
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The date is saved as year, month and day rather than millis, so the time of day is not kept
     * across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_YEAR, calendar.get(Calendar.YEAR));
        outState.putInt(KEY_SELECTED_MONTH, calendar.get(Calendar.MONTH));
        outState.putInt(KEY_SELECTED_DAY, calendar.get(Calendar.DAY_OF_MONTH));
        outState.putInt(KEY_WEEK_START, weekStart);
        outState.putSerializable(KEY_HIGHLIGHTED_DAYS, highlightedDays);

        outState.putBoolean(KEY_DISMISS, dismissOnPause);
        outState.putSerializable(KEY_TIMEZONE, timeZone);
        // The limiter goes in as a Parcelable and comes back as a possibly different object, which
        // is why onCreateView relinks defaultLimiter.
        outState.putParcelable(KEY_DATERANGELIMITER, dateRangeLimiter);
        outState.putInt(KEY_VIEW_TYPE, viewType);
        outState.putBoolean(KEY_ROW_DECORATION, showRowDecoration);
        outState.putInt(KEY_CHOOSE_COLOR, chooseColor);
    }

    /**
     * Portrait docks the window at the bottom at full width, and landscape docks it on the right
     * at full height. ColorDrawable(0) makes the window background transparent.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.RIGHT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // A host that docks the dialog itself (Builder.setWindowParams) sets the gravity and size.
        if (windowParams != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = windowParams.gravity;
            params.width = windowParams.width;
            params.height = windowParams.height;
            window.setAttributes(params);
        }
    }

    /** The window's gravity and size as the host set them through the Builder; null: the orientation's default. */
    public WindowManager.LayoutParams windowParams;

    /**
     * Comes from the limiter, not from calendar.
     */
    @Override
    public int getSelectedDay() {
        return dateRangeLimiter.getSelectedDay();
    }

    @Override
    public MonthAdapter.CalendarDay getSelectedCalendarDay() {
        // A new CalendarDay on each call, built from the current date and the effective time zone.
        return new MonthAdapter.CalendarDay(calendar, getTimeZone());
    }

    @Override
    public Calendar getMinDate() {
        return dateRangeLimiter.getMinDate();
    }

    @Override
    public Calendar getMaxDate() {
        return dateRangeLimiter.getMaxDate();
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        return dateRangeLimiter.isOutOfRange(year, month, day);
    }

    @Override
    public int getWeekStart() {
        return weekStart;
    }

    @Override
    public boolean isHighlighted(int year, int month, int day) {
        // Built in the default zone rather than getTimeZone(). It is normalized so that equality
        // can match highlighted days stored in the same normalized form.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, day);
        DatePickerUtils.normalize(date);
        return highlightedDays.contains(date);
    }

    /**
     * A null timeZone means the device default, looked up on each call.
     */
    @Override
    public TimeZone getTimeZone() {
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    @Override
    public AbstractDayMessageHandler getDayDecorator() {
        return dayDecorator;
    }

    /**
     * Fields start at today's date in the default zone, read through three separate
     * Calendar.getInstance() calls. Month is zero-based.
     */
    public static class Builder {
        public OnDateSetListener dateSetListener = null;
        public int year = Calendar.getInstance().get(Calendar.YEAR);
        public int month = Calendar.getInstance().get(Calendar.MONTH);
        public int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        public AbstractDayMessageHandler dayDecorator = null;
        public int viewType = 0;
        public boolean showRowDecoration = true;
        public int chooseColor = R.color.datepicker_choose_color;
        public OnMonthScrollListener scrollListener;

        /**
         * initialize runs first, then the remaining settings are copied in. No view exists yet, so
         * nothing is redrawn.
         */
        public TPDatePickerDialog build() {
            TPDatePickerDialog datePickerDialog = new TPDatePickerDialog();
            datePickerDialog.initialize(dateSetListener, year, month, day, dayDecorator);
            datePickerDialog.viewType = viewType;
            datePickerDialog.showRowDecoration = showRowDecoration;
            datePickerDialog.scrollListener = scrollListener;
            datePickerDialog.chooseColor = chooseColor;
            datePickerDialog.windowParams = windowParams;
            return datePickerDialog;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setDayDecorator(AbstractDayMessageHandler dayDecorator) {
            this.dayDecorator = dayDecorator;
            return this;
        }

        public Builder setScrollListener(OnMonthScrollListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public Builder setDateSetListener(OnDateSetListener dateSetListener) {
            this.dateSetListener = dateSetListener;
            return this;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        /**
         * Null leaves the orientation-based docking from onStart in effect; the value is not
         * written to saved state.
         */
        public WindowManager.LayoutParams windowParams;

        /** The host's docking of the dialog's window: its gravity, width and height. */
        public Builder setWindowParams(WindowManager.LayoutParams windowParams) {
            this.windowParams = windowParams;
            return this;
        }
    }

}
