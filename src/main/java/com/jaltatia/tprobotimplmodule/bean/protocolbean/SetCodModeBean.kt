/*
 * Carries one nullable state string under the JSON key of the same name.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class SetCodModeBean(

    /**
     * JSON字段定义:
     * state: 状态
     */
    var state: String? = null
)
