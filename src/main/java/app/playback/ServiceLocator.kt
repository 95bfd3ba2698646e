/*
 * Gives playback code typed access to services that live in other modules, each found through
 * ARouter by a route string and then cached. A public getter calls a private resolve function,
 * which reads a Lazy. On the first read, the Lazy runs a provider object whose invoke builds the
 * route, calls navigation() and casts the result to the service type. Later reads return the
 * cached instance. No lookup happens until a getter is first used, so a route that cannot be
 * served fails at that first call and not at startup.
 */
package app.playback

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.router.DeviceCruiseService
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayexport.router.ARModeService
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.videoplayexportmodule.VideoOptimizeConfigService
import com.jaltatia.videoplayexportmodule.router.DeviceInfoServiceForVideoPlay

/**
 * Holds one Lazy per service, so each getter shares a single instance with every other getter
 * backed by the same field.
 */
object ServiceLocator {
    /**
     * NONE mode takes no lock, which keeps every read cheap. If two threads read an unset Lazy at
     * the same time, each may run the provider and end up with its own instance. A provider object
     * can be passed as the initializer because each one implements () -> T.
     */
    private val deviceInfoForVideoPlayLazy = lazy(LazyThreadSafetyMode.NONE, DeviceInfoForVideoPlayProvider)
    private val deviceInfoForPlayLazy = lazy(LazyThreadSafetyMode.NONE, DeviceInfoForPlayProvider)
    private val serviceServiceLazy = lazy(LazyThreadSafetyMode.NONE, ServiceServiceProvider)
    private val deviceListServiceLazy = lazy(LazyThreadSafetyMode.NONE, DeviceListServiceProvider)
    private val deviceSettingServiceLazy = lazy(LazyThreadSafetyMode.NONE, DeviceSettingServiceProvider)
    private val albumServiceLazy = lazy(LazyThreadSafetyMode.NONE, AlbumServiceProvider)
    private val shareServiceLazy = lazy(LazyThreadSafetyMode.NONE, ShareServiceProvider)
    private val fileListServiceLazy = lazy(LazyThreadSafetyMode.NONE, FileListServiceProvider)
    private val accountServiceLazy = lazy(LazyThreadSafetyMode.NONE, AccountServiceProvider)
    private val playbackServiceManagerLazy = lazy(LazyThreadSafetyMode.NONE, PlaybackServiceManagerProvider)
    private val startDeviceAddActivityLazy = lazy(LazyThreadSafetyMode.NONE, StartDeviceAddActivityProvider)
    private val arModeServiceLazy = lazy(LazyThreadSafetyMode.NONE, ARModeServiceProvider)
    private val deviceCruiseServiceLazy = lazy(LazyThreadSafetyMode.NONE, DeviceCruiseServiceProvider)
    private val videoOptimizeConfigServiceLazy = lazy(LazyThreadSafetyMode.NONE, VideoOptimizeConfigServiceProvider)

    /**
     * 视频回放相关：设备信息接口
     */
    fun getDeviceInfoForVideoPlayServiceRef(): DeviceInfoServiceForVideoPlay = resolveDeviceInfoForVideoPlayServiceRef()

    /** The same service, as the video play module's callers name it (property and function form). */
    @get:JvmName("deviceInfoForVideoPlayService")
    val deviceInfoForVideoPlayService: DeviceInfoServiceForVideoPlay
        get() = resolveDeviceInfoForVideoPlayServiceRef()

    fun getDeviceInfoForVideoPlayService(): DeviceInfoServiceForVideoPlay = resolveDeviceInfoForVideoPlayServiceRef()

    /** The device info service, as the player cells name it. */
    fun getDeviceService(): DeviceInfoServiceForVideoPlay = resolveDeviceInfoForVideoPlayServiceRef()

    /**
     * If DeviceInfoForVideoPlayProvider throws, the Lazy stays unset and the next call runs the
     * lookup again; only a successful result is cached.
     */
    private fun resolveDeviceInfoForVideoPlayServiceRef(): DeviceInfoServiceForVideoPlay =
        deviceInfoForVideoPlayLazy.value

    /**
     * 视频回放相关：设备信息接口
     */
    fun getDeviceInfoForPlayService(): DeviceInfoServiceForPlay = resolveDeviceInfoForPlayService()

