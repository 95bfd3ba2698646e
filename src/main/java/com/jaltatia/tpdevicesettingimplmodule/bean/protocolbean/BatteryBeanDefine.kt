/*
 * Declares a top-level string constant for beans in this package.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

const val STATUS_ON = "1"
