/*
 * Suspending request that sends the UploadVideoBean unchanged to collectVideoFromDevice and
 * returns the unparsed (code, body) pair, which UploadVideoResultCallback reads.
 */
package briviza

import com.jaltatia.tplibcomm.bean.UploadVideoBean
import com.jaltatia.tpnetworkutil.TPNetworkContext

import tracelog.MethodTrace

internal class UploadVideoFromDeviceCoroutine(private val bean: UploadVideoBean) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enterMethod(90762)
        val result = TPNetworkContext.submitCloudReqWithSubUrl<UploadVideoBean>("/tcss/collection/v1/", "collectVideoFromDevice", bean, "service.bizCloud")
        MethodTrace.leaveMethod(90762)
        return result
    }
}
