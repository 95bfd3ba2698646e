/*
 * Holds one nullable password value, absent unless the caller supplies it.
 */
package com.jaltatia.superapp.bean

data class PasswordBean(
    val uPassword: String? = null
)
