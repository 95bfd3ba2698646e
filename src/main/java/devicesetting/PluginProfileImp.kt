/*
 * Fetches a device channel's plugin profile by building a local "get" request for the config named
 * plugin_profile. It hands that request, with false and the caller's DevResponseCallback, to
 * SettingManagerContext.launchLoad, so the result reaches the caller only through that callback.
 * Cancellation by tag comes through onEventNames.
 */
package devicesetting

import app.async.RequestExecutor
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginConfig
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalReq
import tracelog.MethodTrace

internal object PluginProfileImp : PluginProfileApi {

    override fun getPluginProfile(deviceId: String,channelId: Int, type: Int,callback: DevResponseCallback) {
        MethodTrace.enter(92694)
        val localConfig = PluginConfig(name = "plugin_profile")
        val localReq = PluginLocalReq("get", localConfig)
        SettingManagerContext.launchLoad(deviceId,channelId,type,localReq, false, callback)
        MethodTrace.exit(92694)
    }

    // The profile loads run under SettingManagerContext's request tags; a page's names cancel them.
    override fun onEventNames(nameList: List<String>?) {
        // A null list cancels nothing.
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

}
