/*
 * Collects log messages that fall on one calendar day and keeps them newest first. Both addItem
 * and merge filter through isSameDay, which compares the yyyy-MM-dd strings from
 * LogItemMsg.getYYMMDD. compareTo orders groups by that same string.
 */
package com.jaltatia.cloudrouter.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;

public class LogItemGroup implements Comparable<LogItemGroup>{
    private Date mDate;
    private ArrayList<LogItemMsg> mLogItems;

    public LogItemGroup(Date date) {
        this.mDate = date;
        this.mLogItems = new ArrayList<>();
    }

    public void addItem(LogItemMsg itemMsg){
        if(!isSameDay(itemMsg.date))
            return;
        // keep items ordered by time, latest first
        int num = 0;
        // Skips every item whose time compares greater, so the new item lands before the first
        // item with an equal or smaller time; with equal times the newest arrival goes first.
        while (num < mLogItems.size()){
            if(mLogItems.get(num).time.compareTo(itemMsg.time) > 0){
                num++;
                continue;
            }
            break;
        }
        mLogItems.add(num, itemMsg);
    }

    public void clearLogItems(){
        mLogItems.clear();
    }

    public ArrayList<LogItemMsg> getLogItems() {
        return mLogItems;
    }

    public String getYYMMDD(){
        return LogItemMsg.getYYMMDD(mDate);
    }

    public boolean isSameDay(Date other){
        if(other == null)
            return false;
        return LogItemMsg.getYYMMDD(mDate).equals(LogItemMsg.getYYMMDD(other));
    }

    public LogItemGroup merge(LogItemGroup group){
        if(!isSameDay(group.mDate))
            return this;
        for(LogItemMsg itemMsg : group.mLogItems){
            addItem(itemMsg);
        }
        return this;
    }

    @Override
    public int compareTo(@NonNull LogItemGroup o) {
        if(mDate == null && o.mDate == null)
            return 0;
        if(mDate == null)
            return -1;
        if(o.mDate == null)
            return 1;
        return LogItemMsg.getYYMMDD(mDate).compareTo(LogItemMsg.getYYMMDD(o.mDate));
    }
}
