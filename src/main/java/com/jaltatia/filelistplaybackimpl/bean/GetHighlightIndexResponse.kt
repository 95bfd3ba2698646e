/*
 * Holds a highlight index result: an int nextIndex plus six non-null lists of timestamps, urls,
 * offsets, sizes, frame types and auths.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class GetHighlightIndexResponse(val nextIndex:Int,
                                     val timestamps:ArrayList<Int>,
                                     val url:ArrayList<String>,
                                     val offsets:ArrayList<Int>,
                                     val sizes:ArrayList<Int>,
                                     val frameTypes:ArrayList<String>,
                                     val auths:ArrayList<String>){
    /**
     * Construction is only traced; the six list sizes are not checked against each other.
     */
    init {
        MethodTrace.enter(40759)
        MethodTrace.exit(40759)
    }
}
