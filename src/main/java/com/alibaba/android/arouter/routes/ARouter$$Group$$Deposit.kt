package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Registers two Deposit providers under "/Deposit" keys, with lowercased paths and group "deposit"
 * in each RouteMeta.
 */
class `ARouter$$Group$$Deposit` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null table makes this a no-op.
        if (map == null) return
            val meta = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpdepositimplmodule.DepositServiceImpl::class.java, "/deposit/depositservice", "deposit", null, -1, Int.MIN_VALUE)
            map["/Deposit/DepositService"] = meta
        // This shares the StartActivityService suffix with the Account group, but the "/Deposit"
        // prefix keeps the keys distinct.
        val meta1 = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpdepositimplmodule.StartDepositActivityImpl::class.java, "/deposit/startactivityservice", "deposit", null, -1, Int.MIN_VALUE)
            map["/Deposit/StartActivityService"] = meta1
    }
}
