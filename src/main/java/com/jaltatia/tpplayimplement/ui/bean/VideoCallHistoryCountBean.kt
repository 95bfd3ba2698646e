/*
 * Holds the total, incoming and outgoing call history counts, all nullable. Its init block only
 * emits trace markers.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

/**
 *<p> file_desc:VideoCallHistoryCountBean
 *
 **/
data class VideoCallHistoryCountBean(
    val count: Int? = null,

    val incomingCount: Int? = null,

    val outgoingCount: Int? = null,
) {
    init {
        MethodTrace.enter(36965)
        MethodTrace.exit(36965)
    }
}
