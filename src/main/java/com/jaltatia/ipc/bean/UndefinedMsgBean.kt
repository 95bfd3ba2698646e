/*
 * Immutable message record whose fields all default to zero or an empty string, so it can be built
 * without arguments.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

data class UndefinedMsgBean(val msgType: Int = 0,
                            val msgSubType: Int = 0,
                            val title: String = "",
                            val content: String = "",
                            val imageUrl: String = "") {

    init {
        MethodTrace.enter(27340)
        MethodTrace.exit(27340)
    }
}
