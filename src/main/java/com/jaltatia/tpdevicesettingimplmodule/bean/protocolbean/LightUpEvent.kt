/*
 * Holds a nullable list of event strings that starts as an empty list when none is given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class LightUpEvent(val event:ArrayList<String>? = ArrayList())
