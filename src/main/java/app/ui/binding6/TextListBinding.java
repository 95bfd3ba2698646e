/*
 * Binds the LayoutRes.textList layout, rooted in a ConstraintLayout, to seven typed fields.
 * Instead of using a labeled block, bind nests one if per lookup, and each else branch records the
 * id that failed, so the single throw at the end names the first missing child. inflate inflates
 * without attaching, adds the view to the parent when asked, then binds.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;

public final class TextListBinding implements ViewBinding {
    /**
     * Same object as listRootName, since bind passes the root for both.
     */
    public final ConstraintLayout rootName;
    public final TextView pageTitle;
    public final TextView pageHint;
    public final TextView pageDesc;
    public final ConstraintLayout listRootName;
    public final RecyclerView listName;
    public final ConstraintLayout listFooterName;

    /**
     * Stores the arguments as given; the non-null values and the shared root come only from bind.
     */
    public TextListBinding(ConstraintLayout rootName, TextView pageTitle, TextView pageHint, TextView pageDesc, ConstraintLayout listRootName, RecyclerView listName, ConstraintLayout listFooterName) {
        this.rootName = rootName;
        this.pageTitle = pageTitle;
        this.pageHint = pageHint;
        this.pageDesc = pageDesc;
        this.listRootName = listRootName;
        this.listName = listName;
        this.listFooterName = listFooterName;
    }

    public ConstraintLayout getRootName() {
        return rootName;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(71942);
        // Returns the root through getRootName, between a begin and end trace pair with the same
        // number.
        ConstraintLayout rootName = getRootName();
        MethodTrace.end(71942);
        return rootName;
    }

    public static TextListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.begin(71928);
        // The inflater does not attach the view; the addView below does, and it needs a non-null
        // viewGroup when attachToParent is true.
        View root = layoutInflater.inflate(LayoutRes.textList, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        TextListBinding binding = bind(root);
        MethodTrace.end(71928);
        return binding;
    }

    public static TextListBinding bind(View view) {
        // Holds the id of the first view that is not found.
        int missingId;
        MethodTrace.begin(71941);
        int titleId = IdRes.textListPageTitle;
        // Lookups go title, hint, description, list, footer, and a failure at any step skips all
        // later ones. findChildViewById searches only the descendants of view.
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, titleId);
        if (titleView != null) {
            int hintId = IdRes.textListPageHint;
            TextView hintView = (TextView) ViewBindings.findChildViewById(view, hintId);
            if (hintView != null) {
                int descId = IdRes.textListPageDesc;
                TextView descView = (TextView) ViewBindings.findChildViewById(view, descId);
                if (descView != null) {
                    // The root is cast only after the three text views are found, so a missing
                    // text view is reported before a wrong root type would be.
                    ConstraintLayout listRoot = (ConstraintLayout) view;
                    int listId = IdRes.textListListName;
                    RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, listId);
                    if (listView != null) {
                        int footerId = IdRes.textListListFooterName;
                        ConstraintLayout footerView = (ConstraintLayout) ViewBindings.findChildViewById(view, footerId);
                        if (footerView != null) {
                            // listRoot is passed twice, becoming both rootName and listRootName.
                            TextListBinding binding = new TextListBinding(listRoot, titleView, hintView, descView, listRoot, listView, footerView);
                            MethodTrace.end(71941);
                            return binding;
                        }
                        missingId = footerId;
                    } else {
                        missingId = listId;
                    }
                } else {
                    missingId = descId;
                }
            } else {
                missingId = hintId;
            }
        } else {
            missingId = titleId;
        }
        // Each else branch above set missingId to the lookup that failed. For example, with title
        // and hint found but the description absent, missingId is IdRes.textListPageDesc, and that
        // resource's full name ends the message.
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        MethodTrace.end(71941);
        throw e;
    }
}
