package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpplayimplement.PlaybackServiceManagerImp
import com.jaltatia.tpplayimplement.cache.PlaybackOptimizeConfigServiceImpl

/**
 * The "playback" group that ARouter$$Root$$TPPlayImplement names (the route compiler's output,
 * which the tree did not hold): the two providers whose @Route paths sit in this group, the
 * playback service that RouterServices and the ServiceLocators look up by "/playback/ServicePath"
 * and the playback-optimize config service ("/playback/PlaybackOptimizeConfigService").
 */
class `ARouter$$Group$$playback` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
        map["/playback/PlaybackOptimizeConfigService"] = RouteMeta.build(RouteType.PROVIDER, PlaybackOptimizeConfigServiceImpl::class.java, "/playback/playbackoptimizeconfigservice", "playback", null, -1, Int.MIN_VALUE)
        map["/playback/ServicePath"] = RouteMeta.build(RouteType.PROVIDER, PlaybackServiceManagerImp::class.java, "/playback/servicepath", "playback", null, -1, Int.MIN_VALUE)
    }
}
