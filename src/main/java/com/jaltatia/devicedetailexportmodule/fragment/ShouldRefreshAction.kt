/*
 * A no-argument predicate that is true only when the construction flag is set and the fragment's
 * canRefresh returns true.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import tracelog.MethodTrace

class ShouldRefreshAction(private val enable: Boolean, private val fragment: BaseEventListFragment) : Function0<Boolean> {
    final fun shouldRefresh(): Boolean {
        MethodTrace.enter(27373)
        // The && short-circuits, so canRefresh is skipped when enable is false.
        val refresh = enable && fragment.canRefresh()
        MethodTrace.exit(27373)
        return refresh
    }

    override fun invoke(): Boolean {
        MethodTrace.enter(27375)
        val ret = shouldRefresh()
        MethodTrace.exit(27375)
        return ret
    }
}
