/*
 * Shows a swipeable histogram of statistics by day, week or month. A ChartViewPager inflated into
 * this layout holds one HistogramView page per period, running from January 1 ten years back to
 * the period that holds maxCalendar. positionOf maps a date to a 1-based page number, and
 * getPageDate and getPageEnd map a page back to its time span, so page indices and calendars stay
 * in step. Each page's bars are filled through ColumnCalendarListener when the page becomes
 * primary, and this class answers the view's label, highlight and touch queries from the shared
 * day, week and month calendars. Swipes shift the calendar of the current viewMode, while
 * programmatic moves set ignoreSelection so that onPageSelected only records the new position.
 */
package com.jaltatia.tpplayimplement.ui.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.res.ViewIds;
import res.LayoutIds;
import app.res.StringRes;

import com.jaltatia.datepicker.Utils;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.viewpager.ViewPager;
import com.jaltatia.util.TPTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ChartStatisticsViewGroup extends RelativeLayout implements ViewPager.OnPageChangeListener, HistogramView.RefreshController, ChartViewPager.ViewPagerRefreshListener, HistogramView.LabelProvider {
    public static final String TAG = ChartStatisticsViewGroup.class.getSimpleName();

    /**
     * Inflated in initViewPager, where this class is registered as both its page-change listener
     * and its refresh-enable listener.
     */
    public ChartViewPager viewPager;
    public PageAdapter adapter;
    /**
     * Live page histograms keyed by page position: filled in instantiateItem and removed in
     * destroyItem, so a lookup for a page that is not instantiated returns null.
     */
    public final SparseArray<HistogramView> histogramViews;
    /**
     * Start (hour 0) of the selected day; daily highlights and labels read it.
     */
    public GregorianCalendar dayCalendar;
    /**
     * Sunday at the start of the selected week; weekly labels add a column index to it.
     */
    public GregorianCalendar weekCalendar;
    /**
     * First day of the selected month at the start of the day; the monthly column layout, labels
     * and day bounds read it.
     */
    public GregorianCalendar monthCalendar;
    /**
     * January 1 at the start of the day, ten years back; page 0 of every mode starts here, and
     * positionOf relies on it being January 1.
     */
    public GregorianCalendar minCalendar;
    /**
     * Latest instant shown; it sets the page count and the highlighted column.
     */
    public GregorianCalendar maxCalendar;
    // 0: daily, 1: weekly, 2: monthly
    public int viewMode = 1;
    /**
     * Last page index recorded by onPageSelected; page shifts and one-page jumps are measured from
     * it.
     */
    public int currentPosition = 0;
    public ColumnCalendarListener columnListener;
    public RefreshEnableListener refreshListener;
    /**
     * While true, onPageSelected only records the new position, without moving calendars or
     * calling the listener.
     */
    public boolean ignoreSelection = false;
    /**
     * Whether the previous period's bars are drawn beside the current ones; toggleExtraMonth flips
     * it.
     */
    public boolean includePrevMonth = false;

    /**
     * These colors are applied on the next full configure pass, when a page becomes primary, and
     * are set through the chained setters below.
     */
    public int barColor;
    public int startOffset;
    public int endOffset;
    public int lowerBound;
    public int upperBound;

    /**
     * Receives whether refreshing should be allowed; setRefreshEnable forwards it from the pager's
     * touch handling.
     */
    public interface RefreshEnableListener {

        void setRefreshEnable(boolean refresh);
    }

    /**
     * Supplies bar values for a page's time span and is told when a swipe moves the selection back
     * or forward.
     */
    public interface ColumnCalendarListener {

        /**
         * Values for the current page's first bars, given that page's start and end.
         */
        int[] getStartIndices(View callerView, Calendar start, Calendar end, int mode);

        /**
         * Values for the second bars; configureView requests them for the page before the current
         * one.
         */
        int[] getEndIndices(View callerView, Calendar start, Calendar end, int mode);

        void onMovedBack(ChartStatisticsViewGroup motionView);

        void onMovedForward(ChartStatisticsViewGroup motionView);
    }

    public ChartStatisticsViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * histogramViews is created before initViewPager, which sets up the adapter that stores pages
     * in it.
     */
    public ChartStatisticsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        histogramViews = new SparseArray<>();
        initViewPager();
    }

    /**
     * Counts from minCalendar: position days, position weeks from min's Sunday-start week, or
     * position months. For example, position 3 in mode 2 is April 1 of min's year, and an unknown
     * mode returns a copy of minCalendar.
     */
    public final Calendar getPageDate(int position, int mode) {
        GregorianCalendar ret = (GregorianCalendar) minCalendar.clone();
        switch (mode) {
            case 0:
                ret.add(Calendar.DAY_OF_MONTH, position);
                break;
            case 1:
                Calendar startTimeOfWeek = Utils.getStartTimeOfWeek(ret, Calendar.SUNDAY);
                startTimeOfWeek.add(Calendar.WEEK_OF_YEAR, position);
                return startTimeOfWeek;
            case 2:
                ret.add(Calendar.MONTH, position);
                break;
        }
        return ret;
    }

    /**
     * End of the page is one day, seven days or one month after its start.
     */
    public final Calendar getPageEnd(int position, int mode) {
        GregorianCalendar begin = (GregorianCalendar) getPageDate(position, mode);
        GregorianCalendar end = (GregorianCalendar) begin.clone();
        switch (mode) {
            case 2:
                end.add(Calendar.MONTH, 1);
                break;
            case 0:
                end.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case 1:
                end.add(Calendar.DAY_OF_MONTH, 7);
        }
        return end;
    }

    /**
     * With configure true, applies colors, registers this class as controller and label provider,
     * resets columns and axis for the mode and pulls bar values. With false, only the monthly
     * layout, second-bar visibility and the highlighted column are refreshed.
     */
    public final void configureView(HistogramView histogramView, int viewMode, int position, boolean configure) {
        if (histogramView == null) {
            return;
        }
        if (configure) {
            histogramView.setFirstRecColor(barColor)
                    .setSecondGradientColors(lowerBound, upperBound)
                    .setHighlightColors(startOffset, endOffset);
            histogramView.setRefreshController(this);
            histogramView.setLabelProvider(this);
        }
        int highlight;
        switch (viewMode) {
            case 0:
                if (configure) {
                    // Eight axis labels, one per 3-hour group: i * 3 is added before
                    // concatenation, giving 0, 3, ... 21, each followed by the hour unit.
                    String[] sideTexts = new String[8];
                    for (int i = 0; i < sideTexts.length; i++) {
                        sideTexts[i] = i * 3 + getResources().getString(StringRes.play_histogram_time_unit_hour);
                    }
                    histogramView.setColumnCountAndReset(24)
                            .setGroupLayout(3, 0)
                            .setAxisTexts(sideTexts);
                }
                break;
            case 1:
                if (configure) {
                    histogramView.setColumnCountAndReset(7)
                            .setGroupLayout(1, 0)
                            .setAxisTexts(new String[]{getResources().getString(StringRes.play_histogram_day_sun),
                                    getResources().getString(StringRes.play_histogram_day_mon),
                                    getResources().getString(StringRes.play_histogram_day_tue),
                                    getResources().getString(StringRes.play_histogram_day_wed),
                                    getResources().getString(StringRes.play_histogram_day_thu),
                                    getResources().getString(StringRes.play_histogram_day_fri),
                                    getResources().getString(StringRes.play_histogram_day_sat)});
                }
                break;
            case 2:
                // Runs even when configure is false, since the month's column count and
                // first-Sunday offset depend on monthCalendar, which swipes move.
                configureMonthView(histogramView, true);
                break;
        }
        if (configure) {
            if (columnListener != null) {
                histogramView.setFirstRecValues(columnListener.getStartIndices(this, getPageDate(position, viewMode), getPageEnd(position, viewMode), viewMode), getColumnPadding());
                // The second bars come from the previous page's span (position - 1), that is, the
                // previous day, week or month; at position 0 that span lies before minCalendar.
                histogramView.setSecondRecValues(columnListener.getEndIndices(this, getPageDate(position - 1, viewMode), getPageEnd(position - 1, viewMode), viewMode));
            }
        }
        histogramView.setShowSecondRec(includePrevMonth);
        // highlight is maxCalendar's column on this page; when maxCalendar is on another page it
        // is -1 and selectColumn receives false.
        histogramView.selectColumn((highlight = computeHighlightOffset(viewMode, maxCalendar)) != -1, highlight)
                .invalidate();
    }

    /**
     * Lays out a monthly page with one column per day and groups of seven aligned to Sundays; with
     * layout false only the column count is set, without the reset, group layout or unit.
     */
    public final void configureMonthView(HistogramView histogramView, boolean layout) {
        // offset is the number of days before the month's first Sunday: a month starting on
        // Wednesday gives 7 - 3 = 4, and one starting on Sunday gives 7, which the modulo turns
        // into 0.
        int offset = 7 - (monthCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
        offset %= 7;
        int columnCount = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // When the previous month is shown, the columns cover the longer of the two months, so
        // February after a 31-day January gets 31 columns.
        if (includePrevMonth) {
            GregorianCalendar tmp = (GregorianCalendar) monthCalendar.clone();
            tmp.add(Calendar.MONTH, -1);
            int extraDays = tmp.getActualMaximum(Calendar.DAY_OF_MONTH);
            columnCount = columnCount > extraDays ? columnCount : extraDays;
        }
        if (layout) {
            histogramView.setColumnCountAndReset(columnCount)
                    .setGroupLayout(7, offset)
                    .setUnit(getResources().getString(StringRes.play_histogram_heart_rate_unit));
        } else {
            histogramView.setColumnCount(columnCount);
        }
    }

    /**
     * Returns the 0-based column of calendar on the current page of the mode, or -1 when calendar
     * falls on another page.
     */
    public final int computeHighlightOffset(int viewMode, Calendar calendar) {
        int ret = -1;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        switch (viewMode) {
            case 0:
                int dailyYear = dayCalendar.get(Calendar.YEAR);
                int dailyMonth = dayCalendar.get(Calendar.MONTH);
                int dailyDay = dayCalendar.get(Calendar.DAY_OF_MONTH);
                if (dailyYear == year && dailyMonth == month && day == dailyDay) {
                    // dayCalendar is at hour 0, so this is calendar's hour; 14:30 gives column 14.
                    ret = calendar.get(Calendar.HOUR_OF_DAY) - dayCalendar.get(Calendar.HOUR_OF_DAY);
                }
                break;
            case 1:
                // The week page numbers of both calendars are compared; when they match, the
                // difference of their day positions is the day within the Sunday-start week, so
                // Tuesday gives 2.
                int indexSelected = positionOf(calendar, 1);
                int indexSelectedTemp = positionOf(weekCalendar, 1);
                int indexToday = positionOf(calendar, 0);
                int indexTodayTemp = positionOf(weekCalendar, 0);
                if (indexSelected == indexSelectedTemp) {
                    ret = indexToday - indexTodayTemp;
                }
                break;
            case 2:
                int monthYear = monthCalendar.get(Calendar.YEAR);
                int tmpMonth = monthCalendar.get(Calendar.MONTH);
                if (monthYear == year && tmpMonth == month) {
                    // monthCalendar is on day 1, so the 15th gives column 14.
                    ret = calendar.get(Calendar.DAY_OF_MONTH) - monthCalendar.get(Calendar.DAY_OF_MONTH);
                }
                break;
        }
        return ret;
    }

    /**
     * Pages are created without data here and are filled in setPrimaryItem.
     */
    public class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            // positionOf is 1-based, so the last page index, positionOf - 1, is the page holding
            // maxCalendar.
            return positionOf(maxCalendar, viewMode);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TPLog.v(TAG, "instantiateItem: position = " + position);
            View pageLayout = LayoutInflater.from(getContext()).inflate(LayoutIds.play_statistics_view_pager_layout, container, false);
            HistogramView histogramView = pageLayout.findViewById(ViewIds.play_histogram_view_page_LL);
            histogramViews.put(position, histogramView);
            container.addView(pageLayout);
            return pageLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a mode or data change rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            TPLog.d(TAG, "destroyItem: position = " + position);
            container.removeView((View) object);
            histogramViews.remove(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            HistogramView histogramView = histogramViews.get(position);
            if (histogramView != null) {
                configureView(histogramView, viewMode, position, true);
            }
        }
    }

    public ChartStatisticsViewGroup setBarColor(int color) {
        barColor = color;
        return this;
    }

    /**
     * start and end are passed to setHighlightColors.
     */
    public ChartStatisticsViewGroup setOffsets(int start, int end) {
        startOffset = start;
        endOffset = end;
        return this;
    }

    @Override
    public String getBottomLabel(int index) {
        String time = "";
        switch (viewMode) {
            case 0:
                time = index + getResources().getString(StringRes.play_histogram_time_unit_hour) +
                        getResources().getString(StringRes.play_histogram_time_to) +
                        (index + 1) + getResources().getString(StringRes.play_histogram_time_unit_hour);
                break;
            case 1:
                break;
            case 2:
                break;
        }
        return time;
    }

    @Override
    public String getTopLabel(int index) {
        return getBottomLabel(index);
    }

    @Override
    public String getSecondTopLabel(int index) {
        GregorianCalendar dailyCalendar = (GregorianCalendar) dayCalendar.clone();
        GregorianCalendar weeklyCalendar = (GregorianCalendar) weekCalendar.clone();
        GregorianCalendar monthlyCalendar = (GregorianCalendar) monthCalendar.clone();
        dailyCalendar.add(Calendar.DAY_OF_MONTH, -1);
        weeklyCalendar.add(Calendar.DAY_OF_MONTH, -7);
        monthlyCalendar.add(Calendar.MONTH, -1);
        return formatLabel(index, dailyCalendar, weeklyCalendar, monthlyCalendar);
    }

    @Override
    public boolean isFirstHighlightShown(HistogramView histogramView, int index) {
        if (index == -1) {
            return false;
        }
        boolean ret = true;
        int highlightIndex = computeHighlightOffset(viewMode, maxCalendar);
        // Uses monthCalendar in every mode; with the 24 daily or 7 weekly columns configured here
        // the index stays below 28, so this bound only matters on monthly pages.
        int lastMaxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        if (highlightIndex != -1 && index > highlightIndex
                || index > lastMaxDay) {
            ret = false;
        }
        return ret;
    }

    @Override
    public String getSecondBottomLabel(int index) {
        return formatLabel(index, dayCalendar, weekCalendar, monthCalendar);
    }

    @Override
    public boolean isSecondHighlightShown(HistogramView histogramView, int index) {
        if (index == -1) {
            return false;
        }
        boolean ret = false;
        GregorianCalendar dailyCalendar = (GregorianCalendar) monthCalendar.clone();
        dailyCalendar.add(Calendar.MONTH, -1);
        int lastMaxDay = dailyCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        if (index <= lastMaxDay) {
            ret = true;
        }
        return ret;
    }

    @Override
    public int getTouchedColumn(HistogramView histogramView, int index) {
        // In monthly mode with maxCalendar on the 15th (ret 14), touching column 20 returns 14 and
        // touching 5 returns -1. For a 28-day February shown with 31 columns and no highlight,
        // touching 30 returns 27.
        int ret = computeHighlightOffset(viewMode, maxCalendar);
        int lastMaxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1;
        // Keeps the selection within the highlighted column and the month's last day; -1 leaves it as is
        if (!histogramView.isSecondRecShown()) {
            if (ret == -1 || index <= ret) {
                ret = index > lastMaxDay ? lastMaxDay : -1;
            }
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * weeklyCalendar is replaced by a copy moved forward by index days, so the caller's calendar
     * is unchanged; month + 1 is numeric because it is added before the first string.
     */
    public final String formatLabel(int index, Calendar targetCalendar, Calendar weeklyCalendar, Calendar monthlyCalendar) {
        String date = "";
        weeklyCalendar = (GregorianCalendar) weeklyCalendar.clone();
        weeklyCalendar.add(Calendar.DAY_OF_MONTH, index);
        switch (viewMode) {
            case 0:
                date = targetCalendar.get(Calendar.MONTH) + 1 +
                        getResources().getString(StringRes.common_time_month) +
                        targetCalendar.get(Calendar.DAY_OF_MONTH) +
                        getResources().getString(StringRes.play_histogram_time_unit_day);
                break;
            case 1:
                // Week start plus index days: a Sunday the 3rd with index 2 gives the 5th.
                date = weeklyCalendar.get(Calendar.MONTH) + 1 +
                        getResources().getString(StringRes.common_time_month) +
                        weeklyCalendar.get(Calendar.DAY_OF_MONTH) +
                        getResources().getString(StringRes.play_histogram_time_unit_day);
                break;
            case 2:
                // The day number is index + 1, in parentheses so that it is added rather than
                // concatenated as separate digits.
                date = monthlyCalendar.get(Calendar.MONTH) + 1 +
                        getResources().getString(StringRes.common_time_month) +
                        (index + 1) +
                        getResources().getString(StringRes.play_histogram_time_unit_day);
                break;
        }
        return date;
    }

    /**
     * Rebuilds the pages and jumps, without animation, to the page of that mode's calendar;
     * ignoreSelection keeps onPageSelected from shifting calendars or calling the listener during
     * the jump.
     */
    public ChartStatisticsViewGroup setViewMode(int viewMode) {
        this.viewMode = viewMode;
        ignoreSelection = true;
        adapter.notifyDataSetChanged();
        int index = 0;
        switch (viewMode) {
            case 0:
                index = positionOf(dayCalendar, viewMode);
                break;
            case 1:
                index = positionOf(weekCalendar, viewMode);
                break;
            case 2:
                index = positionOf(monthCalendar, viewMode);
                break;
        }
        // positionOf is 1-based and pager indices are 0-based.
        viewPager.setCurrentItem(index - 1, false);
        ignoreSelection = false;
        return this;
    }

    public ChartStatisticsViewGroup setColumnListener(ColumnCalendarListener listener) {
        this.columnListener = listener;
        return this;
    }

    public ChartStatisticsViewGroup setRefreshListener(RefreshEnableListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int newPosition) {
        TPLog.v(TAG, "onPageSelected: mCurrentPosition = " + currentPosition + "; position = " + newPosition);
        if (currentPosition == newPosition) {
            return;
        }
        if (ignoreSelection) {
            currentPosition = newPosition;
            return;
        }
        switch (viewMode) {
            case 0:
                dayCalendar.add(Calendar.DAY_OF_MONTH, newPosition - currentPosition);
                break;
            case 1:
                weekCalendar.add(Calendar.DAY_OF_MONTH, 7 * (newPosition - currentPosition));
                break;
            case 2:
                monthCalendar.add(Calendar.MONTH, newPosition - currentPosition);
                break;
        }
        // configure is false, so no bar values are requested here, and configureView ignores a
        // null view for a page that is not instantiated.
        configureView(histogramViews.get(newPosition), viewMode, newPosition, false);
        if (columnListener != null) {
            if (currentPosition > newPosition) {
                columnListener.onMovedBack(this);
            } else if (currentPosition < newPosition) {
                columnListener.onMovedForward(this);
            }
        }
        currentPosition = newPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the 1-based page number of calendar in the mode, counted from minCalendar; subtract
     * 1 to get the pager index.
     */
    public final int positionOf(Calendar calendar, int mode) {
        GregorianCalendar min = (GregorianCalendar) minCalendar.clone();
        int ret = 0;
        switch (mode) {
            case 0:
                // Sums whole years from minCalendar's year (365 or 366 days each), then adds
                // calendar's day of year; February 1 after a 365-day min year gives 365 + 32 =
                // 397, page 396. This requires minCalendar to be January 1.
                while (min.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)) {
                    ret += min.getActualMaximum(Calendar.DAY_OF_YEAR);
                    min.add(Calendar.YEAR, 1);
                }
                ret += calendar.get(Calendar.DAY_OF_YEAR);
                break;
            case 1:
                GregorianCalendar calendarTmp = (GregorianCalendar) calendar.clone();
                // Both copies get the same Sunday-first week settings before their week starts are
                // taken and compared.
                setCalendarWeekSettings(min);
                setCalendarWeekSettings(calendarTmp);
                Calendar startCalendarInWeek = Utils.getStartTimeOfWeek(min, Calendar.SUNDAY);
                Calendar endCalendarInWeek = Utils.getStartTimeOfWeek(calendarTmp, Calendar.SUNDAY);
                long duration = endCalendarInWeek.getTimeInMillis() - startCalendarInWeek.getTimeInMillis();
                // Rounding to the nearest day absorbs a DST-shifted span, e.g. 7 days minus
                // 1 hour still gives 7 days and then 1 week.
                long durationInDay = (duration + 12 * 3600 * 1000L) / (24 * 3600 * 1000L);
                long weeks = durationInDay / 7;
                ret = (int) weeks + 1;
                break;
            case 2:
                // Months since January of min's year, plus 1; March of the following year gives 12
                // + 2 + 1 = 15, page 14.
                ret = (calendar.get(Calendar.YEAR) - min.get(Calendar.YEAR)) * 12 + calendar.get(Calendar.MONTH) + 1;
                break;
        }
        return ret;
    }

    public final void initViewPager() {
        // The calendars must exist before the adapter is set, because getCount reads minCalendar
        // and maxCalendar.
        initCalendars();
        viewPager = LayoutInflater.from(getContext()).inflate(LayoutIds.play_statistics_view_group_layout, this, true)
                .findViewById(ViewIds.play_statistics_view_group_VP);
        viewPager.setOnPageChangeListener(this);
        viewPager.setRefreshEnableListener(this);
        adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        ignoreSelection = true;
        viewPager.setCurrentItem(currentPosition, false);
        ignoreSelection = false;
    }

    @Override
    public void setRefreshEnable(boolean refreshEnable) {
        if (refreshListener != null) {
            refreshListener.setRefreshEnable(refreshEnable);
        }
    }

    public final void initCalendars() {
        // All five calendars share one time zone and Sunday-first week settings, which positionOf
        // and the page helpers rely on.
        TimeZone timeZone = TPTimeUtils.getTimeZone();
        dayCalendar = new GregorianCalendar(timeZone);
        weekCalendar = new GregorianCalendar(timeZone);
        monthCalendar = new GregorianCalendar(timeZone);
        minCalendar = new GregorianCalendar(timeZone);
        // maxCalendar holds the construction time until setMaxTimeMillis changes it.
        maxCalendar = new GregorianCalendar(timeZone);
        // The week settings come before the defaults below, so setting DAY_OF_WEEK resolves within
        // a week that starts on Sunday.
        setCalendarWeekSettings(dayCalendar);
        setCalendarWeekSettings(weekCalendar);
        setCalendarWeekSettings(monthCalendar);
        setCalendarWeekSettings(minCalendar);
        setCalendarWeekSettings(maxCalendar);
        TPTimeUtils.setStartTimeInDay(dayCalendar);
        setDefaultCalendarInWeek(weekCalendar);
        setDefaultCalendarInMonth(monthCalendar);
        setCalendarToTenYearsBefore(minCalendar);
    }

    private void setCalendarWeekSettings(GregorianCalendar calendar) {
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setMinimalDaysInFirstWeek(1);
    }

    private void setDefaultCalendarInWeek(Calendar calendar) {
        // With Sunday-first weeks, this moves to the Sunday on or before the calendar's date.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        TPTimeUtils.setStartTimeInDay(calendar);
    }

    private void setDefaultCalendarInMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        TPTimeUtils.setStartTimeInDay(calendar);
    }

    private void setCalendarToTenYearsBefore(GregorianCalendar gregorianCalendar) {
        // A calendar in year Y becomes January 1 of Y - 10 at the start of the day.
        gregorianCalendar.add(Calendar.YEAR, -10);
        gregorianCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        gregorianCalendar.set(Calendar.DAY_OF_MONTH, 1);
        TPTimeUtils.setStartTimeInDay(gregorianCalendar);
        TPLog.d(TAG, "setCalendarToTenYearsBefore = year = " + gregorianCalendar.get(Calendar.YEAR));
    }

    public boolean isIncludePrevMonth() {
        return includePrevMonth;
    }

    public void setMaxTimeMillis(long timeMillis) {
        // Only the calendar changes here; the pager picks up the new page count after refreshData
        // calls notifyDataSetChanged.
        maxCalendar.setTimeInMillis(timeMillis);
    }

    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * lower and upper are passed to setSecondGradientColors on the next full configure pass.
     */
    public ChartStatisticsViewGroup setBounds(int lower, int upper) {
        upperBound = upper;
        lowerBound = lower;
        return this;
    }

    /**
     * Steps the current mode's calendar back one period and jumps to its page; moveToNext does the
     * same going forward.
     */
    public void moveToPrevious() {
        int pos = 0;
        switch (viewMode) {
            case 0:
                dayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                pos = positionOf(dayCalendar, viewMode) - 1;
                break;
            case 1:
                weekCalendar.add(Calendar.DAY_OF_MONTH, -7);
                pos = positionOf(weekCalendar, viewMode) - 1;
                break;
            case 2:
                monthCalendar.add(Calendar.MONTH, -1);
                pos = positionOf(monthCalendar, viewMode) - 1;
                break;
        }
        setCurrentItem(pos);
    }

    private void setCurrentItem(int pos) {
        // offset is taken before the jump, against the last recorded position.
        int offset = Math.abs(pos - currentPosition);
        TPLog.d(TAG, "setCurrentItem: positionReduce = " + offset);
        // The caller has already moved the calendar, so onPageSelected must not shift it again.
        ignoreSelection = true;
        viewPager.setCurrentItem(pos, false);
        ignoreSelection = false;
        // Only a one-page jump reconfigures the target page here, with configure false, updating
        // its highlight and second bars.
        if (offset == 1) {
            configureView(histogramViews.get(pos), viewMode, pos, false);
        }
    }

    public void moveToNext() {
        int pos = 0;
        switch (viewMode) {
            case 0:
                dayCalendar.add(Calendar.DAY_OF_MONTH, 1);
                pos = positionOf(dayCalendar, viewMode) - 1;
                break;
            case 1:
                weekCalendar.add(Calendar.DAY_OF_MONTH, 7);
                pos = positionOf(weekCalendar, viewMode) - 1;
                break;
            case 2:
                monthCalendar.add(Calendar.MONTH, 1);
                pos = positionOf(monthCalendar, viewMode) - 1;
                break;
        }
        setCurrentItem(pos);
    }

    public GregorianCalendar getCalendar() {
        // Returns a copy of the current mode's calendar, or null for a viewMode outside 0 to 2.
        GregorianCalendar ret = null;
        switch (viewMode) {
            case 0:
                ret = (GregorianCalendar) dayCalendar.clone();
                break;
            case 1:
                ret = (GregorianCalendar) weekCalendar.clone();
                break;
            case 2:
                ret = (GregorianCalendar) monthCalendar.clone();
                break;
        }
        return ret;
    }

    public GregorianCalendar getMinCalendar() {
        return (GregorianCalendar) minCalendar.clone();
    }

    public GregorianCalendar getMaxCalendar() {
        return (GregorianCalendar) maxCalendar.clone();
    }

    private int getColumnPadding() {
        // Weekly bars get 7dp of padding; daily and monthly bars get 1dp.
        return viewMode == 1 ? TPScreenUtils.dp2px(7, getContext()) : TPScreenUtils.dp2px(1, getContext());
    }

    /**
     * Moves only the current mode's calendar to the given time, set to the start of the day, the
     * week's Sunday or the month's first day, then jumps to its page; the other modes' calendars
     * keep their values.
     */
    public ChartStatisticsViewGroup setCalendar(Calendar calendar) {
        TPLog.d(TAG, "setCalendar: time = " + calendar.getTimeInMillis());
        int pos = 0;
        switch (viewMode) {
            case 0:
                dayCalendar.setTimeInMillis(calendar.getTimeInMillis());
                TPTimeUtils.setStartTimeInDay(dayCalendar);
                pos = positionOf(dayCalendar, viewMode) - 1;
                break;
            case 1:
                weekCalendar.setTimeInMillis(calendar.getTimeInMillis());
                setDefaultCalendarInWeek(weekCalendar);
                pos = positionOf(weekCalendar, viewMode) - 1;
                break;
            case 2:
                monthCalendar.setTimeInMillis(calendar.getTimeInMillis());
                setDefaultCalendarInMonth(monthCalendar);
                pos = positionOf(monthCalendar, viewMode) - 1;
                break;
        }
        setCurrentItem(pos);
        return this;
    }

    public ChartStatisticsViewGroup toggleExtraMonth() {
        // Acts only on the current page and does nothing before that page is instantiated.
        HistogramView currentView = histogramViews.get(currentPosition);
        if (currentView == null) {
            return this;
        }
        // includePrevMonth is flipped before configureMonthView, so the column count grows to
        // cover the longer month when showing and shrinks back when hiding.
        includePrevMonth = !currentView.isSecondRecShown();
        if (viewMode == 2) {
            configureMonthView(currentView, false);
        }
        if (!currentView.isSecondRecShown()) {
            currentView.setShowSecondRec(true)
                    .setShowSecondHighlight(isSecondHighlightShown(currentView, currentView.getColumnIndex()))
                    .invalidate();
        } else {
            // getTouchedColumn runs after setShowSecondRec(false), because the receiver chain is
            // evaluated before the argument, so a selection past the month's last day or past
            // maxCalendar's column snaps back.
            currentView.setShowSecondRec(false)
                    .setShowSecondHighlight(false)
                    .selectColumn(true, getTouchedColumn(currentView, currentView.getColumnIndex()))
                    .invalidate();
        }
        return this;
    }
}
