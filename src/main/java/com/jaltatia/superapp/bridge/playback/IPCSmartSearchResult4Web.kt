/*
 * Holds a list of cloud storage events; its initializer only records a method-trace enter and
 * exit.
 */
package com.jaltatia.superapp.bridge.playback

import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import tracelog.MethodTrace

data class IPCSmartSearchResult4Web(
    val searchResult: List<CloudStorageEvent>
) {
    init {
        MethodTrace.enter(52085)
        MethodTrace.exit(52085)
    }
}
