/*
 * Holds an input subtype ordinal, defaulting to ANY_TYPE_STRING, plus the integer bounds iMin and
 * iMax.
 */
package com.jaltatia.tool.sanitycheck

data class SanityCheckObject(
    var subType: Int = InputStringType.ANY_TYPE_STRING.ordinal,
    var iMin: Int = 0,
    var iMax: Int = 0
)
