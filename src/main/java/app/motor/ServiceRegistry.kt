/*
 * Hands out one shared instance for each of seventeen cross-module interfaces, which other code
 * reads through the public properties here. Each public property reads a private `lazy` holder,
 * wrapped in trace enter and exit calls, except `playService`, which has none. The first read of a
 * property asks ARouter to build the object at a fixed route path and casts it to the interface.
 * Later reads return that same cached object. No lookup happens while the object itself
 * initializes, so a module's service is located only when something first asks for it.
 */
package app.motor

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tprobotexportmodule.RobotService
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

// Lazily resolved module services, looked up by their router paths
object ServiceRegistry {
        /**
         * Kotlin runs an object's init blocks and property initializers in the order they appear.
         * This enter is paired with the exit in the last init block, so the traced span covers
         * only the creation of the lazy holders below, never a router lookup.
         */
        init {
                MethodTrace.enter(4110)
        }

        /**
         * The public getters read holders that are declared further down. This is safe because the
         * getters run only after the object has finished initializing, when every holder exists; a
         * getter called from inside an initializer here would see an uninitialized holder.
         */
        val deviceInfoServiceForPlay: DeviceInfoServiceForPlay
                get() {
                        MethodTrace.enter(4074)
                        // Reading `.value` runs the holder's initializer on the first call only.
                        // With `lazy`'s default synchronized mode, concurrent first callers wait
                        // for a single lookup and then share its result.
                        val service = deviceInfoForPlayLazy.value
                        MethodTrace.exit(4074)
                        return service
                }

        val deviceListService: DeviceListService
                get() {
                        MethodTrace.enter(4075)
                        val service = deviceListServiceLazy.value
                        MethodTrace.exit(4075)
                        return service
                }

        val accountService: AccountService
                get() {
                        MethodTrace.enter(4077)
                        val service = accountServiceLazy.value
                        MethodTrace.exit(4077)
                        return service
                }

        val deviceSettingService: DeviceSettingService
                get() {
                        MethodTrace.enter(4078)
                        val service = deviceSettingServiceLazy.value
                        MethodTrace.exit(4078)
                        return service
                }

        val shareService: ShareService
                get() {
                        MethodTrace.enter(4079)
                        val service = shareServiceLazy.value
                        MethodTrace.exit(4079)
                        return service
                }

        val albumService: AlbumService
                get() {
                        MethodTrace.enter(4083)
                        val service = albumServiceLazy.value
                        MethodTrace.exit(4083)
                        return service
                }

        val depositService: DepositService
                get() {
                        MethodTrace.enter(4084)
                        val service = depositServiceLazy.value
                        MethodTrace.exit(4084)
                        return service
                }

        /**
         * This returns whatever object is routed at "/DeviceAdd/DeviceAddRouter", typed as
         * `StartDeviceAddActivity`. It shares the "/DeviceAdd" group with `deviceAddService` but
         * has its own holder, so each triggers a separate lookup on first use.
         */
        val startDeviceAddActivity: StartDeviceAddActivity
                get() {
                        MethodTrace.enter(4087)
                        val activity = startDeviceAddActivityLazy.value
                        MethodTrace.exit(4087)
                        return activity
                }

        val serviceService: ServiceService
                get() {
                        MethodTrace.enter(4088)
                        val service = serviceServiceLazy.value
                        MethodTrace.exit(4088)
                        return service
                }

        val visitorManageService: VisitorManageService
                get() {
                        MethodTrace.enter(4091)
                        val service = visitorManageServiceLazy.value
                        MethodTrace.exit(4091)
                        return service
                }

        val deviceAddService: DeviceAddService
                get() {
                        MethodTrace.enter(4096)
                        val service = deviceAddServiceLazy.value
                        MethodTrace.exit(4096)
                        return service
                }

        /**
         * `devInfoServiceForDetail` and `deviceInfoServiceForPlay` both live under the
         * "/DevInfoManager" group but use different paths and different holders, so neither lookup
         * causes the other.
         */
        val devInfoServiceForDetail: DevInfoServiceForDetail
                get() {
                        MethodTrace.enter(4102)
                        val service = devInfoServiceForDetailLazy.value
                        MethodTrace.exit(4102)
                        return service
                }

        val deviceDetailService: DeviceDetailService
                get() {
                        MethodTrace.enter(4101)
                        val service = deviceDetailServiceLazy.value
                        MethodTrace.exit(4101)
                        return service
                }

        val fileListService: FileListService
                get() {
                        MethodTrace.enter(4098)
                        val service = fileListServiceLazy.value
                        MethodTrace.exit(4098)
                        return service
                }

        val messageService: MessageService
                get() {
                        MethodTrace.enter(4099)
                        // Qualifying the holder with the object name refers to the same private
                        // property the other getters read unqualified.
                        val service = ServiceRegistry.messageServiceLazy.value
                        MethodTrace.exit(4099)
                        return service
                }

        /**
         * This getter resolves through its holder exactly like the others, but it makes no trace
         * calls, so its reads leave no enter or exit records.
         */
        val playService: PlayService
                get() = playServiceLazy.value

        val robotService: RobotService
                get() {
                        MethodTrace.enter(4095)
                        val service = robotServiceLazy.value
                        MethodTrace.exit(4095)
                        return service
                }

