package viewext

import android.view.View

/** Shows [view]. */
fun showView(view: View) {
    view.visibility = View.VISIBLE
}

/** Hides [view] while it keeps its place in the layout. */
fun makeInvisible(view: View) {
    view.visibility = View.INVISIBLE
}
