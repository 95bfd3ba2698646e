/*
 * Request that passes "get" to Method and carries an optional wiper CommonNameBean.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class GetWiperStatusAndWorkConfig(
    val wiper: CommonNameBean? = null
) : Method("get")
