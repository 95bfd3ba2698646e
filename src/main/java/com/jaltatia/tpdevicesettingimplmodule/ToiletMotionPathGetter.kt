/*
 * Reads the toilet motion path from a PetDetectionCapability, exposed as a Function1 so it can
 * serve as a selector; invoke and the named method return the same value.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import tracelog.MethodTrace

internal object ToiletMotionPathGetter : Function1<PetDetectionCapability, String> {

    fun extractToiletMotionPath(capability: PetDetectionCapability): String {
        MethodTrace.enter(10467)
        val value = capability.toiletMotionPath
        MethodTrace.exit(10467)
        return value
    }

    override fun invoke(capability: PetDetectionCapability): String {
        // Pure delegation: callers may use either the object as a function or
        // extractToiletMotionPath directly.
        MethodTrace.enter(10469)
        val value = extractToiletMotionPath(capability)
        MethodTrace.exit(10469)
        return value
    }
}
