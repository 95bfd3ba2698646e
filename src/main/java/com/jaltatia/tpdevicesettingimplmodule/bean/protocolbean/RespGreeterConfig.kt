/*
 * Maps string keys to GreeterRawBean entries; the whole map itself may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RespGreeterConfig constructor(
    val greeter: Map<String, GreeterRawBean>?
)
