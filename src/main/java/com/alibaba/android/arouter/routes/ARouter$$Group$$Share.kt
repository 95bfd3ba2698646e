package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The "Share" group that ARouter$$Root$$tpshareimplmodule names: the share module's two @Route
 * classes, the share service provider and the import screen.
 */
class `ARouter$$Group$$Share` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
        map["/Share/ShareImportTPLinkIDActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpshareimplmodule.ui.ShareImportTPLinkIDActivity::class.java, "/share/shareimporttplinkidactivity", "share", null, -1, Int.MIN_VALUE)
        map["/Share/ShareService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpshareimplmodule.core.ShareServiceImpl::class.java, "/share/shareservice", "share", null, -1, Int.MIN_VALUE)
    }
}
