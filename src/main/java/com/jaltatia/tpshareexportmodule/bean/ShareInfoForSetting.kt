/*
 * Carries share owner, time period, permission text and a name; callers who omit the last three
 * arguments get false, -1 and false.
 */
package com.jaltatia.tpshareexportmodule.bean

import tracelog.MethodTrace

data class ShareInfoForSetting(
    val ownerTPLinkID: String,
    val shareTimePeriodString: String,
    val permissionsString: String,
    val shareInfoName: String,
    val isSupportMsgPermission : Boolean = false,
    val channelID: Int = -1,
    val isAuthorizedPasswordPermission: Boolean = false
) {
    init {
        MethodTrace.enter(28780)
        MethodTrace.exit(28780)
    }
}
