/*
 * Carries an enabled flag as a non-null String rather than a Boolean, keyed by its field name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class CommonEnableBean(
    val enabled: String
)
