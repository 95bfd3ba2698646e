/*
 * Immutable settings record whose ten properties all have defaults, so callers override only what
 * they need. Equality, hashing and printing are written by hand but cover the same ten properties,
 * so any new property must be added to all three.
 */
package app.blockcanary

import report.ReportData

data class BlockCanaryConfig(
    val enable: Boolean = true,
    val evilThresholdMs: Int = 500,
    val evilMethodThresholdMs: Int = 10,
    val traceInternal: Int = 0,
    val stackSize: Int = 30,
    val filterCycleCount: Int = 10,
    val filterCycleThresholdMs: Int = 5,
    val rejectPolicy: RejectPolicy = RejectPolicy.FALLBACK,
    val onEvilCallback: (ReportData) -> Unit = {},
    val parseMethodData: Boolean = true
) {
    // Checks the ten properties in declaration order and returns false at the first mismatch;
    // `hashCode` uses the same set, so equal configs always hash equally.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlockCanaryConfig) return false

        if (enable != other.enable) return false
        if (evilThresholdMs != other.evilThresholdMs) return false
        if (evilMethodThresholdMs != other.evilMethodThresholdMs) return false
        if (traceInternal != other.traceInternal) return false
        if (stackSize != other.stackSize) return false
        if (filterCycleCount != other.filterCycleCount) return false
        if (filterCycleThresholdMs != other.filterCycleThresholdMs) return false
        if (rejectPolicy != other.rejectPolicy) return false
        // Function values are compared with their own `equals`, so two configs holding separately
        // created lambdas can compare unequal even when the lambdas have the same body.
        if (onEvilCallback != other.onEvilCallback) return false
        if (parseMethodData != other.parseMethodData) return false

        return true
    }

    // Uses the usual 31-multiplier fold; with defaults it starts 1, then 31*1+500=531, then
    // 31*531+10=16471, and so on.
    override fun hashCode(): Int {
        // Booleans contribute 1 or 0
        var result = if (enable) 1 else 0
        result = 31 * result + evilThresholdMs.hashCode()
        result = 31 * result + evilMethodThresholdMs.hashCode()
        result = 31 * result + traceInternal.hashCode()
        result = 31 * result + stackSize.hashCode()
        result = 31 * result + filterCycleCount.hashCode()
        result = 31 * result + filterCycleThresholdMs.hashCode()
        result = 31 * result + rejectPolicy.hashCode()
        result = 31 * result + onEvilCallback.hashCode()
        result = 31 * result + (if (parseMethodData) 1 else 0)
        return result
    }

    override fun toString(): String {
        // The output begins with "TPBlockCanaryConfig" and uses the key spellings below rather
        // than the property names, so anything reading these logs must match the printed text.
        return "TPBlockCanaryConfig(enable=$enable" +
                ", evilThreadsholdMs=$evilThresholdMs" +
                ", evilMethodThreadsholdMs=$evilMethodThresholdMs" +
                ", traceInternal=$traceInternal" +
                ", stackSize=$stackSize" +
                ", filterCycleCount=$filterCycleCount" +
                ", filterCycleThreadsholdMs=$filterCycleThresholdMs" +
                ", rejectPolicy=$rejectPolicy" +
                ", onEvilCallback=$onEvilCallback" +
                ", parseMethodData=$parseMethodData)"
    }
}
