package source

/**
 * Where a message action starts; the value goes with the action to the message store's caller.
 */
enum class MessageSource(val value: Int) {
    EVENT_MESSAGE(0)
}
