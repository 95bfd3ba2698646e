/*
 * Holds typed references to the main screen layout: a LinearLayout root and ten child views,
 * namely a back button, three containers, a TabLayout, four text or image views and a ViewPager.
 * The inflate methods inflate the layout resource and pass its root to bind. bind finds each child
 * by ID in a fixed order and throws NullPointerException naming the first missing resource, so a
 * binding only comes out of bind with every field set. The class wires nothing together: it links
 * no tabs to the pager and sets no listeners.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * 主界面的布局绑定。
 */
public final class MainLayoutBinding implements ViewBinding {
    /**
     * The same object getRoot returns; filled by casting the view handed to bind.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final FrameLayout topContainer;

    @NonNull
    public final RelativeLayout headerContainer;

    /**
     * Kept as found; nothing in this class connects it to viewPager.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView logoView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView hintView;

    /**
     * No adapter is set here; the binding only exposes the view.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * Argument order must match the call in bind. topContainer and contentContainer share a type,
     * as do titleView, subtitleView and hintView, so a swap still compiles but labels the wrong
     * views.
     */
    public MainLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull FrameLayout topContainer,
            @NonNull RelativeLayout headerContainer,
            @NonNull TabLayout tabLayout,
            @NonNull FrameLayout contentContainer,
            @NonNull TextView titleView,
            @NonNull ImageView logoView,
            @NonNull TextView subtitleView,
            @NonNull TextView hintView,
            @NonNull ViewPager viewPager
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.topContainer = topContainer;
        this.headerContainer = headerContainer;
        this.tabLayout = tabLayout;
        this.contentContainer = contentContainer;
        this.titleView = titleView;
        this.logoView = logoView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the stored root; no lookup or inflation happens on this call.
        MethodTrace.enter(36856);

        LinearLayout root = rootView;

        MethodTrace.exit(36856);
        return root;
    }

    @NonNull
    public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(36767);

        // No parent and no attach: the root's layout_ attributes are not turned into LayoutParams.
        MainLayoutBinding binding = inflate(inflater, null, false);

        MethodTrace.exit(36767);
        return binding;
    }

    @NonNull
    public static MainLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        MethodTrace.enter(36774);

        // Always inflated detached; parent, if given, is used only to build LayoutParams of its
        // type.
        View root = inflater.inflate(LayoutIds.mainLayout, parent, false);
        // When true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing child throws after the root is already inside
        // parent.
        MainLayoutBinding binding = bind(root);

        MethodTrace.exit(36774);
        return binding;
    }

    @NonNull
    public static MainLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(36852);

        // Reused for each lookup so the failure message names the ID being checked.
        int id;

        // Checked first: if the back button and the ViewPager are both missing, the message names
        // ViewIds.mainBackButton and the ViewPager is never looked up.
        id = ViewIds.mainBackButton;
        // The generic result is cast to Button at this assignment, so a view with this ID of
        // another class throws ClassCastException here.
        Button backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            // getResourceName gives the ID's package:type/name form; it throws
            // Resources.NotFoundException if the ID is not a known resource.
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            // Trace exit runs before the throw so this method's enter and exit stay paired.
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainTopContainer;
        FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
        if (topContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainHeaderContainer;
        // A RelativeLayout, unlike the two FrameLayout containers, so the view with this ID must
        // be of that class.
        RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
        if (headerContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainTabLayout;
        // TabLayout from the Material Components library; the same cast rule applies at this
        // assignment.
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainContentContainer;
        // Second FrameLayout lookup; its ID differs from the top container's, and mixing the two
        // up would still compile.
        FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
        if (contentContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainTitle;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainLogo;
        // The only ImageView in this binding.
        ImageView logoView = ViewBindings.findChildViewById(rootView, id);
        if (logoView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainSubtitle;
        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainHint;
        // Third TextView after title and subtitle, told apart from them only by ID.
        TextView hintView = ViewBindings.findChildViewById(rootView, id);
        if (hintView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        id = ViewIds.mainViewPager;
        // Last lookup; reaching the constructor means all ten children were found.
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36852);
            throw e;
        }

        // The root cast throws ClassCastException when the layout's root is not a LinearLayout.
        MainLayoutBinding binding = new MainLayoutBinding(
                (LinearLayout) rootView,
                backButton,
                topContainer,
                headerContainer,
                tabLayout,
                contentContainer,
                titleView,
                logoView,
                subtitleView,
                hintView,
                viewPager
        );

        MethodTrace.exit(36852);
        return binding;
    }
}
