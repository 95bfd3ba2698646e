/*
 * Gives typed fields for the seven identified child views of the layout LayoutIds.loadMoreList and
 * for its LinearLayout root. Both inflate overloads end in bind, which looks up each child by its
 * ViewIds entry. bind returns a binding only when all seven exist and throws otherwise. getRoot
 * and getRootLayout return the same root object. Every method here except the constructor and
 * getRootLayout wraps its work in a MethodTrace enter and exit pair that shares one number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class LoadMoreListBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout. Unlike the other fields it is not found by
     * id, and getRoot hands it out typed as View.
     */
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TPRecycleViewLoadMore loadMoreList;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final TextView footerText;

    /**
     * Stores its arguments in order and checks nothing. emptyText and footerText share the
     * TextView type, so swapping them in a call compiles yet binds the wrong views.
     */
    public LoadMoreListBinding(@NonNull LinearLayout rootView,
                               @NonNull FrameLayout frameContainer,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull TextView emptyText,
                               @NonNull TPRecycleViewLoadMore loadMoreList,
                               @NonNull TitleBar titleBar,
                               @NonNull Guideline guideline,
                               @NonNull TextView footerText) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.contentLayout = contentLayout;
        this.emptyText = emptyText;
        this.loadMoreList = loadMoreList;
        this.titleBar = titleBar;
        this.guideline = guideline;
        this.footerText = footerText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(58068);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(58068);
        return rootLayout;
    }

    @NonNull
    public static LoadMoreListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(58043);
        LoadMoreListBinding loadMoreListBinding = inflate(inflater, null, false);
        MethodTrace.exit(58043);
        return loadMoreListBinding;
    }

    @NonNull
    public static LoadMoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(58048);
        // Attachment is always false here, so inflate returns the layout's own root. Passing true
        // would return parent instead, and bind would then search and cast the wrong view. When
        // parent is given, it only supplies layout parameters to the root.
        View root = inflater.inflate(LayoutIds.loadMoreList, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        LoadMoreListBinding bind = bind(root);
        MethodTrace.exit(58048);
        return bind;
    }

    @NonNull
    public static LoadMoreListBinding bind(@NonNull View rootView) {
        int id;
        MethodTrace.enter(58065);
        // id is reassigned before every lookup, so when one fails it still holds the id of that
        // first missing view for the message at the end.
        id = ViewIds.loadMoreListFrameContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = ViewIds.loadMoreListContentLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout != null) {
                id = ViewIds.loadMoreListEmptyText;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = ViewIds.loadMoreListView;
                    TPRecycleViewLoadMore loadMoreList = (TPRecycleViewLoadMore) ViewBindings.findChildViewById(rootView, id);
                    if (loadMoreList != null) {
                        id = ViewIds.loadMoreListTitleBar;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            id = ViewIds.loadMoreListGuideline;
                            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guideline != null) {
                                id = ViewIds.loadMoreListFooterText;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    // The root is cast only after all seven children are found. A
                                    // root that is not a LinearLayout therefore throws
                                    // ClassCastException, not the missing-view error.
                                    LoadMoreListBinding loadMoreListBinding = new LoadMoreListBinding((LinearLayout) rootView, frameLayout, constraintLayout, textView, loadMoreList, titleBar, guideline, textView2);
                                    MethodTrace.exit(58065);
                                    return loadMoreListBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the frame, content layout, empty text and list are found but the title bar
        // is not, id equals ViewIds.loadMoreListTitleBar. The message then ends with that
        // resource's name, and the views already found are dropped.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(58065);
        throw nullPointerException;
    }
}
