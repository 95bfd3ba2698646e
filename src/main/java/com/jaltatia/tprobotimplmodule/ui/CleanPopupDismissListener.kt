package com.jaltatia.tprobotimplmodule.ui

import clean.CleanPopup

/**
 * Empty callback; dismissing the popup does nothing here.
 */
class CleanPopupDismissListener : CleanPopup.DismissCallback {
    override fun onDismiss() {
    }
}
