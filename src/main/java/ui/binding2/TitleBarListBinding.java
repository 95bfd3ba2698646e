/*
 * Binds a RelativeLayout screen holding a TitleBar, a title TextView, a RecyclerView and two
 * RelativeLayout containers, all of them required. Callers either inflate through one of the two
 * inflate overloads, the shorter of which passes a null parent with attaching off, or hand an
 * existing root to bind. bind searches for the five children in order and stops at the first
 * absent one, throwing an exception that names its id.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

/**
 * 标题栏和列表视图绑定。
 */
public final class TitleBarListBinding implements ViewBinding {

    /**
     * Every child field is final and, when set by bind, non-null.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout firstContainer;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final RelativeLayout secondContainer;
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final RelativeLayout rootView;

    /**
     * Plain assignment with no validation; the NonNull annotations are upheld only by bind.
     */
    public TitleBarListBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
                               @NonNull RelativeLayout firstContainer, @NonNull RecyclerView listView,
                               @NonNull RelativeLayout secondContainer, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstContainer = firstContainer;
        this.listView = listView;
        this.secondContainer = secondContainer;
        this.titleBar = titleBar;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(81032);
        RelativeLayout root = getRootView();
        MethodTrace.exit(81032);
        return root;
    }

    /**
     * The returned root is attached to nothing, so the caller must add it to a container.
     */
    @NonNull
    public static TitleBarListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(81020);
        TitleBarListBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(81020);
        return inflate;
    }

    @NonNull
    public static TitleBarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        MethodTrace.enter(81022);
        // attachToRoot is always false here; any attaching is done by the explicit addView, which
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds.titleBarListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarListBinding bind = bind(root);
        MethodTrace.exit(81022);
        return bind;
    }

    @NonNull
    public static TitleBarListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(81030);
        // id is reassigned before each search, so if the RecyclerView is missing id holds
        // titleBarListRecyclerView and the second container and title bar are never searched.
        int id = ViewIds.titleBarListTitleText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = ViewIds.titleBarListFirstContainer;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout != null) {
                id = ViewIds.titleBarListRecyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.titleBarListSecondContainer;
                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (relativeLayout2 != null) {
                        id = ViewIds.titleBarListTitleBar;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            // Built only when all five children exist; the cast requires a
                            // RelativeLayout root.
                            TitleBarListBinding titleBarListBinding = new TitleBarListBinding((RelativeLayout) rootView,
                                    textView, relativeLayout, recyclerView, relativeLayout2, titleBar);
                            MethodTrace.exit(81030);
                            return titleBarListBinding;
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its resource name for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        // exit is called before throwing so the trace stays balanced.
        MethodTrace.exit(81030);
        throw nullPointerException;
    }
}
