package com.jaltatia.tpnetworkutil

/**
 *Describe: 返回结果接口
 */
interface OnResponseListener<T> {

    /**
     * 返回结果
     * @param status  状态
     * @param response  数据类
     */
    fun onResponse( status: Int, response: T)
}
