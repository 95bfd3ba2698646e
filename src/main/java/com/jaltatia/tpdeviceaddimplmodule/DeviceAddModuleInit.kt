/*
 * Hooks the device-add module into app startup through two init callbacks; each one only records a
 * trace entry and exit, then reports success by returning true.
 */
package com.jaltatia.tpdeviceaddimplmodule

import android.app.Application
import app.startup2.AppInitListener
import tracelog.MethodTrace

class DeviceAddModuleInit : AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(12710)
        MethodTrace.exit(12710)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(12714)
        MethodTrace.exit(12714)
        return true
    }
}
