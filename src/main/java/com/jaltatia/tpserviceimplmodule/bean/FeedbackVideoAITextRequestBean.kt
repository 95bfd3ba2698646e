/*
 * Groups cloud video timestamps with search text and video type for one device and channel.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class FeedbackVideoAITextRequestBean(
    val deviceId: String,
    val channelId: Int,
    val searchText: String,
    val videoType: String,
    val feedbackSrc: String,
    val cloudVideoList: List<ImgTimestamp>
){
}
