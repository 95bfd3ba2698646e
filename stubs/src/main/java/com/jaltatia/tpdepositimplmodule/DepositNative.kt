// Stand-in for the native library libDeposit (with c++_shared) behind DepositManagerContext: no build
// of it can be had. The library keeps the account's device entrustments (deposits) in a local
// database and asks the cloud for them; here the entrustments are kept in memory per account. The
// owner and trustee lists are asked of the app's cloud (its basic cloud URL, /biz/v1/<method>)
// through the network library; the other cloud requests answer EC_NET_ERROR: no deposit protocol
// is known for them.
package com.jaltatia.tpdepositimplmodule

import app.cover.DeviceCover
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.NetworkUtilNative
import com.jaltatia.tpnetworkutil.OnResponseListener
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

internal object DepositNative {
    private const val EC_NET_ERROR = TPNetworkContext.EC_NET_ERROR

    /** Entrustments by account: devices this account entrusted (owner) and those entrusted to it. */
    private class Store {
        val owner = LinkedHashMap<String, DepositDeviceBean>()
        val trustee = LinkedHashMap<String, DepositDeviceBean>()
        val listed = HashSet<String>()
    }

    private val stores = HashMap<String, Store>()
    private var account = ""

    private val store: Store @Synchronized get() = stores.getOrPut(account) { Store() }

    /** The stand-in is plain JVM code: there is no library to load. */
    fun loadLibrary(name: String) = Unit

    @Synchronized
    fun setEntrustInfoDBNative(account: String, path: String) {
        this.account = account
    }

    fun readEntrustInfoFromDBNative() = Unit

    fun entrustIsEntrustExistNative(deviceId: String, account: String): Boolean =
        stores[account]?.let { it.owner.containsKey(deviceId) || it.trustee.containsKey(deviceId) } ?: false

    fun entrustSetIsEntrustExistByDeviceIdNative(deviceId: String, isDeviceList: Boolean) {
        if (isDeviceList) store.listed.add(deviceId) else store.listed.remove(deviceId)
    }

    fun entrustGetTrusteeListNative(): ArrayList<DepositDeviceBean> = ArrayList(store.trustee.values)

    fun entrustGetOwnerListNative(): ArrayList<DepositDeviceBean> = ArrayList(store.owner.values)

    /** isDeviceList: the device is one entrusted to this account (it shows in the device list); null: none. */
    fun entrustGetEntrustInfoByDeviceIdNative(deviceId: String, isDeviceList: Boolean): DepositDeviceBean? =
        (if (isDeviceList) store.trustee else store.owner)[deviceId]

    fun entrustSetEntrustInfoAccountByDeviceIdNative(deviceId: String, account: String) {
        store.owner[deviceId]?.depositAccount = account
    }

