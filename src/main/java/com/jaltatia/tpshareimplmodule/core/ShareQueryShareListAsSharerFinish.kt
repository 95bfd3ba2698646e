/*
 * Narrows its Long id with toInt, which keeps the low 32 bits (4294967297L becomes 1), then calls
 * onFinish.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

internal class ShareQueryShareListAsSharerFinish(
    private val callback: ShareReqCallback,
    private val id: Long
) {

    fun finish() {
        callback.onFinish(id.toInt())
    }
}
