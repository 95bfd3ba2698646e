/*
 * Extends LogItem with an HH:mm time string and an optional Date, and adds static formatters that
 * LogItemGroup uses to group messages by day.
 */
package com.jaltatia.cloudrouter.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogItemMsg extends LogItem{
    public String hhmm;
    public Date date;

    /**
     * Leaves date null, so LogItemGroup.addItem silently drops these items because isSameDay
     * rejects a null date.
     */
    public LogItemMsg(String hhmm, String grade, String message) {
        super(grade, message);
        this.hhmm = hhmm;
    }

    public LogItemMsg(Date date, String grade, String message){
        super(grade, message);
        this.date = date;
        this.hhmm = getHHMM(date);
    }

    public static String getHHMM(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String getYYMMDD(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
