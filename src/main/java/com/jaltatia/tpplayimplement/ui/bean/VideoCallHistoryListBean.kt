/*
 * Holds a nullable list of VideoCallHistoryBean events and a nextTimestamp string. Its init block
 * only emits trace markers.
 */
package com.jaltatia.tpplayimplement.ui.bean

import tracelog.MethodTrace

/**
 *<p> file_desc:VideoCallHistoryListBean
 *
 **/
data class VideoCallHistoryListBean(
    val nextTimestamp: String? = null,

    val eventList: ArrayList<VideoCallHistoryBean>? = null
) {
    init {
        MethodTrace.enter(37061)
        MethodTrace.exit(37061)
    }
}
