/*
 * Keeps a callback and an Int result so a later invoke call can report it via onFinish.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

class ShareChangeShareEnableStatusLambda(private val callback: ShareReqCallback, private val result: Int) {

    operator fun invoke() {
        callback.onFinish(result)
    }
}
