/*
 * Implements the popup-window dismiss callback; dismissal runs no code here.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.widget.PopupWindow

class CleanPopupDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
