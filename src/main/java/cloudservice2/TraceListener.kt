package cloudservice2

/**
 * Told by a purchase web page's client how its page load ended: code 0 with no message when the
 * page finished, else the web error's code and description. Written from its callers.
 */
fun interface TraceListener {
    fun onPageLoadResult(code: Int, message: String?)
}
