/*
 * Fills the router's map with the five messagemanager routes: two activity screens for message
 * details and event lists, two list fragments and one provider backed by MessageServiceImp. Each
 * entry ties a mixed-case key to a RouteMeta holding the class, the route kind, the lowercase path
 * and the group. loadInto must receive a non-null map for any of these entries to be registered.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpmsgimplmodule.MessageServiceImp
import com.jaltatia.tpmsgimplmodule.ui.MessageDetailActivity
import com.jaltatia.tpmsgimplmodule.ui.MessageEventListActivity
import com.jaltatia.tpmsgimplmodule.ui.MessageListFragment
import com.jaltatia.tpmsgimplmodule.ui.MessageListV2Fragment

class `ARouter$$Group$$MessageManager` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/MessageManager/MessageDetailActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            MessageDetailActivity::class.java,
            "/messagemanager/messagedetailactivity",
            "messagemanager",
            null,
            -1,
            -2147483648
        )
        atlas["/MessageManager/MessageEventListActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            MessageEventListActivity::class.java,
            "/messagemanager/messageeventlistactivity",
            "messagemanager",
            null,
            -1,
            -2147483648
        )
        // MessageListFragment and MessageListV2Fragment use separate keys and separate classes, so
        // a caller picks the version by its path. Both routes return a fragment instance rather
        // than starting a screen.
        atlas["/MessageManager/MessageListFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            MessageListFragment::class.java,
            "/messagemanager/messagelistfragment",
            "messagemanager",
            null,
            -1,
            -2147483648
        )
        atlas["/MessageManager/MessageListV2Fragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            MessageListV2Fragment::class.java,
            "/messagemanager/messagelistv2fragment",
            "messagemanager",
            null,
            -1,
            -2147483648
        )
        // ServicePath is the provider key here. The same key name also appears in the
        // LinkageListManager and Play groups, and only the group prefix tells these keys apart.
        atlas["/MessageManager/ServicePath"] = RouteMeta.build(
            RouteType.PROVIDER,
            MessageServiceImp::class.java,
            "/messagemanager/servicepath",
            "messagemanager",
            null,
            -1,
            -2147483648
        )


    }

}
