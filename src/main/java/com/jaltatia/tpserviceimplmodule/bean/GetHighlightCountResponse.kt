/*
 * Holds an optional count that stays null when not supplied, which keeps it distinct from zero.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetHighlightCountResponse(val count: Int? = null)
