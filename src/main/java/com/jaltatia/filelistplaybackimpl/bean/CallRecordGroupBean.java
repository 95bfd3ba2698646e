/*
 * Holds the call records for one date as a checkable, expandable group node in a recycler list. It
 * keeps the full record list and a shown list, and the shown list is capped at
 * DEFAULT_VISIBLE_COUNT entries while the group is collapsed. getChildren and getChildCount report
 * the shown list, and getTotalChildCount reports the full one. setExpand rebuilds the shown list
 * from the full list, and the whole group can be passed through a Parcel.
 */
package com.jaltatia.filelistplaybackimpl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class CallRecordGroupBean implements ListNodeInterface.GroupNode, CheckableExpandableRecyclerViewAdapter.CheckableGroupItem<CallRecordBean>, Parcelable {
    private final String mDate;
    /**
     * Full record list. The shown list may be a subList view over it, so structurally changing
     * this list afterwards invalidates that view until setExpand builds a new one.
     */
    private List<CallRecordBean> mItemInfo = new ArrayList<>();
    private List<CallRecordBean> mShowItemInfo = new ArrayList<>();
    /**
     * Expansion flag. It is not written to the Parcel, so a group rebuilt from one reports false.
     */
    private boolean mIsExpand;
    public static final int DEFAULT_VISIBLE_COUNT = 5;

    public CallRecordGroupBean(String date, ArrayList<CallRecordBean> items) {
        MethodTrace.enter(25905);
        mItemInfo = items;
        // Only groups of more than five items are trimmed. With 8 items the shown list is a view
        // of indexes 0 to 4; with 5 or fewer it is the same list object as the full one.
        if (items.size() > DEFAULT_VISIBLE_COUNT) {
            mShowItemInfo = items.subList(0, DEFAULT_VISIBLE_COUNT);
        } else {
            mShowItemInfo = items;
        }
        mDate = date;
        MethodTrace.exit(25905);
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

    /**
     * Replaces the full list only and does not recompute the shown list, so call setExpand
     * afterwards if the two must agree.
     */
    public void setItemList(ArrayList<CallRecordBean> itemList) {
        this.mItemInfo = itemList;
    }

    /**
     * Stores the shown list as given, with no cap applied; getChildren and getChildCount report it
     * directly.
     */
    public void setShowItemList(ArrayList<CallRecordBean> showList) {
        this.mShowItemInfo = showList;
    }

    @Override
    public String toString() {
        MethodTrace.enter(25924);
        String sb = "CallRecordGroupBean" +
                "{" +
                "mDate=" +
                mDate +
                ", mItemInfo.size=" +
                mItemInfo.size() +
                ", mShowItemInfo.size=" +
                mShowItemInfo.size() +
                "}";
        MethodTrace.exit(25924);
        return sb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(25932);
        dest.writeString(mDate);
        dest.writeTypedList(mItemInfo);
        dest.writeTypedList(mShowItemInfo);
        MethodTrace.exit(25932);
    }

    public CallRecordGroupBean(Parcel in) {
        MethodTrace.enter(25910);
        this.mItemInfo = new ArrayList<>();
        this.mShowItemInfo = new ArrayList<>();
        this.mDate = in.readString();
        // Read order must match writeToParcel: date, then full list, then shown list. Each read
        // creates a new list, so after unparcelling the shown list is no longer a view of the full
        // one.
        this.setItemList(in.createTypedArrayList(CallRecordBean.CREATOR));
        this.setShowItemList(in.createTypedArrayList(CallRecordBean.CREATOR));
        MethodTrace.exit(25910);
    }

    @Override
    public int getChildCount() {
        MethodTrace.enter(25940);
        // Counts the shown list, so a collapsed group of 8 records reports 5 here while
        // getTotalChildCount reports 8.
        int childCount = this.mShowItemInfo.size();
        MethodTrace.exit(25940);
        return childCount;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public List<CallRecordBean> getChildren() {
        MethodTrace.enter(25935);
        List<CallRecordBean> showItemInfos = getShowItemInfos();
        MethodTrace.exit(25935);
        return showItemInfos;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setExpand(boolean expand) {
        MethodTrace.enter(25949);
        mIsExpand = expand;
        // Collapsing a group of more than five records trims it to the first five. Expanding it,
        // or any group of five or fewer, shows the full list object itself.
        if (!expand && mItemInfo.size() > DEFAULT_VISIBLE_COUNT) {
            mShowItemInfo = mItemInfo.subList(0, DEFAULT_VISIBLE_COUNT);
        } else {
            mShowItemInfo = mItemInfo;
        }
        MethodTrace.exit(25949);
    }

    public int getTotalChildCount() {
        MethodTrace.enter(25952);
        int totalChildCount = mItemInfo.size();
        MethodTrace.exit(25952);
        return totalChildCount;
    }

    public static final Parcelable.Creator<CallRecordGroupBean> CREATOR = new Parcelable.Creator<CallRecordGroupBean>() {
        @Override
        public CallRecordGroupBean createFromParcel(Parcel in) {
            MethodTrace.enter(25886);
            CallRecordGroupBean bean = new CallRecordGroupBean(in);
            MethodTrace.exit(25886);
            return bean;
        }

        @Override
        public CallRecordGroupBean[] newArray(int size) {
            MethodTrace.enter(25889);
            CallRecordGroupBean[] callRecordGroupBeans = new CallRecordGroupBean[size];
            MethodTrace.exit(25889);
            return callRecordGroupBeans;
        }
    };
}
