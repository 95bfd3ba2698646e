/*
 * Registers five services for lookup by interface. loadInto fills the given map with one RouteMeta
 * per service, keyed by the interface's fully qualified class name, so a request for
 * DeviceListService.class resolves to DeviceListServiceImp without the caller knowing its path.
 * Each entry still carries the route path and group of its implementation.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForMsgImpl
import com.jaltatia.devicedetailimplmodule.router.DeviceDetailServiceImpl
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdevicesettingimplmodule.DeviceSettingServiceImpl
import com.jaltatia.tpmsgexport.DevInfoServiceForMsg

/**
 * The providers index ARouter's compiler writes beside the route roots: the services the code asks for by
 * their interface (navigation(DeviceListService.class)), each under its route, in the group its root registers.
 */
class `ARouter$$Providers$$app` : IProviderGroup {
    /**
     * A null map registers nothing. put replaces an entry already under the same interface name,
     * so a second provider for one interface would overwrite the first.
     */
    override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
        providers?.apply {
            // After the implementation class come the route path, its group, no parameter types
            // (null), priority -1 and extra Int.MIN_VALUE. The group is the path's first segment:
            // "/DeviceListManager/ServicePath" gives "DeviceListManager".
            put(DeviceListService::class.java.name, RouteMeta.build(RouteType.PROVIDER,
                DeviceListServiceImp::class.java, "/DeviceListManager/ServicePath", "DeviceListManager", null, -1, Int.MIN_VALUE))
            put(DevInfoServiceForMsg::class.java.name, RouteMeta.build(RouteType.PROVIDER,
                DevInfoServiceForMsgImpl::class.java, "/DevInfoManager/DevInfoForMsg", "DevInfoManager", null, -1, Int.MIN_VALUE))
            put(DeviceSettingService::class.java.name, RouteMeta.build(RouteType.PROVIDER,
                DeviceSettingServiceImpl::class.java, "/DeviceSetting/DeviceSettingService", "DeviceSetting", null, -1, Int.MIN_VALUE))
            put(DeviceDetailService::class.java.name, RouteMeta.build(RouteType.PROVIDER,
                DeviceDetailServiceImpl::class.java, "/DeviceDetail/ServicePath", "DeviceDetail", null, -1, Int.MIN_VALUE))
            put(AccountService::class.java.name, RouteMeta.build(RouteType.PROVIDER,
                AccountServiceImp::class.java, "/Account/AccountService", "Account", null, -1, Int.MIN_VALUE))
        }
    }
}
