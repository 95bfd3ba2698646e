/*
 * Builds a ClientInfoBean that describes this app and device and installs it on TPNetworkContext
 * at startup.
 */
package app.startup

import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.superapp.app.IPCApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import app.devicehelper.UiHelper
import tracelog.MethodTrace

class SetClientInfoTask : StartupTask("task_set_client_info", true) {

    override fun perform(name: String) {
        MethodTrace.begin(48490)
        val networkContext = TPNetworkContext
        // The fields are a fixed app name, the terminal UUID, the normalized OS version, the app
        // version name, the network type name, a fixed "zh_cn" locale and the device model. Each
        // value is read once, when this task runs.
        networkContext.clientInfo =
            ClientInfoBean(
                "SurveillanceSystem_Android",
                UiHelper.getTerminalUUID(application),
                UiHelper.normalizeVersion(TPSystemUtils.getSystemVersion()),
                TPAppsUtils.getAppVersionName(IPCApplication.instance2),
                TPNetworkUtils.getNetworkTypeName(IPCApplication.instance2),
                "zh_cn",
                TPSystemUtils.getSystemModel()
            )
        // This call runs only after the clientInfo property has been assigned above.
        networkContext.setClientInfo()
        MethodTrace.end(48490)
    }
}
