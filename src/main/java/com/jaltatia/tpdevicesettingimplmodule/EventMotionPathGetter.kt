/*
 * Reads the event motion path from a PetDetectionCapability, exposed as a Function1 so it can
 * serve as a selector; invoke and the named method return the same value.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import tracelog.MethodTrace

internal object EventMotionPathGetter : Function1<PetDetectionCapability, String> {

    fun extractEventMotionPath(capability: PetDetectionCapability): String {
        MethodTrace.enter(10389)
        val value = capability.eventMotionPath
        MethodTrace.exit(10389)
        return value
    }

    override fun invoke(capability: PetDetectionCapability): String {
        // Pure delegation: callers may use either the object as a function or
        // extractEventMotionPath directly.
        MethodTrace.enter(10392)
        val value = extractEventMotionPath(capability)
        MethodTrace.exit(10392)
        return value
    }
}
