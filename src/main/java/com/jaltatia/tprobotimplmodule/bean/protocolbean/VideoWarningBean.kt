/*
 * Carries a video warning level as a string, which is null until set.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class VideoWarningBean (var level: String? = null)
