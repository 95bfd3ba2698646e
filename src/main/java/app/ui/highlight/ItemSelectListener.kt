/*
 * Callback for when an album item view is selected at a position.
 */
package app.ui.highlight

interface ItemSelectListener {
    fun onItemSelected(itemView: AlbumItemView<*>, position: Long)
}
