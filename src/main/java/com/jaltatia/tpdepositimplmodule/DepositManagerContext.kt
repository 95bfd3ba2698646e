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
     * c++_shared is loaded first so the Deposit library can resolve its C++ runtime symbols;
     * reversing the order can make loading fail.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("Deposit")
    }

    fun setEntrustInfoDB(account: String){
        // The database file lives under the app's internal files directory, for example
        // filesDir/entrustInfoDB.
        setEntrustInfoDBNative(account, BaseApplication.getInstance().filesDir.absolutePath+File.separator+"entrustInfoDB")
    }

    private external fun setEntrustInfoDBNative(account: String, path: String)

    /**
     * Call setEntrustInfoDB first so the native side has an account and a database path to read
     * from.
     */
    fun readEntrustInfoFromDB() {
        readEntrustInfoFromDBNative()
    }

    private external fun readEntrustInfoFromDBNative()

    private external fun entrustIsEntrustExistNative(deviceId: String, account: String) : Boolean

    /**
     * The isDeviceList flag is passed through unchanged to native code.
     */
    fun setIsEntrustExistByDeviceId(deviceId: String, isDeviceList: Boolean) : Unit {
        return entrustSetIsEntrustExistByDeviceIdNative(deviceId, isDeviceList)
    }

    private external fun entrustSetIsEntrustExistByDeviceIdNative(deviceId: String, isDeviceList: Boolean) : Unit

    fun getTrusteeList() : ArrayList<DepositDeviceBean> {
        return entrustGetTrusteeListNative()
    }

    private external fun entrustGetTrusteeListNative() : ArrayList<DepositDeviceBean>

    fun getOwnerList() : ArrayList<DepositDeviceBean> {
        return entrustGetOwnerListNative()
    }

    private external fun entrustGetOwnerListNative() : ArrayList<DepositDeviceBean>

    fun getEntrustInfoByDeviceId(deviceId: String, isDeviceList: Boolean) : DepositDeviceBean {
        return entrustGetEntrustInfoByDeviceIdNative(deviceId, isDeviceList)
    }

    private external fun entrustGetEntrustInfoByDeviceIdNative(deviceId: String, isDeviceList: Boolean) : DepositDeviceBean

    fun setEntrustInfoAccountByDeviceId(deviceId: String, account: String) : Unit {
        return entrustSetEntrustInfoAccountByDeviceIdNative(deviceId, account)
    }

    private external fun entrustSetEntrustInfoAccountByDeviceIdNative(deviceId: String, account: String) : Unit

    /**
     * Returns the native request's int result; it does not return the list itself.
     */
    fun reqGetEntrustListByDevIdsAsTrustee(deviceId: String) : Int {
        return entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId)
    }

    private external fun entrustReqGetEntrustListByDevIdsAsTrusteeNative(deviceId: String) : Int

    fun reqGetEntrustListByDevIdsAsOwner(deviceId: String) : Int {
        return entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId)
    }

    private external fun entrustReqGetEntrustListByDevIdsAsOwnerNative(deviceId: String) : Int

    fun reqGetEntrustListAsTrustee() : Int {
        return entrustReqGetEntrustListAsTrusteeNative()
    }

    private external fun entrustReqGetEntrustListAsTrusteeNative() : Int

    fun reqGetEntrustListAsOwner() : Int {
        return entrustReqGetEntrustListAsOwnerNative()
    }

    private external fun entrustReqGetEntrustListAsOwnerNative() : Int

    fun cancelEntrustment(deviceId: String, isDeviceList: Boolean) : Int {
        return entrustReqCancelEntrustmentNative(deviceId, isDeviceList)
    }

    private external fun entrustReqCancelEntrustmentNative(deviceId: String, isDeviceList: Boolean) : Int

    /**
     * The current account is read at call time, so the takeover applies to whoever is logged in
     * when this runs.
     */
    fun takeOverDevByEntrustCode(entrustCode: String) : Int {
        return entrustReqTakeOverDevByEntrustCodeNative(entrustCode,ServiceLocator.deviceListService.getCurrentAccount())
    }

    private external fun entrustReqTakeOverDevByEntrustCodeNative(entrustCode: String, account: String) : Int

    fun updateEntrustment(deviceId: String, channelId: Int) : Int {
        return entrustReqUpdateEntrustmentNative(deviceId, channelId)
    }

    private external fun entrustReqUpdateEntrustmentNative(deviceId: String, channelId: Int) : Int

    fun newEntrustment(depositDeviceBeans: ArrayList<DepositDeviceBean>, callback: GetNewDepositResultCallBack) : Unit {
        // The list size is passed separately because the native call expects an explicit count;
        // the callback receives the result later.
        return entrustReqNewEntrustmentNative(depositDeviceBeans, depositDeviceBeans.size, callback)
    }

    private external fun entrustReqNewEntrustmentNative(depositDeviceBeans: ArrayList<DepositDeviceBean>, deviceNum: Int, callback: GetNewDepositResultCallBack) : Unit

    /**
     * The history arrives asynchronously through the callback, and this call returns nothing.
     */
    fun getHistoryAsTrustee(callback: GetDepositHistoryCallBack) : Unit {
        return entrustReqGetHistoryTrusteeNative(callback)
    }

    private external fun entrustReqGetHistoryTrusteeNative(callback: GetDepositHistoryCallBack) : Unit

    fun verifyEntrustDevVeriCode(verifyCode: String) : Int {
        return entrustReqVerifyEntrustDevVeriCodeNative(verifyCode)
    }

    private external fun entrustReqVerifyEntrustDevVeriCodeNative(verifyCode: String) : Int

    fun getEntrustDevVeriCode(cloudUserName: String) : Int {
        return entrustReqGetEntrustDevVeriCodeNative(cloudUserName)
    }

    private external fun entrustReqGetEntrustDevVeriCodeNative(cloudUserName: String) : Int

    /**
     * Returns the Boolean reported by native code for the given device.
     */
    fun clearEntrustDevice(deviceId: String, isDeviceList: Boolean) : Boolean {
        return entrustClearEntrustDeviceNative(deviceId,isDeviceList)
    }

    private external fun entrustClearEntrustDeviceNative(deviceId: String, isDeviceList: Boolean) : Boolean

    fun getEntrustDeviceListForSelect() : ArrayList<DeviceCover> {
        return entrustGetDeviceListForEntrustSelectNative()
    }

    private external fun entrustGetDeviceListForEntrustSelectNative() : ArrayList<DeviceCover>


}
