/*
 * Bind-status reply in which only isAuth is required; the other three fields default to null when
 * a Kotlin caller omits them.
 */
package com.jaltatia.tpnetworkutil.bean

internal data class GetBindStatusResponseBean(
        //true:已绑定，false:未绑定
        val isAuth: Boolean,
        //用户unionid
        val unionId: String? = null,
        //是否关注公众号
        val isFollower: Boolean? = null,
        //是否开启推送push
        val isPushOn: Boolean? = null
)
