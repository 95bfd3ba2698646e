/*
 * Frame picture record: index defaults to -1 and timeStamp to 0, and only saveUrl can be
 * reassigned.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class FramePicture(val index: Int = -1, var saveUrl: String = "", val timeStamp: Long = 0L)
