package app.nav

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger

/**
 * Brings ARouter up with the generated route files in com.alibaba.android.arouter.routes. ARouter
 * finds them by scanning the app's dex unless its auto-register build plugin has put one
 * LogisticsCenter.register(className) call per route root into the library; this takes that
 * register path for each root in the tree (and the providers index), before init, so no dex scan is needed. A root whose
 * file is not built yet is logged by ARouter and left out.
 */
object RouteFiles {
    private val roots = listOf(
        "IPClibcomm", "TPAccountImplModule", "TPDepositImplModule", "TPDeviceSettingImplModule",
        "TPMessageImplModule", "TPMineImpl", "TPPlayImplement", "TPPluginMarketImpl", "TPPrideTorImpl",
        "TPServiceImplModule", "app", "arouterapi", "cameraplayimplmodule", "devicedetailimplmodule",
        "deviceinfoliststoragemodule", "devicelistmanagerimplement", "tpalbumimplmodule", "tpbridge",
        "tpdeviceaddimplmodule", "tplinkageimplmodule", "tprobotimplmodule", "tpshareimplmodule",
        "videoplayimplmodule"
    )

    fun init(application: Application) {
        ARouter.logger = DefaultLogger()  // init sets it; register logs through it
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        roots.forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$it") }
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$app")
        ARouter.init(application)
    }
}
