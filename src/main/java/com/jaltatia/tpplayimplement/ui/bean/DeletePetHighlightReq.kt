/*
 * Request body carrying a nullable list of string ids under the key id.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class DeletePetHighlightReq(
    val id: List<String>? = null
)
