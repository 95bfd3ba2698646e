package app.callback3

/**
 * Result callback that returns a pair payload.
 */
fun interface PairResultCallback<T> {
    /**
     * Either side of the pair, or the pair itself, may be null.
     */
    fun onResult(errCode: Int, pair: Pair<T?, T?>?)
}
