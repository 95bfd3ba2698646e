/*
 * Hosts a date chooser for passenger-flow charts in one of three modes picked by a launch extra:
 * days (chooseType 0), weeks (1) or months (2). initData copies the extras into the selected year,
 * month and day and into the view model, and in day or week mode starts a flow query around the
 * starting month. showChooseFragment then adds a TPDatePickerDialog or a ChartChooseMonthFragment
 * to the container, or reuses one found by tag after recreation. Each query result makes the day
 * picker redraw, so day cells can show whether flow data exists. Picking a date or month, or
 * tapping the title bar's right button, returns the selection with result code 1 and finishes.
 */
package com.jaltatia.tpplayimplement.ui.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.ui.binding3.TitleBarLayoutBinding;

import app.devicehelper.AppRecoveryUtils;

import app.track2.TrackProxy;

import com.jaltatia.datepicker.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;

import heatmap.PassengerFlowViewModel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kotlin.Pair;

import app.base.BaseUiViewModel;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

/**
 * Chart选择日期Activity
 *
 */
public class ChartChooseDateActivity extends BaseVMActivity<PassengerFlowViewModel, TitleBarLayoutBinding> implements ChartChooseMonthFragment.OnMonthConfirmClickedListener,
        TPDatePickerDialog.OnDateSetListener,
        ChartChooseMonthFragment.OnMonthScrollListener {
    /**
     * Set in the static block from Class.toString, which gives "class " followed by the fully
     * qualified name.
     */
    public static final String TAG;

    public TitleBar titleBar;

    public ChartChooseMonthFragment monthFragment;
    public TPDatePickerDialog datePickerDialog;

    /**
     * 0 shows the day picker, 1 the week picker, 2 the month fragment; any other value adds no
     * fragment.
     */
    public int chooseType;
    public int selectedYear;
    /**
     * Kept 1-based (January is 1), while Calendar and the picker use 0-based months, so each
     * hand-off adds or subtracts 1.
     */
    public int selectedMonth;
    public int selectedDay;
    /**
     * The caller's lower bound: it becomes the picker's min date, and in month mode its year and
     * month are read for the fragment's lower limit.
     */
    public GregorianCalendar minDate;
    // 周视图类型，默认为1
    public int weekType = 1;

    /**
     * True when AppRecoveryUtils handled onCreate; it is handed to restoreActivity in onDestroy,
     * which may then skip super.onDestroy.
     */
    public boolean lifecycleHandled;

    static {
        MethodTrace.enter(38035);
        TAG = ChartChooseDateActivity.class.toString();
        MethodTrace.exit(38035);
    }

    /**
     * month is expected 1-based like selectedMonth. minDate is sent as a Serializable and cast
     * back to GregorianCalendar in initData, so it must be one. The result goes to the given
     * fragment under request code 1201.
     */
    public static void launch(Activity activity, Fragment fragment, int chooseType, int year, int month, int day, final Calendar minDate, int weekType, String devId, int channelId, int listType) {
        MethodTrace.enter(37966);
        Intent intent = new Intent(activity, ChartChooseDateActivity.class);
        intent.putExtra("extra_passenger_choose_date_type", chooseType);
        intent.putExtra("extra_passenger_choose_date_year", year);
        intent.putExtra("extra_passenger_choose_date_month", month);
        intent.putExtra("extra_passenger_choose_date_day", day);
        intent.putExtra("extra_passenger_min_date", minDate);
        intent.putExtra("extra_passenger_choose_date_week_type", weekType);
        intent.putExtra("extra_device_id", devId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        fragment.startActivityForResult(intent, 1201);
        MethodTrace.exit(37966);
    }

    @Override
    public TitleBarLayoutBinding createBinding() {
        MethodTrace.enter(37978);
        TitleBarLayoutBinding inflate = inflateViewBinding();
        MethodTrace.exit(37978);
        return inflate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MethodTrace.enter(37672);

        // Missing extras default to day mode and to today from TPTimeUtils' GMT calendar; the
        // month default adds 1 to Calendar's 0-based month.
        chooseType = getIntent().getIntExtra("extra_passenger_choose_date_type", 0);
        selectedYear = getIntent().getIntExtra("extra_passenger_choose_date_year", TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR));
        selectedMonth = getIntent().getIntExtra("extra_passenger_choose_date_month", TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1);
        selectedDay = getIntent().getIntExtra("extra_passenger_choose_date_day", TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH));
        minDate = (GregorianCalendar) getIntent().getSerializableExtra("extra_passenger_min_date");
        weekType = getIntent().getIntExtra("extra_passenger_choose_date_week_type", 1);
        String devId = getIntent().getStringExtra("extra_device_id");
        // The device ID is only replaced when one was passed; the channel defaults to 0 and the
        // stream type to -1.
        if (devId != null) {
            ((PassengerFlowViewModel) getViewModel()).setDevId(devId);
        }
        ((PassengerFlowViewModel) getViewModel()).setChannelId(getIntent().getIntExtra("extra_channel_id", 0));
        ((PassengerFlowViewModel) getViewModel()).setStreamType(getIntent().getIntExtra("extra_list_type", -1));

        // Pre-fetches flow data around the starting month, converting back to 0-based; this does
        // nothing in month mode.
        loadMonthRange(selectedYear, selectedMonth - 1);

        MethodTrace.exit(37672);
    }

    @Override
    public PassengerFlowViewModel createViewModel() {
        MethodTrace.enter(37976);
        PassengerFlowViewModel viewModel = newViewModel();
        MethodTrace.exit(37976);
        return viewModel;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        MethodTrace.enter(37678);
        initTitleBar();
        showChooseFragment();
        MethodTrace.exit(37678);
    }

    @Override
    public void observeViewModel() {
        MethodTrace.enter(37687);
        super.observeViewModel();
        ((PassengerFlowViewModel) getViewModel()).getFlowResult().observe(this, this::onRequestResult);
        MethodTrace.exit(37687);
    }

    private void onRequestResult(Pair<?, Integer> flowResult) {
        MethodTrace.enter(37989);
        Integer error = flowResult.getSecond();
        // 0 is success; any other code becomes a toast from the network error table.
        // datePickerDialog is null in month mode, so nothing is refreshed there.
        if (error == 0) {
            if (datePickerDialog != null) {
                datePickerDialog.refreshDayPicker();
            }
        } else {
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(error));
        }
        MethodTrace.exit(37989);
    }

    @Override
    public void onMonthConfirmed(int year, int month) {
        MethodTrace.enter(37861);
        selectedYear = year;
        // The month is stored as the fragment reports it, and the day keeps its previous value.
        selectedMonth = month;
        setResultAndFinish();
        MethodTrace.exit(37861);
    }

    /**
     * 初始化日历视图
     *
     * @param viewType the dialog's view type (0: days, else weeks of that type)
     */
    public final void initDatePicker(int viewType) {
        // Built with the 1-based selectedMonth turned 0-based. The day decorator returns state 0
        // for future days, 2 when the view model has flow for that day's midnight in the device
        // time zone, and 1 otherwise.
        MethodTrace.enter(37813);
        datePickerDialog = new TPDatePickerDialog.Builder()
                .setDateSetListener(this)
                .setYear(selectedYear)
                .setMonth(selectedMonth - 1)
                .setDay(selectedDay)
                .setViewType(viewType)
                .setDayDecorator(new AbstractDayMessageHandler() {
                    @Override
                    public int msgDefineColorWithUnreadMessage() {
                        MethodTrace.enter(37604);
                        int colorWithUnreadMessage = ContextCompat.getColor(ChartChooseDateActivity.this, ColorRes.unreadMessage);
                        MethodTrace.exit(37604);
                        return colorWithUnreadMessage;
                    }

                    @Override
                    public int msgDefineColorWithReadMessage() {
                        return 0;
                    }

                    @Override
                    public int msgGetMessageDateState(int year, int month, int day) {
                        MethodTrace.enter(37600);
                        GregorianCalendar c = new GregorianCalendar(TPTimeUtils.getTimeZone());
                        // Only the year to second fields are set, so milliseconds left from
                        // construction remain, but the division by 1000 drops them, giving
                        // whole-second epoch time.
                        c.set(year, month, day, 0, 0, 0);
                        final boolean hasData = ((PassengerFlowViewModel) getViewModel()).hasFlowForChannel(c.getTimeInMillis() / 1000);
                        // 0：未来日期，2：有数据，1：无数据
                        int rlt = isDateInFuture(year, month, day) ? 0 : (hasData ? 2 : 1);
                        MethodTrace.exit(37600);
                        return rlt;
                    }
                })
                .setScrollListener(new TPDatePickerDialog.OnMonthScrollListener() {
                    @Override
                    public void onMonthScrollIdle(int year, int month) {
                        MethodTrace.enter(37564);
                        // When scrolling stops, flow is fetched for two months on each side of the
                        // month now shown; the month is already 0-based here.
                        loadMonthRange(year, month);
                        MethodTrace.exit(37564);
                    }

                    @Override
                    public void onMonthScrolled(int year, int month) {
                        MethodTrace.enter(37568);
                        updateTitleYear(year);
                        MethodTrace.exit(37568);
                    }
                })
                .build();
        // The range runs from the caller's minDate up to the current moment in the device time
        // zone.
        datePickerDialog.defaultLimiter.setMinDate(minDate);
        datePickerDialog.defaultLimiter.setMaxDate(new GregorianCalendar(TPTimeUtils.getTimeZone()));
        MethodTrace.exit(37813);
    }

    public final void showChooseFragment() {
        MethodTrace.enter(37766);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        String fragmentTag;
        // Each mode has its own tag, so after recreation the restored fragment is found and shown
        // again instead of a second copy being added.
        switch (chooseType) {
            case 0:
                fragmentTag = String.valueOf(0);
                break;
            case 1:
                fragmentTag = String.valueOf(1);
                break;
            case 2:
                fragmentTag = ChartChooseMonthFragment.TAG;
                break;
            default:
                fragmentTag = "";
                break;
        }

        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // 判断一旦创建就不会重新重建
        if (fragment == null) {
            switch (chooseType) {
                case 0:
                    initDatePicker(0);
                    if (datePickerDialog != null) {
                        ft.add(ViewIds.fragmentContainer, datePickerDialog, fragmentTag);
                    }
                    break;
                case 1:
                    // Week mode passes weekType (default 1) as the view type, while day mode
                    // always passes 0.
                    initDatePicker(weekType);
                    if (datePickerDialog != null) {
                        ft.add(ViewIds.fragmentContainer, datePickerDialog, fragmentTag);
                    }
                    break;
                case 2:
                    GregorianCalendar today = new GregorianCalendar(TPTimeUtils.getTimeZone());
                    // Today's year and month are the upper bound, minDate the lower bound and the
                    // current selection the start, all with 1-based months.
                    monthFragment = ChartChooseMonthFragment.newInstance(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, minDate.get(Calendar.YEAR),
                            minDate.get(Calendar.MONTH) + 1, selectedYear, selectedMonth);
                    if (monthFragment != null) {
                        monthFragment.setScrollListener(this);
                        ft.add(ViewIds.fragmentContainer, monthFragment, fragmentTag);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only the month fragment is picked up again; a restored date picker is shown but
            // datePickerDialog stays null, so result refreshes and the left button's setDate skip
            // it.
            if (fragment instanceof ChartChooseMonthFragment) {
                monthFragment = (ChartChooseMonthFragment) fragment;
            }
            ft.show(fragment);
        }
        ft.commit();
        MethodTrace.exit(37766);
    }

    public final void initTitleBar() {
        MethodTrace.enter(37719);
        titleBar = findViewById(ViewIds.titleBar);
        // Day mode and any unknown type show "today"; week and month modes get their own labels.
        int resId = StringRes.today;
        String backStr = getString(resId);
        switch (chooseType) {
            case 0:
                backStr = getString(resId);
                break;
            case 1:
                backStr = getString(StringRes.thisWeek);
                break;
            case 2:
                backStr = getString(StringRes.thisMonth);
                break;
            default:
                break;
        }

        titleBar.updateLeftImage(0, null)
                .updateLeftText(backStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(37556);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        // Resets the selection to today in the device time zone and moves the
                        // visible picker or month fragment to it; the activity stays open.
                        GregorianCalendar today = new GregorianCalendar(TPTimeUtils.getTimeZone());
                        selectedYear = today.get(Calendar.YEAR);
                        selectedMonth = today.get(Calendar.MONTH) + 1;
                        selectedDay = today.get(Calendar.DAY_OF_MONTH);

                        switch (ChartChooseDateActivity.this.chooseType) {
                            case 0:
                            case 1:
                                if (datePickerDialog != null) {
                                    datePickerDialog.setDate(new GregorianCalendar(TPTimeUtils.getTimeZone()));
                                }
                                break;
                            case 2:
                                // monthFragment is set when chooseType is 2, either to a new
                                // fragment or to the restored one that was found.
                                monthFragment.setActiveYearMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
                                break;
                            default:
                                break;
                        }
                        MethodTrace.exit(37556);
                    }
                })
                .updateCenterText(getString(StringRes.yearTitle, selectedYear))
                .updateRightText(getString(StringRes.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(37518);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        // Returns the current selection as it stands, for example today after the
                        // left button was tapped.
                        setResultAndFinish();
                        MethodTrace.exit(37518);
                    }
                });
        MethodTrace.exit(37719);
    }

    public PassengerFlowViewModel newViewModel() {
        MethodTrace.enter(37635);
        PassengerFlowViewModel vm = new ViewModelProvider(this).get(PassengerFlowViewModel.class);
        MethodTrace.exit(37635);
        return vm;
    }

    public TitleBarLayoutBinding inflateViewBinding() {
        MethodTrace.enter(37638);
        TitleBarLayoutBinding inflate = TitleBarLayoutBinding.inflate(getLayoutInflater());
        MethodTrace.exit(37638);
        return inflate;
    }

    /**
     * 判断日期是否可选（非未来日期）
     */
    public final boolean isDateSelectable(int year, int month, int day) {
        MethodTrace.enter(37905);
        if (chooseType == 1) {
            // 周以星期日为起始，取所在周的星期日
            Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.set(year, month, day);
            TPTimeUtils.setStartTimeInDay(calendar);
            // Reading the time makes Calendar compute the date just set, so the DAY_OF_WEEK change
            // below is applied to that date and not to a stale one.
            calendar.getTimeInMillis();
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // month is 0-based here, as in Calendar.
        boolean selectable = !isDateInFuture(year, month, day);
        MethodTrace.exit(37905);
        return selectable;
    }

    public final boolean isDateInFuture(int year, int month, int day) {
        MethodTrace.enter(37929);
        TimeZone deviceTimeZone = TPTimeUtils.getTimeZone();
        final Calendar today = new GregorianCalendar(deviceTimeZone);
        final Calendar selectedDay = new GregorianCalendar(deviceTimeZone);
        // Both calendars pass through setStartTimeInDay before comparing, and the result is true
        // only when the candidate is strictly later than today.
        selectedDay.set(year, month, day);

        TPTimeUtils.setStartTimeInDay(today);
        TPTimeUtils.setStartTimeInDay(selectedDay);

        boolean disable = selectedDay.getTimeInMillis() > today.getTimeInMillis();
        MethodTrace.exit(37929);
        return disable;
    }

    public final void setResultAndFinish() {
        MethodTrace.enter(37788);
        Intent intent = new Intent();
        intent.putExtra("extra_passenger_choose_date_year", selectedYear);
        intent.putExtra("extra_passenger_choose_date_month", selectedMonth);
        intent.putExtra("extra_passenger_choose_date_day", selectedDay);
        // The extras reuse the launch intent's keys, with the month 1-based.
        setResult(1, intent);
        finish();
        MethodTrace.exit(37788);
    }

    public final void loadMonthRange(int centerYear, int centerMonthZeroBased) {
        MethodTrace.enter(37843);
        // Month mode needs no day-level flow data, so no query is made.
        if (chooseType == 2) {
            MethodTrace.exit(37843);
            return;
        }
        GregorianCalendar center = new GregorianCalendar(TPTimeUtils.getTimeZone());
        // Example: month index 2 with two months added on each side queries from the 1st of month
        // 0 to the 1st of month 4, in epoch seconds. Calendar.add carries across years, so month 0
        // starts in month 10 of the year before.
        center.set(centerYear, centerMonthZeroBased, 1);
        Calendar old = (Calendar) center.clone();
        old.add(Calendar.MONTH, -2);
        Calendar futur = (Calendar) center.clone();
        futur.add(Calendar.MONTH, 2);
        PassengerFlowViewModel presenter = (PassengerFlowViewModel) getViewModel();
        presenter.inquirePassengerFlow(1, old.getTimeInMillis() / 1000, futur.getTimeInMillis() / 1000,
                false, false);
        MethodTrace.exit(37843);
    }

    public final void updateTitleYear(int year) {
        MethodTrace.enter(37850);
        titleBar.updateCenterText(getString(StringRes.yearTitle, year));
        MethodTrace.exit(37850);
    }

    @Override
    public boolean isMonthSelectable(int year, int monthOfYear) {
        MethodTrace.enter(37853);
        // The month is turned 0-based and judged by its first day, so the current month is
        // selectable; in week mode that day first moves back to its Sunday.
        boolean selectable = isDateSelectable(year, monthOfYear - 1, 1);
        MethodTrace.exit(37853);
        return selectable;
    }

    @Override
    public boolean canSelectDate(int year, int monthOfYear, int dayOfMonth) {
        MethodTrace.enter(37866);
        // The picker's monthOfYear is already 0-based, so it is passed on unchanged.
        boolean selectable = isDateSelectable(year, monthOfYear, dayOfMonth);
        MethodTrace.exit(37866);
        return selectable;
    }

    @Override
    public void onDateSet(TPDatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        MethodTrace.enter(37874);
        selectedYear = year;
        // Turns the picker's 0-based month back into the 1-based selectedMonth.
        selectedMonth = monthOfYear + 1;
        selectedDay = dayOfMonth;
        setResultAndFinish();
        MethodTrace.exit(37874);
    }

    @Override
    public void onMonthScrolled(int year, int monthOfYear) {
        MethodTrace.enter(37971);
        updateTitleYear(year);
        MethodTrace.exit(37971);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(38046);
        // When recovery handled this launch, super.onCreate is not called at all.
        lifecycleHandled = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (lifecycleHandled) {
            MethodTrace.exit(38046);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(38046);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(37771);
        // The flag from onCreate is handed back, and when restoreActivity returns true
        // super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, lifecycleHandled)) {
            MethodTrace.exit(37771);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(37771);
    }
}
