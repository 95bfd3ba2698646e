/*
 * Models one alarm as two-character hour and minute strings, a seven-bit repeat mask, a report
 * flag, a comment, a voice name and an alarm flag, and renders it for display and for Parcel
 * transfer. The string-based constructors decode a compact alarm string. The Parcel constructor
 * and writeToParcel mirror each other field by field, and getAlarmContent builds its text on top
 * of getDayRepeatInfo. The display methods read resources through BaseApplication.instance, so
 * that instance must exist before they are called.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.app.BaseApplication;

import app.res.ArrayRes;
import app.res.StringRes;

import tracelog.MethodTrace;

public class SettingAlarmTimeBean implements Parcelable {
    private String mAlarmHour;
    private String mAlarmMinute;
    private int mRepeatDays;
    private boolean mIsReportToday;
    private String mComment;//自定义闹钟备注信息
    private String mReportVoice;//自定义闹钟提醒语音
    private boolean mIsAlarm;
    public static final String TAG = SettingAlarmTimeBean.class.getName();
    private static final String DEFAULT_HOUR = "08";
    private static final String DEFAULT_MINUTE = "00";
    /**
     * Bit i of the repeat mask marks day i, for i from 0 to 6. This value sets all seven bits
     * (127), and 0 means the alarm does not repeat.
     */
    public static final int DEFAULT_CHECK_STATES_EVERYDAY = 0b01111111;
    public static final int DEFAULT_CHECK_STATES_NOT_REPEAT = 0;
    private static final boolean DEFAULT_IS_REPORT_TODAY = true;
    private static final boolean DEFAULT_IS_ALARM = true;

    /**
     * Default alarm: 08:00, repeating every day, with reporting on and with an empty comment and
     * voice rather than null.
     */
    public SettingAlarmTimeBean() {
        mAlarmHour = DEFAULT_HOUR;
        mAlarmMinute = DEFAULT_MINUTE;
        mRepeatDays = DEFAULT_CHECK_STATES_EVERYDAY;
        mIsReportToday = DEFAULT_IS_REPORT_TODAY;
        mIsAlarm = DEFAULT_IS_ALARM;
        mComment = "";
        mReportVoice = "";
    }

    /**
     * Decodes alarm only when it is 6 to 8 characters long: characters 0-1 become the hour, 2-3
     * the minute, and everything from index 5 on becomes the repeat mask, so the character at
     * index 4 is never read. For an 8-character input ending in 127 the mask is 127, and a
     * non-numeric tail logs the error and falls back to every day. Any other length leaves hour
     * and minute null and the mask 0. Comment and voice stay null in this constructor.
     */
    public SettingAlarmTimeBean(String alarm, boolean remindInfo, boolean isAlarm) {
        MethodTrace.enter(23882);
        if (alarm.length() >= 6 && alarm.length() <= 8) {
            mAlarmHour = alarm.substring(0, 2);
            mAlarmMinute = alarm.substring(2, 4);
            try {
                mRepeatDays = Integer.parseInt(alarm.substring(5));
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
                mRepeatDays = DEFAULT_CHECK_STATES_EVERYDAY;
            }
        }
        mIsReportToday = remindInfo;
        mIsAlarm = isAlarm;
        MethodTrace.exit(23882);
    }

    /**
     * Uses the same decoding as the three-argument constructor, but sets comment and voice instead
     * of the report flag, which therefore stays false.
     */
    public SettingAlarmTimeBean(String alarm, String comment, String voice, boolean isAlarm) {
        MethodTrace.enter(23896);
        if (alarm.length() >= 6 && alarm.length() <= 8) {
            mAlarmHour = alarm.substring(0, 2);
            mAlarmMinute = alarm.substring(2, 4);
            try {
                mRepeatDays = Integer.parseInt(alarm.substring(5));
            } catch (Exception e) {
                TPLog.e(TAG, e.toString());
                mRepeatDays = DEFAULT_CHECK_STATES_EVERYDAY;
            }
        }
        mComment = comment;
        mReportVoice = voice;
        mIsAlarm = isAlarm;
        MethodTrace.exit(23896);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with both booleans stored
     * as bytes. Changing one side without the other shifts every later field.
     */
    public SettingAlarmTimeBean(Parcel in) {
        MethodTrace.enter(23906);
        mAlarmHour = in.readString();
        mAlarmMinute = in.readString();
        mRepeatDays = in.readInt();
        mIsReportToday = in.readByte() != 0;
        mComment = in.readString();
        mReportVoice = in.readString();
        mIsAlarm = in.readByte() != 0;
        MethodTrace.exit(23906);
    }

    public static final Creator<SettingAlarmTimeBean> CREATOR = new Creator<SettingAlarmTimeBean>() {
        @Override
        public SettingAlarmTimeBean createFromParcel(Parcel in) {
            MethodTrace.enter(23847);
            SettingAlarmTimeBean bean = new SettingAlarmTimeBean(in);
            MethodTrace.exit(23847);
            return bean;
        }

        @Override
        public SettingAlarmTimeBean[] newArray(int size) {
            MethodTrace.enter(23850);
            SettingAlarmTimeBean[] beans = new SettingAlarmTimeBean[size];
            MethodTrace.exit(23850);
            return beans;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(23924);
        dest.writeString(mAlarmHour);
        dest.writeString(mAlarmMinute);
        dest.writeInt(mRepeatDays);
        dest.writeByte((byte) (mIsReportToday ? 1 : 0));
        dest.writeString(mComment);
        dest.writeString(mReportVoice);
        dest.writeByte((byte) (mIsAlarm ? 1 : 0));
        MethodTrace.exit(23924);
    }

    /**
     * Joins the stored strings as they are, so hour 8 and minute 5 give 8:5 unless padded values
     * were stored; a null part prints as null.
     */
    public String getShowAlarmTime() {
        MethodTrace.enter(24147);
        String hour = mAlarmHour;
        String minute = mAlarmMinute;
        String str = hour + ":" + minute;
        MethodTrace.exit(24147);
        return str;
    }

    public String getAlarmHour() {
        return mAlarmHour;
    }

    public void setAlarmHour(String alarmHour) {
        mAlarmHour = alarmHour;
    }

    public String getAlarmMinute() {
        return mAlarmMinute;
    }

    public void setAlarmMinute(String alarmMinute) {
        mAlarmMinute = alarmMinute;
    }

    public int getRepeatDays() {
        return mRepeatDays;
    }

    public void setRepeatDays(int repeatDays) {
        mRepeatDays = repeatDays;
    }

    public boolean isReportToday() {
        return mIsReportToday;
    }

    public void setReportToday(boolean reportToday) {
        mIsReportToday = reportToday;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public String getReportVoice() {
        return mReportVoice;
    }

    public void setReportVoice(String reportVoice) {
        mReportVoice = reportVoice;
    }

    public boolean isAlarm() {
        return mIsAlarm;
    }

    public void setIsAlarm(boolean isAlarm) {
        mIsAlarm = isAlarm;
    }

    /**
     * Concatenates the repeat text, the loop label and either the report or the no-report label,
     * with no separators between them.
     */
    public String getAlarmContent() {
        MethodTrace.enter(24154);
        StringBuilder content = new StringBuilder();
        Context context = BaseApplication.instance.getApplicationContext();
        String timeRepeatDesc = context.getString(StringRes.home_smart_alarm_data_time_loop);
        String reportDesc = mIsReportToday ? context.getString(StringRes.home_smart_setting_report_time_report) : context.getString(StringRes.home_smart_setting_report_time_no_report);
        String alarmDescStr = content.append(getDayRepeatInfo()).append(timeRepeatDesc).append(reportDesc).toString();
        MethodTrace.exit(24154);
        return alarmDescStr;
    }


    /**
     * Walks bits 0 to 6 of the mask. The first set bit is prefixed with the repeats-every label
     * and each later one with the divider label, and each is followed by entry i of the interval
     * string array. For mask 5 (bits 0 and 2) the result is prefix, entry 0, divider, entry 2. If
     * the finished text equals one of three preset resource strings, it is replaced whole by a
     * shorter label, and an empty result becomes the no-repeat label.
     */
    public String getDayRepeatInfo() {
        Context context = BaseApplication.instance.getApplicationContext();
        MethodTrace.enter(24168);
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((mRepeatDays & (1 << i)) != 0) {
                if (info.toString().isEmpty()) {
                    info.append(context.getString(StringRes.home_smart_setting_alarm_repeats_every));
                } else {
                    info.append(context.getString(StringRes.smart_person_classify_month_divide));
                }
                // The string array is loaded again for each set bit and must hold at least seven
                // entries, because i reaches 6.
                info.append(context.getResources().getStringArray(ArrayRes.device_battery_notification_interval_array)[i]);
            }
        }
        String resultInfo = info.toString();
        if (resultInfo.isEmpty()) {
            resultInfo = context.getString(StringRes.home_smart_setting_alarm_no_repeat);
        } else if (TextUtils.equals(resultInfo, context.getString(StringRes.home_smart_setting_repeats_not_every_day_string))) {
            resultInfo = context.getString(StringRes.home_smart_setting_weekday);
        } else if (TextUtils.equals(resultInfo, context.getString(StringRes.common_week_sunday_alarm_repeat))) {
            resultInfo = context.getString(StringRes.common_week_sunday);
        } else if (TextUtils.equals(resultInfo, context.getString(StringRes.common_week_saturday_alarm_repeat))) {
            resultInfo = context.getString(StringRes.common_week_saturday);
        }
        MethodTrace.exit(24168);
        return resultInfo;
    }


    @Override
    public String toString() {
        MethodTrace.enter(24170);
        String str = "SettingAlarmTimeBean{" +
                "mAlarmHour=" + mAlarmHour +
                "mAlarmMinute=" + mAlarmMinute +
                "mRepeatDays=" + mRepeatDays +
                ", mIsReportToday=" + mIsReportToday +
                ", mComment=" + mComment +
                ", mReportVoice=" + mReportVoice +
                ", mIsAlarm=" + mIsAlarm +
                '}';
        MethodTrace.exit(24170);
        return str;
    }
}
