/*
 * Submits a highlight list request to a url and method chosen by the caller on the bizCloud
 * service, passing the view model's cloudStorageKey and returning the result pair as is.
 */
package com.jaltatia.tpmsgimplmodule.ui

import com.jaltatia.tpmsgimplmodule.bean.GetHighlightListReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun reqHighlightListOfTimeLambda(url: String,method :String,req : GetHighlightListReq,viewModel: MessageDetailVideoViewModel):Pair<Int, String>{
    MethodTrace.enter(25920)
    return TPNetworkContext.submitCloudReqWithSubUrl(url,method,req,"service.bizCloud",cloudStorageKey = viewModel.cloudStorageKey).also {
        MethodTrace.exit(25920)
    }
}
