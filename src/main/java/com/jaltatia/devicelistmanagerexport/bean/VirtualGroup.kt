/*
 * Describes one device group: a required ID, plus optional level, identity and tag.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class VirtualGroup(
    val groupId: String,
    val level: Int? = null,
    val identity: String? = null,
    val groupTag: VirtualGroupTag? = null
)
