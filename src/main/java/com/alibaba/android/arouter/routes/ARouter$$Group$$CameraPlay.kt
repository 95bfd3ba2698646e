/*
 * Registers one FRAGMENT route, CameraPreviewFragment, keyed "/CameraPlay/CameraPreviewFragment"
 * with stored path "/cameraplay/camerapreviewfragment".
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$CameraPlay` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
        // Built after the null check, so a null map returns before any RouteMeta is created.
        val meta = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.cameraplayimplmodule.CameraPreviewFragment::class.java, "/cameraplay/camerapreviewfragment", "cameraplay", null, -1, Int.MIN_VALUE)
        map["/CameraPlay/CameraPreviewFragment"] = meta
    }
}
