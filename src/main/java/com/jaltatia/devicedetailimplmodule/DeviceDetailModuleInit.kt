/*
 * Hooks the device-detail module into app startup. The early phase sets up the router services and
 * registers the playback manager's account listener with the account service. The low-priority
 * phase does nothing, and both phases return true.
 */
package com.jaltatia.devicedetailimplmodule

import android.app.Application
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.startup2.AppInitListener
import tracelog.MethodTrace

class DeviceDetailModuleInit : AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(13623)
        RouterServices.initServices()
        RouterServices.getAccountService().registerListener(PlaybackManager2.accountListener)
        MethodTrace.exit(13623)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(13626)
        MethodTrace.exit(13626)
        return true
    }
}
