/*
 * Registers MainActivity as the single route of the modulemain group, keyed
 * /ModuleMain/MainActivity, so the router can open it by path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.superapp.ui.main.MainActivity

class `ARouter$$Group$$ModuleMain` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // Returns without registering anything when the map is null.
        if (atlas == null) return
        atlas["/ModuleMain/MainActivity"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/modulemain/mainactivity", "modulemain", null, -1, -2147483648)


    }

}
