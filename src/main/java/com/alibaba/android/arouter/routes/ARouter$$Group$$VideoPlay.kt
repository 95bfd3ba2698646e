package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The "VideoPlay" group that ARouter$$Root$$videoplayimplmodule names (the route compiler's output,
 * which the tree did not hold): the video-optimize config service that ServiceLocator looks up by
 * "/VideoPlay/VideoOptimizeConfigService", and the video cell, "/VideoPlay/TorbeTixFragment", that the
 * device detail page's tabs put in their video container.
 */
class `ARouter$$Group$$VideoPlay` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        if (map == null) return
        map["/VideoPlay/VideoOptimizeConfigService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.videoplayimplmodule.VideoOptimizeConfigServiceImpl::class.java, "/videoplay/videooptimizeconfigservice", "videoplay", null, -1, Int.MIN_VALUE)
        map["/VideoPlay/TorbeTixFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.videoplayimplmodule.TorbeTixFragment::class.java, "/videoplay/torbetixfragment", "videoplay", null, -1, Int.MIN_VALUE)
    }
}
