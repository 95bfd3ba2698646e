/*
 * Declares a listener for router info results, with a status, SSID and password, plus a separate
 * onRequest notice.
 */
package com.jaltatia.tpdeviceaddimplmodule

interface RouteInfoGetCallback {
    fun onGetRouterInfo(status: Int, ssid: String, password: String)
    fun onRequest()
}
