/*
 * Describes a home group by level, identity, tag and parent group id, with an optional relation
 * that can be changed.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class HomeGroup(
    val groupId: String,
    val level: Int,
    val identity: String,
    val groupTag: HomeGroupTag,
    val pGroupId: String,
    var relation: String? = null
) {
    init {
        MethodTrace.enter(33098)
        MethodTrace.exit(33098)
    }
}
