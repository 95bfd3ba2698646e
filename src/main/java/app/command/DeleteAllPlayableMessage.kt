/*
 * Carries two flags describing a delete-all of playable messages as a UI update event.
 */
package app.command

data class DeleteAllPlayableMessage(
        val isMessageListEmpty: Boolean,
        val isReturnFromOtherPage: Boolean
) : UiUpdateEvent()
