/*
 * Holds a single nullable integer status, which stays null unless supplied.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ConnectStatus(val status: Int? = null)
