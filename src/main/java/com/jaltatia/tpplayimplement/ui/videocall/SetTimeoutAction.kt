/*
 * Applies a timeout given in seconds and then starts inviting with it. A positive value is stored
 * as milliseconds in the shared LongRef, so 30 stores 30000. Zero or a negative value leaves the
 * earlier value in place and reuses it.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

/**
 * A Function1 implementation that sets the timeout and starts inviting
 */
class SetTimeoutAction(
    private val timeout: Ref.LongRef,
    private val activity: ScreenIPCVideoCallActivity
) : (Int) -> Unit {
    
    override fun invoke(newTimeoutSeconds: Int) {
        MethodTrace.enter(88260)
        applyTimeout(newTimeoutSeconds)
        MethodTrace.exit(88260)
    }
    
    fun applyTimeout(newTimeoutSeconds: Int) {
        MethodTrace.enter(88259)
        
        if (newTimeoutSeconds > 0) {
            timeout.element = newTimeoutSeconds * 1000L
        }
        activity.startInviting(timeout.element)
        
        MethodTrace.exit(88259)
    }
}
