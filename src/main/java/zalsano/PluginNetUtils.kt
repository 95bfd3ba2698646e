/*
 * Sends plugin-management requests to a device and reports each reply through a pair of callbacks.
 * Each public operation builds a PluginLocalReq with method "get" or "do" and a PluginConfig that
 * has a single field set. sendRequest serializes that request to JSON, and sendRequestToDevice
 * runs it through RequestExecutor against TPDeviceInfoStorageContext. A reply becomes a successCb
 * call with the raw response data string, or an errorCb call with an integer code. The object
 * keeps no state apart from its log tag, and sendRequestToDevice is public so callers can send
 * JSON they built themselves.
 */
package zalsano

import app.async.RequestExecutor
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tppluginmarketexport.bean.protocolBean.IndexRange
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginConfig
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginId
import com.jaltatia.tppluginmarketexport.bean.protocolBean.PluginLocalReq

object PluginNetUtils {
    private val TAG: String = PluginNetUtils::class.java.simpleName

    /**
     * Shared path for every typed operation below: serialize request, then delegate transport and
     * result handling to sendRequestToDevice.
     */
    private fun sendRequest(
        devId: String, filterValue: Int, request: PluginLocalReq,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        // If TPGson.toJson yields null, the empty JSON object "{}" is sent, so the device still
        // receives well-formed JSON.
        val json = TPGson.toJson(request) ?: "{}"
        val postData = json
        sendRequestToDevice(devId, filterValue, postData, successCb, errorCb)
    }

    /**
     * devId and filterValue are passed straight through to TPDeviceInfoStorageContext.sendRequest
     * together with the JSON string. Exactly one of successCb or errorCb runs for each call.
     */
    fun sendRequestToDevice(
        devId: String, filterValue: Int, request: String,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        // Every response is logged at debug level before its error field is checked.
        RequestExecutor.executeSingleRequest(request = {
            TPDeviceInfoStorageContext.sendRequest(devId, -1, filterValue, request, false)
        }, onSuccess = {
            TPLog.d(TAG, it.toString())
            if (it.error == 0) {
                // error 0 counts as success; data is forwarded unparsed, so callers decode the
                // JSON themselves.
                successCb(it.data)
            } else {
                // A non-zero device error code reaches errorCb unchanged, while a thrown exception
                // is reported as -1 below.
                errorCb(it.error)
            }
        }, onException = {
            errorCb(-1)
            it.printStackTrace()
        })
    }

    // 获取插件列表
    fun getPluginProfile(
        devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        // The only "get" operation here; its config carries just the name plugin_profile, and the
        // device's reply goes to successCb as a raw string.
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "get",
                PluginConfig(name = "plugin_profile")
            ), successCb, errorCb
        )
    }

    // 安装插件
    fun installPlugin(
        pluginId: String, devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(updatePlugin = PluginId(pluginId))
            ),
            successCb, errorCb
        )
    }

    // 移除插件
    fun removePlugin(
        pluginId: String, devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(viewPlugin = PluginId(pluginId))
            ),
            successCb, errorCb
        )
    }

    // 更新插件
    fun updatePlugin(
        pluginId: String, devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(uninstallPlugin = PluginId(pluginId))
            ),
            successCb, errorCb
        )
    }

    // 启用插件
    fun enablePlugin(
        pluginId: String, devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(installPlugin = PluginId(pluginId))
            ),
            successCb, errorCb
        )
    }

    // 执行插件动作
    fun doPluginAction(
        pluginId: String, actionType: String, devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        // actionType travels inside the same PluginId as pluginId, so one request carries both
        // values.
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(getPluginStatus = PluginId(pluginId, action = actionType))
            ),
            successCb, errorCb
        )

    }

    // 重置插件
    fun resetPlugin(
        devId: String, filterValue: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(getMarketPlugin = "null")
            ),
            successCb, errorCb
        )
    }
    fun clearPlugin(devId: String, filterValue: Int, successCb: (String) -> Unit,
                    errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(getStorageInfo = "null")
            ),
            successCb, errorCb
        )
    }

    // 配置音频范围
    fun setAudioIndexRange(
        devId: String, filterValue: Int,
        rangeStart: Int, rangeEnd: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        // rangeStart and rangeEnd are placed in an IndexRange exactly as given, without reordering
        // or range checks.
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(getUpdateInfo = IndexRange(rangeStart, rangeEnd))
            ),
            successCb, errorCb
        )
    }

    // 配置视频范围
    fun setVideoIndexRange(
        devId: String, filterValue: Int,
        rangeStart: Int, rangeEnd: Int,
        successCb: (String) -> Unit,
        errorCb: (Int) -> Unit
    ) {
        sendRequest(
            devId, filterValue,
            PluginLocalReq(
                "do",
                PluginConfig(getUninstalledInfo = IndexRange(rangeStart, rangeEnd))
            ),
            successCb, errorCb
        )
    }

}
