/*
 * Describes a scan tour by a horizontal coordinate range and a start and end time, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the four ints in the same order, and the static CREATOR hands that constructor to the
 * framework. A copy constructor duplicates all four fields, and isInvalidConfig flags an all-zero
 * setup.
 */
package com.jaltatia.tpplayexport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tracelog.MethodTrace;

public class IPCScanTour implements Parcelable {
    public int xCoordStart;
    public int xCoordEnd;
    public int startTime;
    public int endTime;

    public IPCScanTour(int xCoordStart, int xCoordEnd, int startTime, int endTime) {
        this.xCoordStart = xCoordStart;
        this.xCoordEnd = xCoordEnd;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when all four fields are zero; a single nonzero field, such as an endTime of 1,
     * makes it false.
     */
    public boolean isInvalidConfig() {
        return this.xCoordStart == 0 && this.xCoordEnd == 0 && this.startTime == 0 && this.endTime == 0;
    }

    @Override
    public String toString() {
        MethodTrace.enter(36938);
        String result = "IPCScanTour{"
                + "xCoordStart="
                + xCoordStart
                + ", "
                + "xCoordEnd="
                + xCoordEnd
                + ", "
                + "startTime="
                + startTime
                + ", "
                + "endTime="
                + endTime
                + "}";
        MethodTrace.exit(36938);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(36946);
        // The order xCoordStart, xCoordEnd, startTime, endTime must match the reads in the Parcel
        // constructor, or the fields come back swapped.
        dest.writeInt(xCoordStart);
        dest.writeInt(xCoordEnd);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        MethodTrace.exit(36946);
    }

    public IPCScanTour(IPCScanTour source) {
        this.xCoordStart = source.xCoordStart;
        this.xCoordEnd = source.xCoordEnd;
        this.startTime = source.startTime;
        this.endTime = source.endTime;
    }

    public IPCScanTour(Parcel in) {
        MethodTrace.enter(36954);
        xCoordStart = in.readInt();
        xCoordEnd = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        MethodTrace.exit(36954);
    }

    /**
     * Assigned in the static block below; Android reads this field to rebuild instances from a
     * Parcel.
     */
    public static final Creator<IPCScanTour> CREATOR;

    static {
        MethodTrace.enter(36956);
        CREATOR = new Creator<IPCScanTour>() {
            @Override
            public IPCScanTour createFromParcel(Parcel in) {
                MethodTrace.enter(36891);
                IPCScanTour tour = new IPCScanTour(in);
                MethodTrace.exit(36891);
                return tour;
            }

            @Override
            public IPCScanTour[] newArray(int size) {
                return new IPCScanTour[size];
            }
        };
        MethodTrace.exit(36956);
    }
}
