/*
 * Holds the placeholder row's icon and title, both nullable, so the adapter reaches them only
 * through safe calls.
 */
package app.devicelist3

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.resources.R

import tracelog.MethodTrace

class PlaceholderViewHolder(itemView: View) : BaseViewHolder(itemView) {
    init {
        MethodTrace.enter(76575)
    }

    @JvmField
    val iconIv: ImageView? = itemView.findViewById(R.id.icon_iv)

    @JvmField
    val titleTv: TextView? = itemView.findViewById(R.id.title_tv)

    /**
     * Closes the trace pair after both lookups have run.
     */
    init {
        MethodTrace.exit(76575)
    }

    fun getIconIv(): ImageView? {
        return iconIv
    }

    fun getTitleTv(): TextView? {
        return titleTv
    }
}
