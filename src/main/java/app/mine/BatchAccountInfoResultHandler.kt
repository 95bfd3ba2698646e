/*
 * Converts a batch account-info response into a plain list of account names and forwards it with
 * the result code unchanged.
 */
package app.mine

import com.jaltatia.gson.TPGson
import com.jaltatia.tpmineimplmodule.bean.BatchGetDeviceAccountInfoResBean
import tracelog.MethodTrace

/**
 * Parses the batch device account info response and hands the collected account names to [callback].
 */
internal class BatchAccountInfoResultHandler(private val callback: (code: Int, accounts: ArrayList<String>)->Unit): (Pair<Int, String>)->Unit {

    override fun invoke(resultPair: Pair<Int, String>) {
        MethodTrace.enter(18561)
        val resp = TPGson.fromJson(resultPair.second, BatchGetDeviceAccountInfoResBean::class.java)
        val accounts = arrayListOf<String>()
        // A null response or list leaves accounts empty; a null account becomes "", so the list
        // keeps one entry per returned device info.
        resp?.deviceAccountInfoList?.forEach { deviceInfo ->
            accounts.add(deviceInfo.getAccount() ?: "")
        }

        callback(resultPair.first, accounts)
        MethodTrace.exit(18561)
    }
}
