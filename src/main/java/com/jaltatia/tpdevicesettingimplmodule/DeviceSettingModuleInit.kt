/*
 * Does no startup work at either stage; both hooks only trace entry and exit and return true.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.app.Application
import app.startup2.AppInitListener
import tracelog.MethodTrace

class DeviceSettingModuleInit : AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
				MethodTrace.enter(5292)
				MethodTrace.exit(5292)
		        return true
    }

    override fun onInitLow(application: Application): Boolean {
				MethodTrace.enter(5294)
				MethodTrace.exit(5294)
		       return true
    }
}
