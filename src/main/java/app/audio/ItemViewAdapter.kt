/*
 * Contract for supplying a counted set of item views by position.
 */
package app.audio

import android.view.View
import android.view.ViewGroup

interface ItemViewAdapter {
    fun getCount(): Int

    fun getView(position: Int, parentView: ViewGroup?): View?
}
