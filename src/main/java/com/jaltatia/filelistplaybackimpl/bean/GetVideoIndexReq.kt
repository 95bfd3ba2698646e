/*
 * Holds a file id plus start and limit values for one request.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetVideoIndexReq(val fileId: Long, val start: Int, val limit: Int)
