/*
 * Reports a stored Long id to a ShareReqCallback as an Int when finish is called.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

internal class ShareGetShareListAndFriendListFinish(private val callback: ShareReqCallback, private val id: Long) {

    fun finish() {
        callback.onFinish(id.toInt())
    }
}
