/*
 * Carries one support flag, false when the class is built without arguments.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetDevPetDetSupportResponse (
    val isSupport: Boolean = false
)
