/*
 * Keeps a week of record plan periods as seven lists, one per day and each sorted by start time,
 * and draws them as colored bars under a header row of hour labels. Callers fill the week through
 * setRecordPlanCustomBeans or setAllWeekRecordPlanByType, choose a type with setCurrentRecordType,
 * turn drawing on, and read the result back with getAllRecordPlanBeans, checked by
 * getOverLimitDays or isPowerModePlanValid against setMaxPeriodsNumOneDay. A touch drag keeps its
 * row and snapped minutes in the drag fields, which onDraw shows as a half-transparent preview; on
 * release paintPeriod rewrites that day's list and the listener is told.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.recordplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The weekly plan drawn by SettingRecordPlanCustomActivity: a row per day (0 Sunday to 6 Saturday) over the 24 hours.
 * Each row holds periods of a record type (RecordPlanBean, minutes from midnight); with drawing enabled, a drag along a
 * row paints the current type over the dragged half hours, replacing what lay there.
 */
public class RecordCustomSettingView extends View {
    /** Told when a drag has painted a period. */
    public interface DrawFinishListener {
        /**
         * Called after the day's list has been rewritten on the release of an accepted drag, and
         * not on a cancel.
         */
        void onDrawFinish();
    }

    private static final int DAYS = 7;
    /**
     * Minutes in a day: the right edge of the grid and the end of a whole-day period.
     */
    private static final int DAY_MINUTES = 24 * 60;
    /**
     * The snap of a drag: touches round down to a multiple of 30 minutes, and the painted span
     * reaches one step past the later end so the cell under the finger is included.
     */
    private static final int STEP_MINUTES = 30;
    /**
     * Picked by colorOf as the absolute type modulo six, so types 1 and 7 share a color.
     */
    private static final int[] TYPE_COLORS = {0xFF2A7BF6, 0xFFF5A623, 0xFF7ED321, 0xFF9013FE, 0xFFE24B4B, 0xFF50C8C8};

