/*
 * Holds gesture recognition settings as strings, with helpers that read them as booleans.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import app.devicehelper.isOn
import com.google.gson.annotations.SerializedName

data class GestureRecognitionInfoBean(
    var enabled: String? = null,
    @SerializedName("trigger_func")
    var triggerFunc: String? = null
) {
    fun isEnabled(): Boolean {
        // A null enabled value reads as off.
        return enabled?.isOn() ?: false
    }
    fun isSelectPhoneCallFunction(): Boolean {
        // A null triggerFunc gives false; only exactly "1" matches.
        return TextUtils.equals(triggerFunc, "1")
    }
}
