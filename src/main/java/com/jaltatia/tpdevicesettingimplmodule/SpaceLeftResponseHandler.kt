/*
 * Acts as a function on DevResponse: invoke delegates to handleSpaceLeftResponse, which reports
 * (error, spaceLeft) to the callback once per response.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespSpaceLeft
import app.devicehelper.UiHelper
import tracelog.MethodTrace

/**
 * 剩余空间响应处理
 */
class SpaceLeftResponseHandler(val callback: (error: Int, spaceLeft: Int) -> Unit) : (DevResponse) -> Unit {
    private fun handleSpaceLeftResponse(resp: DevResponse) {
        MethodTrace.enter(6496)
        if (resp.error == 0) {
            // The data is parsed only when error is 0. A null parse result yields spaceLeft 0.
            val spaceLeftResult: RespSpaceLeft? = UiHelper.fromJson(resp.data, RespSpaceLeft::class.java)
            callback(resp.error, spaceLeftResult?.spaceLeft ?: 0)

        } else {
            // A nonzero error is passed through with spaceLeft 0, so a 0 alone does not mean that
            // no space is left.
            callback(resp.error, 0)
        }
        MethodTrace.exit(6496)
    }

    override fun invoke(resp: DevResponse) {
        MethodTrace.enter(6498)
        handleSpaceLeftResponse(resp)
        MethodTrace.exit(6498)
    }

}
