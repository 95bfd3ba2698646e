/*
 * Wraps a single nullable iv string in an immutable data class.
 */
package com.jaltatia.tplibcomm.bean

data class CollectionMsgExtraParams(
    val iv: String?,
)
