package com.jaltatia.tpplayimplement.ui.videocall

import tracelog.MethodTrace

/**
 * A Function0 implementation that performs the hang-up action
 */
class HangUpAction(private val activity: ScreenIPCVideoCallActivity) : () -> Unit {
    
    override fun invoke() {
        MethodTrace.v(88236)
        hangUp()
        MethodTrace.y(88236)
    }
    
    /**
     * Only delegates to the activity, so invoke and a direct call behave the same.
     */
    fun hangUp() {
        MethodTrace.v(88235)
        activity.hangUp()
        MethodTrace.y(88235)
    }
}
