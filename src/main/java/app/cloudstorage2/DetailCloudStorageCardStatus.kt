/*
 * Describes a cloud storage card's visibility, status text and text colour, with empty and default
 * fallbacks.
 */
package app.cloudstorage2

import app.res.ColorRes
import tracelog.MethodTrace

data class DetailCloudStorageCardStatus(
    val isShow: Boolean,
    val statusText: String = "",
    val textColor: Int = ColorRes.statusTextDefault,
){
    init {
        MethodTrace.enter(56840)
        MethodTrace.exit(56840)
    }
}
