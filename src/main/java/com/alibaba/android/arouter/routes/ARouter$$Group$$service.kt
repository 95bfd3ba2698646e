package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The account module's "service" group, which its route root registers beside "Account": no route
 * in the tree has a path in this group, so it fills in nothing.
 */
class `ARouter$$Group$$service` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
    }
}
