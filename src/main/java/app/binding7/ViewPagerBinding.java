/*
 * Binds a view pager layout: a root ConstraintLayout with two included sub-layouts, a TitleBar, a
 * divider view, a LinearLayout container and a ViewPager. inflate calls inflateWithParent, which
 * inflates the layout, optionally appends it to a parent and passes the root to bind. bind finds
 * each child in order and, for the two included layouts, passes the found view to that layout's
 * own binding class. If any id is missing, it throws a NullPointerException naming the first one.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;
import ui.binding2.IncludeBindingTwo;

public final class ViewPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Built by CardItemBinding.bind from the view with id viewPagerFirstInclude rather than
     * holding that view directly.
     */
    @NonNull
    public final CardItemBinding firstInclude;

    /**
     * Built by IncludeBindingTwo.bind from the view with id viewPagerSecondInclude.
     */
    @NonNull
    public final IncludeBindingTwo secondInclude;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores the given references only. The two include bindings must already be bound, as bind
     * arranges.
     */
    public ViewPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull CardItemBinding firstInclude,
            @NonNull IncludeBindingTwo secondInclude, @NonNull TitleBar titleBar,
            @NonNull View divider, @NonNull LinearLayout container,
            @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.firstInclude = firstInclude;
        this.secondInclude = secondInclude;
        this.titleBar = titleBar;
        this.divider = divider;
        this.container = container;
        this.viewPager = viewPager;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to getRootLayout so both accessors return the same ConstraintLayout.
        MethodTrace.enter(57688);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(57688);
        return constraintLayout;
    }

    public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(57651);
        ViewPagerBinding viewPagerBinding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(57651);
        return viewPagerBinding;
    }

    public static ViewPagerBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(57657);
        // attachToRoot is false, so inflate returns the layout root that bind casts to
        // ConstraintLayout. When attachToParent is true, the root is added afterwards with
        // addView, so parent must then be non-null.
        View root = inflater.inflate(LayoutIds.viewPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ViewPagerBinding viewPagerBinding = bind(root);
        MethodTrace.exit(57657);
        return viewPagerBinding;
    }

    public static ViewPagerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(57687);
        // Each include is found as a plain View and immediately handed to its binding's bind
        // before the next lookup. Any failure inside that nested bind therefore surfaces before
        // the title bar or later views are searched for.
        int i = ViewIds.viewPagerFirstInclude;
        View first = ViewBindings
                .findChildViewById(rootView, i);
        if (first != null) {
            CardItemBinding firstInclude = CardItemBinding.bind(first);
            i = ViewIds.viewPagerSecondInclude;
            View second = ViewBindings
                    .findChildViewById(rootView, i);
            if (second != null) {
                IncludeBindingTwo secondInclude = IncludeBindingTwo.bind(second);
                i = ViewIds.viewPagerTitleBar;
                TitleBar titleBar = (TitleBar) ViewBindings
                        .findChildViewById(rootView, i);
                if (titleBar != null) {
                    i = ViewIds.viewPagerDivider;
                    // Kept as a plain View with no cast, so any view type with this id is
                    // accepted.
                    View divider = ViewBindings
                            .findChildViewById(rootView, i);
                    if (divider != null) {
                        i = ViewIds.viewPagerContainer;
                        LinearLayout container = (LinearLayout) ViewBindings
                                .findChildViewById(rootView, i);
                        if (container != null) {
                            i = ViewIds.viewPager;
                            ViewPager viewPager = (ViewPager) ViewBindings
                                    .findChildViewById(rootView, i);
                            if (viewPager != null) {
                                // rootView must be a ConstraintLayout, or this cast throws
                                // ClassCastException. The include bindings created earlier are
                                // passed in, not the raw include views.
                                ViewPagerBinding viewPagerBinding = new ViewPagerBinding((ConstraintLayout) rootView,
                                        firstInclude, secondInclude, titleBar, divider, container, viewPager);
                                MethodTrace.exit(57687);
                                return viewPagerBinding;
                            }
                        }
                    }
                }
            }
        }
        // i still holds the id of the first lookup that returned null. For example, if both
        // includes and the title bar are found but viewPagerDivider is not, the message names the
        // divider. exit is called before the throw to match the earlier enter.
        String missingId = rootView.getResources().getResourceName(i);
        NullPointerException nullPointerException = new NullPointerException(
                "Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(57687);
        throw nullPointerException;
    }
}
