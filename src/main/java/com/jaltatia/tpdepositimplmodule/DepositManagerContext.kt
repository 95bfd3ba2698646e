/*
 * Exposes the deposit (entrust) operations of a native library as a Kotlin singleton whose native
 * libraries load on first access. Most public methods pass their arguments unchanged to a private
 * one-line function, which calls the matching DepositNative function and returns its result
 * untouched. Status codes, lists and nullable beans therefore mean whatever the native side
 * defines. Three methods add data of their own: setEntrustInfoDB builds the database path under
 * the app's files directory, takeOverDevByEntrustCode supplies the current account, and
 * newEntrustment passes the list size. Request results arrive either as an Int return or through a
 * callback object.
 */
package com.jaltatia.tpdepositimplmodule

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import app.cover.DeviceCover
import java.io.File
import app.res.attr.ServiceLocator

/**
 * Kotlin wrapper around the native "Deposit" library.
 */
object DepositManagerContext {

    /**
     * Runs once, on first access to this object, so both libraries are requested before any
     * forwarding call reaches DepositNative; c++_shared is requested ahead of Deposit.
     */
    init {
        DepositNative.loadLibrary("c++_shared")
        DepositNative.loadLibrary("Deposit")
    }

    fun setEntrustInfoDB(account: String){
        // The database path is the files directory plus a fixed file name: with filesDir /x/files,
        // the native side receives /x/files/entrustInfoDB together with the given account.
        setEntrustInfoDBNative(account, BaseApplication.getInstance().filesDir.absolutePath+File.separator+"entrustInfoDB")
    }

    private fun setEntrustInfoDBNative(account: String, path: String) = DepositNative.setEntrustInfoDBNative(account, path)

    fun readEntrustInfoFromDB() {
        readEntrustInfoFromDBNative()
    }

    private fun readEntrustInfoFromDBNative() = DepositNative.readEntrustInfoFromDBNative()

    private fun entrustIsEntrustExistNative(deviceId: String, account: String) : Boolean = DepositNative.entrustIsEntrustExistNative(deviceId, account)

    /**
     * isDeviceList is passed through unchanged, as in the other device-id methods; this wrapper
     * never interprets it.
     */
    fun setIsEntrustExistByDeviceId(deviceId: String, isDeviceList: Boolean) : Unit {
        return entrustSetIsEntrustExistByDeviceIdNative(deviceId, isDeviceList)
    }

    private fun entrustSetIsEntrustExistByDeviceIdNative(deviceId: String, isDeviceList: Boolean) : Unit = DepositNative.entrustSetIsEntrustExistByDeviceIdNative(deviceId, isDeviceList)

    fun getTrusteeList() : ArrayList<DepositDeviceBean> {
        return entrustGetTrusteeListNative()
    }

    private fun entrustGetTrusteeListNative() : ArrayList<DepositDeviceBean> = DepositNative.entrustGetTrusteeListNative()

    fun getOwnerList() : ArrayList<DepositDeviceBean> {
        return entrustGetOwnerListNative()
    }

    private fun entrustGetOwnerListNative() : ArrayList<DepositDeviceBean> = DepositNative.entrustGetOwnerListNative()

    fun getEntrustInfoByDeviceId(deviceId: String, isDeviceList: Boolean) : DepositDeviceBean? {
        return entrustGetEntrustInfoByDeviceIdNative(deviceId, isDeviceList)
    }

    private fun entrustGetEntrustInfoByDeviceIdNative(deviceId: String, isDeviceList: Boolean) : DepositDeviceBean? = DepositNative.entrustGetEntrustInfoByDeviceIdNative(deviceId, isDeviceList)

    fun setEntrustInfoAccountByDeviceId(deviceId: String, account: String) : Unit {
        return entrustSetEntrustInfoAccountByDeviceIdNative(deviceId, account)
    }

    private fun entrustSetEntrustInfoAccountByDeviceIdNative(deviceId: String, account: String) : Unit = DepositNative.entrustSetEntrustInfoAccountByDeviceIdNative(deviceId, account)

