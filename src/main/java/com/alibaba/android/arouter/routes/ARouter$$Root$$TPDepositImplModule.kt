/*
 * Registers the "Deposit" route group with ARouter by mapping that name to its group class; a null
 * map receives nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPDepositImplModule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("Deposit", `ARouter$$Group$$Deposit`::class.java)
            return
        }

    }
}
