package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication

/** The action button a diagnosis row offers for its channel; text is the button's label (none for NONE). */
enum class ContentBtnType(private val textRes: Int) {
    NONE(0),
    ENCRYPT_IPC(StringRes.nvr_detect_btn_encrypt),
    REVALIDATE_IPC(StringRes.nvr_detect_btn_revalidate),
    RE_ADD_IPC(StringRes.nvr_detect_btn_re_add),
    SET_UP_OSD(StringRes.nvr_detect_btn_set_up),
    VIEW_HELP(StringRes.nvr_detect_btn_view_help);

    val text: String
        get() = if (textRes == 0) "" else BaseApplication.getInstance().getString(textRes)
}
