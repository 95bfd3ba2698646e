/*
 * Request pairing a tag id with the tag's new name.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class RenameTagReq(val newTagName:String,
                        val tagId:Long
) {
}
