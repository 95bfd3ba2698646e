/*
 * Invoking hands the Long result to onFinish as an Int, where toInt drops every bit above the low
 * 32.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

class ShareDeleteFriendAndShareListLambda(private val callback: ShareReqCallback, private val result: Long) {

    operator fun invoke() {
        callback.onFinish(result.toInt())
    }
}
