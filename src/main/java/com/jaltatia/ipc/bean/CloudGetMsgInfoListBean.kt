/*
 * Wraps a mutable list of message info entries, and @JvmOverloads also gives Java callers a
 * no-argument constructor.
 */
package com.jaltatia.ipc.bean

data class CloudGetMsgInfoListBean @JvmOverloads constructor(
    /**
     * 信息列表
     */
    val infoList: ArrayList<CloudGetMsgInfoBean> = ArrayList()
)
