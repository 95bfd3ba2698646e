/*
 * Response listing AI analysis support per device; the list may be null.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class CheckSupAiAnalysisResponseBean(val deviceList: List<CheckSupAiAnalysisResult>? = null)
