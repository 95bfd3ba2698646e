package com.jaltatia.tpnetworkutil.bean

/** The getToken request: the account's credentials, this client's app type and terminal, and the kind of token asked for. */
data class GetTokenByTypeReqBean(
    val cloudUserName: String,
    val cloudPassword: String,
    val appType: String?,
    val terminalUUID: String?,
    val tokenType: String?
)
