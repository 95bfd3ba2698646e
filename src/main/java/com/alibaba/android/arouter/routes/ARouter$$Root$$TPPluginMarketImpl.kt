/*
 * Registers the "TPPluginMarket" route group with ARouter, mapping that name to its group class; a
 * null map means nothing is added.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPPluginMarketImpl` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("TPPluginMarket", `ARouter$$Group$$TPPluginMarket`::class.java)
            return
        }

    }
}
