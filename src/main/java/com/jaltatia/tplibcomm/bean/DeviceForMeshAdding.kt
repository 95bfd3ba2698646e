/*
 * Carries a device's login, network and mesh-support data through mesh adding. As a data class,
 * equality and copy cover every property. wifiList and routerWifiInfoList have no defaults, so
 * callers must always pass them.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class DeviceForMeshAdding(
    var token:String = "",
    var ip:String = "",
    var mac:String = "",
    var deviceId: String = "",
    var alias: String = "",
    var devModel: String = "",
    var username:String = "",
    var featureType: Int = 0,
    var devType: Int = 0,
    var isCloudManage:Boolean = false,
    var isOnline: Boolean = false,
    var isSupportMesh: Boolean = false,
    var isSupportMesh3: Boolean = false,
    val wifiList:List<RouterHostWifiInfo>,
    var routerHyfiExtCount:Int = 0,
    var routerWifiInfoList:List<RouterHostWifiInfo>
) {
    init {
        MethodTrace.enter(50263)
        MethodTrace.exit(50263)
    }

}
