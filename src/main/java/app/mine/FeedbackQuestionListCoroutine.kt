/*
 * Suspends while MineManagerImpl requests the feedback question list for a country code and
 * optional language, and returns that call's integer result unchanged.
 */
package app.mine

import tracelog.MethodTrace

class FeedbackQuestionListCoroutine(private val countryCode: String, private val lang: String?) {
    suspend operator fun invoke(): Int {
        MethodTrace.enter(18932)
        val questionList = MineManagerImpl.cloudReqFeedbackQuestionList(countryCode, lang)
        MethodTrace.exit(18932)
        return questionList
    }
}
