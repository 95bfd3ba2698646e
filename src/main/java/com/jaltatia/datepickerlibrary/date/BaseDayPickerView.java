package com.jaltatia.datepickerlibrary.date;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * The day picker's pages: one month a page, from the controller's min date's month to its max
 * date's; it follows the controller's selected date.
 */
public abstract class BaseDayPickerView extends RecyclerView implements TPDatePickerDialog.OnDateChangedListener {

    protected final DatePickerController controller;
    protected final MonthAdapter adapter;
    private final LinearLayoutManager layoutManager;

    public BaseDayPickerView(Context context, DatePickerController controller) {
        super(context);
        this.controller = controller;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        adapter = createMonthAdapter(controller);
        setAdapter(adapter);
        controller.addDateChangeListener(this);
        onDateChanged();
    }

    public abstract MonthAdapter createMonthAdapter(DatePickerController controller);

    /** The page of a month: months since the min date's month. */
    public int getPosition(int year, int month) {
        Calendar min = controller.getMinDate();
        return (year - min.get(Calendar.YEAR)) * 12 + month - min.get(Calendar.MONTH);
    }

    private int getCurrentPosition() {
        int position = layoutManager.findFirstVisibleItemPosition();
        return position == NO_POSITION ? 0 : position;
    }

    public int getCurrentMonth() {
        return (controller.getMinDate().get(Calendar.MONTH) + getCurrentPosition()) % 12;
    }

    public int getCurrentYear() {
        Calendar min = controller.getMinDate();
        return min.get(Calendar.YEAR) + (min.get(Calendar.MONTH) + getCurrentPosition()) / 12;
    }

    /** Shows the selected date's month again, with the marks redrawn. */
    public void refresh() {
        onDateChanged();
    }

    /** The range changed: the pages are counted again. */
    public void notifyLimitChanged() {
        onDateChanged();
    }

    @Override
    public void onDateChanged() {
        MonthAdapter.CalendarDay day = controller.getSelectedCalendarDay();
        // setSelectedDay redraws the pages (and recounts them after a limit change).
        adapter.setSelectedDay(day);
        int position = getPosition(day.getYear(), day.getMonth());
        if (position >= 0 && position < adapter.getItemCount()) {
            layoutManager.scrollToPosition(position);
        }
    }
}
