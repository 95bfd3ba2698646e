/*
 * Group row for an expandable list: a date label plus the list of child items. It always reports
 * itself as expandable, and its child count and children both come from the list passed to the
 * constructor.
 */
package com.jaltatia.tplibcomm.bean;

import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class BaseGroupInfo<T> implements ListNodeInterface.GroupNode, ListNodeInterface.CheckableGroupItem<T> {
    protected ArrayList<T> mItemInfo;
    protected String mDate;

    public BaseGroupInfo(String date, ArrayList<T> detailInfos) {
        // Stores the caller's list itself, so later changes to that list show in getChildCount and
        // getChildren; a null list makes getChildCount throw.
        mItemInfo = detailInfos;
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }

    public ArrayList<T> getItemInfos() {
        return mItemInfo;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public int getChildCount() {
        MethodTrace.enter(43735);
        int count = mItemInfo.size();
        MethodTrace.exit(43735);
        return count;
    }

    @Override
    public List<T> getChildren() {
        MethodTrace.enter(43733);
        // Returns the stored ArrayList itself, not a copy.
        ArrayList<T> itemInfos = getItemInfos();
        MethodTrace.exit(43733);
        return itemInfos;
    }
}