    /**
     * Kept apart from the video play Lazy because the two device info types come from different
     * routes, DevInfoForPlay and DevInfoForVideoPlay.
     */
    private fun resolveDeviceInfoForPlayService(): DeviceInfoServiceForPlay =
        deviceInfoForPlayLazy.value

    /**
     * 服务相关接口
     */
    fun getServiceService(): ServiceService = resolveServiceService()

    /**
     * The first call pays for the ARouter lookup, and later calls just return the stored field.
     */
    private fun resolveServiceService(): ServiceService = serviceServiceLazy.value

    /**
     * 设备列表相关接口
     */
    fun getDeviceListService(): DeviceListService = resolveDeviceListService()

    private fun resolveDeviceListService(): DeviceListService = deviceListServiceLazy.value

    /**
     * 设置相关接口
     */
    fun getDeviceSettingService(): DeviceSettingService = resolveDeviceSettingService()

    private fun resolveDeviceSettingService(): DeviceSettingService = deviceSettingServiceLazy.value

    /**
     * 相册相关接口
     */
    fun getAlbumService(): AlbumService = resolveAlbumService()

    /**
     * Backed by AlbumServiceProvider, so the route /Album/AlbumService decides which
     * implementation is returned.
     */
    private fun resolveAlbumService(): AlbumService = albumServiceLazy.value

    /**
     * 分享相关接口
     */
    fun getShareService(): ShareService = resolveShareService()

    private fun resolveShareService(): ShareService = shareServiceLazy.value

    /**
     * 账号相关接口
     */
    fun getAccountService(): AccountService = resolveAccountService()

    private fun resolveAccountService(): AccountService = accountServiceLazy.value

    /**
     * 开始设备添加流程
     */
    fun getStartDeviceAddActivity(): StartDeviceAddActivity =
        resolveStartDeviceAddActivity()

    /**
     * Despite the Activity in its name, this is resolved and cached exactly like the services, as
     * one instance behind a Lazy.
     */
    private fun resolveStartDeviceAddActivity(): StartDeviceAddActivity =
        startDeviceAddActivityLazy.value

    /**
     * AR Mode service
     */
    fun getARModeService(): ARModeService = resolveARModeService()

    private fun resolveARModeService(): ARModeService = arModeServiceLazy.value

    /**
     * 设备巡航相关接口
     */
    fun getDeviceCruiseService(): DeviceCruiseService = resolveDeviceCruiseService()

    private fun resolveDeviceCruiseService(): DeviceCruiseService = deviceCruiseServiceLazy.value

    /**
     * 视频优化配置Service
     */
    fun getVideoOptimizeConfigService(): VideoOptimizeConfigService = resolveVideoOptimizeConfigService()

    /**
     * Like the other resolve functions, this one only reads the Lazy, so the cast and route
     * handling live in its provider.
     */
    private fun resolveVideoOptimizeConfigService(): VideoOptimizeConfigService = videoOptimizeConfigServiceLazy.value

    /**
     * Each provider is a stateless singleton whose invoke runs one lookup. The Lazy drops its
     * reference to the provider once it holds a value.
     */
    private object DeviceInfoForPlayProvider : () -> DeviceInfoServiceForPlay {
        override fun invoke(): DeviceInfoServiceForPlay = loadDeviceInfoForPlayService()

        private fun loadDeviceInfoForPlayService(): DeviceInfoServiceForPlay {
            // navigation() returns an untyped object, and the as cast is checked. A null result,
            // or an object of another type, throws here, and the exception reaches whichever
            // getter first read the Lazy.
            return ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation() as DeviceInfoServiceForPlay
        }
    }

    private object DeviceInfoForVideoPlayProvider : () -> DeviceInfoServiceForVideoPlay {
        override fun invoke(): DeviceInfoServiceForVideoPlay = loadDeviceInfoForVideoPlayService()

        private fun loadDeviceInfoForVideoPlayService(): DeviceInfoServiceForVideoPlay {
            // The route string is passed to build as written, so it has to equal the path under
            // which the providing module registered its service.
            return ARouter.getInstance().build("/DevInfoManager/DevInfoForVideoPlay").navigation() as DeviceInfoServiceForVideoPlay
        }
    }

