package com.jaltatia.tpalbumimplmodule.bean

/**
 * Single-method callback that is handed an AlbumExportInfo status record.
 */
interface AlbumExportListener {
    fun callback(albumExportInfo: AlbumExportInfo)
}
