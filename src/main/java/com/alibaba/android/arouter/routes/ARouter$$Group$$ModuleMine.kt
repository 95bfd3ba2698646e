/*
 * Registers the three modulemine routes, all of them activities: device management, question
 * feedback details and tool management. Each loadInto call writes these three keys into the given
 * map and replaces any earlier entries under the same keys. A null map registers none of them.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpmineimplmodule.mine.MineDeviceManagerActivity
import com.jaltatia.tpmineimplmodule.mine.MineQuestionFeedbackDetailActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolManagerActivity

class `ARouter$$Group$$ModuleMine` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/ModuleMine/MineDeviceManagerActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            MineDeviceManagerActivity::class.java,
            "/modulemine/minedevicemanageractivity",
            "modulemine",
            null,
            -1,
            -2147483648
        )
        atlas["/ModuleMine/MineQuestionFeedbackDetailActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            MineQuestionFeedbackDetailActivity::class.java,
            "/modulemine/minequestionfeedbackdetailactivity",
            "modulemine",
            null,
            -1,
            -2147483648
        )
        // MineToolManagerActivity sits in a tool package, unlike the other two classes. It still
        // shares the modulemine group and the /ModuleMine prefix, so group membership follows the
        // key, not the package.
        atlas["/ModuleMine/MineToolManagerActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            MineToolManagerActivity::class.java,
            "/modulemine/minetoolmanageractivity",
            "modulemine",
            null,
            -1,
            -2147483648
        )


    }

}
