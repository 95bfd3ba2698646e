/*
 * Binds a layout whose root is a LinearLayout holding one required RecyclerView. inflate builds
 * the tree from Layouts.layout_recycler_z and passes it to bind. bind looks up the list by id and
 * throws a NullPointerException naming that id if it is absent. getRoot goes through getLayout, so
 * callers can get the root either as a View or still typed as LinearLayout.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Layouts;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerLayoutBinding implements ViewBinding {

    public final LinearLayout root;

    public final RecyclerView recyclerView;

    public RecyclerLayoutBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getLayout() {
        return this.root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(12566);
        LinearLayout root = getLayout();
        MethodTrace.exit(12566);
        return root;
    }

    /**
     * parent only supplies layout params during inflation. The view is attached by hand when
     * attachToParent is true, which then needs a non-null parent.
     */
    public static RecyclerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(12555);
        View root = inflater.inflate(Layouts.layout_recycler_z, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerLayoutBinding bind = bind(root);
        MethodTrace.exit(12555);
        return bind;
    }

    public static RecyclerLayoutBinding bind(View rootView) {
        MethodTrace.enter(12564);
        int id = ViewIds.recycler;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            // Expands the id to its package:type/entry resource name for the message.
            String name = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(name));
            MethodTrace.exit(12564);
            throw nullPointerException;
        } else {
            // The cast requires the root itself to be a LinearLayout. Any other root throws
            // ClassCastException here, after the RecyclerView was already found.
            RecyclerLayoutBinding binding = new RecyclerLayoutBinding((LinearLayout) rootView, recyclerView);
            MethodTrace.exit(12564);
            return binding;
        }
    }
}
