/*
 * Response holding a request id and optional cache path, with a derived cache-hit flag.
 */
package com.jaltatia.tpdownloader

import tracelog.MethodTrace

data class DownloadResponseBean (val reqId: Int = 0,
                                 val cachePath: String? = null) {


    val isExistInCache: Boolean

        get() {
            MethodTrace.enter(17479)

            // True only for reqId 0 plus a non-empty path; reqId 5 with a path gives false.
            val existInCache = (reqId == 0 && !cachePath.isNullOrEmpty())
                MethodTrace.exit(17479)

            return existInCache
        }

}
