package com.jaltatia.tpfilelistplaybackexport.bean

/**
 * Fields are nullable with defaults, so missing values never fail construction; timestamp defaults
 * to the current time in seconds.
 */
data class FaceInfoForExport(
    val faceId: String? = null, //人脸ID
    val watched: Boolean = false, //是否关注
    val comment: String? = null, //备注
    val faceUrl: String? = null, //人脸图片的URL
    val timestamp: Long = System.currentTimeMillis() / 1000, //时间戳 单位：s
    val comparisonList: String? = null, //对比对象列表
)
