/*
 * Refreshes the fragment's cell view model once for each refresh event that has not been handled;
 * the SingletonHolder payload itself is never read, only whether it is returned.
 */
package com.jaltatia.videoplayimplmodule

import app.video.event.SingletonHolder
import com.jaltatia.util.flow.SingleConsumeEvent
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

class RefreshEventCollector(private val fragment: TorbeTixFragment) : FlowCollector<SingleConsumeEvent<SingletonHolder>>{
    override suspend fun emit(value: SingleConsumeEvent<SingletonHolder>) {
        MethodTrace.enter(6151)
        value.getEventIfNotHandled()?.let {
            fragment.fetchCellViewModel().refresh()
        }
        MethodTrace.exit(6151)
    }
}