        /**
         * Every holder follows the same pattern: ask ARouter for the path, call `navigation()`,
         * and force-cast the untyped result to the interface. If nothing is registered at the path
         * and null comes back, or the object has another type, the cast throws. `lazy` caches no
         * value when its initializer throws, so the next read of the property tries the lookup
         * again.
         */
        private val depositServiceLazy = lazy {
                MethodTrace.enter(3917)
                // The two nested enter and exit pairs wrap the lookup. The inner pair closes
                // before the outer one, so the trace records strictly nested spans.
                MethodTrace.enter(3916)
                val navigation = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
                MethodTrace.exit(3916)
                MethodTrace.exit(3917)
                return@lazy navigation
        }

        private val albumServiceLazy = lazy {
                MethodTrace.enter(3908)
                MethodTrace.enter(3906)
                val navigation = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
                MethodTrace.exit(3906)
                MethodTrace.exit(3908)
                return@lazy navigation
        }

        private val deviceSettingServiceLazy = lazy {
                MethodTrace.enter(4000)
                MethodTrace.enter(3999)
                val navigation = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
                MethodTrace.exit(3999)
                MethodTrace.exit(4000)
                return@lazy navigation
        }

        private val fileListServiceLazy = lazy {
                MethodTrace.enter(4009)
                MethodTrace.enter(4008)
                // The path's group, "/CloudStorage", does not follow the interface's module name.
                // The cast to `FileListService` is what ties this path to the getter that reads
                // it.
                val navigation = ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
                MethodTrace.exit(4008)
                MethodTrace.exit(4009)
                return@lazy navigation
        }

        private val deviceInfoForPlayLazy = lazy {
                MethodTrace.enter(3925)
                MethodTrace.enter(3923)
                val navigation = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
                MethodTrace.exit(3923)
                MethodTrace.exit(3925)
                return@lazy navigation
        }

        private val deviceListServiceLazy = lazy {
                MethodTrace.enter(3937)
                MethodTrace.enter(3935)
                // Several modules expose their service at a path ending in "/ServicePath" while
                // others use the interface name. Each holder only needs the exact string its
                // provider is registered under, so a renamed path on the provider side would turn
                // into a cast failure here on first read.
                val navigation = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
                MethodTrace.exit(3935)
                MethodTrace.exit(3937)
                return@lazy navigation
        }

        private val deviceAddServiceLazy = lazy {
                MethodTrace.enter(3953)
                MethodTrace.enter(3950)
                val navigation = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService
                MethodTrace.exit(3950)
                MethodTrace.exit(3953)
                return@lazy navigation
        }

        private val startDeviceAddActivityLazy = lazy {
                MethodTrace.enter(3963)
                MethodTrace.enter(3960)
                // The value cached here is returned for the life of the process like every other
                // holder. Repeated calls to `startDeviceAddActivity` always get the same object.
                val navigation = ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
                MethodTrace.exit(3960)
                MethodTrace.exit(3963)
                return@lazy navigation
        }

        private val accountServiceLazy = lazy {
                MethodTrace.enter(3893)
                MethodTrace.enter(3891)
                val navigation = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
                MethodTrace.exit(3891)
                MethodTrace.exit(3893)
                return@lazy navigation
        }

        private val deviceDetailServiceLazy = lazy {
                MethodTrace.enter(3986)
                MethodTrace.enter(3983)
                val navigation = ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService
                MethodTrace.exit(3983)
                MethodTrace.exit(3986)
                return@lazy navigation
        }

        private val messageServiceLazy = lazy {
                MethodTrace.enter(4024)
                MethodTrace.enter(4022)
                val navigation = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
                MethodTrace.exit(4022)
                MethodTrace.exit(4024)
                return@lazy navigation
        }

        private val devInfoServiceForDetailLazy = lazy {
                MethodTrace.enter(3973)
                MethodTrace.enter(3972)
                val navigation = ARouter.getInstance().build("/DevInfoManager/DevInfoForDetail").navigation() as DevInfoServiceForDetail
                MethodTrace.exit(3972)
                MethodTrace.exit(3973)
                return@lazy navigation
        }

        private val serviceServiceLazy = lazy {
                MethodTrace.enter(4047)
                MethodTrace.enter(4046)
                val navigation = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
                MethodTrace.exit(4046)
                MethodTrace.exit(4047)
                return@lazy navigation
        }

        private val shareServiceLazy = lazy {
                MethodTrace.enter(4055)
                MethodTrace.enter(4053)
                val navigation = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
                MethodTrace.exit(4053)
                MethodTrace.exit(4055)
                return@lazy navigation
        }

        private val playServiceLazy = lazy {
                // This is the same lookup and cast as the other holders, with no trace calls, and
                // the cast result is the value the holder caches.
                ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        }

        private val robotServiceLazy = lazy {
                MethodTrace.enter(4039)
                MethodTrace.enter(4036)
                val navigation = ARouter.getInstance().build("/Robot/RobotService").navigation() as RobotService
                MethodTrace.exit(4036)
                MethodTrace.exit(4039)
                return@lazy navigation
        }

        private val visitorManageServiceLazy = lazy {
                MethodTrace.enter(4062)
                MethodTrace.enter(4061)
                val navigation = ARouter.getInstance().build("/VisitorManage/ServicePath").navigation() as VisitorManageService
                MethodTrace.exit(4061)
                MethodTrace.exit(4062)
                return@lazy navigation
        }

        /**
         * Closes the span opened in the first init block. Because it sits after every holder, all
         * seventeen holders exist before any getter can be used.
         */
        init {
                MethodTrace.exit(4110)
        }
}
