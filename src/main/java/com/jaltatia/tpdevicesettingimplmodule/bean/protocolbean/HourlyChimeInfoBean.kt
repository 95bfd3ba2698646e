/*
 * Holds a nullable CommonEnableBean in info, which is a var and can be replaced after parsing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class HourlyChimeInfoBean(
    var info: CommonEnableBean? = null
)
