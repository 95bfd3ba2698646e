/*
 * Base bottom sheet dialog that, whenever content is set, attaches a state callback to the sheet's
 * behavior once and paints the sheet container with a fixed background color. Hiding the sheet by
 * dragging dismisses the dialog and then resets the behavior to collapsed, so a later show of the
 * same dialog starts collapsed rather than hidden.
 */
package popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.res.ColorRes
import app.resources.StyleRes
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import tracelog.MethodTrace

abstract class BaseBottomSheetDialog<VB : ViewBinding>(context: Context, theme: Int = StyleRes.bottomSheetDialogTheme): BottomSheetDialog(context, theme) {

    /**
     * Bottom Sheet Behavior
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Bottom Sheet 回调
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            MethodTrace.enter(42403)
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            MethodTrace.exit(42403)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            MethodTrace.enter(42412)
            MethodTrace.exit(42412)
        }

    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The null check attaches the callback only once across calls, avoiding duplicate
        // registrations; if the view has no parent yet, the behavior stays null and the next call
        // retries. BottomSheetBehavior.from throws when the parent's layout params carry no such
        // behavior.
        if (bottomSheetBehavior == null) {
            (view.parent as? View)?.let { bottomSheetBehavior = BottomSheetBehavior.from(it).apply { addBottomSheetCallback(bottomSheetCallback) } }
        }
        // Runs on every call, so each new content re-applies the background; a missing container
        // is skipped by the safe call.
        delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(ContextCompat.getColor(context, ColorRes.bottomSheetBackground))
    }

    /**
     * Same steps as the one-argument overload, for callers passing layout params.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        if (bottomSheetBehavior == null) {
            (view.parent as? View)?.let { bottomSheetBehavior = BottomSheetBehavior.from(it).apply { addBottomSheetCallback(bottomSheetCallback) } }
        }
        delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(ContextCompat.getColor(context, ColorRes.bottomSheetBackground))
    }



}
