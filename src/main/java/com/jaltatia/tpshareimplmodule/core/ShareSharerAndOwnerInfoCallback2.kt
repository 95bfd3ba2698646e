/*
 * Delivers its Long id, narrowed to Int by toInt, to the lambda.
 */
package com.jaltatia.tpshareimplmodule.core

internal class ShareSharerAndOwnerInfoCallback2(
    private val callback: (Int) -> Unit,
    private val id: Long
) {

    fun finish() {
        callback(id.toInt())
    }
}
