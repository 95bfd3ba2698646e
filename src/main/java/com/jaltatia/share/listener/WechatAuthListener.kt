package com.jaltatia.share.listener

/**
 * 微信授权监听接口
 */
interface WechatAuthListener {
    /**
     * 授权结果回调
     *
     * @param code 授权口令
     */
    fun onAuth(code: String)
}
