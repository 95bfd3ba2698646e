/*
 * A serializable key for one device channel within a list and a group. equals and hashCode are
 * written out but cover the same four fields, so equal objects always hash alike. channelID is a
 * var and is part of both, so changing it while the object sits in a hash set or serves as a map
 * key leaves it unfindable.
 */
package app.video.event

import java.io.Serializable
import tracelog.MethodTrace

/**
 * The default for groupID reads listType, which is declared before it: listType 0 gives "0", and
 * any other value, including the default -1, gives an empty string.
 */
data class TorbeTixDevicesInfo(
    val deviceID: String = "",
    var channelID: Int = -1,
    val listType: Int = -1,             //设备所在列表类型
    val groupID: String = if (listType == 0) "0" else ""
) : Serializable {
    init {
        MethodTrace.enter(38900)
        MethodTrace.exit(38900)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(38995)
        if (this === other) {
            MethodTrace.exit(38995)
            return true
        }
        if (other !is TorbeTixDevicesInfo) {
            MethodTrace.exit(38995)
            return false
        }
        if (deviceID != other.deviceID) {
            MethodTrace.exit(38995)
            return false
        }
        if (channelID != other.channelID) {
            MethodTrace.exit(38995)
            return false
        }
        if (listType != other.listType) {
            MethodTrace.exit(38995)
            return false
        }
        val same = groupID == other.groupID
        MethodTrace.exit(38995)
        return same
    }

    override fun hashCode(): Int {
        MethodTrace.enter(38975)
        val result = ((deviceID.hashCode() * 31 + channelID.hashCode()) * 31 + listType.hashCode()) * 31 +
                groupID.hashCode()
        MethodTrace.exit(38975)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(38968)
        val result = "TorbeTixDevicesInfo(deviceID=$deviceID, channelID=$channelID, listType=$listType, groupID=$groupID)"
        MethodTrace.exit(38968)
        return result
    }
}
