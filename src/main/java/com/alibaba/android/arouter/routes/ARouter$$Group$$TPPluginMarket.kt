package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tppluginmarketimpl.PluginListActivity

/**
 * The "TPPluginMarket" group that ARouter$$Root$$TPPluginMarketImpl names: the module's one route,
 * the plugin list that the IPC settings page opens.
 */
class `ARouter$$Group$$TPPluginMarket` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/TPPluginMarket/PluginListActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            PluginListActivity::class.java,
            "/tppluginmarket/pluginlistactivity",
            "tppluginmarket",
            null,
            -1,
            -2147483648
        )
    }
}
