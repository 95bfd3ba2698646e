/*
 * Wraps a PassthroughToSubdeviceBean under the Gson key passthrough_to_subdevice; it is null when
 * not given.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PassthroughToSubdevice(@SerializedName("passthrough_to_subdevice") val passthroughToSubdevice: PassthroughToSubdeviceBean? = null)
