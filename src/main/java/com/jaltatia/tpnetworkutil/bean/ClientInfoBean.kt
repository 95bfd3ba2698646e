/*
 * Every field defaults to an empty string, so ClientInfoBean() builds a blank instance; only
 * netType is a var and can change after construction.
 */
package com.jaltatia.tpnetworkutil.bean

data class ClientInfoBean(val appType: String = "", val terminalId: String = "",
                          val ospf: String = "", val appVersion: String = "",
                          var netType: String = "", val locale: String = "",
                          val model: String = "")
