/*
 * Registers a single provider route, /LinkageListManager/ServicePath, so callers can obtain a
 * LinkageListServiceImp instance by path rather than by naming the class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tplinkageimplmodule.LinkageListServiceImp

class `ARouter$$Group$$LinkageListManager` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map returns early, so nothing is registered.
        if (atlas == null) return
        atlas["/LinkageListManager/ServicePath"] = RouteMeta.build(
            RouteType.PROVIDER,
            LinkageListServiceImp::class.java,
            "/linkagelistmanager/servicepath",
            "linkagelistmanager",
            null,
            -1,
            -2147483648
        )


    }

}
