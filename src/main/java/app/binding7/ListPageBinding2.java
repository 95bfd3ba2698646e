/*
 * Keeps typed references to the views of the list page layout, whose root is a ConstraintLayout
 * and which holds a RecyclerView, a Button and a TitleBar among seven descendants. inflate creates
 * the hierarchy from LayoutIds.layout_list_page and passes it to bind, which resolves the seven
 * child IDs in a fixed order and builds the object through the constructor; bind can also be
 * called directly on a view the caller already has. getRoot returns the root that was given to
 * bind, and bind closes its MethodTrace on both its return path and its throw path.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ListPageBinding2 implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to ConstraintLayout; the other seven fields are
     * descendants of it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final Button button;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Assigns without validation; bind is the path that guarantees each argument is a view that
     * was actually found.
     */
    public ListPageBinding2(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout constraintLayout,
            @NonNull TextView textView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout linearLayout,
            @NonNull Button button, @NonNull FrameLayout frameLayout, @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.constraintLayout = constraintLayout;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
        this.button = button;
        this.frameLayout = frameLayout;
        this.titleBar = titleBar;
    }

    /** Looks up every child view of the inflated layout; throws if one of them is missing. */
    @NonNull
    public static ListPageBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(56512);
        int id;
        // After a break, id still holds the ID that failed, because each step sets it before
        // searching.
        missingId:
        {
            id = ViewIds.list_page_constraint_layout;
            // If a view is found under this ID but is of another class, the cast throws
            // ClassCastException rather than producing the missing-view message.
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = ViewIds.list_page_text_view;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            id = ViewIds.list_page_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = ViewIds.list_page_linear_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }
            id = ViewIds.list_page_button;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = ViewIds.list_page_frame_layout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }
            id = ViewIds.list_page_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Reached only when all seven lookups returned views; the root cast throws
            // ClassCastException if the inflated root is not a ConstraintLayout.
            ListPageBinding2 binding = new ListPageBinding2((ConstraintLayout) rootView, constraintLayout,
                    textView, recyclerView, linearLayout, button, frameLayout, titleBar);
            MethodTrace.exit(56512);
            return binding;
        }
        // Example: with the constraint layout and text view found but the recycler view absent,
        // the break leaves id at list_page_recycler_view, and that resource's name ends the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(56512);
        throw e;
    }

    @NonNull
    public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(56486);
        // Same as the three-argument form with no parent, so the returned root has no parent and
        // receives no layout params derived from one.
        ListPageBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(56486);
        return binding;
    }

    @NonNull
    public static ListPageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(56488);
        // Passing parent with attach set to false lets the inflater build layout params suited to
        // that parent without adding the view; the add is then done explicitly below.
        View view = inflater.inflate(LayoutIds.layout_list_page, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the optional addView, so if a required view is missing the exception is
        // thrown while the new view is already attached to parent.
        ListPageBinding2 binding = bind(view);
        MethodTrace.exit(56488);
        return binding;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(56514);
        // Returns the same object as getRootLayout, widened to View as the ViewBinding interface
        // requires.
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(56514);
        return layout;
    }
}