    fun entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId: String): Int = EC_NET_ERROR
    fun entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId: String): Int = EC_NET_ERROR
    fun entrustReqGetEntrustListAsTrusteeNative(): Int = reqList("getEntrustListAsTrustee", store.trustee)
    fun entrustReqGetEntrustListAsOwnerNative(): Int = reqList("getEntrustListAsOwner", store.owner)

    /** Asks the cloud for one side's entrustments ("entrustList"); on success they replace that list. */
    private fun reqList(method: String, kept: LinkedHashMap<String, DepositDeviceBean>): Int {
        val (ec, result) = cloud(method, JSONObject())
        if (ec != TPNetworkContext.EC_OK) return ec
        val list = result?.optJSONArray("entrustList") ?: JSONArray()
        val beans = List(list.length()) { bean(list.getJSONObject(it)) }
        synchronized(this) {
            kept.clear()
            beans.forEach { kept[it.cloudDeviceId] = it }
        }
        return ec
    }

    /** One entrustment as the cloud lists it, under the bean's own field names. */
    private fun bean(o: JSONObject) = DepositDeviceBean(
        cloudDeviceId = o.optString("cloudDeviceId"),
        deviceName = o.optString("deviceName").ifEmpty { null },
        deviceAlias = o.optString("deviceAlias").ifEmpty { null },
        deviceType = o.optInt("deviceType", 1),
        isOnLine = o.optBoolean("isOnLine"),
        createdTime = o.optLong("createdTime"),
        durationTime = o.optLong("durationTime", DepositDeviceBean.ONE_DAY_MS),
        remainTime = o.optLong("remainTime", DepositDeviceBean.ONE_DAY_MS),
        permission = o.optInt("permission", 3),
        isHasTrustee = o.optBoolean("isHasTrustee"),
        depositCode = o.optString("depositCode").ifEmpty { null },
        ownerAccount = o.optString("ownerAccount").ifEmpty { null },
        depositAccount = o.optString("depositAccount").ifEmpty { null },
        isOwner = o.optBoolean("isOwner")
    )

    /**
     * POSTs [params] to the basic cloud's /biz/v1/[method] through the network library and waits for
     * the answer: its error_code (else the transport's code) and its result. EC_NET_ERROR when the
     * network library has no session or URL for the cloud, or no answer comes.
     */
    private fun cloud(method: String, params: JSONObject): Pair<Int, JSONObject?> {
        val context = TPNetworkContext.mNativeContextPointer ?: return EC_NET_ERROR to null
        val answers = LinkedBlockingQueue<Pair<Int, String>>()
        val listener = object : OnResponseListener<String> {
            override fun onResponse(code: Int, data: String) {
                answers.offer(code to data)
            }
        }
        val sent = NetworkUtilNative.sendRequestWithSubUrl(TPNetworkContext.BASIC_CLOUD, TPNetworkContext.BASIC_CLOUD_DEVICE_GROUP_SUB_URL,
            method, true, false, null, params.toString(), null, listener, TPNetworkContext.ApiVersion.V1.value, 0, false, context)
        if (sent != TPNetworkContext.EC_OK) return EC_NET_ERROR to null
        val (code, body) = answers.poll(60, TimeUnit.SECONDS) ?: return EC_NET_ERROR to null
        val json = runCatching { JSONObject(body) }.getOrNull()
            ?: return (if (code == TPNetworkContext.EC_OK) TPNetworkContext.EC_GENERAL else code) to null
        return json.optInt("error_code", code) to json.optJSONObject("result")
    }
    fun entrustReqCancelEntrustmentNative(deviceId: String, isDeviceList: Boolean): Int = EC_NET_ERROR
    fun entrustReqTakeOverDevByEntrustCodeNative(entrustCode: String, account: String): Int = EC_NET_ERROR
    fun entrustReqUpdateEntrustmentNative(deviceId: String, channelId: Int): Int = EC_NET_ERROR
    fun entrustReqVerifyEntrustDevVeriCodeNative(verifyCode: String): Int = EC_NET_ERROR
    fun entrustReqGetEntrustDevVeriCodeNative(cloudUserName: String): Int = EC_NET_ERROR

    fun entrustReqNewEntrustmentNative(
        depositDeviceBeans: ArrayList<DepositDeviceBean>, deviceNum: Int, callback: GetNewDepositResultCallBack
    ) = callback.onGetNewDepositResult(EC_NET_ERROR, null)

    fun entrustReqGetHistoryTrusteeNative(callback: GetDepositHistoryCallBack) =
        callback.onGetDepositHistory(EC_NET_ERROR, null)

    /** Drops the local entry; true when there was one. */
    fun entrustClearEntrustDeviceNative(deviceId: String, isDeviceList: Boolean): Boolean =
        (if (isDeviceList) store.trustee else store.owner).remove(deviceId) != null

    /** The devices the library offers for a new entrustment come with its cloud list: none here. */
    fun entrustGetDeviceListForEntrustSelectNative(): ArrayList<DeviceCover> = ArrayList()
}
