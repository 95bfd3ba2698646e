/*
 * Holds a doorbell call setting; wechatEnable is -1 when not supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DoorbellCallConfigBean(val wechatEnable: Int = -1)
