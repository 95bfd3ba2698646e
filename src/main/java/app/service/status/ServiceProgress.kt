/*
 * Holds the used and total capacity text and the bar value for one progress bar. equals, hashCode
 * and toString are written out by hand over all three properties, as a data class would generate
 * them. Each of them pairs a MethodTrace enter with an exit on every return path.
 */
package app.service.status

import tracelog.MethodTrace

/**
 * <p>
 *  服务进度条数据
 * </p>
 */
data class ServiceProgress(
    var usedStr: String, //已使用容量
    var totalStr: String, //总容量
    var barProgress: Float //进度条进度
) {
    /**
     * Runs on every construction, copy() included, and only records a trace enter and exit.
     */
    init {
        MethodTrace.enter(73935)
        MethodTrace.exit(73935)
    }

    /**
     * Every early return calls exit before leaving, so each enter stays matched; the checks stop
     * at the first differing property.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(73979)
        if (this === other){
            MethodTrace.exit(73979)
            return true
        }
        if (other !is ServiceProgress){
            MethodTrace.exit(73979)
            return false
        }

        if (usedStr != other.usedStr){
            MethodTrace.exit(73979)
            return false
        }
        if (totalStr != other.totalStr){
            MethodTrace.exit(73979)
            return false
        }
        if (barProgress != other.barProgress){
            MethodTrace.exit(73979)
            return false
        }
        MethodTrace.exit(73979)
        return true
    }

    /**
     * Folds the same three properties as equals in declaration order with multiplier 31, so
     * instances that compare equal get the same hash.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(73968)
        var result = usedStr.hashCode()
        result = 31 * result + totalStr.hashCode()
        result = 31 * result + barProgress.hashCode()
        MethodTrace.exit(73968)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(73964)
        val toString = "ServiceProgress(usedStr=$usedStr, totalStr=$totalStr, barProgress=$barProgress)"
        MethodTrace.exit(73964)
        return toString
    }


}
