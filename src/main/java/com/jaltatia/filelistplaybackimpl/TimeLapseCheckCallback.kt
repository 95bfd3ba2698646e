/*
 * Decides whether a time-lapse mission list holds a mission newer than the last check recorded on
 * this device. It compares the list's first entry with a stored timestamp kept under a key made
 * from keyPrefix and the current account. It sends resultCallback the new-mission tip or an empty
 * string, and it only reads the stored timestamp.
 */
package com.jaltatia.filelistplaybackimpl

import app.async.ResponseCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetTimeLapseMissionListResp
import com.jaltatia.tplibcomm.app.BaseApplication
import app.res.StringRes
import tracelog.MethodTrace

internal class TimeLapseCheckCallback(private val resultCallback: ResponseCallback<String>, private val keyPrefix: String) : ResponseCallback<String> {

    override fun onRequest() {
        MethodTrace.enter(9186)
        super.onRequest()
        MethodTrace.exit(9186)
    }

    override fun callback(code: Int, res: String, error: String) {
        MethodTrace.enter(9184)
        if (code == 0) {
            // transToList may return null, and that case takes the same path as an empty list.
            val devResp = TPGson.fromJson(res, DevGetTimeLapseMissionListResp::class.java)
            val list = devResp?.transToList()
            // With a failing code, a failed parse or an empty list, control falls to the final
            // callback below with an empty tip.
            if (list?.isNotEmpty() == true) {
                // Timestamp of the last mission check stored per device and account
                val latestTimeStamp = SPUtils.getLong(BaseApplication.instance, keyPrefix + (ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService).getCurrentAccount() + "time_lapse_latest_mission_check_timestamp", 0)
                // Only the first entry is compared. With 1000 stored and a videoStartTime of 1500,
                // the tip is sent, while a videoStartTime of 1000 sends an empty string.
                resultCallback.callback(code, if (list.first().videoStartTime > latestTimeStamp) BaseApplication.instance.getString(StringRes.newMissionTip) else "", "")
                MethodTrace.exit(9184)
                return
            }
        }
        // The original code is passed on, so a failing request still reports its code, with an
        // empty tip.
        resultCallback.callback(code, "", "")
        MethodTrace.exit(9184)
    }
}
