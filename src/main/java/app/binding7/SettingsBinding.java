/*
 * Binds the settings layout, whose root holds a title bar, two separate lists and a
 * NestedScrollView. bind looks up the four children by id, title bar first, and throws a
 * NullPointerException naming the first absent one. inflate creates the view from
 * LayoutIds.settingsConstraint before binding it. Each public method is wrapped in MethodTrace
 * enter and exit calls that share one number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;
import res.LayoutIds;
import app.res.ViewIds;

import com.jaltatia.uifoundation.view.TitleBar;

public final class SettingsBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TitleBar titleBar;

    /**
     * The two lists come from distinct ids, settingsFirstList and settingsSecondList, and are
     * passed to the constructor in that order.
     */
    public final RecyclerView firstRecyclerView;

    public final RecyclerView secondRecyclerView;

    public final NestedScrollView scrollView;

    public SettingsBinding(ConstraintLayout root, TitleBar titleBar, RecyclerView firstRecyclerView, RecyclerView secondRecyclerView, NestedScrollView scrollView) {
        this.root = root;
        this.titleBar = titleBar;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.scrollView = scrollView;
    }

    /**
     * The order of lookups decides which view the error names. If both lists are absent, the
     * message cites only the first list, because the chain stops there.
     */
    public static SettingsBinding bind(View view) {
        MethodTrace.enter(57036);
        int id = ViewIds.settingsTitleBar;
        TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(view, id);
        if (titleBar != null) {
            id = ViewIds.settingsFirstList;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = ViewIds.settingsSecondList;
                RecyclerView recyclerView2 = (RecyclerView)ViewBindings.findChildViewById(view, id);
                if (recyclerView2 != null) {
                    id = ViewIds.settingsScrollView;
                    NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(view, id);
                    if (nestedScrollView != null) {
                        // The root must be a ConstraintLayout, and the constructor just stores the
                        // already checked references.
                        SettingsBinding settingsBinding = new SettingsBinding((ConstraintLayout)view, titleBar, recyclerView, recyclerView2, nestedScrollView);
                        MethodTrace.exit(57036);
                        return settingsBinding;
                    }
                }
            }
        }
        // Exit is traced before throwing, so every enter has a matching exit even on failure.
        String s = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(s));
        MethodTrace.exit(57036);
        throw nullPointerException;
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(57018);
        SettingsBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(57018);
        return inflate;
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(57022);
        // The parent is passed only for layout parameters. Attaching happens below when requested,
        // and that requires a non-null parent.
        View view = inflater.inflate(LayoutIds.settingsConstraint, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        SettingsBinding bind = bind(view);
        MethodTrace.exit(57022);
        return bind;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(57039);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(57039);
        return layout;
    }
}
