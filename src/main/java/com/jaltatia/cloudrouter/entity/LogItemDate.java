/*
 * Adds a yymmdd string to a log item.
 */
package com.jaltatia.cloudrouter.entity;

public class LogItemDate extends LogItem {
    public String yymmdd;

    public LogItemDate(String yymmdd, String content, String time) {
        super(content, time);
        this.yymmdd = yymmdd;
    }

    /**
     * Equal only to another LogItemDate with the same yymmdd, whatever its content and time.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LogItemDate) {
            if (((LogItemDate) o).yymmdd.compareTo(yymmdd) == 0) {
                return true;
            }
        }
        return false;
    }
}
