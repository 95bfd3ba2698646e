/*
 * Broadcast event type that forwards type, subType, code, timestamp and nullable data to
 * IPCAppEvent.
 */
package com.jaltatia.tplibcomm.bean

class AppBroadcastEvent(type: Int, subType: Int, code: Int, timestamp: Long, data: ByteArray?) : IPCAppEvent(type, subType, code, timestamp, data)
