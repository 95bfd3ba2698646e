/*
 * Payload pairing optional lists of ids and names; both default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ModifyUsrDefAudio(val id: List<String>? = null, val name: List<String>? = null)
