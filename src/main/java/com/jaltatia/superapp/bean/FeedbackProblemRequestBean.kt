/*
 * Request body naming the FAQ list method and its paging parameters.
 */
package com.jaltatia.superapp.bean

class FeedbackProblemRequestBean(
    private val method: String = "getFaqListByPage",
    private val params: FeedbackProblemItem
) {

    /**
     * Per-app FAQ query; faqType defaults to null, and index must always be given.
     */
    class FeedbackProblemItem(
        private val appName: String,
        private val faqType: String? = null, // hot skill other
        private val index: Int,
        private val limit: Int = 50, // 获取数量限制
    )
}
