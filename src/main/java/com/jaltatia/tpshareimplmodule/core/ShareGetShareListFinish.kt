/*
 * Passes its Long id, narrowed by toInt, to the callback's onFinish on finish.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

internal class ShareGetShareListFinish(private val callback: ShareReqCallback, private val id: Long) {

    fun finish() {
        callback.onFinish(id.toInt())
    }

}
