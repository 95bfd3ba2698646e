/*
 * Registers two ARouter route groups, "CloudStorage" and "VisitorManage", mapping each name to its
 * group class; with a null map nothing is added.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPPrideTorImpl` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("CloudStorage", `ARouter$$Group$$CloudStorage`::class.java)
            routes.put("VisitorManage", `ARouter$$Group$$VisitorManage`::class.java)
            return
        }

    }
}
