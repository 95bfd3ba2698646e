/*
 * Gives typed access to a screen with a top bar, a title text and a RecyclerView, all under a
 * ConstraintLayout root. Both inflate overloads inflate ResourceIds2.recyclerTitleLayout and pass
 * the result to bind. bind requires all three children and throws NullPointerException naming the
 * first one it does not find, checking the text, then the list, then the top bar.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerTitleBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final TextView textTitle;

    public final RecyclerView titleRecycler;

    public final TitleBar titleTopbar;

    public RecyclerTitleBinding(ConstraintLayout rootLayout,
                                TextView textTitle, RecyclerView titleRecycler,
                                TitleBar titleTopbar) {
        this.rootLayout = rootLayout;
        this.textTitle = textTitle;
        this.titleRecycler = titleRecycler;
        this.titleTopbar = titleTopbar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRootLayout, typed as a plain View for the ViewBinding
     * interface.
     */
    @Override
    public View getRoot() {
        MethodTrace.begin(80649);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.end(80649);
        return layout;
    }

    public static RecyclerTitleBinding inflate(LayoutInflater inflater) {
        MethodTrace.begin(80640);
        // With no parent, the root's layout attributes are not resolved, so the caller sets layout
        // parameters when adding it.
        RecyclerTitleBinding bindingView = inflate(inflater, null, false);
        MethodTrace.end(80640);
        return bindingView;
    }

    public static RecyclerTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.begin(80642);
        // Inflates without attaching so the parent's layout parameters apply, then adds the view
        // only when asked. attachToParent true needs a non-null parent.
        View root = inflater.inflate(ResourceIds2.recyclerTitleLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerTitleBinding bindingView = bind(root);
        MethodTrace.end(80642);
        return bindingView;
    }

    public static RecyclerTitleBinding bind(View rootView) {
        MethodTrace.begin(80648);
        // A missing view leaves the block with its id still held for the error message.
        int id;
        missingId:
        {
            // The checks stop at the first miss. If the text and the list are found but the top
            // bar is not, id holds ViewIds.titleTopbar when the exception is built.
            id = ViewIds.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = ViewIds.titleRecycler;
            RecyclerView titleRecycler = ViewBindings.findChildViewById(rootView, id);
            if (titleRecycler == null) {
                break missingId;
            }

            id = ViewIds.titleTopbar;
            TitleBar titleTopbar = ViewBindings.findChildViewById(rootView, id);
            if (titleTopbar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of any other type throws
            // ClassCastException even after all three lookups succeed.
            RecyclerTitleBinding bindingView = new RecyclerTitleBinding(((ConstraintLayout) rootView), textTitle, titleRecycler,
                    titleTopbar);
            MethodTrace.end(80648);
            return bindingView;
        }
        // The message carries the resource name rather than the bare integer id.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.end(80648);
        throw e;
    }


}
