/*
 * Holds one guide step: its guide type, an optional anchor view and a no-argument condition, which
 * defaults to a shared object that always returns true.
 */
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
    /**
     * Only records a trace entry and exit each time a step is built.
     */
    init {
        MethodTrace.enter(85053)
        MethodTrace.exit(85053)
    }

    object AlwaysTrueCondition : () -> Boolean {
        init {
            MethodTrace.enter(85047)
            MethodTrace.exit(85047)
        }

        override fun invoke(): Boolean {
            MethodTrace.enter(85043)
            val invoke = true
            MethodTrace.exit(85043)
            return invoke
        }
    }
}
