/*
 * Holds the lists of audio types and ids to delete, both non-nullable in Kotlin.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DeleteAudio(
    val type: List<String>,
    val id: List<String>
)
