/*
 * Holds a voice item's name, link and duration, each defaulting to an empty string.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

data class ShopVoiceDetailBean(
    val name: String = "",
    val link: String = "",
    val duration: String = "",
) {
    init {
        MethodTrace.enter(32935)
        MethodTrace.exit(32935)
    }
}
