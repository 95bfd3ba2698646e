/*
 * Bundles a project ID, client type, fetch start and end times, and a URL, all nullable strings.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class DecorationDiaryBean(
    val decorationProjectId: String? = null,
    val clientType: String? = null,
    val fetchStartTime: String? = null,
    val fetchEndTime: String? = null,
    val url: String? = null,
)
