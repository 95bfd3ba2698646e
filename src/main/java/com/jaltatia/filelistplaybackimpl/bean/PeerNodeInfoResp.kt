/*
 * Three nullable fields, each defaulting to null, so the no-argument constructor is usable.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class PeerNodeInfoResp(val type: Int? = null, val role:Int? = null, val userName:String? = null)
