/*
 * Holds two nullable on/off flags; each defaults to false when left out of the Kotlin constructor.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetCloudTimeMiniatureStatusResponse(val isTimeMiniatureOpen: Boolean? = false,
                                               val isMsgPushOpen: Boolean? = false)
