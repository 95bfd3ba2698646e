/*
 * Pairs a possibly null presigned URL with a possibly null header map. equals compares both by
 * value, and hashCode counts a null field as 0.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class PresignedUrlResp (val presignedUrl: String?, val header: HashMap<String, String>?){

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(59716)
        if (this === other) {
            MethodTrace.exit(59716)
            return true
        }
        if (other !is PresignedUrlResp) {
            MethodTrace.exit(59716)
            return false
        }
        if (presignedUrl != other.presignedUrl) {
            MethodTrace.exit(59716)
            return false
        }
        if (header != other.header) {
            MethodTrace.exit(59716)
            return false
        }
        MethodTrace.exit(59716)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(59707)
        // A null URL contributes 0, so an instance with both fields null hashes to 0.
        var result = presignedUrl?.hashCode() ?: 0
        result = 31 * result + (header?.hashCode() ?: 0)
        MethodTrace.exit(59707)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(59702)
        val string = "PresignedUrlResp(presignedUrl=$presignedUrl, header=$header)"
        MethodTrace.exit(59702)
        return string
    }
}
