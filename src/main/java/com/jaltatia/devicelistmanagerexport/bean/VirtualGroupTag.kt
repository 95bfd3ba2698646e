/*
 * Holds a group's tag settings; showScene defaults to null, not false.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class VirtualGroupTag(
    val showScene: Boolean? = null
)
