// Stand-in for the native library libDeposit (with c++_shared) behind DepositManagerContext: no build
// of it can be had. The library keeps the account's device entrustments (deposits) in a local
// database and asks the cloud for them; here the entrustments are kept in memory per account, and
// every cloud request answers EC_NET_ERROR: no deposit server is here.
package com.jaltatia.tpdepositimplmodule

import app.cover.DeviceCover
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext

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
    fun entrustReqGetEntrustListAsTrusteeNative(): Int = EC_NET_ERROR
    fun entrustReqGetEntrustListAsOwnerNative(): Int = EC_NET_ERROR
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
