package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The file-list module's "VisitorManage" group, which ARouter$$Root$$TPPrideTorImpl registers: the
 * module's one @Route class under that group, the visitor service, keyed by its mixed-case path, with
 * the lowercased path and group "visitormanage" inside the RouteMeta.
 */
class `ARouter$$Group$$VisitorManage` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null table leaves the method with no effect.
        if (map == null) return
        map["/VisitorManage/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.filelistplaybackimpl.VisitorManageServiceImpl::class.java, "/visitormanage/servicepath", "visitormanage", null, -1, Int.MIN_VALUE)
    }
}