    /**
     * Index is the day; every list is kept sorted by start time, which the blank counting in
     * isPowerModePlanValid and the order of getAllRecordPlanBeans rely on.
     */
    private final List<ArrayList<RecordPlanBean>> days = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] dayNames = new String[DAYS];
    /** The type titles of the screen's tabs (power mode plans), in tab order. */
    private List<Integer> titleTypeList = new ArrayList<>();
    private DrawFinishListener drawFinishListener;
    private boolean isPowerModePlan;
    private boolean isAlarmSchedule;
    /**
     * While false, onTouchEvent returns false so touches go to other handlers.
     */
    private boolean drawEnabled;
    /**
     * Zero until set, so no day is limited by default.
     */
    private int maxPeriodsNumOneDay;
    /**
     * Type given to drawn periods and to the preview color; 1 until set.
     */
    private int currentRecordType = 1;
    /**
     * Row of the drag under way, or -1 for none; onDraw shows the preview only on this row.
     */
    private int dragDay = -1;
    /**
     * Snapped minutes of the press and of the latest finger position; either may be the larger.
     */
    private int dragStart;
    private int dragEnd;

    public RecordCustomSettingView(Context context) {
        this(context, null);
    }

    public RecordCustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < DAYS; i++) {
            days.add(new ArrayList<>());
        }
        String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        // DateFormatSymbols counts Sunday as 1.
        for (int i = 0; i < DAYS; i++) {
            dayNames[i] = shortWeekdays[i + 1];
        }
        // 12sp in pixels, scaled by the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIsPowerModePlan(boolean powerModePlan) {
        isPowerModePlan = powerModePlan;
    }

    public void setIsAlarmSchedule(boolean alarmSchedule) {
        isAlarmSchedule = alarmSchedule;
    }

    /** The most periods a day may hold; 0 or less sets no limit. */
    public void setMaxPeriodsNumOneDay(int max) {
        maxPeriodsNumOneDay = max;
    }

    public void setTitleTypeList(List<Integer> titleTypes) {
        // Copied, so later changes to the caller's list do not reach this view; null becomes an
        // empty list.
        titleTypeList = titleTypes == null ? new ArrayList<>() : new ArrayList<>(titleTypes);
        invalidate();
    }

    public void setCurrentRecordType(int recordType) {
        currentRecordType = recordType;
    }

    public int getCurrentRecordType() {
        return currentRecordType;
    }

    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
        // A drag under way is dropped without painting.
        dragDay = -1;
        invalidate();
    }

    public void setDrawFinishListener(DrawFinishListener listener) {
        drawFinishListener = listener;
    }

    /** Shows these periods in place of the drawn ones; null clears the week. */
    public void setRecordPlanCustomBeans(List<RecordPlanBean> beans) {
        for (ArrayList<RecordPlanBean> day : days) {
            day.clear();
        }
        if (beans != null) {
            for (RecordPlanBean bean : beans) {
                // Beans with a day outside 0 to 6 or an end not after the start are skipped, e.g.
                // start 600 and end 600; overlapping beans are kept as given.
                if (bean.getDayIndex() >= 0 && bean.getDayIndex() < DAYS && bean.getEndTime() > bean.getStartTime()) {
                    days.get(bean.getDayIndex()).add(bean);
                }
            }
            for (ArrayList<RecordPlanBean> day : days) {
                // Input may arrive in any order, so each day is sorted before drawing.
                sortByStart(day);
            }
        }
        invalidate();
    }

    /** Every day of the week wholly of one type. */
    public void setAllWeekRecordPlanByType(int recordType) {
        for (int i = 0; i < DAYS; i++) {
            days.get(i).clear();
            // One period from minute 0 to 1440 per day, so no day has a blank.
            days.get(i).add(new RecordPlanBean(recordType, i, 0, DAY_MINUTES));
        }
        invalidate();
    }

    /** The week's periods, day by day, each day's in time order. */
    public ArrayList<RecordPlanBean> getAllRecordPlanBeans() {
        // A new list on each call, so adding to or removing from it leaves the days unchanged.
        ArrayList<RecordPlanBean> all = new ArrayList<>();
        for (ArrayList<RecordPlanBean> day : days) {
            all.addAll(day);
        }
        return all;
    }

    /** The days (0 to 6) holding more periods than the limit allows. */
    public ArrayList<Integer> getOverLimitDays() {
        ArrayList<Integer> over = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            // A limit of 0 or less never reports a day.
            if (maxPeriodsNumOneDay > 0 && days.get(i).size() > maxPeriodsNumOneDay) {
                over.add(i);
            }
        }
        return over;
    }

    /**
     * A power mode plan is valid when no day leaves more blank stretches (time no period covers, where the device
     * keeps its own mode) than the limit of periods a day.
     */
    public boolean isPowerModePlanValid() {
        if (maxPeriodsNumOneDay <= 0) {
            return true;
        }
        // An empty day counts one blank, from 0 to 1440.
        for (ArrayList<RecordPlanBean> day : days) {
            int blanks = 0;
            int covered = 0;
            for (RecordPlanBean bean : day) {
                // A gap before this period starts a blank; e.g. periods 60-120 and 300-1440 give
                // blanks 0-60 and 120-300, two in all.
                if (bean.getStartTime() > covered) {
                    blanks++;
                }
                // Max, so a shorter period inside an earlier one does not move the covered end
                // back.
                covered = Math.max(covered, bean.getEndTime());
            }
            // Time after the last period up to midnight is one more blank.
            if (covered < DAY_MINUTES) {
                blanks++;
            }
            if (blanks > maxPeriodsNumOneDay) {
                return false;
            }
        }
        return true;
    }

    /** Paints [start, end) of a day with the type: what lay there is cut away, touching periods of the type joined. */
    private void paintPeriod(int dayIndex, int start, int end, int recordType) {
        ArrayList<RecordPlanBean> day = days.get(dayIndex);
        ArrayList<RecordPlanBean> result = new ArrayList<>();
        for (RecordPlanBean bean : day) {
            // Periods wholly outside [start, end) stay as they are; one ending exactly at start or
            // beginning exactly at end counts as outside.
            if (bean.getEndTime() <= start || bean.getStartTime() >= end) {
                result.add(bean);
                continue;
            }
            // The parts of an overlapped period left and right of the new span survive as new
            // beans, so a period reaching past both ends splits in two.
            if (bean.getStartTime() < start) {
                result.add(new RecordPlanBean(bean.getRecordType(), dayIndex, bean.getStartTime(), start));
            }
            if (bean.getEndTime() > end) {
                result.add(new RecordPlanBean(bean.getRecordType(), dayIndex, end, bean.getEndTime()));
            }
        }
        result.add(new RecordPlanBean(recordType, dayIndex, start, end));
        sortByStart(result);
        day.clear();
        // Joins a bean to the previous one when the type is the same and they touch exactly; e.g.
        // type 1 over 0-600 painted with type 2 at 300-420 gives 0-300, 300-420 and 420-600, while
        // painting type 1 there joins all three back into 0-600.
        for (RecordPlanBean bean : result) {
            RecordPlanBean last = day.isEmpty() ? null : day.get(day.size() - 1);
            if (last != null && last.getRecordType() == bean.getRecordType() && last.getEndTime() == bean.getStartTime()) {
                day.set(day.size() - 1, new RecordPlanBean(last.getRecordType(), dayIndex, last.getStartTime(), bean.getEndTime()));
            } else {
                day.add(bean);
            }
        }
    }

    private static void sortByStart(List<RecordPlanBean> beans) {
        Collections.sort(beans, new Comparator<RecordPlanBean>() {
            @Override
            public int compare(RecordPlanBean a, RecordPlanBean b) {
                return Integer.compare(a.getStartTime(), b.getStartTime());
            }
        });
    }

    /**
     * The first eighth of the width holds the day names; the grid takes the other seven eighths.
     */
    private float labelWidth() {
        return getWidth() / 8f;
    }

    /**
     * Eight rows: the hour label header and one per day.
     */
    private float rowHeight() {
        return getHeight() / (float) (DAYS + 1);
    }

    private int minuteAt(float x) {
        float gridWidth = getWidth() - labelWidth();
        // E.g. width 800: labels 100, grid 700; x 460 gives 360 / 700 * 1440 = 740, which the next
        // lines round down to 720.
        int minute = (int) ((x - labelWidth()) / gridWidth * DAY_MINUTES);
        // The upper clamp of 1410 keeps end plus one step within 1440; x left of the grid gives 0.
        minute = Math.max(0, Math.min(DAY_MINUTES - STEP_MINUTES, minute));
        return minute / STEP_MINUTES * STEP_MINUTES;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Minus one skips the header row; a press on the header, below the last row or in
                // the label column is refused so it is not consumed.
                int row = (int) (event.getY() / rowHeight()) - 1;
                if (row < 0 || row >= DAYS || event.getX() < labelWidth()) {
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragDay = row;
                // Both ends on the pressed cell, so a tap alone paints one half hour.
                dragStart = dragEnd = minuteAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves with no accepted press are consumed but change nothing.
                if (dragDay >= 0) {
                    dragEnd = minuteAt(event.getX());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDay >= 0) {
                    dragEnd = minuteAt(event.getX());
                    // Min and max let the drag go either way; e.g. press at 600 and release at 480
                    // paints 480 to 630.
                    paintPeriod(dragDay, Math.min(dragStart, dragEnd), Math.max(dragStart, dragEnd) + STEP_MINUTES, currentRecordType);
                    // Cleared before the redraw so the preview goes once the period is in the
                    // list.
                    dragDay = -1;
                    invalidate();
                    if (drawFinishListener != null) {
                        drawFinishListener.onDrawFinish();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the drag with no painting and no listener call.
                dragDay = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 36dp per row; eight rows ask for 288dp, which resolveSize fits to the parent's height
        // spec.
        int rowPx = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(rowPx * (DAYS + 1), heightMeasureSpec));
    }

    private int colorOf(int recordType) {
        // Math.abs keeps a negative type within the array.
        return TYPE_COLORS[Math.abs(recordType) % TYPE_COLORS.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = labelWidth();
        float row = rowHeight();
        // Pixels per minute of the grid; a bean spans its start and end times multiplied by this.
        float minuteWidth = (getWidth() - left) / DAY_MINUTES;
        paint.setColor(Color.GRAY);
        // Labels at hours 0, 6, 12, 18 and 24 in the header row.
        for (int hour = 0; hour <= 24; hour += 6) {
            canvas.drawText(String.valueOf(hour), left + hour * 60 * minuteWidth, row * 0.7f, paint);
        }
        for (int i = 0; i < DAYS; i++) {
            float top = row * (i + 1);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(dayNames[i], 0, top + row * 0.6f, paint);
            paint.setColor(0xFFEEEEEE);
            // Light track across the whole row; periods are drawn over it in list order, so a
            // later overlapping one shows on top.
            canvas.drawRect(left, top + 2, getWidth(), top + row - 2, paint);
            for (RecordPlanBean bean : days.get(i)) {
                paint.setColor(colorOf(bean.getRecordType()));
                canvas.drawRect(left + bean.getStartTime() * minuteWidth, top + 2, left + bean.getEndTime() * minuteWidth, top + row - 2, paint);
            }
            if (i == dragDay) {
                // The mask sets the alpha byte to 0x80, making the preview half transparent over
                // the periods beneath it.
                paint.setColor(colorOf(currentRecordType) & 0x80FFFFFF);
                canvas.drawRect(left + Math.min(dragStart, dragEnd) * minuteWidth, top + 2,
                        left + (Math.max(dragStart, dragEnd) + STEP_MINUTES) * minuteWidth, top + row - 2, paint);
            }
        }
    }
}
