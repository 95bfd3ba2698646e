/*
 * Callbacks reporting a fragment's visibility, hidden state, change or cancellation and activity
 * results, plus a query whether a fragment is handled.
 */
package ui.callback

import android.content.Intent
import androidx.fragment.app.Fragment

interface FragmentCallback {
    fun onFragmentVisible(visible: Boolean, fragment: Fragment?)
    fun onFragmentHidden(hidden: Boolean, fragment: Fragment?)
    fun onFragmentChanged(cancel: Boolean, fragment: Fragment?)
    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?, fragment: Fragment?)
    fun isFragmentHandled(fragment: Fragment?):Boolean
}
