/*
 * Pairs one tag ID with the order value assigned to it.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class TagOrderBean(
    val tagId: Long,
    val order: Int
)
