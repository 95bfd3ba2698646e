/*
 * Album event type that hands all five constructor arguments unchanged to IPCAppEvent.
 */
package com.jaltatia.tplibcomm.bean

class AlbumEvent(type: Int, subType: Int, code: Int, timestamp: Long, data: ByteArray?) : IPCAppEvent(type, subType, code, timestamp, data)
