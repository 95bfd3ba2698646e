package com.jaltatia.filelistplaybackimpl.bean

/**
 *
 * 高光个数返回bean
 *
 */
data class GetHighlightCountResponse(
    val count: Int = 0)
