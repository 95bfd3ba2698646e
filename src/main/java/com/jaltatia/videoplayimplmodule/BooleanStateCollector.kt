/*
 * Syncs the cell view model's full-screen flag with each emitted Boolean, and refreshes the mini
 * video component only when the flag changes.
 */
package com.jaltatia.videoplayimplmodule

import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class BooleanStateCollector(
    val fragment: TorbeTixFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        MethodTrace.enter(6336)
        val isFullScreen = value as Boolean
        // A repeated equal value is skipped, so emitting true, true refreshes the view once.
        if (TorbeTixFragment.fetchCellViewModel(fragment).isFullScreen() != isFullScreen) {
            TorbeTixFragment.fetchCellViewModel(fragment).setFullScreen(isFullScreen)
            TorbeTixFragment.fetchMiniVideoComponent(fragment).refreshView()
        }

        MethodTrace.exit(6336)
    }
}
