/*
 * Pairs a label with a resource id; the defaults are an empty label and 0.
 */
package com.jaltatia.tpmineimplmodule.bean

import tracelog.MethodTrace

data class FeedbackQuestionBean(val label: String = "", val questionArrResId: Int = 0){
    init {
        MethodTrace.enter(6116)
        MethodTrace.exit(6116)
    }
}
