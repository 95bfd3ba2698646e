/*
 * Binds the toggle-row layout under a LinearLayout root: three TextViews, a
 * TPCommonEditTextCombine, and a RelativeLayout found under the titleBar ID. inflate delegates to
 * inflateAndAttach, which inflates the layout, attaches it only on request, and calls bind. bind
 * looks up the five children in order and throws naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ToggleRowBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TPCommonEditTextCombine combine;

    public final RelativeLayout relativeLayout;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    /**
     * Parameters follow lookup order in bind, not the field order: textView1 first, then combine
     * and relativeLayout. References are stored as given, without checks.
     */
    public ToggleRowBinding(LinearLayout rootView, TextView textView1, TPCommonEditTextCombine combine,
            RelativeLayout relativeLayout, TextView textView2, TextView textView3) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.combine = combine;
        this.relativeLayout = relativeLayout;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(27552);
        LinearLayout layout = getRootView();
        MethodTrace.exit(27552);
        return layout;
    }

    public static ToggleRowBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(27516);
        // The parent is null and attachToParent false, so the root comes back detached, with no
        // parent layout params.
        ToggleRowBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(27516);
        return binding;
    }

    public static ToggleRowBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(27523);
        // Attaching is done by hand with addView rather than by the inflater, which requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.toggleRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ToggleRowBinding binding = bind(root);
        MethodTrace.exit(27523);
        return binding;
    }

    public static ToggleRowBinding bind(View rootView) {
        MethodTrace.enter(27548);
        int id;
        // id always holds the ID being looked up, so after a break it names the missing view and
        // the lookups after it are skipped.
        missingId: {
            id = ViewIds.toggleRowTextView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ViewIds.toggleRowCombine;
            TPCommonEditTextCombine combine = ViewBindings.findChildViewById(rootView, id);
            if (combine == null) {
                break missingId;
            }

            // This is the same titleBar ID that EditFormBinding and TitledPanelBinding read as a
            // TitleBar. Here it is taken as a RelativeLayout, and the assignment throws
            // ClassCastException if the view found is not one.
            id = ViewIds.titleBar;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = ViewIds.toggleRowTextView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = ViewIds.toggleRowTextView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // Reached only with all five children present; the root cast needs a LinearLayout.
            ToggleRowBinding binding = new ToggleRowBinding((LinearLayout) rootView, textView1, combine,
                    relativeLayout, textView2, textView3);
            MethodTrace.exit(27548);
            return binding;
        }
        // For example, if toggleRowTextView3 is absent, the first four lookups succeed and the
        // message ends with that ID's resource name. exit is called before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27548);
        throw e;
    }
}
