/*
 * Hands out one shared AccountService and one shared ServiceService, each looked up through
 * ARouter by path on first use.
 */
package app.servicelocator

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpserviceexportmodule.service.ServiceService

object ServiceProvider {

    /**
     * lazy is synchronized by default. If navigation returns null or another type, the cast
     * throws, and the next access tries again.
     */
    private val accountServiceInstance: AccountService by lazy {
        ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
    }

    private val serviceServiceInstance: ServiceService by lazy {
        ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
    }

    fun getAccountService(): AccountService = accountServiceInstance

    fun getServiceService(): ServiceService = serviceServiceInstance

}
