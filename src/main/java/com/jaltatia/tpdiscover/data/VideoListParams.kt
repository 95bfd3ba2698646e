/*
 * Holds an optional id that defaults to null and a required limit for a video list request.
 */
package com.jaltatia.tpdiscover.data

data class VideoListParams(val id: Int? = null, val limit: Int )
