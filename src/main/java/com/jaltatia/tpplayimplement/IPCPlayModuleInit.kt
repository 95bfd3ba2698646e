package com.jaltatia.tpplayimplement

import android.app.Application
import app.res.ServiceLocator
import app.startup2.AppInitListener
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpurlmanager.TPUrlManager
import serviceurl.OnServiceUrlUpdateListener

/**
 * The play module's start (app.module.ModuleInitList): the player library takes the cloud's service
 * URLs (relays, stun, ...) with the account's token through IPCPlayerManager.initServerInfo, which
 * nothing else calls. They are handed on each time the URL manager saves service URLs (at each
 * sign-in: UrlManagerModuleInit's account listener), as the share module's init does for its manager.
 */
class IPCPlayModuleInit : AppInitListener {

    override fun onInitAhead(application: Application): Boolean {
        TPUrlManager.registerUrlCallback(ServerInfoUpdateListener())
        return true
    }

    /** Nothing at low priority; reports success. */
    override fun onInitLow(application: Application): Boolean = true

    class ServerInfoUpdateListener : OnServiceUrlUpdateListener {
        override fun onServiceUrlUpdate(info: ServiceUrlInfo) {
            IPCPlayerManager.initServerInfo(ServiceLocator.getAccountService().getToken(), info)
        }
    }
}
