package com.jaltatia.tpaccountimplmodule.bean

/** The cloud's getWeChatUserInfo answer: the bound WeChat user's nickname. */
data class WechatUserInfoResponseBean(val nickname: String?)
