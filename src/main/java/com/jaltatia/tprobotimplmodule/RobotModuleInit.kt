/*
 * Takes part in app startup: onInitLow only traces, while onInitAhead calls
 * ServiceRegistry.initServices(); both return true.
 */
package com.jaltatia.tprobotimplmodule

import android.app.Application
import app.resid.ServiceRegistry
import app.startup2.AppInitListener
import tracelog.MethodTrace

class RobotModuleInit : AppInitListener {
    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(9377)
        MethodTrace.exit(9377)
        return true
    }

    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(9375)
        ServiceRegistry.initServices()
        MethodTrace.exit(9375)
        return true
    }

}
