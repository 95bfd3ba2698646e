/*
 * Registers a login listener on the account service during early app startup and sets the cloud
 * base URL for the configured brand. The account and device-list services are looked up through
 * ARouter lazily, on first property access. On each login report, AccountLoginListener first
 * applies any saved service URL info through UrlUpdateCallback. It then requests all service URLs
 * with that same callback, which saves the result and updates the message and alarm endpoints in
 * TPNetworkContext.
 */
package com.jaltatia.tpurlmanager

import android.app.Application

import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext

import app.looper.callback.EventCallback
import app.startup2.AppInitListener
import com.alibaba.android.arouter.launcher.ARouter
import serviceurl.ServiceUrlListener
import tracelog.MethodTrace
import config.AppConfig

class UrlManagerModuleInit : AppInitListener {

    /**
     * Runs on the first read of accountService, which onInitAhead does; the cast throws if the
     * route resolves to another type.
     */
    private val accountServiceDelegate = lazy {
        MethodTrace.enter(24013)
        val accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        MethodTrace.exit(24013)
        accountService
    }

    /**
     * Runs only when devListService is first read.
     */
    private val devListServiceDelegate = lazy {
        MethodTrace.enter(24025)
        val devListService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.exit(24025)
        devListService
    }

    val accountService by accountServiceDelegate
    val devListService by devListServiceDelegate

    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(24095)
        // Login events reach AccountLoginListener only after this registration.
        accountService.registerListener(AccountLoginListener())
        // The base URL depends on the app brand
        TPUrlManager.cloudUrl = (when(AppConfig.get()) {
            AppConfig.TPLINK->"https://service-a.example"
            AppConfig.MERCURY->"https://service-b.example"
            AppConfig.FAST->"https://service-c.example"
        })
        MethodTrace.exit(24095)
        return true
    }

    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(24096)
        MethodTrace.exit(24096)
        return true
    }

    class UrlUpdateCallback: ServiceUrlListener {
        override fun onUpdated(serviceUrlInfo: ServiceUrlInfo) {
            MethodTrace.enter(24046)
            // Saved first, so a later login can replay this info through getServiceUrlInfo.
            TPUrlManager.saveServiceUrlInfo(serviceUrlInfo)
            // A null field leaves that endpoint in TPNetworkContext unchanged.
            serviceUrlInfo.msg?.let {
                TPNetworkContext.updateServiceUrl("service.messageCloud", it)
            }
            serviceUrlInfo.msgAlarm?.let {
                TPNetworkContext.updateServiceUrl("service.msgAlarmCloud", it)
            }
            MethodTrace.exit(24046)
        }
    }

    class AccountLoginListener: EventCallback {
        override fun onReport(login: Boolean, account: String, token: String) {
            MethodTrace.enter(24064)
            // Reports with login false change nothing.
            if (login) {
                val listener = UrlUpdateCallback()
                // Cached info is applied right away, so endpoints are set before the request below
                // returns; its result goes through the same callback.
                TPUrlManager.getServiceUrlInfo()?.let {
                    listener.onUpdated(it)
                }
                TPUrlManager.reqAllServiceUrl(listener)
            }
            MethodTrace.exit(24064)
        }
    }
}
