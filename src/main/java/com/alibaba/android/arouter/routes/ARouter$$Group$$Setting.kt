package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol.CenterControlMessageRecordActivity

/**
 * The "Setting" group that ARouter$$Root$$TPDeviceSettingImplModule names: the one route the
 * setting module declares under "/Setting" (the centre control's message record page, which
 * CommonBaseActivity and CommonRNActivity open by this key).
 */
class `ARouter$$Group$$Setting` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/Setting/CenterControlMessageRecordActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            CenterControlMessageRecordActivity::class.java,
            "/setting/centercontrolmessagerecordactivity",
            "setting",
            null,
            -1,
            -2147483648
        )
    }
}
