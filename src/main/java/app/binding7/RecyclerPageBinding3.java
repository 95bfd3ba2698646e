/*
 * Binds a page layout to typed fields: a title bar, a RecyclerView inside a list layout, back and
 * next buttons, a status text, and a frame and a linear container. inflate builds the view tree
 * from LayoutIds.recyclerPage and passes the root straight to bind. bind finds the eight children
 * by ID in a fixed order and either returns the binding or throws for the first one absent. The
 * one-argument inflate is a shorthand with no parent, and getRoot hands back the RelativeLayout
 * root for the caller to place on screen.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class RecyclerPageBinding3 implements ViewBinding {
    /**
     * The inflated or passed-in view itself, cast to RelativeLayout; getRoot and getRootLayout
     * both return it.
     */
    public final RelativeLayout rootLayout;

    public final Button nextButton;

    public final RelativeLayout listLayout;

    public final FrameLayout frameContainer;

    public final LinearLayout linearContainer;

    public final Button backButton;

    public final RecyclerView recyclerView;

    public final TitleBar titleBar;

    public final TextView statusText;

    /**
     * Parameter order mirrors the lookups in bind, not the field order. backButton and nextButton
     * are both Buttons, so swapping them would still compile but bind each field to the other
     * button.
     */
    public RecyclerPageBinding3(RelativeLayout rootLayout, Button backButton, FrameLayout frameContainer, LinearLayout linearContainer, Button nextButton, TextView statusText, RelativeLayout listLayout, RecyclerView recyclerView, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.nextButton = nextButton;
        this.statusText = statusText;
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        MethodTrace.enter(58203);
        RelativeLayout root = getRootLayout();
        MethodTrace.exit(58203);
        return root;
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Inflates with a null parent and no attach. The root therefore has no container to resolve
     * its layout params against, and the caller must add getRoot to a parent itself.
     */
    public static RecyclerPageBinding3 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(58155);
        RecyclerPageBinding3 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(58155);
        return inflate;
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, because addView is called on it
     * directly.
     */
    public static RecyclerPageBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(58163);
        // attachToRoot is always false here. A non-null viewGroup only supplies layout params, and
        // attaching happens solely through the explicit addView below.
        View view = layoutInflater.inflate(LayoutIds.recyclerPage, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // bind runs after any attach, so if a child is missing, the exception is thrown with the
        // view already added to viewGroup.
        RecyclerPageBinding3 bind = bind(view);
        MethodTrace.exit(58163);
        return bind;
    }

    /**
     * Each lookup sits inside the previous lookup's null check, so the search stops at the first
     * absent child. All eight children must exist beneath view for a binding to be returned, and
     * view must be a RelativeLayout for the final cast.
     */
    public static RecyclerPageBinding3 bind(View view) {
        String resourceName;
        MethodTrace.enter(58199);
        // id is overwritten just before each lookup, so after a failure it names the view not
        // found. For example, if the back button through the list layout are all present but the
        // list is not, id is recyclerPageRecyclerView.
        int id = ViewIds.recyclerPageBackButton;
        // The cast comes before the null check. A null result passes the cast and is caught by the
        // check, but a view of the wrong class at this ID throws ClassCastException instead of the
        // missing-view error.
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ViewIds.recyclerPageFrameContainer;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = ViewIds.recyclerPageLinearContainer;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ViewIds.recyclerPageNextButton;
                    Button button2 = (Button) ViewBindings.findChildViewById(view, id);
                    if (button2 != null) {
                        id = ViewIds.recyclerPageStatusText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            id = ViewIds.recyclerPageListLayout;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                            if (relativeLayout != null) {
                                id = ViewIds.recyclerPageRecyclerView;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                if (recyclerView != null) {
                                    id = ViewIds.recyclerPageTitleBar;
                                    // TitleBar is a custom class, so the layout must declare that
                                    // class, or a subclass, at this ID for the cast to succeed.
                                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                    if (titleBar != null) {
                                        // Reached only with every lookup non-null; arguments go in
                                        // lookup order to match the constructor.
                                        RecyclerPageBinding3 recyclerPageBinding3 = new RecyclerPageBinding3((RelativeLayout) view, button, frameLayout, linearLayout, button2, textView, relativeLayout, recyclerView, titleBar);
                                        MethodTrace.exit(58199);
                                        return recyclerPageBinding3;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id of the first missing view into its resource name for the message;
        // getResourceName needs the id to exist in view's resources.
        resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // exit is logged before throwing, so the failure path also closes the matching enter call.
        MethodTrace.exit(58199);
        throw nullPointerException;
    }
}
