/*
 * Registers three ARouter route groups, "playback", "Play" and "ARMode", each name mapped to its
 * group class; a null map adds nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPPlayImplement` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            // Each put replaces any class already stored under that name.
            routes.put("playback", `ARouter$$Group$$playback`::class.java)
            routes.put("Play", `ARouter$$Group$$Play`::class.java)
            routes.put("ARMode", `ARouter$$Group$$ARMode`::class.java)
            return
        }

    }
}
