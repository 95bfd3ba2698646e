/*
 * Binds the title_tab layout, whose three children (a FrameLayout, a TabLayout and a TitleBar) are
 * all optional. bind therefore never throws for a missing view and simply leaves absent ones null.
 * inflate and inflateAndAttach inflate the layout resource, optionally attach it to a parent, and
 * pass its root to bind.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class TitleTabBinding implements ViewBinding {

    /**
     * rootView and main are both set to the view passed to bind, so they hold the same object.
     * Neither is cast, so any View type is accepted as the root.
     */
    @NonNull
    public final View rootView;

    @Nullable
    public final FrameLayout frameContainer;

    @NonNull
    public final View main;

    @Nullable
    public final TabLayout tabLayout;

    @Nullable
    public final TitleBar titleBar;

    public TitleTabBinding(@NonNull View rootView, @Nullable FrameLayout frameContainer, @NonNull View main, @Nullable TabLayout tabLayout, @Nullable TitleBar titleBar) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.main = main;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static TitleTabBinding bind(@NonNull View view) {
        MethodTrace.enter(9044);
        // No id is tracked and no null check is made: each lookup's result is stored as returned,
        // null included.
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(view, ViewIds.frame_container);
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, ViewIds.tab_layout);
        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, ViewIds.title_bar);
        TitleTabBinding titleTabBinding = new TitleTabBinding(view, frameContainer, view, tabLayout, titleBar);
        MethodTrace.exit(9044);
        return titleTabBinding;
    }

    @NonNull
    public static TitleTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        MethodTrace.enter(9037);
        TitleTabBinding binding = inflateAndAttach(layoutInflater, null, false);
        MethodTrace.exit(9037);
        return binding;
    }

    @NonNull
    public static TitleTabBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(9041);
        View root = layoutInflater.inflate(LayoutIds.title_tab, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        TitleTabBinding binding = bind(root);
        MethodTrace.exit(9041);
        return binding;
    }

    /**
     * Returns rootView directly, without the trace calls that the factory methods make.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
