/*
 * Lambda-implementable callback receiving a download's code, progress, size and local path.
 */
package com.jaltatia.tpdownloader

fun interface DownloadCallback {
    fun onCallback(code : Int, progress: Int, size : Long, path : String)
}
