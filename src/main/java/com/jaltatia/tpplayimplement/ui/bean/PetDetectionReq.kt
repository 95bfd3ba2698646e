/*
 * Request body holding one optional name, serialized under its field name.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class PetDetectionReq(
    val name: String? = null
)
