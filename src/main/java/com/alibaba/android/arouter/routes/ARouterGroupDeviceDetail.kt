/*
 * Registers the nine routes of the DeviceDetail group into the map passed to loadInto. The routes
 * are five ACTIVITY screens, two FRAGMENT classes that ARouter instantiates and returns, and two
 * PROVIDER services. Each put stores a RouteMeta with the lower-cased path, the group
 * "devicedetail", no parameter-type map, priority -1 and extra Int.MIN_VALUE. The caller's map is
 * the only state changed, and a repeated key would be overwritten by the later put.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.highlight.MultiDevicesHighlightActivity
import com.jaltatia.devicedetailimplmodule.playback.CloudStoragePlaybackActivity
import com.jaltatia.devicedetailimplmodule.playback.HighlightActivity
import com.jaltatia.devicedetailimplmodule.playback.SDCardPlaybackActivity
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewMotorFragment
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewPresetFragment
import com.jaltatia.devicedetailimplmodule.router.DeviceCruiseServiceImpl
import com.jaltatia.devicedetailimplmodule.router.DeviceDetailServiceImpl

/**
 * The backticked ARouter$$Group$$DeviceDetail name is kept with its dollar signs as the JVM class
 * name for this group.
 */
class `ARouter$$Group$$DeviceDetail` : IRouteGroup {
    /**
     * A null map skips the block through the safe call and registers nothing. A non-null map
     * receives all nine entries in the order written.
     */
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        map?.apply {
            put("/DeviceDetail/CloudStoragePlaybackActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                CloudStoragePlaybackActivity::class.java,
                "/devicedetail/cloudstorageplaybackactivity",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        // PROVIDER entry whose key ends in CruiseServicePath rather than in a class name. Asking
        // for this path yields a DeviceCruiseServiceImpl object, not a screen.
        put("/DeviceDetail/CruiseServicePath",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceCruiseServiceImpl::class.java,
                "/devicedetail/cruiseservicepath",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceDetail/DeviceDetailActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                DeviceDetailActivity::class.java,
                "/devicedetail/devicedetailactivity",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        // FRAGMENT tells ARouter to create an instance of DevicePreviewMotorFragment and hand it
        // back to the caller to place, rather than to start an activity. The preset fragment below
        // is handled the same way.
        put("/DeviceDetail/DevicePreviewMotorFragment",
            RouteMeta.build(
                RouteType.FRAGMENT,
                DevicePreviewMotorFragment::class.java,
                "/devicedetail/devicepreviewmotorfragment",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceDetail/DevicePreviewPresetFragment",
            RouteMeta.build(
                RouteType.FRAGMENT,
                DevicePreviewPresetFragment::class.java,
                "/devicedetail/devicepreviewpresetfragment",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        // HighlightActivity and MultiDevicesHighlightActivity are separate screens from different
        // packages, with keys that differ only in their last segment.
        put("/DeviceDetail/HighlightActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                HighlightActivity::class.java,
                "/devicedetail/highlightactivity",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceDetail/MultiDevicesHighlightActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                MultiDevicesHighlightActivity::class.java,
                "/devicedetail/multideviceshighlightactivity",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DeviceDetail/SDCardPlaybackActivity",
            RouteMeta.build(
                RouteType.ACTIVITY,
                SDCardPlaybackActivity::class.java,
                "/devicedetail/sdcardplaybackactivity",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        // The key "/DeviceDetail/ServicePath" ends in the same segment as
        // "/DeviceListManager/ServicePath" in the DeviceListManager group. The different first
        // segments keep the two keys distinct.
        put("/DeviceDetail/ServicePath",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceDetailServiceImpl::class.java,
                "/devicedetail/servicepath",
                "devicedetail",
                null,
                -1,
                Int.MIN_VALUE))
        } 
    }

}
