package com.jaltatia.devmanager.ui.devicelist

import tracelog.MethodTrace

/**
 * Callback that does nothing, for callers that need a () -> Unit; one shared instance serves them
 * all.
 */
internal object EmptyLambda : () -> Unit {
    init {
        MethodTrace.v(46808)
        MethodTrace.y(46808)
    }

    override fun invoke() {
        MethodTrace.v(46802)
        noop()
        MethodTrace.y(46802)
    }

    private fun noop() {}
}
