/*
 * Immutable export status record holding the error code, type, progress, success and failure
 * counts, and file path.
 */
package com.jaltatia.tpalbumimplmodule.bean

import tracelog.MethodTrace

data class AlbumExportInfo(
        val errorCode: Int,
        val type: Int,
        val progress: Int,
        val exportSuccessNum: Int,
        val exportFailedNum: Int,
        val filePath: String
) {
    init {
        MethodTrace.enter(8780)
        MethodTrace.exit(8780)
    }
}
