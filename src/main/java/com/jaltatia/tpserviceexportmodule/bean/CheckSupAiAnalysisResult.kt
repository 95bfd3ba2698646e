/*
 * One device's AI analysis support result; both fields default to null.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class CheckSupAiAnalysisResult(val deviceId: String? = null, val isSupAiAnalysis: Boolean? = null)
