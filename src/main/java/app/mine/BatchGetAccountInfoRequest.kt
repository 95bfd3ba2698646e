/*
 * Submits one batchGetDeviceAccountInfo call for every MAC in the list, tagged "mac", and suspends
 * until the result code and JSON body come back.
 */
package app.mine

import com.jaltatia.tpmineimplmodule.bean.BatchGetDeviceAccountInfoReqBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun BatchGetAccountInfoRequest(macList: ArrayList<String>): Pair<Int, String>{
    MethodTrace.enter(18525)
    return TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "batchGetDeviceAccountInfo", BatchGetDeviceAccountInfoReqBean("mac", macList)).also {
        MethodTrace.exit(18525)
    }
}
