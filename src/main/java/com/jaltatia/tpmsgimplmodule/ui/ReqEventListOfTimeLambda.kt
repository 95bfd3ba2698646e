/*
 * Requests one page of the event list from the cloud getEventListByPage method on the bizCloud
 * service, passing the view model's cloudStorageKey, and returns the network context's result pair
 * unchanged.
 */
package com.jaltatia.tpmsgimplmodule.ui

import com.jaltatia.tpmsgimplmodule.bean.GetEventListByPageReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

suspend fun reqEventListOfTimeLambda(req:GetEventListByPageReq,
                                     viewModel: MessageDetailVideoViewModel):Pair<Int, String>{
    MethodTrace.enter(25762)
    return TPNetworkContext.submitCloudReqWithSubUrl("/tcss/index/v1/","getEventListByPage",req,"service.bizCloud",cloudStorageKey = viewModel.cloudStorageKey).also {
        MethodTrace.exit(25762)
    }
}
