/*
 * Reads the feed motion path from a PetDetectionCapability, exposed as a Function1 so it can serve
 * as a selector; invoke and the named method return the same value.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.tplibcomm.bean.PetDetectionCapability
import tracelog.MethodTrace

internal object FeedMotionPathGetter : Function1<PetDetectionCapability, String> {

    fun extractFeedMotionPath(capability: PetDetectionCapability): String {
        MethodTrace.enter(10445)
        val value = capability.feedMotionPath
        MethodTrace.exit(10445)
        return value
    }

    override fun invoke(capability: PetDetectionCapability): String {
        // Pure delegation: callers may use either the object as a function or
        // extractFeedMotionPath directly.
        MethodTrace.enter(10449)
        val value = extractFeedMotionPath(capability)
        MethodTrace.exit(10449)
        return value
    }
}
