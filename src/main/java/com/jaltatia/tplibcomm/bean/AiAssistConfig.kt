/*
 * Holds one nullable Int, shouldShowAIAssist, which stays null when unset.
 */
package com.jaltatia.tplibcomm.bean

data class AiAssistConfig(
    val shouldShowAIAssist:Int? = null
)
