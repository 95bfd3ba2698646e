/*
 * Binds a small settings screen with a LinearLayout root to two SettingItemView rows, a hint text
 * and a TitleBar. Either inflate form ends in bind, which checks the four children in order and
 * throws on the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class TitleSettingsBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final SettingItemView firstItemView;

    public final SettingItemView secondItemView;

    public final TextView hintText;

    public final TitleBar titleBar;

    /**
     * Typed accessor for the root LinearLayout.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Delegates to getRootLayout, so both accessors return the same instance.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(27232);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(27232);
        return linearLayout;
    }

    /**
     * Inflates with a null parent and no attach, leaving the caller to place getRoot() in the view
     * hierarchy.
     */
    public static TitleSettingsBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(27207);
        TitleSettingsBinding bind = inflate(inflater, null, false);
        MethodTrace.exit(27207);
        return bind;
    }

    /**
     * Tells the inflater not to attach so it returns the new root, then adds that root to
     * viewGroup if asked. viewGroup must be non-null when attachToParent is true.
     */
    public static TitleSettingsBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(27213);
        View inflate = inflater.inflate(LayoutIds.titleSettings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        TitleSettingsBinding bind = bind(inflate);
        MethodTrace.exit(27213);
        return bind;
    }

    /**
     * Four lookups run in order. If only the title bar is missing, the first three succeed, id
     * ends on titleSettingsTitleBar, and that resource name goes into the message.
     */
    public static TitleSettingsBinding bind(View rootView) {
        MethodTrace.enter(27230);
        // Holds the id of the view being looked up, reported if it is missing.
        int id = ViewIds.titleSettingsFirstItem;
        SettingItemView firstItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
        if (firstItemView != null) {
            id = ViewIds.titleSettingsSecondItem;
            SettingItemView secondItemView = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (secondItemView != null) {
                id = ViewIds.titleSettingsHint;
                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (hintText != null) {
                    id = ViewIds.titleSettingsTitleBar;
                    TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                    if (titleBar != null) {
                        // Reached only when all four children were found; the root must also be a
                        // LinearLayout for this cast.
                        TitleSettingsBinding binding = new TitleSettingsBinding((LinearLayout) rootView, firstItemView, secondItemView, hintText, titleBar);
                        MethodTrace.exit(27230);
                        return binding;
                    }
                }
            }
        }
        // Reached when any lookup returned null; the trace exit runs before the throw.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(27230);
        throw nullPointerException;
    }

    /**
     * Assigns the fields without checks; only bind guarantees that none of them is null.
     */
    public TitleSettingsBinding(LinearLayout rootLayout, SettingItemView firstItemView, SettingItemView secondItemView, TextView hintText, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.firstItemView = firstItemView;
        this.secondItemView = secondItemView;
        this.hintText = hintText;
        this.titleBar = titleBar;
    }
}
