package app.mine

import tracelog.MethodTrace

/**
 * Reports a failed batch device account info request with code -1 and an empty list.
 */
internal class BatchAccountInfoErrorHandler(private val callback: (code: Int, accounts: ArrayList<String>)->Unit): (Throwable)->Unit {

    override fun invoke(exception: Throwable) {
        MethodTrace.enter(18585)
        // The exception is dropped; callers see only -1 and an empty list.
        callback(-1, arrayListOf())
        MethodTrace.exit(18585)
    }
}
