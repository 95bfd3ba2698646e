/*
 * Registers the "CameraPlay" route group with ARouter, mapping that name to its group class; when
 * the map is null nothing is added.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$cameraplayimplmodule` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>?) {
        if (routes != null) {
            routes.put("CameraPlay", `ARouter$$Group$$CameraPlay`::class.java)
            return
        }

    }
}
