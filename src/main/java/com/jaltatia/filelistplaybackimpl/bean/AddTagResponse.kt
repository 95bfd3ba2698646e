/*
 * Holds a tag id, which is null when the parsed data lacks one.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class AddTagResponse(val tagId: Long?)
