/*
 * Adds the Album group's two routes to the given map: AlbumActivity as an ACTIVITY, and
 * AlbumServiceImpl as a PROVIDER under the key "/Album/AlbumService".
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$Album` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null map means nothing is registered and the call just returns.
        if (map == null) return
        map["/Album/AlbumActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpalbumimplmodule.ui.AlbumActivity::class.java, "/album/albumactivity", "album", null, -1, Int.MIN_VALUE)
        map["/Album/AlbumService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpalbumimplmodule.core.AlbumServiceImpl::class.java, "/album/albumservice", "album", null, -1, Int.MIN_VALUE)
    }
}
