/*
 * Wraps one page of FAQ results: a total count, the current index and a mutable list of
 * FeedbackProblemBean entries. equals, hashCode and toString cover all three fields, with
 * MethodTrace begin and end around each. The list is held as the reference passed to the
 * constructor.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class FeedbackProblemResponse (
    val totalNum: Int,
    val currentIndex: Int,
    val appFaqList: MutableList<FeedbackProblemBean>
) {
    init {
        MethodTrace.begin(53979)
        MethodTrace.end(53979)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(54030)
        if (this === other) {
            MethodTrace.end(54030)
            return true
        }

        if (other !is FeedbackProblemResponse) {
            MethodTrace.end(54030)
            return false
        }

        if (totalNum != other.totalNum) {
            MethodTrace.end(54030)
            return false
        }

        if (currentIndex != other.currentIndex) {
            MethodTrace.end(54030)
            return false
        }

        // List equality compares sizes, then compares each FeedbackProblemBean in order with its
        // equals, so the same entries in another order make two responses unequal.
        if (appFaqList != other.appFaqList) {
            MethodTrace.end(54030)
            return false
        }

        MethodTrace.end(54030)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(54018)
        // With totalNum 10 and currentIndex 0, the running hash is 31 * 10 + 0 = 310 before the
        // list term is added.
        var result = totalNum.hashCode()
        result = 31 * result + currentIndex.hashCode()
        // The list hash follows the list's current contents, so adding or removing entries after
        // the response is used as a hash key changes its hash.
        result = 31 * result + appFaqList.hashCode()
        MethodTrace.end(54018)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(54008)
        val result = "FeedbackProblemResponse(totalNum=$totalNum, currentIndex=$currentIndex, appFaqList=$appFaqList)"
        MethodTrace.end(54008)
        return result
    }
}
