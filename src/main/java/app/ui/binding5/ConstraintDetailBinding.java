/*
 * Wraps one inflated layout rooted at a ConstraintLayout, exposing six text views and a title bar
 * as final fields. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order. It then either builds the holder or throws, naming the first id it could not find. Once
 * built, the holder keeps the same views for its whole life, and getRoot gives the root to code
 * that only knows ViewBinding.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ConstraintDetailBinding implements ViewBinding {
    /**
     * Root of the bound tree; bind casts whatever view it receives to this type, so a root of
     * another class fails with ClassCastException before the constructor runs.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView textView6;

    /**
     * Stores the references without checks; NonNull is only an annotation, so a direct caller that
     * bypasses bind must pass real views itself.
     */
    public ConstraintDetailBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView textView1, @NonNull TextView textView2,
                                   @NonNull TextView textView3,
                                   @NonNull TextView textView4,
                                   @NonNull TextView textView5, @NonNull TitleBar titleBar,
                                   @NonNull TextView textView6) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.titleBar = titleBar;
        this.textView6 = textView6;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(23669);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(23669);
        return root;
    }

    @NonNull
    public static ConstraintDetailBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(23628);
        ConstraintDetailBinding constraintDetailBinding = inflate(inflater, null, false);
        MethodTrace.exit(23628);
        return constraintDetailBinding;
    }

    @NonNull
    public static ConstraintDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        MethodTrace.enter(23637);
        // Parent is passed with attachToRoot false so the inflater can build layout parameters
        // from it while still returning the layout's own root; attaching is left to the next step.
        View root = inflater.inflate(LayoutIds.constraintDetail, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing child still throws even though the root has
        // already been added to parent.
        ConstraintDetailBinding constraintDetailBinding = bind(root);
        MethodTrace.exit(23637);
        return constraintDetailBinding;
    }

    @NonNull
    public static ConstraintDetailBinding bind(@NonNull View rootView) {
        MethodTrace.enter(23665);
        // Leaves the block at the first missing child; id then holds the missing view's id.
        int id;
        // The order of lookups decides the message: if constraintDetailText3 and the title bar are
        // both absent, the block breaks at the third lookup and only that id is reported.
        missingId: {
            id = IdRes.constraintDetailText1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = IdRes.constraintDetailText2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = IdRes.constraintDetailText3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = IdRes.constraintDetailText4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = IdRes.constraintDetailText5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = IdRes.constraintDetailTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = IdRes.constraintDetailText6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            ConstraintDetailBinding binding = new ConstraintDetailBinding((ConstraintLayout) rootView, textView1,
                    textView2, textView3, textView4, textView5, titleBar, textView6);
            MethodTrace.exit(23665);
            return binding;
        }
        // Converts the numeric id into its resource name for the message; the trace exit comes
        // before the throw so enter and exit stay paired on this path as well.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException =
                new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23665);
        throw nullPointerException;
    }
}
