/*
 * Registers QueryShareServiceImpl as the only provider of the queryshare group, under
 * /QueryShare/QueryShareService, so callers get the service by path rather than by class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpshareimplmodule.core.QueryShareServiceImpl

class `ARouter$$Group$$QueryShare` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map means nothing is registered.
        if (atlas == null) return
        atlas["/QueryShare/QueryShareService"] = RouteMeta.build(
            RouteType.PROVIDER,
            QueryShareServiceImpl::class.java,
            "/queryshare/queryshareservice",
            "queryshare",
            null,
            -1,
            -2147483648
        )


    }

}
