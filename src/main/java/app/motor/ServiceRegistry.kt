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
         * This init and the one at the end bracket the object's initialization; the lazy fields
         * declared between them are only created, not resolved, so no navigation runs here.
         */
        init {
                MethodTrace.v(4110)
        }

        /**
         * Getters only forward to the lazy delegates below, so each service is looked up through
         * ARouter on first access and the same instance is returned afterwards.
         */
        val deviceInfoServiceForPlay: DeviceInfoServiceForPlay
                get() {
                        MethodTrace.v(4074)
                        val service = deviceInfoForPlayLazy.value
                        MethodTrace.y(4074)
                        return service
                }

        val deviceListService: DeviceListService
                get() {
                        MethodTrace.v(4075)
                        val service = deviceListServiceLazy.value
                        MethodTrace.y(4075)
                        return service
                }

        val accountService: AccountService
                get() {
                        MethodTrace.v(4077)
                        val service = accountServiceLazy.value
                        MethodTrace.y(4077)
                        return service
                }

        val deviceSettingService: DeviceSettingService
                get() {
                        MethodTrace.v(4078)
                        val service = deviceSettingServiceLazy.value
                        MethodTrace.y(4078)
                        return service
                }

        val shareService: ShareService
                get() {
                        MethodTrace.v(4079)
                        val service = shareServiceLazy.value
                        MethodTrace.y(4079)
                        return service
                }

        val albumService: AlbumService
                get() {
                        MethodTrace.v(4083)
                        val service = albumServiceLazy.value
                        MethodTrace.y(4083)
                        return service
                }

        val depositService: DepositService
                get() {
                        MethodTrace.v(4084)
                        val service = depositServiceLazy.value
                        MethodTrace.y(4084)
                        return service
                }

        val startDeviceAddActivity: StartDeviceAddActivity
                get() {
                        MethodTrace.v(4087)
                        val activity = startDeviceAddActivityLazy.value
                        MethodTrace.y(4087)
                        return activity
                }

        val serviceService: ServiceService
                get() {
                        MethodTrace.v(4088)
                        val service = serviceServiceLazy.value
                        MethodTrace.y(4088)
                        return service
                }

        val visitorManageService: VisitorManageService
                get() {
                        MethodTrace.v(4091)
                        val service = visitorManageServiceLazy.value
                        MethodTrace.y(4091)
                        return service
                }

        val deviceAddService: DeviceAddService
                get() {
                        MethodTrace.v(4096)
                        val service = deviceAddServiceLazy.value
                        MethodTrace.y(4096)
                        return service
                }

        val devInfoServiceForDetail: DevInfoServiceForDetail
                get() {
                        MethodTrace.v(4102)
                        val service = devInfoServiceForDetailLazy.value
                        MethodTrace.y(4102)
                        return service
                }

        val deviceDetailService: DeviceDetailService
                get() {
                        MethodTrace.v(4101)
                        val service = deviceDetailServiceLazy.value
                        MethodTrace.y(4101)
                        return service
                }

        val fileListService: FileListService
                get() {
                        MethodTrace.v(4098)
                        val service = fileListServiceLazy.value
                        MethodTrace.y(4098)
                        return service
                }

        val messageService: MessageService
                get() {
                        MethodTrace.v(4099)
                        // Qualifying with ServiceRegistry behaves the same as the bare name used
                        // by the other getters, since the property belongs to this object.
                        val service = ServiceRegistry.messageServiceLazy.value
                        MethodTrace.y(4099)
                        return service
                }

        val playService: PlayService
                get() = playServiceLazy.value

        val robotService: RobotService
                get() {
                        MethodTrace.v(4095)
                        val service = robotServiceLazy.value
                        MethodTrace.y(4095)
                        return service
                }

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls from several threads
         * perform the ARouter lookup once and share the result.
         */
        private val depositServiceLazy = lazy {
                MethodTrace.v(3917)
                MethodTrace.v(3916)
                // The cast is unchecked against null: if no provider is registered at this path,
                // navigation() returns null and the cast throws, and the exception reaches the
                // caller of the getter. Because lazy caches only successful results, a later
                // access retries the lookup.
                val navigation = ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
                MethodTrace.y(3916)
                MethodTrace.y(3917)
                return@lazy navigation
        }

        private val albumServiceLazy = lazy {
                MethodTrace.v(3908)
                MethodTrace.v(3906)
                val navigation = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
                MethodTrace.y(3906)
                MethodTrace.y(3908)
                return@lazy navigation
        }

        private val deviceSettingServiceLazy = lazy {
                MethodTrace.v(4000)
                MethodTrace.v(3999)
                val navigation = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
                MethodTrace.y(3999)
                MethodTrace.y(4000)
                return@lazy navigation
        }

        private val fileListServiceLazy = lazy {
                MethodTrace.v(4009)
                MethodTrace.v(4008)
                // The path string must match the route declared by the providing module exactly; a
                // mismatch is not caught here and shows up as a failed cast on first access.
                val navigation = ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
                MethodTrace.y(4008)
                MethodTrace.y(4009)
                return@lazy navigation
        }

        /**
         * DeviceInfoServiceForPlay and DevInfoServiceForDetail share the /DevInfoManager group but
         * use separate paths, so they may resolve to different provider instances.
         */
        private val deviceInfoForPlayLazy = lazy {
                MethodTrace.v(3925)
                MethodTrace.v(3923)
                val navigation = ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
                MethodTrace.y(3923)
                MethodTrace.y(3925)
                return@lazy navigation
        }

        private val deviceListServiceLazy = lazy {
                MethodTrace.v(3937)
                MethodTrace.v(3935)
                val navigation = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
                MethodTrace.y(3935)
                MethodTrace.y(3937)
                return@lazy navigation
        }

        private val deviceAddServiceLazy = lazy {
                MethodTrace.v(3953)
                MethodTrace.v(3950)
                val navigation = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService
                MethodTrace.y(3950)
                MethodTrace.y(3953)
                return@lazy navigation
        }

        /**
         * Despite the Activity name this is resolved like the other services, through navigation()
         * and a cast to StartDeviceAddActivity, and cached the same way.
         */
        private val startDeviceAddActivityLazy = lazy {
                MethodTrace.v(3963)
                MethodTrace.v(3960)
                val navigation = ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
                MethodTrace.y(3960)
                MethodTrace.y(3963)
                return@lazy navigation
        }

        private val accountServiceLazy = lazy {
                MethodTrace.v(3893)
                MethodTrace.v(3891)
                val navigation = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
                MethodTrace.y(3891)
                MethodTrace.y(3893)
                return@lazy navigation
        }

        private val deviceDetailServiceLazy = lazy {
                MethodTrace.v(3986)
                MethodTrace.v(3983)
                val navigation = ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService
                MethodTrace.y(3983)
                MethodTrace.y(3986)
                return@lazy navigation
        }

        private val messageServiceLazy = lazy {
                MethodTrace.v(4024)
                MethodTrace.v(4022)
                val navigation = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
                MethodTrace.y(4022)
                MethodTrace.y(4024)
                return@lazy navigation
        }

        private val devInfoServiceForDetailLazy = lazy {
                MethodTrace.v(3973)
                MethodTrace.v(3972)
                val navigation = ARouter.getInstance().build("/DevInfoManager/DevInfoForDetail").navigation() as DevInfoServiceForDetail
                MethodTrace.y(3972)
                MethodTrace.y(3973)
                return@lazy navigation
        }

        private val serviceServiceLazy = lazy {
                MethodTrace.v(4047)
                MethodTrace.v(4046)
                val navigation = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
                MethodTrace.y(4046)
                MethodTrace.y(4047)
                return@lazy navigation
        }

        private val shareServiceLazy = lazy {
                MethodTrace.v(4055)
                MethodTrace.v(4053)
                val navigation = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
                MethodTrace.y(4053)
                MethodTrace.y(4055)
                return@lazy navigation
        }

        private val playServiceLazy = lazy {
                ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        }

        private val robotServiceLazy = lazy {
                MethodTrace.v(4039)
                MethodTrace.v(4036)
                val navigation = ARouter.getInstance().build("/Robot/RobotService").navigation() as RobotService
                MethodTrace.y(4036)
                MethodTrace.y(4039)
                return@lazy navigation
        }

        private val visitorManageServiceLazy = lazy {
                MethodTrace.v(4062)
                MethodTrace.v(4061)
                val navigation = ARouter.getInstance().build("/VisitorManage/ServicePath").navigation() as VisitorManageService
                MethodTrace.y(4061)
                MethodTrace.y(4062)
                return@lazy navigation
        }

        init {
                MethodTrace.y(4110)
        }
}
