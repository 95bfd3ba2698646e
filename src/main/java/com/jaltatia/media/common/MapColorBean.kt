/*
 * Holds an array of light-color flags and whether the gray style is used.
 */
package com.jaltatia.media.common

import tracelog.MethodTrace

data class MapColorBean(var isLightColor: BooleanArray, var useGrayStyle: Boolean = false) {
    init {
        MethodTrace.enter(48664)
        MethodTrace.exit(48664)
    }
}
