/*
 * Holds typed references to the views of a screen layout whose root is a ConstraintLayout. bind
 * finds five required children by id under the root and fails with the resource name of the first
 * missing id; containerF is not looked up but is the root itself. The inflate methods build the
 * tree from the layout resource and hand its root to bind.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.viewpager.ViewPager;
import tracelog.MethodTrace;

public final class PagerScreenBinding implements ViewBinding {

    /**
     * This is the same object as containerF, because bind passes the one rootView, cast to
     * ConstraintLayout, for both.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView labelB;

    @NonNull
    public final TextView labelC;

    @NonNull
    public final ConstraintLayout containerD;

    @NonNull
    public final TextView labelE;

    @NonNull
    public final ConstraintLayout containerF;

    @NonNull
    public final TitleBar titleBar;

    /**
     * ViewPager is the imported library class, not the AndroidX one of the same name. The layout
     * element with this id has to be that class for bind's cast to succeed.
     */
    @NonNull
    public final ViewPager pager;

    /**
     * Stores the views without checks. When called from bind, root and containerF receive the same
     * object, while direct callers may pass anything.
     */
    public PagerScreenBinding(
        @NonNull ConstraintLayout root,
        @NonNull TextView labelB,
        @NonNull TextView labelC,
        @NonNull ConstraintLayout containerD,
        @NonNull TextView labelE,
        @NonNull ConstraintLayout containerF,
        @NonNull TitleBar titleBar,
        @NonNull ViewPager pager
    ) {
        this.root = root;
        this.labelB = labelB;
        this.labelC = labelC;
        this.containerD = containerD;
        this.labelE = labelE;
        this.containerF = containerF;
        this.titleBar = titleBar;
        this.pager = pager;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(82029);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(82029);
        return rootLayout;
    }

    /**
     * Needs an inflated tree whose top is a ConstraintLayout. Children are searched in field
     * order, and the first null result stops the search.
     */
    @NonNull
    public static PagerScreenBinding bind(@NonNull View rootView) {
        MethodTrace.enter(82028);
        int id;
        missingId: {
            id = ViewIds.pagerScreenLabelB;
            TextView labelB = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelB == null) {
                break missingId;
            }

            id = ViewIds.pagerScreenLabelC;
            TextView labelC = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelC == null) {
                break missingId;
            }

            id = ViewIds.pagerScreenContainerD;
            ConstraintLayout containerD = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (containerD == null) {
                break missingId;
            }

            id = ViewIds.pagerScreenLabelE;
            TextView labelE = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (labelE == null) {
                break missingId;
            }

            // containerF needs no lookup: it is the root, so it always exists. This cast runs
            // before the titleBar lookup, so a root of the wrong type throws ClassCastException
            // before titleBar and pager are searched.
            ConstraintLayout containerF = (ConstraintLayout) rootView;
            id = ViewIds.pagerScreenTitleBar;
            TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.pagerScreenPager;
            ViewPager pager = (ViewPager)ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Because containerF equals rootView, the same ConstraintLayout fills two constructor
            // slots.
            PagerScreenBinding binding = new PagerScreenBinding((ConstraintLayout) rootView, labelB,
                    labelC, containerD, labelE, containerF, titleBar, pager);
            MethodTrace.exit(82028);
            return binding;
        }
        // Example: if labelB through labelE are found but titleBar is not, id still equals
        // ViewIds.pagerScreenTitleBar, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(82028);
        throw exception;
    }

    /**
     * Inflates with no parent and leaves the root unattached; the caller must place it in a
     * hierarchy.
     */
    @NonNull
    public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(82019);
        PagerScreenBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(82019);
        return binding;
    }

    @NonNull
    public static PagerScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(82023);
        // The inflater never attaches, so the root itself is returned. When attachToParent is
        // true, parent must be non-null for the addView call below.
        View root = inflater.inflate(LayoutIds.pagerScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        PagerScreenBinding binding = bind(root);
        MethodTrace.exit(82023);
        return binding;
    }
}
