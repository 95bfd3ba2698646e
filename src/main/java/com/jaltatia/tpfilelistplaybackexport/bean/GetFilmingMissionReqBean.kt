/*
 * Wraps a single required name string, with no default value.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

data class GetFilmingMissionReqBean(
    val name: String,
)
