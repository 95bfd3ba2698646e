/*
 * Holds a scheduled reboot setting as an enabled flag, a day code and a time string, and turns
 * them into display text. getDayString maps the day code through the stringWeekday resource table,
 * and getTime substitutes DEFAULT_TIME when no time is set. Both use BaseApplication.instance only
 * to look up strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import android.text.TextUtils;

import com.jaltatia.tplibcomm.app.BaseApplication;

import app.res.StringRes;

import tracelog.MethodTrace;

public class RebootInfoBean {

    /**
     * Any nonzero value counts as enabled in isEnabled. setEnabled only stores 1 or 0, but the
     * constructor keeps whatever int it is given.
     */
    private int mEnabled;
    private int mDay;
    private String mTime;
    public final static int DEFAULT_DAY = 7;
    public final static String DEFAULT_TIME = "03:00:00";
    /**
     * Indexed by mDay - 1 for days 1 to 7, so day 1 reads the monday entry and day 7 the sunday
     * entry; the last slot is read only for day 0.
     */
    private final int[] stringWeekday = new int[]{
            StringRes.time_setting_week_monday,
            StringRes.time_setting_week_tuesday,
            StringRes.time_setting_week_wednesday,
            StringRes.time_setting_week_thursday,
            StringRes.time_setting_week_friday,
            StringRes.time_setting_week_saturday,
            StringRes.time_setting_week_sunday,
            StringRes.common_everyday_repeat
    };

    public RebootInfoBean(int enabled, int day, String time) {
        MethodTrace.enter(23045);
        mEnabled = enabled;
        mDay = day;
        mTime = time;
        MethodTrace.exit(23045);
    }

    public RebootInfoBean() {
        MethodTrace.enter(23031);
        MethodTrace.exit(23031);
    }

    public int getDay() {
        return mDay;
    }

    public String getDayString() {
        MethodTrace.enter(23070);
        // Codes outside 0 to 7 return an empty string instead of failing on the array index; for
        // example mDay = 3 reads stringWeekday[2], the wednesday entry.
        if (mDay < 0 || mDay > 7) {
            MethodTrace.exit(23070);
            return "";
        } else {
            if (mDay == 0) {
                String daystr = BaseApplication.instance.getString(stringWeekday[7]);
                MethodTrace.exit(23070);
                return daystr;
            }
            String daystr = BaseApplication.instance.getString(stringWeekday[mDay - 1]);
            MethodTrace.exit(23070);
            return daystr;
        }
    }

    public int getEnabled() {
        return mEnabled;
    }

    public String getTime() {
        MethodTrace.enter(23060);
        // Both a null and an empty time fall back to DEFAULT_TIME, so callers never receive an
        // empty value here.
        if (TextUtils.isEmpty(mTime)) {
            MethodTrace.exit(23060);
            return DEFAULT_TIME;
        }
        String str = mTime;
        MethodTrace.exit(23060);
        return str;
    }

    public boolean isEnabled() {
        return mEnabled != 0;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled ? 1 : 0;
    }

    public void setTime(String time) {
        mTime = time;
    }

    @Override
    public String toString() {
        MethodTrace.enter(23076);
        String str = "RebootInfoBean{mEnabled=" + mEnabled + ", mDay=" + mDay + ", mTime='" + mTime + '\'' + '}';
        MethodTrace.exit(23076);
        return str;
    }
}
