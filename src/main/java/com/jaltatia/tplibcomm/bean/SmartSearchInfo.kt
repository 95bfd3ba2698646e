/*
 * Holds one search hit's channel, time, score and image data; only imagePath stays mutable.
 */
package com.jaltatia.tplibcomm.bean

data class SmartSearchInfo(
    val channelID: Int = -1,
    val timestamp: Long = 0,
    val similarity: Float = 0.0f,
    val imageLength: Int = 0,
    val imageFormat: String = "",
    var imagePath: String = ""
) {
}
