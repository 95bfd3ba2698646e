/*
 * Immutable response value with one flag, isSupport, which is false whenever it is built without
 * an argument.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetDevPetDetSupportResponse(
    val isSupport: Boolean = false
)
