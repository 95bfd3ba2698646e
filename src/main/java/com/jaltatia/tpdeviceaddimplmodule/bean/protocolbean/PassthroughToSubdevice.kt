package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wraps the payload under the "passthrough_to_subdevice" key; a null bean leaves that key without
 * content.
 */
data class PassthroughToSubdevice(@JsonKeyName("passthrough_to_subdevice") val passthroughToSubdevice: PassthroughToSubdeviceBean? = null)
