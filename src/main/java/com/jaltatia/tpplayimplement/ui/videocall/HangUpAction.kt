/*
 * Lets the activity's hang-up be passed as a no-argument function: invoking it calls hangUp, which
 * forwards to the activity's own hangUp.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import tracelog.MethodTrace

/**
 * A Function0 implementation that performs the hang-up action
 */
class HangUpAction(private val activity: ScreenIPCVideoCallActivity) : () -> Unit {
    
    override fun invoke() {
        MethodTrace.enter(88236)
        hangUp()
        MethodTrace.exit(88236)
    }
    
    fun hangUp() {
        MethodTrace.enter(88235)
        activity.hangUp()
        MethodTrace.exit(88235)
    }
}
