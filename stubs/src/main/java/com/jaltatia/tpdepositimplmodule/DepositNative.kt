// Stand-in for the native library libDeposit (with c++_shared) behind DepositManagerContext: no build
// of it can be had. The library keeps the account's device entrustments (deposits) in a local
// database and asks the cloud for them; here the entrustments are kept in memory per account. Its
// cloud requests (the lists, a new entrustment, its verification code, an update, a cancel, a take-over
// by entrust code, the trustee history) go to the app's cloud (its basic cloud URL, /biz/v1/<method>,
// JSON) through the network library; the stand-in cloud answers them (the protocol is a guess: no file
// names it).
package com.jaltatia.tpdepositimplmodule

import app.cover.DeviceCover
import app.res.attr.ServiceLocator
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdepositimplmodule.bean.DepositErrorBean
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

    /**
     * isDeviceList: a device of the account's own device list, lent to another account (the
     * owner side); else one lent to this account (the trustee side). null: none.
     */
    fun entrustGetEntrustInfoByDeviceIdNative(deviceId: String, isDeviceList: Boolean): DepositDeviceBean? =
        (if (isDeviceList) store.owner else store.trustee)[deviceId]

    fun entrustSetEntrustInfoAccountByDeviceIdNative(deviceId: String, account: String) {
        store.owner[deviceId]?.depositAccount = account
    }

    fun entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId: String): Int = reqList("getEntrustListByDevIdsAsTrustee", store.trustee, deviceId)
    fun entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId: String): Int = reqList("getEntrustListByDevIdsAsOwner", store.owner, deviceId)
    fun entrustReqGetEntrustListAsTrusteeNative(): Int = reqList("getEntrustListAsTrustee", store.trustee)
    fun entrustReqGetEntrustListAsOwnerNative(): Int = reqList("getEntrustListAsOwner", store.owner)

    /**
     * Asks the cloud for one side's entrustments ("entrustList"), or with [deviceId] that device's; on
     * success they replace that list (that device's entry).
     */
    private fun reqList(method: String, kept: LinkedHashMap<String, DepositDeviceBean>, deviceId: String? = null): Int {
        val (ec, result) = cloud(method, if (deviceId == null) JSONObject() else JSONObject().put("deviceIdList", JSONArray().put(deviceId)))
        if (ec != TPNetworkContext.EC_OK) return ec
        val list = result?.optJSONArray("entrustList") ?: JSONArray()
        val beans = List(list.length()) { bean(list.getJSONObject(it)) }
        synchronized(this) {
            if (deviceId == null) kept.clear() else kept.remove(deviceId)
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

    /** Ends the entrustment of the device (isDeviceList: as its owner, else as its trustee); on success the local entry goes. */
    fun entrustReqCancelEntrustmentNative(deviceId: String, isDeviceList: Boolean): Int =
        cloud("cancelEntrustment", JSONObject().put("cloudDeviceId", deviceId).put("isOwner", isDeviceList)).first.also {
            if (it == TPNetworkContext.EC_OK) synchronized(this) { entrustClearEntrustDeviceNative(deviceId, isDeviceList) }
        }

    /** Takes over the device lent to [account] under [entrustCode]; the app reads the trustee list again. */
    fun entrustReqTakeOverDevByEntrustCodeNative(entrustCode: String, account: String): Int =
        cloud("takeOverDevByEntrustCode", JSONObject().put("entrustCode", entrustCode).put("cloudUserName", account)).first

    /** Sends the owner's new permission bits of the device's entrustment (its callers hand them as the second value). */
    fun entrustReqUpdateEntrustmentNative(deviceId: String, permission: Int): Int =
        cloud("updateEntrustment", JSONObject().put("cloudDeviceId", deviceId).put("permission", permission)).first.also {
            if (it == TPNetworkContext.EC_OK) synchronized(this) { store.owner[deviceId]?.permission = permission }
        }

    fun entrustReqVerifyEntrustDevVeriCodeNative(verifyCode: String): Int =
        cloud("verifyEntrustDevVeriCode", JSONObject().put("veriCode", verifyCode)).first

    /** Has the cloud send the account its verification code for a new entrustment. */
    fun entrustReqGetEntrustDevVeriCodeNative(cloudUserName: String): Int =
        cloud("getEntrustDevVeriCode", JSONObject().put("cloudUserName", cloudUserName)).first

    /** Lends each device to its depositAccount; the callback gets the code and the devices the cloud refused, with their codes. */
    fun entrustReqNewEntrustmentNative(
        depositDeviceBeans: ArrayList<DepositDeviceBean>, deviceNum: Int, callback: GetNewDepositResultCallBack
    ) {
        val asked = JSONArray(depositDeviceBeans.take(deviceNum).map {
            JSONObject().put("cloudDeviceId", it.cloudDeviceId).put("depositAccount", it.depositAccount)
                .put("durationTime", it.durationTime).put("permission", it.permission)
        })
        val (ec, result) = cloud("newEntrustment", JSONObject().put("entrustList", asked))
        val answers = result?.optJSONArray("resultList") ?: JSONArray()
        val refused = List(answers.length()) { answers.getJSONObject(it) }.filter { it.optInt("errorCode") != 0 }
            .mapTo(ArrayList()) { DepositErrorBean(it.optString("cloudDeviceId"), it.optInt("errorCode")) }
        callback.onGetNewDepositResult(ec, if (ec == TPNetworkContext.EC_OK) refused else null)
    }

    /** The accounts this account lent devices to before. */
    fun entrustReqGetHistoryTrusteeNative(callback: GetDepositHistoryCallBack) {
        val (ec, result) = cloud("getHistoryTrustee", JSONObject())
        val accounts = result?.optJSONArray("accountList") ?: JSONArray()
        callback.onGetDepositHistory(ec, if (ec == TPNetworkContext.EC_OK) ArrayList(List(accounts.length()) { accounts.getString(it) }) else null)
    }

    /** Drops the local entry; true when there was one. */
    fun entrustClearEntrustDeviceNative(deviceId: String, isDeviceList: Boolean): Boolean =
        (if (isDeviceList) store.owner else store.trustee).remove(deviceId) != null

    /**
     * The devices offered for a new entrustment: the account's own cloud devices in the app's device
     * store (guess: the library's own choice is not known).
     */
    fun entrustGetDeviceListForEntrustSelectNative(): ArrayList<DeviceCover> =
        TPDeviceInfoStorageContext.getDeviceListWithoutShare(0).filter { it.cloudDeviceID.isNotEmpty() }
            .mapNotNullTo(ArrayList()) { ServiceLocator.getDepositService().getDevInfo(it.cloudDeviceID, 0, 0) }
}
