/*
 * Holds one audio alarm-clock plan: a fixed index, an enabled flag, a time string of the form
 * HHmm,D where D is a decimal weekday bitmask, an audio ID of the form type,id, a comment and an
 * audio name. Getters read hours, minutes and the bitmask at fixed offsets of the time string, and
 * read the type or the bare ID from either side of the first comma in the audio ID.
 * getDayRepeatInfo turns the bitmask into localized text, and fixAudioNameIfNecessary cuts the
 * name below a UTF-8 byte limit. The Parcel constructor and writeToParcel use the same field
 * order.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.res.StringRes;
import app.resid2.ThemeIds;

import com.jaltatia.log.TPLog;
import com.jaltatia.tplibcomm.app.BaseApplication;

import java.nio.charset.StandardCharsets;

import tracelog.MethodTrace;

public class AudioAlarmClockPlanBean implements Parcelable {

    private static final String TAG = AudioAlarmClockPlanBean.class.getSimpleName();

    /**
     * Names whose UTF-8 encoding reaches this many bytes are shortened by fixAudioNameIfNecessary
     * to fewer bytes.
     */
    private static final int RINGTONE_NAME_LIMIT = 96;

    private final int mIndex;
    private boolean mEnabled;
    private String mPlanTime;   //HHmm,D
    private String mPlanComment;
    private String mAudioID;    //type,id
    private String mAudioName;

    /**
     * Codes used as the prefix of mAudioID, which getAudioType parses back.
     * AudioRingtoneAdjustBean uses a different numbering and maps between the two.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEV_PRE = 1;
    public static final int TYPE_SD_CARD_PRE = 2;
    public static final int TYPE_SD_CARD_USR_DEF = 3;
    public static final int TYPE_CLOUD = 4;

    public AudioAlarmClockPlanBean(int index, boolean isEnabled, String time, String id, String comment, String name) {
        mIndex = index;
        mEnabled = isEnabled;
        mPlanTime = time;
        mAudioID = id;
        mPlanComment = comment;
        mAudioName = name;
    }

    /**
     * Fields are read in the order writeToParcel writes them. Changing one side without the other
     * misreads every field after the change.
     */
    public AudioAlarmClockPlanBean(Parcel in) {
        MethodTrace.enter(28981);
        mIndex = in.readInt();
        mEnabled = in.readByte() != 0;
        mPlanTime = in.readString();
        mAudioID = in.readString();
        mPlanComment = in.readString();
        mAudioName = in.readString();
        MethodTrace.exit(28981);
    }

    public static final Creator<AudioAlarmClockPlanBean> CREATOR = new Creator<AudioAlarmClockPlanBean>() {
        @Override
        public AudioAlarmClockPlanBean createFromParcel(Parcel in) {
            MethodTrace.enter(28940);
            AudioAlarmClockPlanBean planBean = new AudioAlarmClockPlanBean(in);
            MethodTrace.exit(28940);
            return planBean;
        }

        @Override
        public AudioAlarmClockPlanBean[] newArray(int size) {
            MethodTrace.enter(28946);
            AudioAlarmClockPlanBean[] planBeans = new AudioAlarmClockPlanBean[size];
            MethodTrace.exit(28946);
            return planBeans;
        }
    };

    public void fixAudioNameIfNecessary(){
        MethodTrace.enter(29095);
        // A name under 96 bytes is left as it is, and a null name throws here.
        if (mAudioName.getBytes(StandardCharsets.UTF_8).length < RINGTONE_NAME_LIMIT){
            MethodTrace.exit(29095);
            return;
        }
        int length = 0,count;
        // Stops at the first character that brings the total to 96 or more and drops that
        // character. For example, 40 three-byte characters reach 96 at index 31, so 31 characters
        // (93 bytes) are kept. Counting by code point keeps a surrogate pair whole.
        for (count = 0; count < mAudioName.length(); ){
            int next = mAudioName.offsetByCodePoints(count, 1);
            length += mAudioName.substring(count, next).getBytes(StandardCharsets.UTF_8).length;
            if (length >= RINGTONE_NAME_LIMIT){
                break;
            }
            count = next;
        }
        // The loop always breaks, because the whole name is at least 96 bytes, so count is the
        // start of the code point that crossed the limit.
        mAudioName = mAudioName.substring(0, count);
        MethodTrace.exit(29095);
    }

    public String getAudioID() {
        return mAudioID;
    }

    public String getAudioIDWithoutTypePrefix(){
        MethodTrace.enter(29031);
        // With no comma the result is empty. Otherwise it is everything after the first comma, so
        // "3,12" gives "12".
        if (mAudioID.indexOf(",") == -1){
            MethodTrace.exit(29031);
            return "";
        }
        String strAudioID = mAudioID.substring(mAudioID.indexOf(",") + 1);
        MethodTrace.exit(29031);
        return strAudioID;
    }

    public String getAudioName() {
        return mAudioName;
    }

    public int getAudioType(){
        MethodTrace.enter(29027);
        // Returns 0, which equals TYPE_NONE, when there is no comma or when the prefix is not an
        // integer (the error is logged). "3,12" gives 3.
        int type = 0;
        if (mAudioID.indexOf(",") == -1){
            MethodTrace.exit(29027);
            return type;
        }
        String strType = mAudioID.substring(0, mAudioID.indexOf(","));
        try {
            type = Integer.parseInt(strType);
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(29027);
        return type;
    }

    /**
     * Bits 0 to 6 of repeatDate index weekdayNames, and higher bits are ignored. The first set day
     * gets repeatPrefix and later ones get repeatSeparator, so 5 (bits 0 and 2) yields prefix,
     * name 0, separator, name 2. The whole text is then compared exactly against the every-day,
     * workday and weekend list strings to swap in a short label. A value of 0 gives repeatNone.
     */
    public String getDayRepeatInfo(int repeatDate){
        MethodTrace.enter(29081);
        Context appContext = BaseApplication.instance.getApplicationContext();
        StringBuilder dayInfo = new StringBuilder();
        for (int day = 0; day < 7; day++){
            if ((1 << day & repeatDate) == 0){
                continue;
            }
            if (dayInfo.toString().isEmpty()){
                dayInfo.append(appContext.getString(StringRes.repeatPrefix));
            } else {
                dayInfo.append(appContext.getString(StringRes.repeatSeparator));
            }
            // weekdayNames needs at least seven entries, one per bit.
            dayInfo.append(appContext.getResources().getStringArray(ThemeIds.weekdayNames)[day]);
        }
        String info = dayInfo.toString();
        if (info.isEmpty()){
            info = appContext.getString(StringRes.repeatNone);
        } else if (TextUtils.equals(info, appContext.getString(StringRes.everyDayList))){
            info = appContext.getString(StringRes.everyDay);
        } else if (TextUtils.equals(info, appContext.getString(StringRes.workdayList))){
            info = appContext.getString(StringRes.workday);
        } else if (TextUtils.equals(info, appContext.getString(StringRes.weekendList))){
            info = appContext.getString(StringRes.weekend);
        }
        MethodTrace.exit(29081);
        return info;
    }

    /**
     * Assumes the time string starts with four digits: "0730,62" gives hour "07" and minute "30".
     * A shorter string throws.
     */
    public String getHour(){
        MethodTrace.enter(28995);
        String hour = mPlanTime.substring(0, 2);
        MethodTrace.exit(28995);
        return hour;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getMinute(){
        MethodTrace.enter(29000);
        String minute = mPlanTime.substring(2, 4);
        MethodTrace.exit(29000);
        return minute;
    }

    public String getPlanComment() {
        return mPlanComment;
    }

    /**
     * "0730,62" gives "07:30".
     */
    public String getPlanShowTime(){
        MethodTrace.enter(29005);
        String planShowTime = getHour() + ":" + getMinute();
        MethodTrace.exit(29005);
        return planShowTime;
    }

    public String getPlanTime() {
        return mPlanTime;
    }

    /**
     * Skips the five characters "HHmm,", so "0730,62" gives 62. A non-numeric rest is logged and
     * gives 0.
     */
    public int getRepeatDate(){
        MethodTrace.enter(29011);
        String strDate = mPlanTime.substring(5);
        int date = 0;
        try {
            date = Integer.parseInt(strDate);
        } catch (NumberFormatException e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(29011);
        return date;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setAudioID(String audioID) {
        mAudioID = audioID;
    }

    public void setAudioName(String audioName) {
        mAudioName = audioName;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setPlanComment(String planComment) {
        mPlanComment = planComment;
    }

    /**
     * Hour and minute must be two characters each, since getHour, getMinute and getRepeatDate read
     * fixed offsets. ("07", "30", 62) gives "0730,62".
     */
    public void setPlanTime(String hour, String minute, int repeat){
        MethodTrace.enter(29059);
        mPlanTime = hour + minute + "," + repeat;
        MethodTrace.exit(29059);
    }

    /**
     * Returns the default Object text, with no field included.
     */
    @Override
    public String toString() {
        MethodTrace.enter(29041);
        String info = super.toString();
        MethodTrace.exit(29041);
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(29050);
        dest.writeInt(mIndex);
        // The flag is written as byte 1 or 0. The Parcel constructor reads any non-zero byte back
        // as true.
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeString(mPlanTime);
        dest.writeString(mAudioID);
        dest.writeString(mPlanComment);
        dest.writeString(mAudioName);
        MethodTrace.exit(29050);
    }
}
