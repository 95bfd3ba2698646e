package app.command

/**
 * Subtypes other than DragDeleteTorbeTix carry no data and are singletons.
 */
sealed class DragEvent2 {
    object DragStart : DragEvent2()
    data class DragDeleteTorbeTix(val cellIndex: Int) : DragEvent2()

    object DragEnd : DragEvent2()
    object DragCancel : DragEvent2()
}
