/*
 * Holds one optional Int flag, which stays null when not supplied.
 */
package com.jaltatia.tplibcomm.bean

data class AIAnalysisGrayBoxConfig(
        val isSupportAiAnalysis: Int? = null
)
