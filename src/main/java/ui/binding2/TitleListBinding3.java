/*
 * Binds a layout with a ConstraintLayout root containing a content ConstraintLayout, a
 * RecyclerView, a TitleBar, three TextViews and a CheckBox. Two inflate overloads build the tree:
 * one with no parent, and one that can add the root to a parent. Both pass the root to bind, which
 * resolves the seven children in a fixed order. bind either returns the binding or throws a
 * NullPointerException naming the first id it could not find. getRoot returns the root as a View
 * under MethodTrace calls.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds2;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class TitleListBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Assigned by position. firstText, secondText and thirdText share a type, so their order here
     * and in bind must match.
     */
    public TitleListBinding3(@NonNull ConstraintLayout rootLayout,
                             @NonNull ConstraintLayout contentLayout,
                             @NonNull RecyclerView recyclerView,
                             @NonNull TitleBar titleBar,
                             @NonNull TextView firstText,
                             @NonNull TextView secondText,
                             @NonNull TextView thirdText,
                             @NonNull CheckBox checkBox) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.checkBox = checkBox;
    }

    /**
     * Returns the root with its concrete type and without trace calls.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(81166);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(81166);
        return constraintLayout;
    }

    @NonNull
    public static TitleListBinding3 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81154);
        TitleListBinding3 binding = inflate(inflater, null, false);
        MethodTrace.exit(81154);
        return binding;
    }

    @NonNull
    public static TitleListBinding3 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean b) {
        MethodTrace.enter(81158);
        // Inflated detached so the returned view is the layout root that bind expects; the parent
        // only shapes layout params.
        View root = inflater.inflate(ResourceIds2.titleListLayout, parent, false);
        // A true b needs a non-null parent, because the root is then added with addView.
        if (b) {
            parent.addView(root);
        }
        TitleListBinding3 binding = bind(root);
        MethodTrace.exit(81158);
        return binding;
    }

    @NonNull
    public static TitleListBinding3 bind(@NonNull View rootView) {
        MethodTrace.enter(81164);
        // Each lookup sets id first, so after a miss id identifies the absent view. For example,
        // if the first three lookups succeed but firstText is missing, id equals firstTextId and
        // the message carries its resource name.
        int id = ViewIds.contentLayoutId;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {
            id = ViewIds.recyclerViewId;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ViewIds.titleBarId;
                // The generic result is cast to TitleBar. A view with this id but another class
                // throws ClassCastException instead of the missing-view error.
                TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                if (titleBar != null) {
                    id = ViewIds.firstTextId;
                    TextView firstText = ViewBindings.findChildViewById(rootView, id);
                    if (firstText != null) {
                        id = ViewIds.secondTextId;
                        TextView secondText = ViewBindings.findChildViewById(rootView, id);
                        if (secondText != null) {
                            id = ViewIds.thirdTextId;
                            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                            if (thirdText != null) {
                                id = ViewIds.checkBoxId;
                                CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
                                if (checkBox != null) {
                                    // rootView is cast to ConstraintLayout unchecked; a different
                                    // root type throws here.
                                    TitleListBinding3 binding = new TitleListBinding3((ConstraintLayout) rootView, contentLayout, recyclerView, titleBar, firstText, secondText, thirdText, checkBox);
                                    MethodTrace.exit(81164);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. exit runs before the throw, closing the trace
        // entry opened at the top of bind.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(81164);
        throw nullPointerException;
    }
}
