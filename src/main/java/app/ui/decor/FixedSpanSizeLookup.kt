package app.ui.decor

import android.content.Context
import androidx.recyclerview.widget.n_2
import tracelog.MethodTrace

/**
 * The span-size hook returns the same fixed size for every position.
 */
class FixedSpanSizeLookup(
    context: Context,
    private val spanSize: Int
) : n_2(context) {

    init {
        MethodTrace.begin(56197)
        MethodTrace.end(56197)
    }

    /**
     * The position is ignored, so every item spans spanSize.
     */
    override fun w(position: Int): Int = spanSize
}
