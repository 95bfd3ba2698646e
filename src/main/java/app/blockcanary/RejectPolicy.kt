package app.blockcanary

/**
 * What the block observer does with a sampled stack that is deeper than the configured stack size:
 * FALLBACK cuts it to that size, NONE keeps it whole.
 */
enum class RejectPolicy {
    NONE,
    FALLBACK
}
