/*
 * Registers the "Robot" route group with ARouter by mapping that name to its group class; a null
 * map receives nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$tprobotimplmodule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("Robot", `ARouter$$Group$$Robot`::class.java)
            return
        }

    }
}
