/*
 * Holds typed references to the views of a layout rooted in a ConstraintLayout: a title bar, a
 * content layout, two text views, an image and a RecyclerView. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by ID and returns a binding only when
 * all six are found. Every method brackets its work with MethodTrace enter and exit calls, issuing
 * exit before each return or throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ConstraintListBinding implements ViewBinding {
    /**
     * Root of the layout, which is the same view that was passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TitleBar titleBar;

    public ConstraintListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView firstText, @NonNull ImageView imageView,
            @NonNull TextView secondText, @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.imageView = imageView;
        this.secondText = secondText;
        this.titleBar = titleBar;
    }

    /**
     * Satisfies ViewBinding by returning the root stored at construction; no lookup happens here.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        MethodTrace.enter(4402);
        ConstraintLayout constraintLayout = rootLayout;
        MethodTrace.exit(4402);
        return constraintLayout;
    }

    @NonNull
    public static ConstraintListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(4388);
        // The parent is passed so the inflater can build layout params suited to it, while false
        // keeps it from attaching. The view is added below only on request, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(LayoutRes.constraintList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ConstraintListBinding bind = bind(root);
        MethodTrace.exit(4388);
        return bind;
    }

    @NonNull
    public static ConstraintListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(4401);
        // id always holds the ID of the latest lookup, so a failed lookup reaches the throw with
        // that exact ID. For example, if the RecyclerView is found but the content layout is not,
        // the message cites constraintListContent's resource name.
        int id = IdRes.constraintListRecycler;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = IdRes.constraintListContent;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = IdRes.constraintListFirstText;
                TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (firstText != null) {
                    id = IdRes.constraintListImage;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        id = IdRes.constraintListSecondText;
                        TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (secondText != null) {
                            id = IdRes.constraintListTitleBar;
                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                            if (titleBar != null) {
                                // All six children exist. The root itself is cast to
                                // ConstraintLayout, so binding a root of another type throws
                                // ClassCastException.
                                ConstraintListBinding constraintListBinding = new ConstraintListBinding((ConstraintLayout) rootView, recyclerView, contentLayout, firstText, imageView, secondText, titleBar);
                                MethodTrace.exit(4401);
                                return constraintListBinding;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns that ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(4401);
        throw nullPointerException;
    }
}
