/*
 * Reports its Int id unchanged to a ShareReqCallback's onFinish when finish runs.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

internal class ShareModifySocialShareInfoFinish(private val callback: ShareReqCallback, private val id: Int) {

    fun finish() {
        callback.onFinish(id)
    }
}