    private object ServiceServiceProvider : () -> ServiceService {
        override fun invoke(): ServiceService = loadServiceService()

        private fun loadServiceService(): ServiceService {
            // Same pattern as the other providers: build the route, navigate, cast, with no
            // caching here because the Lazy does that.
            return ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        }
    }

    private object DeviceListServiceProvider : () -> DeviceListService {
        override fun invoke(): DeviceListService = loadDeviceListService()

        private fun loadDeviceListService(): DeviceListService {
            // Routes can share a final segment such as ServicePath across modules; only the full
            // string picks the target.
            return ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        }
    }

    private object DeviceSettingServiceProvider : () -> DeviceSettingService {
        override fun invoke(): DeviceSettingService = loadDeviceSettingService()

        private fun loadDeviceSettingService(): DeviceSettingService {
            // Reached only through getDeviceSettingService, so the first settings call triggers
            // this lookup.
            return ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        }
    }

    private object AlbumServiceProvider : () -> AlbumService {
        override fun invoke(): AlbumService = loadAlbumService()

        private fun loadAlbumService(): AlbumService {
            return ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
        }
    }

    private object ShareServiceProvider : () -> ShareService {
        override fun invoke(): ShareService = loadShareService()

        private fun loadShareService(): ShareService {
            // A failed cast here leaves shareServiceLazy unset, so getShareService retries on
            // every call until the lookup succeeds.
            return ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        }
    }

    private object FileListServiceProvider : () -> FileListService {
        override fun invoke(): FileListService = loadFileListService()

        private fun loadFileListService(): FileListService {
            // The route belongs to the CloudStorage group, while the returned type is
            // FileListService; the cast ties them together.
            return ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
        }
    }

    private object AccountServiceProvider : () -> AccountService {
        override fun invoke(): AccountService = loadAccountService()

        private fun loadAccountService(): AccountService {
            return ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        }
    }

    private object PlaybackServiceManagerProvider : () -> PlaybackServiceManagerService {
        override fun invoke(): PlaybackServiceManagerService = loadPlaybackServiceManager()

        private fun loadPlaybackServiceManager(): PlaybackServiceManagerService {
            // Resolves the playback service manager through the /playback route, using the same
            // build, navigate and cast as the rest.
            return ARouter.getInstance().build("/playback/ServicePath").navigation() as PlaybackServiceManagerService
        }
    }

    private object StartDeviceAddActivityProvider : () -> StartDeviceAddActivity {
        override fun invoke(): StartDeviceAddActivity = loadStartDeviceAddActivity()

        private fun loadStartDeviceAddActivity(): StartDeviceAddActivity {
            // What navigation returns for /DeviceAdd/DeviceAddRouter is cast to
            // StartDeviceAddActivity, so that route must be backed by an object of this type.
            return ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
        }
    }

    private object VideoOptimizeConfigServiceProvider : () -> VideoOptimizeConfigService {
        override fun invoke(): VideoOptimizeConfigService = loadVideoOptimizeConfigService()

        private fun loadVideoOptimizeConfigService(): VideoOptimizeConfigService {
            // Served by the VideoPlay module's route; getVideoOptimizeConfigService reads its
            // result through the Lazy.
            return ARouter.getInstance().build("/VideoPlay/VideoOptimizeConfigService").navigation() as VideoOptimizeConfigService
        }
    }

    private object ARModeServiceProvider : () -> ARModeService {
        override fun invoke(): ARModeService = loadARModeService()

        private fun loadARModeService(): ARModeService {
            // Looked up on the first getARModeService call; the instance is then cached.
            return ARouter.getInstance().build("/ARMode/ARModeService").navigation() as ARModeService
        }
    }

    private object DeviceCruiseServiceProvider : () -> DeviceCruiseService {
        override fun invoke(): DeviceCruiseService = loadDeviceCruiseService()

        private fun loadDeviceCruiseService(): DeviceCruiseService {
            // Uses the DeviceDetail group route. A build without that module shows up as a throw
            // at the first getDeviceCruiseService call.
            return ARouter.getInstance().build("/DeviceDetail/CruiseServicePath").navigation() as DeviceCruiseService
        }
    }
}
