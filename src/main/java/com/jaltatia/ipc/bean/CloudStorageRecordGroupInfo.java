/*
 * Groups cloud-storage events under one date string so a list adapter can show the date as an
 * expandable row with the events as its children. The constructor and setItemList store the given
 * list itself, and getChildren, getChildCount and getItemInfos all read that same list, so a
 * change made through one of them is seen by the others. Parcelling writes the date and then the
 * typed event list, and the Parcel constructor reads them back in that order through
 * CloudStorageEvent.CREATOR.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.common.BaseRecyclerAdapter2.ExpandableNode;
import com.jaltatia.ipc.common.ChildrenHolder.ChildItem;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageRecordGroupInfo implements ExpandableNode, ChildItem<CloudStorageEvent>, Parcelable {
    private String mDate;
    private ArrayList<CloudStorageEvent> mItemInfo = new ArrayList<>();

    /**
     * The empty list from the field initializer is replaced here, so itemList must not be null or
     * getChildCount will throw.
     */
    public CloudStorageRecordGroupInfo(String date, ArrayList<CloudStorageEvent> itemList) {
        mItemInfo = itemList;
        mDate = date;
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Equality and hashCode stay those of Object, so two groups with the same date and events are
     * still different keys.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public int getChildCount() {
        return mItemInfo.size();
    }

    @Override
    public List<CloudStorageEvent> getChildren() {
        return getItemInfos();
    }

    public String getDate() {
        return mDate;
    }

    public ArrayList<CloudStorageEvent> getItemInfos() {
        return mItemInfo;
    }

    /**
     * Each element must be a CloudStorageDownloadItem at runtime or the loop throws
     * ClassCastException; the method returns true at the first status of 0 or 1, and false for an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    public boolean hasItemDownloading() {
        // Items are read as download items through a raw list
        for (CloudStorageDownloadItem item : (ArrayList<CloudStorageDownloadItem>) (ArrayList) mItemInfo) {
            if (item.getStatus() == 0 || item.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setItemList(ArrayList<CloudStorageEvent> itemList) {
        mItemInfo = itemList;
    }

    public String toString() {
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDate);
        dest.writeTypedList(this.mItemInfo);
    }

    public CloudStorageRecordGroupInfo(Parcel in) {
        this.mDate = in.readString();
        this.setItemList(in.createTypedArrayList(CloudStorageEvent.CREATOR));
    }

    public static final Parcelable.Creator<CloudStorageRecordGroupInfo> CREATOR = new Parcelable.Creator<CloudStorageRecordGroupInfo>() {
        @Override
        public CloudStorageRecordGroupInfo createFromParcel(Parcel source) {
            return new CloudStorageRecordGroupInfo(source);
        }

        @Override
        public CloudStorageRecordGroupInfo[] newArray(int size) {
            return new CloudStorageRecordGroupInfo[size];
        }
    };
}
