/*
 * Callback pair: onLoading signals work in progress, and onFinish delivers an integer result.
 */
package app.callback2

interface LoadCallback {

    fun onFinish(result: Int)

    fun onLoading()

}
