/*
 * A subclass that passes every constructor argument unchanged to IPCAppEvent and adds nothing.
 */
package com.jaltatia.tplibcomm.bean

class CommEvent(type: Int, subType: Int, channelId: Int, timestamp: Long, data: ByteArray): IPCAppEvent(type, subType, channelId, timestamp, data) {
}
