/*
 * Holds a log line's content and time, both set by the constructor.
 */
package com.jaltatia.cloudrouter.entity;

public class LogItem {

    public String content;
    public String time;

    public LogItem(String mContent, String mTime) {
        this.content = mContent;
        this.time = mTime;
    }
}
