/*
 * Holds one call record (a timestamp, a path, a cloud-storage flag and a call status) and makes it
 * Parcelable and sortable. compareTo orders records newest first, so a sorted list starts with the
 * latest timestamp. The constructor does not set mCallStatus, so it stays 0 until setCallStatus
 * runs.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CallRecordBean implements Parcelable, Comparable<CallRecordBean> {

    private long mTimeStamp;
    private String mPath;
    private boolean mIsSupportCloudStorage;
    private int mCallStatus;

    public CallRecordBean(long timeStamp, String path, boolean isSupportCloudStorage) {
        mTimeStamp = timeStamp;
        mPath = path;
        mIsSupportCloudStorage = isSupportCloudStorage;
    }

    public int getCallStatus() {
        return mCallStatus;
    }

    public String getPath() {
        return mPath;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public boolean isSupportCloudStorage() {
        return mIsSupportCloudStorage;
    }

    public void setCallStatus(int callStatus) {
        mCallStatus = callStatus;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setSupportCloudStorage(boolean supportStor) {
        mIsSupportCloudStorage = supportStor;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    @Override
    public @NonNull
    String toString() {
        return "CallRecordBean{" +
                "mTimeStamp=" + mTimeStamp +
                ", mPath=" + mPath +
                ", mIsSupportCloudStorage=" + mIsSupportCloudStorage +
                ", mCallStatus=" + mCallStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads; mCallStatus is included even though the public
        // constructor leaves it at 0.
        dest.writeLong(this.mTimeStamp);
        dest.writeString(this.mPath);
        dest.writeByte(this.mIsSupportCloudStorage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mCallStatus);
    }

    protected CallRecordBean(Parcel in) {
        this.mTimeStamp = in.readLong();
        this.mPath = in.readString();
        this.mIsSupportCloudStorage = in.readByte() != 0;
        this.mCallStatus = in.readInt();
    }

    public static final Creator<CallRecordBean> CREATOR = new Creator<CallRecordBean>() {
        @Override
        public CallRecordBean createFromParcel(Parcel source) {
            return new CallRecordBean(source);
        }

        @Override
        public CallRecordBean[] newArray(int size) {
            return new CallRecordBean[size];
        }
    };

    /**
     * The argument comes first in the comparison, so a larger timestamp sorts earlier. For
     * example, a record at 200 compared with one at 100 returns a negative value.
     */
    @Override
    public int compareTo(@NonNull CallRecordBean o) {
        // Timestamps are compared as longs, so any gap between them keeps the correct sign.
        return Long.compare(o.getTimeStamp(), getTimeStamp());
    }
}
