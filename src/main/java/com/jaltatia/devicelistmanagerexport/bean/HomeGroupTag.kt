/*
 * Labels a home group with its name and its device and room counts.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class HomeGroupTag(
    val name: String,
    val deviceNumber: Int,
    val roomNumber: Int
) {
    init {
        MethodTrace.enter(33265)
        MethodTrace.exit(33265)
    }
}
