/*
 * During the early init phase, registers DepositManagerImpl's logout listener with the account
 * service; the low-priority phase does nothing, and both phases report true.
 */
package com.jaltatia.tpdepositimplmodule

import android.app.Application
import app.res.attr.DepositManagerImpl
import app.res.attr.ServiceLocator
import app.startup2.AppInitListener

class DepositModuleInit : AppInitListener {

    override fun onInitAhead(application: Application): Boolean {
        ServiceLocator.preload()
        ServiceLocator.getAccountService().registerListener(DepositManagerImpl.logoutListener)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        return true
    }
}
