/*
 * Holds one lazy holder per routed service, each built from its matching factory object, and
 * exposes eight of them through traced getters. Reading a getter runs its factory only on the
 * first successful access, and later reads return the cached value. Initializing the object only
 * creates the holders, bracketed by the trace pair in the two init blocks, so no ARouter lookup
 * happens until a getter is read.
 */
package app.res.ids4

import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

object ServiceLocator {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this entry trace
     * opens before any holder is created and the closing init block ends it.
     */
    init {
        MethodTrace.enter(12330)
    }

    /**
     * The default lazy is synchronized: concurrent first reads run the factory once, and if it
     * throws, the exception propagates and the next read tries again.
     */
    private val deviceDetailServiceHolder = lazy(DeviceDetailServiceFactory)
    val deviceDetailService: DeviceDetailService
        get() {
            MethodTrace.enter(12313)
            // The first read here also records the factory's own nested trace pairs inside this
            // getter's pair.
            val value = deviceDetailServiceHolder.value
            MethodTrace.exit(12313)
            return value
        }

    private val shareServiceHolder = lazy(ShareServiceFactory)
    val shareService: ShareService
        get() {
            MethodTrace.enter(12317)
            val value = shareServiceHolder.value
            MethodTrace.exit(12317)
            return value
        }

    private val albumServiceHolder = lazy(AlbumServiceFactory)
    val albumService: AlbumService
        get() {
            MethodTrace.enter(12318)
            val value = albumServiceHolder.value
            MethodTrace.exit(12318)
            return value
        }

    private val serviceServiceHolder = lazy(ServiceServiceFactory)
    val serviceService: ServiceService
        get() {
            MethodTrace.enter(12319)
            val value = serviceServiceHolder.value
            MethodTrace.exit(12319)
            return value
        }

    private val deviceListServiceHolder = lazy(DeviceListServiceFactory)
    val deviceListService: DeviceListService
        get() {
            MethodTrace.enter(12320)
            val value = deviceListServiceHolder.value
            MethodTrace.exit(12320)
            return value
        }

    private val deviceSettingServiceHolder =
        lazy(DeviceSettingServiceFactory)
    val deviceSettingService: DeviceSettingService
        get() {
            MethodTrace.enter(12321)
            val value = deviceSettingServiceHolder.value
            MethodTrace.exit(12321)
            return value
        }

    private val devInfoServiceHolder = lazy(DevInfoServiceFactory)
    val devInfoService: DevInfoServiceForDetail
        get() {
            MethodTrace.enter(12323)
            val value = devInfoServiceHolder.value
            MethodTrace.exit(12323)
            return value
        }

    private val accountServiceHolder = lazy(AccountServiceFactory)
    val accountService: AccountService
        get() {
            MethodTrace.enter(12325)
            val value = accountServiceHolder.value
            MethodTrace.exit(12325)
            return value
        }

    // Created lazily like the others, but not exposed through a getter.
    private val playbackServiceHolder = lazy(PlaybackServiceFactory)

    /**
     * Must stay after every holder so that the exit trace closes object initialization.
     */
    init {
        MethodTrace.exit(12330)
    }
}
