/*
 * Holds one list entry: an Int type, three texts and three Int timing values, defaulting to zero
 * or empty.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class AOVSubListItem(
        val type: Int = 0,
        val name: String = "",
        val suitableScenarios: String = "",
        val sleepInterval: Int = 0,
        val recordTime: Int = 0,
        val detInterval: Int = 0
) {
    /**
     * Only logs a matching trace enter and exit on each construction.
     */
    init {
        MethodTrace.enter(41968)
        MethodTrace.exit(41968)
    }
}
