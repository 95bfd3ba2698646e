/*
 * Holds one nullable string property, enabled, which has no default value.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class AudioCommandInfoBean(val enabled:String?)
