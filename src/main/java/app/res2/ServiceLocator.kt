/*
 * Hands out shared instances of other modules' services and activity launchers. Each one is looked
 * up through ARouter by a path string and cast to its interface. Every property uses Kotlin's
 * lazy, so the lookup runs only on the first read and later reads return the same object. The
 * default lazy mode is synchronized, so concurrent first reads still resolve once. Each lookup
 * sits between a MethodTrace enter/exit pair carrying a number that belongs to that property.
 */
package app.res2

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpaccountexportmodule.router.StartAccountActivity
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdepositexportmodule.router.StartDepositActivity
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpserviceexportmodule.service.ServiceService

import tracelog.MethodTrace

/**
 * 服务定位器：提供各个业务模块的入口实例
 */
object ServiceLocator {
    /**
     * 获取AccountService实例
     */
    val accountService: AccountService by lazy {
        MethodTrace.enter(5669)
        // If the path resolves to nothing or to an object of another type, the cast throws. Lazy
        // then stores no value, so the next read retries the lookup.
        val s = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        // Reached only after a successful cast; a lookup that throws records the enter without
        // this exit.
        MethodTrace.exit(5669)
        s
    }

    /**
     * 获取DeviceListService实例
     */
    val deviceListService: DeviceListService by lazy {
        MethodTrace.enter(5734)
        val s = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        MethodTrace.exit(5734)
        s
    }

    /**
     * 获取DeviceAddService实例
     */
    val deviceAddService: DeviceAddService by lazy {
        MethodTrace.enter(5717)
        val s = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService
        MethodTrace.exit(5717)
        s
    }

    /**
     * 获取StartDeviceAddActivity实例
     */
    val deviceAddRouter: StartDeviceAddActivity by lazy {
        MethodTrace.enter(5802)
        val r = ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
        MethodTrace.exit(5802)
        r
    }

    /**
     * 获取StartDepositActivity实例
     */
    val depositRouter: StartDepositActivity by lazy {
        MethodTrace.enter(5779)
        val r = ARouter.getInstance().build("/Deposit/StartActivityService").navigation() as StartDepositActivity
        MethodTrace.exit(5779)
        r
    }

    /**
     * 获取StartAccountActivity实例
     */
    val accountRouter: StartAccountActivity by lazy {
        MethodTrace.enter(5763)
        val r = ARouter.getInstance().build("/Account/StartActivityService").navigation() as StartAccountActivity
        MethodTrace.exit(5763)
        r
    }

    /**
     * Same lazy lookup as the properties above, resolving the album module's service by its path.
     */
    val albumService: AlbumService by lazy {
        MethodTrace.enter(5691)
        val s = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
        MethodTrace.exit(5691)
        s
    }

    /**
     * Resolves the service module's entry point; every read after the first returns the same
     * object.
     */
    val serviceService: ServiceService by lazy {
        MethodTrace.enter(5746)
        val s = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        MethodTrace.exit(5746)
        s
    }

    /**
     * Resolved on first read like the others, and nothing here replaces it afterward.
     */
    val deviceSettingService: DeviceSettingService by lazy {
        MethodTrace.enter(5702)
        val s = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        MethodTrace.exit(5702)
        s
    }

}
