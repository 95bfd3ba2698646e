package com.jaltatia.tpdownloader

/**
 * Reports uploadId together with the reqId that asked for it.
 */
interface GetAlbumFeatureUploadIDCallback {
    fun onGetID(reqId: Int, uploadId: Int)
}
