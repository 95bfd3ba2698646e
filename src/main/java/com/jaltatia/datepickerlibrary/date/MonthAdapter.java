/*
 * Supplies one MonthView per calendar month to a RecyclerView, from the month of the controller's
 * minimum date to the month of its maximum date inclusive. MonthViewHolder.bind turns each
 * position into a year and month and passes the selected day only to the month that holds it,
 * together with the shared selected start day and week bounds. The adapter keeps these CalendarDay
 * values itself, fills them in initialize, and registers as each MonthView's day click listener,
 * forwarding clicks to the controller. Subclasses provide the view through createMonthView.
 */
package com.jaltatia.datepickerlibrary.date;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * An adapter for a list of {@link MonthView} items.
 */
public abstract class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder>
        implements MonthView.OnDayClickListener {

	protected static int daysInWeek = 7;
	protected static final int MONTHS_IN_YEAR = 12;

	private CalendarDay selectedDay;
	private CalendarDay selectedStartDay;
	private CalendarDay weekStartDay;
	private CalendarDay weekEndDay;

	private MonthView monthView;

	protected final DatePickerController controller;

	/**
	 * A holder for MonthView.
	 */
	class MonthViewHolder extends RecyclerView.ViewHolder {

		public MonthViewHolder(MonthView monthView) {
			super(monthView);
		}

		/**
		 * This gets called when each MonthView is about to be bound.
		 */
		void bind(int position, DatePickerController controller, CalendarDay selectedDay, CalendarDay selectedStartDay) {
			// Position 0 is the start date's month. Example: start month 10 (November, 0-based)
			// and position 3 give month 13 % 12 = 1 and year (min year) + 13 / 12 = (min year) + 1.
			int month = (controller.getMinDate().get(Calendar.MONTH) + position) % MONTHS_IN_YEAR;
			int year = (position + controller.getMinDate().get(Calendar.MONTH)) / MONTHS_IN_YEAR + controller.getMinDate().get(Calendar.YEAR);

			CalendarDay day = null;
			// Only the view for the selected day's own month gets it; every other month receives
			// null.
			if (matchesMonth(selectedDay, year, month)) {
				day = selectedDay;
			}

			((MonthView) itemView).setMonthParams(day, year, month, controller.getWeekStart(), selectedStartDay, weekStartDay, weekEndDay);
			// Forces the recycled view to redraw with the new month parameters.
			itemView.invalidate();

		}

		private boolean matchesMonth(CalendarDay day, int year, int month) {
			return (day.year == year && day.month == month);
		}
	}

	public MonthAdapter(DatePickerController controller) {
		this.controller = controller;
		// Must run before setSelectedDay, which copies into the selectedDay object created here.
		initialize();

		setSelectedDay(this.controller.getSelectedCalendarDay());
		// Item ids equal positions, and for a given minimum date each position always maps to the
		// same month.
		setHasStableIds(true);
	}

	protected void initialize() {
		selectedDay = new CalendarDay(Calendar.getInstance(controller.getTimeZone()).getTimeInMillis(), controller.getTimeZone());
		// A year, month and day of -1 mark a day as unset, the same marker setSelectedDay uses for
		// null.
		selectedStartDay = new CalendarDay(-1,-1,-1);
		weekStartDay = new CalendarDay(Calendar.getInstance(controller.getTimeZone()).getTimeInMillis(), controller.getTimeZone());
		weekEndDay = new CalendarDay(-1,-1,-1);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(controller.getTimeZone());
		calendar.setFirstDayOfWeek(controller.getWeekStart());
		Map<String, Integer> weekMap = CalendarUtil.getWeekRange(calendar, controller.getWeekStart());
		// Only view type 1 uses the week range; when the week's start and end months differ,
		// weekEndDay becomes day 1 of the end month, otherwise weekEndDay stays unset.
		if (controller.getViewType() == 1) {
				if (weekMap.get("startWeekMonth") != weekMap.get("endWeekMonth")) {
					weekEndDay.set(weekMap.get("endWeekYear"), weekMap.get("endWeekMonth"), 1);
					weekStartDay.set(weekMap.get("startWeekYear"), weekMap.get("startWeekMonth"), weekMap.get("startWeekDay"));
				} else {
					weekStartDay.set(weekMap.get("startWeekYear"), weekMap.get("startWeekMonth"), weekMap.get("startWeekDay"));
				}
		}
	}

	public void setSelectedDay(CalendarDay day) {
		if (day == null)
			selectedDay.set(-1,-1,-1);	 //未选择
		else {
			selectedDay.copyFrom(day);
			notifyDataSetChanged();
		}
	}

	public void setSelectedStartDay(CalendarDay day) {
		if (day == null)
			selectedStartDay.set(-1,-1,-1);
		else
			selectedStartDay.copyFrom(day);
	}

	@Override
	public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The field keeps only the view created most recently.
		monthView = createMonthView(parent.getContext());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		monthView.setLayoutParams(params);
		monthView.setClickable(true);
		monthView.setOnDayClickListener(this);
		return new MonthViewHolder(monthView);
	}

	public abstract MonthView createMonthView(Context context);

	@Override
	public void onBindViewHolder(MonthViewHolder holder, int position) {
		holder.bind(position, controller, selectedDay, selectedStartDay);
	}

	@Override
	public int getItemCount() {
		Calendar endDate = controller.getMaxDate();
		Calendar startDate = controller.getMinDate();
		// Example: minimum November 2020 (month 10) and maximum February 2021 (month 1) give 1 *
		// 12 + 1 - 10 + 1 = 4 items, November through February.
		return (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * MONTHS_IN_YEAR
				+ endDate.get(Calendar.MONTH)
				- startDate.get(Calendar.MONTH) + 1;    //闭区间，端点日期均可选择
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onDayClick(MonthView view, CalendarDay day) {
		// Clicks that resolve to no day are dropped.
		if (day != null) {
			onDaySelected(day);
		}
	}

	protected void onDaySelected(CalendarDay day) {



		controller.onDayClick(day.year, day.month, day.day);
	}

	public CalendarDay getSelectedDay() {
		return selectedDay;
	}

	/**
	 * Simple container class for a day that has been selected.
	 */
	public static class CalendarDay {
		private Calendar calendar;
		TimeZone timeZone;

		int year;
		// month is 0 based, just as the {@link java.util.Calendar} object
		int month;
		int day;

		public CalendarDay(TimeZone timeZone) {
			this.timeZone = timeZone;
			setTimeInMillis(Calendar.getInstance(this.timeZone).getTimeInMillis());
		}

		/**
		 * Copies only year, month and day; this object's time zone and internal Calendar are left
		 * as they were.
		 */
		public void copyFrom(CalendarDay calendarDay) {
			year = calendarDay.year;
			month = calendarDay.month;
			day = calendarDay.day;
		}

		public int getMonth() {
			return month;
		}

		public int getYear() {
			return year;
		}

		public int getDay() {
			return day;
		}


		public CalendarDay(long timeInMillis, TimeZone timeZone) {
			this.timeZone = timeZone;
			setTimeInMillis(timeInMillis);
		}

		public void set(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		/**
		 * Year, month and day come from the given calendar in its own zone; the timeZone argument
		 * is only stored.
		 */
		public CalendarDay(Calendar calendar, TimeZone timeZone) {
			this.timeZone = timeZone;
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		/**
		 * Creates the Calendar in the stored time zone on first use and reuses it after, so the
		 * fields are read in that zone.
		 */
		private void setTimeInMillis(long timeInMillis) {
			if (calendar == null) {
				calendar = Calendar.getInstance(timeZone);
			}
			calendar.setTimeInMillis(timeInMillis);
			month = calendar.get(Calendar.MONTH);
			year = calendar.get(Calendar.YEAR);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		}

		/**
		 * Leaves timeZone and the internal Calendar null; initialize uses this form for the -1
		 * unset marker.
		 */
		public CalendarDay(int year, int month, int day) {
			set(year, month, day);
		}
	}
}