    /**
     * The Int comes straight from the native call; this object neither checks nor maps it, so
     * callers must read it by the native library's own codes.
     */
    fun reqGetEntrustListByDevIdsAsTrustee(deviceId: String) : Int {
        return entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId)
    }

    private fun entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId: String) : Int = DepositNative.entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId)

    fun reqGetEntrustListByDevIdsAsOwner(deviceId: String) : Int {
        return entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId)
    }

    private fun entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId: String) : Int = DepositNative.entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId)

    fun reqGetEntrustListAsTrustee() : Int {
        return entrustReqGetEntrustListAsTrusteeNative()
    }

    private fun entrustReqGetEntrustListAsTrusteeNative() : Int = DepositNative.entrustReqGetEntrustListAsTrusteeNative()

    fun reqGetEntrustListAsOwner() : Int {
        return entrustReqGetEntrustListAsOwnerNative()
    }

    private fun entrustReqGetEntrustListAsOwnerNative() : Int = DepositNative.entrustReqGetEntrustListAsOwnerNative()

    fun cancelEntrustment(deviceId: String, isDeviceList: Boolean) : Int {
        return entrustReqCancelEntrustmentNative(deviceId, isDeviceList)
    }

    private fun entrustReqCancelEntrustmentNative(deviceId: String, isDeviceList: Boolean) : Int = DepositNative.entrustReqCancelEntrustmentNative(deviceId, isDeviceList)

    fun takeOverDevByEntrustCode(entrustCode: String) : Int {
        // Unlike setEntrustInfoAccountByDeviceId, the caller gives no account here: it is read
        // from the account service at call time, so the take-over is made for whichever account is
        // current then.
        return entrustReqTakeOverDevByEntrustCodeNative(entrustCode,ServiceLocator.getAccountService().getCurrentAccount())
    }

    private fun entrustReqTakeOverDevByEntrustCodeNative(entrustCode: String, account: String) : Int = DepositNative.entrustReqTakeOverDevByEntrustCodeNative(entrustCode, account)

    fun updateEntrustment(deviceId: String, channelId: Int) : Int {
        return entrustReqUpdateEntrustmentNative(deviceId, channelId)
    }

    private fun entrustReqUpdateEntrustmentNative(deviceId: String, channelId: Int) : Int = DepositNative.entrustReqUpdateEntrustmentNative(deviceId, channelId)

    fun newEntrustment(depositDeviceBeans: ArrayList<DepositDeviceBean>, callback: GetNewDepositResultCallBack) : Unit {
        // The device count is taken from the list itself, so it always matches: three beans send
        // deviceNum 3. The outcome comes back through callback, not as a return value.
        return entrustReqNewEntrustmentNative(depositDeviceBeans, depositDeviceBeans.size, callback)
    }

    private fun entrustReqNewEntrustmentNative(depositDeviceBeans: ArrayList<DepositDeviceBean>, deviceNum: Int, callback: GetNewDepositResultCallBack) : Unit = DepositNative.entrustReqNewEntrustmentNative(depositDeviceBeans, deviceNum, callback)

    fun getHistoryAsTrustee(callback: GetDepositHistoryCallBack) : Unit {
        // No Int status is returned here; history is delivered only through the callback.
        return entrustReqGetHistoryTrusteeNative(callback)
    }

    private fun entrustReqGetHistoryTrusteeNative(callback: GetDepositHistoryCallBack) : Unit = DepositNative.entrustReqGetHistoryTrusteeNative(callback)

    fun verifyEntrustDevVeriCode(verifyCode: String) : Int {
        return entrustReqVerifyEntrustDevVeriCodeNative(verifyCode)
    }

    private fun entrustReqVerifyEntrustDevVeriCodeNative(verifyCode: String) : Int = DepositNative.entrustReqVerifyEntrustDevVeriCodeNative(verifyCode)

    fun getEntrustDevVeriCode(cloudUserName: String) : Int {
        return entrustReqGetEntrustDevVeriCodeNative(cloudUserName)
    }

    private fun entrustReqGetEntrustDevVeriCodeNative(cloudUserName: String) : Int = DepositNative.entrustReqGetEntrustDevVeriCodeNative(cloudUserName)

    /**
     * Returns the native Boolean directly, unlike the Int-returning request methods.
     */
    fun clearEntrustDevice(deviceId: String, isDeviceList: Boolean) : Boolean {
        return entrustClearEntrustDeviceNative(deviceId,isDeviceList)
    }

    private fun entrustClearEntrustDeviceNative(deviceId: String, isDeviceList: Boolean) : Boolean = DepositNative.entrustClearEntrustDeviceNative(deviceId, isDeviceList)

    /**
     * Returns DeviceCover entries, not DepositDeviceBean, straight from the native list.
     */
    fun getEntrustDeviceListForSelect() : ArrayList<DeviceCover> {
        return entrustGetDeviceListForEntrustSelectNative()
    }

    private fun entrustGetDeviceListForEntrustSelectNative() : ArrayList<DeviceCover> = DepositNative.entrustGetDeviceListForEntrustSelectNative()


}
