/*
 * Pet highlight capability: push support and linkage path, defaulting to false and empty.
 */
package com.jaltatia.tplibcomm.bean

data class PetHighlightCapability(
    val isSupportMsgPush: Boolean = false,
    val eventMotionPath: String = ""
)
