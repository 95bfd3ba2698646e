/*
 * Binds an inflated unbind_device_ui_state layout, rooted at a LinearLayout, whose four children
 * are included layouts, each wrapped in its own HeaderRowBinding. inflate builds the layout and
 * passes its root to bind, which finds headerRow1 to headerRow4 in order and binds each row as
 * soon as it is found. All four rows are required: the first missing one ends the walk, and bind
 * throws a NullPointerException naming its id. MethodTrace enter and exit calls bracket each
 * public method apart from getRootLayout, and exit also runs before the throw.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class UnbindDeviceUiState implements ViewBinding {
    public final LinearLayout rootView;
    public final HeaderRowBinding headerRow1;
    public final HeaderRowBinding headerRow2;
    public final HeaderRowBinding headerRow3;
    public final HeaderRowBinding headerRow4;

    /**
     * Stores the four nested bindings in row order, without checks. bind passes the results of
     * HeaderRowBinding.bind for rows one to four.
     */
    public UnbindDeviceUiState(LinearLayout linearLayout, HeaderRowBinding headerRowBinding, HeaderRowBinding headerRowBinding2, HeaderRowBinding headerRowBinding3, HeaderRowBinding headerRowBinding4) {
        this.rootView = linearLayout;
        this.headerRow1 = headerRowBinding;
        this.headerRow2 = headerRowBinding2;
        this.headerRow3 = headerRowBinding3;
        this.headerRow4 = headerRowBinding4;
    }

    public static UnbindDeviceUiState bind(View rootView) {
        MethodTrace.enter(22845);
        // id of the view being looked up, reported if it is missing
        int id = LayoutIds.headerRow1;
        View findChildViewById = ViewBindings.findChildViewById(rootView, LayoutIds.headerRow1);
        if (findChildViewById != null) {
            // Each row is bound right after its lookup, so HeaderRowBinding.bind has already run
            // on earlier rows when a later row turns out to be missing. Those bindings are then
            // discarded.
            HeaderRowBinding bind = HeaderRowBinding.bind(findChildViewById);
            id = LayoutIds.headerRow2;
            View findChildViewById2 = ViewBindings.findChildViewById(rootView, LayoutIds.headerRow2);
            if (findChildViewById2 != null) {
                HeaderRowBinding bind2 = HeaderRowBinding.bind(findChildViewById2);
                id = LayoutIds.headerRow3;
                View findChildViewById3 = ViewBindings.findChildViewById(rootView, LayoutIds.headerRow3);
                if (findChildViewById3 != null) {
                    HeaderRowBinding bind3 = HeaderRowBinding.bind(findChildViewById3);
                    id = LayoutIds.headerRow4;
                    View findChildViewById4 = ViewBindings.findChildViewById(rootView, LayoutIds.headerRow4);
                    if (findChildViewById4 != null) {
                        // The fourth row is bound inline as the last constructor argument. The
                        // cast requires the root to be a LinearLayout.
                        UnbindDeviceUiState unbindDeviceUiState = new UnbindDeviceUiState((LinearLayout) rootView, bind, bind2, bind3, HeaderRowBinding.bind(findChildViewById4));
                        MethodTrace.exit(22845);
                        return unbindDeviceUiState;
                    }
                }
            }
        }
        // For example, with rows 1 and 2 present but headerRow3 absent, id holds
        // LayoutIds.headerRow3 here, so the message names that row and not headerRow4.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(22845);
        throw nullPointerException;
    }

    public static UnbindDeviceUiState inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(22830);
        // Inflates without attaching so that viewGroup only supplies layout parameters. When
        // attachToParent is true, the view is added before bind, so a bind failure leaves it
        // attached.
        View inflate = inflater.inflate(LayoutIds2.unbind_device_ui_state, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        UnbindDeviceUiState binding = bind(inflate);
        MethodTrace.exit(22830);
        return binding;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Returns the LinearLayout root as a View to satisfy ViewBinding.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(22846);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(22846);
        return rootLayout;
    }
}
