/*
 * Startup hook for the album module; both init callbacks only record trace enter and exit markers
 * and return true, with no setup work.
 */
package com.jaltatia.tpalbumimplmodule.core

import android.app.Application
import app.startup2.AppInitListener
import tracelog.MethodTrace

class AlbumModuleInit : AppInitListener {

    override fun onInitAhead(application: Application) : Boolean {
        MethodTrace.enter(10046)
        MethodTrace.exit(10046)
        return true
    }

    override fun onInitLow(application: Application) : Boolean {
        MethodTrace.enter(10048)
        MethodTrace.exit(10048)
        return true
    }
}
