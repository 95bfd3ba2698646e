/*
 * Bundles comment text with its type, token and integer master id.
 */
package com.jaltatia.tpdiscover.bean

data class CommentParam(
        val type: String,
        val token: String,
        val masterId: Int,
        val comment: String
)
