/*
 * Carries a quiet mode enabled value as a nullable string, unset by default.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class QuietModeBean(var enabled: String? = null)
