/*
 * Holds an optional list of names; with no SerializedName annotation, Gson uses "name" as the key.
 */
package com.jaltatia.tpplayexport.bean

data class AudioConfigGetTable(
    val name: List<String>? = null
)
