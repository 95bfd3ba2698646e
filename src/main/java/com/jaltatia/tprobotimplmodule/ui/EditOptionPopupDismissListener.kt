/*
 * Implements EditOptionPopup's dismiss callback; dismissal runs no code here.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.robot.clean.EditOptionPopup

class EditOptionPopupDismissListener : EditOptionPopup.DismissCallback {
    override fun onDismiss() {
    }
}
