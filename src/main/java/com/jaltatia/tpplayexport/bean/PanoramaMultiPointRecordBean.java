/*
 * Represents one timed plan entry: an active flag, a preset ID, start and end times in minutes of
 * the day, and an action type that starts as preset mode. Entries sort by start time through
 * compareTo, format their range as "HH:mm-HH:mm" through getTimeString, and travel between Android
 * components as a Parcelable. equals and hashCode use the active flag, preset ID and times, but
 * not the action type.
 */
package com.jaltatia.tpplayexport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tracelog.MethodTrace;

public class PanoramaMultiPointRecordBean implements Comparable, Parcelable {
    public static final int PTZ_PATH_TOUR_ACTION_ID = 1;

    public static final int PTZ_ACTION_MODE_TOUR = 3;
    public static final int PTZ_ACTION_MODE_PRESET = 4;

    private boolean isActive;
    private int presetId;
    private int startTime;
    private int endTime;
    /**
     * The value constructor sets this to PTZ_ACTION_MODE_PRESET, and only setActionType changes
     * it. It is written to the Parcel but left out of toString, equals and hashCode.
     */
    private int mActionType;

    public PanoramaMultiPointRecordBean(boolean isActive, int presetId, int startTime, int endTime) {
        this.isActive = isActive;
        this.presetId = presetId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mActionType = PTZ_ACTION_MODE_PRESET;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getPresetId() {
        return presetId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void updateStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void updateEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Joins the two formatted times with a dash; for example, startTime 570 and endTime 1080 give
     * "09:30-18:00".
     */
    public String getTimeString() {
        MethodTrace.enter(37422);
        String result = getFormatTimeString(startTime) + "-" + getFormatTimeString(endTime);
        MethodTrace.exit(37422);
        return result;
    }

    // Formats minutes of the day as HH:mm
    private String getFormatTimeString(int timeStamp) {
        MethodTrace.enter(37440);
        // Pads hour and minute to two digits: 570 gives hour 9 as "09" and minute 30 as "30".
        // Because the hour is not wrapped, 1440 formats as "24:00".
        String hour = timeStamp / 60 < 10 ? "0" + timeStamp / 60 : String.valueOf(timeStamp / 60);
        String min = timeStamp % 60 < 10 ? "0" + timeStamp % 60 : String.valueOf(timeStamp % 60);
        String result = hour + ":" + min;
        MethodTrace.exit(37440);
        return result;
    }

    /**
     * True only for the range 0 to 1440, that is midnight to "24:00"; an end of 1439 does not
     * count as all day.
     */
    public boolean isAllDay() {
        return startTime == 0 && endTime == 24 * 60;
    }

    @Override
    public int compareTo(Object o) {
        MethodTrace.enter(37456);
        int result = compareTo((PanoramaMultiPointRecordBean) o);
        MethodTrace.exit(37456);
        return result;
    }

    /**
     * Orders by start time only, so two entries with equal starts compare as 0 even when equals is
     * false.
     */
    public int compareTo(PanoramaMultiPointRecordBean planBean) {
        MethodTrace.enter(37381);
        int result = Integer.compare(getStartTime(), planBean.getStartTime());
        MethodTrace.exit(37381);
        return result;
    }

    public void setActionType(int actionType) {
        this.mActionType = actionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(37453);
        // Writes the flag as a byte. The Parcel constructor reads the fields in this same order
        // and treats any nonzero byte as true.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeInt(presetId);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(this.mActionType);
        MethodTrace.exit(37453);
    }

    public PanoramaMultiPointRecordBean(Parcel in) {
        MethodTrace.enter(37339);
        isActive = in.readByte() != 0;
        presetId = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        mActionType = in.readInt();
        MethodTrace.exit(37339);
    }

    public static final Creator<PanoramaMultiPointRecordBean> CREATOR;

    static {
        MethodTrace.enter(37458);
        CREATOR = new Creator<PanoramaMultiPointRecordBean>() {
            @Override
            public PanoramaMultiPointRecordBean createFromParcel(Parcel in) {
                MethodTrace.enter(37301);
                PanoramaMultiPointRecordBean bean = new PanoramaMultiPointRecordBean(in);
                MethodTrace.exit(37301);
                return bean;
            }

            @Override
            public PanoramaMultiPointRecordBean[] newArray(int size) {
                return new PanoramaMultiPointRecordBean[size];
            }
        };
        MethodTrace.exit(37458);
    }

    @Override
    public String toString() {
        MethodTrace.enter(37378);
        String result = "PanoramaMultiPointRecordBean{"
                + "isActive="
                + isActive
                + ", presetId="
                + presetId
                + ", startTime="
                + startTime
                + ", endTime="
                + endTime
                + '}';
        MethodTrace.exit(37378);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(37402);
        if (this == o) {
            MethodTrace.exit(37402);
            return true;
        }
        // The getClass check means an instance of a subclass is never equal to an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(37402);
            return false;
        }
        PanoramaMultiPointRecordBean that = (PanoramaMultiPointRecordBean) o;
        if (isActive != that.isActive) {
            MethodTrace.exit(37402);
            return false;
        }
        if (presetId != that.presetId) {
            MethodTrace.exit(37402);
            return false;
        }
        if (startTime != that.startTime) {
            MethodTrace.exit(37402);
            return false;
        }
        boolean result = endTime == that.endTime;
        MethodTrace.exit(37402);
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects give equal hashes.
        int result = isActive ? 1 : 0;
        result = 31 * result + presetId;
        result = 31 * result + startTime;
        result = 31 * result + endTime;
        return result;
    }
}
