/*
 * Three immutable strings; expireIn is typed as String, not a number, alongside bizToken and url.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudBizTokenResponseBean(val bizToken : String,
                                     val expireIn : String,val url : String)
