/*
 * Mutable holder for an event's id, two int parameters, a long parameter, a byte payload and an
 * error message; it is filled either field by field or by copying an IPCAppEvent.
 */
package com.jaltatia.tplibcomm.bean;

import java.util.Arrays;

import tracelog.MethodTrace;

/**
 * <pre>
 * @Description: Base event
 * </pre>
 */
public class BaseEvent {

    public int id;

    public int param0;

    public int param1;

    public long lparam;

    public byte[] buffer;

    public String errorMsg;

    public BaseEvent() {
        // An id of -1 marks an event with no id set, and errorMsg starts empty rather than null.
        id = -1;
        errorMsg = "";
    }

    @Override
    public String toString() {
        MethodTrace.enter(43714);
        // Arrays.toString prints "null" when no buffer has been set, so this never throws on a
        // missing payload.
        String string = "IPCAppEvent{" +
                "id=" + id +
                ", param0=" + param0 +
                ", param1=" + param1 +
                ", lparam=" + lparam +
                ", buffer=" + Arrays.toString(buffer) +
                ", errorMsg=" + errorMsg +
                '}';
        MethodTrace.exit(43714);
        return string;
    }

    public BaseEvent(IPCAppEvent event) {
        MethodTrace.enter(43704);
        this.id = event.getId();
        this.param0 = event.getParam0();
        this.param1 = event.getParam1();
        this.lparam = event.getLparam();
        // The buffer reference is stored as the getter returns it; errorMsg is reset to empty
        // rather than taken from the source event.
        this.buffer = event.getBuffer();
        this.errorMsg = "";
        MethodTrace.exit(43704);
    }
}
