/*
 * Hooks into app startup: the ahead phase calls ServiceLocator.applyAccountUser between trace
 * markers, while the low phase records only its markers; both phases return true.
 */
package com.jaltatia.devmanager.ui

import android.app.Application
import app.startup2.AppInitListener
import devicelist.ServiceLocator
import tracelog.MethodTrace

class DeviceListModuleInit: AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
        // Entry and exit markers here share the id 26334.
        MethodTrace.traceIn(26334)
        ServiceLocator.applyAccountUser()
        MethodTrace.traceOut(26334)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.traceIn(26335)
        MethodTrace.traceOut(26335)
        return true
    }
}
