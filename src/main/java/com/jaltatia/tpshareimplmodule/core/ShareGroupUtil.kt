package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.bean.ShareGroupInfo

/**
 * Builds the one-key share group of a device that is shared with its group: the group is named by
 * the device's cloud ID, so every share of that device carries the same group ID.
 */
object ShareGroupUtil {
    /** shareGroupState of a device shared as a group (0: shared on its own). */
    const val SHARE_GROUP_STATE_GROUPED = 1

    /** Null when the device has no cloud ID to name the group by. */
    fun makeShareGroupInfo(cloudDeviceID: String): ShareGroupInfo? {
        if (cloudDeviceID.isEmpty()) {
            return null
        }
        return ShareGroupInfo(cloudDeviceID, SHARE_GROUP_STATE_GROUPED, "")
    }
}
