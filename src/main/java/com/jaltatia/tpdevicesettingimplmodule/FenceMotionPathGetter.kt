/*
 * Reads the fence motion path from a PetDetectionCapability, exposed as a Function1 so it can
 * serve as a selector; invoke and the named method return the same value.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import tracelog.MethodTrace

internal object FenceMotionPathGetter : Function1<PetDetectionCapability, String> {

    fun extractFenceMotionPath(capability: PetDetectionCapability): String {
        MethodTrace.enter(10422)
        val value = capability.fenceMotionPath
        MethodTrace.exit(10422)
        return value
    }

    override fun invoke(capability: PetDetectionCapability): String {
        // Pure delegation: callers may use either the object as a function or
        // extractFenceMotionPath directly.
        MethodTrace.enter(10425)
        val value = extractFenceMotionPath(capability)
        MethodTrace.exit(10425)
        return value
    }
}
