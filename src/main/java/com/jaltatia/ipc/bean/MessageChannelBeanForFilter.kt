/*
 * Holds a channel id, an alias and a mutable selection flag.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

class MessageChannelBeanForFilter(var channelId: Int, channelAlias: String, var isSelect: Boolean = false) {
    /**
     * Set straight from the constructor argument, so the traced setter runs only on later
     * assignments.
     */
    var channelAlias: String = channelAlias
        set(value) {
            MethodTrace.enter(24862)
            field = value
            MethodTrace.exit(24862)
        }

    init {
        MethodTrace.enter(24855)
        MethodTrace.exit(24855)
    }
}
