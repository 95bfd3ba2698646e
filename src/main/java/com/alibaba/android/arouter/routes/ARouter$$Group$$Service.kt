/*
 * Fills ARouter's route table for the "service" group with eight entries: six activities, one
 * fragment and one provider. Each is keyed by its mixed-case path and built into a RouteMeta that
 * carries the lowercased path and the group name. The keys are plain strings, so each is matched
 * exactly, case included, for example "/Service/orderActivity" with its lowercase o.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The cloud service module's "Service" group, which ARouter$$Root$$TPServiceImplModule registers:
 * the routes of the module's @Route classes, keyed by the mixed-case path, with lowercased paths
 * and group "service" inside each RouteMeta.
 */
class `ARouter$$Group$$Service` : IRouteGroup {
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        // A null table leaves the method with no effect.
        if (map == null) return
        // Every entry passes null params, -1 priority and Int.MIN_VALUE extra. If a destination is
        // renamed, its key and lowercased path have to be changed together with it.
        map["/Service/CloudServiceActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceActivity::class.java, "/service/cloudserviceactivity", "service", null, -1, Int.MIN_VALUE)
        map["/Service/CloudStorageMainActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity::class.java, "/service/cloudstoragemainactivity", "service", null, -1, Int.MIN_VALUE)
        map["/Service/CloudStorageMealSelectSwitchActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpserviceimplmodule.cloudstorage.CloudStorageMealSelectSwitchActivity::class.java, "/service/cloudstoragemealselectswitchactivity", "service", null, -1, Int.MIN_VALUE)
        map["/Service/ExpiredAiAnalysisServiceActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpserviceimplmodule.cloudstorage.ExpiredAiAnalysisServiceActivity::class.java, "/service/expiredaianalysisserviceactivity", "service", null, -1, Int.MIN_VALUE)
        // The only FRAGMENT entry; every other screen here is an ACTIVITY.
        map["/Service/FlowCardServiceFragment"] = RouteMeta.build(RouteType.FRAGMENT, com.jaltatia.tpserviceimplmodule.flowcard.FlowCardServiceFragment::class.java, "/service/flowcardservicefragment", "service", null, -1, Int.MIN_VALUE)
        map["/Service/MealSelectActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity::class.java, "/service/mealselectactivity", "service", null, -1, Int.MIN_VALUE)
        // The only PROVIDER entry: its destination is a service implementation class rather than a
        // screen.
        map["/Service/ServiceService"] = RouteMeta.build(RouteType.PROVIDER, com.jaltatia.tpserviceimplmodule.manager.ServiceServiceImpl::class.java, "/service/serviceservice", "service", null, -1, Int.MIN_VALUE)
        map["/Service/orderActivity"] = RouteMeta.build(RouteType.ACTIVITY, com.jaltatia.tpserviceimplmodule.order.OrderActivity::class.java, "/service/orderactivity", "service", null, -1, Int.MIN_VALUE)
    }
}
