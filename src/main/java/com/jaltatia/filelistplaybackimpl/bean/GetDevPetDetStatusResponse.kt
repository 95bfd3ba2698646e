/*
 * Carries three on/off status flags, each false unless the constructor sets it.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetDevPetDetStatusResponse(
    val isDetectOpen: Boolean = false,
    val isHighlightOpen: Boolean = false,
    val isMsgPushOpen: Boolean = false
)
