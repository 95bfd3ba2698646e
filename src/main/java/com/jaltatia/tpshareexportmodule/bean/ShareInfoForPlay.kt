/*
 * Holds a video share unit id, whose value can be reassigned, plus read-only permission values for
 * playback.
 */
package com.jaltatia.tpshareexportmodule.bean

import tracelog.MethodTrace

data class ShareInfoForPlay(
    var videoShareUnitId: String,
    val advancedPermission: Int,
    val isAuthorizedPasswordPermission: Boolean
) {
    init {
        MethodTrace.enter(28708)
        MethodTrace.exit(28708)
    }
}
