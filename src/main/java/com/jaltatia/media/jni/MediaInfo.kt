package com.jaltatia.media.jni

/**
 * MediaInfo 封装媒体数据与绘制窗体
 *
 * @property dataId 媒体数据ID
 * @property renderHandle 渲染窗体句柄
 */
data class MediaInfo(
    val dataId: Int,
    val programId: Int,
    val renderHandle: Long
)
