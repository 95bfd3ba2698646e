/*
 * Hooks the module into app startup: the early phase registers a new account listener with the
 * shared account service, and the late phase only traces.
 */
package com.jaltatia.tpmineimplmodule

import android.app.Application
import app.res2.ServiceLocator
import app.startup2.AppInitListener
import tracelog.MethodTrace

class MineModuleInit : AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(5661)
        ServiceLocator.accountService.registerListener(AccountListener())
        MethodTrace.exit(5661)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(5663)
        MethodTrace.exit(5663)
        return true
    }

}
