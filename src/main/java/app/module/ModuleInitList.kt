/*
 * Holds two ordered lists of fully qualified class names that ModuleLifecycleConfig loads by
 * reflection: one for the ahead phase of startup and one for the low phase. Both lists name the
 * same 18 classes. They differ only in that the URL manager and device list entries are swapped.
 * The order of each array is the order in which the hooks run.
 */
package app.module

import tracelog.MethodTrace

/**
 * 各个module类初始化操作加载列表
 */
object ModuleInitList {
    private var aheadModules: Array<String>
    private var lowModules: Array<String>

    init {
        MethodTrace.enter(64802)
        // Names are plain strings, so renaming or moving one of these classes does not fail the
        // build. ModuleLifecycleConfig only logs the ClassNotFoundException and skips that entry.
        aheadModules = arrayOf(
                "com.jaltatia.tplibcomm.app.BaseModuleInit",
                "com.jaltatia.tpaccountimplmodule.AccountModuleInit",
                "com.jaltatia.devmanager.ui.DeviceListModuleInit",
                "com.jaltatia.tpurlmanager.UrlManagerModuleInit",
                "com.jaltatia.devicedetailimplmodule.DeviceDetailModuleInit",
                "com.jaltatia.videoplayimplmodule.VideoPlayModuleInit",
                "com.jaltatia.cameraplayimplmodule.CameraPlayModuleInit",
                "com.jaltatia.tpserviceimplmodule.ServiceModuleInit",
                "com.jaltatia.tpplayimplement.IPCPlayModuleInit",
                "com.jaltatia.tpmsgimplmodule.IPCMessageModuleInit",
                "com.jaltatia.tpdevicesettingimplmodule.DeviceSettingModuleInit",
                "com.jaltatia.tpdeviceaddimplmodule.DeviceAddModuleInit",
                "com.jaltatia.tpshareimplmodule.IPCShareModuleInit",
                "com.jaltatia.tpalbumimplmodule.core.AlbumModuleInit",
                "com.jaltatia.tpdepositimplmodule.DepositModuleInit",
                "com.jaltatia.tprobotimplmodule.RobotModuleInit",
                "com.jaltatia.tplinkageimplmodule.LinkageModuleInit",
                "com.jaltatia.tpmineimplmodule.MineModuleInit"
        )
        // Same entries as aheadModules, with UrlManagerModuleInit placed before
        // DeviceListModuleInit.
        lowModules = arrayOf(
                "com.jaltatia.tplibcomm.app.BaseModuleInit",
                "com.jaltatia.tpaccountimplmodule.AccountModuleInit",
                "com.jaltatia.tpurlmanager.UrlManagerModuleInit",
                "com.jaltatia.devmanager.ui.DeviceListModuleInit",
                "com.jaltatia.devicedetailimplmodule.DeviceDetailModuleInit",
                "com.jaltatia.videoplayimplmodule.VideoPlayModuleInit",
                "com.jaltatia.cameraplayimplmodule.CameraPlayModuleInit",
                "com.jaltatia.tpserviceimplmodule.ServiceModuleInit",
                "com.jaltatia.tpplayimplement.IPCPlayModuleInit",
                "com.jaltatia.tpmsgimplmodule.IPCMessageModuleInit",
                "com.jaltatia.tpdevicesettingimplmodule.DeviceSettingModuleInit",
                "com.jaltatia.tpdeviceaddimplmodule.DeviceAddModuleInit",
                "com.jaltatia.tpshareimplmodule.IPCShareModuleInit",
                "com.jaltatia.tpalbumimplmodule.core.AlbumModuleInit",
                "com.jaltatia.tpdepositimplmodule.DepositModuleInit",
                "com.jaltatia.tprobotimplmodule.RobotModuleInit",
                "com.jaltatia.tplinkageimplmodule.LinkageModuleInit",
                "com.jaltatia.tpmineimplmodule.MineModuleInit"
        )

        MethodTrace.exit(64802)
    }

    /**
     * 按照列表中的顺序执行初始化操作
     */
    fun getAheadModules(): Array<String> = aheadModules

    /**
     * Both getters return the stored array itself, not a copy, so a caller that writes into it
     * changes the entries or order for every later call.
     */
    fun getLowModules(): Array<String> = lowModules
}
