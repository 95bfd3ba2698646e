/*
 * Tracks one channel's upgrade, starting with STATUS_INVALID and an empty version and failReason,
 * and every field stays mutable.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.tpdeviceaddexportmodule.bean.ChannelForDeviceAdd

/**
 * Because this is a plain class rather than a data class, equality compares identity instead of
 * field values.
 */
class JalveZaBean(
    var channelForDeviceAdd: ChannelForDeviceAdd,

    var status: UpgradeStatus = UpgradeStatus.STATUS_INVALID,

    var version: String = "",

    var failReason: String = ""
)
