/*
 * Registers the twelve provider routes of the DevInfoManager group into the map that ARouter
 * passes to loadInto. Each entry maps a path key to one service implementation class. Every
 * RouteMeta holds the same fixed values: type PROVIDER, group "devinfomanager", no parameter-type
 * map, priority -1 and extra Int.MIN_VALUE. Only the target class and the two path strings change
 * from entry to entry. The caller's map is the only state touched here. The puts run in the listed
 * order, so a key that is already present is overwritten.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForDepositImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForDetailImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForDeviceAddImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForListImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForMsgImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForServiceImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForShareImpl
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForCloudStorageImpl
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForVideoPlayImpl

/**
 * The literal dollar signs in the ARouter$$Group$$ name are only legal inside backticks, and they
 * become the JVM class name as written, so renaming this class changes the name by which it is
 * found.
 */
class `ARouter$$Group$$DevInfoManager` : IRouteGroup {
    /**
     * A null map makes the safe call skip the whole block, so nothing is registered and no error
     * is raised. A non-null map gets all twelve entries added in the order written.
     */
    override fun loadInto(map: MutableMap<String, RouteMeta>?) {
        map?.apply {
            // The key keeps mixed case, while the path stored inside RouteMeta is the same string
            // lower-cased, for example "/devinfomanager/devinfoforcloudstorage". The group string
            // is that path's first segment. The arguments follow ARouter's build order: type,
            // destination class, path, group, parameter types (null here), priority (-1) and extra
            // (Int.MIN_VALUE). PROVIDER tells ARouter to hand back a service object rather than
            // open a screen.
            put("/DevInfoManager/DevInfoForCloudStorage",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceInfoServiceForCloudStorageImpl::class.java,
                "/devinfomanager/devinfoforcloudstorage",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        // From here on the block is the same shape, and only the key suffix, the implementation
        // class and the lower-cased path change.
        put("/DevInfoManager/DevInfoForDeposit",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForDepositImpl::class.java,
                "/devinfomanager/devinfofordeposit",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForDetail",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForDetailImpl::class.java,
                "/devinfomanager/devinfofordetail",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForDeviceAdd",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForDeviceAddImpl::class.java,
                "/devinfomanager/devinfofordeviceadd",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForList",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForListImpl::class.java,
                "/devinfomanager/devinfoforlist",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForMsg",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForMsgImpl::class.java,
                "/devinfomanager/devinfoformsg",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        // This entry, like CloudStorage and VideoPlay, targets a class named DeviceInfoService…
        // while most entries use DevInfoService…. Its key still begins with DevInfoFor, so the key
        // alone does not show which class name to import.
        put("/DevInfoManager/DevInfoForPlay",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java,
                "/devinfomanager/devinfoforplay",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForRobot",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForRobotImpl::class.java,
                "/devinfomanager/devinfoforrobot",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForService",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForServiceImpl::class.java,
                "/devinfomanager/devinfoforservice",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        put("/DevInfoManager/DevInfoForSetting",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForSettingImpl::class.java,
                "/devinfomanager/devinfoforsetting",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        // Keys are placed in alphabetical order of their last segment. That order only matters
        // when two puts share a key, in which case the later one wins.
        put("/DevInfoManager/DevInfoForShare",
            RouteMeta.build(
                RouteType.PROVIDER,
                DevInfoServiceForShareImpl::class.java,
                "/devinfomanager/devinfoforshare",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        // To add a route, write one more put with a key that is unique within the map, the same
        // group string, and a path that is the key lower-cased.
        put("/DevInfoManager/DevInfoForVideoPlay",
            RouteMeta.build(
                RouteType.PROVIDER,
                DeviceInfoServiceForVideoPlayImpl::class.java,
                "/devinfomanager/devinfoforvideoplay",
                "devinfomanager",
                null,
                -1,
                Int.MIN_VALUE))
        } 
    }

}
