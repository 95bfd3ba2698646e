package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.toast.ToastManager

/** The share module's toasts: a message shown for the default (short) duration over the top activity. */
object TPToast {
    fun showCommonMessageShort(message: String) {
        ToastManager.showToast(message, BaseApplication.instance.topActivity, null)
    }
}
