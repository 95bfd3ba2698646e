/*
 * Registers two ARouter route groups, "Account" and "service", each keyed by group name to its
 * group class; a null map gets nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPAccountImplModule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("Account", `ARouter$$Group$$Account`::class.java)
            // As with any MutableMap put, this replaces a class already stored under the same
            // name.
            routes.put("service", `ARouter$$Group$$service`::class.java)
            return
        }

    }
}
