/*
 * Wraps one integer upload status value in an immutable data class.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetVideoUpdateStatus(val uploadStatus: Int)
