/*
 * Carries a device id, channel id and timestamp range for counting security bulletins.
 * Construction is traced under id 43674.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetSecurityBulletinCountReq(
    val deviceId: String,
    val channelId: Int,
    val startTimestamp: String,
    val endTimestamp: String
){
    init {
        MethodTrace.enter(43674)
        MethodTrace.exit(43674)
    }
};
