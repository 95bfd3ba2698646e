/*
 * Carries optional visitor, comment, face URL, comparison list and secret key id fields, plus a
 * required watched flag.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class DecryptKeyRespBean(
    val visitorId: String? = null,
    val comment: String? = null,
    val faceUrl: String? = null,
    val comparisonList: String? = null,
    val secretKeyId: String? = null,
    val isWatched: Boolean
)
