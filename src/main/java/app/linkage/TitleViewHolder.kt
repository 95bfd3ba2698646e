/*
 * Holds the header row's title TextView, looked up once when the holder is built, so binding only
 * sets its text.
 */
package app.linkage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.R
import tracelog.MethodTrace

class TitleViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val titleView: TextView

    init {
        MethodTrace.enter(6762)
        titleView = view.findViewById(R.id.item_linkage_title_type)
        MethodTrace.exit(6762)
    }
}
