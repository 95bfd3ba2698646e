/*
 * Turns the device's filming-mission reply into a tip string for resultCallback. If a filming
 * mission is active, its status picks the tip at once. Otherwise control moves on to a time-lapse
 * mission list request, and TimeLapseCheckCallback answers the same resultCallback with the same
 * keyPrefix.
 */
package com.jaltatia.filelistplaybackimpl

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionResp
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import app.res.StringRes
import tracelog.MethodTrace
import briviza.TimeLapseManager

internal class FilmingMissionCallback(private val resultCallback: ResponseCallback<String>, private val scope: CoroutineScope, private val keyPrefix: String, private val channelId: Int, private val streamId: Int) : ResponseCallback<String> {
    override fun onRequest() {
        MethodTrace.enter(9216)
        super.onRequest()
        MethodTrace.exit(9216)
    }

    override fun callback(code: Int, res: String, error: String) {
        MethodTrace.enter(9214)
        if (code == 0) {
            // If the reply does not parse, the caller gets the success code with an empty tip, and
            // no time-lapse check is made.
            val result = TPGson.fromJson(res, DevGetFilmingMissionResp::class.java) ?: run {
                resultCallback.callback(code, "", "")
                MethodTrace.exit(9214)
                return
            }
            // A missing mission, status block or status counts as 0, so it falls through to the
            // time-lapse check below.
            val filmingStatus = result.filmingMissionBean?.filmingMissionStatus?.currentStatus ?: 0
            if (filmingStatus > 0) {
                // Statuses 1 to 3 each map to a string resource, and any other positive status,
                // such as 4, sends an empty tip.
                resultCallback.callback(code, when (filmingStatus) {
                    1 -> BaseApplication.instance.getString(StringRes.filmingStatusOneTip)
                    2 -> BaseApplication.instance.getString(StringRes.filmingStatusTwoTip)
                    3 -> BaseApplication.instance.getString(StringRes.newMissionTip)
                    else -> ""
                }, "")
                MethodTrace.exit(9214)
                return
            }
            // No callback is made here; the final answer for a status of 0 comes from
            // TimeLapseCheckCallback.
            TimeLapseManager.getTimeLapseMissionList(scope, keyPrefix, channelId, streamId, null, null, 0, 1, TimeLapseCheckCallback(resultCallback, keyPrefix))
            MethodTrace.exit(9214)
        } else {
            // A failing code is forwarded with an empty tip, and the error text is not passed on.
            resultCallback.callback(code, "", "")
            MethodTrace.exit(9214)
        }
    }
}
