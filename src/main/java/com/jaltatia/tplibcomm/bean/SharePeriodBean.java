/*
 * Describes one daily time window for sharing as start and end hour and minute, and formats each
 * end as "HH:mm" text. An end before the start is read as falling on the next day. An end equal to
 * the start means a full day, which is also the default period. Equality, hashing and parceling
 * cover only the four time fields; the delete mark lives in memory only.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.tplibcomm.app.BaseApplication;

import app.resources5.ResourceIds2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 分享时间段范围
 */

public class SharePeriodBean implements  Parcelable, Cloneable{
    private int mStartHour, mStartMinute, mEndHour, mEndMinute;
    private boolean mShouldDelete = false;
    private static final String TIME_FORMAT = "%02d:%02d";
    /**
     * Resolved once, on first class load, from BaseApplication.instance, so that instance must be
     * set before this class is used.
     */
    private static final String TIME_NEXT_DAY_SUFFIX = BaseApplication.instance.getString(ResourceIds2.tplink_app_sharedevice_sel_time_tomorrow);

    public SharePeriodBean(int startHour, int startMinute, int endHour, int endMinute) {
        mStartHour = startHour;
        mStartMinute = startMinute;
        mEndHour = endHour;
        mEndMinute = endMinute;
    }

    public int getStartHour() {
        return mStartHour;
    }

    public void setStartHour(int startHour) {
        mStartHour = startHour;
    }

    public int getStartMinute() {
        return mStartMinute;
    }

    public void setStartMinute(int startMinute) {
        mStartMinute = startMinute;
    }

    public int getEndHour() {
        return mEndHour;
    }

    public void setEndHour(int endHour) {
        mEndHour = endHour;
    }

    public int getEndMinute() {
        return mEndMinute;
    }

    public void setEndMinute(int endMinute) {
        mEndMinute = endMinute;
    }

    public String getStartTime(){
        return String.format(Locale.getDefault(), TIME_FORMAT, mStartHour, mStartMinute);
    }

    public String getEndTime() {
        // Each time is packed as hour*64 + minute, which keeps the order for minutes below 64. For
        // example, 22:00 gives 1408 and 06:30 gives 414, so 22:00-06:30 prints "06:30" plus the
        // next-day suffix. Equal start and end also take this branch.
        if(((mStartHour << 6) + mStartMinute) >= ((mEndHour << 6) + mEndMinute)) {
            //过夜
            return String.format(TIME_FORMAT + TIME_NEXT_DAY_SUFFIX, mEndHour, mEndMinute);
        }
        return String.format(Locale.getDefault(), TIME_FORMAT, mEndHour, mEndMinute);
    }

    /**
     * Any period whose start and end match counts as a full day, such as the default 00:00 to
     * 00:00.
     */
    public boolean isFullDay() {
        return mStartHour == mEndHour && mStartMinute == mEndMinute;
    }

    /**
     * mShouldDelete is outside equals, hashCode and the parcel, so a period read back from a
     * Parcel always has it false.
     */
    public void setmShouldDelete(boolean shouldDelete) {
        this.mShouldDelete = shouldDelete;
    }

    public boolean ismShouldDelete() {
        return this.mShouldDelete;
    }

    public static SharePeriodBean getDefaultSharePeriod() {
        return new SharePeriodBean(0, 0, 0, 0);
    }

    /**
     * Each call returns a new mutable list holding a single full-day period.
     */
    public static ArrayList<SharePeriodBean> getDefaultSharePeriodList() {
        ArrayList<SharePeriodBean> list = new ArrayList<>();
        list.add(getDefaultSharePeriod());
        return list;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof  SharePeriodBean)) {
            return false;
        }
        SharePeriodBean sharePeriodBean = (SharePeriodBean) obj;
        if(this.mStartHour != sharePeriodBean.mStartHour) {
            return false;
        }
        if(this.mStartMinute != sharePeriodBean.mStartMinute) {
            return false;
        }
        if(this.mEndHour != sharePeriodBean.mEndHour) {
            return false;
        }
        return this.mEndMinute == sharePeriodBean.mEndMinute;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields that equals compares, so equal periods get equal hashes.
        int result = mStartHour;
        result = 31 * result + mStartMinute;
        result = 31 * result + mEndHour;
        result = 31 * result + mEndMinute;
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (SharePeriodBean) super.clone();
    }

    @Override
    public String toString() {
        return "SharePeriodBean{" +
                "mStartHour=" + mStartHour +
                ", mStartMinute=" + mStartMinute +
                ", mEndHour=" + mEndHour +
                ", mEndMinute=" + mEndMinute +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four ints back in this same order.
        dest.writeInt(this.mStartHour);
        dest.writeInt(this.mStartMinute);
        dest.writeInt(this.mEndHour);
        dest.writeInt(this.mEndMinute);
    }

    public static final Creator<SharePeriodBean> CREATOR = new Creator<SharePeriodBean>() {
        @Override
        public SharePeriodBean createFromParcel(Parcel in) {
            return new SharePeriodBean(in);
        }

        @Override
        public SharePeriodBean[] newArray(int size) {
            return new SharePeriodBean[size];
        }
    };

    public SharePeriodBean(Parcel in) {
        this.mStartHour = in.readInt();
        this.mStartMinute = in.readInt();
        this.mEndHour = in.readInt();
        this.mEndMinute = in.readInt();
    }
}
