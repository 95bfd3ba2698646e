/*
 * Calls the stored lambda with its Long id narrowed to Int on finish.
 */
package com.jaltatia.tpshareimplmodule.core

internal class ShareSharerAndOwnerInfoCallback1(
    private val callback: (Int) -> Unit,
    private val id: Long
) {

    fun finish() {
        callback(id.toInt())
    }
}
