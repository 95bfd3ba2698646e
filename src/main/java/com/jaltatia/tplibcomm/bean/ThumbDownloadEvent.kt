/*
 * Carries a status code with one int, one long and a file path.
 */
package com.jaltatia.tplibcomm.bean

data class ThumbDownloadEvent(val status: Int, val intParam: Int, val longParam: Long, val path: String)
