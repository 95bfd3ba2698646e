/*
 * Holds the main and sub doorbell log lists; either may be null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class DoorbellLogListFromWeb(
    val doorbellLogList: ArrayList<DoorbellLogBean>? = null,
    val subDoorbellLogList: ArrayList<DoorbellLogBean>? = null
)
