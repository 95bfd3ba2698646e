package app.homeselect

import androidx.recyclerview.widget.ItemTouchHelper

/** The touch helper that runs a [DragCallback] on the list it is attached to; startDrag picks a row up. */
class DragHelper(callback: DragCallback) : ItemTouchHelper(callback)
