/*
 * Gives typed access to the home layout: its root ConstraintLayout, an inner content layout, a
 * list, a LinearLayout, a button and a title bar. inflate creates the layout and hands its root to
 * bind. bind resolves every child by id in a fixed order and throws if any is absent, so a
 * returned binding never holds a null view. Each method pairs its MethodTrace enter and exit under
 * one number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;
import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

public final class HomeBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ConstraintLayout contentLayout;

    public final RecyclerView recyclerView;

    public final LinearLayout linearLayout;

    public final Button button;

    public final TitleBar titleBar;

    public HomeBinding(ConstraintLayout root, ConstraintLayout contentLayout, RecyclerView recyclerView, LinearLayout linearLayout, Button button, TitleBar titleBar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
        this.button = button;
        this.titleBar = titleBar;
    }

    /**
     * Each nested check runs only if the previous view was found. id is updated before each
     * lookup, so if the content layout exists but the list does not, the thrown message names the
     * list's id.
     */
    public static HomeBinding bind(View view) {
        MethodTrace.enter(54857);
        int id = ViewIds.homeContentLayout;
        ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = ViewIds.homeList;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = ViewIds.homeLinearLayout;
                LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ViewIds.homeButton;
                    Button button = (Button)ViewBindings.findChildViewById(view, id);
                    if (button != null) {
                        id = ViewIds.homeTitleBar;
                        TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
                        if (titleBar != null) {
                            HomeBinding homeBinding = new HomeBinding((ConstraintLayout)view, constraintLayout, recyclerView, linearLayout, button, titleBar);
                            MethodTrace.exit(54857);
                            return homeBinding;
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String s = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(s));
        MethodTrace.exit(54857);
        throw nullPointerException;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add the root to a hierarchy
     * itself.
     */
    public static HomeBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(54819);
        HomeBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(54819);
        return inflate;
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(54826);
        // The parent is passed, but attachment is left to the next step, so the inflated root can
        // still take the parent's layout parameters. Passing attachToParent true needs a non-null
        // parent, or addView throws.
        View view = inflater.inflate(LayoutIds.home, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        HomeBinding bind = bind(view);
        MethodTrace.exit(54826);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(54859);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(54859);
        return layout;
    }
}
