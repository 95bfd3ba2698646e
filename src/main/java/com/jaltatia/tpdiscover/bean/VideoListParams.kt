/*
 * Video list request with an optional id and a required page limit.
 */
package com.jaltatia.tpdiscover.bean

data class VideoListParams(
    val id: Int? = null,
    val limit: Int//单页返回条数限制
)
