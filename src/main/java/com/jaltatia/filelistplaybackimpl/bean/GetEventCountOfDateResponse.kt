/*
 * Wraps the single event count returned for a requested date.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetEventCountOfDateResponse(val count: Int)
