/*
 * Holds the voice control enabled flag as a nullable string rather than a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VoiceControlInfo(val enabled: String?)
