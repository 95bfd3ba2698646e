/*
 * Exposes the share-info query as an ARouter service at the routed path, and hands the work to the
 * ShareManagerImpl singleton.
 */
package com.jaltatia.tpshareimplmodule.core

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.service.QueryShareService

import tracelog.MethodTrace

@Route(path = "/QueryShare/QueryShareService")
class QueryShareServiceImpl : QueryShareService {

    override fun init(context: Context?) {
    }

    /**
     * Passes true and the caller's onFinish callback through, and returns the manager's result
     * unchanged.
     */
    override fun reqQueryShareInfo( onFinish: (errorCode: Int) -> Unit , ): Any {
        MethodTrace.enter(10432)
        val shareManagerImpl = ShareManagerImpl.getInstance()
        val job = shareManagerImpl.shareReqGetSharerAndOwnerShareInfo(true, onFinish)
        MethodTrace.exit(10432)
        return job
    }
}
