/*
 * Adds two ARMode routes, a PROVIDER class and a FRAGMENT class, to the map handed to loadInto.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$ARMode` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
        map["/ARMode/ARModeService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpplayimplement.ui.armode.ARModeServiceImpl::class.java, "/armode/armodeservice", "armode", null, -1, Int.MIN_VALUE)
        // Unlike the line above, the stored path here is not the lower-cased key, so only this
        // exact key finds the fragment.
        map["/ARMode/PreviewNortaTroListFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.tpplayimplement.ui.armode.PreviewNortaTroListFragment::class.java, "/armode/previewartaglistfragment", "armode", null, -1, Int.MIN_VALUE)
    }
}
