/*
 * Holds one enabled flag as a nullable String rather than a Boolean.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class EnabledBean(val enabled:String? = null)
