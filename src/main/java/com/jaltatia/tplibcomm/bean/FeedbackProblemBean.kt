/*
 * Describes one FAQ entry by its type, title and help link, all non-null strings. equals checks
 * the three fields in order and returns at the first mismatch. hashCode folds the same three with
 * multiplier 31. Each method pairs a MethodTrace begin with an end on every return path.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class FeedbackProblemBean(
    val faqType: String, //问题类型
    val faqTitle: String, //问题描述
    val faqLink: String //帮助链接
) {
    init {
        MethodTrace.begin(53884)
        MethodTrace.end(53884)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(53938)
        if (this === other) {
            MethodTrace.end(53938)
            return true
        }

        if (other !is FeedbackProblemBean) {
            MethodTrace.end(53938)
            return false
        }

        // Type is checked first, so beans of different FAQ types are rejected before their titles
        // or links are compared.
        if(faqType != other.faqType) {
            MethodTrace.end(53938)
            return false
        }
        if (faqTitle != other.faqTitle) {
            MethodTrace.end(53938)
            return false
        }
        if (faqLink != other.faqLink) {
            MethodTrace.end(53938)
            return false
        }

        MethodTrace.end(53938)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(53928)
        // Uses the same three fields as equals, which keeps equal beans at equal hashes;
        // FeedbackProblemResponse relies on this for list equality.
        var result = faqType.hashCode()
        result = 31 * result + faqTitle.hashCode()
        result = 31 * result + faqLink.hashCode()
        MethodTrace.end(53928)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(53919)
        val result = "FeedbackProblemBean(faqType=$faqType, faqTitle=$faqTitle, faqLink=$faqLink)"
        MethodTrace.end(53919)
        return result
    }
}
