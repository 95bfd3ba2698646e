/*
 * Response with a single nullable state string, which stays null when absent.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class DevRespVideoCallAvailableBean(
        val state: String? = null
)
