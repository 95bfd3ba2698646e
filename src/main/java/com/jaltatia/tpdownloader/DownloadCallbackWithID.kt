/*
 * Like DownloadCallback, but each report also carries a Long id.
 */
package com.jaltatia.tpdownloader

fun interface DownloadCallbackWithID {
    fun onCallback(code : Int, progress: Int, size : Long, path : String, id : Long)
}
