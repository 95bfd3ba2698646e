/*
 * Holds a single fromVms flag, which is false unless set.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class Extend(
    val fromVms: Boolean = false
)
