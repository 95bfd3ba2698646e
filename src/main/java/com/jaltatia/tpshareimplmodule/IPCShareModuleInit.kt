/*
 * Connects the share module to app startup: the early phase registers a service URL listener with
 * TPUrlManager, while the low phase does no work.
 */
package com.jaltatia.tpshareimplmodule

import android.app.Application
import app.startup2.AppInitListener
import com.jaltatia.tpurlmanager.TPUrlManager
import tracelog.MethodTrace

class IPCShareModuleInit : AppInitListener {

    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(7446)
        // A new listener is made on each call and hands any URL update it receives to the share
        // manager.
        TPUrlManager.registerUrlCallback(ServiceUrlUpdateListener())
        MethodTrace.exit(7446)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(7448)
        MethodTrace.exit(7448)
        // Reports success like the early phase, though nothing runs here.
        return true
    }

}
