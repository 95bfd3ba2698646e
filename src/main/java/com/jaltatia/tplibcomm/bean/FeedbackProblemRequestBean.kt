/*
 * Builds a paged FAQ list request. It holds a method name defaulting to getFaqListByPage and a
 * nested item with an app name, optional type and search filters, a page index, and a page size
 * defaulting to 50.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

class FeedbackProblemRequestBean(
    private val method: String = "getFaqListByPage",
    private val params: FeedbackProblemItem
) {

    init {
        MethodTrace.begin(53965)
        MethodTrace.end(53965)
    }

    /**
     * The two init blocks run in declaration order each time an instance is built.
     */
    init {
        MethodTrace.begin(53966)
        MethodTrace.end(53966)
    }

    /**
     * All fields are private and have no accessors, so they can be set only through the
     * constructor.
     */
    class FeedbackProblemItem (
        private val appName: String,
        private val faqType: String? = null,
        private val searchValue: String? = null,
        private val index: Int,
        private val limit: Int = 50
    ) {

        init {
            MethodTrace.begin(53946)
            MethodTrace.end(53946)
        }

        init {
            MethodTrace.begin(53959)
            MethodTrace.end(53959)
        }
    }
}
