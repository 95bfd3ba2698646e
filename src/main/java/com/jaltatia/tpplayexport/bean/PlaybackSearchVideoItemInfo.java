/*
 * Describes one recorded video found by a playback search: its type, start and end times in
 * seconds, size, file ID, media type and channel. The value constructors also derive the two-digit
 * hour of the start time through a formatter from TPTimeUtils. Items compare by start time and
 * count as equal on times, type, channel and file ID. They travel between Android components as a
 * Parcelable whose write and read sides share one field order.
 */
package com.jaltatia.tpplayexport.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltatia.util.TPTimeUtils;

import java.text.DateFormat;
import java.util.Objects;

import tracelog.MethodTrace;

public class PlaybackSearchVideoItemInfo implements Parcelable, Comparable {
    private int mChannel;
    private final int mType;
    private long mStartTime;
    private long mEndTime;
    private String mStartHour;
    private int mSize;
    private String mFileId;
    private int mMediaType;

    private DateFormat mDateFormat;

    public PlaybackSearchVideoItemInfo(int type, long startTime, long endTime) {
        MethodTrace.enter(37550);
        mDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm:ss");
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
        // Multiplies by 1000 because DateFormat.format takes milliseconds, which makes startTime a
        // count of seconds.
        String startTimeFormat = mDateFormat.format(startTime * 1000L);
        // Keeps the first two characters of "HH:mm:ss", which are the hour; for example,
        // "09:30:15" gives "09".
        mStartHour = startTimeFormat.substring(0, 2);
        MethodTrace.exit(37550);
    }

    public PlaybackSearchVideoItemInfo(int type, long startTime, long endTime, int size, String fileId, int mediaType) {
        MethodTrace.enter(37563);
        mDateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm:ss");
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
        String startTimeFormat = mDateFormat.format(startTime * 1000L);
        mStartHour = startTimeFormat.substring(0, 2);
        mSize = size;
        mFileId = fileId;
        mMediaType = mediaType;
        MethodTrace.exit(37563);
    }

    public PlaybackSearchVideoItemInfo(int channel, int type, long startTime, long endTime, int size, String fileId, int mediaType) {
        // Delegates to the six-argument constructor, then sets the channel, which that constructor
        // leaves at 0.
        this(type, startTime, endTime, size, fileId, mediaType);
        mChannel = channel;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: type, start, end, size, file ID,
     * media type, channel. mStartHour and mDateFormat are not part of the Parcel data.
     */
    public PlaybackSearchVideoItemInfo(Parcel in) {
        MethodTrace.enter(37629);
        mType = in.readInt();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mSize = in.readInt();
        mFileId = in.readString();
        mMediaType = in.readInt();
        mChannel = in.readInt();
        MethodTrace.exit(37629);
    }

    public int getType() {
        return mType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getStartHour() {
        return mStartHour;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    /**
     * 根据开始时间、结束时间、录像类型、通道和文件ID判断是否相等
     */
    @Override
    public boolean equals(Object obj) {
        MethodTrace.enter(37650);
        if (this == obj) {
            MethodTrace.exit(37650);
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            MethodTrace.exit(37650);
            return false;
        } else {
            PlaybackSearchVideoItemInfo info = (PlaybackSearchVideoItemInfo) obj;
            // Ignores size and media type, so two results that differ only in those are equal.
            // TextUtils.equals treats two null file IDs as equal.
            boolean result = mStartTime == info.mStartTime
                    && mEndTime == info.mEndTime
                    && mType == info.mType
                    && mChannel == info.mChannel
                    && TextUtils.equals(mFileId, info.mFileId);
            MethodTrace.exit(37650);
            return result;
        }
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(37668);
        // Mixes the same five fields as equals, multiplying by 31 at each step, so equal items
        // hash alike. Objects.hashCode uses Long's hash for the long times and gives 0 for a null
        // file ID.
        int result = (((mType * 31
                + Objects.hashCode(mStartTime)) * 31
                + Objects.hashCode(mEndTime)) * 31
                + Objects.hashCode(mChannel)) * 31
                + Objects.hashCode(mFileId);
        MethodTrace.exit(37668);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(37615);
        // This order must match the Parcel constructor's reads, so a new field has to go in at the
        // same position on both sides.
        dest.writeInt(mType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeInt(mSize);
        dest.writeString(mFileId);
        dest.writeInt(mMediaType);
        dest.writeInt(mChannel);
        MethodTrace.exit(37615);
    }

    public static final Creator<PlaybackSearchVideoItemInfo> CREATOR;

    static {
        MethodTrace.enter(37677);
        CREATOR = new Creator<PlaybackSearchVideoItemInfo>() {
            @Override
            public PlaybackSearchVideoItemInfo createFromParcel(Parcel in) {
                MethodTrace.enter(37522);
                PlaybackSearchVideoItemInfo info = new PlaybackSearchVideoItemInfo(in);
                MethodTrace.exit(37522);
                return info;
            }

            @Override
            public PlaybackSearchVideoItemInfo[] newArray(int size) {
                return new PlaybackSearchVideoItemInfo[size];
            }
        };
        MethodTrace.exit(37677);
    }

    @Override
    public int compareTo(Object o) {
        MethodTrace.enter(37674);
        int result = this.compareTo((PlaybackSearchVideoItemInfo) o);
        MethodTrace.exit(37674);
        return result;
    }

    public int compareTo(PlaybackSearchVideoItemInfo info) {
        // Returns the difference of the start times cast to int, so a negative result means this
        // item starts earlier; for example, start times 100 and 160 give -60.
        return (int) (mStartTime - info.mStartTime);
    }
}
