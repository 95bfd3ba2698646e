/*
 * Immutable record that pairs fields locating a recording (device, channel, timestamps) with its
 * download parameters and state; further items can nest through multiDownloadItems.
 */
package com.jaltatia.tpdownloader

import tracelog.MethodTrace

data class CSDownloadItem(
        // 以下字段为寻址信息
        val cloudDevID:String,
        val channelID:Int,
        val startTimeStamp:Long,
        val videoTimeStamp:Long,
        // 以下为下载信息
        val encryptionKey:String,
        val baseUrl:String,
        val snapShortUrl:String,
        val duration:Int,
        val fileSize:Long,
        val downloadPath:String,
        val downloadState:Int,
        val module:Int,
        val process:Int,
        val fileID:Long = 0,
        val extraContent: String? = null,
        val multiDownloadItems: ArrayList<SubCSDownloadItem>? = null,
        val fileType: Int = 0
) {
    /**
     * Always false whatever the fields hold, because the getter returns a constant.
     */
    val extraNeedCover: Boolean
        get() = false

    /**
     * Runs on every construction, including copy() calls, logging one trace enter/exit pair.
     */
    init {
        MethodTrace.enter(17210)
        MethodTrace.exit(17210)
    }
}
