/*
 * A singleton () -> Unit whose invoke does nothing beyond trace enter and exit around a no-op. It
 * serves wherever an action is required.
 */
package com.jaltatia.devmanager.ui.devicelist

import tracelog.MethodTrace

internal object EmptyLambda : () -> Unit {
    init {
        MethodTrace.enter(46808)
        MethodTrace.exit(46808)
    }

    override fun invoke() {
        MethodTrace.enter(46802)
        noop()
        MethodTrace.exit(46802)
    }

    private fun noop() {}
}
