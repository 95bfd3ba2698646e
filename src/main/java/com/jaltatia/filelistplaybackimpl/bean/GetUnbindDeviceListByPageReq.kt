/*
 * Immutable data class holding the start and limit values for one request.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetUnbindDeviceListByPageReq(val start: Int, val limit: Int)
