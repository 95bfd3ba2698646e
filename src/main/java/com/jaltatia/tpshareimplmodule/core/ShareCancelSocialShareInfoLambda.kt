/*
 * Calling invoke forwards the saved Int result to the callback's onFinish, with no other work.
 */
package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpshareexportmodule.ShareReqCallback

class ShareCancelSocialShareInfoLambda(private val callback: ShareReqCallback, private val result: Int) {

    operator fun invoke() {
        callback.onFinish(result)
    }
}
