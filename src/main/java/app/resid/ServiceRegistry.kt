/*
 * Holds one shared instance of each cross-module service, looked up by route path through ARouter.
 * initServices must run before any getter is read. Each getter returns its stored instance, and if
 * the field is still null it throws UninitializedPropertyAccessException instead of returning
 * null, even though the property types are nullable. Setters are left public, so any caller may
 * replace or clear an instance, after which reads fail the same way.
 */
package app.resid

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tprobotexportmodule.DevInfoServiceForRobot
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import tracelog.MethodTrace

object ServiceRegistry {
    /**
     * Every getter here follows this pattern: the also block runs on the new exception before it
     * is thrown, so the trace exit is recorded on both the failing and the succeeding path. The
     * exception message is not always the property name; here it matches, but for
     * deviceSettingService it reads devSettingService.
     */
    var robotService: DevInfoServiceForRobot? = null
        get() {
            MethodTrace.enter(9389)
            val service = field ?: throw UninitializedPropertyAccessException("robotService")
                .also { MethodTrace.exit(9389) }
            MethodTrace.exit(9389)
            return service
        }

    var deviceSettingService: DeviceSettingService? = null
        get() {
            MethodTrace.enter(9392)
            val service = field ?: throw UninitializedPropertyAccessException("devSettingService")
                .also { MethodTrace.exit(9392) }
            MethodTrace.exit(9392)
            return service
        }

    var deviceListService: DeviceListService? = null
        get() {
            MethodTrace.enter(9395)
            val service = field ?: throw UninitializedPropertyAccessException("devListService")
                .also { MethodTrace.exit(9395) }
            MethodTrace.exit(9395)
            return service
        }

    var playService: PlayService? = null
        get() {
            MethodTrace.enter(9401)
            val service = field ?: throw UninitializedPropertyAccessException("playService")
                .also { MethodTrace.exit(9401) }
            MethodTrace.exit(9401)
            return service
        }

    var deviceAddService: DeviceAddService? = null
        get() {
            MethodTrace.enter(9406)
            val service = field ?: throw UninitializedPropertyAccessException("devAddService")
                .also { MethodTrace.exit(9406) }
            MethodTrace.exit(9406)
            return service
        }

    var shareService: ShareService? = null
        get() {
            MethodTrace.enter(9408)
            val service = field ?: throw UninitializedPropertyAccessException("shareService")
                .also { MethodTrace.exit(9408) }
            MethodTrace.exit(9408)
            return service
        }

    var accountService: AccountService? = null
        get() {
            MethodTrace.enter(9410)
            val service = field ?: throw UninitializedPropertyAccessException("accountService")
                .also { MethodTrace.exit(9410) }
            MethodTrace.exit(9410)
            return service
        }

    var serviceService: ServiceService? = null
        get() {
            MethodTrace.enter(9414)
            val service = field ?: throw UninitializedPropertyAccessException("serviceService")
                .also { MethodTrace.exit(9414) }
            MethodTrace.exit(9414)
            return service
        }

    /**
     * Assigns the services in the order listed. Each cast throws if navigation returns null or an
     * object of another type. Nothing catches it, so services assigned before the failing line
     * stay set and those after it stay null, and their getters keep throwing.
     */
    fun initServices() {
        MethodTrace.enter(9428)
        // Each path string must match the route under which the implementing module is registered
        // with ARouter; a mismatch surfaces as the cast failure described above.
        robotService = ARouter.getInstance().build("/DevInfoManager/DevInfoForRobot").navigation() as DevInfoServiceForRobot
        deviceSettingService = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService
        deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        playService = ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        deviceAddService = ARouter.getInstance().build("/DeviceAdd/DeviceAddService").navigation() as DeviceAddService
        shareService = ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        serviceService = ARouter.getInstance().build("/Service/ServiceService").navigation() as ServiceService
        MethodTrace.exit(9428)
    }
}
