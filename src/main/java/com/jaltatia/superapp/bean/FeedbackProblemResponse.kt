/*
 * One page of FAQ results with the total count and current index.
 */
package com.jaltatia.superapp.bean

data class FeedbackProblemResponse(
    val totalNum: Int,//总条数
    val currentIndex: Int,//当前索引
    val appFaqList: List<FeedbackProblemBean>//数据列表
)
