package app.res

/**
 * The texts the video code mode screen shows for each mode a device lists (its code_mode range):
 * the title is the mode's name in words ("smart_coding" reads "Smart coding"); the tree holds no
 * description of the modes, so the subtitle is empty. Written from its callers.
 */
object ResourceHelper {
    val instance: ResourceHelper get() = this

    fun encodeMode(mode: String): String = mode.replace('_', ' ').replaceFirstChar { it.uppercaseChar() }

    @Suppress("UNUSED_PARAMETER")
    fun decodeMode(mode: String): String = ""
}
