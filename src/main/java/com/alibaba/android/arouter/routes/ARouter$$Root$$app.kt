/*
 * Registers two ARouter route groups, "ModuleBridge" and "ModuleMain", mapping each name to its
 * group class in the caller's map; null adds nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("ModuleBridge", `ARouter$$Group$$ModuleBridge`::class.java)
            routes.put("ModuleMain", `ARouter$$Group$$ModuleMain`::class.java)
            return
        }

    }
}
