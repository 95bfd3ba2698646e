/*
 * Describes one recorded video found by a playback search: type, start and end times, size, file
 * ID and media type. Every constructor, including the parcel one, derives a two-digit start hour
 * from the start time. The class can be passed in a Parcel and sorted by start time.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.util.TimeUtils;

import java.text.DateFormat;

public class PlaybackSearchVideoItemInfo implements Parcelable, Comparable<PlaybackSearchVideoItemInfo> {

    private int mType;
    /**
     * Start and end times are in seconds; they are multiplied by 1000 before formatting because
     * DateFormat takes milliseconds.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * The first two characters of the start time formatted as HH:mm:ss, which is the hour, such as
     * "09". setStartTime does not recompute it.
     */
    private String mStartHour;
    private int mSize;
    private String mFileId;
    private int mMediaType;

    private DateFormat mDateFormat;

    public PlaybackSearchVideoItemInfo(int type, long startTime, long endTime) {
        mDateFormat = TimeUtils.getDateFormat("HH:mm:ss");
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
        mStartHour = mDateFormat.format(mStartTime * 1000).substring(0, 2);
    }

    public PlaybackSearchVideoItemInfo(int type, long startTime, long endTime, int size, String fileId, int mediaType) {
        mDateFormat = TimeUtils.getDateFormat("HH:mm:ss");
        mType = type;
        mStartTime = startTime;
        mEndTime = endTime;
        mStartHour = mDateFormat.format(mStartTime * 1000).substring(0, 2);
        mSize = size;
        mFileId = fileId;
        mMediaType = mediaType;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getFileId() {
        return mFileId;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public int getSize() {
        return mSize;
    }

    public String getStartHour() {
        return mStartHour;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getType() {
        return mType;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setFileId(String fileId) {
        this.mFileId = fileId;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    /**
     * The read order must match writeToParcel exactly. The start hour and the date format are not
     * in the parcel, so they are recomputed here from the start time.
     */
    protected PlaybackSearchVideoItemInfo(Parcel in) {
        mType = in.readInt();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mSize = in.readInt();
        mFileId = in.readString();
        mMediaType = in.readInt();
        mDateFormat = TimeUtils.getDateFormat("HH:mm:ss");
        mStartHour = mDateFormat.format(mStartTime * 1000).substring(0, 2);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the six data fields, in the same order the Parcel constructor reads them
        // back.
        dest.writeInt(mType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeInt(mSize);
        dest.writeString(mFileId);
        dest.writeInt(mMediaType);
    }

    public static final Creator<PlaybackSearchVideoItemInfo> CREATOR = new Creator<PlaybackSearchVideoItemInfo>() {
        @Override
        public PlaybackSearchVideoItemInfo createFromParcel(Parcel in) {
            return new PlaybackSearchVideoItemInfo(in);
        }

        @Override
        public PlaybackSearchVideoItemInfo[] newArray(int size) {
            return new PlaybackSearchVideoItemInfo[size];
        }
    };

    @Override
    public int compareTo(@NonNull PlaybackSearchVideoItemInfo o) {
        // Orders items by ascending start time using the difference of the two starts. A start of
        // 100 against 160 gives -60, so the earlier item sorts first.
        return (int) (mStartTime - o.mStartTime);
    }
}
