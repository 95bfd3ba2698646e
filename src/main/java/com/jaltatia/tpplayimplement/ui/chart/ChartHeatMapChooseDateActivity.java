/*
 * Lets the user pick a start and an end date, each with an hour, and returns them to the calling
 * fragment. startForResult packs two GregorianCalendar values into the launch Intent. onCreate
 * reads them in initData and builds the embedded date picker and the view bindings in initViews.
 * Row clicks go through switchPicker, which records pickerType so the shared date callback knows
 * which calendar to update. Confirm runs checkRangeValid, then setResultAndFinish clamps both
 * values to the current time and returns them. Selectable dates form a 30-day window ending today,
 * computed in the TPTimeUtils time zone.
 */
package com.jaltatia.tpplayimplement.ui.chart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.ColorRes;
import app.res.StringRes;
import app.res.ViewIds;

import app.dialog2.TimeWheelDialog;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import app.ui.binding3.TitleBarBinding;
import tracelog.MethodTrace;

import com.jaltatia.datepicker.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.animation.TPAnimationUtils;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChartHeatMapChooseDateActivity extends CommonBaseActivity<TitleBarBinding> {
    public static final String TAG;
    /**
     * startCalendar and endCalendar hold the current selection, date and hour. maxCalendar is
     * today at 00:00 and minCalendar is 00:00 twenty-nine days earlier, so the window is today
     * plus the 29 days before it.
     */
    public GregorianCalendar startCalendar, endCalendar, minCalendar, maxCalendar;
    /**
     * Copies of the hour of day in startCalendar and endCalendar, reused when a new date is picked
     * so that changing the date keeps the chosen hour.
     */
    public int startHour, endHour;
    public TextView startDateView, startHourView, endDateView, endHourView, pickerTitleView;
    public RelativeLayout pickerContainer;
    public TPDatePickerDialog datePickerDialog;
    public AbstractDayMessageHandler dayMessageHandler;
    public TPDatePickerDialog.OnDateSetListener onDateSetListener;
    public LinearLayout pickerPanel;
    /**
     * Active picker, one of the constants below, or PICKER_NONE when nothing is open; onDateSet
     * reads it to decide whether the start or the end calendar changes.
     */
    public int pickerType;
    public static final String DATE_PICKER_TAG;
    private static final int START_DATE_PICKER = 1;
    private static final int START_HOUR_PICKER = 2;
    private static final int END_DATE_PICKER = 3;
    private static final int END_HOUR_PICKER = 4;
    private static final int PICKER_NONE = 5;
    /**
     * True when recoverAndFinish intercepted the launch; onCreate then skips all setup, and
     * onDestroy passes the flag to restoreActivity.
     */
    public boolean interceptedByGuard = false;

    static {
        MethodTrace.enter(39222);
        TAG = ChartHeatMapChooseDateActivity.class.getSimpleName();
        DATE_PICKER_TAG = TPDatePickerDialog.class.getSimpleName();
        MethodTrace.exit(39222);
    }

    /**
     * Both calendars go into a nested bundle under "calendar_info", which initData unpacks. The
     * launch goes through parentFragment, so the result returns to that fragment with request code
     * 1301. activity is only the Intent context. Both calendars must be non-null GregorianCalendar
     * values because initData reads their hours.
     */
    public static void startForResult(Activity activity, Fragment parentFragment, GregorianCalendar startCalendar,
                                      GregorianCalendar endCalendar) {
        MethodTrace.enter(39020);
        Intent intent = new Intent(activity, ChartHeatMapChooseDateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("start_calendar", startCalendar);
        bundle.putSerializable("end_calendar", endCalendar);
        intent.putExtra("calendar_info", bundle);
        parentFragment.startActivityForResult(intent, 1301);
        MethodTrace.exit(39020);
    }

    @Override
    public TitleBarBinding createBinding() {
        MethodTrace.enter(39147);
        TitleBarBinding binding = createViewBinding();
        MethodTrace.exit(39147);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(38993);
        // When recoverAndFinish returns true, super.onCreate and all setup are skipped.
        interceptedByGuard = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (interceptedByGuard) {
            MethodTrace.exit(38993);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((TitleBarBinding) getBinding()).getRootLayout());
        // initData must run first: it creates the listener and the day decorator passed to the
        // picker builder, and the calendars that initViews binds to the text views.
        // switchPicker(PICKER_NONE) only resets pickerType and opens nothing.
        initData();
        initViews();
        switchPicker(PICKER_NONE);
        MethodTrace.exit(38993);
    }

    public final void initData() {
        MethodTrace.enter(39077);
        pickerType = PICKER_NONE;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("calendar_info");
            if (bundle != null) {
                Serializable startValue = bundle.getSerializable("start_calendar");
                Serializable endValue = bundle.getSerializable("end_calendar");
                if (startValue instanceof GregorianCalendar) {
                    this.startCalendar = (GregorianCalendar) startValue;
                }
                if (endValue instanceof GregorianCalendar) {
                    this.endCalendar = (GregorianCalendar) endValue;
                }
            }
        }
        Calendar maxDateCalendar = getNowCalendar();
        // maxCalendar is copied out before the -29 day shift mutates maxDateCalendar, so these two
        // steps cannot be swapped.
        maxCalendar = createCalendar(maxDateCalendar.get(Calendar.YEAR), maxDateCalendar.get(Calendar.MONTH),
                maxDateCalendar.get(Calendar.DAY_OF_MONTH), 0);
        maxDateCalendar.add(Calendar.DATE, -29);
        minCalendar = createCalendar(maxDateCalendar.get(Calendar.YEAR), maxDateCalendar.get(Calendar.MONTH),
                maxDateCalendar.get(Calendar.DAY_OF_MONTH), 0);
        // The initial hours come from the passed calendars; initData throws here if either extra
        // was missing.
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        onDateSetListener = new TPDatePickerDialog.OnDateSetListener() {

            @Override
            public boolean canSelectDate(int year, int month, int day) {
                MethodTrace.enter(38869);
                GregorianCalendar calendar = createCalendar(year, month, day, 0);
                if (calendar.compareTo(maxCalendar) > 0) {
                    MethodTrace.exit(38869);
                    return false;
                }
                if (calendar.compareTo(minCalendar) < 0) {
                    showToast(getString(StringRes.minDateTip, String.valueOf(minCalendar.get(Calendar.MONTH) + 1),
                            String.valueOf(minCalendar.get(Calendar.DAY_OF_MONTH))));
                    MethodTrace.exit(38869);
                    return false;
                }
                MethodTrace.exit(38869);
                return true;
            }

            @Override
            public void onDateSet(TPDatePickerDialog dialog, int year, int month, int day) {
                MethodTrace.enter(38849);
                if (pickerType == START_DATE_PICKER) {
                    startCalendar = createCalendar(year, month, day, startHour);
                    bindDateText(startDateView, startCalendar);
                } else {
                    endCalendar = createCalendar(year, month, day, endHour);
                    bindDateText(endDateView, endCalendar);
                }
                hidePickerPanel();
                MethodTrace.exit(38849);
            }
        };
        // Gives every day state 1 and the unread-message color; the read color is 0.
        dayMessageHandler = new AbstractDayMessageHandler() {
            @Override
            public int msgGetMessageDateState(int year, int month, int day) {
                return 1;
            }

            @Override
            public int msgDefineColorWithUnreadMessage() {
                MethodTrace.enter(38883);
                int color = androidx.core.content.ContextCompat.getColor(ChartHeatMapChooseDateActivity.this, ColorRes.unreadMessageColor);
                MethodTrace.exit(38883);
                return color;
            }

            @Override
            public int msgDefineColorWithReadMessage() {
                return 0;
            }
        };
        MethodTrace.exit(39077);
    }

    /**
     * 初始化标题栏、日期选择器及各控件
     */
    public final void initViews() {
        MethodTrace.enter(39112);
        TitleBar titleBar = (TitleBar) findViewById(ViewIds.titleBar);
        titleBar.updateCenterText(getString(StringRes.chooseDateTitle));
        titleBar.updateLeftImage(0, null);
        // The activity is the click listener for both title texts; onClick tells them apart by
        // titleBarLeftText and titleBarRightText.
        titleBar.updateLeftText(getString(StringRes.cancel), this);
        titleBar.updateRightText(getString(StringRes.confirm), androidx.core.content.ContextCompat.getColor(this, ColorRes.titleRightTextColor), this);
        datePickerDialog = new TPDatePickerDialog.Builder().setDateSetListener(onDateSetListener)
                .setDayDecorator(dayMessageHandler).setScrollListener(
                        new TPDatePickerDialog.OnMonthScrollListener() {
                            @Override
                            public void onMonthScrolled(int year, int month) {

                            }

                            @Override
                            public void onMonthScrollIdle(int year, int month) {

                            }
                        }
                ).build();
        // The picker's own lower limit is far earlier than minCalendar, so older days can still be
        // tapped; canSelectDate then rejects them with a toast.
        datePickerDialog.defaultLimiter.setMaxDate(maxCalendar);
        datePickerDialog.defaultLimiter.setMinDate(createCalendar(2000, 0, 1, 0));
        startDateView = (TextView) findViewById(ViewIds.startDateText);
        startHourView = (TextView) findViewById(ViewIds.startHourText);
        endDateView = (TextView) findViewById(ViewIds.endDateText);
        endHourView = (TextView) findViewById(ViewIds.endHourText);
        pickerContainer = (RelativeLayout) findViewById(ViewIds.pickerContainer);
        pickerPanel = (LinearLayout) findViewById(ViewIds.pickerPanel);
        pickerTitleView = (TextView) findViewById(ViewIds.pickerTitle);
        // pickerContainer is a click target too, so tapping outside the panel closes it through
        // onClick.
        TPViewUtils.setOnClickListenerTo(this, findViewById(ViewIds.startDateLayout), findViewById(ViewIds.startHourLayout),
                findViewById(ViewIds.endDateLayout), findViewById(ViewIds.endHourLayout), pickerContainer);
        bindDateText(startDateView, startCalendar);
        bindDateText(endDateView, endCalendar);
        bindHourText(startHourView, startHour);
        bindHourText(endHourView, endHour);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The picker fragment is added once and stays attached; showing and hiding only toggle
        // pickerContainer.
        transaction.add(ViewIds.datePickerContainer, datePickerDialog, DATE_PICKER_TAG);
        transaction.commit();
        MethodTrace.exit(39112);
    }

    /**
     * 构建返回结果并关闭页面
     */
    public final void setResultAndFinish() {
        MethodTrace.enter(39141);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        Calendar nowCalendar = getNowCalendar();
        // A start in the future becomes today at the current hour, with minutes zero.
        if (startCalendar.after(nowCalendar)) {
            startCalendar = createCalendar(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH), nowCalendar.get(Calendar.HOUR_OF_DAY));
        }
        // An end at or after now becomes today, rounded up to the next full hour if any time has
        // passed since the hour began.
        if (endCalendar.getTimeInMillis() >= nowCalendar.getTimeInMillis()) {
            // set(year, month, day) keeps endCalendar's old hour until the hour is set below.
            endCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
            // The left operand is read before truncateToMinute mutates nowCalendar, so the
            // difference is the time past the hour. For example, at 14:25:10 it is positive and
            // the end hour becomes 15; at exactly 14:00:00.000 it stays 14. Hour 23 plus one gives
            // 24, which a lenient Calendar turns into 00:00 of the next day.
            long millisDiff = nowCalendar.getTimeInMillis() - truncateToMinute(nowCalendar).getTimeInMillis();
            if (millisDiff > 0) {
                endCalendar.set(Calendar.HOUR_OF_DAY, nowCalendar.get(Calendar.HOUR_OF_DAY) + 1);
            } else {
                endCalendar.set(Calendar.HOUR_OF_DAY, nowCalendar.get(Calendar.HOUR_OF_DAY));
            }
        }

        bundle.putSerializable("extra_heatmap_start_calendar", startCalendar);
        bundle.putSerializable("extra_heatmap_end_calendar", endCalendar);
        intent.putExtra("extra_heatmap_datetime_info", bundle);
        // Returns result code 1 with both calendars inside "extra_heatmap_datetime_info".
        setResult(1, intent);
        finish();
        MethodTrace.exit(39141);
    }

    /**
     * 校验选择结果
     */
    public final boolean checkRangeValid() {
        MethodTrace.enter(39138);
        String errorMessage = null;
        // compareTo compares instants, so equal start and end are accepted.
        boolean valid = startCalendar.compareTo(endCalendar) <= 0;
        if (!valid) {
            //开始时间不能晚于结束时间
            errorMessage = getString(StringRes.endBeforeStartTip);
        } else {
            // The window is rebuilt from the current time rather than reusing the minCalendar
            // field, so a page left open past midnight checks against the new day.
            Calendar endDateCalendar = getNowCalendar();
            GregorianCalendar minCalendar = createCalendar(endDateCalendar.get(Calendar.YEAR), endDateCalendar.get(Calendar.MONTH),
                    endDateCalendar.get(Calendar.DAY_OF_MONTH), 0);
            minCalendar.add(Calendar.DATE, -29);
            // Because the minimum is 00:00, any hour on the earliest day passes.
            if (endCalendar.before(minCalendar) || startCalendar.before(minCalendar)) {
                //只能查询最近30天
                errorMessage = getString(StringRes.outOfRangeTip);
                valid = false;
            } else {
                valid = true;
            }
        }
        // On failure a tip dialog with one dismiss-only button is shown and false is returned, so
        // onClick does not finish.
        if (!valid) {
            final TipsDialog tipsDialog = TipsDialog.newInstance(
                    getString(StringRes.tipsTitle),
                    errorMessage,
                    true,
                    true
            );
            tipsDialog.addButton(2, getString(StringRes.tipsButtonText));
            tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                @Override
                public void onButtonClickListener(int tag, TipsDialog dialog) {
                    MethodTrace.enter(38952);
                    tipsDialog.dismiss();
                    MethodTrace.exit(38952);
                }
            });
            tipsDialog.show(getSupportFragmentManager(), TAG);
        }
        MethodTrace.exit(39138);
        return valid;
    }

    /**
     * 清除分、秒、毫秒
     */
    public final Calendar truncateToMinute(Calendar calendar) {
        // Mutates and returns the same object; because MINUTE is also cleared, the result is the
        // start of its hour.
        MethodTrace.enter(39120);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        MethodTrace.exit(39120);
        return calendar;
    }

    /**
     * 获取当前程序时区时间
     */
    public final GregorianCalendar getNowCalendar() {
        // Uses the TPTimeUtils time zone rather than the device default, to match createCalendar.
        MethodTrace.enter(39143);
        GregorianCalendar calendar = new GregorianCalendar(TPTimeUtils.getTimeZone());
        MethodTrace.exit(39143);
        return calendar;
    }

    /**
     * 按指定日期和小时构建程序时区的日历
     */
    public final GregorianCalendar createCalendar(int year, int month, int day, int hour) {
        MethodTrace.enter(39145);
        // month is zero-based as in Calendar; minutes and seconds are always zero.
        GregorianCalendar calendar = new GregorianCalendar(year, month, day, hour, 0, 0);
        calendar.setTimeZone(TPTimeUtils.getTimeZone());
        MethodTrace.exit(39145);
        return calendar;
    }

    /**
     * 开始/结束时间选择
     */
    public final void showHourPicker(final int type) {
        MethodTrace.enter(39133);
        TimeWheelDialog.Builder timeWheelBuilder = new TimeWheelDialog.Builder(this);
        // The hour wheel opens at the stored hour of the side being edited; the minute and second
        // wheels start at 0.
        int defaultSelectedHour = (type == START_HOUR_PICKER ? startHour : endHour);
        TimeWheelDialog timeWheelDialog = timeWheelBuilder
                .add(TPMultiWheelDialog.HOUR_LABELS_24, defaultSelectedHour, false, true)
                .add(TPMultiWheelDialog.MINUTE_LABELS, 0, true, false)
                .add(TPMultiWheelDialog.SECOND_LABELS, 0, true, false)
                .setDialogTitleText(getString(type == START_HOUR_PICKER ? StringRes.startHourTitle : StringRes.endHourTitle))
                .setOnConfirmClickListener(new TPMultiWheelDialog.OnTitleClickListener() {

                    @Override
                    public void onCancelClicked() {
                        MethodTrace.enter(38925);
                        pickerType = PICKER_NONE;
                        MethodTrace.exit(38925);
                    }

                    @Override
                    public void onConfirmClicked(String... args) {
                        MethodTrace.enter(38920);
                        if (type == START_HOUR_PICKER) {
                            // args[0] comes from the first wheel added, the hour wheel. set
                            // changes only the hour and keeps the date.
                            startHour = Integer.parseInt(args[0]);
                            startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                            bindHourText(startHourView, startHour);
                        } else {
                            endHour = Integer.parseInt(args[0]);
                            endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                            bindHourText(endHourView, endHour);
                        }
                        MethodTrace.exit(38920);
                    }
                }).build();
        timeWheelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MethodTrace.enter(38934);
                pickerType = PICKER_NONE;
                MethodTrace.exit(38934);
            }
        });
        timeWheelDialog.showFromBottom();
        MethodTrace.exit(39133);
    }

    /**
     * 显示picker类型
     */
    public final void switchPicker(int pickerType) {
        MethodTrace.enter(39116);
        // The type is stored before dispatching so the date and hour callbacks see it. PICKER_NONE
        // and unknown values are only stored.
        this.pickerType = pickerType;
        switch (pickerType) {
            case START_DATE_PICKER:
            case END_DATE_PICKER:
                showDatePanel(pickerType);
                break;
            case START_HOUR_PICKER:
            case END_HOUR_PICKER:
                showHourPicker(pickerType);
                break;
            default:
                break;
        }
        MethodTrace.exit(39116);
    }

    /**
     * 显示日期选择panel
     */
    public final void showDatePanel(int  pickerType) {
        MethodTrace.enter(39119);
        TPViewUtils.setText(pickerTitleView, getString(pickerType == START_DATE_PICKER ? StringRes.startDateTitle : StringRes.endDateTitle));
        // Positions the embedded picker on the calendar being edited before the panel slides in.
        datePickerDialog.setDate(pickerType == START_DATE_PICKER ? startCalendar : endCalendar);
        pickerPanel.startAnimation(TPAnimationUtils.getInFromBottomAnimation(this));
        TPViewUtils.setVisibility(View.VISIBLE, pickerContainer);
        MethodTrace.exit(39119);
    }

    /**
     * 隐藏日期选择panel
     */
    public final void hidePickerPanel() {
        MethodTrace.enter(39136);
        // The exit animation runs on the panel while the container is hidden at once.
        pickerPanel.startAnimation(TPAnimationUtils.getOutFromBottomAnimation(this));
        TPViewUtils.setVisibility(View.GONE, pickerContainer);
        MethodTrace.exit(39136);
    }

    /**
     * 设置开始/结束日期内容
     */
    public final void bindDateText(TextView textView, Calendar calendar) {
        MethodTrace.enter(39134);
        // Formats with the pattern from StringRes.dateFormat through a TPTimeUtils formatter.
        TPViewUtils.setText(textView, TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.dateFormat)).format(calendar.getTime()));
        MethodTrace.exit(39134);
    }

    /**
     * 设置开始/结束hour内容
     */
    public final void bindHourText(TextView textView, int hour) {
        MethodTrace.enter(39135);
        // The hour is passed as the single format argument of StringRes.hourFormat.
        TPViewUtils.setText(textView, getString(StringRes.hourFormat, hour));
        MethodTrace.exit(39135);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(39002);
        // Back first closes an open date panel. Otherwise it finishes without setting a result,
        // like the cancel text.
        if (pickerContainer.getVisibility() == View.VISIBLE) {
            hidePickerPanel();
            pickerType = PICKER_NONE;
        } else {
            finish();
        }
        MethodTrace.exit(39002);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(39049);
        // Every click is reported to TrackProxy before it is dispatched by view id.
        TrackProxy.INSTANCE.onViewClicked(v);
        int id = v.getId();
        if (id == ViewIds.titleBarLeftText) {
            finish();
        } else if (id == ViewIds.titleBarRightText) {
            // The result is returned only when the range check passes; otherwise a tip dialog
            // stays on screen.
            if (checkRangeValid()) {
                setResultAndFinish();
            }
        } else if (id == ViewIds.startDateLayout) {
            switchPicker(START_DATE_PICKER);
        } else if (id == ViewIds.startHourLayout) {
            switchPicker(START_HOUR_PICKER);
        } else if (id == ViewIds.endDateLayout) {
            switchPicker(END_DATE_PICKER);
        } else if (id == ViewIds.endHourLayout) {
            switchPicker(END_HOUR_PICKER);
        } else if (id == ViewIds.pickerContainer) {
            this.hidePickerPanel();
            this.pickerType = PICKER_NONE;
        }
        MethodTrace.exit(39049);
    }

    public TitleBarBinding createViewBinding() {
        MethodTrace.enter(38979);
        TitleBarBinding binding = TitleBarBinding.inflate(getLayoutInflater());
        MethodTrace.exit(38979);
        return binding;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(39226);
        // When restoreActivity returns true, super.onDestroy is skipped, mirroring the early
        // return in onCreate.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, interceptedByGuard)) {
            MethodTrace.exit(39226);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(39226);
    }
}
