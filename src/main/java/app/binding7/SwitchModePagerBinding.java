/*
 * Binds a pager screen whose ConstraintLayout root holds a SwitchModeView, a TitleBar, a subtitle
 * text and a ScrollControlViewPager. inflate builds the tree from LayoutIds.switch_mode_pager and
 * passes its root to bind. bind checks the four children in order, throws a NullPointerException
 * naming the first missing one, and otherwise casts the root and stores all five references.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.SwitchModeView;
import com.jaltatia.tplibcomm.ui.view.viewpager.ScrollControlViewPager;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class SwitchModePagerBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final SwitchModeView switchModeView;
    public final TitleBar titleBar;
    public final TextView subtitleText;
    public final ScrollControlViewPager viewPager;

    /**
     * The constructor stores the references without checks. bind is the path that guarantees they
     * are non-null.
     */
    public SwitchModePagerBinding(ConstraintLayout rootLayout,
                                  SwitchModeView switchModeView,
                                  TitleBar titleBar,
                                  TextView subtitleText,
                                  ScrollControlViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.switchModeView = switchModeView;
        this.titleBar = titleBar;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
    }

    public static SwitchModePagerBinding bind(View rootView) {
        MethodTrace.enter(57495);
        int id = ViewIds.switch_mode_pager_switch_mode_view;
        // The typed assignment casts the found view, so a view under this id of another class
        // throws ClassCastException rather than the missing-view error.
        SwitchModeView switchModeView = ViewBindings.findChildViewById(rootView, id);
        if (switchModeView != null) {
            id = ViewIds.switch_mode_pager_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                id = ViewIds.switch_mode_pager_subtitle_text;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.switch_mode_pager_view_pager;
                    // The pager is found only here. Adapters and any scroll settings are left to
                    // the caller.
                    ScrollControlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        // The root is cast only after all four lookups pass.
                        SwitchModePagerBinding binding = new SwitchModePagerBinding((ConstraintLayout) rootView, switchModeView,
                                titleBar, subtitleText, viewPager);
                        MethodTrace.exit(57495);
                        return binding;
                    }
                }
            }
        }
        // For example, with the title bar missing, id still holds switch_mode_pager_title_bar, and
        // the subtitle and pager are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is recorded before the throw so the enter on this method is matched on the
        // failure path.
        MethodTrace.exit(57495);
        throw npe;
    }

    public static SwitchModePagerBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(57479);
        // Inflates with no parent and without attaching, leaving placement of getRoot() to the
        // caller.
        SwitchModePagerBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(57479);
        return binding;
    }

    public static SwitchModePagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        MethodTrace.enter(57481);
        // parent is used only for the root's layout params. Attaching is done by hand below, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.switch_mode_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SwitchModePagerBinding binding = bind(root);
        MethodTrace.exit(57481);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(57498);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(57498);
        return root;
    }
}
