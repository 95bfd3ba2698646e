/*
 * Request body reqPostComment sends to the comment endpoint, fields passed through unchanged.
 */
package com.jaltatia.tpdiscover.data

data class CommentParam(
        val type: String,
        val token: String,
        val masterId: Int,
        val comment: String
)
