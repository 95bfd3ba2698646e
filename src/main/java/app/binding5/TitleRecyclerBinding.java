/*
 * Binds the title_recycler layout: a ConstraintLayout root holding a LinearLayout, a title
 * TextView, a RecyclerView and a TitleBar. The one-argument inflate forwards to the three-argument
 * inflate with no parent. That form inflates LayoutIds.title_recycler without attaching,
 * optionally adds the root to parent, and calls bind. bind resolves the four children in order and
 * throws a NullPointerException naming the first id that returns null.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitleRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Only the view reference is held; adapter and layout manager setup stays with the caller.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The generic lookup casts to TitleBar inside bind, so another view type under
     * title_recycler_title_bar raises ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final TitleBar titleBar;

    public TitleRecyclerBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout contentLayout,
            @NonNull TextView titleText, @NonNull RecyclerView recyclerView,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15145);
        ConstraintLayout t = getRootLayout();
        MethodTrace.exit(15145);
        return t;
    }

    /**
     * With no parent, the root's layout_* attributes are not resolved against any parent, and the
     * root is left detached.
     */
    @NonNull
    public static TitleRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(15105);
        TitleRecyclerBinding r = inflate(inflater, null, false);
        MethodTrace.exit(15105);
        return r;
    }

    @NonNull
    public static TitleRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(15112);
        // attachToRoot false makes inflate return the layout root, not the parent, so bind gets
        // the view that owns the ids.
        View root = inflater.inflate(LayoutIds.title_recycler, parent, false);
        // attachToParent true needs a non-null parent, because the root is added with addView.
        if (attachToParent) {
            parent.addView(root);
        }
        TitleRecyclerBinding r = bind(root);
        MethodTrace.exit(15112);
        return r;
    }

    @NonNull
    public static TitleRecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15141);
        int id;
        // Example: if contentLayout and titleText are found but the recycler is not, the break
        // leaves id at title_recycler_recycler_view, and titleBar is never searched.
        missingId: {
            id = ViewIds.title_recycler_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = ViewIds.title_recycler_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.title_recycler_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = ViewIds.title_recycler_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Casts the root to ConstraintLayout; a root of another type throws ClassCastException
            // here.
            TitleRecyclerBinding r = new TitleRecyclerBinding((ConstraintLayout) rootView, contentLayout, titleText, recyclerView, titleBar);
            MethodTrace.exit(15141);
            return r;
        }
        // Resolves the failing id to its resource name so the exception message names the view;
        // the trace exit below runs before the throw.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15141);
        throw npe;
    }
}
