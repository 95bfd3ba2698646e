/*
 * Lambda-implementable callback delivering an upload id together with its request id.
 */
package com.jaltatia.tpdownloader

fun interface GetAlbumFeatureUploadIDCallback {
    fun onGetID(reqId: Int, uploadId: Int)
}
