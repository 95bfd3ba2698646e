/*
 * Binds a LinearLayout-rooted screen to a nested toolbar binding, a setting item and a title bar.
 * inflate builds the tree from ResourceIds2.titleSetting and passes its root to bind. bind finds
 * the toolbar's view and wraps it with ToolbarBinding2.bind, then checks the remaining two
 * children and throws a NullPointerException naming the first missing id. The result holds the
 * nested binding rather than the toolbar's raw view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class TitleSettingBinding implements androidx.viewbinding.ViewBinding {

    public final SettingItemView settingItem;

    public final LinearLayout rootLayout;

    /**
     * A nested binding over the toolbar view, built by ToolbarBinding2.bind inside bind, so that
     * toolbar's own children are reached through it.
     */
    public final ToolbarBinding2 toolbar;

    public final TitleBar titleBar;

    /**
     * Passes a null parent and false, so no attach happens and the root inflates without layout
     * parameters from a parent.
     */
    public static TitleSettingBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(81001);
        TitleSettingBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(81001);
        return inflate;
    }

    /**
     * Inflates unattached so the returned view is the layout root; attaching is done by hand and
     * needs a non-null parent.
     */
    public static TitleSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(81004);
        View inflate = inflater.inflate(ResourceIds2.titleSetting, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        TitleSettingBinding bind = bind(inflate);
        MethodTrace.exit(81004);
        return bind;
    }

    /**
     * Checks the toolbar view, then the setting item, then the title bar; the first one absent is
     * the one named in the exception.
     */
    public static TitleSettingBinding bind(View rootView) {
        MethodTrace.enter(81012);
        int toolbarId = ViewIds.titleSettingToolbar;
        // Kept as a plain View here because it is handed to ToolbarBinding2.bind instead of being
        // cast.
        View toolbarView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, toolbarId);
        if (toolbarView == null) {
            String resourceName = rootView.getResources().getResourceName(toolbarId);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
            MethodTrace.exit(81012);
            throw nullPointerException;
        }
        // This runs before the setting item and title bar lookups, so anything it throws surfaces
        // ahead of those checks.
        ToolbarBinding2 bind = ToolbarBinding2.bind(toolbarView);
        int settingItemId = ViewIds.titleSettingItem;
        SettingItemView settingItemView = (SettingItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, settingItemId);
        if (settingItemView == null) {
            String resourceName2 = rootView.getResources().getResourceName(settingItemId);
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            MethodTrace.exit(81012);
            throw nullPointerException2;
        }
        int titleBarId = ViewIds.titleSettingTitleBar;
        TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleBarId);
        // Inverted last check: success returns inside the branch, and falling through means only
        // the title bar was missing.
        if (titleBar != null) {
            TitleSettingBinding titleSettingBinding = new TitleSettingBinding((LinearLayout) rootView, bind, settingItemView, titleBar);
            MethodTrace.exit(81012);
            return titleSettingBinding;
        }
        String resourceName3 = rootView.getResources().getResourceName(titleBarId);
        NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(resourceName3));
        MethodTrace.exit(81012);
        throw nullPointerException3;
    }

    /**
     * Stores the references as given, with no null checks; only bind guarantees that they are
     * present.
     */
    public TitleSettingBinding(LinearLayout rootView, ToolbarBinding2 toolbar, SettingItemView settingItem, TitleBar titleBar) {
        this.rootLayout = rootView;
        this.toolbar = toolbar;
        this.settingItem = settingItem;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        LinearLayout linearLayout = this.rootLayout;
        return linearLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(81015);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(81015);
        return rootLayout;
    }
}
