package com.jaltatia.superapp.bean

/**
 * faqLink holds the target the entry opens.
 */
data class FeedbackProblemBean(
    val faqType: String,//faq类型
    val faqTitle: String,//标题
    val faqLink: String//连接
)
