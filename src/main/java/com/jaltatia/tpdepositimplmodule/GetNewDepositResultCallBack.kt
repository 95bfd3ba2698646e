/*
 * Defines a callback that delivers an error code plus a nullable list of DepositErrorBean records.
 */
package com.jaltatia.tpdepositimplmodule

import com.jaltatia.tpdepositimplmodule.bean.DepositErrorBean
import java.util.ArrayList

interface GetNewDepositResultCallBack {
    fun onGetNewDepositResult(error: Int, records: ArrayList<DepositErrorBean>?)
}
