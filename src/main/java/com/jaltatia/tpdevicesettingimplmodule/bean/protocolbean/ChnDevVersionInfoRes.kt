/*
 * Wraps a version reply: the fw_list JSON array becomes a list of ChnDevVersionInfoBean records,
 * or stays null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChnDevVersionInfoRes(@SerializedName("fw_list") val fwList: ArrayList<ChnDevVersionInfoBean>? = null)
