/*
 * Registers the "DeviceListManager" route group with ARouter, mapping that name to its group class
 * in the caller's map; a null map adds nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$devicelistmanagerimplement` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("DeviceListManager", `ARouter$$Group$$DeviceListManager`::class.java)
            return
        }

    }
}
