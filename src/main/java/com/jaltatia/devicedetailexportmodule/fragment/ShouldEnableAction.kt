/*
 * A no-argument predicate that is true only when it was built with enable set and the fragment's
 * playback view model is not busy.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import tracelog.MethodTrace

class ShouldEnableAction(private val enable: Boolean, private val fragment: BaseEventListFragment) : Function0<Boolean> {
    final fun shouldEnable(): Boolean {
        MethodTrace.enter(27364)
        // The && short-circuits, so when enable is false the view model is never asked.
        val shouldEnable = enable && !BaseEventListFragment.getPlaybackViewModel(fragment).isBusy()
        MethodTrace.exit(27364)
        return shouldEnable
    }

    override fun invoke(): Boolean {
        MethodTrace.enter(27365)
        val ret = shouldEnable()
        MethodTrace.exit(27365)
        return ret
    }
}
