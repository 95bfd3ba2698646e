/*
 * Holds an optional list of path strings, read from JSON key path.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetFeatureInfoBySubscribeIDResponseBean(
    val path: List<String>? = null
)
