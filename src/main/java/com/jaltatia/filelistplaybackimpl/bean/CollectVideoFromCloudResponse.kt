/*
 * Holds an optional file id, which stays null when none is supplied.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CollectVideoFromCloudResponse(
    val fileId: Long? = null
)
