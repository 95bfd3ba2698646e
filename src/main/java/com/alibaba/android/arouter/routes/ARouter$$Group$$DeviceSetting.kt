/*
 * Registers the ten routes of the devicesetting group in the map that the router passes to
 * loadInto: five activity screens, three fragments and two providers. Each key is a mixed-case
 * path such as /DeviceSetting/SettingOsdInfoActivity. It maps to a RouteMeta holding the target
 * class, its route kind, a lowercase copy of the path and the group name. The class holds no state
 * of its own, so every call writes the same ten entries. String keys are case-sensitive, so
 * callers must use each key exactly as written here.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpdevicesettingimplmodule.DeviceModifyPwdController
import com.jaltatia.tpdevicesettingimplmodule.DeviceSettingServiceImpl
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.PetDetectionAboutActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingLightCompensationFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingLightCompensationOnlyDetectFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingOsdInfoActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingVideoCodeModeFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellHomeActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset.CameraDisplayAlbumActivity

/**
 * Implements IRouteGroup so the router can load every route of this group with a single loadInto
 * call instead of registering classes one by one.
 */
class `ARouter$$Group$$DeviceSetting` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // With a null map the method returns before writing anything and raises no error, so none
        // of the ten paths can be resolved through that call.
        if (atlas == null) return
        // Entries are stored with the indexing operator, so calling loadInto twice on the same map
        // replaces each entry with an equal one instead of adding a duplicate. Every entry in
        // every group passes null parameter types, a priority of -1 and the same final value.
        atlas["/DeviceSetting/BatteryDoorbellHomeActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            BatteryDoorbellHomeActivity::class.java,
            "/devicesetting/batterydoorbellhomeactivity",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        atlas["/DeviceSetting/CameraDisplayAlbumActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            CameraDisplayAlbumActivity::class.java,
            "/devicesetting/cameradisplayalbumactivity",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        atlas["/DeviceSetting/DeviceSettingModify"] = RouteMeta.build(
            RouteType.ACTIVITY,
            DeviceSettingModifyActivity::class.java,
            "/devicesetting/devicesettingmodify",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        // This entry and ModifyPwdController are PROVIDER routes, so the router hands back an
        // instance of the class as a service object rather than starting a screen.
        atlas["/DeviceSetting/DeviceSettingService"] = RouteMeta.build(
            RouteType.PROVIDER,
            DeviceSettingServiceImpl::class.java,
            "/devicesetting/devicesettingservice",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        atlas["/DeviceSetting/ModifyPwdController"] = RouteMeta.build(
            RouteType.PROVIDER,
            DeviceModifyPwdController::class.java,
            "/devicesetting/modifypwdcontroller",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        atlas["/DeviceSetting/PetDetectionAboutActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            PetDetectionAboutActivity::class.java,
            "/devicesetting/petdetectionaboutactivity",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        // This entry and the next two are FRAGMENT routes, so navigation returns a fragment
        // instance that the caller must attach itself.
        atlas["/DeviceSetting/SettingLightCompensationFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            SettingLightCompensationFragment::class.java,
            "/devicesetting/settinglightcompensationfragment",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        atlas["/DeviceSetting/SettingLightCompensationOnlyDetectFragment"] =
            RouteMeta.build(
                RouteType.FRAGMENT,
                SettingLightCompensationOnlyDetectFragment::class.java,
                "/devicesetting/settinglightcompensationonlydetectfragment",
                "devicesetting",
                null,
                -1,
                -2147483648
            )
        atlas["/DeviceSetting/SettingOsdInfoActivity"] = RouteMeta.build(
            RouteType.ACTIVITY,
            SettingOsdInfoActivity::class.java,
            "/devicesetting/settingosdinfoactivity",
            "devicesetting",
            null,
            -1,
            -2147483648
        )
        atlas["/DeviceSetting/SettingVideoCodeModeFragment"] = RouteMeta.build(
            RouteType.FRAGMENT,
            SettingVideoCodeModeFragment::class.java,
            "/devicesetting/settingvideocodemodefragment",
            "devicesetting",
            null,
            -1,
            -2147483648
        )


    }

}
