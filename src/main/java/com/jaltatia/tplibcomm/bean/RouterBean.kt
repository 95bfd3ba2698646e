package com.jaltatia.tplibcomm.bean

/**
 * One route of the router config: its page parameters (such as "base_url") and the tracking values
 * it injects; [key] is its name in the config, set when the config is read.
 */
data class RouterBean(
    var key: String? = null,
    val params: Map<String, String>? = null,
    val trackInjectParams: Map<String, String>? = null,
    val trackInjectIDs: List<String>? = null
)
