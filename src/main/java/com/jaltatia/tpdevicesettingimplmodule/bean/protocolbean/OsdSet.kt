/*
 * Carries a map of channel label beans, serialized under the key OSD, as a Method("set") request.
 * Its equals, hashCode and toString are built from osd alone, with a MethodTrace begin/end pair
 * around each.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class OsdSet(
    @SerializedName("OSD")
    val osd: Map<String, ChnLabelInfoBean>? = null
) : Method("set"){
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63248)
        if (this === other) {
            MethodTrace.end(63248)
            return true
        }
        if (other !is OsdSet) {
            MethodTrace.end(63248)
            return false
        }

        if (osd != other.osd)
            {
                MethodTrace.end(63248);return false}

        MethodTrace.end(63248)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(63243)
        // osd is nullable, and hashCode here is Kotlin's null-safe extension, so a null map hashes
        // to 0 and two beans with null maps are equal and hash alike.
        val result = osd.hashCode()
        MethodTrace.end(63243)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63242)
        val sb = "OsdSet(osd=$osd)"
        MethodTrace.end(63242)
        return sb
    }
}
