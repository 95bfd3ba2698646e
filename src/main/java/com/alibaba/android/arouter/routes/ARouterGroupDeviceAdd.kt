/*
 * Registers the DeviceAdd group into the map given to loadInto. The group has fifteen routes:
 * thirteen ACTIVITY entries that ARouter opens as screens, and two PROVIDER entries that it
 * returns as service objects. Each put pairs a mixed-case key with a RouteMeta holding the route
 * type, the target class, the lower-cased path, the group "deviceadd", no parameter-type map,
 * priority -1 and extra Int.MIN_VALUE. Only the caller's map changes. Entries are added in the
 * listed order, so a repeated key would keep the last value.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.tpdeviceaddimplmodule.DeviceAddServiceImpl
import com.jaltatia.tpdeviceaddimplmodule.StartDeviceAddActivityImpl
import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceBySmartConfigActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.BindChannelEnterPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddFishSetInstallActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddOfflineHelpActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetLocationActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceConnectWifiFailActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DisplayDevDiscoverActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.cameradisplay.DisplayAddRemoteDevActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddEnterPasswordActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity

/**
 * The backticked ARouter$$Group$$DeviceAdd name is kept with its dollar signs as the JVM class
 * name for this group.
 */
class `ARouter$$Group$$DeviceAdd` : IRouteGroup {
    /**
     * If map is null the safe call skips every put and the method returns with nothing registered.
     * Otherwise all fifteen entries are added.
     */
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        map?.apply {
            // ACTIVITY means navigating to this key starts AddDeviceBySmartConfigActivity. The
            // stored path "/deviceadd/adddevicebysmartconfigactivity" is the key lower-cased, and
            // "deviceadd" is its first segment.
            put("/DeviceAdd/AddDeviceBySmartConfigActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                AddDeviceBySmartConfigActivity::class.java,
                "/deviceadd/adddevicebysmartconfigactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceAdd/BindChannelEnterPwdActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                BindChannelEnterPwdActivity::class.java,
                "/deviceadd/bindchannelenterpwdactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // The key says DeviceAddBaseActivity but the class is BaseDeviceAddActivity. Lookup goes
        // by the key string, so the key and the class name do not have to match.
        put("/DeviceAdd/DeviceAddBaseActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                BaseDeviceAddActivity::class.java,
                "/deviceadd/deviceaddbaseactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceAdd/DeviceAddByQrcodeActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddByQrcodeActivity::class.java,
                "/deviceadd/deviceaddbyqrcodeactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // DeviceAddEnterPasswordActivity and DeviceAddPwdActivity, both from the ui.password
        // package, are registered under separate keys and are separate destinations.
        put("/DeviceAdd/DeviceAddEnterPasswordActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddEnterPasswordActivity::class.java,
                "/deviceadd/deviceaddenterpasswordactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceAdd/DeviceAddEntranceActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddEntranceActivity::class.java,
                "/deviceadd/deviceaddentranceactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // Like every other entry in this group, this one passes null for parameter types. That
        // means no field types are declared here for ARouter's autowired injection.
        put("/DeviceAdd/DeviceAddFishSetInstallActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddFishSetInstallActivity::class.java,
                "/deviceadd/deviceaddfishsetinstallactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceAdd/DeviceAddOfflineHelpActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddOfflineHelpActivity::class.java,
                "/deviceadd/deviceaddofflinehelpactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceAdd/DeviceAddPwdActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddPwdActivity::class.java,
                "/deviceadd/deviceaddpwdactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // The route type switches to PROVIDER here even though the key ends in Router. The
        // handling of an entry comes from its RouteType, not from its name, so
        // StartDeviceAddActivityImpl is returned as a service object instead of being started.
        put("/DeviceAdd/DeviceAddRouter",
            RouteMeta.build(
                RouteType.PROVIDER,
                StartDeviceAddActivityImpl::class.java,
                "/deviceadd/deviceaddrouter",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // This is the second and last PROVIDER entry in this group. DeviceAddServiceImpl is
        // reached through "/DeviceAdd/DeviceAddService".
        put("/DeviceAdd/DeviceAddService",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceAddServiceImpl::class.java,
                "/deviceadd/deviceaddservice",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // The remaining entries return to RouteType.ACTIVITY with the same group, priority and
        // extra values as the earlier activity routes.
        put("/DeviceAdd/DeviceAddSetLocationActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceAddSetLocationActivity::class.java,
                "/deviceadd/deviceaddsetlocationactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceAdd/DeviceConnectWifiFailActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceConnectWifiFailActivity::class.java,
                "/deviceadd/deviceconnectwififailactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // DisplayAddRemoteDevActivity comes from the ui.cameradisplay subpackage, while the next
        // entry's class comes from ui. Package location does not affect the key, which only uses
        // the "/DeviceAdd/" prefix.
        put("/DeviceAdd/DisplayAddRemoteDevActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DisplayAddRemoteDevActivity::class.java,
                "/deviceadd/displayaddremotedevactivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        // Last entry. A new route needs its own unique key under "/DeviceAdd/", a lower-cased
        // path, the group "deviceadd", and the RouteType that matches what the class is.
        put("/DeviceAdd/DisplayDevDiscoverActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DisplayDevDiscoverActivity::class.java,
                "/deviceadd/displaydevdiscoveractivity",
                "deviceadd",
                null,
                -1,
                Int.MIN_VALUE))
        } 
    }

}
