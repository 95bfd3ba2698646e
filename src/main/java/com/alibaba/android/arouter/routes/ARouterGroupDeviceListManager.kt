/*
 * Registers the two DeviceListManager routes into the map passed to loadInto:
 * LocalDeviceListActivity as a screen and DeviceListServiceImp as a provider. Both routes use
 * group "devicelistmanager", no parameter-type map, priority -1 and extra Int.MIN_VALUE. Nothing
 * is written when the map is null.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.devmanager.ui.devicelist.LocalDeviceListActivity

class `ARouter$$Group$$DeviceListManager` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        map?.apply {
            put("/DeviceListManager/LocalDeviceListActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                LocalDeviceListActivity::class.java,
                "/devicelistmanager/localdevicelistactivity",
                "devicelistmanager",
                null,
                -1,
                Int.MIN_VALUE))
        // Only the "/DeviceListManager/" prefix separates this key from the ServicePath key of the
        // DeviceDetail group.
        put("/DeviceListManager/ServicePath",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceListServiceImp::class.java,
                "/devicelistmanager/servicepath",
                "devicelistmanager",
                null,
                -1,
                Int.MIN_VALUE))
        } 
    }

}
