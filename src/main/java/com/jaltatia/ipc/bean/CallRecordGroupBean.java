/*
 * Groups the call records of one date for an expandable list. It keeps a full list and a visible
 * list, which is either the first DEFAULT_VISIBLE_COUNT records or all of them. setExpand switches
 * between the two. getChildCount and getChildren report the visible list, while getTotalChildCount
 * reports the full one. When collapsed, the visible list is a subList view sharing the full list's
 * storage.
 */
package com.jaltatia.ipc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.ipc.common.BaseRecyclerAdapter2;
import com.jaltatia.ipc.common.ChildrenHolder;

import java.util.ArrayList;
import java.util.List;

public class CallRecordGroupBean implements BaseRecyclerAdapter2.ExpandableNode, ChildrenHolder.ChildItem<CallRecordBean>, Parcelable {

    /**
     * With 8 records, 5 are visible until setExpand(true).
     */
    public static final int DEFAULT_VISIBLE_COUNT = 5;

    private String mDate;
    private boolean mIsExpand;

    private List<CallRecordBean> mItemInfo = new ArrayList<>();
    private List<CallRecordBean> mShowItemInfo = new ArrayList<>();

    /**
     * Starts collapsed, since mIsExpand defaults to false. The given list is stored directly, not
     * copied, so later changes to it show up here.
     */
    public CallRecordGroupBean(String date, ArrayList<CallRecordBean> itemInfo) {
        mItemInfo = itemInfo;
        if (mItemInfo.size() > DEFAULT_VISIBLE_COUNT) {
            // subList returns a view of the same list; changing the full list's size afterwards
            // makes this view throw ConcurrentModificationException when used.
            mShowItemInfo = itemInfo.subList(0, DEFAULT_VISIBLE_COUNT);
        } else {
            mShowItemInfo = itemInfo;
        }
        mDate = date;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Delegates to Object, so groups are equal only when they are the same instance, matching
     * hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Counts only visible records, so a collapsed group of 8 reports 5.
     */
    @Override
    public int getChildCount() {
        return mShowItemInfo.size();
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public List<CallRecordBean> getChildren() {
        return getShowItemInfos();
    }

    public String getDate() {
        return mDate;
    }

    public List<CallRecordBean> getItemInfos() {
        return mItemInfo;
    }

    public List<CallRecordBean> getShowItemInfos() {
        return mShowItemInfo;
    }

    public int getTotalChildCount() {
        return mItemInfo.size();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * Collapsing with more than five records shows the first five, while expanding shows all
     * records, as does any group of five or fewer.
     */
    public void setExpand(boolean isExpand) {
        mIsExpand = isExpand;
        if (!isExpand && mItemInfo.size() > DEFAULT_VISIBLE_COUNT) {
            mShowItemInfo = mItemInfo.subList(0, DEFAULT_VISIBLE_COUNT);
        } else {
            mShowItemInfo = mItemInfo;
        }
    }

    /**
     * Replaces only the full list; the visible list keeps its old content until setExpand runs
     * again.
     */
    public void setItemList(ArrayList<CallRecordBean> itemInfos) {
        mItemInfo = itemInfos;
    }

    /**
     * Sets the visible list directly, without checking it against the full list or mIsExpand.
     */
    public void setShowItemList(ArrayList<CallRecordBean> showItems) {
        mShowItemInfo = showItems;
    }

    @Override
    public String toString() {
        return "CallRecordGroupBean{" +
                "mDate=" + mDate +
                ", mItemInfo.size=" + mItemInfo.size() +
                ", mShowItemInfo.size=" + mShowItemInfo.size() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDate);
        dest.writeTypedList(this.mItemInfo);
        dest.writeTypedList(this.mShowItemInfo);
        dest.writeByte(this.mIsExpand ? (byte) 1 : (byte) 0);
    }

    /**
     * createTypedArrayList builds new lists with new record objects, so after a round trip the
     * visible list is a separate list rather than a view of the full one.
     */
    public CallRecordGroupBean(Parcel in) {
        this.mDate = in.readString();
        // Order must match writeToParcel: date, full list, visible list, then expanded flag.
        setItemList(in.createTypedArrayList(CallRecordBean.CREATOR));
        setShowItemList(in.createTypedArrayList(CallRecordBean.CREATOR));
        this.mIsExpand = in.readByte() != 0;
    }

    public static final Creator<CallRecordGroupBean> CREATOR = new Creator<CallRecordGroupBean>() {
        @Override
        public CallRecordGroupBean createFromParcel(Parcel source) {
            return new CallRecordGroupBean(source);
        }

        @Override
        public CallRecordGroupBean[] newArray(int size) {
            return new CallRecordGroupBean[size];
        }
    };
}
