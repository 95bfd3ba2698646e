/*
 * Registers two activity routes in the modulecommon group, a media picker and a web view reader,
 * so any module can open these shared screens by path.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity

class `ARouter$$Group$$ModuleCommon` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        // Both entries are activities with null parameter types. The mixed-case key,
        // /ModuleCommon/MediaPickerActivity, differs from the lowercase path stored inside the
        // RouteMeta, and lookups go by the key.
        atlas["/ModuleCommon/MediaPickerActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            MediaPickerActivity::class.java,
            "/modulecommon/mediapickeractivity",
            "modulecommon",
            null,
            -1,
            -2147483648
        )
        atlas["/ModuleCommon/ReadWebViewActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            ReadWebViewActivity::class.java,
            "/modulecommon/readwebviewactivity",
            "modulecommon",
            null,
            -1,
            -2147483648
        )


    }

}
