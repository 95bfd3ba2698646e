/*
 * Supplies per-day message state and the colors used for read and unread messages.
 */
package com.jaltatia.datepicker;

public abstract class AbstractDayMessageHandler {
    public abstract int msgDefineColorWithReadMessage();

    public abstract int msgDefineColorWithUnreadMessage();

    public abstract int msgGetMessageDateState(int year, int month, int day);
}
