/*
 * Names the kinds of data a crash collector can gather, such as stack trace and logcat.
 */
package com.jaltatia.crash.collector;

public enum TPCollectField {
    STACK_TRACE,
    LOGCAT,
    SYSTEM_MEMINFO,
    APP_MEMINFO,
    VIRTUAL_MEMINFO,
    LIMITS,
    FILE_DISCRIPTION,
}
