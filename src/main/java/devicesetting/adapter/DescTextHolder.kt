/*
 * Looks up the simpleTextContentTv text view in the given view group once, at construction, and
 * sets it to the supplied description text.
 */
package devicesetting.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res.ViewIds
import tracelog.MethodTrace

class DescTextHolder(viewGroup: ViewGroup, descText: String) {
    private val descTextView: TextView

    init {
        MethodTrace.enter(98666)
        descTextView = viewGroup.findViewById<View>(ViewIds.simpleTextContentTv) as TextView
        descTextView.text = descText
        MethodTrace.exit(98666)
    }
}
