/*
 * Reports loading through onLoading, and completion through onResult with an error code and two
 * flags.
 */
package devicesetting

interface OperationCallback {
    fun onLoading()

    fun onResult(errCode: Int, isSingleOperation: Boolean, isOriginalImage: Boolean)
}
