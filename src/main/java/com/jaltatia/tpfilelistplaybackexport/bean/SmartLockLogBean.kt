/*
 * Holds one smart-lock log entry in which each of the twelve properties is nullable and defaults
 * to null, so a caller can build it from any subset of values. The equals, hashCode and toString
 * overrides follow the data-class contract over all twelve properties in declaration order. Each
 * override wraps its work in MethodTrace.enter and MethodTrace.exit calls that share one fixed id
 * per method.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import tracelog.MethodTrace

data class SmartLockLogBean(val secretKeyId: String? = null,
                            val logContent: String? = null,
                            val templateId: Int? = null,
                            val logTypeId: Int? = null,
                            val rightTime: Boolean? = null,
                            val duration: Int? = null,
                            val logCreateTime: Long? = null,
                            val baseUrl: String? = null,
                            val fileSize: String? = null,
                            val snapshotUrl: String? = null,
                            val logId: String? = null,
                            val verifyType: Int? = null) {
    /**
     * Compares the properties one at a time and returns at the first mismatch. Every return path
     * calls MethodTrace.exit with the enter id, so any new early return must do the same to keep
     * the trace pairs balanced.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(40653)
        if (this === other) {
            MethodTrace.exit(40653)
            return true
        }

        // The is check rejects null as well as other types, and smart-casts other so its
        // properties can be read below.
        if (other !is SmartLockLogBean) {
            MethodTrace.exit(40653)
            return false
        }

        // Kotlin's != is null-safe structural equality, so two nulls count as equal and a null
        // never equals a set value.
        if (secretKeyId != other.secretKeyId) {
            MethodTrace.exit(40653)
            return false
        }
        if (logContent != other.logContent) {
            MethodTrace.exit(40653)
            return false
        }

        if (templateId != other.templateId) {
            MethodTrace.exit(40653)
            return false
        }
        if (logTypeId != other.logTypeId) {
            MethodTrace.exit(40653)
            return false
        }

        if (rightTime != other.rightTime) {
            MethodTrace.exit(40653)
            return false
        }

        if (duration != other.duration) {
            MethodTrace.exit(40653)
            return false
        }
        if (logCreateTime != other.logCreateTime) {
            MethodTrace.exit(40653)
            return false
        }
        if (baseUrl != other.baseUrl) {
            MethodTrace.exit(40653)
            return false
        }
        if (fileSize != other.fileSize) {
            MethodTrace.exit(40653)
            return false
        }
        if (snapshotUrl != other.snapshotUrl) {
            MethodTrace.exit(40653)
            return false
        }
        if (logId != other.logId) {
            MethodTrace.exit(40653)
            return false
        }
        if (verifyType != other.verifyType) {
            MethodTrace.exit(40653)
            return false
        }
        MethodTrace.exit(40653)
        return true
    }

    /**
     * Folds the properties with multiplier 31 in the same order equals checks them, and a null
     * property adds 0. If every property is null the result is 0; if only secretKeyId is set, it
     * is that hash times 31 to the eleventh power, wrapping on overflow. Any property added to
     * equals must be added here too.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(40625)
        var result = secretKeyId?.hashCode() ?: 0
        result = 31 * result + (logContent?.hashCode() ?: 0)
        result = 31 * result + (templateId?.hashCode() ?: 0)
        result = 31 * result + (logTypeId?.hashCode() ?: 0)
        result = 31 * result + (rightTime?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (logCreateTime?.hashCode() ?: 0)
        result = 31 * result + (baseUrl?.hashCode() ?: 0)
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        result = 31 * result + (snapshotUrl?.hashCode() ?: 0)
        result = 31 * result + (logId?.hashCode() ?: 0)
        result = 31 * result + (verifyType?.hashCode() ?: 0)
        MethodTrace.exit(40625)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(40573)
        val text = "SmartLockLogBean(secretKeyId=$secretKeyId, logContent=$logContent, templateId=$templateId, logTypeId=$logTypeId, rightTime=$rightTime, duration=$duration, logCreateTime=$logCreateTime, baseUrl=$baseUrl, fileSize=$fileSize, snapshotUrl=$snapshotUrl, logId=$logId, verifyType=$verifyType)"
        MethodTrace.exit(40573)
        return text
    }

}
