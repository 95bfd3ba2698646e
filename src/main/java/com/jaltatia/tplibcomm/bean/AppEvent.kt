/*
 * Forwards eventType, subType, code, eventTime and nullable bytes straight to IPCAppEvent.
 */
package com.jaltatia.tplibcomm.bean

class AppEvent(eventType: Int, subType: Int, code: Int, eventTime: Long, bytes: ByteArray?) :
        IPCAppEvent(eventType, subType, code, eventTime, bytes)
