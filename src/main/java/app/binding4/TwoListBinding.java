/*
 * Gives typed access to the two_list layout: a LinearLayout root holding two RecyclerViews and a
 * TitleBar. Either inflate overload builds the tree and passes the root to bind. Bind looks up the
 * first list, then the second, then the title bar. It creates the binding only when all three
 * exist, and otherwise throws a NullPointerException naming the missing id. getRoot, inflate and
 * bind each trace an enter and exit that share one number.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res2.ViewIds2;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class TwoListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Both list parameters are RecyclerView, so passing them in reverse order compiles but swaps
     * firstList and secondList. Bind passes them in lookup order.
     */
    public TwoListBinding(@NonNull LinearLayout rootLayout,
            @NonNull RecyclerView firstList,
            @NonNull RecyclerView secondList,
            @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        MethodTrace.enter(7038);
        LinearLayout linearLayout = rootLayout;
        MethodTrace.exit(7038);
        return linearLayout;
    }

    @NonNull
    public static TwoListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(7013);
        // The result is unattached and built without a parent, so the root gets no parent-based
        // layout params; the caller must add getRoot() itself.
        TwoListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(7013);
        return inflate;
    }

    @NonNull
    public static TwoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(7019);
        // No attaching here, so bind receives the layout root. When attachToParent is true,
        // addView below needs a non-null parent.
        View root = inflater.inflate(LayoutIds.two_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TwoListBinding bind = bind(root);
        MethodTrace.exit(7019);
        return bind;
    }

    @NonNull
    public static TwoListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(7035);
        // id is reassigned before each of the three lookups so the error can name whichever was
        // missing.
        int id = ViewIds2.two_list_first_list;
        RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (firstList != null) {
            id = ViewIds2.two_list_second_list;
            RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (secondList != null) {
                id = ViewIds2.two_list_title_bar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    // The root is cast to LinearLayout; a layout with another root type throws
                    // ClassCastException here.
                    TwoListBinding twoListBinding = new TwoListBinding((LinearLayout) rootView, firstList, secondList, titleBar);
                    MethodTrace.exit(7035);
                    return twoListBinding;
                }
            }
        }
        // Example: if both lists are found but the title bar is not, id equals
        // ViewIds2.two_list_title_bar, and its resource name is appended to the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // Exit is traced before the throw so this method's enter is closed on failure too.
        MethodTrace.exit(7035);
        throw nullPointerException;
    }
}
