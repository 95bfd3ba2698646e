/*
 * Immutable record describing one pet video download: device, channel, timing, key, URLs, size,
 * target path, state, module and progress values, with fileID defaulting to 0.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

data class PetDownloadItem(
    val cloudDevID: String,
    val channelID: Int,
    val startTimeStamp: Long,
    val encryptionKey: String,
    val baseUrl: String,
    val snapShortUrl: String,
    val duration: Int,
    val fileSize: Long,
    val downloadPath: String,
    val downloadState: Int,
    val module: Int,
    val process: Int,
    val fileID: Long = 0
) {
    init {
        tracelog.MethodTrace.enter(40243)
        tracelog.MethodTrace.exit(40243)
    }
}
