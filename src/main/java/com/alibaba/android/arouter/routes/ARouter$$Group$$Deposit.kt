/*
 * Adds two PROVIDER routes for the Deposit group, DepositServiceImpl and StartDepositActivityImpl,
 * with each stored path being its key in lower case.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$Deposit` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
        map["/Deposit/DepositService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpdepositimplmodule.DepositServiceImpl::class.java, "/deposit/depositservice", "deposit", null, -1, Int.MIN_VALUE)
        // StartActivityService resolves to StartDepositActivityImpl here, while the Account group
        // maps the same last segment to a different class.
        map["/Deposit/StartActivityService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpdepositimplmodule.StartDepositActivityImpl::class.java, "/deposit/startactivityservice", "deposit", null, -1, Int.MIN_VALUE)
    }
}
