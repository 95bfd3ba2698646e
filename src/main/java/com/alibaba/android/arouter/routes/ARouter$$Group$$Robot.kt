/*
 * Registers the robot group: two fragments for map control and steering, and a provider backed by
 * RobotServiceImpl. Each entry is keyed by a mixed-case path in the map that the router passes to
 * loadInto.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tprobotimplmodule.manager.RobotServiceImpl
import com.jaltatia.tprobotimplmodule.ui.RobotMapControlFragment
import com.jaltatia.tprobotimplmodule.ui.RobotSteerFragment

class `ARouter$$Group$$Robot` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/Robot/RobotMapControlFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            RobotMapControlFragment::class.java,
            "/robot/robotmapcontrolfragment",
            "robot",
            null,
            -1,
            -2147483648
        )
        // The key and path say RobotMapSteerFragment, but the class is RobotSteerFragment.
        // Renaming either the class or the key leaves the other unchanged, and callers always go
        // by the key.
        atlas["/Robot/RobotMapSteerFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            RobotSteerFragment::class.java,
            "/robot/robotmapsteerfragment",
            "robot",
            null,
            -1,
            -2147483648
        )
        atlas["/Robot/RobotService"] = RouteMeta.build(
            RouteType.PROVIDER,
            RobotServiceImpl::class.java,
            "/robot/robotservice",
            "robot",
            null,
            -1,
            -2147483648
        )


    }

}
