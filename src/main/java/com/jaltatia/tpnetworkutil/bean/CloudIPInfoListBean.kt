/*
 * Wraps an optional list of IP entries that defaults to null, not an empty list.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudIPInfoListBean(val ipInfoList: List<CloudIPInfoBean>? = null)
