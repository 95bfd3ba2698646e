/*
 * Registers the "MessageManager" route group with ARouter, mapping that name to its group class;
 * when the map is null, loadInto returns without effect.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPMessageImplModule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("MessageManager", `ARouter$$Group$$MessageManager`::class.java)
            return
        }

    }
}
