/*
 * Wraps a single Long timestamp value in a data class.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class ImgTimestamp(
    val timestamp: Long,
)
