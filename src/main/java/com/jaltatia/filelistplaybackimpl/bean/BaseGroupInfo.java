/*
 * Represents a dated group in an expandable list, holding its child items and handing them to the
 * list with enter and exit tracing around the count and child lookups.
 */
package com.jaltatia.filelistplaybackimpl.bean;

import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;

import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupInfo<T> implements ListNodeInterface.GroupNode, ListNodeInterface.CheckableGroupItem<T> {
    /**
     * Stored by reference as passed in, so edits made through getItemInfos change what
     * getChildCount and getChildren report; a null list makes getChildCount throw.
     */
    protected ArrayList<T> mItemInfo;
    protected String mDate;

    public BaseGroupInfo(String date, ArrayList<T> itemInfo) {
        mItemInfo = itemInfo;
        mDate = date;
    }

    @Override
    public boolean isExpandable() {
        // Groups report as expandable even when they hold no children.
        return true;
    }

    @Override
    public int getChildCount() {
        MethodTrace.traceEnterMethod(70174);
        int childCount = mItemInfo.size();
        MethodTrace.traceExitMethod(70174);
        return childCount;
    }

    @Override
    public List<T> getChildren() {
        MethodTrace.traceEnterMethod(70173);
        List<T> children = getItemInfos();
        MethodTrace.traceExitMethod(70173);
        return children;
    }

    public String getDate() {
        return mDate;
    }

    public ArrayList<T> getItemInfos() {
        return mItemInfo;
    }
}
