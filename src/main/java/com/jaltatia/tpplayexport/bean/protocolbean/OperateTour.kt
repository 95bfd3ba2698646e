/*
 * Holds a nullable tour id, action and channel as one value.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class OperateTour(val id:String?,val action:String?,val channel:String?)
