/*
 * Converts plan and usage strings into integer codes by matching each string against the value of
 * a PaymentPlan or UsageState entry, falling back to the INVALID code.
 */
package app.velnodor

import tracelog.MethodTrace

/**
 * Convert [PaymentPlan] string to [PlanCode] Int.
 */
internal fun String.toPlanCode():Int {
    MethodTrace.enter(30970)
    val code =
    when(this) {
        // Branches compare by equality in order and the first match wins; PaymentPlan.PAID.value
        // gives PlanCode.PAID.code, while any unlisted string gives PlanCode.INVALID.code.
        PaymentPlan.PROBATION.value -> PlanCode.PROBATION.code
        PaymentPlan.PAID.value -> PlanCode.PAID.code
        PaymentPlan.FREE.value -> PlanCode.FREE.code
        PaymentPlan.STOSERV.value -> PlanCode.STOSERV.code
        else ->PlanCode.INVALID.code
    }
    MethodTrace.exit(30970)
    return code
}

/**
 * Convert [UsageState] string to [UsageCode] Int.
 */
internal fun String.toUsageCode():Int {
    MethodTrace.enter(30952)
    val code =
        when(this) {
            // Same scheme over six states; matching is case-sensitive, so a string differing only
            // in letter case yields UsageCode.INVALID.code.
            UsageState.UNPROBATION.value -> UsageCode.UNPROBATION.code
            UsageState.USING.value -> UsageCode.USING.code
            UsageState.PAUSED.value -> UsageCode.PAUSED.code
            UsageState.EXPIRED.value -> UsageCode.EXPIRED.code
            UsageState.UNUSED.value -> UsageCode.UNUSED.code
            UsageState.UNPAID.value -> UsageCode.UNPAID.code
            else ->UsageCode.INVALID.code
        }
    MethodTrace.exit(30952)
    return code
}
