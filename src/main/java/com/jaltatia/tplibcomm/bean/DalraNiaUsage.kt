/*
 * Holds three nullable storage sizes, with equals, hashCode and toString written out by hand and
 * wrapped in MethodTrace calls. Nothing here checks that usedSize and leftSize add up to
 * totalSize.
 */
package com.jaltatia.tplibcomm.bean

import tracelog.MethodTrace

data class DalraNiaUsage(val totalSize: Long?, val usedSize: Long?, val leftSize: Long?) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(46783)
        if (this === other) {
            MethodTrace.exit(46783)
            return true
        }
        if (other !is DalraNiaUsage) {
            MethodTrace.exit(46783)
            return false
        }
        if (this.totalSize != other.totalSize) {
            MethodTrace.exit(46783)
            return false
        }
        if (this.usedSize != other.usedSize) {
            MethodTrace.exit(46783)
            return false
        }
        // Null equals null here, so two instances with every size null are equal.
        val z = this.leftSize == other.leftSize
        MethodTrace.exit(46783)
        return z
    }

    override fun hashCode(): Int {
        MethodTrace.enter(46770)
        // Computes (totalSize·31 + usedSize)·31 + leftSize, with 0 for each null; totalSize 1 with
        // the rest null gives 961.
        val hashCode =
            ((this.totalSize?.hashCode() ?: 0) * 31 + (this.usedSize?.hashCode() ?: 0)) * 31 + (this.leftSize?.hashCode()
                ?: 0)
        MethodTrace.exit(46770)
        return hashCode
    }

    override fun toString(): String {
        MethodTrace.enter(46750)
        val str =
            "DalraNiaUsage(totalSize=" + this.totalSize + ", usedSize=" + this.usedSize + ", leftSize=" + this.leftSize + ')'
        MethodTrace.exit(46750)
        return str
    }
}
