/*
 * Holds one feedback message with its sender code and time, ordered by time.
 */
package com.jaltatia.cloudrouter.bean;

public class FeedbackMsgItemBean implements Comparable<FeedbackMsgItemBean> {
    public int from;
    public String msg;
    public int time;

    public FeedbackMsgItemBean(String msg, int from, int time) {
        this.msg = msg;
        this.from = from;
        this.time = time;
    }

    @Override
    public int compareTo(FeedbackMsgItemBean other) {
        int time = this.time;
        int otherTime = other.time;
        if (time < otherTime) {
            return -1;
        }
        return time == otherTime ? 0 : 1;
    }
}
