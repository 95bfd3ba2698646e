/*
 * Binds a list screen whose root is a RelativeLayout holding a TitleBar, two RecyclerViews, four
 * TextViews, an ImageView and a nested RelativeLayout. The inflate overloads create the tree from
 * LayoutIds.listScreen, and bind resolves each child by id in a fixed order into final fields. The
 * first lookup that returns null aborts with a NullPointerException carrying that view's resource
 * name, so a constructed binding has no null fields.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

public final class ListScreenBinding implements ViewBinding {

    public final RelativeLayout rootLayout;

    public final TitleBar titleBar;

    public final RecyclerView recyclerView1;

    public final TextView textView1;

    public final RecyclerView recyclerView2;

    public final TextView textView2;

    public final TextView textView3;

    public final ImageView imageView1;

    public final RelativeLayout relativeLayout1;

    public final TextView textView4;

    public ListScreenBinding(RelativeLayout rootLayout, TitleBar titleBar,
            RecyclerView recyclerView1, TextView textView1,
            RecyclerView recyclerView2, TextView textView2,
            TextView textView3, ImageView imageView1,
            RelativeLayout relativeLayout1, TextView textView4) {
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.recyclerView1 = recyclerView1;
        this.textView1 = textView1;
        this.recyclerView2 = recyclerView2;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.imageView1 = imageView1;
        this.relativeLayout1 = relativeLayout1;
        this.textView4 = textView4;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        // Returns the root RelativeLayout for the ViewBinding contract, wrapped in MethodTrace
        // enter and exit calls with the same id.
        MethodTrace.enter(81673);
        RelativeLayout localRelativeLayout = getRootLayout();
        MethodTrace.exit(81673);
        return localRelativeLayout;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(81662);
        // The no-parent form: the root is neither attached nor given parent layout params.
        ListScreenBinding localListScreenBinding = inflate(inflater, null, false);
        MethodTrace.exit(81662);
        return localListScreenBinding;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81665);
        // attachToRoot is false so the returned view is the layout root that bind expects,
        // whatever parent is passed.
        View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        if (attachToParent) {
            // Attaching is explicit and needs a non-null parent when attachToParent is true.
            // Otherwise addView throws a NullPointerException.
            parent.addView(root);
        }
        ListScreenBinding localListScreenBinding = bind(root);
        MethodTrace.exit(81665);
        return localListScreenBinding;
    }

    public static ListScreenBinding bind(View rootView) {
        MethodTrace.enter(81672);
        // i records the id of the lookup in progress, so the failure path reports the first
        // missing view. For example, if recyclerView2 is absent, i stays listScreenList2 and the
        // last five lookups never run.
        int i = ViewIds.listScreenTitleBar;
        // The search covers the root's descendants, not the root. A view with this id but another
        // class throws a ClassCastException here.
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, i);
        if (titleBar != null) {
            i = ViewIds.listScreenList1;
            RecyclerView recyclerView1 = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerView1 != null) {
                i = ViewIds.listScreenText1;
                TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView1 != null) {
                    i = ViewIds.listScreenList2;
                    RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                    if (recyclerView2 != null) {
                        i = ViewIds.listScreenText2;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (textView2 != null) {
                            i = ViewIds.listScreenText3;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView3 != null) {
                                i = ViewIds.listScreenImage;
                                // The remaining lookups follow the same pattern. Each is reached
                                // only when every earlier one found its view.
                                ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                if (imageView1 != null) {
                                    i = ViewIds.listScreenLayout;
                                    RelativeLayout relativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (relativeLayout1 != null) {
                                        i = ViewIds.listScreenText4;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                        if (textView4 != null) {
                                            // The root is cast to RelativeLayout only after all
                                            // nine children are found. A root of another class
                                            // fails here with a ClassCastException.
                                            ListScreenBinding localListScreenBinding = new ListScreenBinding(
                                                    (RelativeLayout) rootView, titleBar, recyclerView1, textView1,
                                                    recyclerView2, textView2, textView3, imageView1, relativeLayout1, textView4);
                                            MethodTrace.exit(81672);
                                            return localListScreenBinding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup yielded null. The id left in i becomes the resource name
        // shown in the message.
        String resourceName = rootView.getResources().getResourceName(i);
        NullPointerException localNullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // The trace exit is recorded before throwing, keeping it paired with the enter at the top
        // of bind.
        MethodTrace.exit(81672);
        throw localNullPointerException;
    }
}
