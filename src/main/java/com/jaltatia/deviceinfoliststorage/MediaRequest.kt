/*
 * Top-level media request body. The method field defaults to "do" unless another value is given.
 */
package com.jaltatia.deviceinfoliststorage

data class MediaRequest(
    val method: String = "do",
    val media: GetMediaListRequestBean
)
