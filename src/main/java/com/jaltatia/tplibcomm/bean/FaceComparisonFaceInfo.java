/*
 * Describes one enrolled face (id, name, gender, age, group section, image path) and moves it
 * between Android components as a Parcelable. Only the id, name, image path and group section name
 * cross a Parcel. Gender and age are not written, so an instance rebuilt by CREATOR has null for
 * both. The four-argument constructor sets them to empty strings instead. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.jaltatia.tplibcomm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import tracelog.MethodTrace;

public class FaceComparisonFaceInfo implements Parcelable {

    public static final Parcelable.Creator<FaceComparisonFaceInfo> CREATOR;

    protected int mFaceID;

    protected String mName;

    protected String mImagePath;

    protected String mGroupSectionName;

    protected String mGender;

    protected String mAge;

    /**
     * For callers without gender or age; both become "" rather than null.
     */
    public FaceComparisonFaceInfo(int faceId, String name, String groupSectionName, String path) {
        this.mFaceID = faceId;
        this.mName = name;
        this.mGender = "";
        this.mAge = "";
        this.mGroupSectionName = groupSectionName;
        this.mImagePath = path;
    }

    public FaceComparisonFaceInfo(int faceId, String name, String gender, String age, String groupSectionName, String path) {
        this.mFaceID = faceId;
        this.mName = name;
        this.mGender = gender;
        this.mAge = age;
        this.mGroupSectionName = groupSectionName;
        this.mImagePath = path;
    }

    /**
     * Reads in writeToParcel's order: the int id, then name, image path and group section name.
     * mGender and mAge keep the Java default of null.
     */
    public FaceComparisonFaceInfo(Parcel source) {
        MethodTrace.enter(53863);
        this.mFaceID = source.readInt();
        this.mName = source.readString();
        this.mImagePath = source.readString();
        this.mGroupSectionName = source.readString();
        MethodTrace.exit(53863);
    }

    static {
        // The Parcelable contract requires this public static CREATOR. Its createFromParcel
        // delegates to the Parcel constructor.
        MethodTrace.enter(53865);
        CREATOR = new Parcelable.Creator<FaceComparisonFaceInfo>() {
            @Override
            public FaceComparisonFaceInfo createFromParcel(Parcel source) {
                MethodTrace.enter(53795);
                FaceComparisonFaceInfo faceInfo = new FaceComparisonFaceInfo(source);
                MethodTrace.exit(53795);
                return faceInfo;
            }

            @Override
            public FaceComparisonFaceInfo[] newArray(int size) {
                return new FaceComparisonFaceInfo[size];
            }
        };
        MethodTrace.exit(53865);
    }

    public int getID() {
        return this.mFaceID;
    }

    public String getName() {
        return this.mName;
    }

    public String getPath() {
        return this.mImagePath;
    }

    public String getGroupSectionName() {
        return this.mGroupSectionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(53857);
        // This order is the format the Parcel constructor reads. Changing one side without the
        // other shifts the strings into the wrong fields.
        dest.writeInt(this.mFaceID);
        dest.writeString(this.mName);
        dest.writeString(this.mImagePath);
        dest.writeString(this.mGroupSectionName);
        MethodTrace.exit(53857);
    }

    public String getGender() {
        return this.mGender;
    }

    public String getAge() {
        return this.mAge;
    }

    public void setID(int id) {
        this.mFaceID = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPath(String path) {
        this.mImagePath = path;
    }
}
