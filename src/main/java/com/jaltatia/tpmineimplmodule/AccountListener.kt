/*
 * Resets the device batch upgrade state on every account event report, whatever the login flag,
 * account or token.
 */
package com.jaltatia.tpmineimplmodule

import app.looper.callback.EventCallback
import app.mine.DeviceBatchUpgradeManager
import tracelog.MethodTrace

class AccountListener: EventCallback {
    override fun onReport(
        hasLoggedIn: Boolean, account: String, token: String
    ) {
        MethodTrace.enter(5646)
        DeviceBatchUpgradeManager.reset()
        MethodTrace.exit(5646)
    }

}
