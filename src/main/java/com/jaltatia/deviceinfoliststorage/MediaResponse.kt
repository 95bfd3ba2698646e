/*
 * Top-level media reply, holding the media list parsed from the media key.
 */
package com.jaltatia.deviceinfoliststorage

data class MediaResponse(
    val media: MediaListResponse
)
