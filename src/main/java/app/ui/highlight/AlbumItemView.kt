/*
 * Views and state setters an album item offers to shared code; titleView defaults to null for
 * items that have no title.
 */
package app.ui.highlight

import android.graphics.Point
import android.widget.ImageView
import android.widget.TextView

interface AlbumItemView<T> {
    val coverView: ImageView

    val playButton: ImageView

    val badgeView: ImageView

    val thumbView: ImageView

    val titleView: TextView? get() = null

    fun setLoadingVisible(isVisible: Boolean)

    fun setSelectedState(isSelected: Boolean)

    fun setFocusPoint(point: Point)
}
