package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication

/** Network quality of one NVR channel in the diagnosis list; text is the level the row shows. */
enum class ChnNetworkLevel(val value: Int, private val textRes: Int) {
    NORMAL(0, StringRes.nvr_detect_chn_network_normal_text),
    CONGESTION(1, StringRes.nvr_detect_chn_network_congestion),
    DISCONNECT(2, StringRes.nvr_detect_chn_network_disconnect);

    val text: String
        get() = BaseApplication.getInstance().getString(textRes)
}
