/*
 * A "get" Method request wrapping an optional system CommonGetBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DevGetSystemInfoBean(val system: CommonGetBean? = null) : Method("get")
