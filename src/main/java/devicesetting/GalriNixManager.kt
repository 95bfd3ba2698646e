/*
 * Keeps two lists: one read from the device, and one of pending SSID edits built from it. The
 * edits are then sent back as one update. The intended order is getGalriNixInfo, then addSsidInfo,
 * removeSsidInfo or updateSsidPassword, then updateGalriNixInfo, while connectGalriNix sends a
 * single SSID and leaves both lists alone. Each request calls onLoading on the caller's thread,
 * runs TPDeviceInfoStorageContext.sendRequest on Dispatchers.IO, and delivers onResponse on
 * Dispatchers.Main. Every method is wrapped in MethodTrace.enter and exit with a matching number.
 */
package devicesetting

import android.text.TextUtils
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ConnectBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevGetGalriNixListReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevGetGalriNixListResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevGalriNixConnectReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DevUpdateGalriNixReq
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GalriNixBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SsidBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SsidInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.UpdateSsidList
import tracelog.MethodTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton: galriNixList holds the last list read from the device, ssidInfoList
 * holds the pending edits that updateGalriNixInfo sends.
 */
object GalriNixManager {

    /**
     * Replaced as a whole only by a successful getGalriNixInfo, and read from outside only through
     * copyGalriNixList.
     */
    private val galriNixList = arrayListOf<GalriNixBean>()

    private val ssidInfoList = arrayListOf<SsidInfo>()

    fun copyGalriNixList(): ArrayList<GalriNixBean> {
        MethodTrace.enter(92538)
        // Copies the list but not the beans, so callers can reorder or resize their copy without
        // touching the cache, yet they share the same GalriNixBean objects.
        val list = ArrayList(galriNixList)
        MethodTrace.exit(92538)
        return list
    }

    //获取加密后的密码，空密码返回null
    private fun encryptPassword(password: String?): String? {
        MethodTrace.enter(92547)
        val result = if (!password.isNullOrEmpty()) SettingUtil.decryptWifiPassword(0, password, null) else null
        MethodTrace.exit(92547)
        return result
    }

    //添加ssid，设置密码
    fun addSsidInfo(ssid: String, pwd: String) {
        MethodTrace.enter(92541)
        // Appends without checking for duplicates, so adding an SSID already present leaves two
        // entries, and both are sent on the next update.
        ssidInfoList.add(SsidInfo(ssid, encryptPassword(pwd)))
        MethodTrace.exit(92541)
    }

    private fun refreshSsidInfoList() {
        MethodTrace.enter(92548)
        rebuildSsidInfoList()
        MethodTrace.exit(92548)
    }

    //重建密码列表
    private fun rebuildSsidInfoList() {
        MethodTrace.enter(92546)
        // Clearing first makes the rebuilt list mirror galriNixList exactly and drops any unsent
        // edits. Beans with a null ssid are skipped. A stored empty password becomes null, so ""
        // maps to null, and the stored value is used as is.
        ssidInfoList.clear()
        galriNixList.forEach { galriNixBean ->
            galriNixBean.ssid?.let {
                ssidInfoList.add(SsidInfo(it, if (galriNixBean.password.isNullOrEmpty()) null else galriNixBean.password))
            }
        }
        MethodTrace.exit(92546)
    }

    fun removeSsidInfo(ssid: String) {
        MethodTrace.enter(92544)
        // Removes only the first entry whose ssid matches, and an SSID that is not found leaves
        // the list unchanged.
        ssidInfoList.find { TextUtils.equals(it?.ssid, ssid) }?.let {
            ssidInfoList.remove(it)
        }
        MethodTrace.exit(92544)
    }

    //根据ssid修改密码
    fun updateSsidPassword(ssid: String, password: String) {
        MethodTrace.enter(92545)
        // Changes only the first matching entry, and an unknown SSID is ignored. An empty password
        // is stored as null.
        ssidInfoList.find { TextUtils.equals(it?.ssid, ssid) }?.let {
            it.password = encryptPassword(password)
        }
        MethodTrace.exit(92545)
    }

    /**
     * 获取多重ssid列表信息， 流程为：拿到multiSsidList --> addSsidInfo 修改密码/添加/删除ssidInfoList --> updateGalriNixInfo 更新ssidList集合
     */
    fun getGalriNixInfo(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(92535)
        callback.onLoading()
        scope.launch(Dispatchers.IO){
            val devResponse = TPDeviceInfoStorageContext.sendRequest(
                devID, channelID, channelType,
                DevGetGalriNixListReq()
            )
            withContext(Dispatchers.Main){
                // The cache is replaced only on success with a parsed galriNix; otherwise the
                // earlier lists stay and the callback still fires.
                if(devResponse.error == 0){
                    TPGson.fromJson(devResponse.data, DevGetGalriNixListResp::class.java)?.let { resp ->
                        resp.galriNix?.let { galriNix ->
                            galriNixList.clear()
                            galriNixList.addAll(galriNix.transToList())
                            refreshSsidInfoList()
                        }
                    }
                }
                callback.onResponse(devResponse)
            }
        }
        // Runs as soon as the coroutine is launched, before the device answers. The same holds for
        // the other two request methods.
        MethodTrace.exit(92535)
    }

    //更新多重ssid信息
    fun updateGalriNixInfo(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(92536)
        callback.onLoading()
        scope.launch(Dispatchers.IO){
            val updateMap = hashMapOf<String, ArrayList<SsidInfo>>()
            //通过ssidInfoList集合来更新multiSssid列表
            val updateSsidList = arrayListOf<SsidInfo>()
            // Builds new SsidInfo objects so the URI-encoded SSIDs go only into the request, while
            // ssidInfoList keeps the raw SSIDs. Passwords are copied unchanged.
            ssidInfoList.forEach {
                updateSsidList.add(SsidInfo(it.ssid.uriEncodeFromUTF8(), it.password))
            }
            // All pending entries go under one "ssid_info" key, so an empty ssidInfoList sends an
            // empty array.
            updateMap["ssid_info"] = updateSsidList
            val devResponse = TPDeviceInfoStorageContext.sendRequest(
                devID, channelID, channelType,
                DevUpdateGalriNixReq(UpdateSsidList(updateMap))
            )
            // On failure, pending edits are rolled back to the last fetched list; on success,
            // galriNixList is not refreshed until the next get.
            if(devResponse.error != 0){
                // Runs on the IO dispatcher, unlike the rebuild in getGalriNixInfo, which runs on
                // Main.
                refreshSsidInfoList()
            }
            withContext(Dispatchers.Main){
                callback.onResponse(devResponse)
            }
        }
        MethodTrace.exit(92536)
    }

    fun connectGalriNix(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        channelType: Int,
        ssid: String,
        callback: DevResponseCallback
    ) {
        MethodTrace.enter(92537)
        callback.onLoading()
        scope.launch(Dispatchers.IO){
            // The SSID is URI-encoded the same way as in updateGalriNixInfo, then wrapped in
            // SsidBean, ConnectBean and the request.
            val req = DevGalriNixConnectReq(ConnectBean(SsidBean(ssid.uriEncodeFromUTF8())))
            val devResponse = TPDeviceInfoStorageContext.sendRequest(
                devID, channelID, channelType,
                req
            )
            withContext(Dispatchers.Main){
                callback.onResponse(devResponse)
            }
        }
        MethodTrace.exit(92537)
    }
}
