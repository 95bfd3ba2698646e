/*
 * Invokes the stored Int-taking lambda with its Int id on finish.
 */
package com.jaltatia.tpshareimplmodule.core

internal class ShareModifyDeviceShareInfoResult(
    private val callback: (Int) -> Unit,
    private val id: Int
) {

    fun finish() {
        callback(id)
    }
}
