package start

import android.content.Context
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tprobotexportmodule.DevInfoServiceForRobot
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import java.lang.reflect.Proxy

/**
 * The module services that the after-agreement task task_init_module looks up (app.resid.ServiceRegistry) and
 * whose module or route group is not built yet: each route ARouter cannot find gets a provider answering false,
 * 0 or null, so the start goes on past them. A route that the build holds is left to its module.
 */
object UnbuiltServices {
    class Robot : DevInfoServiceForRobot by answer(DevInfoServiceForRobot::class.java) { override fun init(context: Context?) {} }
    class DeviceList : DeviceListService by answer(DeviceListService::class.java) { override fun init(context: Context?) {} }
    class DeviceAdd : DeviceAddService by answer(DeviceAddService::class.java) { override fun init(context: Context?) {} }
    class Share : ShareService by answer(ShareService::class.java) { override fun init(context: Context?) {} }
    class Account : AccountService by answer(AccountService::class.java) { override fun init(context: Context?) {} }
    class Services : ServiceService by answer(ServiceService::class.java) { override fun init(context: Context?) {} }

    private val routes = mapOf(
        "/DevInfoManager/DevInfoForRobot" to Robot::class.java,
        "/DeviceListManager/ServicePath" to DeviceList::class.java,
        "/DeviceAdd/DeviceAddService" to DeviceAdd::class.java, "/Share/ShareService" to Share::class.java,
        "/Account/AccountService" to Account::class.java, "/Service/ServiceService" to Services::class.java,
    )

    /** Call once the Application has brought ARouter up (its onCreate). Returns the routes stood in for. */
    fun register(): List<String> = routes.filter { (path, _) -> ARouter.getInstance().build(path).navigation() == null }
        .onEach { (path, type) ->
            // ARouter takes one group a call.
            ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }.keys.toList()

    /** [type] answering false, 0 or null by return type. */
    private fun <T> answer(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
            when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        }
    )
}
