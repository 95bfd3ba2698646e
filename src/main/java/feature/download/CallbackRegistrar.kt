/*
 * Lets callers add and remove listeners that receive a Boolean.
 */
package feature.download

interface CallbackRegistrar {
    fun addCallback(callback: (Boolean) -> Unit)

    fun removeCallback(callback: (Boolean) -> Unit)
}
