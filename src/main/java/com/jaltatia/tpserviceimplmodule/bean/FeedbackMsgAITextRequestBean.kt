/*
 * Groups cloud message records under one device, channel and feedback source.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class FeedbackMsgAITextRequestBean(
    val deviceId: String,
    val channelId: Int,
    val feedbackSrc: String,
    val cloudMsgList: List<FeedbackCloudMsg>
) {
}
