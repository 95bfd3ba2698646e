/*
 * Resolves six module services by ARouter path and hands each out through its own getter. Each
 * service sits behind a lazy property, so its path is navigated and cast only on the first getter
 * call, and later calls return the same instance. Creating the object runs no navigation, because
 * the lazy lambdas are only stored at that point. MethodTrace enter and exit pairs bracket the
 * object initializer, every lazy initializer and every getter.
 */
package app.res.ids3

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.DevInfoServiceForShare
import tracelog.MethodTrace

/**
 * As a Kotlin object it is created once, on first access, and its init blocks and property
 * initializers then run in the order written.
 */
object ServiceLocator {
    init {
        MethodTrace.enter(8481)
    }
    /**
     * Default lazy is synchronized, so concurrent first calls navigate only once; if navigation
     * yields null or another type the cast throws, nothing is cached, and the next access tries
     * again.
     */
    private val cachedAccountService by lazy {
        MethodTrace.enter(7517)
        // The two ids open in order and close in reverse through the chained also calls, so the
        // trace shows them nested.
        MethodTrace.enter(7512)
        (ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService)
        .also { MethodTrace.exit(7512) }
        .also { MethodTrace.exit(7517) }
    }
    private val cachedDepositService by lazy {
        MethodTrace.enter(7529)
        MethodTrace.enter(7527)
        (ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService)
        .also { MethodTrace.exit(7527) }
        .also { MethodTrace.exit(7529) }
    }
    private val cachedDevInfoShareService by lazy {
        MethodTrace.enter(8402)
        MethodTrace.enter(8397)
        (ARouter.getInstance().build("/DevInfoManager/DevInfoForShare").navigation() as DevInfoServiceForShare)
            .also { MethodTrace.exit(8397) }
            .also { MethodTrace.exit(8402) }
    }
    private val cachedServiceService by lazy {
        MethodTrace.enter(8449)
        MethodTrace.enter(8448)
        (ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService)
        .also { MethodTrace.exit(8448) }
        .also { MethodTrace.exit(8449) }
    }
    private val cachedDeviceListService by lazy {
        MethodTrace.enter(8427)
        MethodTrace.enter(8425)
        (ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService)
        .also { MethodTrace.exit(8425) }
        .also { MethodTrace.exit(8427) }
    }
    private val cachedDeviceSettingService by lazy {
        MethodTrace.enter(8442)
        MethodTrace.enter(8440)
        (ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService)
        .also { MethodTrace.exit(8440) }
        .also { MethodTrace.exit(8442) }
    }
    /**
     * Runs after all six delegates are set up, closing the trace opened in the first init block.
     */
    init {
        MethodTrace.exit(8481)
    }

    fun getAccountService():AccountService {
        MethodTrace.enter(8462)
        return cachedAccountService
            .also { MethodTrace.exit(8462) }
    }

    fun getDepositService():DepositService {
        MethodTrace.enter(8471)
        return cachedDepositService
            .also { MethodTrace.exit(8471) }
    }

    fun getDevInfoShareService():DevInfoServiceForShare {
        MethodTrace.enter(8461)
        return cachedDevInfoShareService
            .also { MethodTrace.exit(8461) }
    }

    fun getDeviceListService():DeviceListService {
        MethodTrace.enter(8467)
        return cachedDeviceListService
            .also { MethodTrace.exit(8467) }
    }

    fun getDeviceSettingService():DeviceSettingService {
        MethodTrace.enter(8475)
        return cachedDeviceSettingService
            .also { MethodTrace.exit(8475) }
    }

    fun getServiceService():ServiceService {
        MethodTrace.enter(8465)
        return cachedServiceService
            .also { MethodTrace.exit(8465) }
    }
}
