/*
 * Public account info reply with a name, a QR code URL and a head image URL, all non-null;
 * construction is traced.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class GetPublicAccountInfoResBean(
    val publicAccountName: String,
    val publicAccountQrcodeUrl: String,

    val publicAccountHeadImgUrl:String

    ) {
    init {
        MethodTrace.enter(49732)
        MethodTrace.exit(49732)
    }
}
