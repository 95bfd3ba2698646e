/*
 * Registers BridgeActivity as the only route of the modulebridge group, under
 * /ModuleBridge/BridgeActivity, as a screen the router starts by path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.superapp.bridge.BridgeActivity

class `ARouter$$Group$$ModuleBridge` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map leaves nothing registered.
        if (atlas == null) return
        atlas["/ModuleBridge/BridgeActivity"] = RouteMeta.build(RouteType.ACTIVITY, BridgeActivity::class.java, "/modulebridge/bridgeactivity", "modulebridge", null, -1, -2147483648)


    }

}
