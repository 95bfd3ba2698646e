package app.ui.highlight

import android.graphics.Point
import android.widget.ImageView
import android.widget.TextView

/**
 * View contract for one album item. Only the title view is optional and defaults to null.
 */
interface AlbumItemView {
    fun getCoverView(): ImageView

    fun getPlayButton(): ImageView

    fun getBadgeView(): ImageView

    fun getThumbView(): ImageView

    fun getTitleView(): TextView? = null

    fun setLoadingVisible(isVisible: Boolean)

    fun setSelectedState(isSelected: Boolean)

    fun setFocusPoint(point: Point?)
}
