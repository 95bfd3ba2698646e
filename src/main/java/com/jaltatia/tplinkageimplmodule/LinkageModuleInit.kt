/*
 * Runs at app start-up. The early phase initialises ServiceLocator, then registers the linkage
 * repository's common repository as a listener on the account service. The low phase does nothing,
 * and both phases return true.
 */
package com.jaltatia.tplinkageimplmodule

import android.app.Application
import app.linkage.LinkageRepoProvider.getLinkageRepository
import app.startup2.AppInitListener
import tracelog.MethodTrace
import app.res.ids.ServiceLocator

class LinkageModuleInit : AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(5829)

        ServiceLocator.initServices()
        ServiceLocator.getAccountService().registerListener(getLinkageRepository().getCommonRepository())

        MethodTrace.exit(5829)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(5832)

        MethodTrace.exit(5832)
        return true
    }
}
