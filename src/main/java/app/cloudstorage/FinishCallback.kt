/*
 * Keeps the most recent nonzero finish code in a shared IntRef; a zero code never resets it.
 */
package app.cloudstorage

import app.callback3.SimpleCallback
import kotlin.jvm.internal.Ref

internal class FinishCallback(
    private val codeRef: Ref.IntRef
) : SimpleCallback {

    override fun onLoading() {
    }

    override fun onFinish(errCode: Int) {
        if (errCode != 0) {
            codeRef.element = errCode
        }
    }
}
