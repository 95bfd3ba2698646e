/*
 * Contract for recording an event by id with optional string parameters.
 */
package datarecord.event

interface EventRecorder {
    fun record(eventId: String, params: Map<String, String>?)
}
