package speakermodel

/**
 * The cloud speaker's task types: SpeakerTaskViewModel runs a scheduled task (its value goes with
 * the execute request), the speaker card shows a task's type by name. The value is a guess.
 */
enum class TaskType(val value: Int, val text: String) {
    ScheduledTask(1, "Scheduled task");

    companion object {
        /** The type's name, empty for a type the app does not know. */
        fun nameOf(type: Int): String = entries.firstOrNull { it.value == type }?.text ?: ""
    }
}
