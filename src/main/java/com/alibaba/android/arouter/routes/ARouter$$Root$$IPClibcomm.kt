/*
 * Adds one ARouter route group by mapping the name "ModuleCommon" to its group class in the
 * caller's map; a null map gets nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$IPClibcomm` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("ModuleCommon", `ARouter$$Group$$ModuleCommon`::class.java)
            return
        }

    }
}
