/*
 * Binds the title-bar layout, rooted at a ConstraintLayout, to typed fields for a TitleBar, two
 * text views and five LinearLayout sections. inflate forwards a null parent to inflateAttached,
 * which inflates LayoutIds.titleBarView, optionally adds the root to a parent and calls bind. bind
 * resolves the eight children in declaration order. The first absent one ends the lookup with a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public final class TitleBarViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found by ResourceIds.titleBarHeaderLayout. The five LinearLayout fields share one type, so
     * they are told apart only by the IDs used in bind; swapping two IDs would still compile but
     * bind the wrong sections.
     */
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout bottomLayout;

    public TitleBarViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout headerLayout,
                               @NonNull TextView titleText, @NonNull TitleBar titleBar, @NonNull LinearLayout contentLayout,
                               @NonNull LinearLayout listLayout, @NonNull LinearLayout footerLayout,
                               @NonNull TextView hintText, @NonNull LinearLayout bottomLayout) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.footerLayout = footerLayout;
        this.hintText = hintText;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        ConstraintLayout constraintLayout = rootLayout;
        return constraintLayout;
    }

    /**
     * Returns the same ConstraintLayout as getRootLayout, typed as View for the ViewBinding
     * interface; the trace enter and exit share one key.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(65787);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(65787);
        return rootLayout;
    }

    /**
     * Produces a detached binding: the root has no parent and no container layout params.
     */
    @NonNull
    public static TitleBarViewBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(65765);
        TitleBarViewBinding inflate = inflateAttached(inflater, null, false);
        MethodTrace.exit(65765);
        return inflate;
    }

    @NonNull
    public static TitleBarViewBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        MethodTrace.enter(65767);
        // Passing false here and attaching with addView afterwards means parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.titleBarView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleBarViewBinding bind = bind(root);
        MethodTrace.exit(65767);
        return bind;
    }

    @NonNull
    public static TitleBarViewBinding bind(@NonNull View rootView) {
        MethodTrace.enter(65784);
        int id;
        // A missing child breaks out of this block with id set to that child's ID. Control reaches
        // the return inside only when all eight are found.
        missingId:
        {
            id = ResourceIds.titleBarHeaderLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.titleBarTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.titleBarTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ResourceIds.titleBarContentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.titleBarListLayout;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = ResourceIds.titleBarFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.titleBarHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // This is the last required lookup; if it fails, id is
            // ResourceIds.titleBarBottomLayout and the message names that resource.
            id = ResourceIds.titleBarBottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it must be the ConstraintLayout itself. A
            // different root type throws ClassCastException only after all child lookups pass.
            TitleBarViewBinding titleBarViewBinding = new TitleBarViewBinding((ConstraintLayout) rootView,
                    headerLayout, titleText, titleBar, contentLayout, listLayout, footerLayout, hintText, bottomLayout);
            MethodTrace.exit(65784);
            return titleBarViewBinding;
        }
        // getResourceName renders id in package:type/entry form for the message, and exit is
        // traced before the throw so enter and exit stay paired.
        String missingId2 = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId2));
        MethodTrace.exit(65784);
        throw nullPointerException;
    }
}
