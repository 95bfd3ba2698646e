/*
 * Carries a visitor id, comment and face feature count, each defaulting to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class CloudVisitorSimilarWatchedBean(
    val visitorId: String? = null,
    val comment: String? = null,
    val faceFeatureNum: Int? = null
)
