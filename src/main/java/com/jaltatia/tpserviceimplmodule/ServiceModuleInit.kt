/*
 * Startup hook whose early phase registers account listeners for the cloud storage, AI, share,
 * coupon, order and AI-analysis managers, then registers an app ID with AppState.wxapi. The later
 * phase only traces. Both phases report true.
 */
package com.jaltatia.tpserviceimplmodule

import android.app.Application
import app.cloudservice.AppState
import app.cloudstorage.CloudAIServiceManagerImpl
import app.cloudstorage.CloudServiceRepository
import app.cloudstorage.CloudStorageOrderManager
import app.cloudstorage.CloudStorageServiceManagerImpl
import app.cloudstorage.CompanyShareServiceManager
import app.cloudstorage.CouponManagerImpl
import app.cloudstorage.PaidShareServiceManagerImpl
import app.startup2.AppInitListener
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl
import tracelog.MethodTrace

class ServiceModuleInit() : AppInitListener {
    override fun onInitAhead(application: Application): Boolean {
        MethodTrace.enter(8533)
        val account = AppState.accountService
        // All eight listeners go onto the same account service instance. CouponManagerImpl's
        // listener is reached through getInstance(), while the others are read from their classes
        // directly.
        account.registerListener(CloudAIServiceManagerImpl.getAccountListener())
        account.registerListener(CloudStorageServiceManagerImpl.getAccountListener())
        account.registerListener(CloudServiceRepository.accountListener)
        account.registerListener(CompanyShareServiceManager.getLogoutListener())
        account.registerListener(CouponManagerImpl.getInstance().getAccountListener())
        account.registerListener(CloudStorageOrderManager.accountListener)
        account.registerListener(PaidShareServiceManagerImpl.accountListener)
        account.registerListener(AiAnalysisServiceManagerImpl.accountListener)

        // 注册appID
        AppState.wxapi.registerApp("YOUR_WECHAT_APP_ID")
        MethodTrace.exit(8533)
        return true
    }

    /**
     * Nothing is set up in the low phase. It returns true after an empty trace pair.
     */
    override fun onInitLow(application: Application): Boolean {
        MethodTrace.enter(8535)
        MethodTrace.exit(8535)
        return true
    }
}
