/*
 * Models one time-limit rule: a name, a start and an end time as colon-separated hour:minute
 * strings, and seven day flags from Monday to Sunday where 1 means selected. Days can be set one
 * at a time through setIndexDay, all at once, or from a 7-bit mask whose bit 0 is Monday;
 * getSelectMask packs them back in the same order. isTimeRight and isRepeatRight validate a rule,
 * and toTime and toRepeat build display text. mIsChecked and mInUsed are local flags kept apart
 * from the day and time data.
 */
package com.jaltatia.cloudrouter.entity;

import com.jaltatia.cloudrouter.util.StringUtil;

import app.res.ArrayRes;
import app.core.AppContext;

import java.io.Serializable;

public class TimeLimitRuleItemEntity implements
        Serializable, Cloneable {
    private boolean mIsChecked = false;
    public String name;
    private boolean mInUsed;
    public String start_time;
    public String end_time;
    public int mon;
    public int tue;
    public int wed;
    public int thu;
    public int fri;
    public int sat;
    public int sun;

    public int[] getAllDays() {
        return new int[]{mon, tue, wed, thu, fri, sat, sun};
    }

    public String getEndTime() {
        return end_time;
    }

    /**
     * Adds 2^i for each day whose flag is exactly 1, so mon plus wed gives 1 + 4 = 5; other flag
     * values count as unselected.
     */
    public int getSelectMask() {
        int mask = 0;
        int[] array = {mon, tue, wed, thu, fri, sat, sun};
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 1) {
                mask += Math.pow(2, i);
            }
        }
        return mask;
    }

    public String getStartTime() {
        return start_time;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Returns false only when none of the seven flags equals 1.
     */
    public boolean isRepeatRight() {
        int[] array = {mon, tue, wed, thu, fri, sat, sun};
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires both times to be non-empty and the start strictly before the end within one day.
     * 08:30 to 08:45 passes, while 08:30 to 08:30 and 22:00 to 06:00 fail. Minutes are parsed only
     * when the hours are equal, and a non-integer part returns false.
     */
    public boolean isTimeRight() {
        if (!StringUtil.isEmpty(start_time) && !StringUtil.isEmpty(end_time)) {
            String[] startTime = getStartTime().split(":");
            String[] endTime = getEndTime().split(":");
            try {
                int start_hour = Integer.parseInt(startTime[0]);
                int end_hour = Integer.parseInt(endTime[0]);
                if (start_hour >= end_hour) {
                    if (start_hour == end_hour) {
                        if (Integer.parseInt(startTime[1]) >= Integer.parseInt(endTime[1]))
                            return false;
                    } else
                        return false;
                }
                return true;
            } catch (NumberFormatException ignored) {
                return false;
            }
        }
        return false;
    }

    public boolean isUsed() {
        return mInUsed;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    /**
     * Writes one value to all seven days: 1 selects every day and 0 clears them.
     */
    public void setDefaultAllDay(int isAllDay) {
        for (int i = 0; i < 7; i++) {
            setIndexDay(i, isAllDay);
        }
    }

    public void setEndTime(String endTime) {
        end_time = endTime;
    }

    public void setIndexDay(int i, int select) {
        // Indices outside 0 to 6 are ignored with no error.
        if (i < 0 || i >= 7) {
            return;
        }

        switch (i) {
            case 0:
                mon = select;
                break;
            case 1:
                tue = select;
                break;
            case 2:
                wed = select;
                break;
            case 3:
                thu = select;
                break;
            case 4:
                fri = select;
                break;
            case 5:
                sat = select;
                break;
            case 6:
                sun = select;
                break;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        start_time = startTime;
    }

    public void setUsed(boolean b) {
        mInUsed = b;
    }

    /**
     * Inverse of getSelectMask: bit i sets day i to 1 and a clear bit sets it to 0. For example, 5
     * selects mon and wed and clears the rest, and bits above 64 are ignored.
     */
    public void setWeekDays(int selectMask) {
        int[] mask = {1, 2, 4, 8, 16, 32, 64};
        for (int i = 0; i < mask.length; i++) {
            if ((selectMask & mask[i]) == mask[i]) {
                setIndexDay(i, 1);
            } else {
                setIndexDay(i, 0);
            }
        }
    }

    /**
     * Joins, in Monday-to-Sunday order and with no separator, the resource string for each
     * selected day. The array is indexed by day, and the result is empty when no day is set.
     */
    public String toRepeat() {
        String[] weeks = AppContext.getContext().getResources()
                .getStringArray(ArrayRes.ruler_repeat_simple);
        String week = "";
        int[] array = {mon, tue, wed, thu, fri, sat, sun};
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 1) {
                week += weeks[i];
            }
        }
        return week;
    }

    @Override
    public String toString() {
        return "TimeLimitRuleItemEntity{" +
                "name='" + name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", mon=" + mon +
                ", tue=" + tue +
                ", wed=" + wed +
                ", thu=" + thu +
                ", fri=" + fri +
                ", sat=" + sat +
                ", sun=" + sun +
                ", mIsChecked=" + mIsChecked +
                '}';
    }

    /**
     * Joins the stored strings with a hyphen, so a time never set shows as null.
     */
    public String toTime() {
        return getStartTime() + "-" + getEndTime();
    }

    /**
     * Object.clone makes a field-by-field copy. Since the class implements Cloneable, the catch
     * branch and its null result are not reached.
     */
    @Override
    public TimeLimitRuleItemEntity clone() {
        TimeLimitRuleItemEntity o = null;
        try {
            o = (TimeLimitRuleItemEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
