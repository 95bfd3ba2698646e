/*
 * Holds a nullable enabled value, stored as a String and null by default.
 */
package com.jaltatia.devmanager.ui.bean

data class CommonEnableBean(
    val enabled: String? = null
)
