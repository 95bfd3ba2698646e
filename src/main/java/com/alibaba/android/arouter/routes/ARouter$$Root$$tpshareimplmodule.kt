/*
 * Registers two ARouter route groups, "QueryShare" and "Share", mapping each name to its group
 * class in the caller's map; a null map adds nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$tpshareimplmodule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("QueryShare", `ARouter$$Group$$QueryShare`::class.java)
            routes.put("Share", `ARouter$$Group$$Share`::class.java)
            return
        }

    }
}
