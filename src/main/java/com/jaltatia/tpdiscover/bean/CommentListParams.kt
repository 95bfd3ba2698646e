/*
 * Carries a target id, a limit and an optional id that defaults to null.
 */
package com.jaltatia.tpdiscover.bean

data class CommentListParams(
        val targetId: Int?,
        val id: Int? = null,
        val limit: Int
)
