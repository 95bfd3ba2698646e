/*
 * Receives a possibly null list of event names in one call.
 */
package devicesetting.contract

interface TaskNameListener {
    fun onEventNames(nameList: List<String>?)
}
