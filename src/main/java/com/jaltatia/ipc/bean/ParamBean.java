/*
 * Parcelable holder for two ints and one string that are passed across process boundaries.
 * writeToParcel writes mIParam0, mIParam1 and mStrParam0 in that order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. The two must change
 * together or fields shift on the receiving side. Only mIParam0 is final; the other two can be
 * changed through setters after construction.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamBean implements Parcelable {
    @Override
    public String toString() {
        return "ParamBean{" +
                "mIParam0=" + mIParam0 +
                ", mIParam1=" + mIParam1 +
                ", mStrParam0='" + mStrParam0 + '\'' +
                '}';
    }

    // constant and immutable value
    private final int mIParam0;

    private int mIParam1;

    private String mStrParam0;

    public ParamBean(int iParam0, String strParam0) {
        mIParam0 = iParam0;
        mIParam1 = 0;
        mStrParam0 = strParam0;
    }

    /**
     * mStrParam0 stays null here; Parcel writeString and readString carry a null string through as
     * null.
     */
    public ParamBean(int iParam0, int iParam1) {
        mIParam0 = iParam0;
        mIParam1 = iParam1;
    }

    public ParamBean(int iParam0, int iParam1, String strParam0) {
        mIParam0 = iParam0;
        mIParam1 = iParam1;
        mStrParam0 = strParam0;
    }

    public ParamBean(Parcel parcel) {
        mIParam0 = parcel.readInt();
        mIParam1 = parcel.readInt();
        mStrParam0 = parcel.readString();
    }

    public int getIParam0() {
        return mIParam0;
    }

    public int getIParam1() {
        return mIParam1;
    }

    public String getStrParam0() {
        return mStrParam0;
    }

    public void setIParam1(int iParam1) {
        mIParam1 = iParam1;
    }

    public void setStrParam0(String strParam0) {
        mStrParam0 = strParam0;
    }

    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel in) {
            return (new ParamBean(in));
        }

        @Override
        public ParamBean[] newArray(int size) {
            return (new ParamBean[size]);
        }

    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIParam0);
        dest.writeInt(mIParam1);
        dest.writeString(mStrParam0);
    }
}
