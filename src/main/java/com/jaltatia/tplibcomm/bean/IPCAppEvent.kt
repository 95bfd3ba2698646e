/*
 * Holds a mutable IPC event made of an id, two int parameters, a long parameter and an optional
 * byte buffer, built either empty or with all fields at once.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

open class IPCAppEvent() {
    var id = -1
    var param0 = 0
    var param1 = 0
    var lparam: Long = 0
    var buffer: ByteArray? = null

    /**
     * Delegates to the empty constructor first, so the defaults are set and then every field is
     * overwritten.
     */
    constructor(id: Int, param0: Int, param1: Int, lparam: Long, buffer: ByteArray?) : this() {
        this.id = id
        this.param0 = param0
        this.param1 = param1
        this.lparam = lparam
        this.buffer = buffer
    }

    override fun toString(): String {
        MethodTrace.enter(54744)
        // A null buffer prints as null rather than throwing.
        val result = "IPCAppEvent{" +
                "id=" + id +
                ", param0=" + param0 +
                ", param1=" + param1 +
                ", lparam=" + lparam +
                ", buffer=" + buffer.contentToString() +
                '}'
        MethodTrace.exit(54744)
        return result
    }
}
