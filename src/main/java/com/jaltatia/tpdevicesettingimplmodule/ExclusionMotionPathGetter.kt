/*
 * Reads the exclusion motion path from a PetDetectionCapability, exposed as a Function1 so it can
 * serve as a selector; invoke and the named method return the same value.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import tracelog.MethodTrace

internal object ExclusionMotionPathGetter : Function1<PetDetectionCapability, String> {

    fun extractExclusionMotionPath(capability: PetDetectionCapability): String {
        MethodTrace.enter(10484)
        val value = capability.exclusionMotionPath
        MethodTrace.exit(10484)
        return value
    }

    override fun invoke(capability: PetDetectionCapability): String {
        // Pure delegation: callers may use either the object as a function or
        // extractExclusionMotionPath directly.
        MethodTrace.enter(10485)
        val value = extractExclusionMotionPath(capability)
        MethodTrace.exit(10485)
        return value
    }
}
