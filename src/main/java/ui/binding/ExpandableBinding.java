/*
 * Binds the expandable layout. inflate creates it from LayoutIds.expandable, and bind resolves its
 * two ExpandableLinearLayout sections, the content layout and three labels by id. Lookups run in
 * declaration order and stop at the first absent view, whose resource name is reported in a
 * NullPointerException. Otherwise bind returns a binding holding the root and all six children.
 * The fields are final and non-null once constructed, so callers can use any of them without
 * checks.
 */
package ui.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.tpdiscover.ui.widget.ExpandableLinearLayout;

public final class ExpandableBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts it to ConstraintLayout only when building the result,
     * after every child lookup has succeeded.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ExpandableLinearLayout expandable1;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ExpandableLinearLayout expandable2;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    public ExpandableBinding(@NonNull ConstraintLayout rootView,
            @NonNull ExpandableLinearLayout expandable1,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ExpandableLinearLayout expandable2, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3) {
        this.rootView = rootView;
        this.expandable1 = expandable1;
        this.contentLayout = contentLayout;
        this.expandable2 = expandable2;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ExpandableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        tracelog.MethodTrace.enter(39080);
        // Inflating with attachToRoot false and then calling addView gives the new view the
        // parent's layout parameters while leaving attachment to this method. A null parent is
        // acceptable only when attachToRoot is false.
        View root = inflater.inflate(LayoutIds.expandable, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        ExpandableBinding binding = bind(root);
        tracelog.MethodTrace.exit(39080);
        return binding;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static ExpandableBinding bind(@NonNull View rootView) {
        tracelog.MethodTrace.enter(39100);
        // Leaves the block with the id of the first child view that is not found.
        int id;
        missingId: {
            id = ViewIds.expandableLayout1;
            // Each lookup assigns into a typed local, so a view with this id but a different class
            // fails with ClassCastException rather than taking the missing-view path.
            ExpandableLinearLayout expandable1 = ViewBindings.findChildViewById(rootView, id);
            if (expandable1 == null) {
                break missingId;
            }

            id = ViewIds.expandableContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.expandableLayout2;
            ExpandableLinearLayout expandable2 = ViewBindings.findChildViewById(rootView, id);
            if (expandable2 == null) {
                break missingId;
            }

            id = ViewIds.expandableLabel1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            id = ViewIds.expandableLabel2;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }

            id = ViewIds.expandableLabel3;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }

            // The root cast comes last here, so a wrong root type is reported only when all six
            // children are present.
            ExpandableBinding result = new ExpandableBinding((ConstraintLayout) rootView, expandable1,
                    contentLayout, expandable2, label1, label2, label3);
            tracelog.MethodTrace.exit(39100);
            return result;
        }
        // Example: with expandable1 and contentLayout present but expandable2 absent, id equals
        // ViewIds.expandableLayout2, and that resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullpointerexception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        tracelog.MethodTrace.exit(39100);
        throw nullpointerexception;
    }

    @Override
    @NonNull
    public View getRoot() {
        tracelog.MethodTrace.enter(39101);
        // Returns the same object as getRootLayout, widened to View to satisfy ViewBinding.
        ConstraintLayout localConstraintLayout = getRootLayout();
        tracelog.MethodTrace.exit(39101);
        return localConstraintLayout;
    }
}
