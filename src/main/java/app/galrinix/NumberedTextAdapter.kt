/*
 * Binds a list of strings to rows that each show a running number beside the text.
 */
package app.galrinix

import android.content.Context
import android.widget.TextView
import app.res.ViewIds
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class NumberedTextAdapter(context: Context, resId: Int) :
    BaseRecyclerAdapter<String>(context, resId) {

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(105964)
        val number = holder.getView(ViewIds.index_tv) as TextView
        val content = holder.getView(ViewIds.content_tv) as TextView
        // Numbers start at 1, so position 0 shows "1" and position 4 shows "5".
        TPViewUtils.setText(number, (position + 1).toString())
        TPViewUtils.setText(content, items[position])
        MethodTrace.exit(105964)
    }

    init {
        MethodTrace.enter(105963)
        MethodTrace.exit(105963)
    }
}
