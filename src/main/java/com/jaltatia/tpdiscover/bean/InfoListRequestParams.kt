/*
 * Carries a type and a limit, plus an id that defaults to null.
 */
package com.jaltatia.tpdiscover.bean

data class InfoListRequestParams(
        val type: String,
        val id: Int? = null,
        val limit: Int
)
