/*
 * Defines a callback that delivers an error code plus a nullable list of history strings.
 */
package com.jaltatia.tpdepositimplmodule

import java.util.ArrayList

interface GetDepositHistoryCallBack {
    fun onGetDepositHistory(error: Int, depositHistory: ArrayList<String>?)
}
