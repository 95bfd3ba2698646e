/*
 * Response carrying the fw_list array as a nullable list of ChnDevVersionInfoBean.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChnDevVersionInfoRes(@SerializedName("fw_list")val fwList: ArrayList<ChnDevVersionInfoBean>? = null)
