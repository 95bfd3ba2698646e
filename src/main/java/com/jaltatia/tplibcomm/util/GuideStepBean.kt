package com.jaltatia.tplibcomm.util

import android.view.View
import app.devicehelper.GuideType
import tracelog.MethodTrace

/**
 * 引导步骤
 */
data class GuideStepBean(
    val type: GuideType,
    val anchorView: View?,
    val condition: () -> Boolean = AlwaysTrueCondition
) {
    init {
        MethodTrace.v(85053)
        MethodTrace.y(85053)
    }

    /**
     * A single shared object, so steps built with the default condition compare equal under the
     * data class's generated equals.
     */
    object AlwaysTrueCondition : () -> Boolean {
        init {
            MethodTrace.v(85047)
            MethodTrace.y(85047)
        }

        /**
         * Returns true on every call, so a step using this condition always counts as met.
         */
        override fun invoke(): Boolean {
            MethodTrace.v(85043)
            val invoke = true
            MethodTrace.y(85043)
            return invoke
        }
    }
}
