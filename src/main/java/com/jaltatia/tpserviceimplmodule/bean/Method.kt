package com.jaltatia.tpserviceimplmodule.bean

/**
 *
 *  @Desc: 方法类
 *
 */
open class Method(val method: String)
