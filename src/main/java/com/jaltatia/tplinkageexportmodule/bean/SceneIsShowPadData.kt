/*
 * Keeps the is_show_pad JSON value as a String rather than a Boolean.
 */
package com.jaltatia.tplinkageexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SceneIsShowPadData(@SerializedName("is_show_pad") val isShowPad: String) {

    init {
        MethodTrace.enter(38970)
        MethodTrace.exit(38970)
    }

}
