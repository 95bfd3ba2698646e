/*
 * Binds the edit-form layout to typed references for two TPCommonEditTextCombine inputs, two
 * TextViews and a TitleBar under a LinearLayout root. inflate delegates to inflateAndAttach, which
 * inflates the layout, optionally adds the root to the parent, and hands it to bind. bind checks
 * each of the five IDs in turn and throws on the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class EditFormBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TPCommonEditTextCombine combine1;

    public final TPCommonEditTextCombine combine2;

    public final TextView textView1;

    public final TextView textView2;

    public final TitleBar titleBar;

    /**
     * Stores the references as given, without checks; going through bind is what ensures none of
     * them is null.
     */
    public EditFormBinding(LinearLayout rootView, TPCommonEditTextCombine combine1, TPCommonEditTextCombine combine2,
            TextView textView1, TextView textView2, TitleBar titleBar) {
        this.rootView = rootView;
        this.combine1 = combine1;
        this.combine2 = combine2;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(27496);
        LinearLayout layout = getRootView();
        MethodTrace.exit(27496);
        return layout;
    }

    public static EditFormBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(27463);
        // With a null parent and no attaching, the root comes back detached, with no layout params
        // from a parent.
        EditFormBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(27463);
        return binding;
    }

    public static EditFormBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(27468);
        // The inflater never attaches here; addView does it only when attachToParent is true, and
        // that path requires a non-null parent.
        View root = inflater.inflate(LayoutIds.editForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        EditFormBinding binding = bind(root);
        MethodTrace.exit(27468);
        return binding;
    }

    public static EditFormBinding bind(View rootView) {
        MethodTrace.enter(27491);
        int id;
        // id is reassigned before each lookup, so after a break it names the view that was not
        // found.
        missingId: {
            id = ViewIds.editFormCombine1;
            TPCommonEditTextCombine combine1 = ViewBindings.findChildViewById(rootView, id);
            if (combine1 == null) {
                break missingId;
            }

            id = ViewIds.editFormCombine2;
            TPCommonEditTextCombine combine2 = ViewBindings.findChildViewById(rootView, id);
            if (combine2 == null) {
                break missingId;
            }

            id = ViewIds.editFormTextView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = ViewIds.editFormTextView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // Uses the shared titleBar ID, the same one TitledPanelBinding reads. Only views below
            // this root are searched, so that ID appearing in other layouts does not affect the
            // result.
            id = ViewIds.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout, even though all
            // five children were found.
            EditFormBinding binding = new EditFormBinding((LinearLayout) rootView, combine1, combine2, textView1,
                    textView2, titleBar);
            MethodTrace.exit(27491);
            return binding;
        }
        // Example: if editFormTextView2 is absent, the first three lookups succeed, id is left at
        // editFormTextView2, the title bar is never searched, and the message ends with that ID's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27491);
        throw e;
    }
}
