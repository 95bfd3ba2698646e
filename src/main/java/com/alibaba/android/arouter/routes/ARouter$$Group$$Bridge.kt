/*
 * Registers the single ACTIVITY route BridgeWebViewActivity, storing the lower-cased key as its
 * path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$Bridge` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
            // The RouteMeta is built only after the null check, so a null map builds nothing.
            val meta = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpbridge.BridgeWebViewActivity::class.java, "/bridge/bridgewebviewactivity", "bridge", null, -1, Int.MIN_VALUE)
            map["/Bridge/BridgeWebViewActivity"] = meta
    }
}
