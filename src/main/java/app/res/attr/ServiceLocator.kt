/*
 * Gives access to four module services, each looked up once through ARouter by its route path and
 * cast to its interface the first time it is needed. Every get method calls the matching resolve
 * method, which reads a Lazy holder, so later calls return the same instance. The holders use
 * Kotlin's default synchronized lazy mode, so concurrent first calls perform only one lookup. If
 * the navigated value is null or of another type the cast throws, the holder stays uninitialised,
 * and the next call repeats the lookup.
 */
package app.res.attr

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdepositexportmodule.service.DevInfoServiceForDeposit
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

/**
 * Module services resolved lazily through ARouter on first use.
 */
object ServiceLocator {
    /**
     * The object's init blocks bracket every property initializer; these only build Lazy holders,
     * so creating the object performs no route lookup.
     */
    init {
        MethodTrace.enter(18139)
    }

    private val accountService: Lazy<AccountService> = lazy {
        MethodTrace.enter(18064)
        val t = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        MethodTrace.exit(18064)
        t
    }

    private val depositService: Lazy<DevInfoServiceForDeposit> = lazy {
        MethodTrace.enter(18080)
        val t = ARouter.getInstance().build("/DevInfoManager/DevInfoForDeposit").navigation() as DevInfoServiceForDeposit
        MethodTrace.exit(18080)
        t
    }

    fun preload() {
    }

    /**
     * Goes through resolveAccountService, so the first call here or there triggers the lookup.
     */
    fun getAccountService(): AccountService {
        MethodTrace.enter(18124)
        val t = resolveAccountService()
        MethodTrace.exit(18124)
        return t
    }

    fun resolveAccountService(): AccountService {
        MethodTrace.enter(18122)
        val t = accountService.value
        MethodTrace.exit(18122)
        return t
    }

    fun getDepositService(): DevInfoServiceForDeposit {
        MethodTrace.enter(18121)
        val t = resolveDepositService()
        MethodTrace.exit(18121)
        return t
    }

    fun resolveDepositService(): DevInfoServiceForDeposit {
        MethodTrace.enter(18119)
        val t = depositService.value
        MethodTrace.exit(18119)
        return t
    }

    fun getDeviceListService(): DeviceListService {
        MethodTrace.enter(18129)
        val t = resolveDeviceListService()
        MethodTrace.exit(18129)
        return t
    }

    fun resolveDeviceListService(): DeviceListService {
        MethodTrace.enter(18125)
        val t = deviceListService.value
        MethodTrace.exit(18125)
        return t
    }

    /**
     * Declared after the methods that read it; this holds because all initializers finish while
     * the object is created, before any method can run.
     */
    private val deviceListService: Lazy<DeviceListService> = lazy {
        MethodTrace.enter(18095)
        val t = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.exit(18095)
        t
    }

    private val shareService: Lazy<ShareService> = lazy {
        MethodTrace.enter(18110)
        val t = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        MethodTrace.exit(18110)
        t
    }

    /**
     * Closes the trace opened by the first init block, after all four Lazy holders exist.
     */
    init {
        MethodTrace.exit(18139)
    }

    fun getShareService(): ShareService {
        MethodTrace.enter(18135)
        val t = resolveShareService()
        MethodTrace.exit(18135)
        return t
    }

    fun resolveShareService(): ShareService {
        MethodTrace.enter(18132)
        val t = shareService.value
        MethodTrace.exit(18132)
        return t
    }
}
