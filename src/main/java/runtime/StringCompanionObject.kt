package runtime

/**
 * An empty singleton with no members or state.
 */
object StringCompanionObject
