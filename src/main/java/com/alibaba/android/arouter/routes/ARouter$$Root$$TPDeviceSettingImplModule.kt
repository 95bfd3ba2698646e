/*
 * Registers two ARouter route groups, "DeviceSetting" and "Setting", mapping each name to its
 * group class in the caller's map; null adds nothing.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$TPDeviceSettingImplModule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("DeviceSetting", `ARouter$$Group$$DeviceSetting`::class.java)
            routes.put("Setting", `ARouter$$Group$$Setting`::class.java)
            return
        }

    }
}
