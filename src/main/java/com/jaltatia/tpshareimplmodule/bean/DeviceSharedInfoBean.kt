/*
 * Describes one device channel's sharing: its share limit and the cloud user names it is shared
 * with.
 */
package com.jaltatia.tpshareimplmodule.bean

import tracelog.MethodTrace

data class DeviceSharedInfoBean(val deviceID: String, val channelID: Int, val shareLimit: Int, val sharedCloudUserNameList: List<String>) {
    init {
        MethodTrace.enter(8761)
        MethodTrace.exit(8761)
    }
}
