/*
 * For incoming calls only, hides the incoming call hint view while the collected flag is true and
 * shows it when it is false. INVISIBLE keeps the view's layout space, so the surrounding layout
 * does not shift.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.view.View
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.flow.FlowCollector
import tracelog.MethodTrace

/**
 * FlowCollector that collects visibility changes and updates UI
 */
class VisibilityCollector(
    private val activity: ScreenIPCVideoCallActivity
) : FlowCollector<Boolean> {
    
    override suspend fun emit(value: Boolean) {
        MethodTrace.enter(88361)
        
        if (activity.isIncomingFlag()) {
            val visibility = if (value) View.INVISIBLE else View.VISIBLE
            TPViewUtils.setVisibility(visibility, activity.binding.incomingCallHintView)
        }
        
        MethodTrace.exit(88361)
    }
}
