/*
 * Passes each service URL update it is given straight to the ShareManagerImpl singleton, which
 * holds the current service URLs.
 */
package com.jaltatia.tpshareimplmodule

import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl
import tracelog.MethodTrace
import serviceurl.OnServiceUrlUpdateListener

class ServiceUrlUpdateListener: OnServiceUrlUpdateListener {
    override fun onServiceUrlUpdate(info: ServiceUrlInfo) {
        MethodTrace.enter(7440)
        // The whole ServiceUrlInfo goes through unchanged.
        ShareManagerImpl.instance.setServiceUrls(info)
        MethodTrace.exit(7440)
    }
}
